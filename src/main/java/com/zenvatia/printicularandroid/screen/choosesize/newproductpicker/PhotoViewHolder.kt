/*
 * Renders one order item's photo row in a RecyclerView and swaps its display modes: plain
 * thumbnail, auto-cropped thumbnail, framed product, or fixed image, plus crop/preview click modes
 * and a low-resolution warning. showNormalThumbnail chooses one of three Glide loading paths by
 * whether a crop matrix is given and whether the product has a wrap margin. showThumbnailWithFrame
 * sizes the frame, then after layout insets the photo view into the frame window and falls back
 * into showNormalThumbnail. setViewSize and setFrameSize each clone the whole item_photo_new_inner
 * layout into a ConstraintSet before applying it. Crop, preview and fixed-image modes all install
 * click listeners on the same photo views, so whichever is called last decides what a tap does.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.photokit.SourceTypeEnum
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPhotoNewBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.choosesize.PhotoListener
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity
import com.zenvatia.printicularandroid.ui.shadowimageview.ShadowImageView
import com.zenvatia.printicularandroid.util.FirebaseSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils

import timber.log.Timber

class PhotoViewHolder(binding: ItemPhotoNewBinding) : RecyclerView.ViewHolder(binding.root) {

    val photoImageView: ImageView = binding.photoViewLayout.ivPhoto
    val photoShadowImageView: ShadowImageView = binding.photoViewLayout.ivPhotoShadow
    val cropIconImageView: ImageView = binding.photoViewLayout.ivCropIcon
    val previewIconImageView: ImageView = binding.photoViewLayout.ivPreviewIcon
    val recyclerView: RecyclerView = binding.rvSize
    val constraintLayout: ConstraintLayout = binding.photoViewLayout.root

    val frameImageView: ImageView = binding.photoViewLayout.ivFrame

    /**
     * Tapping this view forwards to a long click (see init), which is what shows the tooltip set
     * in showResolutionWarningMessage.
     */
    val warningTextView = binding.photoViewLayout.warningTextView

    val productCategoriesTitleTextView = binding.textViewProductCategoryTitle
    val productCategoriesRecyclerView: RecyclerView = binding.recyclerViewProductCategories

    /**
     * TooltipCompat tooltips normally appear on long press; turning a plain tap into a long click
     * lets a single tap reveal the full warning text.
     */
    init {
        warningTextView.setOnClickListener {
            warningTextView.performLongClick()
        }
    }

    /**
     * Shows the category picker above the size list and backs it with an adapter built from the
     * given products and order item.
     */
    fun setProductCategoriesRecyclerView(printService: PrintService, orderItem: OrderItem, orderItemPosition: Int, products: List<Product>, productCategorySelectionListener: ProductCategorySelectionListener) {
        val categories = mutableListOf<Any?>()
        for (product in printService.products) {
            if (!categories.contains(product.category)) {
                categories += product.category
            }
        }
        // The trailing lambda hides the title and list again whenever the adapter invokes it, so
        // the picker closes itself.
        productCategoriesRecyclerView.adapter = ProductCategoryAdapter(orderItem, orderItemPosition, products, productCategorySelectionListener) {
            hideProductCategoriesRecyclerView()
        }

        productCategoriesTitleTextView.visibility = View.VISIBLE
        productCategoriesRecyclerView.visibility = View.VISIBLE
    }

    fun hideProductCategoriesRecyclerView() {
        productCategoriesTitleTextView.visibility = View.GONE
        productCategoriesRecyclerView.visibility = View.GONE
    }

    /**
     * The no-argument CustomTarget asks Glide for the original size, and dontTransform skips
     * cropping or fitting, so the bitmap keeps the pixel layout that a crop matrix is expressed
     * in.
     */
    fun getPhotoBitmap(uri: Uri, bitmapTarget: CustomTarget<Bitmap>) {
        GlideApp.with(itemView.context).asBitmap().load(uri).dontTransform().into(bitmapTarget)
    }

    /**
     * The unused view is made invisible rather than gone, so the layout keeps its space. No matrix
     * gives a centre-cropped thumbnail; a matrix with product.wrap > 0 gives a composite on white;
     * a matrix without wrap is drawn directly through the matrix.
     */
    fun showNormalThumbnail(uri: Uri, product: Product, useShadowImageView: Boolean, autoCropMatrix: Matrix? = null) {
        val imageViewToSet: ImageView
        if (useShadowImageView) {
            photoImageView.isInvisible = true
            photoShadowImageView.isVisible = true
            imageViewToSet = photoShadowImageView
        } else {
            photoImageView.isVisible = true
            photoShadowImageView.isInvisible = true
            imageViewToSet = photoImageView
        }

        if (autoCropMatrix == null) {
            showThumbnail(imageViewToSet, uri, product)
        } else if (product.wrap > 0) {
            showThumbnailAutoCropWithWrap(imageViewToSet, uri, autoCropMatrix)
        } else {
            showThumbnailAutoCrop(imageViewToSet, uri, autoCropMatrix)
        }
    }

    /**
     * Loads a centre-cropped bitmap enlarged by the product's wrap margin, then trims that margin
     * off, so the thumbnail excludes the part that wraps around the edges.
     */
    private fun showThumbnail(imageView: ImageView, uri: Uri, product: Product) {
        Timber.d("Setting Scale Type: Center Crop")
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // Posting defers the work until after layout, when measuredWidth and measuredHeight hold
        // real sizes instead of zero.
        imageView.post {
            // The smaller view side is paired with the smaller product side, so the scale holds
            // whatever the orientation. Example: view 300x400 and product 1800x2400 with wrap 60
            // give factor 300/1800, wrapPixels 10, and a 320x420 load.
            val smallestSideOfImageView = if (imageView.measuredHeight < imageView.measuredWidth) imageView.measuredHeight else imageView.measuredWidth
            val productHeightAndWidthToUse = if (product.pixelHeight < product.pixelWidth) product.pixelHeight else product.pixelWidth
            val factor = smallestSideOfImageView.toDouble() / productHeightAndWidthToUse
            // Truncation to Int can round a small wrap down to 0, which skips trimming in
            // onResourceReady.
            val wrapPixels = (factor * product.wrap).toInt()
            val thumbnailWidth = imageView.measuredWidth + wrapPixels * 2
            val thumbnailHeight = imageView.measuredHeight + wrapPixels * 2

            GlideApp.with(itemView.context).asBitmap().load(uri).override(thumbnailWidth, thumbnailHeight).centerCrop()
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (wrapPixels > 0) {
                                // Cuts wrapPixels from every side. With the 320x420 example this
                                // leaves exactly 300x400, matching the view. Glide's override plus
                                // centerCrop is what guarantees the source is large enough.
                                val bitmap = Bitmap.createBitmap(resource, wrapPixels, wrapPixels, resource.width - wrapPixels * 2, resource.height - wrapPixels * 2)
                                imageView.setImageBitmap(bitmap)
                            } else {
                                imageView.setImageBitmap(resource)
                            }
                        }

                        // Glide may reuse the bitmap after clearing, so the view must drop it here
                        // and show the placeholder instead.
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
    }

    /**
     * The scale type and matrix are set before loading, so the full-size bitmap is positioned by
     * the crop matrix as soon as it arrives.
     */
    private fun showThumbnailAutoCrop(imageView: ImageView, uri: Uri, autoCropMatrix: Matrix) {
        Timber.d("Setting Scale Type: Matrix")
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = autoCropMatrix

        imageView.post {
            getPhotoBitmap(uri, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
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
    }

    /**
     * Used when the product has wrap. The matrix is baked into a bitmap the size of the view
     * instead of being set as the view's image matrix.
     */
    private fun showThumbnailAutoCropWithWrap(imageView: ImageView, uri: Uri, autoCropMatrix: Matrix) {
        Timber.d("Setting Scale Type: Center Crop")
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        imageView.post {
            getPhotoBitmap(uri, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // A 1x1 white pixel scaled to the measured view size yields a white ARGB
                    // canvas. This runs inside post, so the measured size is already known.
                    val dummyWhiteBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

                    dummyWhiteBitmap.setPixel(0, 0, Color.WHITE)

                    // White background the size of the view, with the photo drawn on it through the crop matrix
                    val generatedCanvasBitmap = Bitmap.createScaledBitmap(dummyWhiteBitmap, imageView.measuredWidth, imageView.measuredHeight, true)
                    val canvas = Canvas(generatedCanvasBitmap)
                    // Any area the matrix does not cover keeps the white background.
                    canvas.drawBitmap(resource, autoCropMatrix, null)

                    // The composite goes back through Glide into the view. Since it already
                    // matches the view size, CENTER_CROP shows it without further scaling.
                    GlideApp.with(itemView.context).asBitmap().load(generatedCanvasBitmap).dontTransform().into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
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

                // Clearing the outer load only resets the view to the placeholder.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
        }
    }

    /**
     * FIT_CENTER shows the whole original photo uncropped. The click listener replaces any crop or
     * preview listener on photoImageView with a request to view the photo.
     */
    fun showFixedImageThumbnail(orderItem: OrderItem, photoListener: PhotoListener) {
        photoImageView.visibility = View.VISIBLE
        photoShadowImageView.visibility = View.INVISIBLE
        photoImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        GlideApp.with(itemView.context).load(orderItem.originalPhoto.uri).into(photoImageView)
        photoImageView.setOnClickListener {
            photoListener.viewPhoto(orderItem)
        }
    }

    /**
     * Returns without changing anything if ProductUtils finds no suitable frame image or that
     * image has no frame geometry. photoImageView stays invisible until the frame is laid out and
     * the photo is positioned in its window.
     */
    fun showThumbnailWithFrame(product: Product, uri: Uri, orderItem: OrderItem) {
        val photo = orderItem.photo
        val productImage = ProductUtils.getSuitableFrame(photo, product) ?: return
        val productFrame = productImage.productImageFrame ?: return

        photoImageView.visibility = View.INVISIBLE
        photoShadowImageView.scaleType = ImageView.ScaleType.FIT_CENTER

        setFrameSize(productFrame)
        GlideApp.with(itemView.context).load(productImage.url).into(frameImageView)

        // Posting waits for the frame view's new ratio to take effect, so its width and height are
        // final when the window margins are computed.
        frameImageView.post { setThumbnailImageViewWindowAndDisplay(uri, productFrame, product) }
    }

    /**
     * Scales the frame's window from frame-asset pixels to on-screen pixels and uses the distances
     * to each edge as photoImageView margins.
     */
    private fun setThumbnailImageViewWindowAndDisplay(uri: Uri, productFrame: ProductImageFrame, product: Product) {
        val ivFrame = frameImageView
        val differenceInWidth = ivFrame.width.toDouble() / productFrame.width
        val differenceInHeight = ivFrame.height.toDouble() / productFrame.height

        val window = productFrame.window

        // Example: a 1000x1200 frame shown at 250x300 scales by 0.25 on each axis. A window at
        // x=100, y=150, 800x900 then gives margins 25 left, 37 top, 25 right and 37 bottom after
        // truncation.
        val startMarginPadding = window.x * differenceInWidth
        val topMarginPadding = window.y * differenceInHeight
        val endMarginPadding = (productFrame.width - window.x - window.width) * differenceInWidth
        val bottomMarginPadding = (productFrame.height - window.y - window.height) * differenceInHeight

        val imageView = photoImageView
        val imageViewLayoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams

        imageViewLayoutParams.leftMargin = startMarginPadding.toInt()
        imageViewLayoutParams.topMargin = topMarginPadding.toInt()
        imageViewLayoutParams.rightMargin = endMarginPadding.toInt()
        imageViewLayoutParams.bottomMargin = bottomMarginPadding.toInt()
        imageView.layoutParams = imageViewLayoutParams

        // Posting lets the new margins be laid out first, because showThumbnail sizes its load
        // from the view's measured dimensions. Passing no matrix selects the plain centre-crop
        // path.
        imageView.post { showNormalThumbnail(uri, product, false) }
    }

    /**
     * Resets the inner layout's constraints and sets the frame view's aspect ratio to the frame
     * asset's width:height, for example "W, 1000:1200". The leading W tells ConstraintLayout to
     * derive the width from the height.
     */
    private fun setFrameSize(frame: ProductImageFrame) {
        val horizontalConstraintSet = ConstraintSet()
        horizontalConstraintSet.clone(itemView.context, R.layout.item_photo_new_inner)

        val productWidth = frame.width
        val productHeight = frame.height
        horizontalConstraintSet.setDimensionRatio(R.id.ivFrame, "W, $productWidth:$productHeight")
        horizontalConstraintSet.applyTo(constraintLayout)
    }

    /**
     * Ends any delayed transition still running on the layout, such as the one setViewSize starts,
     * so the warning shows at once instead of being animated in mid-transition.
     */
    fun showResolutionWarningMessage() {
        TransitionManager.endTransitions(constraintLayout)
        warningTextView.setText(R.string.low_res_alert)
        TooltipCompat.setTooltipText(warningTextView, itemView.context.getString(R.string.resolution_too_low_warning))
        warningTextView.isVisible = true
    }

    fun hideWarning() {
        warningTextView.isGone = true
    }

    /**
     * Gives both photo views the aspect ratio the print will have. Product order items use the
     * photo's own dimensions, for example a 1200x1800 photo gives "W, 1200:1800". Other items get
     * the product's ratio in the chosen orientation.
     */
    fun setViewSize(orderItem: OrderItem, product: Product) {
        val productRatioAsString: String
        if (!orderItem.isProductOrderItem) {
            val imageSizeCalculator = ImageSizeCalculator()
            val photo = imageSizeCalculator.getPhotoFromOrderItem(orderItem, product)
            val lineItem = OrderHelper.gatherLineItem(orderItem, product)

            // Priority: the line item's explicit orientation; then, for square photos, vertical
            // only when taller than wide; otherwise vertical whenever the photo is not landscape.
            val isVertical = when {
                lineItem?.isVertical != null -> lineItem.isVertical!!
                imageSizeCalculator.isSquarePhoto(photo) -> photo.height > photo.width
                else -> !imageSizeCalculator.isLandscapePhoto(photo)
            }

            productRatioAsString = imageSizeCalculator.getProductRatioAsString(product, isVertical)
        } else {
            productRatioAsString = "W, ${orderItem.photo.width}:${orderItem.photo.height}"
        }
        val verticalConstraintSet = ConstraintSet()
        verticalConstraintSet.clone(itemView.context, R.layout.item_photo_new_inner)
        verticalConstraintSet.setDimensionRatio(R.id.ivPhoto, productRatioAsString)
        verticalConstraintSet.setDimensionRatio(R.id.ivPhotoShadow, productRatioAsString)
        // Begins the transition before applyTo, so the ratio change animates rather than jumping.
        TransitionManager.beginDelayedTransition(constraintLayout)
        verticalConstraintSet.applyTo(constraintLayout)
    }

    /**
     * The crop icon and tap-to-edit appear only when the remote setting does not switch cropping
     * off and the photo does not come from API_PHOTO. Otherwise cropping is explicitly disabled,
     * which also clears earlier listeners.
     */
    fun enableCropping(orderItem: OrderItem, product: Product, photoListener: PhotoListener) {
        if (!FirebaseSettings.isCroppingOff(itemView.context) && orderItem.originalPhoto.sourceTypeEnum != SourceTypeEnum.API_PHOTO) {
            cropIconImageView.visibility = View.VISIBLE

            val onCropIconClickedListener = View.OnClickListener {
                // The line item is looked up, or created if missing, at tap time. editPhoto
                // receives its index within orderItem.lineItems.
                var lineItem = OrderHelper.gatherLineItem(orderItem, product)
                if (lineItem == null) {
                    lineItem = OrderHelper.addNewLineItem(orderItem, product)
                }

                photoListener.editPhoto(orderItem, orderItem.lineItems.indexOf(lineItem))
            }

            photoImageView.setOnClickListener(onCropIconClickedListener)
            photoShadowImageView.setOnClickListener(onCropIconClickedListener)
        } else {
            disableCropping()
        }
    }

    fun disableCropping() {
        cropIconImageView.visibility = View.GONE
        photoImageView.setOnClickListener(null)
        photoShadowImageView.setOnClickListener(null)
    }

    /**
     * Only photoImageView opens the zoomed cart. The extra carries bindingAdapterPosition read at
     * tap time, which is RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
     */
    fun enablePreview() {
        previewIconImageView.isVisible = true
        photoImageView.setOnClickListener {
            val goToZoomedCart = Intent(photoImageView.context, ZoomedCartActivity::class.java)
            // FLAG_ACTIVITY_NO_HISTORY keeps the zoomed cart off the back stack once the user
            // leaves it.
            goToZoomedCart.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            goToZoomedCart.putExtra("com.galvaren.fotofirst.imagelocation", bindingAdapterPosition)
            photoImageView.context.startActivity(goToZoomedCart)
        }
    }

    /**
     * Clears the listeners on both photo views, which also removes any crop listener installed by
     * enableCropping.
     */
    fun disablePreview() {
        previewIconImageView.isGone = true
        photoImageView.setOnClickListener(null)
        photoShadowImageView.setOnClickListener(null)
    }

    /**
     * Drops the image shown by the shadow view, which the thumbnail methods use when
     * useShadowImageView is true.
     */
    fun resetCanvasThumbnail() {
        photoShadowImageView.setImageDrawable(null)
    }

    fun resetThumbnail() {
        photoImageView.setImageDrawable(null)
    }

    /**
     * Clears the frame artwork loaded by showThumbnailWithFrame.
     */
    fun resetFrame() {
        frameImageView.setImageDrawable(null)
    }
}
