/*
 * Base for sources that serve products grouped into albums. Logging in needs no account here:
 * login completes at once, isLoggedIn always returns true and logOut does nothing. Subclasses
 * supply the album and product loading and the source type.
 */
package com.zenvatia.photokit.models;

import android.app.Activity;
import android.content.Context;

import com.galvaren.printicularsdk.model.jsonapi.Product;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public abstract class ProductSource extends Source {
    @SuppressWarnings({"unused", "WeakerAccess"})
    public abstract Observable<List<Album>> loadAlbums(Context context);

    @SuppressWarnings({"unused", "WeakerAccess"})
    public abstract Observable<List<Product>> loadProducts(Context context, ProductAlbum album);

    @SuppressWarnings({"unused", "WeakerAccess"})
    @Override
    public Completable login(Activity activity) {
        return Completable.complete();
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @Override
    public boolean isLoggedIn(Context context) {
        return true;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @Override
    public void logOut(Context context) {

    }
}
