/*
 * A single media item with its URL, MIME type and metadata.
 */
package com.zenvatia.photokit.models.googlephotos

class MediaItem(
        val id: String?,
        val description: String?,
        val baseUrl: String?,
        val mimeType: String?,
        val mediaMetadata: MediaMetadata?
)
