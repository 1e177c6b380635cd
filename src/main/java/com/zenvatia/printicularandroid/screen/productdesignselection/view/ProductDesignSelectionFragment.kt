/*
 * Lets the user choose a product and a design template for one item of the app-wide order, place
 * and rotate the photo inside the template's frame, set a quantity and add the result to the cart.
 * onCreateView builds the presenters from the global order and the fragment arguments, binds the
 * views and subscribes the main presenter. onResume subscribes again, asks it to create views and
 * loads designs in a coroutine. The subscribed presenter then drives the screen through the
 * contract methods below. The photo's position lives in a Matrix held by
 * ImageViewManipulationListener, and saveThumbnail composes the photo under the frame into a JPEG
 * preview.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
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
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.FragmentCardSelectionBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productdesignselection.OnDesignSelectionListener
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.screen.productdesignselection.model.TemplateRepository
import com.zenvatia.printicularandroid.screen.productdesignselection.presenter.DesignListPresenter
import com.zenvatia.printicularandroid.screen.productdesignselection.presenter.Presenter
import com.zenvatia.printicularandroid.screen.productdesignselection.presenter.ProductListPresenter
import com.zenvatia.printicularandroid.screen.templates.toBitmap
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.FileUtil
import com.zenvatia.printicularandroid.util.GeneralUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductDesignSelectionFragment : Fragment(), ProductDesignSelectionContract.View, BaseCoroutine {

    /**
     * Set only by initPresenters, which needs the global order and both arguments; onCreateView
     * and onResume call it straight away, so these must be present.
     */
    lateinit var presenter: ProductDesignSelectionContract.Presenter
    private lateinit var productPresenter: ProductDesignSelectionContract.ProductListPresenter
    /**
     * Replaced rather than mutated: first by a loading placeholder, then by a filled presenter
     * each time setUpDesignSelector runs.
     */
    private lateinit var designPresenter: ProductDesignSelectionContract.DesignListPresenter
    /**
     * Handles touch gestures on the photo and holds its rotation; calling load with a fresh Matrix
     * resets the photo to the identity transform.
     */
    private lateinit var imageViewManipulationListener: ImageViewManipulationListener
    /**
     * Stays null until setCallbacks runs; finishView and cancel then do nothing.
     */
    private var callback: CreativeControllerFragmentCallbacks? = null

    private lateinit var binding: FragmentCardSelectionBinding
    private lateinit var layout: ConstraintLayout
    private lateinit var frameImageView: ImageView
    private lateinit var currentImageView: ImageView
    private lateinit var minusButton: ImageButton
    private lateinit var addButton: ImageButton
    private lateinit var quantityTextView: TextView
    private lateinit var resetButton: TextView
    private lateinit var rotateButton: TextView
    private lateinit var productRecyclerView: RecyclerView
    lateinit var designRecyclerView: RecyclerView
    private lateinit var saveButton: Button
    private lateinit var noDesignsView: View
    private lateinit var retryDesignView: View
    private lateinit var retryButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCardSelectionBinding.inflate(layoutInflater, container, false)
        // Presenters are built before the views are bound, because subscribe below needs presenter
        // to be set.
        initPresenters()
        initView()
        presenter.subscribe(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again on every resume because onPause unsubscribes.
        presenter.subscribe(this)
        presenter.createViews()
        // Runs in the fragment's BaseCoroutine scope so onResume returns at once, and the loading
        // list set up in initView stays until designs arrive.
        launch {
            presenter.getDesigns()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    override fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        callback = callbacksCreativeController
    }

    private fun initView() {
        layout = binding.constraintLayout
        frameImageView = binding.ivFrame
        currentImageView = binding.ivPhoto
        minusButton = binding.ibMinus
        addButton = binding.ibPlus
        quantityTextView = binding.tvQuantity
        resetButton = binding.btnReset
        rotateButton = binding.btnRotate
        productRecyclerView = binding.recyclerViewProductSelection
        designRecyclerView = binding.recyclerViewDesignSelection
        saveButton = binding.buttonPositive
        noDesignsView = binding.layoutNoDesigns.root
        retryDesignView = binding.layoutRetryCards.root
        retryButton = binding.layoutRetryCards.btnRetry

        // Quantity is changed only through the presenter; the number shown is set by
        // updateQuantityTextView.
        minusButton.setOnClickListener { presenter.decrementQuantity() }
        addButton.setOnClickListener { presenter.incrementQuantity() }
        resetButton.setOnClickListener { resetImage() }
        rotateButton.setOnClickListener { rotateImage() }
        // Retry repeats the same design load that onResume starts.
        retryButton.setOnClickListener { launch { presenter.getDesigns() } }

        imageViewManipulationListener = ImageViewManipulationListener(true, null, null, null)
        // Touches on the photo go to the listener, and the identity Matrix gives the photo a clean
        // starting transform.
        currentImageView.setOnTouchListener(imageViewManipulationListener)
        imageViewManipulationListener.load(currentImageView, Matrix())

        saveButton.setOnClickListener { presenter.addToCart() }

        setUpLoadingDesignSelector()
    }

    private fun initPresenters() {
        // Returns silently if there is no order, which leaves every presenter unset.
        val printicularOrder = PrinticularApplication.getPrinticularOrder() ?: return

        // Bundle.getInt returns 0 for a missing key, so the elvis branch is taken only when
        // arguments itself is null.
        val orderItemPosition = arguments?.getInt(ORDER_ITEM_POSITION)
            ?: return
        val categoryId = arguments?.getInt(CATEGORY_ID)
            ?: return
        // orderItemPosition must be a valid index into orderItems, or the lookup throws.
        val item = printicularOrder.orderItems[orderItemPosition]
        val sdk = PrinticularSDK.shared(requireContext())
        val repository = TemplateRepository(printicularOrder, sdk)
        val analyticsTracker = (requireContext().applicationContext as PrinticularApplication).analyticsTracker
        presenter = Presenter(item, categoryId, repository, analyticsTracker, printicularOrder)
        val products = presenter.getProducts()
        val currentCountry = GeneralUtils.getCurrentCountry(requireContext())
        val printService = printicularOrder.printService
        // Applies the new product and then rebinds every product row against the new selection.
        val listener = object: OnProductSelectedListener {
            override fun onProductSelected(product: Product) {
                onProductChange(product)
                productRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
        productPresenter = ProductListPresenter(products, currentCountry, printService, listener)
    }

    override fun setUpProductSelector() {
        // The adapter is created only once, so repeated calls keep the existing one.
        if (productRecyclerView.adapter == null) {
            productRecyclerView.adapter = ProductAdapter(productPresenter)
        }
    }

    override fun setUpLoadingDesignSelector() {
        // Placeholder with no photo, no templates and no listener, shown with loading set to true
        // until setUpDesignSelector supplies the real list.
        designPresenter = DesignListPresenter(null, false, emptyList(), null)
        designRecyclerView.adapter = DesignAdapter(
            loading = true,
            designPresenter
        )
        designRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun setUpDesignSelector(
        photo: Photo,
        isDesignerPrint: Boolean,
        templates: List<ProductTemplate>,
        product: Product
    ) {
        // Switches to the main thread because the view and adapter changes below must not run on a
        // background dispatcher.
        launch(Dispatchers.Main) {
            val listener: OnDesignSelectionListener = object : OnDesignSelectionListener {
                override fun onDesignSelection(template: ProductTemplate?, previousIndex: Int) {
                    // The design tap is applied with whatever product the presenter currently
                    // holds, and only the previously selected row is rebound here.
                    onDesignChange(template, presenter.getSelectedProduct())
                    designRecyclerView.adapter?.notifyItemChanged(previousIndex)
                }
            }
            designPresenter = DesignListPresenter(photo, isDesignerPrint, templates, listener)
            // Runs after designPresenter is replaced, so the adapter code there picks up the new
            // list.
            updateDesignView(product)
        }

    }

    override fun onProductChange(product: Product) {
        presenter.setSelectedProduct(product)
        // Posted so that the reset happens after pending layout work on the photo view.
        currentImageView.post {
            // MATRIX scale type is needed for the view to honour the imageMatrix the listener
            // sets.
            currentImageView.scaleType = ImageView.ScaleType.MATRIX
            imageViewManipulationListener.load(currentImageView, Matrix())
        }
    }

    override fun updateDesignView(product: Product) {
        var template: ProductTemplate? = null
        // The returned Boolean picks between the two branches below; the presenter's current
        // design is passed in together with the product.
        val shouldChangeDesign =
            designPresenter.setSelectedProduct(product, presenter.getSelectedDesign())
        if (shouldChangeDesign) {
            hideNoDesignsView()
            hideRetryDesignView()
            showDesignRecyclerView()
            // A new adapter is made only if none exists; otherwise the existing one leaves loading
            // mode, takes the new presenter and is fully refreshed.
            if (designRecyclerView.adapter == null) {
                designRecyclerView.adapter = DesignAdapter(
                    loading = false,
                    designPresenter
                )
            } else {
                (designRecyclerView.adapter as? DesignAdapter)?.apply {
                    loading = false
                    listPresenter = designPresenter
                }
                designRecyclerView.adapter?.notifyDataSetChanged()
            }

            // If no design ends up selected, the method returns here and onDesignChange is
            // skipped, so the presenter keeps its previous design.
            template = designPresenter.getSelectedDesign() ?: return
        } else {
            // With nothing to show, the frame is cleared; the no-designs message appears only once
            // designs have loaded, so during the first load the loading list stays.
            setFrame(null, null)
            if (presenter.hasLoadedDesigns()) {
                showNoDesignsView()
                hideDesignRecyclerView()
                hideRetryDesignView()
            }
        }
        // In the else branch template is still null, so the selected design is cleared.
        onDesignChange(template, product)
    }

    override fun onDesignChange(productTemplate: ProductTemplate?, product: Product?) {
        presenter.setSelectedDesign(productTemplate)
        presenter.updateViews()
    }

    override fun updateQuantityTextView(quantity: Int) {
        quantityTextView.text = quantity.toString()
    }

    override fun setViewSize(product: Product, isVertical: Boolean) {
        // Example: a 1800x1200 product gives a 1800:1200 ratio when not vertical and 1200:1800
        // when vertical, and a 1200x1800 product gives the same two results.
        val max = maxOf(product.pixelWidth, product.pixelHeight)
        val min = minOf(product.pixelWidth, product.pixelHeight)
        setViewSize(if (!isVertical) max else min, if (!isVertical) min else max)
    }

    override fun setViewSize(productTemplate: ProductTemplate?, product: Product?) {
        val page = getVariantFromTemplateAndProduct(productTemplate, product)
            ?.pages
            ?.firstOrNull()

        // With no variant or page both sides fall back to 0, giving a "W, 0:0" ratio.
        val width = page?.width?.toInt() ?: 0
        val height = page?.height?.toInt() ?: 0

        setViewSize(width, height)
    }

    private fun setViewSize(width: Int, height: Int) {
        // In a ConstraintLayout dimension ratio, the "W," prefix makes the width the side computed
        // from the height.
        val sizeString = "W, $width:$height"

        // Clones the live constraints so that only the frame's ratio changes when they are applied
        // back.
        val set = ConstraintSet()
        set.clone(layout)
        set.setDimensionRatio(frameImageView.id, sizeString)
        set.applyTo(layout)
    }

    override fun setImage(photo: Photo) {
        GlideApp.with(currentImageView)
                .load(photo.uri)
                .into(object : DrawableImageViewTarget(currentImageView) {
                    // A new drawable has a different intrinsic size, so the transform is reset
                    // once Glide delivers it.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        currentImageView.setImageDrawable(resource)
                        resetImage()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        currentImageView.setImageDrawable(placeholder)
                    }
                })
        // Also resets straight away, so the view starts from identity before the load finishes.
        currentImageView.post { resetImage() }
    }

    override fun setFrame(productTemplate: ProductTemplate?, product: Product?) {
        val page = getVariantFromTemplateAndProduct(productTemplate, product)
            ?.pages
            ?.firstOrNull()

        // With no page or no image regions the photo covers the whole frame view; otherwise
        // margins confine it to the first region.
        if (page == null || page.productTemplateImageRegions.isNullOrEmpty()) {
            resetMargins()
            // Both branches are posted so that they read the frame's size after the ratio change
            // has been laid out.
            frameImageView.post { imageViewManipulationListener.load(currentImageView, Matrix()) }
        } else {
            frameImageView.post { setPhotoSizeRelativeToFrame(page) }
        }

        // With no page the model passed to Glide is null.
        GlideApp.with(frameImageView)
            .load(page?.productTemplateTemplates?.url)
            .into(frameImageView)
    }

    override fun saveThumbnail(lineItem: LineItem) {
        // captureImageView calls its lambda synchronously, so the preview is written before the
        // matrix is read below.
        captureImageView { bitmap ->
            saveBitmapToDisk(bitmap)
        }

        // Android's Matrix gives its 3x3 values as nine floats in row-major order.
        val imageMatrixArray = FloatArray(9) { .0F }
        currentImageView.imageMatrix.getValues(imageMatrixArray)

        // Intrinsic sizes of the loaded drawable; a drawable must be set for these calls.
        val svgWidth = currentImageView.drawable.intrinsicWidth
        val svgHeight = currentImageView.drawable.intrinsicHeight
        // These are the photo view's own size, which already excludes any frame margins.
        val constraintLayoutWidth = currentImageView.width
        val constraintLayoutHeight = currentImageView.height

        presenter.assignSvgToLineItem(
            lineItem,
            imageMatrixArray,
            svgWidth,
            svgHeight,
            constraintLayoutWidth,
            constraintLayoutHeight
        )
    }

    override fun showNoDesignsView() {
        // Each visibility change is dispatched to Main and runs later rather than at the call, so
        // callers on any thread can use these methods.
        launch(Dispatchers.Main) {
            noDesignsView.visibility = View.VISIBLE
        }
    }

    override fun hideNoDesignsView() {
        launch(Dispatchers.Main) {
            noDesignsView.visibility = View.GONE
        }
    }

    override fun showRetryDesignView() {
        launch(Dispatchers.Main) {
            retryDesignView.visibility = View.VISIBLE
        }
    }

    override fun hideRetryDesignView() {
        launch(Dispatchers.Main) {
            retryDesignView.visibility = View.GONE
        }
    }

    override fun showDesignRecyclerView() {
        launch(Dispatchers.Main) {
            designRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun hideDesignRecyclerView() {
        launch(Dispatchers.Main) {
            designRecyclerView.visibility = View.GONE
        }
    }

    override fun finishView(orderItem: OrderItem, product: Product) {
        callback?.onProductAdded(orderItem, product)
    }

    override fun cancel() {
        callback?.onCancel()
    }

    private fun getVariantFromTemplateAndProduct(
        productTemplate: ProductTemplate?,
        product: Product?
    ): ProductTemplateVariant? {
        // Variant lookup is left entirely to the presenter.
        return presenter.getVariantFromProductAndTemplate(productTemplate, product)
    }

    // Shrinks the photo view with margins so it covers only the frame's first image region
    private fun setPhotoSizeRelativeToFrame(page: ProductTemplatePage) {
        // Only the first image region is used; with none, the margins stay as they were.
        val imageRegion = page.productTemplateImageRegions.firstOrNull() ?: return

        val viewWidth = frameImageView.width.toDouble()
        val viewHeight = frameImageView.height.toDouble()
        val maxWidth = page.width
        val maxHeight = page.height

        // Example: a frame view of 900x600 and a page of 1800x1200 give scale 0.5; a region at
        // x=100, y=50 of 1600x1100 then gives margins left 50, top 25, right 50 and bottom 25.
        val widthScale = viewWidth / maxWidth
        val heightScale = viewHeight / maxHeight
        // The smaller scale keeps the whole page inside the view on both axes.
        val scale = minOf(widthScale, heightScale)
        // Region coordinates are truncated to whole page units here, and the margins are truncated
        // again below.
        val rect =
            Rect(imageRegion.x.toInt(), imageRegion.y.toInt(), imageRegion.x.toInt() + imageRegion.width.toInt(), imageRegion.y.toInt() + imageRegion.height.toInt())

        val marginLeft = rect.left * scale
        val marginTop = rect.top * scale

        val marginRight  = (maxWidth - rect.left - rect.width()) * scale
        val marginBottom = (maxHeight - rect.top - rect.height()) * scale

        val params = currentImageView.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = marginLeft.toInt()
        params.topMargin = marginTop.toInt()
        params.rightMargin = marginRight.toInt()
        params.bottomMargin = marginBottom.toInt()
        currentImageView.layoutParams = params
        // The transform is reset after the new margins are applied, so it matches the smaller
        // photo area.
        currentImageView.post { resetImage() }
    }

    private fun resetMargins() {
        val params = currentImageView.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = 0
        params.topMargin = 0
        params.rightMargin = 0
        params.bottomMargin = 0

        currentImageView.layoutParams = params
    }

    private fun resetImage() {
        // The listener's stored rotation is zeroed along with the matrix, so a later snapRotate
        // starts from zero.
        imageViewManipulationListener.rotation = 0.0
        imageViewManipulationListener.load(currentImageView, Matrix())
    }

    private fun rotateImage() {
        imageViewManipulationListener.snapRotate(currentImageView)
    }

    private fun captureImageView(callback: (Bitmap) -> Unit) {
        // Skipped when the fragment is not attached, and then no preview is saved.
        if (!isAdded) return

        with(frameImageView) {
            // The output has the frame view's size; the photo is drawn first at its margin offset,
            // then the frame is drawn over it at the origin.
            val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val params = currentImageView.layoutParams as ConstraintLayout.LayoutParams
            canvas.drawBitmap(
                currentImageView.toBitmap(),
                params.leftMargin.toFloat(),
                params.topMargin.toFloat(),
                null
            )
            canvas.drawBitmap(frameImageView.toBitmap(), .0F, .0F, null)

            callback(bitmap)
        }
    }

    private fun saveBitmapToDisk(bitmap: Bitmap) {
        // If no file can be obtained, nothing is saved and no preview is generated.
        val imageFile = FileUtil.getInternalJpegFile(requireContext(), null) ?: return
        // Saved at quality 100.
        BitmapUtil.saveBitmap(bitmap, imageFile, 100)
        presenter.generatePreviewPhoto(imageFile)
        // Recycled after the preview is generated, so the bitmap must not be used after this.
        bitmap.recycle()
    }

    companion object {
        /**
         * Argument keys, written by newInstance and read in initPresenters.
         */
        private const val CATEGORY_ID = "category_id"
        private const val ORDER_ITEM_POSITION = "order_item_position"

        /**
         * Use this factory rather than the constructor, because initPresenters returns early when
         * the arguments are missing.
         */
        fun newInstance(orderItemPosition: Int, categoryId: Int): ProductDesignSelectionFragment {
            val fragment = ProductDesignSelectionFragment()
            val bundle = Bundle()
            bundle.putInt(
                ORDER_ITEM_POSITION,
                orderItemPosition
            )
            bundle.putInt(
                CATEGORY_ID,
                categoryId
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
