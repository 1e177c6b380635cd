/*
 * Declares the contract for the new place-order screen. A parent view and presenter handle the
 * order, the dry run, order placement and payment tokens. Section views for basic info, delivery
 * address, store pickup, order items, payment and thumbnails each pair with their own presenter,
 * which gets its view through subscribe and lets go of it through unsubscribe. The price breakdown
 * list is driven by LineItemListPresenter, which picks a view type per position and binds one of
 * several holder interfaces.
 */
package com.zenvatia.printicularandroid.screen.placeordernew

import android.content.SharedPreferences
import com.google.android.gms.wallet.PaymentDataRequest
import com.galvaren.paymentsdk.StripePaymentController
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.Order
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.mukesh.countrypicker.Country
import com.simplify.android.sdk.SimplifyMap
import com.stripe.android.model.Card
import com.zenvatia.printicularandroid.model.LineItemRepresentation
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.PrintServiceSettings
import java.util.Locale

interface PlaceOrderNewContract {
    /**
     * Parent screen view, driven through show/hide pairs for each section fragment, error display,
     * and navigation to upload, first screen or confirmation. The three getters at the end return
     * nullable values, so callers must handle a missing payment controller, currency or country
     * settings.
     */
    interface PlaceOrderNewView {

        fun showDialog()
        fun hideDialog()

        /**
         * viewId is a plain Int. The focus constants in the section state objects run from 1 to 10
         * with no two equal, so one Int can name any single field across all sections.
         */
        fun updateChildViews(showErrors: Boolean, viewId: Int)
        fun removePromoIfNeeded(coupon: String?)

        fun hideAddressInfoFragment()

        fun hideOrderInfoFragment()

        fun hidePaymentInfoFragment()

        fun hideStoreInfoFragment()

        fun displayError(res: Int)
        fun displayError(error: String)

        fun showCouponBottomSheet()

        fun hideThumbnailFragment()

        fun setSmsNotificationGone()

        fun setSmsNotificationVisible()

        fun onPlaceOrderClicked()

        fun showAddressInfoFragment()

        fun showOrderInfoFragment()

        fun showPaymentInfoFragment()

        fun showStoreInfoFragment()

        fun showThumbnailFragment()

        fun enablePlaceOrderButton()

        fun processSimplyBluToken3DSecure(simplifyMap: SimplifyMap)

        fun showSmsChecked(isSmsChecked: Boolean)

        fun showTermsChecked(isTermsChecked: Boolean)

        fun showTermsUncheckedDialog()

        fun payWithGoogle()

        fun goToUploadActivity()

        fun goToFirstScreen()

        fun setCouponButtonGone()
        
        fun setCouponButtonVisible()

        fun animatePlaceOrderButton()

        fun goToConfirmationActivity(order: Order)

        fun setChildUpdateListeners()

        fun getStripePaymentController(): StripePaymentController?

        fun getCurrency(): String?

        fun getCountrySettings(): CountrySettings?
    }

    /**
     * Parent presenter. subscribe hands it a view, while unsubscribe takes no argument and so acts
     * on whatever view is held. currentCurrency, printicularOrder and sdk are non-null vars, so an
     * implementation has to hold values for them before they are read.
     */
    interface Presenter {

        fun subscribe(view: PlaceOrderNewView)

        fun unsubscribe()

        fun onViewReady()

        /**
         * Of these values only freight is nullable.
         */
        var currentCurrency: String
        var freight: Double?

        var printicularOrder: PrinticularOrder

        var sdk: PrinticularSDK

        fun onSmsCheckChanged(doesWantSms: Boolean)

        fun onTermsCheckChanged(doesAcceptTerms: Boolean)

        fun onTermsUncheckedDialogResult(doesAcceptTerms: Boolean)

        /**
         * Both calls take a printServiceId beside the SharedPreferences, so the stored values can
         * be told apart by print service.
         */
        fun getSavedUserDetails(sharedPreferences: SharedPreferences, printServiceId: Int)
        fun saveCustomerId(sharedPreferences: SharedPreferences, customerId: String, printServiceId: Int)

        var isShippingOptionsAvailable: Boolean

        /**
         * submitDryRun and placeOrder are suspend functions, so they can only be called from a
         * coroutine or another suspend function. coupon and countryCode accept null; the two flags
         * are required.
         */
        suspend fun submitDryRun(coupon: String?, countryCode: String?, requireAddressForPickup: Boolean, updateViewOnError: Boolean)

        suspend fun placeOrder()

        /**
         * Both card-token calls return Unit and accept a null Card, so the token or a failure has
         * to reach the caller through state or view calls, not a return value.
         */
        fun getStripeCardToken(card: Card?)

        fun getSimplyBluCardToken(card: Card?)

        /**
         * Returns a nullable PaymentDataRequest, so the caller must check for null before using
         * it.
         */
        fun getGooglePayCardToken(currency: String, stripeKey: String): PaymentDataRequest?
    }

    /**
     * Six fields each get a show/hide error pair: line one, line two, zip, city, state and
     * country. These match the six valid flags and six focus constants in DeliveryInfoState.
     */
    interface DeliveryInfoView : BaseNewPlaceOrderView {
        fun showAddressLineOneError()
        fun hideAddressLineOneError()

        fun hideAddressLineTwoError()
        fun showAddressLineTwoError()

        fun showZipCodeError()
        fun hideZipCodeError()

        fun showCityError()
        fun hideCityError()

        fun showStateError()
        fun hideStateError()

        fun showCountryError()
        fun hideCountryError()

        fun restoreUserInformation()

        fun setupStateSelector()
        fun setupCountrySelector()
    }

    interface DeliveryInfoPresenter {

        fun subscribe(view: DeliveryInfoView)

        fun unsubscribe()

        /**
         * addressLineTwo and addressState may be empty because not every address uses them.
         * Country is not passed to this call.
         */
        fun saveUserDetails(sharedPreferences: SharedPreferences, addressLineOne: String, addressLineTwo: String, addressZipCode: String, addressCity: String, addressState: String)

        /**
         * Each validator takes the raw text and a showErrors flag and returns Unit, so its verdict
         * is recorded outside the call rather than returned.
         */
        fun validateAddressLineOne(addressLineOne: String, showErrors: Boolean)

        fun validateAddressLineTwo(addressLineTwo: String, showErrors: Boolean)

        fun validateZipCode(zipCode: String, showErrors: Boolean)

        fun validateCity(city: String, showErrors: Boolean)

        fun validateState(state: String, showErrors: Boolean)

        fun validateCountry(country: String, showErrors: Boolean)

        /**
         * Returns every country but AQ, IQ and SX when the given country names no sub-list.
         */
        fun getSubCountries(countries: List<Country>, currentCountry: CountrySettings): List<Country>
    }

    /**
     * Store pickup section. The pickup text has three forms: a default that takes both date and
     * time, and today or tomorrow forms that take only a time.
     */
    interface StoreInfoView : BaseNewPlaceOrderView {
        fun hideEditStoreView()

        fun showEditStoreView()

        fun restoreSelectedStore()

        fun setFlagAsFavourite()

        fun setFlagAsNearest()

        fun setSelectedStoreDetails()

        fun setPickUpStringAsDefault(date: String, time: String)

        fun setPickUpStringAsTomorrow(time: String)
        fun setPickUpStringAsToday(time: String)

        fun updateMapView()

        fun requestPermissionForClosestStore()

        fun findNearestStore()

        // show views
        fun showStoreLoadingView()
        fun showSelectedStoreView()
        fun showNoOriginalStoreView()
        fun showNoSelectedStoreView()
    }

    interface StoreInfoPresenter {

        /**
         * Takes the coordinates as Doubles plus a findingNearestStore flag. It is suspend, so it
         * must run in a coroutine.
         */
        suspend fun getNearestStore(latitude: Double, longitude: Double, findingNearestStore: Boolean)

        fun updateEditView()

        fun subscribe(view: StoreInfoView)

        /**
         * Takes an explicit Locale, so any date and time text it produces depends on the caller's
         * locale.
         */
        fun parsePickupInformation(store: Store, locale: Locale)

        fun unsubscribe()

        var printicularOrder: PrinticularOrder
        var sdk: PrinticularSDK
        var printServiceSettings: PrintServiceSettings
    }

    /**
     * Binds one PrintServiceShippingMethod and a selected flag. It does not extend
     * BaseNewPlaceOrderView, so it has no change listener or updateViews.
     */
    interface ShippingMethodView {
        fun setSelected(isSelected: Boolean)
        fun setShippingModelDetails(shippingMethod: PrintServiceShippingMethod)
    }

    interface OrderItemInfoView : BaseNewPlaceOrderView {
        fun setShowMoreCopiesVisible()
        fun setShowMoreCopiesGone()
        fun notifyLineItemsChange()
        fun setOrderInformation(order: Order?, shippingMethod: PrintServiceShippingMethod?)
        fun initLineItemAdapter()
        fun vibrate()
        /**
         * difference is a signed Int, so one call can raise or lower the multiplier.
         */
        fun adjustCopiesMultiplier(difference: Int)
        fun updateActivity()
        fun hideAllergenInfo()
        fun showAllergenInfo(printServiceSettings: PrintServiceSettings)
    }

    interface OrderItemInfoPresenter {
        fun subscribe(view: OrderItemInfoView)
        fun unsubscribe()
        fun addMoreCopies()
        fun subtractCopies()
        /**
         * Unlike the parent presenter's onViewReady, this one needs the PrintServiceSettings.
         */
        fun onViewReady(printServiceSettings: PrintServiceSettings)
    }

    interface PaymentInfoPresenter {
        fun subscribe(view: PaymentInfoView)
        fun unsubscribe()
        /**
         * The last-four-digit calls take only SharedPreferences, while the customer-id and delete
         * calls also take printServiceId. So the saved digits are not split by print service the
         * way the customer id can be.
         */
        fun getLast4Digits(sharedPreferences: SharedPreferences): String?
        fun saveLast4Digits(sharedPreferences: SharedPreferences, last4Digits: String)
        fun getStripeCustomerId(sharedPreferences: SharedPreferences, printServiceId: Int): String?
        fun deleteSavedCard(sharedPreferences: SharedPreferences, printServiceId: Int)
    }

    interface PaymentInfoView : BaseNewPlaceOrderView {
        fun showCardFormAndRestoreSavedDetails()
        fun showCreditCardEntryForm()
        fun hideCardForm()
        fun showPreFilledCreditCardForm(last4Digits: String)
        fun toggleRememberCard()
        fun hideGooglePayInformation()
        fun showGooglePayInformation()
        fun isReadyToPay()
        fun initPayWithGoogle()
        fun onDeleteSavedCard()
    }

    interface BasicInfoPresenter {
        fun subscribe(view: BasicInfoView)
        fun unsubscribe()
        fun getUserDetails(sharedPreferences: SharedPreferences)
        fun saveUserDetails(sharedPreferences: SharedPreferences, name: String, email: String, phone: String)
        fun validateUserName(name: String, showErrors: Boolean)
        fun validateEmail(email: String, showErrors: Boolean)
        /**
         * Also takes printServiceId and countryCode, so the result may depend on service and
         * country as well as on the digits.
         */
        fun validatePhone(phone: String, printServiceId: Int, countryCode: String, showErrors: Boolean)
        /**
         * formatPhoneNumber returns the formatted text. preFormatPhoneNumber returns Unit and
         * takes an isDeleting flag, so its output cannot come back as a value.
         */
        fun formatPhoneNumber(phone: String, countryCode: String): String
        fun preFormatPhoneNumber(phone: String, isDeleting: Boolean)
    }

    interface BasicInfoView : BaseNewPlaceOrderView {
        fun showUserNameError()

        fun hideUserNameError()

        fun showEmailError()

        fun hideEmailError()

        fun showPhoneError()

        fun hidePhoneError()

        fun restoreUserInformation()

        fun setPhoneNumberText(phoneNumber: String)

        /**
         * All three arguments are nullable, matching the nullable name, email and phone in
         * BasicInfoState.
         */
        fun setUserDetails(name: String?, email: String?, phone: String?)
    }

    interface ThumbnailView : BaseNewPlaceOrderView {
        fun showThumbnails()
    }

    /**
     * Common base of six section views: delivery, store, order item, payment, basic info and
     * thumbnail. The listener is a nullable var with a separate setter, so it may be unset and
     * must be invoked with a null-safe call.
     */
    interface BaseNewPlaceOrderView {
        var orderChangingEventOccurredListener: ((Boolean) -> Unit)?
        fun setOrderChangingEventListener(listener: (Boolean) -> Unit)
        fun updateViews(updateViewOnError: Boolean, fieldToFocus: Int)
    }

    /**
     * Drives the price breakdown list. getViewType and itemCount read the list they are given.
     * bindToView is overloaded per holder interface, so Kotlin picks the overload from the
     * holder's static type.
     */
    interface LineItemListPresenter {
        /**
         * The view type depends on position as well as content.
         */
        fun getViewType(lineItemRepresentationList: List<LineItemRepresentation>, position: Int): Int

        fun itemCount(lineItemRepresentationList: List<LineItemRepresentation>): Int
        fun setPrintServiceShippingMethod(printServiceShippingMethod: PrintServiceShippingMethod?, listSize: Int)

        /**
         * Returns Double? and accepts a null Store, so the caller must handle a missing price.
         */
        fun getProductPrice(product: Product, store: Store?): Double?
        fun setOrderValue(order: Order?)

        fun bindToView(holder: LineItemViewHolder, lineItemRepresentation: LineItemRepresentation)
        /**
         * Returns Boolean?, unlike the other predicates, so callers must decide what null means.
         */
        fun shouldShowTax(): Boolean?
        fun bindToView(holder: CouponViewHolder)
        fun bindToView(holder: FreightViewHolder)
        fun bindToView(holder: TaxViewHolder)
        fun bindToView(holder: SubTotalViewHolder)
        fun bindToView(holder: GiftCertificateViewHolder)
        fun bindToView(holder: TotalViewHolder)
        fun bindToView(holder: ShippingOptionInfoViewHolder)

        fun hasDiscount(): Boolean
        fun hasGiftCertificate(): Boolean
        fun isDelivery(): Boolean
        fun showOnlyFinalPriceCharacteristics(): Boolean
        fun shouldShowSubtotal(): Boolean
        fun isShippingOptionsAvailable(): Boolean
    }

    interface LineItemViewHolder {
        fun setQuantity(quantity: Int)
        fun setSubTotal(subTotal: Double)
        fun setProductName(productName: String)
        fun bindView(quantity: Int, productName: String, subTotal: Double)
    }

    interface CouponViewHolder {
        fun setDiscount(discount: Double)
    }

    interface GiftCertificateViewHolder {
        fun setGiftCertificateAmount(amount: Double)
    }

    interface ShippingOptionInfoViewHolder {
        fun showShippingOptionsRecyclerView()
        fun hideShippingOptionsPlaceholder()
        fun hideShippingOptionsRecyclerView()
        fun showShippingOptionsPlaceholder()
        fun updateShippingOptionDisplay()
        fun restoreUserInformation(printicularOrder: PrinticularOrder)
    }

    interface TaxViewHolder {
        fun setTax(tax: Double)
        fun setTaxName(taxName: String)
        fun setNoFreightDefault()
    }

    interface SubTotalViewHolder {
        fun setSubTotal(subTotal: Double)
        fun setNoSubTotalDefault()
    }

    interface FreightViewHolder {
        fun setFreightDefault()
        fun setFreight(freight: Double)
        fun setNoFreightDefault()
        fun setShippingMethodText(shippingMethod: PrintServiceShippingMethod)
    }

    interface TotalViewHolder {
        fun setTotal(total: Double)
        fun setNoFreightDefault()
        fun setCountry(currency: String?, taxInclusive: Boolean, taxName: String?)
    }
}
