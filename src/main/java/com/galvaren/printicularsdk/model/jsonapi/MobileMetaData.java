package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * The "mobile" part of an image's metadata; thumbnail stays false when the key is absent.
 */
public class MobileMetaData implements Serializable {

    /**
     * A primitive boolean, so callers never see null.
     */
    @Json(name = "thumbnail")
    private boolean thumbnail = false;

    public boolean isThumbnail() {
        return thumbnail;
    }
}
