/*
 * Decides how each photo row on the size screen is drawn and which warnings it carries. bind looks
 * up the order item by position, clears the holder's icons and warnings, then routes to one
 * private helper by checking, in order, product order item, canvas, framed product, API photo and
 * otherwise standard photo. Helpers differ in which icon they show, whether the shadow image view
 * is used, and whether the low-resolution check runs. That check runs only for product order items
 * and API photos, and only when enabled at construction. Face detection results come back through
 * a callback that clears warnings and the line item's crop state.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.isCanvas

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class PhotoListPresenter(
        private val orderItems: List<OrderItem>,
        private val products: List<Product>,
        private val isLowResWarningEnabled: Boolean,
        private val isAutoCropEnabled: Boolean,
        private val faceDetector: FaceDetector,
        private val tracker: AnalyticsTracker
) : NewChooseSizeContract.PhotoListPresenter {

    /**
     * One row per order item.
     */
    override fun getItemCount(): Int = orderItems.size

    override fun bind(viewHolder: NewChooseSizeContract.PhotoViewHolder, position: Int) {
        val orderItem = orderItems.get(position)
        // Each order item must have at least one line item, and an empty list throws here; only
        // the first line item and its product drive the row.
        val lineItem = orderItem.lineItems[0]
        val product = orderItem.lineItems[0].product

        // The reset runs before routing, so each helper starts from hidden icons and warnings and
        // shows only what it needs.
        viewHolder.resetImageViews()
        viewHolder.setViewSize(orderItem, product)
        viewHolder.hidePreviewIcon()
        viewHolder.hideCropIcon()
        viewHolder.hideWarnings()

        // Branch order matters: an item that is both a canvas and framed goes to bindCanvas, and
        // an API photo on a framed product goes to bindFrameProduct, which then shows the preview
        // icon instead of the crop icon.
        when {
            orderItem.isProductOrderItem -> {
                bindProductOrderItem(orderItem, product, viewHolder)
            }
            product.isCanvas() -> {
                bindCanvas(orderItem, lineItem, product, viewHolder)
            }
            product.isWithFrame -> {
                bindFrameProduct(orderItem, lineItem, product, viewHolder)
            }
            orderItem.isApiPhoto -> {
                bindApiPhoto(orderItem, lineItem, product, viewHolder)
            }
            else -> {
                bindStandardPhoto(orderItem, lineItem, product, viewHolder)
            }
        }
    }

    override fun showLowResWarningApplicable(
            orderItem: OrderItem,
            selectedProduct: Product,
            viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        // A new calculator is built on each call; the boolean result only toggles the warning and
        // changes no item state.
        val isImageLargeEnough = ImageSizeCalculator()
                .isPhotoLargeEnoughForProduct(
                        orderItem.photo,
                        selectedProduct,
                        null)

        if (isImageLargeEnough) {
            viewHolder.hideWarnings()
        } else {
            viewHolder.showLowResolutionWarning()
        }
    }

    override fun detectIfFacesAreCropped(
            orderItem: OrderItem,
            lineItem: LineItem?,
            product: Product,
            viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        // The boolean result reaches the first consumer. For example, a result of true with auto
        // crop disabled still clears the warnings and resets the line item's crop state.
        faceDetector.detectIfFacesAreCroppedOutForProduct(
                orderItem,
                product,
                Consumer {
                    // Cropped faces are only left flagged when auto crop is enabled
                    if (it != true || !isAutoCropEnabled) {
                        viewHolder.hideWarnings()
                        // Both crop fields are reset together, and the null-safe calls leave a
                        // missing line item untouched.
                        lineItem?.isFacesCroppedOut = false
                        lineItem?.autoCropThumbnailMatrix = null
                    }
                },
                Consumer {
                    TODO("Not yet implemented")
                },
                Action {
                    TODO("Not yet implemented")
                }
        )
    }

    private fun bindProductOrderItem(
            orderItem: OrderItem,
            product: Product,
            viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        // Product order items use a fixed image instead of setPhoto, so no crop or preview icon is
        // shown for them.
        viewHolder.setFixedImage(orderItem)

        if (isLowResWarningEnabled) {
            showLowResWarningApplicable(orderItem, product, viewHolder)
        }
    }

    private fun bindCanvas(
            orderItem: OrderItem,
            lineItem: LineItem?,
            product: Product,
            viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        viewHolder.showCropIcon()
        // useShadowImageView is true here, as in bindFrameProduct, while the API and standard
        // photo paths pass false.
        viewHolder.setPhoto(
                orderItem,
                lineItem,
                product,
                true,
                lineItem?.autoCropThumbnailMatrix)
    }

    private fun bindFrameProduct(
            orderItem: OrderItem,
            lineItem: LineItem?,
            product: Product,
            viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        // API photos get a preview icon and local photos a crop icon, and both are set before the
        // frame lookup.
        if (orderItem.isApiPhoto) {
            viewHolder.showPreviewIcon()
        } else {
            viewHolder.showCropIcon()
        }

        // When no suitable frame exists, the row keeps only its icon, with no photo or frame set.
        val chosenFrame = ProductUtils.getSuitableFrame(orderItem.photo, product)
                ?: return

        viewHolder.setPhoto(
                orderItem,
                lineItem,
                product,
                true,
                lineItem?.autoCropThumbnailMatrix)
        // The frame is applied after the photo.
        viewHolder.setFrame(chosenFrame.productImageFrame)
    }

    private fun bindApiPhoto(
            orderItem: OrderItem,
            lineItem: LineItem?,
            product: Product,
            viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        viewHolder.showPreviewIcon()
        viewHolder.setPhoto(
                orderItem,
                lineItem,
                product,
                false,
                lineItem?.autoCropThumbnailMatrix)

        // API photos are the only setPhoto path that runs the low-resolution check.
        if (isLowResWarningEnabled) {
            showLowResWarningApplicable(orderItem, product, viewHolder)
        }
    }

    private fun bindStandardPhoto(
            orderItem: OrderItem,
            lineItem: LineItem?,
            product: Product,
            viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        // Standard photos show the crop icon and skip the low-resolution check.
        viewHolder.showCropIcon()
        viewHolder.setPhoto(
                orderItem,
                lineItem,
                product,
                false,
                lineItem?.autoCropThumbnailMatrix)
    }
}
