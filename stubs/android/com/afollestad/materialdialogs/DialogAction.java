// Replaces material-dialogs' DialogAction (0.9.6.0 is built on the old support library): the button
// that was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction { POSITIVE, NEUTRAL, NEGATIVE }
