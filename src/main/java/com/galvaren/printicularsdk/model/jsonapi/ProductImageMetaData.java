/*
 * Typed form of an image's meta_data object: an optional frame, three role flags and optional
 * mobile data. ProductImage and ProductCategoryImage both expose the frame through it. It
 * implements Serializable, and the frame type it holds does too.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductImageMetaData implements Serializable {

    @Json(name = "frame")
    private ProductImageFrame mFrame;

    /**
     * The primitive flags default to false, so a missing key reads as false rather than null.
     */
    @Json(name = "thumbnail")
    private boolean thumbnail = false;

    @Json(name = "feature")
    private boolean feature = false;

    @Json(name = "preview")
    private boolean preview = false;

    /**
     * Null when the metadata has no "mobile" object.
     */
    @Json(name = "mobile")
    private MobileMetaData mobileMetaData = null;


    public ProductImageFrame getFrame() {
        return mFrame;
    }

    public void setFrame(ProductImageFrame mFrame) {
        this.mFrame = mFrame;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isFeature() {
        return feature;
    }

    public void setFeature(boolean feature) {
        this.feature = feature;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public MobileMetaData getMobileMetaData() {
        return mobileMetaData;
    }

    public void setMobileMetaData(MobileMetaData mobileMetaData) {
        this.mobileMetaData = mobileMetaData;
    }
}
