/*
 * Shows one order item's photo in a recycler row and shapes the photo area to the chosen product.
 * setViewSize and setFrame each build constraints from the item_photo_new_inner layout, set a "W,
 * width:height" dimension ratio and apply it with an animated transition. setPhoto then loads the
 * photo through Glide into either the plain or the shadow view, and setFixedImage shows the
 * original photo whole. The other methods toggle the icons and the warning, and resetImageViews
 * clears images before a rebind.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.bumptech.glide.request.target.Target
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderItemViewHolderBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator

class OrderItemViewHolder(binding: ItemOrderItemViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root), NewChooseSizeContract.PhotoViewHolder {
    private val constraintLayout = binding.layoutPhoto.root
    private val photoImageView = binding.layoutPhoto.ivPhoto
    private val photoShadowImageView = binding.layoutPhoto.ivPhotoShadow
    private val frameImageView = binding.layoutPhoto.ivFrame
    private val cropIconImageView = binding.layoutPhoto.ivCropIcon
    private val previewIconImageView = binding.layoutPhoto.ivPreviewIcon
    private val warningTextView = binding.layoutPhoto.warningTextView

    override fun setPhoto(
        orderItem: OrderItem,
        lineItem: LineItem?,
        selectedProduct: Product,
        useShadowImageView: Boolean,
        autoCropMatrix: Matrix?
    ) {
        // Only one photo view is shown. The other becomes INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        val imageView = if (useShadowImageView) photoShadowImageView else photoImageView
        photoImageView.visibility = if (useShadowImageView) View.INVISIBLE else View.VISIBLE
        photoShadowImageView.visibility = if (useShadowImageView) View.VISIBLE else View.INVISIBLE
        // The photo is picked for the selected product, not taken from originalPhoto as in
        // setFixedImage.
        val uri = ImageSizeCalculator().getPhotoFromOrderItem(orderItem, selectedProduct).uri

        // Without a stored auto crop the photo is center cropped; with one, the matrix places the
        // full-size photo.
        if (autoCropMatrix == null) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideApp.with(imageView).load(uri).centerCrop().into(imageView)
        } else {
            imageView.scaleType = ImageView.ScaleType.MATRIX
            imageView.imageMatrix = autoCropMatrix
            // Glide neither transforms nor downscales here, so the bitmap keeps the pixel size the
            // matrix was built for.
            GlideApp.with(imageView).load(uri).dontTransform().override(Target.SIZE_ORIGINAL).into(imageView)
        }
    }

    override fun autoCropFaces(
        orderItem: OrderItem,
        lineItem: LineItem?,
        product: Product,
        useShadowImageView: Boolean
    ) {
        TODO("Not yet implemented")
    }

    /**
     * This always uses the plain photo view and hides the shadow view, whatever setPhoto chose
     * before.
     */
    override fun setFixedImage(orderItem: OrderItem) {
        photoImageView.visibility = View.VISIBLE
        photoShadowImageView.visibility = View.INVISIBLE
        // Fixed image is shown whole, without cropping.
        photoImageView.scaleType = ImageView.ScaleType.FIT_CENTER

        GlideApp.with(photoImageView)
            .load(orderItem.originalPhoto.uri)
            .into(photoImageView)
    }

    override fun setViewSize(orderItem: OrderItem, product: Product) {
        var ratio: String

        if (!orderItem.isProductOrderItem) {
            val calculator = ImageSizeCalculator()
            val photo = calculator.getPhotoFromOrderItem(orderItem, product)
            val lineItem = OrderHelper.gatherLineItem(orderItem, product)
            val isVertical: Boolean
            // An orientation stored on the line item wins; otherwise the photo decides. A square
            // photo is vertical only when its height is strictly greater than its width, so an
            // exactly square one is horizontal. Any other photo is vertical unless it is
            // landscape.
            if (lineItem != null && lineItem.isVertical != null) {
                isVertical = lineItem.isVertical
            } else {
                isVertical = if (calculator.isSquarePhoto(photo)) {
                    photo.height > photo.width
                } else {
                    !calculator.isLandscapePhoto(photo)
                }
            }

            ratio = calculator.getProductRatioAsString(product, isVertical)
        } else {
            // Product order items use their own photo's pixel size, so a 3000 by 2000 photo gives
            // "W, 3000:2000".
            ratio = "W, " + orderItem.photo.width + ":" + orderItem.photo.height
        }

        val constraintSet = ConstraintSet()

        // Cloning starts from the layout's declared constraints, not the current ones. Applying
        // the set therefore returns every constraint except the ratios set here to its layout
        // value, including any that an earlier setViewSize or setFrame changed.
        constraintSet.clone(
            itemView.context,
            R.layout.item_photo_new_inner
        )
        // Both photo views get the same ratio, so switching views in setPhoto keeps the shape.
        constraintSet.setDimensionRatio(R.id.ivPhoto, ratio)
        constraintSet.setDimensionRatio(R.id.ivPhotoShadow, ratio)

        // The delayed transition must start before applyTo so that the ratio change is animated.
        TransitionManager.beginDelayedTransition(constraintLayout)
        constraintSet.applyTo(constraintLayout)
    }

    override fun showCropIcon() {
        cropIconImageView.visibility = View.VISIBLE
    }

    override fun hideCropIcon() {
        cropIconImageView.visibility = View.GONE
    }

    override fun showPreviewIcon() {
        previewIconImageView.visibility = View.VISIBLE

    }

    override fun hidePreviewIcon() {
        previewIconImageView.visibility = View.GONE
    }

    override fun showLowResolutionWarning() {
        warningTextView.setText(R.string.low_res_alert)

        // The row shows the short label, and the longer explanation appears as a tooltip on long
        // press or hover.
        TooltipCompat.setTooltipText(
            warningTextView,
            itemView.context.getString(R.string.resolution_too_low_warning)
        )

        warningTextView.visibility = View.VISIBLE
    }

    override fun setFrame(frame: ProductImageFrame) {
        val constraintSet = ConstraintSet()

        constraintSet.clone(
            itemView.context,
            R.layout.item_photo_new_inner
        )
        val width = frame.width
        val height = frame.height
        val ratio = "W, $width:$height"

        constraintSet.setDimensionRatio(R.id.ivFrame, ratio)

        TransitionManager.beginDelayedTransition(constraintLayout)
        constraintSet.applyTo(constraintLayout)
    }

    override fun hideWarnings() {
        warningTextView.visibility = View.GONE
    }

    /**
     * Clearing the drawables keeps a recycled holder from showing the previous item's images while
     * new ones load.
     */
    override fun resetImageViews() {
        photoImageView.setImageDrawable(null)
        photoShadowImageView.setImageDrawable(null)
        frameImageView.setImageDrawable(null)
    }

    override fun setProductCategoryAdapter() {
        TODO("Not yet implemented")
    }

    override fun setProductSizeList(orderItem: OrderItem, products: List<Product>) {
        TODO("Not yet implemented")
    }

}
