/*
 * Shows a product frame image with the user's photo set inside the frame's window, lets the user
 * move, scale and rotate the photo there, and hands the result to a presenter. onCreate inflates
 * the binding, wires the buttons and builds the presenter from the shared order, using positions
 * passed in the intent. onResume subscribes the view and calls onViewReady; onPause unsubscribes.
 * Layout runs as a chain of one-shot global-layout listeners: container measured, frame view given
 * an aspect ratio, frame image loaded, photo view inset to the window, photo loaded, presenter
 * told the photo is ready.
 */
package com.zenvatia.printicularandroid.screen.croppingframe

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.galvaren.printicularsdk.model.json.templates.Window
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivityCropFrameBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.templates.toBitmap
import com.zenvatia.printicularandroid.screen.templates.toUri
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.FileUtil
import com.zenvatia.printicularandroid.util.ProductUtils

class CroppingFrameActivity: DynamicLinkActivity(), CroppingFrameContract.View {

    companion object {
        /**
         * Multiplies the frame window's width and height to give the listener its minimum sizes; a
         * 1000 x 800 window gives 200 x 160.
         */
        private const val MINIMUM_IMAGE_SIZE_FACTOR = 0.2
    }

    private lateinit var binding: ActivityCropFrameBinding
    private lateinit var presenter: CroppingFrameContract.Presenter
    private lateinit var toolbar: Toolbar
    private lateinit var buttonRotate: Button
    private lateinit var buttonReset: Button
    lateinit var imageViewFrame: ImageView
    private lateinit var imageViewPhoto: ImageView
    private lateinit var constraintLayoutImages: ConstraintLayout
    /**
     * Assigned only in loadViewListeners, so loadPhotoMatrix, setListenerRotationDegree and
     * rotatePhoto throw UninitializedPropertyAccessException if called before the frame image has
     * been laid out.
     */
    private lateinit var imageViewListener: ImageViewManipulationListener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView and setSupportActionBar, which use the binding and
        // toolbar it assigns.
        bindViews()
        setContentView(binding.root)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initViews()
        createPresenters()
    }

    private fun bindViews() {
        binding = ActivityCropFrameBinding.inflate(layoutInflater)
        toolbar = binding.layoutToolbar.toolbar
        buttonRotate = binding.btnRotate
        buttonReset = binding.btnReset
        imageViewPhoto = binding.ivPhoto
        imageViewFrame = binding.ivFrame
        constraintLayoutImages = binding.clImages
    }

    private fun initViews() {
        buttonRotate.setOnClickListener { onRotateClicked() }
        buttonReset.setOnClickListener { onResetClicked() }
    }

    private fun createPresenters() {
        // A missing extra yields -1, and indexing the order's lists with -1 throws.
        val orderPosition = intent.getIntExtra("com.galvaren.fotofirst.orderItemPosition", -1)
        val lineItemPosition = intent.getIntExtra("com.galvaren.fotofirst.lineItemPosition", -1)

        val orderItem = DynamicLinkActivity.sPrinticularOrder.orderItems[orderPosition]
        val lineItem = orderItem.lineItems[lineItemPosition]

        // Falls back to ProductUtils.getSuitableFrame when the line item has no frame yet; the !!
        // throws if that also returns null.
        val productImage = lineItem.productImage
            ?: ProductUtils.getSuitableFrame(orderItem.photo, lineItem.product)!!
        // Written back so later reads of the line item see the same frame chosen here.
        lineItem.productImage = productImage

        val frameInfo = productImage.productImageFrame
        presenter = CroppingFramePresenter(orderItem, lineItem, productImage, frameInfo)
    }

    /**
     * Attaches the touch listener to the photo view, so gestures reach it only from this point on.
     */
    override fun loadViewListeners(frameInfo: ProductImageFrame) {
        imageViewListener = ImageViewManipulationListener(
            true,
            frameInfo.window.width * MINIMUM_IMAGE_SIZE_FACTOR,
            frameInfo.window.height * MINIMUM_IMAGE_SIZE_FACTOR,
            null
        )
        imageViewPhoto.setOnTouchListener(imageViewListener)
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        // subscribe comes first so the presenter has a view to call back when onViewReady runs.
        presenter.onViewReady()
    }

    override fun onPause() {
        presenter.unsubscribe()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.templates, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only action_done from the inflated menu is handled here; other items go to the default
        // handling.
        return if (item.itemId == R.id.action_done) {
            onDoneClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The crop is submitted before closing; super is not called, so finish() is what ends the
        // activity.
        onDoneClicked()
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onDoneClicked()
        // Submits the crop first, then lets the default up navigation proceed.
        return super.onSupportNavigateUp()
    }

    override fun setFrameAndPhoto(frameUrl: String, frameInfo: ProductImageFrame, photoUri: Uri) {
        constraintLayoutImages.run {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Measured sizes are zero before the first layout pass, so the listener stays
                    // registered until both are positive, then removes itself so the work runs
                    // once.
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Needs the container's measured size, which is why it runs inside this
                        // listener.
                        setFrameSize(frameInfo)

                        GlideApp.with(this@run)
                            .load(frameUrl.toUri())
                            .into(object : DrawableImageViewTarget(imageViewFrame) {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    super.onResourceReady(resource, transition)
                                    // Waits for the frame view to be laid out again with its new
                                    // ratio, so the width and height used for the photo margins
                                    // are current.
                                    imageViewFrame.viewTreeObserver.addOnGlobalLayoutListener(
                                        object : ViewTreeObserver.OnGlobalLayoutListener {
                                            override fun onGlobalLayout() {
                                                if (imageViewFrame.measuredWidth > 0 && imageViewFrame.measuredHeight > 0) {
                                                    imageViewFrame.viewTreeObserver.removeOnGlobalLayoutListener(this)

                                                    // The listener is created before the photo is set,
                                                    // so it exists when onPhotoReady leads to matrix or
                                                    // rotation calls.
                                                    loadViewListeners(frameInfo)
                                                    setPhotoImageViewSize(
                                                        frameInfo.window,
                                                        frameInfo.width,
                                                        frameInfo.height,
                                                        photoUri
                                                    )
                                                }
                                            }
                                        })
                                }
                            })
                    }
                }
            })
        }
    }

    internal fun setFrameSize(frame: ProductImageFrame) {
        // Calculate frameSize
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayoutImages)

        // Example: a 1080 x 1920 container gives 0.5625; an 800 x 1000 frame gives 0.8, which is
        // at least that, so "H, 800:1000" makes the height follow the width and the frame fills
        // the container's width.
        val surfaceRatio = constraintLayoutImages.measuredWidth.toDouble() / constraintLayoutImages.measuredHeight.toDouble()
        val frameRatio = frame.width.toDouble() / frame.height
        val dimensionRatio = if (frameRatio >= surfaceRatio) "H, ${frame.width}:${frame.height}" else "W, ${frame.width}:${frame.height}"
        constraintSet.setDimensionRatio(imageViewFrame.id, dimensionRatio)
        constraintSet.applyTo(constraintLayoutImages)
    }

    fun setPhotoImageViewSize(
        window: Window,
        frameWidth: Int,
        frameHeight: Int,
        photoUri: Uri
    ) {
        // Uses the frame view's laid-out width and height, valid because the caller waits for that
        // view's layout.
        val frameRect =
            getFrameRect(window, frameWidth, frameHeight, imageViewFrame.width, imageViewFrame.height)
        val layoutParams = imageViewPhoto.layoutParams as ConstraintLayout.LayoutParams
        // The Rect's right and bottom hold distances from the right and bottom edges, not
        // coordinates, so all four map straight onto margins.
        layoutParams.leftMargin = frameRect.left
        layoutParams.topMargin = frameRect.top
        layoutParams.rightMargin = frameRect.right
        layoutParams.bottomMargin = frameRect.bottom
        imageViewPhoto.layoutParams = layoutParams

        // The photo is loaded only after the view has taken its new margins, so it fits the
        // window's size.
        imageViewPhoto.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (imageViewPhoto.measuredWidth > 0 && imageViewPhoto.measuredHeight > 0) {
                    imageViewPhoto.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setPhoto(photoUri)
                }
            }
        })
    }

    // Margins that place the photo inside the frame's window, scaled to the frame view's size
    private fun getFrameRect(
        window: Window,
        frameWidth: Int,
        frameHeight: Int,
        imageViewWidth: Int,
        imageViewHeight: Int
    ): Rect {
        // Example: a 1000 x 1000 frame shown at 500 x 500 gives a scale of 0.5; a window at x 100,
        // y 150 sized 600 x 700 gives margins 50, 75, 150 and 75. toInt truncates fractions.
        val widthScale = imageViewWidth / frameWidth.toDouble()
        val heightScale = imageViewHeight / frameHeight.toDouble()

        val l: Int = (window.x * widthScale).toInt()
        val t: Int = (window.y * heightScale).toInt()
        val r: Int = ((frameWidth - window.x - window.width) * widthScale).toInt()
        val b: Int = ((frameHeight - window.y - window.height) * heightScale).toInt()

        return Rect(l, t, r, b)
    }

    internal fun setPhoto(photoUri: Uri) {
            // onPhotoReady is sent only after the drawable is set, so the presenter can rely on
            // the photo being shown.
            GlideApp.with(this)
            .load(photoUri)
            .into(object : DrawableImageViewTarget(imageViewPhoto) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    presenter.onPhotoReady()
                }
            })
    }

    override fun loadPhotoMatrix(matrix: Matrix) {
        // Hands the presenter's matrix and the photo view to the listener.
        imageViewListener.load(imageViewPhoto, matrix)
    }

    override fun onResetClicked() {
        presenter.onResetPhoto()
    }

    override fun setListenerRotationDegree(degree: Double) {
        imageViewListener.setRotation(degree)
    }

    override fun onRotateClicked() {
        presenter.onRotatePhoto()
    }

    override fun rotatePhoto() {
        imageViewListener.snapRotate(imageViewPhoto)
    }

    override fun onDoneClicked() {
        // The drawable is null while the photo has not loaded, for example when leaving before the
        // photo load completes, and that case is reported as a failure.
        if (imageViewPhoto.drawable != null) {
            // Sends the current image matrix with the view's size and the drawable's bounds, which
            // together give the photo's placement in the window.
            presenter.onFinishSucceed(
                imageViewPhoto.imageMatrix,
                imageViewPhoto.width,
                imageViewPhoto.height,
                imageViewPhoto.drawable.bounds.width(),
                imageViewPhoto.drawable.bounds.height()
            )
        } else {
            presenter.onFinishFailure()
        }
    }

    override fun generatePreviewBitmap() {
        // Renders the photo view into an internal JPEG at quality 100 and passes that file to the
        // presenter; the !! throws if no file is returned.
        val internalJpegFile = FileUtil.getInternalJpegFile(this, null)
        val bitmap = imageViewPhoto.toBitmap()
        BitmapUtil.saveBitmap(bitmap, internalJpegFile!!, 100)
        presenter.generateCroppedPhoto(internalJpegFile)
    }

    override fun finishSucceed(orderItem: OrderItem) {
        val intent = Intent()
        // The result carries the item's index in the shared order; indexOf gives -1 if the item is
        // not in the list.
        intent.putExtra("com.galvaren.fotofirst.orderItemPosition", DynamicLinkActivity.sPrinticularOrder.orderItems.indexOf(orderItem))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finishFailure(orderItem: OrderItem) {
        val intent = Intent()
        // Same extra as on success, but with RESULT_CANCELED.
        intent.putExtra("com.galvaren.fotofirst.orderItemPosition", DynamicLinkActivity.sPrinticularOrder.orderItems.indexOf(orderItem))
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(imageViewPhoto, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Uses the fully qualified class name as the analytics screen name.
     */
    override fun getAnalyticsName(): String = javaClass.name
}
