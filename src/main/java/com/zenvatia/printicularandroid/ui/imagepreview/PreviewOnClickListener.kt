package com.zenvatia.printicularandroid.ui.imagepreview

import com.zenvatia.photokit.models.Photo

/**
 * Told when the add-to-cart toggle of the preview is tapped for the photo at position.
 */
interface PreviewOnClickListener {
    fun onAddToCart(photo: Photo, position: Int)
}
