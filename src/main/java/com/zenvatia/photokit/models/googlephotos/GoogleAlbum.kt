package com.zenvatia.photokit.models.googlephotos

/**
 * An album of the Photos Library API; mediaItemsCount arrives as a JSON string and Gson reads it
 * as a number.
 */
class GoogleAlbum(
        val id: String?,
        val title: String?,
        val mediaItemsCount: Int,
        val coverPhotoBaseUrl: String?
)
