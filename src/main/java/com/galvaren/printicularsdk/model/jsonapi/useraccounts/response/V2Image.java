/*
 * Maps a JSON:API Image resource into read-only fields: file name, byte size, checksum, thumbnail
 * and full-size URLs, MIME type and dimensions. Line items and orders reach it through HasOne
 * relationships that resolve it from their parsed document.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Image")
public class V2Image extends Resource{

    @Json(name = "filename")
    private String filename;

    /**
     * Filled from the all-lower-case JSON key bytesize; it stays null when that key is absent.
     */
    @Json(name = "bytesize")
    private Long byteSize;

    @Json(name = "checksum")
    private String checksum;

    @Json(name = "thumbnailUrl")
    private String thumbnailUrl;

    /**
     * Filled from the JSON key fullUrl and read back through getUrl.
     */
    @Json(name = "fullUrl")
    private String url;

    @Json(name = "mimeType")
    private String mimeType;

    @Json(name = "width")
    private Integer width;

    @Json(name = "height")
    private Integer height;

    public String getFilename() {
        return filename;
    }

    public Long getByteSize() {
        return byteSize;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
