/*
 * Fills one row view per line item of a single order item with the product name, quantity, frame
 * or view size, thumbnail reset, preview-or-crop click handling, an optional resolution warning
 * and the photo. `bindView` looks up the line item by position and runs the handle* helpers in a
 * fixed order. Quantity clicks change the shared `LineItem` in place. Photo display relies on
 * state cached on the `LineItem`: the cropped thumbnail, the faces-cropped-out flag and the
 * matrices. When that flag is still unset, display runs face detection, which may auto-crop and
 * store a matrix and SVG on the line item before the image is shown.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import android.graphics.Matrix

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.isCanvas

class LineItemListPresenter(
        private val orderItem: OrderItem,
        private val resolutionCheckEnabled: Boolean,
        private val faceDetector: FaceDetector,
        private val autoCropEnabled: Boolean,
        private val onPreviewSelected: (orderItem: OrderItem, lineItem: LineItem) -> Unit,
        private val onCropSelected: (orderItem: OrderItem, lineItem: LineItem) -> Unit,
        private val onRemoveLineItemListener: (orderItem: OrderItem, lineItem: LineItem) -> Unit
) : CreativeControllerContract.LineItemListPresenter {

    /**
     * Read from the live list on each access, so a line item removed through the remove callback
     * lowers the count on the next read.
     */
    override val itemCount: Int
        get() = orderItem.lineItems.size

    /**
     * `position` must be a valid index into `orderItem.lineItems`. Listeners are set again on
     * every bind, so a reused holder acts only on the line item bound most recently.
     */
    override fun bindView(holder: CreativeControllerContract.LineItemViewHolder, position: Int) {
        val lineItem = orderItem.lineItems[position]

        holder.setProductName(lineItem.product.shortDescription)
        holder.setProductQuantity(lineItem.quantity)

        // Each lambda captures this bind's `lineItem` and `holder`, so a click changes that object
        // directly and refreshes only that row's quantity.
        holder.setOnIncrementClickListener { onIncrementQuantityClicked(holder, lineItem) }
        holder.setOnDecrementClickListener { onDecrementQuantityClicked(holder, lineItem) }

        handleViewSize(lineItem, holder)
        handleViewState(lineItem, holder)
        handleViewClickHandler(lineItem, orderItem.isProductOrderItem, orderItem.isApiPhoto, holder)

        // The photo is looked up by the line item's product, so different products in one order
        // item can resolve to different photos.
        val photoFileOverall = orderItem.getPhoto(lineItem.product)
        handleResolutionCheck(photoFileOverall, lineItem, resolutionCheckEnabled, holder)

        handlePhotoDisplay(faceDetector, autoCropEnabled, orderItem, lineItem, shouldUseShadowImageView(lineItem), holder)
    }

    /**
     * A quantity of 3 becomes 2 and the view updates. At a quantity of 1 nothing is decremented;
     * the remove listener is called instead, so this path never sets the quantity to zero.
     */
    override fun onDecrementQuantityClicked(holder: CreativeControllerContract.LineItemViewHolder, lineItem: LineItem) {
        if (lineItem.quantity > 1) {
            --lineItem.quantity
            holder.setProductQuantity(lineItem.quantity)
            return
        }

        onRemoveLineItemListener(orderItem, lineItem)
    }

    /**
     * No upper bound is enforced here.
     */
    override fun onIncrementQuantityClicked(holder: CreativeControllerContract.LineItemViewHolder, lineItem: LineItem) {
        ++lineItem.quantity
        holder.setProductQuantity(lineItem.quantity)
    }

    /**
     * Canvas products are drawn in the shadow image view. The same test picks which thumbnail
     * `handleViewState` resets.
     */
    private fun shouldUseShadowImageView(lineItem: LineItem) = lineItem.product.isCanvas()

    /**
     * A framed product with a suitable frame is sized from the frame image and returns early. A
     * framed product without one falls through to photo sizing, just like an unframed product. A
     * ready cropped thumbnail replaces the original photo for sizing.
     */
    private fun handleViewSize(lineItem: LineItem, holder: CreativeControllerContract.LineItemViewHolder) {
        var photoFileOverall = orderItem.getPhoto(lineItem.product)

        // First deal with frame
        if (lineItem.product.isWithFrame) {
            ProductUtils.getSuitableFrame(photoFileOverall, lineItem.product)?.let {
                val productImage = it.productImageFrame
                holder.setFrameSize(productImage)

                return
            }
        }

        // Now deal with cropped photo
        if (lineItem.isCroppedPhotoReady) {
            photoFileOverall = lineItem.croppedPhotoThumbnail
        }

        // Now deal with original photo
        holder.setViewSize(photoFileOverall, lineItem, orderItem.isProductOrderItem)
    }

    /**
     * Frame and thumbnail resets follow the frame lookup and canvas test used elsewhere in this
     * bind. For example, an unframed canvas product gets `resetFrame` and `resetThumbnail`, but
     * its canvas thumbnail is left alone.
     */
    private fun handleViewState(lineItem: LineItem, holder: CreativeControllerContract.LineItemViewHolder) {
        val photoFileOverall = orderItem.getPhoto(lineItem.product)
        val productImage = ProductUtils.getSuitableFrame(photoFileOverall, lineItem.product)

        // True exactly when no usable frame applies: either the product is unframed, or it is
        // framed but no suitable frame was found.
        if (!lineItem.product.isWithFrame || (lineItem.product.isWithFrame && productImage == null)) {
            holder.resetFrame()
        }

        if (!lineItem.product.isCanvas()) {
            holder.resetCanvasThumbnail()
            return
        }

        holder.resetThumbnail()
    }

    private fun handleViewClickHandler(
            lineItem: LineItem,
            isProductOrderItem: Boolean,
            isApiPhoto: Boolean,
            holder: CreativeControllerContract.LineItemViewHolder
    ) {
        // Product order items and API photos get preview only. All other items get cropping only,
        // so exactly one of the two is enabled on each bind.
        if (isProductOrderItem || isApiPhoto) {
            holder.disableCropping()
            holder.enablePreview {
                onPreviewSelected(orderItem, lineItem)
            }

            return
        }

        holder.disablePreview()
        holder.enableCropping {
            onCropSelected(orderItem, lineItem)
        }
    }

    private fun handleResolutionCheck(
            photoFileOverall: Photo,
            lineItem: LineItem,
            resolutionCheckEnabled: Boolean,
            holder: CreativeControllerContract.LineItemViewHolder
    ) {
        if (!resolutionCheckEnabled) {
            return
        }

        // A fresh calculator is built on every check; the result only toggles the warning view.
        val isLargeEnough = ImageSizeCalculator().isPhotoLargeEnoughForProduct(photoFileOverall, lineItem.product, null)

        if (isLargeEnough) {
            holder.hideResolutionWarning()
        } else {
            holder.showResolutionWarning()
        }
    }

    private fun handlePhotoDisplay(
            faceDetector: FaceDetector,
            isAutoCropEnabled: Boolean,
            orderItem: OrderItem,
            lineItem: LineItem,
            useShadowImageView: Boolean,
            holder: CreativeControllerContract.LineItemViewHolder
    ) {
        // If we've previously calculated a matrix
        val autoCropThumbnailMatrix = if (lineItem.autoCropThumbnailMatrix != null) {
            val matrix = FloatArray(9)
            lineItem.autoCropThumbnailMatrix?.getValues(matrix)
            matrix
        } else null

        // A ready cropped thumbnail always wins and is shown without a matrix; face state is not
        // consulted.
        if (lineItem.isCroppedPhotoReady) {
            holder.setImage(orderItem, lineItem.product, lineItem.croppedPhotoThumbnail.uri.toString(), useShadowImageView, null)
            return
        }

        // If no photo can be resolved for this product, nothing is set on the image view.
        val orderPhoto = ImageSizeCalculator().getPhotoFromOrderItem(orderItem, lineItem.product) ?: return

        val facesCroppedOut = lineItem.isFacesCroppedOut
        // A null flag means detection has not yet settled for this line item, so it runs now. A
        // set flag reuses the earlier result without detecting again.
        if (facesCroppedOut == null) {
            handleFaceDetection(faceDetector, orderItem, lineItem, useShadowImageView, isAutoCropEnabled, holder)
        } else {
            if (facesCroppedOut == true) {
                holder.setImage(orderItem, lineItem.product, orderPhoto.uri.toString(), useShadowImageView, null)
            } else if (facesCroppedOut == false) {
                holder.setImage(orderItem, lineItem.product, orderPhoto.uri.toString(), useShadowImageView, autoCropThumbnailMatrix)
            }
        }
    }

    /**
     * The first callback receives whether faces are cropped out. The second callback shows the
     * plain image without changing line item state, so detection is attempted again on the next
     * bind. The third callback is a no-op.
     */
    private fun handleFaceDetection(
            faceDetector: FaceDetector,
            orderItem: OrderItem,
            lineItem: LineItem,
            useShadowImageView: Boolean,
            isAutoCropEnabled: Boolean,
            holder: CreativeControllerContract.LineItemViewHolder
    ) {
        val orderPhoto = ImageSizeCalculator().getPhotoFromOrderItem(orderItem, lineItem.product) ?: return

        faceDetector.detectIfFacesAreCroppedOutForProduct(
                orderItem,
                lineItem.product,
                { facesCroppedOut ->
                    if (facesCroppedOut && isAutoCropEnabled) {
                        autoCrop(orderItem, lineItem, useShadowImageView, holder)
                    } else {
                        // Recording false with no matrix means later binds take the stored-result
                        // branch in `handlePhotoDisplay` instead of detecting again.
                        lineItem.isFacesCroppedOut = false
                        lineItem.autoCropThumbnailMatrix = null
                        holder.setImage(orderItem, lineItem.product, orderPhoto.uri.toString(), useShadowImageView, null)
                    }
                },
                {
                    holder.setImage(orderItem, lineItem.product, orderPhoto.uri.toString(), useShadowImageView, null)
                },
                { }
        )
    }

    /**
     * On success, the detector's matrix is converted to the holder's current photo view size and
     * stored as `thumbnailMatrix` with the SVG and orientation. The faces-cropped-out flag is set
     * to false, so later binds skip detection.
     */
    private fun autoCrop(orderItem: OrderItem, lineItem: LineItem, useShadowImageView: Boolean, holder: CreativeControllerContract.LineItemViewHolder) {
        val orderPhoto = ImageSizeCalculator().getPhotoFromOrderItem(orderItem, lineItem.product) ?: return

        val faceDetectionResult = faceDetector.autoCropFaces(orderItem, lineItem.product)

        if (faceDetectionResult.success) {
            val magicNumbers = FloatArray(9)
            val factor = FaceDetector.getScaleRatio(orderItem, lineItem.product).toFloat()
            magicNumbers[Matrix.MTRANS_X] = magicNumbers[Matrix.MTRANS_X] * (1 / factor)
            magicNumbers[Matrix.MTRANS_Y] = magicNumbers[Matrix.MTRANS_Y] * (1 / factor)

            // The matrix is generated for the measured view, so its values depend on the view size
            // at the moment of this call.
            val viewSize = holder.getPhotoViewSize(useShadowImageView)
            val values = FloatArray(9)
            FaceDetector.generateMatrixForViewSize(faceDetectionResult.matrix!!, orderItem, lineItem.product, viewSize.width, viewSize.height).getValues(values)

            lineItem.thumbnailMatrix = values
            lineItem.isFacesCroppedOut = false
            lineItem.svg = faceDetectionResult.svg
            // A photo 3000 high and 2000 wide gives true; a square photo gives false.
            lineItem.isVertical = (orderItem.getPhoto(lineItem.product).height > orderItem.getPhoto(lineItem.product).width)

            holder.setImage(orderItem, lineItem.product, orderPhoto.uri.toString(), useShadowImageView, lineItem.thumbnailMatrix)
        } else {
            // On failure the faces-cropped-out flag stays unset, so the next bind runs detection
            // again.
            holder.setImage(orderItem, lineItem.product, orderPhoto.uri.toString(), useShadowImageView, null)
        }
    }
}
