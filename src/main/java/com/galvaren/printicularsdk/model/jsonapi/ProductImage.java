/*
 * Holds one JSON:API "product_images" resource with its url, thumbnail, size, hash and MIME type.
 * The raw meta_data attribute is kept as a JsonBuffer. The frame accessors use a separate
 * ProductImageMetaData, which starts empty and can be replaced with setProductImageMetaData.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "product_images")
public class ProductImage extends Resource {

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

    @Json(name = "thumbnail")
    private String thumbnail;

    /**
     * Kept unparsed; nothing in this class decodes it into mProductImageMetaData.
     */
    @Json(name = "meta_data")
    private JsonBuffer mMetaData;

    /**
     * Starts as an empty object, so getProductImageFrame returns null and setProductImageFrame has
     * a target before any metadata is supplied.
     */
    private ProductImageMetaData mProductImageMetaData = new ProductImageMetaData();


    public String getHash() {
        return hash;
    }

    public String getUrl() {
        return url;
    }

    public String getMime() {
        return mime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Integer getWidth() {
        return mWidth;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public JsonBuffer getMetaData() {
        return mMetaData;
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
     * Writes into the current metadata object. A later setProductImageMetaData replaces that
     * object, and the frame set here goes with it.
     */
    public void setProductImageFrame(ProductImageFrame productImageFrame) {
        mProductImageMetaData.setFrame(productImageFrame);
    }
}
