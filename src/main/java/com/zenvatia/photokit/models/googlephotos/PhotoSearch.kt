package com.zenvatia.photokit.models.googlephotos

/**
 * Body of mediaItems:search; Gson leaves out a null pageToken.
 */
class PhotoSearch(val albumId: String?, val pageSize: Int, val pageToken: String?)
