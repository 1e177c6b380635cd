package com.zenvatia.printicularandroid.screen.cropping;

/**
 * Notify the caller that the ImageViewManipulationListener's touch event changed
 * the image's values via the ImageView's matrix
 * Currently only zooming notify is needed, panning is done automatically
 */
public interface OnImageManipulationListener {
    /**
     * dragRate is the current scale divided by the minimum scale, so it is 1 when the image is at
     * its fitted size.
     */
    void onZoom(float dragRate);
}
