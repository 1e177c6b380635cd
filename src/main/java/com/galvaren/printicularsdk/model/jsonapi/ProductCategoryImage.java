/*
 * Holds one JSON:API "category_images" resource. The url, pixel size, hash and MIME type come
 * straight from the attributes. The meta_data attribute is decoded directly into a typed
 * ProductImageMetaData, and the frame accessors reach through that object.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "category_images")
public class ProductCategoryImage extends Resource {

    @Json(name = "url")
    private String url;

    @Json(name = "height")
    private Integer mHeight;

    @Json(name = "width")
    private Integer mWidth;

    @Json(name = "hash")
    private String hash;

    @Json(name = "mime")
    private String mime;

    /**
     * Bound straight to the typed object, so it stays null when the attribute is absent.
     * ProductImage instead starts its typed metadata as an empty object.
     */
    @Json(name = "meta_data")
    private ProductImageMetaData mProductImageMetaData;

    public String getHash() {
        return hash;
    }

    public String getUrl() {
        return url;
    }

    public String getMime() {
        return mime;
    }

    public Integer getWidth() {
        return mWidth;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public ProductImageMetaData getProductImageMetaData() {
        return mProductImageMetaData;
    }

    public void setProductImageMetaData(ProductImageMetaData mProductImageMetaData) {
        this.mProductImageMetaData = mProductImageMetaData;
    }

    public ProductImageFrame getProductImageFrame() {
        return mProductImageMetaData.getFrame();
    }

    /**
     * Writes the frame into the current metadata object in place rather than replacing that
     * object.
     */
    public void setProductImageFrame(ProductImageFrame productImageFrame) {
        mProductImageMetaData.setFrame(productImageFrame);
    }
}
