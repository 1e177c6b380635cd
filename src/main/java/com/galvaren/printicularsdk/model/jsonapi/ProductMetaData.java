/*
 * Typed form of a product's meta_data object, holding a wrap amount, two frame flags and render
 * dimensions. Product reads its wrap, frame and render values through it.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductMetaData implements Serializable {
    @Json(name = "wrap")
    private Integer mWrap;

    @Json(name = "frame")
    private boolean mWithFrame;

    @Json(name = "frameAndroidMultiRetailer")
    private boolean mWithFrameAndroidMultiRetailer;

    @Json(name = "render")
    private ProductRender mProductRender;

    /**
     * May be null; Product.getWrap turns null into 0.
     */
    public Integer getWrap() {
        return mWrap;
    }

    public ProductRender getProductRender() {
        return mProductRender;
    }

    public boolean isWithFrame() {
        // Either flag marks the product as framed. When both are false, including when both keys
        // are absent, the result is false.
        return mWithFrame || mWithFrameAndroidMultiRetailer;
    }
}
