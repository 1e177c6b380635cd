/*
 * Creation time and pixel size of a media item; photoInfo is read from the JSON key photo.
 */
package com.zenvatia.photokit.models.googlephotos

import com.google.gson.annotations.SerializedName

class MediaMetadata(
        val creationTime: String?,
        val width: Int,
        val height: Int,
        @SerializedName("photo")
        val photoInfo: PhotoInfo?
)
