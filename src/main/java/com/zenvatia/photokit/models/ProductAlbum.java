/*
 * Album that holds a list of products instead of a photo count.
 */
package com.zenvatia.photokit.models;

import com.galvaren.printicularsdk.model.jsonapi.Product;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ProductAlbum extends Album {
    private List<Product> internalProducts;

    @SuppressWarnings("WeakerAccess")
    public ProductAlbum(String id, String name) {
        super(id, name);
    }

    public void addProduct(Product product) {
        // The list is created on the first add, so getInternalProducts returns null until a
        // product is added or a list is set.
        if (internalProducts == null)
            internalProducts = new ArrayList<>();
        internalProducts.add(product);
    }

    public List<Product> getInternalProducts() {
        return this.internalProducts;
    }

    /**
     * Keeps the caller's list itself, so later addProduct calls append to that same list.
     */
    public void setInternalPhotos(List<Product> products) {
        this.internalProducts = products;
    }
}
