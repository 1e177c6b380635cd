/*
 * JSON:API resource of type images mapped by Moshi. Five fields, the external URL, key, checksum,
 * byte size and file name, have setters and can be set in code; the others have getters only and
 * take their values solely from parsed JSON.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "images")
public class Image extends Resource {

    @Json(name = "user_id")
    private Integer userId;

    @Json(name = "key")
    private String key;

    /**
     * Timestamps stay as raw strings; nothing here parses them.
     */
    @Json(name = "created_at")
    private String createdAt;

    @Json(name = "updated_at")
    private String updatedAt;

    @Json(name = "external_url")
    private String externalUrl;

    @Json(name = "checksum")
    private String checksum;

    @Json(name = "filename")
    private String filename;

    /**
     * Boxed integers, so pixel sizes and ids read null when absent instead of zero.
     */
    @Json(name = "pixel_width")
    private Integer pixelWidth;

    @Json(name = "pixel_height")
    private Integer pixelHeight;

    /**
     * Long rather than Integer, so sizes above about 2.1 billion bytes still fit.
     */
    @Json(name = "bytesize")
    private Long bytesize;

    @Json(name = "device_token")
    private String deviceToken;

    @Json(name = "creator_client_id")
    private Integer creatorClientId;

    @Json(name = "updater_client_id")
    private Integer updaterClientId;

    public Image() {
    }

    /**
     * Setters overwrite the field without checks; passing null clears it.
     */
    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setBytesize(Long bytesize) {
        this.bytesize = bytesize;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getKey() {
        return key;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getChecksum() {
        return checksum;
    }

    public Long getBytesize() {
        return bytesize;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getPixelWidth() {
        return pixelWidth;
    }

    public Integer getPixelHeight() {
        return pixelHeight;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Integer getCreatorClientId() {
        return creatorClientId;
    }

    public Integer getUpdaterClientId() {
        return updaterClientId;
    }
}
