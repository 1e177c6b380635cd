/*
 * Declares the contract for the product selection screen. The view side receives an order item and
 * a product so it can size the image, switch cropping and preview on or off, and reset or set the
 * thumbnails, frame and main image.
 */
package com.zenvatia.printicularandroid.screen.productselection

import android.net.Uri
import androidx.annotation.DrawableRes
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.model.OrderItem

interface ProductSelectionContract {

    interface Presenter

    interface ProductSelectionView {
        fun setImageViewDimensions(orderItem: OrderItem, product: Product)

        fun setMainImage(resource: Uri)
        /**
         * This overload takes a drawable resource id instead of a Uri.
         */
        fun setMainImage(@DrawableRes resource: Int)
        fun enableCropping(product: Product)
        fun disableCropping()
        fun disablePreview()
        fun enablePreview()
        fun resetThumbnail()
        fun resetCanvasThumbnail()
        fun resetFrame()
        fun setCanvasThumbnail(product: Product)
        fun setFixedImage(orderItem: OrderItem)
        fun determineImageSettingProcess(orderItem: OrderItem, product: Product)
    }
}
