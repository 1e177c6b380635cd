/*
 * Describes a rectangular area on a template page, identified by a key, with its position, size
 * and an optional sample image.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "ImageRegion")
public class ProductTemplateImageRegion implements Serializable {
    @Json(name = "key")
    private String key;

    /**
     * Position and size are boxed Doubles, so values missing from the JSON read back as null
     * rather than 0.
     */
    @Json(name = "x")
    private Double x;

    @Json(name = "y")
    private Double y;

    @Json(name = "width")
    private Double width;

    @Json(name = "height")
    private Double height;

    @Json(name = "sampleImage")
    private ProductTemplateImage sampleImage;

    public String getKey() {
        return key;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public Double getWidth() {
        return width;
    }

    public Double getHeight() {
        return height;
    }

    public ProductTemplateImage getSampleImage() {
        return sampleImage;
    }
}
