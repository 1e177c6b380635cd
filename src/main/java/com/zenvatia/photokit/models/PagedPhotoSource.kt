/*
 * Base for photo sources that fetch results in pages: subclasses must supply page, loadPhotos and
 * loadAlbums, and can keep the next, prev, first and last string markers here between calls.
 */
package com.zenvatia.photokit.models

import android.content.Context

import io.reactivex.Observable

abstract class PagedPhotoSource : PhotoSource() {
    companion object {
        const val NUMBER_OF_INITIAL_ITEMS = 1000
        const val NUMBER_OF_ITEMS_TO_PAGE = 10
    }

    protected var next: String? = null
    protected var prev: String? = null
    protected var first: String? = null
    protected var last: String? = null

    abstract fun page(context: Context): Observable<List<Photo>>
    abstract override fun loadPhotos(context: Context, album: PhotoAlbum): Observable<List<Photo>>
    abstract override fun loadAlbums(context: Context): Observable<List<Album>>
}
