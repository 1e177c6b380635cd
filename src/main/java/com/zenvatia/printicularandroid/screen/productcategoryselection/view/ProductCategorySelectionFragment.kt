/*
 * Screen where the user picks a product from one category for an existing order item, previews
 * their photo in that product's frame or canvas shape, pans and rotates it, sets the quantity and
 * adds it to the cart. It implements the View side of the contract, so the presenter can drive it
 * through calls such as setViewSize, setImageFrame, setImage and the overlay and frame toggles.
 * ListPresenter feeds the product list, and a selection there goes back to the presenter. Gestures
 * on the photo are handled by ImageViewManipulationListener, whose matrix is reset whenever the
 * photo or its container changes. When saving a thumbnail, the matrix and sizes go to the
 * presenter and a JPEG capture of the photo view is written to internal storage.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.galvaren.printicularsdk.model.jsonapi.ProductImage
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentProductCategoryBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.screen.cropping.CanvasOverlayView
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract
import com.zenvatia.printicularandroid.screen.productcategoryselection.presenter.ListPresenter
import com.zenvatia.printicularandroid.screen.productcategoryselection.presenter.Presenter
import com.zenvatia.printicularandroid.screen.templates.toBitmap
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.FileUtil
import com.zenvatia.printicularandroid.util.GeneralUtils

class ProductCategorySelectionFragment : Fragment(), ProductCategorySelectionContract.View {

    /**
     * Null until setCallbacks is called, and finishView does nothing while it is null.
     */
    private var callback: CreativeControllerFragmentCallbacks? = null

    /**
     * Stays uninitialised when initPresenter returns early, so every lifecycle method checks
     * isInitialized before using it.
     */
    private lateinit var presenter: ProductCategorySelectionContract.Presenter
    private lateinit var listPresenter: ProductCategorySelectionContract.ListPresenter

    private lateinit var binding: FragmentProductCategoryBinding
    private lateinit var layout: ConstraintLayout
    private lateinit var titleTextView: TextView
    private lateinit var frameImageView: ImageView
    internal lateinit var photoImageView: ImageView
    private lateinit var overlayCanvas: CanvasOverlayView
    private lateinit var minusButton: ImageButton
    private lateinit var addButton: ImageButton
    private lateinit var quantityTextView: TextView
    private lateinit var resetButton: TextView
    private lateinit var rotateButton: TextView
    private lateinit var recyclerTitleTextView: TextView
    private lateinit var productRecyclerView: RecyclerView
    private lateinit var saveButton: Button

    /**
     * Holds the pan, zoom and rotation state applied to photoImageView, and is fed that view's
     * touch events.
     */
    private lateinit var imageViewManipulationListener: ImageViewManipulationListener

    companion object {
        private const val PRODUCT_CATEGORY_ID = "product_category_id"
        private const val ORDER_ITEM_POSITION = "order_item_position"

        /**
         * Both values are stored as ints in the arguments bundle and read back in initPresenter.
         */
        fun newInstance(orderItemPosition: Int, productCategoryId: Int): ProductCategorySelectionFragment {
            val fragment = ProductCategorySelectionFragment()
            val bundle = Bundle()
            bundle.putInt(ORDER_ITEM_POSITION, orderItemPosition)
            bundle.putInt(PRODUCT_CATEGORY_ID, productCategoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's own layoutInflater property rather than the inflater
        // parameter.
        binding = FragmentProductCategoryBinding.inflate(layoutInflater, container, false)
        initPresenter()
        // Without a presenter, the bare root is returned: the view fields stay unassigned and no
        // click or touch listeners are attached.
        if (!::presenter.isInitialized) return binding.root
        initView()
        // onResume subscribes again, so on first display subscribe runs twice before any
        // unsubscribe.
        presenter.subscribe(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!::presenter.isInitialized) return
        // Pairs with the unsubscribe in onPause, then updateView pushes the current state back
        // onto the views.
        presenter.subscribe(this)
        presenter.updateView()
    }

    override fun onPause() {
        super.onPause()
        if (!::presenter.isInitialized) return
        presenter.unsubscribe()
    }

    override fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        this.callback = callbacksCreativeController
    }

    fun initView() {
        layout = binding.constraintLayout
        titleTextView = binding.textViewTitle
        frameImageView = binding.ivFrame
        photoImageView = binding.ivPhoto
        overlayCanvas = binding.canvasOverlay
        minusButton = binding.ibMinus
        addButton = binding.ibPlus
        quantityTextView = binding.tvQuantity
        resetButton = binding.btnReset
        rotateButton = binding.btnRotate
        recyclerTitleTextView = binding.textViewProductSelectionTitle
        productRecyclerView = binding.recyclerViewProductSelection
        saveButton = binding.buttonPositive

        minusButton.setOnClickListener { presenter.decrementQuantity() }
        addButton.setOnClickListener { presenter.incrementQuantity() }
        resetButton.setOnClickListener { resetImage() }
        rotateButton.setOnClickListener { rotateImage() }
        // The constructor arguments are passed as they stand; gestures are attached on the next
        // line but one.
        imageViewManipulationListener = ImageViewManipulationListener(false, null, null, null)
        saveButton.setOnClickListener { presenter.addToCart() }
        photoImageView.setOnTouchListener(imageViewManipulationListener)

        // An identity Matrix gives the photo an untransformed starting state.
        imageViewManipulationListener.load(photoImageView, Matrix())
    }

    fun initPresenter() {
        // Returns early if there is no order, arguments or matching category, which leaves
        // presenter uninitialised; the lifecycle callbacks then skip initView and subscribe.
        val printicularOrder = PrinticularApplication.getPrinticularOrder() ?: return
        // Bundle.getInt returns 0 for a missing key, so this return only fires when arguments
        // itself is null.
        val orderItemIndex = arguments?.getInt(ORDER_ITEM_POSITION) ?: return
        val productCategoryId = arguments?.getInt(PRODUCT_CATEGORY_ID) ?: return

        // Indexes the list directly, so a position outside orderItems throws instead of returning.
        val orderItem = printicularOrder.orderItems[orderItemIndex]

        var sameProductCategoryObject: ProductCategory? = null
        // Compares ids as strings, so a category id of 12 matches "12". The loop does not break,
        // so the last matching product's category is kept.
        for (product in printicularOrder.printService.products) {
            if (product.category != null && product.category.id == productCategoryId.toString()) {
                sameProductCategoryObject = product.category
            }
        }
        if (sameProductCategoryObject == null) return

        presenter = Presenter(orderItem, sameProductCategoryObject, printicularOrder)
        val currentCountry = GeneralUtils.getCurrentCountry(requireContext())
        // The listener updates the presenter, redraws the whole list to refresh the highlighted
        // row, then scrolls to the chosen product's index in presenter.getProducts().
        listPresenter = ListPresenter(presenter.getProducts(), currentCountry, printicularOrder.printService, object : OnProductSelectedListener {
            override fun onProductSelected(product: Product) {
                onProductChange(product)
                productRecyclerView.adapter?.notifyDataSetChanged()
                val productIndex = presenter.getProducts().indexOf(product)
                productRecyclerView.smoothScrollToPosition(productIndex)
            }
        })
    }

    override fun updateQuantityTextView(quantity: Int) {
        quantityTextView.text = quantity.toString()
    }

    /**
     * Orients the product to match the photo. For example, a 1800x1200 product with a portrait
     * photo gives width 1200 and height 1800, so the ratio is "W, 1200:1800". The same ratio goes
     * to both the photo and frame views.
     */
    override fun setViewSize(product: Product, isPhotoPortrait: Boolean) {
        var width: Int
        var height: Int
        if (isPhotoPortrait) {
            width = Math.min(product.pixelWidthWithWraps, product.pixelHeightWithWraps)
            height = Math.max(product.pixelWidthWithWraps, product.pixelHeightWithWraps)
        } else {
            width = Math.max(product.pixelWidthWithWraps, product.pixelHeightWithWraps)
            height = Math.min(product.pixelWidthWithWraps, product.pixelHeightWithWraps)
        }
        val viewRatio = "W, $width:$height"
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(photoImageView.id, viewRatio)
        constraintSet.setDimensionRatio(frameImageView.id, viewRatio)
        constraintSet.applyTo(layout)
    }

    /**
     * Does nothing if the image has no frame. The post lets the new ratios lay out before
     * setPhotoSizeRelativeToFrame reads frameImageView's measured size.
     */
    override fun setImageFrame(productImage: ProductImage) {
        val frame = productImage.productImageFrame ?: return
        setFrameSize(frame)
        frameImageView.post {
            setPhotoSizeRelativeToFrame(frame)
            GlideApp.with(frameImageView).load(productImage.url).into(frameImageView)
        }
    }

    override fun setImage(photo: Photo) {
        // The first post waits for layout. The inner post sets the drawable on the UI thread, then
        // resetImage clears any earlier pan or rotation for the new picture.
        photoImageView.post {
            val imageLoader = GlideApp.with(photoImageView).load(photo.uri)
            imageLoader.into(object : DrawableImageViewTarget(photoImageView) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    photoImageView.post {
                        photoImageView.setImageDrawable(resource)
                        resetImage()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    photoImageView.setImageDrawable(placeholder)
                }
            })
        }
    }

    override fun setUpProductSelector() {
        // The adapter is created once, and later calls keep the existing one and its state.
        if (productRecyclerView.adapter == null) {
            val adapter = ProductAdapter(listPresenter)
            productRecyclerView.adapter = adapter
        }
    }

    override fun showProductCategoryInformation(productCategory: ProductCategory) {
        titleTextView.text = productCategory.displayName
        recyclerTitleTextView.text = getString(R.string.product_selection_title, productCategory.displayName)
    }

    override fun onProductChange(product: Product) {
        presenter.setSelectedProduct(product)
        presenter.updateView()
    }

    /**
     * Reads the 9 values of the photo's current image matrix along with the drawable's intrinsic
     * size and the view's on-screen size, so the presenter can map the on-screen crop back to the
     * source image.
     */
    override fun saveThumbnail(lineItem: LineItem) {
        val matrixValues = FloatArray(9)
        photoImageView.imageMatrix.getValues(matrixValues)
        // With no drawable loaded, neither the SVG assignment nor the capture happens.
        val bitmap = photoImageView.drawable ?: return
        val originalWidth = bitmap.intrinsicWidth
        val originalHeight = bitmap.intrinsicHeight

        val imageViewWidth = photoImageView.width
        val imageViewHeight = photoImageView.height

        presenter.assignSvgToLineItem(lineItem, matrixValues, originalWidth, originalHeight, imageViewWidth, imageViewHeight)

        // The capture runs synchronously and skips the save when the fragment is no longer added.
        captureImageView { bitmap ->
            saveBitmapToDisk(bitmap)
        }
    }

    override fun finishView(orderItem: OrderItem, product: Product) {
        callback?.onProductAdded(orderItem, product)
    }

    override fun showCanvasOverlay() {
        // Posted so the view has its measured width and height before the presenter computes the
        // wrap from them.
        photoImageView.post {
            overlayCanvas.visibility = View.VISIBLE
            val wrap = presenter.getWrap(photoImageView.width, photoImageView.height)
            overlayCanvas.setWrap(wrap)
        }
    }

    override fun hideCanvasOverlay() {
        // INVISIBLE keeps the overlay's space in the layout, so the photo does not shift.
        overlayCanvas.visibility = View.INVISIBLE
    }

    override fun showFrame() {
        frameImageView.visibility = View.VISIBLE
    }

    override fun hideFrame() {
        frameImageView.visibility = View.INVISIBLE
    }

    /*
     * Sets the size of the photo and frame containers which makes the image show
     */
    private fun setFrameSize(frame: ProductImageFrame) {
        // The frame view takes the frame's outer ratio, and the photo view takes the ratio of the
        // frame's window, which is the area the photo shows through.
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        val frameRatio = "W, ${frame.width}:${frame.height}"
        val photoRatio = "W, ${frame.window.width}:${frame.window.height}"
        constraintSet.setDimensionRatio(frameImageView.id, frameRatio)
        constraintSet.setDimensionRatio(photoImageView.id, photoRatio)
        constraintSet.applyTo(layout)
    }

    /**
     * Sets the size of the photo container relative to the displayed frame container via margins
     */
    private fun setPhotoSizeRelativeToFrame(frame: ProductImageFrame) {
        // Scales frame coordinates to displayed pixels. For example, a frame 1000 wide shown at
        // 500 px gives transformX 0.5, and a window at x=100 with width 800 gives a left margin of
        // 50 and a right margin of (1000-100-800)*0.5 = 50. toInt truncates the fractions.
        val transformX = frameImageView.width / frame.width.toDouble()
        val transformY = frameImageView.height / frame.height.toDouble()
        val startX = frame.window.x * transformX
        val startY = frame.window.y * transformY
        val endingX = (frame.width - frame.window.x - frame.window.width) * transformX
        val endingY = (frame.height - frame.window.y - frame.window.height) * transformY
        val layoutParams = photoImageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = startX.toInt()
        layoutParams.topMargin = startY.toInt()
        layoutParams.rightMargin = endingX.toInt()
        layoutParams.bottomMargin = endingY.toInt()
        photoImageView.layoutParams = layoutParams
        // The photo view has just changed size, so the old matrix no longer fits and is cleared.
        resetImage()
    }

    internal fun resetImage() {
        // Rotation is zeroed before loading the identity matrix, so both the angle and the
        // transform start fresh.
        imageViewManipulationListener.setRotation(0.0)
        imageViewManipulationListener.load(photoImageView, Matrix())
    }

    private fun rotateImage() {
        imageViewManipulationListener.snapRotate(photoImageView)
    }

    private fun captureImageView(callback: (Bitmap) -> Unit) {
        // If the fragment is detached, the callback is never invoked and nothing is saved.
        if (!isAdded) return

        val bitmap = photoImageView.toBitmap()
        callback(bitmap)
    }

    private fun saveBitmapToDisk(bitmap: Bitmap) {
        // If no file can be created, nothing is written and the presenter gets no preview.
        val file = FileUtil.getInternalJpegFile(requireContext(), null) ?: return
        // Saves at quality 100.
        BitmapUtil.saveBitmap(bitmap, file, 100)

        presenter.generatePreviewPhoto(file)
        // Recycled only after the presenter call, and the bitmap must not be used after this line.
        bitmap.recycle()
    }

}
