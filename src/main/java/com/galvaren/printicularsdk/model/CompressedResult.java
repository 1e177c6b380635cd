/*
 * Holds a Photo and an extra object of caller-chosen type T, both set once in the constructor and
 * only read afterwards.
 */
package com.galvaren.printicularsdk.model;

import com.zenvatia.photokit.models.Photo;

public class CompressedResult<T> {
    private Photo mPhoto = null;
    private T mHelperObject = null;

    public CompressedResult(Photo photo, T helperObject) {
        mPhoto = photo;
        mHelperObject = helperObject;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public T getHelperObject() {
        return mHelperObject;
    }

}
