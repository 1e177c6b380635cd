package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.model

/**
 * Measured size of a photo view, in pixels.
 */
data class ViewSize(val width: Int, val height: Int)
