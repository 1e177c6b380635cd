/*
 * Drives the place-order screen: it picks which form sections the view shows from the order's
 * fulfillment type and payment config, checks the user's input, prices the order through SDK dry
 * runs and submits the final order. Most working state lives in the BasicInfoState,
 * DeliveryInfoState, StoreInfoState, PaymentInfoState, OrderInfoState and ShippingOptionInfoState
 * holders rather than in this class, and this class both reads and writes them. The usual flow is
 * subscribe, then onViewReady, then one or more submitDryRun calls, then placeOrder. placeOrder
 * validates, picks a payment path, waits for a token callback, then reaches checkIfImageReady and
 * submitOrder. Every view call goes through the nullable view, so callbacks that arrive after
 * unsubscribe make no UI changes.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences
import com.google.android.gms.wallet.PaymentDataRequest
import com.galvaren.paymentsdk.SimplyBluPaymentController
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.Address
import com.galvaren.printicularsdk.model.jsonapi.Order
import com.galvaren.printicularsdk.model.jsonapi.Payment
import com.galvaren.printicularsdk.model.jsonapi.Territory
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.PayInStorePayment
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.SimplyBluPayment
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.NoPaymentConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.stripe.android.model.Card
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.OrderUtils
import com.zenvatia.printicularandroid.util.StateUtil
import com.zenvatia.printicularandroid.util.UploadUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The tracker and screenName are used only for analytics events and for error logs tagged
 * "dry_run". A null tracker turns all logging off.
 */
class PlaceOrderPresenter(printicularOrder: PrinticularOrder, currentCurrency: String, sdk: PrinticularSDK, isShippingOptionsAvailable: Boolean = false, var tracker: AnalyticsTracker? = null, var screenName: String) : PlaceOrderNewContract.Presenter {

    override var printicularOrder: PrinticularOrder = printicularOrder
    /**
     * Stays null until a dry run succeeds and copies the order's freightTotal here. placeOrder
     * refuses delivery orders while this is null or negative.
     */
    override var freight: Double? = null
    override var isShippingOptionsAvailable: Boolean = isShippingOptionsAvailable
    override var currentCurrency: String = currentCurrency
    override var sdk: PrinticularSDK = sdk
    /**
     * Read once at construction, so every branch in this class uses the print service's
     * fulfillment type as it was then.
     */
    private val fulfillmentType: FulfillmentType? = printicularOrder.printService.fulfillmentType
    /**
     * True for any payment config except pay-in-store and no-payment. For example, a
     * PayInStoreConfig gives false, which hides the payment section and skips the prepay branch in
     * submitOrder.
     */
    internal val isPrePay: Boolean = (printicularOrder.paymentConfig !is PayInStoreConfig) && (printicularOrder.paymentConfig !is NoPaymentConfig)
    var view: PlaceOrderNewContract.PlaceOrderNewView? = null


    override fun subscribe(view: PlaceOrderNewContract.PlaceOrderNewView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * With no fulfillment type the view only gets a general error, and no sections are shown or
     * hidden.
     */
    override fun onViewReady() {
        if (fulfillmentType == null) {
            view?.displayError(R.string.error_general)
            return
        }
        when (fulfillmentType) {
            FulfillmentType.PICKUP -> {
                view?.hideAddressInfoFragment()
                view?.showStoreInfoFragment()
                view?.showOrderInfoFragment()
                view?.hideThumbnailFragment()
            }
            FulfillmentType.DELIVERY -> {
                view?.hideStoreInfoFragment()
                view?.showAddressInfoFragment()
                view?.showOrderInfoFragment()
                view?.hideThumbnailFragment()
            }
            // Kiosk orders hide payment here. The payment check below can still show the payment
            // section again when the order is prepay and has a non-zero or unknown total.
            FulfillmentType.KIOSK -> {
                view?.showStoreInfoFragment()
                view?.hideAddressInfoFragment()
                view?.hidePaymentInfoFragment()
                view?.hideOrderInfoFragment()
                view?.showThumbnailFragment()
            }
        }

        val order = OrderInfoState.order
        // A missing total counts as 0.0, but a missing order (no dry run yet) does not. So a
        // prepay order shows payment until a dry run returns a total of exactly 0.0.
        if (!isPrePay || (order != null && (order.total ?: 0.0) == 0.0)) {
            // Clearing the id here means submitOrder later sees no token and attaches no payment.
            PaymentInfoState.paymentType = PaymentInfoState.PaymentType.NO_PAYMENT
            PaymentInfoState.paymentId = null
            view?.hidePaymentInfoFragment()
        } else {
            view?.showPaymentInfoFragment()
        }

        view?.showTermsChecked(printicularOrder.doesAcceptTerms())
        view?.showSmsChecked(printicularOrder.doesReceiveSms())
    }

    /**
     * The checks run in a fixed order: terms, form fields, freight, photos, then payment. Each
     * early return re-enables the place-order button so the user can try again.
     */
    override suspend fun placeOrder() {
        if (!printicularOrder.doesAcceptTerms()) {
            view?.showTermsUncheckedDialog()
            view?.enablePlaceOrderButton()
            return
        }

        // Besides validating, this replaces printicularOrder.address with one rebuilt from the
        // form state.
        if (!setValidInfoOrError(true)) {
            view?.enablePlaceOrderButton()
            return
        }

        view?.showDialog()

        // Delivery orders need a freight value from a successful dry run. A negative freight is
        // treated the same as a missing one.
        if (fulfillmentType == FulfillmentType.DELIVERY && (freight == null || freight!! < 0)) {
            view?.hideDialog()
            view?.displayError(R.string.error_cant_get_freight)
            view?.enablePlaceOrderButton()
            return
        }

        // removeInvalidPhotos changes orderItems in place. The order is abandoned only when it
        // removed something and no items are left.
        if (removeInvalidPhotos() && printicularOrder.orderItems.size <= 0) {
            view?.enablePlaceOrderButton()
            view?.hideDialog()
            view?.displayError(R.string.error_all_photo_invalid)
            view?.goToFirstScreen()
            return
        }

        if (doesRequirePayment()) {
            decidePaymentMethod()
        } else {
            PaymentInfoState.paymentId = null
            checkIfImageReady()
        }
    }

    /**
     * Every payment path ends here. If the images are not ready, the user is sent to upload, and
     * the order is not submitted from this call.
     */
    private fun checkIfImageReady() {
        if (!UploadUtils.isImageReady(printicularOrder)) {
            view?.goToUploadActivity()
            return
        }
        submitOrder()
    }

    /**
     * Delivery always needs payment, even without a prepay config, and so does any prepay order.
     * The exception is a total of exactly 0.0. A null total counts as not zero, so payment is
     * still required.
     */
    private fun doesRequirePayment(): Boolean {
        return (fulfillmentType == FulfillmentType.DELIVERY || isPrePay)
                && getOrderTotal() != 0.0
    }

    private fun decidePaymentMethod() {
        // A token that is already present, for example from an earlier Stripe, Google Pay or
        // SimplyBlu step, goes straight to submission, whatever the payment type.
        if (PaymentInfoState.paymentId != null && PaymentInfoState.paymentId!!.isNotBlank()) {
            checkIfImageReady()
        } else {
            when (PaymentInfoState.paymentType) {
                PaymentInfoState.PaymentType.NO_PAYMENT -> {
                    view?.displayError(R.string.no_payment)
                }
                PaymentInfoState.PaymentType.STRIPE -> {
                    // A saved Stripe customer needs no new card token. submitOrder then attaches
                    // the customer id instead.
                    if (PaymentInfoState.customerId != null && PaymentInfoState.customerId!!.isNotBlank()) {
                        checkIfImageReady()
                    } else if (PaymentInfoState.card != null) {
                        getStripeCardToken(PaymentInfoState.card)
                    } else {
                        view?.enablePlaceOrderButton()
                        view?.displayError(R.string.invalid_card_details)
                    }
                }
                PaymentInfoState.PaymentType.GOOGLE_PAY -> {
                    // The view starts Google Pay. The token is expected to come back into
                    // PaymentInfoState.paymentId before placeOrder runs again.
                    view?.payWithGoogle()
                }
                PaymentInfoState.PaymentType.SIMPLY_BLU -> {
                    // A null card is passed along as is. Its fields become the literal text "null"
                    // through toString.
                    getSimplyBluCardToken(PaymentInfoState.card)
                }
            }
        }
    }

    /**
     * The key is "StripeCustomerId:" followed by the print service id. A missing entry sets
     * customerId to null and so clears any earlier value.
     */
    override fun getSavedUserDetails(sharedPreferences: SharedPreferences, printServiceId: Int) {
        val customerId = sharedPreferences.getString("StripeCustomerId:" + printServiceId, null)
        PaymentInfoState.customerId = customerId
    }

    override fun saveCustomerId(sharedPreferences: SharedPreferences, customerId: String, printServiceId: Int) {
        sharedPreferences.edit().putString("StripeCustomerId:" + printServiceId, customerId).apply()
    }

    /**
     * Only pickup orders take a territory from the selected store. Kiosk orders get null here.
     */
    override suspend fun submitDryRun(coupon: String?, countryCode: String?, requireAddressForPickup: Boolean, updateViewOnError: Boolean) {
        val territoryId = if (fulfillmentType == FulfillmentType.PICKUP) {
            StoreInfoState.store?.territoryID
        } else {
            null
        }

        if (!setValidInfoOrError(updateViewOnError)) {
            // When pickup is allowed without full contact details, a failed validation still goes
            // on to price the order. Otherwise the cached order and the shipping choice are
            // cleared, so later totals are not taken from stale pricing.
            if (requireAddressForPickup || fulfillmentType != FulfillmentType.PICKUP) {
                OrderInfoState.order = null
                ShippingOptionInfoState.selectedShippingMethod = null
                view?.enablePlaceOrderButton()
                view?.hideDialog()
                return
            }
        }

        if (fulfillmentType == FulfillmentType.DELIVERY) {
            // Delivery orders need the territory id of the entered country, so the territories are
            // fetched first and matched by country code, ignoring case.
            sdk.getTerritories(object : PrinticularCallback<Array<Territory>> {
                override fun onSuccess(result: Array<Territory>?) {
                    result?.forEach {
                        if (it.countryCode.equals(countryCode, ignoreCase = true)) {
                            // A territory id that does not parse as an integer is stored as 0.
                            // Each matching territory posts its own dry run. If none match, no dry
                            // run is posted.
                            printicularOrder.address.territoryId = it.id.toIntOrNull() ?: 0
                            val order = printicularOrder.getOrderInstance(currentCurrency, false, false)
                            // Here errors are always shown, whatever value updateViewOnError has.
                            postDryRun(coupon, order, true)
                        }
                    }
                }

                override fun onFailure(sdkError: PrinticularSdkError?) {
                    view?.enablePlaceOrderButton()
                    if (updateViewOnError) {
                        view?.updateChildViews(updateViewOnError, 0)
                        view?.displayError(sdkError?.localizedMessage ?: "")
                    }
                    tracker?.logError("dry_run", "$screenName: ${sdkError?.code}, ${sdkError?.msg}")
                }
            })

        } else {
            // This overwrites any territory id already on the address with the store's, or with
            // null.
            printicularOrder.address?.territoryId = territoryId
            val order = printicularOrder.getOrderInstance(currentCurrency, false, true)
            postDryRun(coupon, order, updateViewOnError)
        }
    }

    /**
     * Needs the view's Stripe controller. With no view, or no controller, nothing happens. A
     * successful token goes straight to the image check without calling placeOrder again.
     */
    override fun getStripeCardToken(card: Card?) {
        view?.getStripePaymentController()?.getCardToken(
            card?.number.toString(),
            card?.expMonth.toString(),
            card?.expYear.toString(),
            card?.cvc.toString()
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { token ->
                    PaymentInfoState.paymentId = token
                    PaymentInfoState.errorMessage = null
                    checkIfImageReady()
                },
                { error ->
                    PaymentInfoState.errorMessage = error.localizedMessage
                    PaymentInfoState.paymentId = null
                    view?.displayError(PaymentInfoState.errorMessage.toString())
                }
            )
    }

    override fun getSimplyBluCardToken(card: Card?) {
        // The key comes from the application-wide order, not from this presenter's
        // printicularOrder.
        val key = ClientPrintServiceUtils.getSimplyBluKey(PrinticularApplication.getPrinticularOrder())
        val simplyBluPaymentController = SimplyBluPaymentController(key)

        val currency = view?.getCurrency().toString()
        val orderTotal = getOrderTotal()

        // The 3-D Secure path passes the order total and currency as well, and gets back a map
        // instead of a plain token.
        if (PaymentInfoState.use3DSecure) {
            simplyBluPaymentController.getCardToken(
                card?.number.toString(),
                card?.expMonth.toString(),
                card?.expYear.toString(),
                card?.cvc.toString(),
                card?.addressZip.toString(),
                orderTotal ?: 0.0,
                currency,
                GeneralUtils.getPrinticularClientName()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { value ->
                        PaymentInfoState.errorMessage = null
                        when {
                            // Enrolled cards hand the full result map to the view for the 3-D
                            // Secure step. Otherwise the token is stored and placeOrder is
                            // triggered again through the view, where the stored id leads straight
                            // to submission.
                            value.containsKey("card.secure3DData.isEnrolled") && value["card.secure3DData.isEnrolled"] as Boolean -> {
                                PaymentInfoState.paymentId = value["id"].toString()
                                view?.processSimplyBluToken3DSecure(value)
                            }
                            else -> {
                                PaymentInfoState.paymentId = value["id"].toString()
                                view?.onPlaceOrderClicked()
                            }
                        }
                    },
                    { error ->
                        PaymentInfoState.errorMessage = error.localizedMessage
                        PaymentInfoState.paymentId = null
                        view?.displayError(PaymentInfoState.errorMessage.toString())
                    }
                )
        } else {
            simplyBluPaymentController.getCardToken(
                card?.number.toString(),
                card?.expMonth.toString(),
                card?.expYear.toString(),
                card?.cvc.toString(),
                card?.addressZip.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { value ->
                        PaymentInfoState.errorMessage = null
                        PaymentInfoState.paymentId = value
                        // After a plain token, 3-D Secure is switched off for later attempts in
                        // this shared state.
                        PaymentInfoState.use3DSecure = false
                        view?.onPlaceOrderClicked()
                    },
                    { error ->
                        PaymentInfoState.errorMessage = error.localizedMessage
                        PaymentInfoState.paymentId = null
                        view?.displayError(PaymentInfoState.errorMessage.toString())
                    }
                )
        }
    }

    /**
     * Returns null until a dry run has cached an order with a total, so Google Pay cannot start
     * before the order is priced.
     */
    override fun getGooglePayCardToken(currency: String, stripeKey: String): PaymentDataRequest? {
        val googlePayOrder = OrderInfoState.order

        val orderTotal = googlePayOrder?.total ?: return null

        return PaymentDataRequest.fromJson(PaymentInfoState.getPaymentRequestJson(
            "AndroidBindings/16.10.0",
            stripeKey,
            orderTotal,
            currency
        ).toString())
    }

    internal fun postDryRun(coupon: String?, order: Order, showError: Boolean) {
        sdk.postOrderDryRun(order, coupon, false, true, object : PrinticularCallback<Order> {
            override fun onFailure(sdkError: PrinticularSdkError?) {
                // A failed coupon attempt keeps the earlier priced order. Only a failure without a
                // coupon clears it.
                if (coupon.isNullOrBlank()) OrderInfoState.order = null
                view?.updateChildViews(showError, 0)
                view?.hideDialog()
                if (showError) {
                    view?.displayError(sdkError?.localizedMessage ?: "")
                }
                tracker?.logError("dry_run", "$screenName: ${sdkError?.code}, ${sdkError?.msg}")
            }

            override fun onSuccess(result: Order?) {
                if (!coupon.isNullOrBlank()) {
                    // The coupon is stored on the order only after the server accepts it in a dry
                    // run.
                    printicularOrder.couponCode = coupon
                }

                OrderInfoState.order = result
                // Shipping methods are sorted so the one with the highest sortOrder comes first.
                ShippingOptionInfoState.availableShippingMethods = result?.shippingMethods?.sortedByDescending { it.sortOrder }

                if ((result?.shippingMethods?.size ?: 0) > 0) {
                    val selectedShippingMethod = ShippingOptionInfoState.selectedShippingMethod
                    val availableShippingMethods = ShippingOptionInfoState.availableShippingMethods
                    // If the user's earlier choice is still offered, it is looked up again by id
                    // so the fresh instance is kept. Otherwise the first method, the one with the
                    // highest sortOrder, is picked. For example, with sortOrders 1 and 5 and no
                    // earlier choice, the method with 5 is selected.
                    val isSelectedMethodAvailable = availableShippingMethods?.contains(selectedShippingMethod) == true
                    if (selectedShippingMethod != null && isSelectedMethodAvailable) {
                        ShippingOptionInfoState.selectedShippingMethod = availableShippingMethods?.firstOrNull { it.id == (selectedShippingMethod.id ?: "") }
                    } else {
                        ShippingOptionInfoState.selectedShippingMethod = availableShippingMethods?.get(0)
                    }

                    printicularOrder.shippingMethod = ShippingOptionInfoState.selectedShippingMethod
                    printicularOrder.availableShippingMethods = result?.shippingMethods
                } else {
                    printicularOrder.availableShippingMethods = null
                    printicularOrder.shippingMethod = null
                }

                // This is what placeOrder later checks for delivery orders.
                freight = result?.freightTotal
                view?.hideDialog()
                view?.updateChildViews(showError, 0)

                // Unlike onViewReady, a null total here shows the payment section. Only an exact
                // 0.0 hides it for prepay orders.
                if (!isPrePay || result?.total == 0.0) {
                    view?.hidePaymentInfoFragment()
                } else {
                    view?.showPaymentInfoFragment()
                }
            }
        })
    }

    /**
     * Returns false and leaves printicularOrder.address unchanged when any required field is
     * missing. Only the first missing field, in the order below, is reported.
     */
    private fun setValidInfoOrError(showErrors: Boolean): Boolean {
        val address = Address()
        var error = 0

        address.name = BasicInfoState.name
        address.email = BasicInfoState.email
        // Only digits are kept. For example, "(555) 123-4567" becomes "5551234567". Input made
        // only of symbols becomes blank and fails the phone check.
        address.phone = formatPhoneNumber(BasicInfoState.phone ?: "")

        if (fulfillmentType == FulfillmentType.DELIVERY) {
            address.line1 = DeliveryInfoState.addressLineOne
            address.line2 = DeliveryInfoState.addressLineTwo
            address.postcode = DeliveryInfoState.addressZipCode
            address.city = DeliveryInfoState.addressCity

            // A recognised state name is replaced by its code. Anything else is kept as the user
            // typed it.
            val state = StateUtil.getStateCode(DeliveryInfoState.addressState ?: "")
            address.state = state ?: DeliveryInfoState.addressState
        }

        val store = StoreInfoState.store

        // The error code tells the child views which field is missing first.
        when {
            address.name.isNullOrBlank() -> error = BasicInfoState.NAME_EDIT_TEXT_FOCUS
            address.email.isNullOrBlank() -> error = BasicInfoState.EMAIL_EDIT_TEXT_FOCUS
            address.phone.isNullOrBlank() -> error = BasicInfoState.PHONE_EDIT_TEXT_FOCUS
            fulfillmentType == FulfillmentType.DELIVERY && address.line1.isNullOrBlank() -> error = DeliveryInfoState.LINE_ONE_EDIT_TEXT_FOCUS
            fulfillmentType == FulfillmentType.DELIVERY && address.postcode.isNullOrBlank() -> error = DeliveryInfoState.ZIP_CODE_EDIT_TEXT_FOCUS
            fulfillmentType == FulfillmentType.DELIVERY && address.city.isNullOrBlank() -> error = DeliveryInfoState.CITY_EDIT_TEXT_FOCUS
            fulfillmentType == FulfillmentType.DELIVERY && address.state.isNullOrBlank() -> error = DeliveryInfoState.STATE_EDIT_TEXT_FOCUS
            // A pickup order needs a selected store that has a name and is active.
            fulfillmentType == FulfillmentType.PICKUP
                    && (store == null || store.name.isNullOrBlank() || !store.isActive) -> error = StoreInfoState.STORE_FOCUS
        }

        // A value of 0 means no field was flagged.
        if (error > 0) {
            view?.updateChildViews(showErrors, error)
            return false
        }

        // The new Address starts without a territory id, so the one set earlier by submitDryRun is
        // carried over.
        if (printicularOrder.address?.territoryId != null) {
            address.territoryId = printicularOrder.address.territoryId
        }
        printicularOrder.address = address
        return true
    }

    /**
     * Removing through the iterator lets items be dropped while looping. The result is true if at
     * least one item was removed.
     */
    private fun removeInvalidPhotos(): Boolean {
        val firstItem = printicularOrder.orderItems.iterator()
        var result = false
        while (firstItem.hasNext()) {
            val item = firstItem.next()
            if (!item.photo.isValid) {
                firstItem.remove()
                result = true
            }
        }

        return result
    }

    private fun formatPhoneNumber(phoneNumber: String): String {
        // Every character except the digits 0 to 9 is stripped.
        return phoneNumber.replace("[^1234567890]".toRegex(), "")
    }

    private fun submitOrder() {
        val order = printicularOrder.getOrderInstance(currentCurrency, true, true)

        // With a token, prepay orders send it either as a SimplyBlu payment or as a Stripe token.
        // A token on a non-prepay order is sent as a pay-in-store opt-in instead.
        if (PaymentInfoState.paymentId != null && PaymentInfoState.paymentId!!.isNotBlank()) {
            val payment = Payment()
            if (isPrePay) {
                if (PaymentInfoState.useSimplyBlu) {
                    val simplyBluPayment = SimplyBluPayment()
                    simplyBluPayment.token = PaymentInfoState.paymentId
                    payment.simplyBluPayment = simplyBluPayment
                    order.payment = payment
                } else {
                    order.stripeToken = PaymentInfoState.paymentId
                }
                // This flag is set whenever the user chose to remember the card, on both the
                // SimplyBlu and the Stripe branch.
                if (PaymentInfoState.rememberCard) {
                    order.isStripeCreateCustomer = true
                }
            } else {
                val payInStorePayment = PayInStorePayment()
                payInStorePayment.isOptIn = true
                payment.payInStorePayment = payInStorePayment
                order.payment = payment
            }
        } else if (!PaymentInfoState.useSimplyBlu) {
            // With no token and no SimplyBlu, a saved Stripe customer id is used to charge the
            // order.
            if (PaymentInfoState.customerId != null && PaymentInfoState.customerId!!.isNotBlank()) {
                order.stripeCustomerId = PaymentInfoState.customerId
            }
        }

        if (printicularOrder.isReOrder) {
            tracker?.logEvent(
                "USER_ACCOUNT",
                "user_reordered_order",
                "user has placed an order using the reorder function",
                1)
        }

        sdk.postOrder(order, printicularOrder.couponCode, true, object : PrinticularCallback<Order> {
            override fun onSuccess(result: Order?) {
                view?.updateChildViews(false, 0)
                view?.hideDialog()
                if (result != null) {
                    tracker?.logPurchase(printicularOrder, result, view?.getCountrySettings())
                    // The returned customer id replaces the one held in state. The caller can
                    // store it with saveCustomerId.
                    PaymentInfoState.customerId = result.stripeCustomerId
                    view?.goToConfirmationActivity(result)
                } else {
                    view?.displayError(R.string.error_general)
                }
                // This runs even when the result is null, and then it gets a null coupon code.
                view?.removePromoIfNeeded(result?.couponCode)
            }

            override fun onFailure(sdkError: PrinticularSdkError?) {
                // The token is cleared so a retry asks for a new one instead of reusing this one.
                PaymentInfoState.paymentId = null
                view?.hideDialog()
                view?.displayError(sdkError?.msg ?: "")
            }
        })
    }

    /**
     * Delivery uses only the dry-run total and is null before pricing. Other types fall back to a
     * local total from the country settings until a dry run is cached. With no view, that fallback
     * is null.
     */
    private fun getOrderTotal(): Double? {
        return when {
            fulfillmentType == FulfillmentType.DELIVERY -> {
                OrderInfoState.order?.total
            }
            OrderInfoState.order == null -> {
                view?.getCountrySettings()?.let { OrderUtils.getTotal(it, PrinticularApplication.getPrinticularOrder()) }
            }
            else -> {
                OrderInfoState.order?.total
            }
        }
    }

    override fun onTermsCheckChanged(isChecked: Boolean) {
        printicularOrder.setAcceptTerms(isChecked)
    }

    /**
     * Accepting the terms starts placing the order again through the view.
     */
    override fun onTermsUncheckedDialogResult(doesAccept: Boolean) {
        if (doesAccept) {
            printicularOrder.setAcceptTerms(true)
            view?.showTermsChecked(printicularOrder.doesAcceptTerms())
            view?.onPlaceOrderClicked()
        } else {
            view?.displayError(R.string.error_terms_n_privacy)
        }
    }

    /**
     * The SMS opt-in is written straight onto the order.
     */
    override fun onSmsCheckChanged(isChecked: Boolean) {
        printicularOrder.setReceiveSms(isChecked)
    }
}
