/*
 * Serializable record of one photo. The id and the image and thumbnail URIs are fixed at
 * construction and stored as strings; size, orientation, checksum, name, date and selection state
 * can change. A photo counts as network when its image string is an http or https URL and as local
 * otherwise. isLocalFileReady uses that split to choose which path to check: the image URI for
 * local photos, or the downloaded copy in mLocalFileUriString for network ones. Expiry follows the
 * same rule as Album.
 */
package com.zenvatia.photokit.models;

import android.net.Uri;
import android.webkit.URLUtil;

import com.zenvatia.photokit.SourceTypeEnum;

import java.io.File;
import java.io.Serializable;

public class Photo implements Serializable {

    private final String mId;
    private final String mImageUriString;
    private final String mThumbnailUriString;
    private SourceTypeEnum mSourceTypeEnum;
    private String mDate;
    private int mWidth;
    private int mHeight;
    private long mExpirationTimestamp;
    private String mName;
    private String mLocalFileUriString;
    private int mOrientation;
    private String mChecksum;
    private boolean mIsSelected;
    private String previewUrlString = null;


    @SuppressWarnings("unused")
    public Photo(String id,  Uri imageUri, Uri thumbnailUri, SourceTypeEnum sourceTypeEnum) {
        mId = id;

        // Both URIs must be non-null, because toString on null throws NullPointerException.
        mImageUriString = imageUri.toString();
        mThumbnailUriString = thumbnailUri.toString();
        mSourceTypeEnum = sourceTypeEnum;
    }

    @SuppressWarnings("unused")
    public String getId() {
        return mId;
    }

    @SuppressWarnings("unused")
    public Uri getUri() {
        if (mImageUriString == null) {
            return Uri.EMPTY;
        }

        return Uri.parse(mImageUriString);
    }

    @SuppressWarnings("unused")
    public Uri getThumbnailUri() {
        if (mThumbnailUriString == null) {
            return Uri.EMPTY;
        }

        return Uri.parse(mThumbnailUriString);
    }

    @SuppressWarnings("unused")
    public void setLocalFileUriString(String localFileUriString) {
        mLocalFileUriString = localFileUriString;
    }

    @SuppressWarnings("unused")
    public String getLocalFileUriString() {
        return mLocalFileUriString;
    }

    @SuppressWarnings("unused")
    public String getName() {
        return mName;
    }

    @SuppressWarnings("unused")
    public void setName(String name) {
        mName = name;
    }

    @SuppressWarnings("unused")
    public String getDate() {
        return mDate;
    }

    @SuppressWarnings("unused")
    public void setDate(String date) {
        mDate = date;
    }

    @SuppressWarnings("unused")
    public int getHeight() {
        return mHeight;
    }

    @SuppressWarnings("unused")
    public void setHeight(int height) {
        mHeight = height;
    }

    @SuppressWarnings("unused")
    public int getWidth() {
        return mWidth;
    }

    @SuppressWarnings("unused")
    public void setWidth(int width) {
        mWidth = width;
    }

    @SuppressWarnings("unused")
    public int getmOrientation() {
        return mOrientation;
    }

    @SuppressWarnings("unused")
    public void setmOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    @SuppressWarnings("unused")
    public String getChecksum() {
        return mChecksum;
    }

    @SuppressWarnings("unused")
    public void setChecksum(String checksum) {
        mChecksum = checksum;
    }

    @SuppressWarnings("unused")
    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    @SuppressWarnings("unused")
    public SourceTypeEnum getSourceTypeEnum() {
        return mSourceTypeEnum;
    }

    @SuppressWarnings("unused")
    public void setExpirationTimestamp(long expirationTimestamp) {
        mExpirationTimestamp = expirationTimestamp;
    }

    @SuppressWarnings("unused")
    public boolean isValid() {
        return mExpirationTimestamp == 0 || System.currentTimeMillis() < mExpirationTimestamp;
    }

    /**
     * Compares ids only. It takes a Photo rather than Object, so it overloads equals(Object) and
     * is not used by hash-based collections. A null mId throws here.
     */
    @SuppressWarnings("unused")
    public boolean equals(Photo photo) {
        return photo != null && mId.equals(photo.getId());
    }

    @SuppressWarnings("unused")
    public boolean isLocalPhoto() {
        return !isNetworkPhoto();
    }

    @SuppressWarnings("unused")
    public boolean isNetworkPhoto() {
        // URLUtil.isNetworkUrl accepts http and https URLs, so content and file URIs count as
        // local.
        return URLUtil.isNetworkUrl(mImageUriString);
    }

    public boolean isLocalFileReady() {
        File file = null;
        if (isLocalPhoto()) {
            file = new File(getUri().getPath());
        } else if (isNetworkPhoto() && mLocalFileUriString != null) {
            file = new File(Uri.parse(mLocalFileUriString).getPath());
        }

        // Ready means the file exists, is not a directory and has at least one byte. A network
        // photo with no recorded local copy leaves file null and returns false.
        if (file == null || file.isDirectory() || !file.exists() || file.length() <= 0) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("unused")
    public double getPhotoRatio() {
        // Short side over long side, so the result lies in 0 to 1 whatever the orientation. For
        // example, 1200 by 800 gives 800/1200 ≈ 0.667. When both sides are 0 the result is NaN.
        return (double)Math.min(mWidth, mHeight) / Math.max(mWidth, mHeight);
    }

    @SuppressWarnings("unused")
    public String getPreviewUrlString() {
        return previewUrlString;
    }

    @SuppressWarnings("unused")
    public void setPreviewUrlString(String previewUrlString) {
        this.previewUrlString = previewUrlString;
    }
}
