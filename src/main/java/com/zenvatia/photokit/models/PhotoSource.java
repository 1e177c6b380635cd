/*
 * Abstract photo source: subclasses supply the albums, then the photos of a chosen album, each as
 * an RxJava Observable of lists.
 */
package com.zenvatia.photokit.models;

import android.content.Context;

import io.reactivex.Observable;

import java.util.List;

public abstract class PhotoSource extends Source {
    @SuppressWarnings({"unused", "WeakerAccess"})
    public abstract Observable<List<Album>> loadAlbums(Context context);

    @SuppressWarnings({"unused", "WeakerAccess"})
    public abstract Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album);
}
