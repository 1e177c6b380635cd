// Replaces material-dialogs' GravityEnum (0.9.6.0 is built on the old support library).
package com.afollestad.materialdialogs;

public enum GravityEnum { START, CENTER, END }
