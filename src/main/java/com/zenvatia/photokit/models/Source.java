/*
 * Defines what each photo provider must offer: a login that completes asynchronously, a login
 * check, a logout and its SourceTypeEnum kind. isPagedSource returns false unless a subclass
 * overrides it. The static helpers let subclasses work out a MIME type from a URL's file extension
 * and test whether that type is an image.
 */
package com.zenvatia.photokit.models;

import android.app.Activity;
import android.content.Context;
import android.webkit.MimeTypeMap;

import com.zenvatia.photokit.SourceTypeEnum;

import io.reactivex.Completable;

public abstract class Source {
    @SuppressWarnings("unused")
    public static final String ROOT = "Root";

    @SuppressWarnings("unused")
    public static final String ALL = "All";

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Main Entry Points
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public abstract Completable login(Activity activity);
    public abstract boolean isLoggedIn(Context context);
    public abstract void logOut(Context context);
    public abstract SourceTypeEnum getSourceType();

    /**
     * Whether this Source pages its data.
     * @return  True if the Source supports data source paging, false otherwise.
     */
    @SuppressWarnings("unused")
    public boolean isPagedSource() {
        return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("WeakerAccess")
    protected static String guessMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;

        if (extension != null) {
            // An extension that MimeTypeMap does not know leaves mimeType null, so callers must
            // handle null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    @SuppressWarnings("WeakerAccess")
    protected static boolean isMimeTypeAnImage(String mimeType) {
        // Null or empty types are rejected before the substring test.
        if (mimeType == null || mimeType.isEmpty()) {
            return false;
        }

        // Any type containing "image" passes, for example "image/jpeg"; "text/html" fails. The
        // match is a substring test, not a prefix test.
        return mimeType.contains("image");
    }
}
