/*
 * Lets the user place an order item's photo inside a card template and stores the result on that
 * line item. The order item and line item are looked up by the positions passed in the intent. A
 * TemplatePresenter holds the photo, its touch listener and the chosen template, and a
 * TemplateCoverListPresenter feeds the cover list. When a template is applied, setOverlay sizes
 * the card and loads the overlay, and clipImageBounds then insets the photo view to the template's
 * image region before reloading the photo. If loading fails or finds no covers, the screen
 * finishes with a redirect result so the caller opens cropping instead; generatePreviewBitmap
 * finishes with RESULT_OK.
 */
package com.zenvatia.printicularandroid.screen.templates.cards.view

import android.content.Intent
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivitySetTemplateBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.templates.toBitmap
import com.zenvatia.printicularandroid.screen.templates.toUri
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract
import com.zenvatia.printicularandroid.screen.templates.generic.model.TemplateRepository
import com.zenvatia.printicularandroid.screen.templates.generic.presenter.TemplateCoverListPresenter
import com.zenvatia.printicularandroid.screen.templates.generic.presenter.TemplatePresenter
import com.zenvatia.printicularandroid.screen.templates.generic.view.TemplateAdapter
import com.zenvatia.printicularandroid.ui.EditTextBackEvent
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.FileUtil
import com.zenvatia.printicularandroid.util.GeneralUtils

class CardTemplateActivity : DynamicLinkActivity(), TemplateContract.View {

  private lateinit var binding: ActivitySetTemplateBinding

  override fun getAnalyticsName(): String = this.javaClass.name

  private lateinit var adapter: TemplateAdapter

  /**
   * Holds the order item, line item, touch listener and selected template. It is assigned in
   * createPresenters, and every later call in this class reads from it.
   */
  lateinit var presenter: TemplateContract.Presenter
  private lateinit var coverListPresenter: TemplateContract.CoverListPresenter

  lateinit var img: ImageView
  private lateinit var overlayImg: ImageView
  private lateinit var messageLayout: TextInputLayout
  private lateinit var messageTxt: EditTextBackEvent
  lateinit var recyclerViewTemplates: RecyclerView
  private lateinit var constraintLayoutFrameImages: ConstraintLayout
  private lateinit var buttonAddMessage: Button

  private lateinit var cardView: CardView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivitySetTemplateBinding.inflate(layoutInflater)
    setContentView(binding.root)

    initViews()
    createPresenters()

    initTemplateRecycler()
    // Must run after createPresenters, because it reads presenter.imageViewListener, which is
    // assigned there.
    initLayoutListeners()

    loadTemplates()
  }

  private fun initViews() {
    val toolbar: Toolbar = binding.layoutToolbar.toolbar
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    img = binding.imgTemplate
    overlayImg = binding.imgOverlay
    messageLayout = binding.layoutMessage
    messageTxt = binding.txtMessage
    recyclerViewTemplates = binding.rvTemplates
    constraintLayoutFrameImages = binding.frameImages
    buttonAddMessage = binding.btnAddMessage
    cardView = binding.cardWrapper

    binding.btnRotate.setOnClickListener { onRotateClicked() }
    binding.btnReset.setOnClickListener { onResetClicked() }
    buttonAddMessage.setOnClickListener { onAddMessageClicked() }
  }

  private fun createPresenters() {
    presenter = TemplatePresenter()

    coverListPresenter = TemplateCoverListPresenter(
      TemplateRepository(
        sPrinticularOrder,
        sdk,
        true
      )
    )
    // Passes the chosen cover and its template index to the presenter, then rebinds every row so
    // the list reflects the new choice.
    coverListPresenter.setItemSelectedListener { cover, _, templateIndex ->
      presenter.onCoverSelected(cover)
      presenter.setLineItemTemplateIndex(templateIndex)
      adapter.notifyDataSetChanged()
    }

    // Both lookups below need these extras, because the -1 default is not a valid position in
    // either list.
    val orderItemPosition = intent.getIntExtra("com.galvaren.fotofirst.orderItemPosition", -1)
    val lineItemPosition = intent.getIntExtra("com.galvaren.fotofirst.lineItemPosition", -1)

    val orderItem = sPrinticularOrder.orderItems[orderItemPosition]
    val lineItem = orderItem.lineItems[lineItemPosition]

    // This single listener is attached to img as its touch listener and is also used by loadImage,
    // onResetClicked and onRotateClicked.
    presenter.imageViewListener =
      ImageViewManipulationListener(true, null, null, null)
    presenter.orderItem = orderItem
    presenter.lineItem = lineItem

    coverListPresenter.lineItem = lineItem
    // The same photo URI is loaded into img again by clipImageBounds and onResetClicked.
    val imageUrl = orderItem.photo.uri.toString()
    coverListPresenter.setOrderItemImageUrl(imageUrl)
  }

  private fun initTemplateRecycler() {
    adapter = TemplateAdapter(coverListPresenter)
    recyclerViewTemplates.adapter = adapter
  }

  private fun initLayoutListeners() {
    img.setOnTouchListener(presenter.imageViewListener)
  }

  /**
   * Loads the available template covers.
   */
  private fun loadTemplates() {
    // The dialog is dismissed in onTemplatesLoaded on success or in the failure callback below.
    showProgressDialog()
    coverListPresenter.loadTemplateCovers(
      { onTemplatesLoaded(it) },
      {
        mTracker.logError("failed_loading_templates", "failed to load templates, redirect to cropping")
        finishAndRedirectToCrop()
        dismissDialog()
      })
  }

  override fun onResume() {
    super.onResume()
    presenter.subscribe(this)
  }

  override fun onTemplatesLoaded(templateCount : Int) {
    dismissDialog()
    if (templateCount == 0) {
      mTracker.logError("no_templates_available", "no templates available, redirect to cropping")
      finishAndRedirectToCrop()
    } else {
      // post defers the reselection until after the frame's pending layout, so the template is
      // re-applied against measured views.
      constraintLayoutFrameImages.post {
        presenter.selectedTemplate?.let { presenter.onCoverSelected(it) }
      }
    }
  }

  /**
   * Sends back the same positions this screen was opened with, so the caller can open cropping for
   * that exact item.
   */
  private fun finishAndRedirectToCrop() {
    val orderItemPosition = intent.getIntExtra("com.galvaren.fotofirst.orderItemPosition", -1)
    val lineItemPosition = intent.getIntExtra("com.galvaren.fotofirst.lineItemPosition", -1)

    val returnIntent = Intent()
    returnIntent.putExtra("com.galvaren.fotofirst.orderItemPosition", orderItemPosition)
    returnIntent.putExtra("com.galvaren.fotofirst.lineItemPosition", lineItemPosition)

    // REDIRECTION_RESULT_CODE (33) is what tells the caller to open cropping for the same order
    // and line item.
    setResult(ChooseSizeActivity.REDIRECTION_RESULT_CODE, returnIntent)
    finish()
  }

  override fun onPause() {
    presenter.unsubscribe()
    super.onPause()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // Inflate the menu; this adds items to the action bar if it is present.
    menuInflater.inflate(R.menu.templates, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId

    //noinspection SimplifiableIfStatement
    return if (id == R.id.action_done) {
      onDoneClicked()
      true
    } else super.onOptionsItemSelected(item)
  }

  /**
   * The current placement is always saved first. If the message input is open, back only closes it
   * and the screen stays. Otherwise the screen finishes without setting a result.
   */
  override fun onBackPressed() {
    onDoneClicked()
    if (messageLayout.visibility == View.VISIBLE) {
      onHideMessageInput()
      return
    }
    finish()
  }

  override fun onSupportNavigateUp(): Boolean {
    onDoneClicked()
    return super.onSupportNavigateUp()
  }

  /**
   * Centres the item at index by using the first attached child's width as the item width. The
   * listener removes itself once that child has a size, so it runs only once. For example, a 1000
   * px recycler gives 500, and a 200 px child gives offset 300, so the item spans 300 to 500 px.
   * At least one child must be attached.
   */
  override fun scrollToSelectedTemplate(index: Int) {
    val recyclerWidth = recyclerViewTemplates.width / 2
    val templateView = recyclerViewTemplates.getChildAt(0)
    templateView.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        if (templateView.measuredWidth > 0 && templateView.measuredHeight > 0) {
          templateView.viewTreeObserver.removeOnGlobalLayoutListener(this)

          val centeredOffset = recyclerWidth - templateView.width / 2
          val layoutManager = recyclerViewTemplates.layoutManager as LinearLayoutManager
          layoutManager.scrollToPositionWithOffset(index, centeredOffset)
        }
      }
    })
  }

  override fun loadImage(matrix: Matrix) {
    presenter.imageViewListener?.load(img, matrix)
  }

  /**
   * Calls presenter.onResourceReady only after Glide has put the drawable into img.
   */
  override fun setImage(url: String) {
    GlideApp.with(this)
      .load(url.toUri())
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(object : DrawableImageViewTarget(img) {
        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
          super.onResourceReady(drawable, transition)
          presenter.onResourceReady()
        }
      })
  }


  /**
   * A portrait template (height greater than width) gets a WRAP_CONTENT width and a 0 (match
   * constraints) height, while landscape or square templates get the reverse. For example, 1200 by
   * 1800 constrains the height. Clipping waits until the overlay has a measured size, because the
   * scale factors depend on its on-screen dimensions.
   */
  override fun setOverlay(
    url: String,
    imageRegion: ProductTemplateImageRegion,
    templateWidth: Double,
    templateHeight: Double
  ) {

    //if taller than wide change width
    val layoutParams = cardView.layoutParams as ConstraintLayout.LayoutParams
    if (templateHeight > templateWidth) {
      layoutParams.width =
        ConstraintLayout.LayoutParams.WRAP_CONTENT
      layoutParams.height = 0
    } else {
      layoutParams.width = 0
      layoutParams.height =
        ConstraintLayout.LayoutParams.WRAP_CONTENT
    }
    cardView.layoutParams = layoutParams


    GlideApp.with(this@CardTemplateActivity)
      .load(url.toUri())
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(object : DrawableImageViewTarget(overlayImg) {
        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
          super.onResourceReady(drawable, transition)
          overlayImg.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              if (overlayImg.measuredWidth > 0 && overlayImg.measuredHeight > 0) {
                overlayImg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                clipImageBounds(imageRegion, templateWidth, templateHeight)
              }
            }
          })
        }
      })
  }


  /**
   * Sets the photo view's margins so it covers exactly the on-screen rectangle of the template's
   * image region. For example, an overlay 600 px wide with templateWidth 1200 gives xScalar 0.5. A
   * region with x 100 and width 800 then gives a left margin of 50 and a right margin of (1200 -
   * 100 - 800) * 0.5 = 150.
   */
  override fun clipImageBounds(
    imageRegion: ProductTemplateImageRegion,
    templateWidth: Double,
    templateHeight: Double
  ) {

    //hide image that user photo draw to prevent and show them later
    img.visibility = View.INVISIBLE

    //xScalar and yScalar to let us know how to convert user photo
    //to accomodate the downloaded template dpi
    val xScalar = overlayImg.width.div(templateWidth)
    // The vertical axis is scaled on its own, so the overlay's aspect ratio need not match the
    // template's.
    val yScalar = overlayImg.height.div(templateHeight)

    val leftClip = imageRegion.x.times(xScalar)
    val topClip = imageRegion.y.times(yScalar)
    val rightClip = (templateWidth.minus(imageRegion.x.toDouble())).minus(imageRegion.width).times(xScalar)
    val bottomClip = templateHeight.minus(imageRegion.y.toDouble()).minus(imageRegion.height).toDouble().times(yScalar)

    // Converting to Int truncates toward zero, so each margin may be up to one pixel short.
    val layoutParams = img.layoutParams as ConstraintLayout.LayoutParams
    layoutParams.leftMargin = leftClip!!.toInt()
    layoutParams.topMargin = topClip!!.toInt()
    layoutParams.rightMargin = rightClip!!.toInt()
    layoutParams.bottomMargin = bottomClip!!.toInt()
    img.layoutParams = layoutParams

    //only load photo position once photo is ready with margin
    img.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        if (img.measuredWidth > 0 && img.measuredHeight > 0) {
          img.viewTreeObserver.removeOnGlobalLayoutListener(this)

          // The photo is reloaded only after the new margins have produced a measured size, and
          // then the view is shown again.
          val url = presenter.orderItem.photo.uri.toString()

          setImage(url)

          img.visibility = View.VISIBLE

        }
      }
    })

  }

  /**
   * Restores the default placement by giving the line item an identity matrix, clearing the
   * rotation, reloading the photo and applying that identity matrix through the listener.
   */
  override fun onResetClicked() {
    presenter.lineItem.matrix = Matrix()
    presenter.imageViewListener?.rotation = 0.0
    val uri = presenter.orderItem.photo.uri
    setImage(uri.toString())
    presenter.imageViewListener?.load(img, presenter.lineItem.matrix)

  }

  /**
   * Passes an identity matrix to the listener before snapRotate, so the rotation starts from the
   * default placement rather than the current pan and zoom.
   */
  override fun onRotateClicked() {
    presenter.imageViewListener?.load(img, Matrix())
    presenter.imageViewListener?.snapRotate(img)
  }


  override fun onAddMessageClicked() {
    messageLayout.visibility = View.VISIBLE
    buttonAddMessage.visibility = View.GONE

    messageTxt.requestFocus()
    GeneralUtils.showKeyboard(this)
  }

  /**
   * Does nothing if no photo has loaded yet. scaleX and scaleY are the drawable's intrinsic pixel
   * sizes. dpiX and dpiY are template units per view pixel for the first image region; for
   * example, a region 1200 wide in a 600 px view gives 2.0. A template image with at least one
   * region must already be selected.
   */
  override fun onDoneClicked() {
    if (img.drawable == null) {
      return
    }
    val matrix = img.imageMatrix
    val scaleX = img.drawable.intrinsicWidth.toDouble()
    val scaleY = img.drawable.intrinsicHeight.toDouble()
    val dpiX = presenter.selectedTemplateImage!!.productTemplateImageRegions[0].width.toDouble() / img.width
    val dpiY = presenter.selectedTemplateImage!!.productTemplateImageRegions[0].height.toDouble() / img.height
    presenter.setLineItemSvg(matrix, scaleX, scaleY, dpiX, dpiY)
  }

  override fun onHideMessageInput() {
    messageLayout.visibility = View.GONE
    buttonAddMessage.visibility = View.VISIBLE
    hideKeyboard()
  }

  /**
   * Captures the frame as currently drawn (overlay plus placed photo) and saves it as a JPEG at
   * quality 100, then passes the file to the presenter. Only the order item's position is
   * returned, found through indexOf and therefore by equality.
   */
  override fun generatePreviewBitmap() {
    val file = FileUtil.getInternalJpegFile(this, null)
    val bitmap = constraintLayoutFrameImages.toBitmap()
    BitmapUtil.saveBitmap(bitmap, file!!, 100)
    presenter.generateCroppedPhoto(file)

    val returnIntent = Intent()
    var orderItems = sPrinticularOrder.orderItems
    returnIntent.putExtra("com.galvaren.fotofirst.orderItemPosition", orderItems.indexOf(presenter.orderItem))
    setResult(RESULT_OK, returnIntent)
    finish()
  }


  /**
   * The message is anchored to the photo view, so it appears over this screen's layout.
   */
  override fun showSnackbar(message: String) {
    Snackbar
      .make(img, message, Snackbar.LENGTH_LONG)
      .show()
  }
}
