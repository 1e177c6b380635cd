package com.zenvatia.photokit.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Album of photos; the photo list is created on the first addPhoto, and addPhoto keeps the photo
 * count equal to its size.
 */
public class PhotoAlbum extends Album {
    private List<Photo> internalPhotos;

    @SuppressWarnings("WeakerAccess")
    public PhotoAlbum(String id, String name) {
        super(id, name);
    }

    public void addPhoto(Photo photo) {
        if (internalPhotos == null)
            internalPhotos = new ArrayList<>();
        internalPhotos.add(photo);
        // Overwrites whatever count the album held, so after any addPhoto the count equals the
        // list size.
        mPhotosCount = internalPhotos.size();
    }

    public List<Photo> getInternalPhotos() {
        // Null until the first addPhoto or setInternalPhotos call.
        return this.internalPhotos;
    }

    /**
     * Leaves mPhotosCount unchanged; only addPhoto keeps the count in step.
     */
    public void setInternalPhotos(List<Photo> photos) {
        this.internalPhotos = photos;
    }
}
