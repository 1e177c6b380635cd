/*
 * Runs the place-order screen. It hosts child fragments for basic info, store, delivery, payment,
 * order items and thumbnails, and wires the SMS switch, the terms checkbox, the coupon sheet and
 * the two submit buttons to a PlaceOrderPresenter. Form data lives in the shared sPrinticularOrder
 * and in static state objects such as BasicInfoState and PaymentInfoState, which the fragments and
 * presenter read and this class resets. The presenter is built in onCreate, subscribed in onStart
 * and unsubscribed in onStop. Google Pay results, 3D Secure callbacks and upload results each come
 * back here and resubmit through onPlaceOrderClicked.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.paymentsdk.StripePaymentController
import com.galvaren.printicularsdk.model.jsonapi.Order
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.SimplyBluConfig
import com.simplify.android.sdk.Simplify
import com.simplify.android.sdk.SimplifyMap
import com.simplify.android.sdk.SimplifySecure3DCallback
import com.stripe.android.Stripe
import com.stripe.android.model.Token
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.confirmation.ConfirmationActivity
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.PlaceOrderPresenter
import com.zenvatia.printicularandroid.screen.upload.UploadActivity
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.ui.BottomSheetCoupon
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.MyBounceInterpolator
import com.zenvatia.printicularandroid.ui.SubmitCouponListener
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.VibrationService
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableCompletableObserver
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class PlaceOrderNewActivity : DynamicLinkActivity(), PlaceOrderNewContract.PlaceOrderNewView, BaseCoroutine,
    SubmitCouponListener, SimplifySecure3DCallback {
    companion object {
        /**
         * Request code that payWithGoogle passes to AutoResolveHelper; onActivityResult matches it
         * to find the Google Pay result.
         */
        private const val PAY_WITH_GOOGLE_CODE = 123
        /**
         * Intent extra key under which goToConfirmationActivity passes the placed order to
         * ConfirmationActivity.
         */
        private const val KEY_ORDER = "KEY_ORDER"
    }

    private lateinit var binding: ActivityPlaceOrderNewBinding

    private lateinit var toolbar: Toolbar
    private lateinit var basicInfoFragment: BasicInfoFragment
    private lateinit var storeInfoFragment: StoreInfoFragment
    private lateinit var addressInfoFragment: DeliveryInfoFragment
    private lateinit var paymentInfoFragment: PaymentInfoFragment
    private lateinit var orderItemInfoFragment: OrderItemInfoFragment
    private lateinit var thumbnailFragment: ThumbnailFragment
    private lateinit var receiveSmsLayout: FrameLayout
    private lateinit var receiveSmsTextView: TextView
    private lateinit var receiveSmsSwitch: SwitchCompat
    private lateinit var couponButton: Button
    private lateinit var placeOrderButton: ConstraintLayout
    private lateinit var placeOrderTextView: TextView
    private lateinit var placeOrderImageView: ImageView
    private lateinit var placeOrderButtonChevron: ImageView
    private lateinit var placeOrderStoreNameTextView: TextView
    private lateinit var buttonPayWithGoogle: RelativeLayout
    private lateinit var termsCheckBox: CheckBox

    /**
     * Set to true just before leaving for UploadActivity or the 3D Secure screen. onStop reads it
     * once and then resets it, and the 3D Secure callbacks also clear it.
     */
    private var keepOrder = false

    /**
     * Assigned in initPresenter during onCreate. The listener lambdas in initView read it only
     * when they are invoked, so they may be created before it is assigned.
     */
    internal lateinit var presenter: PlaceOrderNewContract.Presenter

    /**
     * Registered as a property initializer so it exists before the activity reaches STARTED, which
     * the Activity Result API requires. A cancelled upload re-enables the button that
     * onPlaceOrderClicked disabled; a successful upload resubmits the order.
     */
    private val uploadRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) onPlaceOrderClicked() else enablePlaceOrderButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // SimplyBlu payments always go through 3D Secure
        val useSimplyBlu = sPrinticularOrder?.paymentConfig is SimplyBluConfig
        // These flags are set before super.onCreate and setContentView, so the child fragments
        // created from the layout already see them. use3DSecure is only ever forced on here, never
        // turned off.
        PaymentInfoState.useSimplyBlu = useSimplyBlu
        if (useSimplyBlu) {
            PaymentInfoState.use3DSecure = true
        }
        super.onCreate(savedInstanceState)
        binding = ActivityPlaceOrderNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order matters: initView needs the binding, and setChildUpdateListeners can only
        // reach fragments that the layout has already attached.
        initView()
        initPresenter()
        setChildUpdateListeners()
    }

    override fun onStart() {
        super.onStart()
        // Paired with presenter.unsubscribe in onStop, so the presenter talks to the view only
        // while the screen is started.
        presenter.subscribe(this)
        currentFocus?.clearFocus()
        // The analytics event is logged only when the order's print service id equals "21".
        if (sPrinticularOrder?.printService?.id == "21") {
            mTracker.logEvent(
                "ABtest",
                "place_order_screen_fuji_us",
                "Activation event for shipping option",
                null
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Schedules a delayed bounce of the submit button, but only when the form is already
        // complete.
        animatePlaceOrderButton()

        // Restore the saved user details.
        val sharedPreferences = getSharedPreferences(
            "com.galvaren.fotofirst.userdetails",
            MODE_PRIVATE
        )
        // The print service id must parse as an Int; toInt throws NumberFormatException otherwise.
        // The same sharedPreferences file is written in goToConfirmationActivity.
        presenter.getSavedUserDetails(
            sharedPreferences, sPrinticularOrder.printService.id.toInt()
        )

        presenter.onViewReady()

        // This must run before checkCouponInBackground, which reads the couponCode it may set.
        addPromoCouponIfNeeded()

        checkCouponInBackground()
    }

    override fun onStop() {
        presenter.unsubscribe()
        // keepOrder is true only when the app is leaving for UploadActivity or the 3D Secure
        // screen. In that case the order must survive the stop so the result can resubmit it.
        // Otherwise shipping choices and order state are discarded each time the screen stops.
        if (!keepOrder) {
            // Shipping methods are cleared so they are fetched again on the next visit. Only
            // OrderInfoState is reset here; the other state objects survive until resetState runs.
            sPrinticularOrder.availableShippingMethods = null
            sPrinticularOrder.shippingMethod = null
            ShippingOptionInfoState.availableShippingMethods = null
            OrderInfoState.resetState()
            // A re-order borrows its store, print service, items, address and country. All of them
            // are dropped so the next order starts empty.
            if (sPrinticularOrder.isReOrder) {
                sPrinticularOrder.setStore(null, false)
                sPrinticularOrder.printService = null
                sPrinticularOrder.orderItems.clear()
                sPrinticularOrder.isReOrder = false
                sPrinticularOrder.address = null
                sPrinticularOrder.reOrderCountry = null
            }
        } else {
            // The flag is cleared after one use, so the next ordinary stop discards state again.
            keepOrder = false
        }
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The coupon is cleared only when the activity is destroyed, not when it stops, so it
        // survives trips to upload or 3D Secure.
        sPrinticularOrder.couponCode = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only Google Pay uses this callback. Uploads go through uploadRequest and 3D Secure goes
        // through the SimplifySecure3DCallback methods.
        when (requestCode) {
            PAY_WITH_GOOGLE_CODE -> {
                data?.let {
                    // If the intent is null, holds no PaymentData or yields no Stripe token, the
                    // method returns without placing an order.
                    val paymentData = PaymentData.getFromIntent(it) ?: return
                    // The Google Pay JSON holds paymentMethodData.tokenizationData.token as a
                    // string, and that string is itself Stripe token JSON, so it is parsed a
                    // second time. getJSONObject and getString throw JSONException if a key is
                    // missing.
                    val token = JSONObject(paymentData.toJson())
                        .getJSONObject("paymentMethodData")
                        .getJSONObject("tokenizationData")
                        .getString("token")
                    val jsonToken = JSONObject(token)
                    val stripeToken = Token.fromJson(jsonToken) ?: return
                    // The Stripe token id is stored in shared payment state before resubmitting,
                    // where the presenter can read it.
                    PaymentInfoState.paymentId = stripeToken.id
                    onPlaceOrderClicked()
                }
            }
        }
    }

    private fun initView() {
        toolbar = binding.layoutToolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Every child fragment must be declared in the layout under these ids; the casts assume
        // each one is present and of the expected type.
        basicInfoFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_place_order_basic_info) as BasicInfoFragment
        storeInfoFragment = (supportFragmentManager
            .findFragmentById(R.id.fragment_store_info) as StoreInfoFragment)
        addressInfoFragment = (supportFragmentManager
            .findFragmentById(R.id.fragment_place_order_delivery_info) as DeliveryInfoFragment)
        paymentInfoFragment = (supportFragmentManager
            .findFragmentById(R.id.fragment_payment_info) as PaymentInfoFragment)
        orderItemInfoFragment = (supportFragmentManager
            .findFragmentById(R.id.fragment_order_item_info) as OrderItemInfoFragment)
        thumbnailFragment = (supportFragmentManager
            .findFragmentById(R.id.fragment_thumbnail) as ThumbnailFragment)
        // Add sms notification switch
        receiveSmsLayout = binding.flReceiveSms.root
        receiveSmsTextView = binding.flReceiveSms.tvReceiveSms
        receiveSmsSwitch = binding.flReceiveSms.switchReceiveSms
        receiveSmsSwitch.setOnCheckedChangeListener  { _, isChecked ->
            presenter.onSmsCheckChanged(isChecked)
        }
        couponButton = binding.btnAddCoupon
        termsCheckBox = binding.layoutCheckBoxTermsAndConditions.checkBoxTermsAndConditions
        // Place Order Button
        placeOrderButton = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.root
        placeOrderTextView = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.tvPickUpText
        placeOrderImageView = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.ivPickUpLogo
        placeOrderStoreNameTextView = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.tvStoreNameInBtn
        placeOrderButtonChevron = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.ivPickUpChevron
        buttonPayWithGoogle = binding.layoutCheckBoxTermsAndConditions.buttonPayWithGoogle.root

        // Both URLs depend on the current order. They are inserted into the terms string and
        // rendered as HTML, and LinkMovementMethod makes the links tappable inside the checkbox
        // label.
        val termsOfServiceUrl = ClientPrintServiceUtils.getTermsUrl(sPrinticularOrder)
        val privacyPolicyUrl = ClientPrintServiceUtils.getPrivacyUrl(sPrinticularOrder)

        termsCheckBox.text = HtmlUtils.compatFromString(
            getString(
                R.string.terms_and_services,
                termsOfServiceUrl,
                privacyPolicyUrl
            )
        )
        termsCheckBox.movementMethod = LinkMovementMethod.getInstance()
        termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            presenter.onTermsCheckChanged(isChecked)
        }
        couponButton.setOnClickListener { showCouponBottomSheet() }
        // Hook this activity up as the coupon listener of any attached coupon bottom sheet
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is BottomSheetCoupon) {
                fragment.submitCouponListener = this@PlaceOrderNewActivity
            }
        }
        // Both buttons run the same submit path. toggleDisplayedPaymentButton decides which one is
        // visible.
        buttonPayWithGoogle.setOnClickListener { onPlaceOrderClicked() }
        placeOrderButton.setOnClickListener { onPlaceOrderClicked() }

        setButtonDisplay()
        // hasSmsNotification is compared with true, so a null result hides the switch just as
        // false does.
        if (sPrinticularOrder.printService.hasSmsNotification() == true) {
            setSmsNotificationVisible()
        } else {
            setSmsNotificationGone()
        }
        val displayCoupon = sPrinticularOrder.printService.hasCoupon()
        // no "add coupon" button while promo content applies
        if (displayCoupon == null ||
            !displayCoupon ||
            promoUtils.shouldEnableContent(this, sPrinticularOrder.content)
        ) {
            setCouponButtonGone()
        } else {
            setCouponButtonVisible()
        }
    }

    /**
     * The currency falls back to an empty string when the country settings have none. The
     * shipping-option flag is computed once here, not on every submit.
     */
    private fun initPresenter() {
        val countrySettings = PrintServiceUtils
            .getCountrySettingsRespectReorder(this, sPrinticularOrder)
        presenter = PlaceOrderPresenter(
            sPrinticularOrder,
            countrySettings.currencySettings.currency ?: "",
            sdk,
            PrintServiceUtils.isShippingOptionEnabled(
                this,
                sPrinticularOrder
            ),
            mTracker,
            this.analyticsName
        )
    }

    /**
     * The update is posted to Dispatchers.Main, so the presenter may call this from any coroutine.
     */
    override fun enablePlaceOrderButton() {
        launch(Dispatchers.Main) { placeOrderButton.isEnabled = true }
    }

    override fun setCouponButtonGone() {
        couponButton.visibility = View.GONE
    }

    override fun setCouponButtonVisible() {
        couponButton.visibility = View.VISIBLE
    }

    /**
     * The button is disabled at once to block double submits. It comes back through
     * enablePlaceOrderButton, displayError or goToConfirmationActivity. Besides the two buttons,
     * this method is also called by the Google Pay result, the upload result and a successful 3D
     * Secure check.
     */
    override fun onPlaceOrderClicked() {
        // Trigger vibration
        VibrationService.vibrateIfRequired(
            this,
            "1"
        )
        placeOrderButton.isEnabled = false
        launch {
            presenter.placeOrder()
        }
    }

    override fun setSmsNotificationGone() {
        receiveSmsLayout.visibility = View.GONE
    }

    override fun setSmsNotificationVisible() {
        receiveSmsLayout.visibility = View.VISIBLE
    }

    override fun animatePlaceOrderButton() {
        val printicularOrder = sPrinticularOrder
        // Because && binds tighter than ||, the fulfillment check reads as "pickup with a store
        // chosen" or "delivery with a valid country". For example, pickup with
        // StoreInfoState.store == null fails even when name, email, phone and terms are all valid.
        if (BasicInfoState.validName
            && BasicInfoState.validEmail
            && BasicInfoState.validPhone
            && (printicularOrder.printService.fulfillmentType == FulfillmentType.PICKUP
                    && StoreInfoState.store != null
                    ||
                    printicularOrder.printService.fulfillmentType == FulfillmentType.DELIVERY
                    && DeliveryInfoState.validCountry)
            && termsCheckBox.isChecked) {
            // Observer
            val completableObserver = object : DisposableCompletableObserver() {
                override fun onComplete() {
                    // Animate button
                    val myAnim = AnimationUtils.loadAnimation(
                        this@PlaceOrderNewActivity,
                        R.anim.button_bounce
                    )
                    val interpolator = MyBounceInterpolator(0.2, 20.0)
                    myAnim.interpolator = interpolator

                    // The place-order button takes priority. toggleDisplayedPaymentButton keeps
                    // only one of the two buttons visible.
                    if (placeOrderButton.visibility == View.VISIBLE) {
                        placeOrderButton.startAnimation(myAnim)
                    } else if (buttonPayWithGoogle.visibility == View.VISIBLE) {
                        buttonPayWithGoogle.startAnimation(myAnim)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            }
            // Specify the observer at subscribe time
            Completable.complete()
                .delay(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(completableObserver)
            // Keep track of observers
            mCompositeDisposable.add(completableObserver)
        }
    }

    override fun showCouponBottomSheet() {
        val couponBottomSheetFragment = BottomSheetCoupon.newInstance()
        // Any progress dialog is dismissed before the sheet opens so the two never overlap.
        dismissDialog()
        couponBottomSheetFragment.show(supportFragmentManager, "BottomSheetCoupon")
    }

    override fun submitCoupon(couponString: String, fragment: BottomSheetDialogFragment) {
        // With no network, ErrorUtils shows its dialog and the sheet stays open. Otherwise the
        // sheet is dismissed right away, without waiting for the dry run launched below.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) return
        showProgressDialog()
        launch {
            val countryCode = PrintServiceUtils
                .getCountrySettingsRespectReorder(
                    this@PlaceOrderNewActivity,
                    PrinticularApplication.getPrinticularOrder()
                ).countryInfo.countryCode
            // The two flags are (true, true) here, (true, false) for child changes and (false,
            // false) for the background check in onResume.
            presenter.submitDryRun(couponString, countryCode, true, true)
        }
        fragment.dismiss()
    }

    /**
     * Only fragments that are attached and implement BaseNewPlaceOrderView when this runs get a
     * listener. One attached later would not.
     */
    override fun setChildUpdateListeners() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is PlaceOrderNewContract.BaseNewPlaceOrderView) {
                fragment.setOrderChangingEventListener { hasTextChanged ->
                    val countrySettings = PrintServiceUtils.getCountrySettingsRespectReorder(this,
                        PrinticularApplication.getPrinticularOrder())
                    // For countries that include sub-countries, the saved country code is used and
                    // falls back to an empty string; otherwise the settings' own code is used.
                    val countryCode =
                        if (countrySettings.countryInfo.isIncludeSubCountries) {
                            GeneralUtils.getSavedCountryCode(this) ?: ""
                        } else {
                            countrySettings.countryInfo.countryCode
                        }
                    launch {
                        presenter.submitDryRun(
                            sPrinticularOrder.couponCode,
                                countryCode,
                            true,
                            false)
                    }
                    // launch returns immediately, so the child views and payment button are
                    // refreshed before the dry run finishes. showErrors follows hasTextChanged,
                    // and 0 is passed as the view id.
                    updateChildViews(hasTextChanged, 0)
                    toggleDisplayedPaymentButton()
                }
            }
        }
    }

    /**
     * Both arguments are passed unchanged to every attached fragment that implements the contract.
     */
    override fun updateChildViews(showErrors: Boolean, viewId: Int) {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is PlaceOrderNewContract.BaseNewPlaceOrderView) fragment.updateViews(showErrors, viewId)
        }
    }

    /**
     * Runs on the main thread. It re-enables the submit button and hides the progress dialog
     * before showing the error, and replaces a blank message with R.string.error_general.
     */
    override fun displayError(errorMessage: String) {
        var message = errorMessage
        launch(Dispatchers.Main) {
            placeOrderButton.isEnabled = true
            hideDialog()
            if (errorMessage.isBlank()) {
                message = this@PlaceOrderNewActivity.getString(
                    R.string.error_general)
            }
            ErrorUtils.displayGeneralErrorDialog(
                this@PlaceOrderNewActivity,
                message)
        }
    }

    /**
     * Resolves the string resource and delegates to the String overload, so blank handling and
     * button re-enabling are the same for both.
     */
    override fun displayError(res: Int) {
        displayError(this@PlaceOrderNewActivity.getString(res))
    }

    override fun showDialog() {
        launch(Dispatchers.Main) { showProgressDialog() }
    }

    override fun hideDialog() {
        launch(Dispatchers.Main) { dismissDialog() }
    }

    override fun goToFirstScreen() {
        revertToFirstScreen()
    }

    override fun payWithGoogle() {
        val displayedCurrency = PrintServiceUtils.getCurrentCurrency(this,
            sPrinticularOrder)

        // The request uses the current currency, or an empty string when there is none, together
        // with the order's Stripe key. Nothing happens if there is no payment client or the
        // presenter returns no request. The result arrives in onActivityResult under
        // PAY_WITH_GOOGLE_CODE.
        val googlePayTokenJsonOutput: PaymentDataRequest? = presenter.getGooglePayCardToken(displayedCurrency ?: "",
            ClientPrintServiceUtils.getStripeKey(sPrinticularOrder)
        )
        if (PaymentInfoState.paymentClient == null) {
            return
        }
        googlePayTokenJsonOutput ?: return
        AutoResolveHelper.resolveTask(
            PaymentInfoState.paymentClient!!.loadPaymentData(googlePayTokenJsonOutput),
            this,
            PAY_WITH_GOOGLE_CODE
        )
    }

    override fun processSimplyBluToken3DSecure(simplifyMap: SimplifyMap) {
        // Set before leaving so onStop keeps the order for the resubmission after 3D Secure.
        keepOrder = true
        // The outcome is handled by onSecure3DCancel, onSecure3DComplete and onSecure3DError
        // below.
        Simplify.start3DSActivity(this, simplifyMap)
    }

    override fun onSecure3DCancel() {
        val errorMessage = getString(R.string.error_payment_cancel)
        handleSimplyblu3DFailure(errorMessage)
    }

    /**
     * On success the order is resubmitted behind a progress dialog. On failure the general error
     * message goes to the shared failure handler.
     */
    override fun onSecure3DComplete(success: Boolean) {
        keepOrder = false
        if (success) {
            showProgressDialog()
            onPlaceOrderClicked()
        } else {
            val errorMessage = getString(R.string.error_general)
            handleSimplyblu3DFailure(errorMessage)
        }
    }

    override fun onSecure3DError(message: String) {
        handleSimplyblu3DFailure(message)
    }
    /**
     * Shared by cancel, error and unsuccessful completion. It clears keepOrder, closes the dialog,
     * shows and logs the message, and drops the stored paymentId so no stale id stays in shared
     * state.
     */
    private fun handleSimplyblu3DFailure(message: String) {
        keepOrder = false
        dismissDialog()
        ErrorUtils.displayGeneralErrorDialog(this, message)
        mTracker.logError("simplyblu_3d_failure", message)
        PaymentInfoState.paymentId = null
    }

    override fun goToUploadActivity() {
        // Set before launching so that onStop keeps the order and the upload result can resubmit
        // it.
        keepOrder = true
        uploadRequest.launch(Intent(this, UploadActivity::class.java))
    }

    /**
     * Runs on the main thread. The customer id is saved only when it is non-blank, keyed by the
     * numeric print service id. resetState then clears all six form-state objects before the
     * confirmation screen opens.
     */
    override fun goToConfirmationActivity(order: Order) {
        launch(Dispatchers.Main) {
            placeOrderButton.isEnabled = true
            if (!PaymentInfoState.customerId.isNullOrBlank()) {
                // Save customer id
                val sharedPreferences = getSharedPreferences(
                    "com.galvaren.fotofirst.userdetails",
                    MODE_PRIVATE
                )
                presenter.saveCustomerId(
                    sharedPreferences,
                    (PaymentInfoState.customerId ?: ""),
                    sPrinticularOrder.printService.id.toInt()
                )
            }
            resetState()
            val intent = Intent(this@PlaceOrderNewActivity, ConfirmationActivity::class.java)
            intent.putExtra(KEY_ORDER, order)
            startActivity(intent)
        }
    }

    private fun toggleDisplayedPaymentButton() {
        // Google Pay shows only its own button. Any other payment type shows the place-order
        // button and reapplies its styling.
        if (PaymentInfoState.paymentType === PaymentInfoState.PaymentType.GOOGLE_PAY) {
            buttonPayWithGoogle.visibility = View.VISIBLE
            placeOrderButton.visibility = View.GONE
        } else {
            buttonPayWithGoogle.visibility = View.GONE
            placeOrderButton.visibility = View.VISIBLE
            setButtonDisplay()
        }
    }

    /**
     * The same button is passed in the pickup slot or the delivery slot depending on fulfillment
     * type, with null in the other. The chevron is hidden afterwards regardless of what
     * ButtonInflater set.
     */
    private fun setButtonDisplay() {
        val isDelivery = sPrinticularOrder.printService.fulfillmentType == FulfillmentType.DELIVERY
        ButtonInflater.setConfirmOrderButtons(
            this,
            mTracker,
            sPrinticularOrder,
            if (!isDelivery) placeOrderButton else null,
            if (isDelivery) placeOrderButton else null,
            placeOrderTextView,
            placeOrderImageView,
            placeOrderButtonChevron,
            placeOrderStoreNameTextView
        )
        placeOrderButtonChevron.visibility = View.GONE
    }

    /**
     * Clears all six state objects, unlike onStop, which resets only OrderInfoState.
     */
    private fun resetState() {
        BasicInfoState.resetState()
        DeliveryInfoState.resetState()
        OrderInfoState.resetState()
        ShippingOptionInfoState.resetState()
        PaymentInfoState.resetState()
        StoreInfoState.resetState()
    }

    /**
     * When shouldEnableContent returns true, content is assumed non-null; the !! throws otherwise.
     * The promo's coupon replaces any coupon already on the order.
     */
    private fun addPromoCouponIfNeeded() {
        if (promoUtils.shouldEnableContent(this, sPrinticularOrder.content, sPrinticularOrder.printService)) {
            sPrinticularOrder.couponCode = sPrinticularOrder.content!!.appNotification.couponCode
        }
    }

    /**
     * Unlike submitCoupon, no progress dialog or network check is used, and both flags are false.
     */
    private fun checkCouponInBackground() {
        launch {
            val countryCode = PrintServiceUtils
                .getCountrySettingsRespectReorder(
                    this@PlaceOrderNewActivity,
                    PrinticularApplication.getPrinticularOrder()
                ).countryInfo.countryCode
            presenter.submitDryRun(sPrinticularOrder.couponCode, countryCode, false, false)
        }
    }

    /**
     * A new controller, built with the current order's Stripe key, is created on every call.
     */
    override fun getStripePaymentController(): StripePaymentController =
        StripePaymentController(
            Stripe(this, ClientPrintServiceUtils.getStripeKey(PrinticularApplication.getPrinticularOrder()), null, false)
        )

    /**
     * toString on a null currency yields the text "null", whereas payWithGoogle substitutes an
     * empty string.
     */
    override fun getCurrency(): String {
        return PrintServiceUtils.getCurrentCurrency(this, sPrinticularOrder).toString()
    }

    override fun getCountrySettings(): CountrySettings {
        return PrintServiceUtils
            .getCountrySettingsRespectReorder(
                this@PlaceOrderNewActivity,
                PrinticularApplication.getPrinticularOrder()
            )
    }

    /**
     * When promo content applies, the coupon is stored through promoUtils and the order's content
     * is cleared.
     */
    override fun removePromoIfNeeded(coupon: String?) {
        if (promoUtils.shouldEnableContent(this, sPrinticularOrder.content)) {
            promoUtils.addCouponToSharedPreferences(this, coupon)
            sPrinticularOrder.content = null
        }
    }

    /**
     * Each show or hide is a separate fragment transaction; commit schedules it rather than
     * running it immediately.
     */
    override fun hideStoreInfoFragment() {
        supportFragmentManager.beginTransaction().hide(storeInfoFragment).commit()
    }

    override fun showStoreInfoFragment() {
        supportFragmentManager.beginTransaction().show(storeInfoFragment).commit()
    }

    override fun hideAddressInfoFragment() {
        supportFragmentManager.beginTransaction().hide(addressInfoFragment).commit()
    }

    override fun showAddressInfoFragment() {
        supportFragmentManager.beginTransaction().show(addressInfoFragment).commit()
    }

    override fun hidePaymentInfoFragment() {
        supportFragmentManager.beginTransaction().hide(paymentInfoFragment).commit()
    }

    override fun showPaymentInfoFragment() {
        supportFragmentManager.beginTransaction().show(paymentInfoFragment).commit()
    }

    override fun hideOrderInfoFragment() {
        supportFragmentManager.beginTransaction().hide(orderItemInfoFragment).commit()
    }

    override fun showOrderInfoFragment() {
        supportFragmentManager.beginTransaction().show(orderItemInfoFragment).commit()
    }

    override fun showThumbnailFragment() {
        supportFragmentManager.beginTransaction().show(thumbnailFragment).commit()
    }

    override fun hideThumbnailFragment() {
        supportFragmentManager.beginTransaction().hide(thumbnailFragment).commit()
    }

    /**
     * Setting isChecked in code fires the checkbox listener from initView when the state changes,
     * which calls presenter.onTermsCheckChanged.
     */
    override fun showTermsChecked(doesAcceptTerms: Boolean) {
        termsCheckBox.isChecked = doesAcceptTerms
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button, and the choice is reported
     * to the presenter as true or false.
     */
    override fun showTermsUncheckedDialog() {
        launch(Dispatchers.Main) {
            MaterialDialog.Builder(this@PlaceOrderNewActivity)
                .title(R.string.dialog_terms_n_privacy_title)
                .content(R.string.dialog_terms_n_privacy_msg)
                .positiveText(R.string.dialog_terms_n_privacy_btn_positive)
                .onPositive { _, _ -> presenter.onTermsUncheckedDialogResult(true) }
                .negativeText(R.string.dialog_terms_n_privacy_btn_negative)
                .onNegative { _, _ -> presenter.onTermsUncheckedDialogResult(false) }
                .cancelable(false)
                .build()
                .show()
        }
    }

    /**
     * As with the terms checkbox, a changed state fires the listener and calls
     * presenter.onSmsCheckChanged.
     */
    override fun showSmsChecked(doesReceiveSms: Boolean) {
        receiveSmsSwitch.isChecked = doesReceiveSms
    }

    /**
     * Returns the class's simple name, which initPresenter passes to the presenter as the
     * analytics name.
     */
    override fun getAnalyticsName(): String {
        return PlaceOrderNewActivity::class.java.simpleName
    }
}
