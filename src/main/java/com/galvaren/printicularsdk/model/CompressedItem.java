/*
 * Holder pairing a Photo with a Product and an extra object of caller-chosen type T; each value is
 * set once in the constructor, may be null, and has no setter.
 */
package com.galvaren.printicularsdk.model;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;

public class CompressedItem<T>{
    private Photo mPhoto = null;
    private Product mProduct = null;
    private T mHelperObject = null;

    public CompressedItem(Photo photo, Product product, T helperObject) {
        mPhoto = photo;
        mProduct = product;
        mHelperObject = helperObject;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public Product getProduct() {
        return mProduct;
    }

    public T getHelperObject() {
        return mHelperObject;
    }

}
