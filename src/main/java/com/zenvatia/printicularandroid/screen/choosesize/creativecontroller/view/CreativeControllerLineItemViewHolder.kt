/*
 * Binds one order line item row in a RecyclerView. It sizes the photo, shadow and frame views
 * through ConstraintSet dimension ratios, loads the thumbnail with Glide in one of several modes,
 * and sets up the click listeners, warning, name, quantity and price views. setImage runs on the
 * main dispatcher. It shows or hides the shadow, then either loads a frame and insets the photo
 * inside the frame's window, or loads the photo directly. loadThumbnail picks the scale type and
 * chooses between a center crop with the wrap trimmed off, a matrix auto-crop, or an auto-crop
 * drawn onto a white view-sized bitmap. Several steps run inside post so that they read view sizes
 * after a layout pass.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerLineItemBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.model.ViewSize
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Row view holder that also serves as the contract's line item view. Its coroutines come from
 * BaseCoroutine and are launched on the main dispatcher in setImage.
 */
class CreativeControllerLineItemViewHolder(
    binding: ItemCreativeControllerLineItemBinding
) :
    RecyclerView.ViewHolder(binding.root),
    CreativeControllerContract.LineItemViewHolder,
    BaseCoroutine {

    /**
     * Views cached once from the binding, so each later bind reuses the same view instances when
     * the holder is recycled.
     */
    private val constraintLayout: ConstraintLayout = binding.root
    internal val photoImageView: ImageView = binding.ivPhoto
    private val shadowView: View = binding.backgroundShadow
    private val frameImageView: ImageView = binding.ivFrame
    private val cropImageView: ImageView = binding.ivCropIcon
    private val previewImageView: ImageView = binding.ivPreviewIcon
    private val warningTextView: TextView = binding.warningTextView
    private val productNameTextView: TextView = binding.tvProductName
    private val quantityTextView: TextView = binding.tvQuantity
    private val subtractButton: ImageButton = binding.ibMinus
    private val addButton: ImageButton = binding.ibPlus
    private val priceTextView: TextView = binding.productPrice


    /**
     * Sets the aspect ratio of the photo and its shadow. In the "W, a:b" form, ConstraintLayout
     * computes the width from the height. For example, a product order item with a 3000x2000 photo
     * gives "W, 3000:2000", so a 200px-high view becomes 300px wide.
     */
    override fun setViewSize(photo: Photo, lineItem: LineItem, isProductOrderItem: Boolean) {
        val ratioAsString: String
        if (!isProductOrderItem) {
            val imageSizeCalculator = ImageSizeCalculator()
            // An explicit lineItem.isVertical wins. Otherwise a photo the calculator treats as
            // square is vertical only when its height exceeds its width, so an exact 1000x1000
            // photo is not vertical. Any other photo is vertical whenever it is not landscape.
            val isVertical = lineItem.isVertical ?: if (imageSizeCalculator.isSquarePhoto(photo)) {
                photo.height > photo.width
            } else {
                !imageSizeCalculator.isLandscapePhoto(photo)
            }

            ratioAsString = imageSizeCalculator.getProductRatioAsString(lineItem.product, isVertical)
        } else {
            ratioAsString = "W, ${photo.width}:${photo.height}"
        }

        // Each call starts from the XML layout's constraints and applies them to every view in the
        // set. Any ratio that setFrameSize placed on these views is therefore returned to the
        // layout's value, so call order matters.
        val set = ConstraintSet()
        set.clone(itemView.context, R.layout.item_creative_controller_line_item)
        set.setDimensionRatio(photoImageView.id, ratioAsString)
        set.setDimensionRatio(shadowView.id, ratioAsString)
        set.applyTo(constraintLayout)
    }

    /**
     * Gives the frame view the frame image's own ratio. A 1200x1600 frame yields "W, 1200:1600".
     * Like setViewSize, this call resets the other views' constraints to the XML values.
     */
    override fun setFrameSize(frame: ProductImageFrame) {
        val set = ConstraintSet()
        set.clone(itemView.context, R.layout.item_creative_controller_line_item)
        val ratioAsString = "W, ${frame.width}:${frame.height}"
        set.setDimensionRatio(frameImageView.id, ratioAsString)
        set.applyTo(constraintLayout)
    }

    /**
     * Clears the same photo view that resetThumbnail clears.
     */
    override fun resetCanvasThumbnail() {
        photoImageView.setImageDrawable(null)
    }

    override fun resetFrame() {
        frameImageView.setImageDrawable(null)
    }

    override fun resetThumbnail() {
        photoImageView.setImageDrawable(null)
    }

    /**
     * Cropping and preview share the photo view's single click listener. The last enable call
     * wins, and calling either disable removes the listener even if the other mode is still
     * enabled.
     */
    override fun enableCropping(onPhotoClickedListener: () -> Unit) {
        photoImageView.setOnClickListener {
            onPhotoClickedListener()
        }
        cropImageView.visibility = View.VISIBLE
    }

    override fun disableCropping() {
        cropImageView.visibility = View.GONE
        photoImageView.setOnClickListener(null)
    }

    /**
     * Replaces any cropping listener on the photo view. Only the icon visibility is kept
     * separately per mode.
     */
    override fun enablePreview(onPhotoClickedListener: () -> Unit) {
        photoImageView.setOnClickListener {
            onPhotoClickedListener()
        }
        previewImageView.visibility = View.VISIBLE
    }

    override fun disablePreview() {
        previewImageView.visibility = View.GONE
        photoImageView.setOnClickListener(null)
    }

    /**
     * Runs on the main dispatcher so that the view changes happen on the UI thread. autoCropMatrix
     * is used only on the frameless path.
     */
    override fun setImage(
        orderItem: OrderItem,
        product: Product,
        imageResource: String,
        useShadowImageView: Boolean,
        autoCropMatrix: FloatArray?
    ) {
        launch(Dispatchers.Main) {
            if (useShadowImageView) {
                showShadowPhotoImageView()
            } else {
                showNormalPhotoImageView()
            }

            val imageView = photoImageView
            if (product.isWithFrame) {
                loadThumbnailWithFrame(imageView, imageResource, orderItem, product)
            } else {
                loadThumbnail(imageView, false, imageResource, product, autoCropMatrix)
            }
        }
    }

    /**
     * Loads the frame into frameImageView, then sizes the photo view to the frame's transparent
     * window. All margins start at zero, so when no suitable frame exists, insets left over from
     * an earlier binding of this recycled holder are cleared.
     */
    private fun loadThumbnailWithFrame(
        imageView: ImageView,
        image: String,
        orderItem: OrderItem,
        product: Product
    ) {
        val photo = orderItem.getPhoto(product)
        val suitableFrame = ProductUtils.getSuitableFrame(photo, product)
        var mLeft = 0.0
        var mTop = 0.0
        var mRight = 0.0
        var mBottom = 0.0

        if (suitableFrame != null) {
            GlideApp.with(itemView.context)
                .load(suitableFrame.url)
                .into(frameImageView)
        }

        // The margins are computed and applied after the frame view's queued layout pass. The
        // photo is then placed inside the frame window and loaded with FIT_CENTER, so it is not
        // cropped by the frame.
        frameImageView.post {
            if (suitableFrame != null) {
                val frame = suitableFrame.productImageFrame
                // Scales map frame-image pixels onto the view as laid out by the queued pass.
                val scaleWidth = frameImageView.width.toDouble() / frame.width
                val scaleHeight = frameImageView.height.toDouble() / frame.height
                val window = frame.window
                mLeft = window.x * scaleWidth
                mTop = window.y * scaleHeight
                mRight = (frame.width - window.x - window.width) * scaleWidth
                mBottom = (frame.height - window.y - window.height) * scaleHeight
            }
            val layoutParams = photoImageView.layoutParams as ConstraintLayout.LayoutParams
            // toInt truncates, so fractional margins round toward zero.
            layoutParams.leftMargin = mLeft.toInt()
            layoutParams.topMargin = mTop.toInt()
            layoutParams.rightMargin = mRight.toInt()
            layoutParams.bottomMargin = mBottom.toInt()
            photoImageView.layoutParams = layoutParams
            // isFixedItem=true selects FIT_CENTER, and the null matrix sends the load through
            // showDefaultThumbnail.
            loadThumbnail(imageView, true, image, product, null)
        }
    }

    /**
     * Posted so that the measured size reflects any margin change made just before. The scale type
     * is chosen in this order: framed items get FIT_CENTER, otherwise no matrix gives CENTER_CROP,
     * otherwise MATRIX.
     */
    private fun loadThumbnail(
        imageView: ImageView,
        isFixedItem: Boolean,
        resource: String,
        product: Product,
        autoCropMatrix: FloatArray?
    ) {
        imageView.post {
            imageView.scaleType = when {
                isFixedItem -> { ImageView.ScaleType.FIT_CENTER }
                autoCropMatrix == null -> { ImageView.ScaleType.CENTER_CROP }
                else -> { ImageView.ScaleType.MATRIX }
            }
            if (autoCropMatrix == null) {
                showDefaultThumbnail(imageView, resource, product)
            } else {
                // Products with a positive wrap get the white-backed composition. Otherwise the
                // matrix is set directly on the view.
                if (product.wrap > 0) {
                    showThumbnailAutoCropWithWrap(imageView, resource, autoCropMatrix)
                } else {
                    showThumbnailAutoCrop(imageView, resource, autoCropMatrix)
                }
            }
        }
    }

    /**
     * Shows the photo center-cropped to the view while dropping the product's wrap band. The wrap
     * is converted to view pixels using the ratio of the view's short side to the product's short
     * side. The image is loaded larger by that wrap on every edge and then trimmed.
     */
    private fun showDefaultThumbnail(
        imageView: ImageView,
        resource: String,
        product: Product
    ) {
        val lineItemSize =
            if (imageView.measuredHeight < imageView.measuredWidth) {
                imageView.measuredHeight
            } else {
                imageView.measuredWidth
            }
        val productSize =
            if (product.pixelHeightWithWraps < product.pixelWidthWithWraps) {
                product.pixelHeightWithWraps
            } else {
                product.pixelWidthWithWraps
            }
        // Example: a 300x400 view and a 3000x4000 product with wrap 150 give a ratio of 0.1 and
        // wrapInPixels of 15. The image loads at 330x430 and is trimmed back to 300x400.
        val ratio = lineItemSize.toDouble() / productSize
        val wrapInPixels = (product.wrap * ratio).toInt()

        val viewSizeWithWrap = with(imageView) {
            measuredWidth + wrapInPixels * 2 to measuredHeight + wrapInPixels * 2
        }

        GlideApp.with(itemView.context)
            .asBitmap()
            .load(resource)
            .override(viewSizeWithWrap.first, viewSizeWithWrap.second)
            .centerCrop()
            .into(object : BitmapImageViewTarget(imageView) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {

                    // Cuts wrapInPixels from each edge of the bitmap that Glide center-cropped to
                    // the override size. When the wrap is zero or truncates to zero, the bitmap is
                    // shown as loaded.
                    val bitmap = if (wrapInPixels > 0) {
                        Bitmap.createBitmap(
                            resource,
                            wrapInPixels,
                            wrapInPixels,
                            resource.width - wrapInPixels * 2,
                            resource.height - wrapInPixels * 2
                        )
                    } else {
                        resource
                    }

                    imageView.setImageBitmap(bitmap)
                }

                // Shows the request's placeholder while loading, and the error drawable if the
                // load fails.
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    imageView.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    imageView.setImageDrawable(errorDrawable)
                }
            })
    }

    /**
     * Shows the full decoded bitmap positioned by the crop matrix in the view's MATRIX scale type.
     * dontTransform keeps Glide from resizing, so the matrix maps the decoded pixels as they are.
     * Matrix.setValues reads nine floats in row-major 3x3 order.
     */
    private fun showThumbnailAutoCrop(
        imageView: ImageView,
        resource: String,
        autoCropMatrix: FloatArray
    ) {
        val matrix = Matrix()
        matrix.setValues(autoCropMatrix)
        imageView.imageMatrix = matrix
        GlideApp.with(itemView.context)
            .asBitmap()
            .load(Uri.parse(resource))
            .dontTransform()
            .into(object : BitmapImageViewTarget(imageView) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    imageView.setImageBitmap(resource)
                }

                // Runs when Glide clears the request, for example when the holder is recycled, so
                // a stale bitmap is not left showing.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    imageView.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    imageView.setImageDrawable(errorDrawable)
                }
            })
    }

    /**
     * Bakes the crop into a bitmap instead of setting it on the view. A CustomTarget receives the
     * decoded photo without touching the view. The photo is drawn through the matrix onto a white
     * bitmap exactly the view's size, and that bitmap is then loaded into the view.
     */
    private fun showThumbnailAutoCropWithWrap(
        imageView: ImageView,
        resource: String,
        autoCropMatrix: FloatArray
    ) {
        GlideApp.with(itemView.context)
            .asBitmap()
            .load(resource)
            .dontTransform()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // White background sized to the view, with the photo drawn on top through the crop matrix
                    val bitmapConfig = Bitmap.Config.ARGB_8888
                    // A 1x1 white pixel scaled to the view's measured size produces a solid white
                    // canvas. The view must already be measured, because a width or height of zero
                    // makes createScaledBitmap throw.
                    val whitePixelBitmap = Bitmap.createBitmap(1, 1, bitmapConfig).apply {
                        setPixel(0, 0, Color.WHITE)
                    }
                    val photoBitmap = Bitmap.createScaledBitmap(
                        whitePixelBitmap,
                        imageView.measuredWidth,
                        imageView.measuredHeight, true
                    )

                    val canvas = Canvas(photoBitmap)
                    val matrix = Matrix()
                    matrix.setValues(autoCropMatrix)
                    // Areas of the canvas that the transformed photo does not cover stay white.
                    canvas.drawBitmap(resource, matrix, null)

                    // The composed bitmap already matches the view, and dontTransform keeps Glide
                    // from resizing it again.
                    GlideApp.with(itemView.context)
                        .asBitmap()
                        .load(photoBitmap)
                        .dontTransform()
                        .into(object : BitmapImageViewTarget(imageView) {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                imageView.setImageBitmap(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadStarted(placeholder: Drawable?) {
                                super.onLoadStarted(placeholder)
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                imageView.setImageDrawable(errorDrawable)
                            }
                        })
                }

                // The outer target owns no view, so when cleared it only puts the placeholder on
                // the image view.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
    }

    /**
     * Shows a short label in the row, with the longer explanation available as the view's tooltip.
     */
    override fun showResolutionWarning() {
        warningTextView.setText(R.string.low_res_alert)
        TooltipCompat.setTooltipText(
            warningTextView,
            itemView.context.getString(R.string.resolution_too_low_warning)
        )
        warningTextView.visibility = View.VISIBLE
    }

    /**
     * GONE removes the warning's space from the layout until showResolutionWarning runs again.
     */
    override fun hideResolutionWarning() {
        warningTextView.visibility = View.GONE
    }

    override fun setProductName(name: String) {
        productNameTextView.text = name
    }

    override fun setProductQuantity(quantity: Int) {
        // A quantity of 3 is shown as "x3".
        quantityTextView.text = "x$quantity"
    }

    override fun setProductPrice(price: Double, currencyCode: String) {
        priceTextView.visibility = View.VISIBLE
    }

    override fun disableProductPrice() {
        priceTextView.visibility = View.GONE
    }

    /**
     * Each call replaces the previous listener. The action runs on every tap without any bounds
     * check here.
     */
    override fun setOnDecrementClickListener(action: () -> Unit) {
        subtractButton.setOnClickListener {
            action()
        }
    }

    override fun setOnIncrementClickListener(action: () -> Unit) {
        addButton.setOnClickListener {
            action()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the shadow's space in the layout while hiding it.
     */
    private fun showNormalPhotoImageView() {
        shadowView.visibility = View.INVISIBLE
    }

    private fun showShadowPhotoImageView() {
        shadowView.visibility = View.VISIBLE
    }

    /**
     * Returns the photo view's measured size, which is 0x0 before the first measure pass. The flag
     * does not change the result.
     */
    override fun getPhotoViewSize(useShadowImageView: Boolean): ViewSize {
        return ViewSize(photoImageView.measuredWidth, photoImageView.measuredHeight)
    }
}
