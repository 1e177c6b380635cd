/*
 * Render width and height from the "render" object of a product's metadata, read by
 * Product.getRenderWidth and getRenderHeight. Either value is null when its key is missing.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductRender implements Serializable {

    @Json(name = "width")
    private Integer mWidth;

    @Json(name = "height")
    private Integer mHeight;

    public Integer getWidth() {
        return mWidth;
    }

    public Integer getHeight() {
        return mHeight;
    }
}
