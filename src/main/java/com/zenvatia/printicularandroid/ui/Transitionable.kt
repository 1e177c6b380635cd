package com.zenvatia.printicularandroid.ui

/**
 * Marks a screen that takes part in shared-element transitions.
 */
interface Transitionable
