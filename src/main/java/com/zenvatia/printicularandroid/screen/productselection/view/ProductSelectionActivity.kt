/*
 * Shows one item of the shared static order, lets the user pick a product size for it, and redraws
 * the photo preview to suit that product. onCreate reads the item's position from the launching
 * intent, and initView builds the product list and the size adapter. The adapter calls back into
 * onSizeSelected, which records the choice and runs determineImageSettingProcess. That method
 * picks a branch by item type and product: it sizes the preview with a ConstraintSet, clears or
 * loads the image views, and turns the preview and crop icons on or off along with their click
 * listeners. A tap on the photo then goes through editPhoto to a template, framing or crop screen,
 * chosen by product; every path reads and changes sPrinticularOrder and the orderItem field.
 */
package com.zenvatia.printicularandroid.screen.productselection.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivityProductSelectionBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.BaseActivity
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.choosesize.PhotoListener
import com.zenvatia.printicularandroid.screen.choosesize.newproductpicker.NewSizeRvAdapter
import com.zenvatia.printicularandroid.screen.choosesize.newproductpicker.SizeSelectionListener
import com.zenvatia.printicularandroid.screen.cropping.CropActivity
import com.zenvatia.printicularandroid.screen.croppingframe.CroppingFrameActivity
import com.zenvatia.printicularandroid.screen.productselection.ProductSelectionContract
import com.zenvatia.printicularandroid.screen.templates.cards.view.CardTemplateActivity
import com.zenvatia.printicularandroid.screen.templates.templateUrl
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity
import com.zenvatia.printicularandroid.ui.shadowimageview.ShadowImageView
import com.zenvatia.printicularandroid.util.FirebaseSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.isCanvas

/**
 * Acts as the contract's view and also as both listeners handed to the size adapter, so size taps
 * and photo actions from the list land in this class.
 */
class ProductSelectionActivity : DynamicLinkActivity(), ProductSelectionContract.ProductSelectionView, PhotoListener,
    SizeSelectionListener {

    private lateinit var sizeRecyclerView: RecyclerView
    private lateinit var previewIconImageView: ImageView
    private lateinit var cropIconImageView: ImageView
    private lateinit var photoImageView: ImageView
    private lateinit var photoShadowImageView: ShadowImageView
    private lateinit var photoFrameImageView: ImageView
    private lateinit var constraintLayout: ConstraintLayout
    /**
     * The item being edited, looked up by position in onCreate; the view methods below read this
     * field, so it must be set before initView runs.
     */
    private lateinit var orderItem: OrderItem

    private lateinit var binding: ActivityProductSelectionBinding

    /**
     * Filled only by onSizeSelected; initView reads it first when choosing which product to pass
     * to the adapter as current.
     */
    var selectedProductMap: HashMap<OrderItem, Product> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The -1 default marks a missing extra, and any position past the end of the current list
        // also closes the screen before anything is drawn; with 3 items, position 3 finishes at
        // once.
        val orderItemPosition = intent.getIntExtra(ORDER_ITEM_POSITION, -1)
        if (orderItemPosition == -1 || orderItemPosition >= sPrinticularOrder.orderItems.size) {
            finish()
            return
        }
        orderItem = sPrinticularOrder.orderItems[orderItemPosition]
        initView()
        // The first render uses the product of the first line item, so the item is expected to
        // hold at least one line item here.
        determineImageSettingProcess(orderItem, orderItem.lineItems[0].product)
    }

    private fun initView() {
        val toolbar = binding.layoutToolbar.toolbar
        photoImageView = binding.imageViewPhoto
        photoShadowImageView = binding.imageViewShadow
        photoFrameImageView = binding.imageViewFrame
        sizeRecyclerView = binding.recyclerViewSize
        cropIconImageView = binding.ivCropIcon
        previewIconImageView = binding.ivPreviewIcon
        constraintLayout = binding.constraintLayoutProductSelection
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val products: MutableList<Product> =
            PrintServiceUtils.getProducts(this, sPrinticularOrder)
        // Runs before the sweep below, so any item still left without line items after this
        // utility has run is dropped from the order.
        ProductUtils.addProductToOrderItemIfNeeded(
            sPrinticularOrder, products,
            FirebaseSettings.enableDesignerPrintProductSetting(this)
        )

        // Items are gathered first and removed afterwards, because removing from orderItems while
        // iterating it would throw ConcurrentModificationException.
        val itemsToRemove = ArrayList<OrderItem>()
        for (orderItem in BaseActivity.sPrinticularOrder.orderItems) {
            if (orderItem.lineItems == null || orderItem.lineItems.isEmpty()) {
                itemsToRemove.add(orderItem)
            }
        }
        if (itemsToRemove.isNotEmpty()) {
            BaseActivity.sPrinticularOrder.orderItems.removeAll(itemsToRemove)
        }

        // Get currentProduct for initially selected OrderItem
        var currentProduct = selectedProductMap[orderItem]
        // Falls back in order from the recorded selection, to the first line item's product, to
        // the first product of the service's list.
        if (currentProduct == null) currentProduct = orderItem.lineItems[0].product
        if (currentProduct == null) currentProduct = products[0]

        (sizeRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // This activity is passed both as PhotoListener and as SizeSelectionListener, so the
        // adapter's size taps reach onSizeSelected and its photo actions reach editPhoto,
        // viewPhoto and confirmPhotoRemove.
        sizeRecyclerView.adapter = NewSizeRvAdapter(
            sPrinticularOrder.printService,
            orderItem,
            true,
            FirebaseSettings.enableDesignerPrintProductSetting(this),
            products,
            sPrinticularOrder.printService.printQuantityLimitPerLineItem,
            this,  // PhotoListener
            this,  // SizeSelectionListener

            currentProduct,
            mTracker
        )
    }


    /**
     * CENTER_CROP fills the whole view and trims whatever overflows the ratio set by
     * setImageViewDimensions.
     */
    override fun setMainImage(resource: Int) {
        photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideApp.with(this)
            .load(resource)
            .into(photoImageView)
        photoImageView.visibility = View.VISIBLE
    }

    override fun setMainImage(resource: Uri) {
        photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideApp.with(this)
            .load(resource)
            .into(photoImageView)
        photoImageView.visibility = View.VISIBLE
    }

    /**
     * Unlike setMainImage, fitCenter shows the whole original photo; a tap opens the zoomed cart
     * at this item's index, and NO_HISTORY keeps that screen out of the back stack.
     */
    override fun setFixedImage(orderItem: OrderItem) {
        GlideApp.with(this)
            .load(orderItem.originalPhoto.uri)
            .fitCenter()
            .into(photoImageView)
        photoImageView.setOnClickListener {
            val cartIntent = Intent(this, ZoomedCartActivity::class.java)
            cartIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            cartIntent.putExtra(
                "com.galvaren.fotofirst.imagelocation",
                sPrinticularOrder.orderItems.indexOf(orderItem)
            )
            startActivity(cartIntent)
        }
    }

    override fun setCanvasThumbnail(product: Product) {
        // Posting defers the load until after layout, so the frame view's measured width and
        // height are set when Glide is asked to size the bitmap to them.
        photoShadowImageView.post {
            GlideApp.with(this)
                .asBitmap()
                .load(orderItem.photo.uri)
                .override(photoFrameImageView.measuredWidth, photoFrameImageView.measuredHeight)
                .centerCrop()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The ratio maps product pixels, wraps included, onto bitmap pixels, and
                        // the wrap is trimmed from each edge; a 400x600 bitmap for a product 3000
                        // px high with a 150 px wrap gives ratio 0.2, so 30 px per side, leaving
                        // 340x540 from offset (30,30).
                        val ratio: Double = resource.height.toDouble() / product.pixelHeightWithWraps
                        val frameWrapPx = (product.wrap * ratio).toInt()
                        val croppedBitmap = Bitmap.createBitmap(
                            resource,
                            frameWrapPx,
                            frameWrapPx,
                            resource.width - 2 * frameWrapPx,
                            resource.height - 2 * frameWrapPx
                        )
                        // FIT_CENTER shows the whole trimmed bitmap inside the shadow view.
                        photoShadowImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        photoShadowImageView.setImageBitmap(croppedBitmap)
                    }

                    // Glide may reuse or recycle the bitmap once the load is cleared, so the view
                    // must stop drawing it here.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        photoShadowImageView.setImageDrawable(placeholder, false)
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        photoShadowImageView.setImageDrawable(placeholder, false)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        photoShadowImageView.setImageDrawable(errorDrawable, false)
                    }
                })
        }
    }

    /**
     * Nothing changes when no photo can be found for the item and product. The branches are tested
     * in order, so a product order item that is also a canvas takes the first branch. In the
     * canvas and framed branches the trimmed bitmap goes into the shadow view, while in the last
     * two the photo goes into the main view.
     */
    override fun determineImageSettingProcess(orderItem: OrderItem, product: Product) {
        val photo: Photo? = ImageSizeCalculator().getPhotoFromOrderItem(orderItem, product)

        if (photo != null) {
            when {
                orderItem.isProductOrderItem -> {
                    setImageViewDimensions(orderItem, product)
                    resetFrame()
                    resetCanvasThumbnail()
                    disableCropping()
                    enableCropping(product)
                }
                product.isCanvas() -> {
                    setImageViewDimensions(orderItem, product)
                    resetFrame()
                    resetThumbnail()
                    setCanvasThumbnail(product)
                    disablePreview()
                    enableCropping(product)
                }
                // This branch neither recomputes the dimension ratio nor clears the frame or main
                // image, so those keep whatever the previous selection left.
                product.isWithFrame() -> {
                    resetCanvasThumbnail()
                    setCanvasThumbnail(product)
                    disablePreview()
                    enableCropping(product)
                }
                // Designer prints get preview instead of cropping; enableCropping would turn
                // cropping off for them in any case.
                orderItem.isDesignerPrint -> {
                    setImageViewDimensions(orderItem, product)
                    resetFrame()
                    resetCanvasThumbnail()
                    setMainImage(photo.uri)
                    disableCropping()
                    enablePreview()
                }
                else -> {
                    setImageViewDimensions(orderItem, product)
                    resetFrame()
                    resetCanvasThumbnail()
                    setMainImage(photo.uri)
                    disablePreview()
                    enableCropping(product)
                }
            }
        }
    }


    /**
     * Product order items take their ratio straight from the photo, as "W, width:height" in
     * ConstraintLayout's dimension-ratio format; the W prefix tells the layout which side to
     * derive from the ratio.
     */
    override fun setImageViewDimensions(orderItem: OrderItem, product: Product) {
        val productRatioString: String = if (orderItem.isProductOrderItem) {
            ("W, ${orderItem.photo.width}:${orderItem.photo.height}")
        } else {
            val imageSizeCalculator = ImageSizeCalculator()
            val photoRatioFlat: Photo? = imageSizeCalculator.getPhotoFromOrderItem(orderItem, product)
            val lineItem = OrderHelper.gatherLineItem(orderItem, product)

            // An existing line item's orientation wins. Otherwise a square photo follows the
            // product, so one 1200 px wide and 1800 px high with wraps counts as vertical; any
            // other photo counts as vertical unless it is landscape.
            val isVertical = lineItem?.isVertical ?: if (imageSizeCalculator.isSquarePhoto(photoRatioFlat)) {
                product.pixelHeightWithWraps > product.pixelWidthWithWraps
            } else {
                !imageSizeCalculator.isLandscapePhoto(photoRatioFlat)
            }
            imageSizeCalculator.getProductRatioAsString(
                product,
                isVertical
            )
        }

        // Cloning from the layout resource on every call starts from the XML constraints rather
        // than stacking on earlier changes, and beginDelayedTransition must come before applyTo
        // for the resize to be animated.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this, R.layout.activity_product_selection)
        constraintSet.setDimensionRatio(R.id.image_view_photo, productRatioString)
        constraintSet.setDimensionRatio(R.id.image_view_shadow, productRatioString)
        TransitionManager.beginDelayedTransition(constraintLayout)
        constraintSet.applyTo(constraintLayout)
    }

    override fun resetFrame() {
        photoFrameImageView.setImageDrawable(null)
    }

    override fun resetThumbnail() {
        photoImageView.setImageDrawable(null)
    }

    override fun resetCanvasThumbnail() {
        photoShadowImageView.setImageDrawable(null)
    }

    /**
     * Only the icon opens the zoomed view; the photo's own click listener is left as it is.
     */
    override fun enablePreview() {
        previewIconImageView.visibility = View.VISIBLE
        previewIconImageView.setOnClickListener { goToZoomActivity(orderItem) }
    }

    /**
     * This also clears the photo's click listener, which is why each branch calls enableCropping
     * after disablePreview: it sets the listener again.
     */
    override fun disablePreview() {
        previewIconImageView.visibility = View.GONE
        photoImageView.setOnClickListener(null)
    }

    /**
     * Cropping is off when the remote setting says so or the item is a designer print. Otherwise a
     * tap finds the line item for this product, adds one if none exists, and edits it at its
     * index.
     */
    override fun enableCropping(product: Product) {
        if (FirebaseSettings.isCroppingOff(this) || orderItem.isDesignerPrint) {
            disableCropping()
        } else {
            cropIconImageView.visibility = View.VISIBLE
            photoImageView.setOnClickListener {
                var lineItem = OrderHelper.gatherLineItem(orderItem, product)
                if (lineItem == null) {
                    lineItem = OrderHelper.addNewLineItem(orderItem, product)
                }
                val lineItemPosition = orderItem.lineItems.indexOf(lineItem)
                editPhoto(orderItem, lineItemPosition)
            }
        }
    }

    override fun disableCropping() {
        cropIconImageView.visibility = View.GONE
        photoImageView.setOnClickListener(null)
    }

    /**
     * On confirmation the item is removed only if it is still in the order (indexOf gives -1
     * otherwise) and the screen goes back; checkCart then sends the user to add photos if the
     * order is now empty.
     */
    override fun confirmPhotoRemove(orderItem: OrderItem) {
        MaterialDialog.Builder(this)
            .title(R.string.qty_zero_dialog_title)
            .content(R.string.qty_zero_dialog_msg)
            .positiveText(R.string.btn_yes)
            .negativeText(R.string.btn_no)
            .onPositive { _, _ ->
                val position = sPrinticularOrder.orderItems.indexOf(orderItem)
                if (position >= 0) {
                    sPrinticularOrder.orderItems.removeAt(position)
                    onBackPressed()
                }
                checkCart()
            }
            .build()
            .show()
    }

    /**
     * Returns false and leaves for the add-photos screen when the order holds no items, otherwise
     * true.
     */
    private fun checkCart(): Boolean {
        if (sPrinticularOrder.orderItems.size <= 0) {
            goToAddPhotosActivity()
            return false
        }
        return true
    }

    /**
     * finish drops this screen, so going back from add-photos does not return to an item that no
     * longer exists.
     */
    private fun goToAddPhotosActivity() {
        val addPhotosIntent = Intent(this, AddPhotosActivity::class.java)
        startActivity(addPhotosIntent)
        finish()
    }


    /**
     * Routing: cards whose print service has a template URL go to the template screen, framed
     * products go to the framing screen, and every other product goes to the plain crop screen.
     */
    override fun editPhoto(orderItem: OrderItem, lineItemPosition: Int) {
        val product = orderItem.lineItems[lineItemPosition].product
        if (shouldGoToTemplateActivity(product)) {
            goToCardTemplateActivity(orderItem, lineItemPosition)
        } else {
            val product = orderItem.lineItems[lineItemPosition].product
            if (shouldGoToCroppingFrameActivity(product)) {
                goToCroppingFrameActivity(orderItem, lineItemPosition)
            } else {
                goToCropActivity(orderItem, lineItemPosition)
            }
        }
    }

    override fun viewPhoto(orderItem: OrderItem) {
        goToZoomActivity(orderItem)
    }

    override fun onShowMoreSelected(orderItem: OrderItem, viewPairs: Map<String, View>) {
    }

    /**
     * Designer prints are skipped; for a card with a template URL the template screen opens on the
     * first line item whose product equals the one just added.
     */
    override fun onProductAdded(orderItem: OrderItem, addedProduct: Product) {
        if (!orderItem.isDesignerPrint) {
            if (shouldGoToTemplateActivity(addedProduct)) {
                val lineItem =
                    orderItem.lineItems.firstOrNull { it.product == addedProduct }
                val lineItemPosition: Int = orderItem.lineItems.indexOf(lineItem)
                goToCardTemplateActivity(orderItem, lineItemPosition)
            }
        }
    }

    /**
     * For designer prints, the original photo is swapped to the related photo whose ratio matches
     * the new product's ratio. If no related photo matches, it stays as it was. If the photo has
     * no related photos, the method returns before recording the selection.
     */
    override fun onSizeSelected(product: Product) {
        if (orderItem.isDesignerPrint) {
            val photo: Photo? = orderItem.photo
            val designerPrintPhoto = photo as? DesignerPrintsPhoto
            val productRatio = product.productRatio
            // The return also triggers when the photo is not a DesignerPrintsPhoto, since the safe
            // cast then yields null; the selection is then neither recorded nor drawn.
            val relatedPhotos = designerPrintPhoto?.relatedPhotos ?: return
            relatedPhotos.firstOrNull { relatedPhoto ->
                productRatio == relatedPhoto.photoRatio
            }?.apply {
                orderItem.originalPhoto = this
            }
        }

        // The choice is recorded before the redraw, and the redraw uses the possibly swapped
        // photo.
        selectedProductMap[orderItem] = product
        determineImageSettingProcess(orderItem, product)
    }

    private fun shouldGoToTemplateActivity(product: Product): Boolean {
        // The category match ignores case, so "Card" and "CARD" also count; a template URL on the
        // print service is required as well.
        val isCard: Boolean = "card".equals(product.categoryName, true)
        return isCard && sPrinticularOrder.printService.templateUrl != null
    }

    /**
     * The receiving screen gets both the item's index in the order and the line item's index, and
     * the tracker logs the move.
     */
    private fun goToCardTemplateActivity(orderItem: OrderItem, lineItemPosition: Int) {
        val position = sPrinticularOrder.orderItems.indexOf(orderItem)
        val intent = Intent(this, CardTemplateActivity::class.java)
        intent.putExtra(ORDER_ITEM_POSITION, position)
        intent.putExtra("com.galvaren.fotofirst.lineItemPosition", lineItemPosition)
        startActivityForResult(intent, 32)
        mTracker.logEvent("Tracking", "go_to_template_screen", null, null)
    }

    private fun goToZoomActivity(orderItem: OrderItem) {
        val cartIntent = Intent(this, ZoomedCartActivity::class.java)
        cartIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        cartIntent.putExtra(
            "com.galvaren.fotofirst.imagelocation",
            sPrinticularOrder.orderItems.indexOf(orderItem)
        )
        startActivity(cartIntent)
    }

    private fun shouldGoToCroppingFrameActivity(product: Product): Boolean {
        return product.isWithFrame()
    }

    private fun goToCroppingFrameActivity(orderItem: OrderItem, lineItemPosition: Int) {
        val position = sPrinticularOrder.orderItems.indexOf(orderItem)
        val intent = Intent(this, CroppingFrameActivity::class.java)
        intent.putExtra(ORDER_ITEM_POSITION, position)
        intent.putExtra("com.galvaren.fotofirst.lineItemPosition", lineItemPosition)
        startActivityForResult(intent, 32)
        mTracker.logEvent("Tracking", "go_to_template_screen", null, null)
    }

    /**
     * Uses a different request code from the template and framing screens.
     */
    private fun goToCropActivity(orderItem: OrderItem, lineItemPosition: Int) {
        val position = sPrinticularOrder.orderItems.indexOf(orderItem)
        val intent = Intent(this, CropActivity::class.java)
        intent.putExtra(ORDER_ITEM_POSITION, position)
        intent.putExtra("com.galvaren.fotofirst.lineItemPosition", lineItemPosition)
        startActivityForResult(intent, 25)
        mTracker.logEvent("Tracking", "go_to_cropping_screen", null, null)
    }

    /**
     * The name under which this screen is reported to analytics.
     */
    override fun getAnalyticsName(): String {
        return "ProductSelectionActivity"
    }

    companion object {
        const val KEY_ACTION_BAR = "action_bar"
        const val KEY_MAIN_IMAGE = "main_image"
        const val KEY_FRAME_IMAGE = "frame_image"
        const val KEY_PRODUCT_LIST = "product_list"
        const val KEY_CROP_ICON = "crop_icon"
        const val KEY_PREVIEW_ICON = "preview_icon"
        const val KEY_SHADOW_IMAGE = "shadow_image"
        const val KEY_WARNING = "warning"
        /**
         * The same extra key is read in onCreate and written when starting the edit screens, so
         * callers and those screens must use this constant to pass the item position.
         */
        const val ORDER_ITEM_POSITION = "com.galvaren.fotofirst.orderItemPosition"
    }
}
