/*
 * Photo-specific details of a media item, holding only its print metadata.
 */
package com.zenvatia.photokit.models.googlephotos

class PhotoInfo(val printMetadata: PrintMetadata?)
