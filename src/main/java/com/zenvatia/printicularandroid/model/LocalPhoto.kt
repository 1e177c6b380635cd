package com.zenvatia.printicularandroid.model

import com.zenvatia.photokit.models.Photo

/**
 * A photo of the app's order items.
 */
typealias LocalPhoto = Photo
