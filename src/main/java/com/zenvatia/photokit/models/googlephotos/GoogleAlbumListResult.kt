/*
 * One page of albums, plus the token for the next page.
 */
package com.zenvatia.photokit.models.googlephotos

class GoogleAlbumListResult(val albums: List<GoogleAlbum>?, val nextPageToken: String?)
