package com.zenvatia.photokit.models.googlephotos

/**
 * One page of media items; nextPageToken is null on the last page.
 */
class MediaItemListResult(val mediaItems: List<MediaItem>?, val nextPageToken: String?)
