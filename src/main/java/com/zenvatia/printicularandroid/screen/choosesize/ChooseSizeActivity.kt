/*
 * Shows the cart's order items as a list where the user picks products, edits, crops, zooms or
 * removes photos, and then moves on to payment and order placement. onCreate prepares the shared
 * order from the base activity: it adds products where needed and drops order items that have no
 * line items. It also prunes the product list offered to the user, then picks one of two list
 * adapters by a remote setting. Both adapters call back into this activity, and every path changes
 * that shared order directly, notifies the adapter and sends the user back to adding photos once
 * the cart is empty. The continue button runs, in order, a quantity-limit check, an optional promo
 * warning, a network check and payment selection, and only then opens the place-order screen. The
 * product-category bottom sheets report through one callback object, which onResume reattaches
 * after the system restores a sheet.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingWorkPolicy

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivityChooseSizeBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.OrderItemListPresenter
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view.CreativeControllerOrderItemRecyclerViewAdapter
import com.zenvatia.printicularandroid.screen.choosesize.newproductpicker.NewPhotoRvAdapter
import com.zenvatia.printicularandroid.screen.choosesize.newproductpicker.ProductCategorySelectionListener
import com.zenvatia.printicularandroid.screen.choosesize.newproductpicker.SizeSelectionListener
import com.zenvatia.printicularandroid.screen.cropping.CropActivity
import com.zenvatia.printicularandroid.screen.croppingframe.CroppingFrameActivity
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.screen.productcategoryselection.view.BottomSheetProductCategorySelection
import com.zenvatia.printicularandroid.screen.productdesignselection.view.BottomSheetDesignSelection
import com.zenvatia.printicularandroid.screen.templates.cards.view.CardTemplateActivity
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.FirebaseSettings
import com.zenvatia.printicularandroid.util.LimitUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.VibrationService

/**
 * Activity where the user can select the product and edit the orderItems.
 */

class ChooseSizeActivity: DynamicLinkActivity(), PhotoListener, SizeSelectionListener {

    /**
     * The two position keys carry indices into the shared order's item list and an item's
     * line-item list, not the objects themselves. The edit screens and cropFrameRequest resolve
     * these indices against the shared order, so the list must not be reordered while such a
     * screen is open.
     */
    companion object {
        const val CROP_IMAGE_REQUEST_CODE = 25
        const val SET_TEMPLATE_REQUEST_CODE = 32
        const val REDIRECTION_RESULT_CODE = 33
        const val ORDER_ITEM_POSITION = "com.galvaren.fotofirst.orderItemPosition"
        const val LINE_ITEM_POSITION = "com.galvaren.fotofirst.lineItemPosition"
        /**
         * shouldGoToTemplateActivity compares this against a product's category name, ignoring
         * case.
         */
        const val CATEGORY_CARD = "card"
    }

    private lateinit var binding: ActivityChooseSizeBinding
    private lateinit var toolbar: Toolbar
    private lateinit var rlContinueBtn: ConstraintLayout
    private lateinit var tvPickupText: TextView
    private lateinit var ivPickUpLogo: ImageView
    private lateinit var ivPickUpChevron: ImageView
    private lateinit var tvStoreName: TextView
    private var mPromoDialog: MaterialDialog? = null
    private lateinit var rvPhotos: RecyclerView
    /**
     * Holds the product-category or design bottom sheet that is showing, or null when none is. The
     * callback clears it, and onResume finds it again by its fragment tag after the activity is
     * recreated.
     */
    private var sheet: BottomSheetDialogFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base activity reports the app is not ready, setup stops here and no views are
        // bound.
        if (!mIsAppReady) {
            return
        }
        binding = ActivityChooseSizeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindViews()

        // This list is pruned below and then given to an adapter as the set of products the user
        // can choose from.
        val products = PrintServiceUtils.getProducts(this, sPrinticularOrder)
        // Products may be added to order items here, so the empty-item check below sees the
        // result.
        ProductUtils.addProductToOrderItemIfNeeded(
            sPrinticularOrder, products, FirebaseSettings.enableDesignerPrintProductSetting(this)
        )

        // Drop order items that have no line items
        val emptyOrderItems = sPrinticularOrder.orderItems.filter { it.lineItems.orEmpty().isEmpty() }
        // Runs before any adapter is built, so the list never shows a row without line items; for
        // example, with three items where one has null lineItems, orEmpty treats that one as empty
        // and two rows remain.
        if (emptyOrderItems.isNotEmpty()) {
            sPrinticularOrder.orderItems.removeAll(emptyOrderItems)
        }

        // Products with this category id and products with this tag are taken out of the choices
        // offered by either adapter; the order items themselves are not touched by this step.
        val categoryProducts = ProductUtils.filterProductsByCategoryId(products, 23)
        val ingramProducts = ProductUtils.filterProductsByTag(products, "ingram")
        products.removeAll(categoryProducts)
        products.removeAll(ingramProducts)

        // A setting value of exactly 2 selects the presenter-based adapter, and any other value
        // falls back to NewPhotoRvAdapter with an inline category listener.
        if (FirebaseSettings.enableNewChooseSizeScreen(this)==2L) {
                setUpNewListAdapter(products)
        } else {
            val listener = object: ProductCategorySelectionListener {
                override fun onProductCategorySelected(category: ProductCategory, orderItemPosition: Int) {
                    // In this path only category id "3" opens the design sheet, and every other
                    // category opens the generic product sheet; both share the same tag so
                    // onResume can find either one.
                    sheet = if (category.id == "3") {
                        BottomSheetDesignSelection.newInstance(orderItemPosition, category.id.toInt(), callback)
                    } else {
                        BottomSheetProductCategorySelection.newInstance(orderItemPosition, category.id.toInt(), callback)
                    }
                    sheet?.show(
                        supportFragmentManager, "BottomSheetProductCategory"
                    )
                }
            }
            // The adapter receives the shared order itself, so it reads order items live and
            // relies on this activity's notify calls after each change.
            rvPhotos.adapter = NewPhotoRvAdapter(
                sPrinticularOrder, this, products, this, mTracker, listener
            )
        }

        // Runs after the adapter is set, so the button reflects the order as prepared above.
        setButtonState()
    }

    private fun bindViews() {
        toolbar = binding.layoutToolbar.toolbar
        rvPhotos = binding.rvPhotos
        rlContinueBtn = binding.rlContinueBtn.relativeLayout
        tvPickupText = binding.rlContinueBtn.tvPickUpText
        ivPickUpLogo = binding.rlContinueBtn.ivPickUpLogo
        ivPickUpChevron = binding.rlContinueBtn.ivPickUpChevron
        tvStoreName = binding.rlContinueBtn.tvStoreNameInBtn

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setButtonState() {
        // With a pickup fulfilment type the continue button is passed in the first layout slot and
        // the other slot gets null; otherwise the slots are swapped, letting ButtonInflater style
        // it for either flow.
        val isInternalFlow = sPrinticularOrder.printService.fulfillmentType == FulfillmentType.PICKUP
        ButtonInflater.setOrderButtons(
            this,
            mTracker,
            sPrinticularOrder,
            if (isInternalFlow) rlContinueBtn else null,
            if (isInternalFlow) null else rlContinueBtn,
            tvPickupText,
            ivPickUpLogo,
            ivPickUpChevron,
            tvStoreName
        )
        // The button stays disabled while the checks run and is enabled again at the end, whether
        // or not navigation started. A quantity-limit error stops the flow; otherwise the promo
        // warning is shown when it applies, and if not the user goes straight on.
        rlContinueBtn.setOnClickListener { view ->
            view.isEnabled = false
            VibrationService.vibrateIfRequired(this, "1")
            logPrintButtonClicked()
            if (!LimitUtils.doesExceedQuantityLimitAndDisplayError(this, sPrinticularOrder)) {
                if (shouldDisplayPromoDiscountWarningDialog()) {
                    displayPromoDiscountWarningDialog()
                } else {
                    goToPlaceOrderActivity()
                }
            }
            view.isEnabled = true
        }
    }

    override fun onStart() {
        super.onStart()
        // The edit screens change the shared order while this one is stopped, so every row is
        // rebound on return.
        rvPhotos.adapter?.notifyDataSetChanged()

        // A true result means at least one invalid photo was removed. If that empties the cart,
        // the error dialog's action leads to adding photos, and the early return skips the
        // background upload.
        if (removeInvalidPhotos()) {
            if (sPrinticularOrder.orderItems.size <= 0) {
                // All photos are invalid
                mTracker.logError("rm_invalid_photo_all", "%s: all photos in cart are invalid and get removed".format(analyticsName))
                ErrorUtils.displayGeneralErrorDialog(this, getString(R.string.error_all_photo_invalid)
                ) { materialDialog, dialogAction -> goToAddPhotosActivity() }
                return
            } else {
                // Some of photos are invalid be removed from cart
                mTracker.logError("rm_invalid_photo", "%s: invalid photos get removed"
                    .format(analyticsName))
            }
        }

        // REPLACE cancels any queued unique upload work of the same name and enqueues fresh work,
        // so each return to this screen restarts the upload from the current cart.
        startBackgroundUpload()
    }

    override fun onResume() {
        super.onResume()
        // A sheet that the system restored is not in the field, so it is found by its tag.
        if (sheet == null) sheet = supportFragmentManager.findFragmentByTag("BottomSheetProductCategory") as? BottomSheetDialogFragment
        (sheet as? BottomSheetDesignSelection)?.setCallbacks(callback)
        (sheet as? BottomSheetProductCategorySelection)?.setCallbacks(callback)
    }

    /**
     * Removal is confirmed first; the item is found by list equality, and if it is no longer
     * present nothing is removed but checkCart still runs.
     */
    override fun confirmPhotoRemove(orderItem: OrderItem) {
        MaterialDialog.Builder(this)
                .title(R.string.qty_zero_dialog_title)
                .content(R.string.qty_zero_dialog_msg)
                .positiveText(R.string.btn_yes)
                .negativeText(R.string.btn_no)
                .onPositive { _, _ ->
                    val index = sPrinticularOrder.orderItems.indexOf(orderItem)
                    if (index >= 0) {
                        sPrinticularOrder.orderItems.removeAt(index)
                        rvPhotos.adapter?.notifyItemRemoved(index)
                        // Rows after the removed one shift up and are rebound; for example,
                        // removing index 1 from five items leaves four, so positions 1 to 3 are
                        // refreshed.
                        rvPhotos.adapter?.notifyItemRangeChanged(index, sPrinticularOrder.orderItems.size-index)
                    }
                    checkCart()
                }
                .build().show()
    }

    /**
     * A card line item with a designer template id goes to the template screen, a framed product
     * goes to the cropping-frame screen, and anything else goes to the plain crop screen.
     */
    override fun editPhoto(orderItem: OrderItem, lineItemPosition: Int) {
        val lineItem = orderItem.lineItems[lineItemPosition]
        if (shouldGoToTemplateActivity(lineItem)) {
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
        sPrinticularOrder.orderItems.indexOf(orderItem)
    }

    /**
     * The warning shows only when promo content is enabled, the print service offers a promo
     * product and the cart's promo quantity is below the threshold. For example, a threshold of 5
     * with 3 promo prints in the cart gives true, and a null threshold gives false.
     */
    private fun shouldDisplayPromoDiscountWarningDialog(): Boolean {
        var shouldDisplayDiscountWarning = false
        val shouldEnableContent = promoUtils.shouldEnableContent(this, sPrinticularOrder.content)
        val hasPromoProducts = hasPromoProducts()
        if (shouldEnableContent && hasPromoProducts) {
            val numberOfPromoProducts = getNumberOfPromoProducts()
            val productsThreshold = sPrinticularOrder.content?.appNotification?.discountWarning?.condition?.productQuantity
            if (productsThreshold != null) {
                shouldDisplayDiscountWarning = numberOfPromoProducts < productsThreshold
            }
        }
        return shouldDisplayDiscountWarning
    }

    /**
     * Checks the products offered by the order's print service, not the cart, for any product code
     * listed in the discount-warning condition.
     */
    private fun hasPromoProducts(): Boolean {
        val productCodes = sPrinticularOrder.content?.appNotification?.discountWarning?.condition?.productCodes
        val products = PrintServiceUtils.getProducts(this, sPrinticularOrder)
        var hasPromoProducts = false
        if (productCodes != null && products != null) {
            for (product in products) {
                if (productCodes.contains(product.productCode)) {
                    hasPromoProducts = true
                    break
                }
            }
        }
        return hasPromoProducts
    }

    /**
     * Counts quantities, not line items. Two promo line items with quantities 2 and 3 give 5, and
     * a missing code list gives 0.
     */
    private fun getNumberOfPromoProducts(): Int {
        val productCodes = sPrinticularOrder.content?.appNotification?.discountWarning?.condition?.productCodes
        var promoProductCount = 0
        for (orderItem in sPrinticularOrder.orderItems) {
            for (lineItem in orderItem.lineItems) {
                val product = lineItem.product
                if (productCodes != null && productCodes.contains(product.productCode)) {
                    promoProductCount += lineItem.quantity
                }
            }
        }
        return promoProductCount
    }

    /**
     * The first action only closes the dialog, and the second continues to the place-order flow
     * and then closes it. The dialog is not cancelable, so the user must choose one of the two.
     */
    private fun displayPromoDiscountWarningDialog() {
        val promoDialogViewHolder = PromoDialogViewHolder()
        promoDialogViewHolder.initDiscountWarningDialog(
            this,
            sPrinticularOrder.content,
            getNumberOfPromoProducts(),
            { view -> dialog?.dismiss() }
        ) { view ->
            goToPlaceOrderActivity();
                dialog?.dismiss()
            }
        dialog = MaterialDialog.Builder(this)
            .customView(promoDialogViewHolder.view, false)
            .backgroundColorRes(R.color.colorTransparent)
            .cancelable(false)
            .build()
        dialog.show()
    }

    /**
     * Dismisses the promo dialog, cancels pending face-detection work and logs one event each when
     * low-resolution warnings were shown or detection tasks were cancelled.
     */
    override fun onStop() {
        super.onStop()
        mPromoDialog?.dismiss()

        val cancelledTasksCount = FaceDetector.dismissAllDisposables()
        val multiPhotoRvAdapter = rvPhotos.adapter as? NewPhotoRvAdapter
        if ((multiPhotoRvAdapter?.getNumberOfLowResWarningsShown() ?: 0) > 0) {
            mTracker.logEvent("WARNING", "low_res_warning", "unique low res warnings displayed: ", 1)
        }
        if (cancelledTasksCount > 0) {
            mTracker.logEvent("FACE_DETECTION", "tasks_cancelled", "has auto cropped a photo", 1)
        }
    }

    /**
     * Returns true while the cart still has items; otherwise it opens the add-photos screen,
     * finishes this one and returns false.
     */
    private fun checkCart() :Boolean{
        if (sPrinticularOrder.orderItems.size > 0) {
            return true
        } else {
            goToAddPhotosActivity()
            return false
        }
    }

    /**
     * Send the User back to Add Photos Activity.
     */
    private fun goToAddPhotosActivity() {
        // Finishing keeps this screen out of the back stack, so back from adding photos does not
        // return to an empty cart.
        val intent = Intent(this, AddPhotosActivity::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * Check the network and continue with the payment method selection.
     */
    private fun goToPlaceOrderActivity() {
        if (ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) {
            checkPaymentMethodAvailability()
        } else {
            mTracker.logError("network_not_available", analyticsName)
        }

    }

    /**
     * check the number of payment options
     */
    private fun checkPaymentMethodAvailability() {
        // No payment configs gives an error dialog, exactly one is stored on the order and the
        // flow continues, and two or more open the selection sheet.
        val paymentConfigs = ClientPrintServiceUtils.getPaymentConfigs(sPrinticularOrder)
        if (paymentConfigs.isEmpty()) {
            // Display error if there is no payment
            mTracker.logError("no_payment_method_enabled", "No payment method is enabled")
            ErrorUtils.displayGeneralErrorDialog(this,
                    getString(R.string.error_no_payment_method_enabled))
            return
        }
        val paymentConfigsCount = paymentConfigs.count()
        if (paymentConfigsCount == 1) {
            // If has only one payment, it will go to the next screen directly
            sPrinticularOrder.paymentConfig = paymentConfigs[0]
            selectTheActivity()
        } else {
            // If it has more than one payment, users need to select one payment from bottom sheet
            showPaymentMethodBottomSheet()
        }
    }

    /**
     * Inflate payment bottom sheet
     */
    private fun showPaymentMethodBottomSheet() {
        // Declared before assignment so the selection lambda can dismiss the sheet it belongs to;
        // the chosen config is stored on the order before the next screen starts.
        var paymentSheet: BottomSheetPaymentMethod? = null
        paymentSheet = BottomSheetPaymentMethod.newInstance(sPrinticularOrder, { paymentConfig ->
            paymentSheet?.dismiss()
            sPrinticularOrder.paymentConfig = paymentConfig
            selectTheActivity()
        })
        paymentSheet.show(supportFragmentManager, "BottomSheetPaymentMethod")
    }

    /**
     * Send the user to the place order screen and log the cart status.
     */
    internal fun selectTheActivity() {
        // This activity stays on the stack under the place-order screen, and the cart's product
        // mix is logged after the screen is started.
        mTracker.logEvent("ORDER", "go_to_place_order_screen",
                "go to PlaceOrderScreen from ChooseSizeScreen", null)
        val intent = Intent(this, PlaceOrderNewActivity::class.java)
        startActivity(intent)

        logCartStatus()
    }

    /**
     * A cart is logged as mixed when it has both special and standard products, as special-only
     * when it has no standard products, and otherwise as standard-only.
     */
    private fun logCartStatus() {
        if (sPrinticularOrder.doesIncludeSpecialProducts()) {
            if (sPrinticularOrder.doesIncludeStandardProducts()) {
                mTracker.logEvent("ORDER", "cart_has_mixed_products", "The user has mixed products in the cart", null)
            } else {
                mTracker.logEvent("ORDER", "cart_has_special_products", "The user has only special products in the cart", null)
            }
        } else {
            mTracker.logEvent("ORDER", "cart_has_standard_products", "The user has only standard products in the cart", null)
        }
    }

    /**
     * Initialise the Crop ImageView Activity
     */

    private val cropRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Registered as a property initializer, which ensures it exists before the activity
        // starts, as the Activity Result API requires; only RESULT_OK triggers a full list
        // refresh.
        if (it.resultCode == RESULT_OK) {
            val adapter =  rvPhotos.adapter
            adapter?.notifyDataSetChanged()
        }
    }
    private fun goToCropActivity(orderItem:OrderItem, pos: Int) {
        // The order item's current index is sent rather than the object, so the crop screen edits
        // the same entry in the shared order.
        val index = sPrinticularOrder.orderItems.indexOf(orderItem)
        val intent = Intent(this, CropActivity::class.java)
        intent.putExtra(ORDER_ITEM_POSITION, index)
        intent.putExtra(LINE_ITEM_POSITION, pos)
        mTracker.logEvent("Tracking", "go_to_cropping_screen", null, null)
        cropRequest.launch(intent)
    }

    /**
     *   Initialise the Zoom Activity
     */
    private fun goToZoomActivity(orderItem:OrderItem) {
        val index = sPrinticularOrder.orderItems.indexOf(orderItem)
        val intent = Intent(this, ZoomedCartActivity::class.java)
        // NO_HISTORY drops the zoom screen from the stack as soon as the user leaves it; it takes
        // its index under its own extra key.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.putExtra("com.galvaren.fotofirst.imagelocation", index)
        startActivity(intent)
    }


    /**
     * Shared by the template and cropping-frame screens. REDIRECTION_RESULT_CODE asks to continue
     * to the plain crop screen, and both indices default to -1 and must be non-negative; for
     * example, a result with index 2 and position 0 opens cropping for item 2's first line item.
     */
    private val cropFrameRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == REDIRECTION_RESULT_CODE) {
            if (it.data != null) {
                val index = it.data?.getIntExtra(ORDER_ITEM_POSITION, -1) ?: -1
                val pos = it.data?.getIntExtra(LINE_ITEM_POSITION, -1) ?: -1
                if (index >= 0 && pos >= 0) {
                    val orderItem = sPrinticularOrder.orderItems[index]
                    goToCropActivity(orderItem, pos)
                }
            }
        }
    }

    private fun goToCardTemplateActivity(orderItem: OrderItem, pos: Int) {
        val index = sPrinticularOrder.orderItems.indexOf(orderItem)
        val intent = Intent(this, CardTemplateActivity::class.java)
        intent.putExtra(ORDER_ITEM_POSITION, index)
        intent.putExtra(LINE_ITEM_POSITION, pos)
        mTracker.logEvent(
            "Tracking", "go_to_template_screen", null, null)
        // The result goes through cropFrameRequest, so the template screen can redirect to
        // cropping.
        cropFrameRequest.launch(intent)
    }

    private fun goToCroppingFrameActivity(orderItem:OrderItem, pos: Int) {
        val index = sPrinticularOrder.orderItems.indexOf(orderItem)
        val intent = Intent(this, CroppingFrameActivity::class.java)
        intent.putExtra(ORDER_ITEM_POSITION, index)
        intent.putExtra(LINE_ITEM_POSITION, pos)
        mTracker.logEvent(
            "Tracking", "go_to_template_screen", null, null)
        cropFrameRequest.launch(intent)
    }

    private fun shouldGoToTemplateActivity(lineItem: LineItem): Boolean {
        // A product with no category name never goes to the template screen.
        val categoryName:String = lineItem.product.categoryName ?: return false
        return categoryName.equals(CATEGORY_CARD, ignoreCase = true) && lineItem.designerPrintTemplateId != null
    }

    private fun shouldGoToCroppingFrameActivity(product: Product): Boolean {
        return product.isWithFrame
    }

    /**
     * Start the background upload process
     */
    private fun startBackgroundUpload() {
        UploadWorker.startBackgroundUpload(applicationContext, ExistingWorkPolicy.REPLACE)
    }

    override fun getAnalyticsName(): String {
        return "ChooseSizeScreen"
    }

    override fun onProductAdded(orderItem: OrderItem, addedProduct: Product) {
    }
    override fun onSizeSelected(product: Product) {
    }

    /**
     * Shared by both bottom-sheet types. After a product is added, the NewPhotoRvAdapter path also
     * records the selected product and scrolls to the row, while other adapters only rebind it,
     * and the sheet is then dismissed and cleared.
     */
    private val callback = object: CreativeControllerFragmentCallbacks {
        /**
         * On successful product-addition
         */
        override fun onProductAdded(orderItem: OrderItem, product: Product) {
            if (rvPhotos.adapter is NewPhotoRvAdapter) {
                (rvPhotos.adapter as? NewPhotoRvAdapter)?.setSelectedProductForOrderItem(orderItem, product)
                rvPhotos.adapter?.notifyItemChanged(sPrinticularOrder.orderItems.indexOf(orderItem))
                rvPhotos.layoutManager?.scrollToPosition(sPrinticularOrder.orderItems.indexOf(orderItem))
            } else {
                rvPhotos.adapter?.notifyItemChanged(sPrinticularOrder.orderItems.indexOf(orderItem))
            }
            sheet?.dismiss()
            sheet = null
        }

        override fun onCancel() {
            // Dismisses only while the activity is not finishing, but clears the field either way,
            // so onResume looks the sheet up by tag next time.
            if (!isFinishing) sheet?.dismiss()
            sheet = null
        }
    }

    private var listPresenter:CreativeControllerContract.OrderItemListPresenter? = null
    /**
     * Builds the presenter-based list. It hands over the live order-item list and the pruned
     * products, along with lambdas that route show-more, delete, zoom and edit actions back to
     * this activity. The edit lambda turns a line item into its index, because editPhoto works on
     * positions.
     */
    private fun setUpNewListAdapter(products: List<Product>) {
        val orderItems = sPrinticularOrder.orderItems
        val isLowResWarningEnabled = FirebaseSettings.isLowResWarningEnabled(this)
        val isAutoCropEnabled = FirebaseSettings.isAutoCropEnabled(this)
        val enableDesignerPrintProductSetting =
            FirebaseSettings.enableDesignerPrintProductSetting(this)
        val onShowMoreClicked: (ProductCategory, Int) -> Unit = { category, orderItemPosition ->
            showCreativeProductsBottomSheet(category, orderItemPosition)
        }
        val onShowSizesClicked: (OrderItem, Int) -> Unit = { _, _ ->

        }
        val deleteOrderItemCallback: (OrderItem, LineItem) -> Unit = { orderItem, lineItem ->
            handleLineItemRemoval(orderItem, lineItem)
        }
        val viewZoomedCartCallback: (OrderItem, LineItem) -> Unit = { orderItem, lineItem ->
            goToZoomActivity(orderItem)
        }
        val editPhotoCallback: (OrderItem, LineItem) -> Unit = { orderItem, lineItem ->
            val lineItemPosition = orderItem.lineItems.indexOf(lineItem)
            editPhoto(orderItem, lineItemPosition)
        }
        val listPresenter = OrderItemListPresenter(
            orderItems,
            products,
            isLowResWarningEnabled,
            isAutoCropEnabled,
            enableDesignerPrintProductSetting,
            onShowMoreClicked,
            onShowSizesClicked,
            deleteOrderItemCallback,
            viewZoomedCartCallback,
            editPhotoCallback
        )
        rvPhotos.adapter = CreativeControllerOrderItemRecyclerViewAdapter(listPresenter)

    }


    /**
     * Category ids "3", "22" and "47" open the design sheet, and every other id opens the generic
     * product sheet. Both use the tag that onResume searches for.
     */
    private fun showCreativeProductsBottomSheet(category: ProductCategory, orderItemPosition: Int) {
        sheet = when (category.id) {
            "3",
            "22", "47" -> {
                BottomSheetDesignSelection.newInstance(
                    orderItemPosition,
                    category.id.toInt(),
                    callback
                )
            }
            else -> {
                BottomSheetProductCategorySelection.newInstance(
                    orderItemPosition,
                    category.id.toInt(),
                    callback
                )
            }
        }

        sheet?.show(
            supportFragmentManager, "BottomSheetProductCategory"
        )
    }

    private fun scrollToItem(orderItem: OrderItem, scroll: Int) {
        val index = sPrinticularOrder.orderItems.indexOf(orderItem)
        if (index >= 0) {
            for (i in 0..index) {
                if (i != index) {
                    val layoutManager = rvPhotos.layoutManager

                    if (layoutManager != null) {
                        val view = layoutManager.getChildAt(i)
                        val height = view?.measuredHeight

                    }
                }
            }
        }

        val y = rvPhotos.computeVerticalScrollOffset()
    }

    private fun scrollToItemCreativeProduct(orderItem: OrderItem, product: Product) {
        rvPhotos.post {

            val lineItemIndex = orderItem.lineItems.indexOfFirst {
                it.product == product
            }
            val recyclerViewPosition = sPrinticularOrder.orderItems.indexOf(orderItem)
            val parentViewForPosition = rvPhotos.layoutManager?.getChildAt(recyclerViewPosition)
                ?: return@post
            val lineItemRcv =
                parentViewForPosition.findViewById<RecyclerView>(R.id.recyclerViewLineItems)

            val lineItemPosition = lineItemRcv.layoutManager?.getChildAt(lineItemIndex)

        }
    }

    /**
     * The line item is removed only after confirmation. When that leaves the order item empty, its
     * row is removed, the following rows are rebound and checkCart may send the user back to
     * adding photos.
     */
    private fun handleLineItemRemoval(orderItem: OrderItem, lineItem: LineItem) {

        MaterialDialog.Builder(this)
            .title(R.string.qty_zero_dialog_title)
            .content(R.string.qty_zero_dialog_msg)
            .positiveText(R.string.btn_yes)
            .negativeText(R.string.btn_no)
            .onPositive { _, _ ->
                orderItem.lineItems.remove(lineItem)
                val index = sPrinticularOrder.orderItems.indexOf(orderItem)
                if (orderItem.lineItems.size == 0) {
                    sPrinticularOrder.orderItems.removeAt(index)
                    rvPhotos.adapter?.notifyItemRemoved(index)
                    rvPhotos.adapter?.notifyItemRangeChanged(index, sPrinticularOrder.orderItems.size - index)

                    checkCart()
                }
            }
            .build().show()
    }

}
