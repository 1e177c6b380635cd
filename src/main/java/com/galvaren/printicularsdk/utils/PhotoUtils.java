/*
 * Tells whether a photo's URI string is an http or https URL.
 */
package com.galvaren.printicularsdk.utils;

import android.webkit.URLUtil;

import com.zenvatia.photokit.models.Photo;

public class PhotoUtils {

    public static boolean isNetworkPhoto(Photo photo) {
        return URLUtil.isNetworkUrl(photo.getUri().toString());
    }

}
