/*
 * Shows the photos of the shared order `sPrinticularOrder` in a list and leads the user from there
 * to order placement. The activity inflates its binding and caches the views. It then builds two
 * presenters: `Presenter` makes the order-level decisions, and `PhotoListPresenter` binds each
 * photo row through `OrderItemAdapter`. While the screen is resumed, the presenter calls back into
 * this view to restyle the continue button, show the promo warning or payment sheet, or move on to
 * `PlaceOrderNewActivity`.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityNewChooseSizeScreenBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.screen.newchoosesize.presenter.PhotoListPresenter
import com.zenvatia.printicularandroid.screen.newchoosesize.presenter.Presenter
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.FirebaseSettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.VibrationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewChooseSizeActivity : DynamicLinkActivity(), NewChooseSizeContract.View, BaseCoroutine {

    private lateinit var binding: ActivityNewChooseSizeScreenBinding

    private lateinit var toolbar: Toolbar
    private lateinit var photoRecyclerView: RecyclerView
    private lateinit var continueButton: ConstraintLayout
    private lateinit var buttonText: TextView
    private lateinit var buttonLogo: ImageView
    private lateinit var buttonChevron: ImageView
    private lateinit var buttonStoreName: TextView

    private lateinit var presenter: NewChooseSizeContract.Presenter
    private lateinit var photoListPresenter: NewChooseSizeContract.PhotoListPresenter

    /**
     * The order of these calls matters because every view and presenter field is lateinit.
     * `initView` reads both `continueButton` and `photoListPresenter`, so running it earlier would
     * throw `UninitializedPropertyAccessException`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNewChooseSizeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindViews()
        initPresenter()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The presenter is attached on every resume and detached on every pause, so its callbacks
        // reach this view only while it is in the foreground.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }


    /**
     * Every view is taken from `binding`, so this must run after `binding` is assigned in
     * `onCreate`.
     */
    private fun bindViews() {
        toolbar = binding.layoutToolbar.toolbar
        photoRecyclerView = binding.recyclerViewPhotos
        // This one layout acts as either the pickup button or the plain continue button.
        // `setContinueButtonView` decides which role it takes.
        continueButton = binding.rlContinueBtn.relativeLayout
        buttonText = binding.rlContinueBtn.tvPickUpText
        buttonLogo = binding.rlContinueBtn.ivPickUpLogo
        buttonChevron = binding.rlContinueBtn.ivPickUpChevron
        buttonStoreName = binding.rlContinueBtn.tvStoreNameInBtn

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    /**
     * `photoListPresenter` must be built after `presenter`, because its product list is the print
     * service's products after `presenter.filterProducts` has filtered them. The preferences are
     * opened with mode 0, which is private mode.
     */
    fun initPresenter() {
        presenter = Presenter(
            sPrinticularOrder,
            GeneralUtils.getCurrentCountry(this).countryInfo.countryCode,
            getSharedPreferences("PromoCouponKey", 0),
            mTracker,
            FirebaseSettings.enableDesignerPrintProductSetting(this)
        )
        photoListPresenter = PhotoListPresenter(
            sPrinticularOrder.orderItems,
            presenter.filterProducts(
                PrintServiceUtils.getProducts(
                    this,
                    sPrinticularOrder
                )
            ),
            FirebaseSettings.isLowResWarningEnabled(this),
            FirebaseSettings.isAutoCropEnabled(this),
            FaceDetector(),
            mTracker
        )
    }

    fun initView() {

        // This first listener runs the product-limit check. It stays in place only until
        // `setContinueButtonView` replaces it.
        continueButton.setOnClickListener { presenter.handleProductLimitCheck() }

        photoRecyclerView.adapter = OrderItemAdapter(photoListPresenter)
    }

    /**
     * Exactly one of the two button slots gets `continueButton`, and the other gets null. For
     * example, with fulfillment type PICKUP, `pickupBtn` is `continueButton` and `continueBtn` is
     * null, so `ButtonInflater` styles it as a pickup button.
     */
    override fun setContinueButtonView() {

        val pickupBtn =
            if (sPrinticularOrder.printService.fulfillmentType == FulfillmentType.PICKUP) continueButton else null
        val continueBtn =
            if (sPrinticularOrder.printService.fulfillmentType == FulfillmentType.PICKUP) null else continueButton

        ButtonInflater.setOrderButtons(
            this, mTracker, sPrinticularOrder, pickupBtn, continueBtn, buttonText, buttonLogo,
            buttonChevron, buttonStoreName
        )

        //set the onclick listenr for the button
        continueButton.setOnClickListener { view ->
            //disable the button immediately after clicking on it then enabling it again
            view.isEnabled = false
            VibrationService.vibrateIfRequired(this,"1");
            logPrintButtonClicked()
            // From now on a click goes to the promo-warning check instead of the product-limit
            // check. The presenter then decides whether to show the warning dialog.
            presenter.handlePromoWarning(sPrinticularOrder.content)
            view.isEnabled = true
        }
    }

    override fun goToPlaceOrderActivity() {
        // With no network, the error dialog is shown, the error is logged under this screen's
        // analytics name, and navigation is skipped.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) {
            mTracker.logError("network_not_available", analyticsName)
            return
        }

        startActivity(Intent(this, PlaceOrderNewActivity::class.java))
    }


    override fun showPromoWarning(promoProductCount: Int) {
        // Dialog work runs on the main dispatcher because it builds and shows views.
        launch(Dispatchers.Main) {
            val discountWarningDialogViewModel = PromoDialogViewHolder()

            // The first listener only closes the dialog. The second navigates and then closes it,
            // and both go through the inherited `dialog` field, which is assigned below.
            discountWarningDialogViewModel.initDiscountWarningDialog(
                this@NewChooseSizeActivity,
                sPrinticularOrder.content,
                promoProductCount,
                View.OnClickListener { if (dialog != null) dialog.dismiss() },
                View.OnClickListener {
                    goToPlaceOrderActivity()
                    if (dialog != null) dialog.dismiss()
                })

            // The dialog is not cancelable, so the user can only leave it through one of its two
            // buttons.
            dialog = MaterialDialog.Builder(this@NewChooseSizeActivity)
                .customView(discountWarningDialogViewModel.view, false)
                .backgroundColorRes(R.color.colorTransparent)
                .cancelable(false)
                .build()
            dialog.show()
        }
    }

    override fun showPaymentMethodDialog() {
        launch(Dispatchers.Main) {
            // `sheet` is declared before it is assigned so the selection callback can refer to the
            // sheet itself and dismiss it.
            var sheet: BottomSheetPaymentMethod? = null
            sheet = BottomSheetPaymentMethod.newInstance(sPrinticularOrder) { paymentConfig: PaymentConfiguration ->
                sheet?.dismiss()
                // The chosen payment configuration is stored on the shared order before
                // navigating, so the order placement screen reads it from there.
                sPrinticularOrder.paymentConfig = paymentConfig
                goToPlaceOrderActivity()
            }

            sheet.show(supportFragmentManager, "BottomSheetPaymentMethod")
        }
    }


    /**
     * The same name is used when `goToPlaceOrderActivity` logs a network error.
     */
    override fun getAnalyticsName(): String {
        return "NewChooseSizeActivity"
    }

    override fun goToCropActivity(orderItem: OrderItem, lineItemPosition: Int) {
    }

    override fun goToFrameCropActivity(orderItem: OrderItem, lineItemPosition: Int) {
    }

    override fun goToZoomedCartActivity(orderItem: OrderItem) {
    }

}
