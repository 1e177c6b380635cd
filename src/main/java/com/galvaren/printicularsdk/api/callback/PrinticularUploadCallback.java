package com.galvaren.printicularsdk.api.callback;

/**
 * Upload callback: onProgress is called once for each image that is uploaded or already exists,
 * onImageFailure with the first failed upload, which does not stop the others.
 */
public interface PrinticularUploadCallback<T> extends PrinticularCallback<T> {

    /**
     * progress is boxed, so it may be null; image is a plain Object.
     */
    void onProgress(Double progress, String photoId, Object image);

    /**
     * Gets a raw Throwable, unlike onFailure.
     */
    void onImageFailure(Throwable error);
}
