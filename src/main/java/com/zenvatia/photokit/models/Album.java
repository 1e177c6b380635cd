/*
 * Serializable base for a named group of photos. The id and name are fixed at construction, and
 * the thumbnail, count, create date, expiry and keyword are set afterwards. The thumbnail is kept
 * as a String and parsed on every read, which keeps the field usable in Java serialization.
 * Validity depends on an optional expiry time in milliseconds.
 */
package com.zenvatia.photokit.models;

import android.net.Uri;

import java.io.Serializable;

public abstract class Album  implements Serializable {

    private final String mId;
    private final String mName;
    private String mThumbnailUriString;
    /**
     * Protected, so subclasses can change the count without going through setPhotosCount.
     */
    protected int mPhotosCount;
    private String mCreateDate;
    private long mExpirationTimestamp;
    private String keyword;

    @SuppressWarnings("unused")
    public Album(String id, String name) {
        mId = id;
        mName = name;
    }

    @SuppressWarnings("unused")
    public String getId() {
        return mId;
    }

    @SuppressWarnings("unused")
    public String getName() {
        return mName;
    }

    @SuppressWarnings("unused")
    public Uri getThumbnailUri() {
        if (mThumbnailUriString == null) {
            // A missing thumbnail gives Uri.EMPTY instead of null.
            return Uri.EMPTY;
        }

        return Uri.parse(mThumbnailUriString);
    }

    @SuppressWarnings("unused")
    public void setThumbnailUri(Uri thumbnailUri) {
        // A null argument throws NullPointerException from toString.
        mThumbnailUriString = thumbnailUri.toString();
    }

    @SuppressWarnings("unused")
    public int getPhotosCount() {
        return mPhotosCount;
    }

    @SuppressWarnings("unused")
    public void setPhotosCount(int photosCount) {
        mPhotosCount = photosCount;
    }

    @SuppressWarnings("unused")
    public String getCreateDate() {
        return mCreateDate;
    }

    @SuppressWarnings("unused")
    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    @SuppressWarnings("unused")
    public void setExpirationTimestamp(long expirationTimestamp) {
        mExpirationTimestamp = expirationTimestamp;
    }

    @SuppressWarnings("unused")
    public boolean isValid() {
        // 0 means the album never expires; otherwise it is valid only strictly before the
        // timestamp. For example, with expiry 1000 it is valid at 999 and not at 1000.
        return mExpirationTimestamp == 0 || System.currentTimeMillis() < mExpirationTimestamp;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
