package com.galvaren.printicularsdk.utils;

import android.text.TextUtils;

import com.galvaren.printicularsdk.model.jsonapi.Image;

/**
 * Tells whether an image carries enough to be registered: the S3 upload properties, or an
 * external URL.
 */
public class ImageValidator {

    /**
     * TextUtils.isEmpty rejects null and "" alike, so an empty key, checksum or filename fails. A
     * bytesize of 0 still passes; only a null bytesize fails.
     */
    public boolean doLocalImagePropertiesExist(Image image) {
        return !TextUtils.isEmpty(image.getKey()) && !TextUtils.isEmpty(image.getChecksum())
                && !TextUtils.isEmpty(image.getFilename()) && image.getBytesize() != null;
    }

    /**
     * An empty external URL counts as absent, the same as null.
     */
    public boolean doExternalUrlPropertiesExist(Image image) {
        return !TextUtils.isEmpty(image.getExternalUrl());
    }
}
