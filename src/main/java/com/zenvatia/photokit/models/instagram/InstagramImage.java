/*
 * Read-only holder that Gson fills from snake_case JSON keys through @SerializedName. Every field
 * is @Expose, so each is still read when Gson includes only exposed fields. Any field absent from
 * the response stays null.
 */
package com.zenvatia.photokit.models.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One media item of graph.instagram.com; mediaType is IMAGE, VIDEO or CAROUSEL_ALBUM.
 */
public class InstagramImage {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("media_type")
    private String mediaType;

    @Expose
    @SerializedName("media_url")
    private String mediaUrl;

    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
