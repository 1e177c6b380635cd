/*
 * Shows one past order: its status, date, priced line items, total, tracking links, either a
 * pickup store or a delivery address with a small map, and support and help entry points, and it
 * can start a reorder. The activity is the OrderDetailContract.View side and hands itself to the
 * presenter with subscribe(this); all data loading goes through that presenter. onCreate binds
 * views and builds the presenter, each onResume subscribes and requests the order and its images
 * using the id in the intent extras, and onPause unsubscribes. currencySymbol is written by
 * displayOrderInfo and read by displayDeliveryInformation, so order info has to be displayed
 * first. Reordering may pass through the removed-items sheet and the payment-method sheet before
 * reaching the place-order screen.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Address
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Store
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityOrderDetailsBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract
import com.zenvatia.printicularandroid.screen.orderdetails.presenter.OrderDetailPresenter
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.Instant
import java.util.Currency
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * BaseCoroutine supplies the scope used by the launch calls in displayMapLocation, and
 * AlwaysReadyActivity and DynamicLinkActivity are mixed in alongside the View contract.
 */
class OrderDetailsActivity : DynamicLinkActivity(), OrderDetailContract.View, BaseCoroutine, AlwaysReadyActivity{

    /**
     * ORDER_ID is the intent extra key that both showOrderData and reorder read; the caller must
     * put the order id there as a String, or the screen stays empty.
     */
    companion object{
        const val ORDER_ID = "order_id"
        /**
         * Joda-Time pattern, applied with the device's default locale, so month abbreviations
         * follow the user's language.
         */
        private const val DEFAULT_DATE_FORMAT = "MMM dd, YYYY"
        /**
         * Camera zoom used for both the store pin and the geocoded delivery pin.
         */
        private const val DEFAULT_ZOOM_VALUE = 16f
    }

    /**
     * Inflated in onCreate; every view field below is copied out of it in initView, so none of
     * them may be touched before onCreate has run.
     */
    private lateinit var binding: ActivityOrderDetailsBinding

    private lateinit var buttonHelp: ImageButton
    private lateinit var buttonReorder: Button

    private lateinit var layoutDeliveryAddress: View
    private lateinit var layoutPickupAddress: View
    private lateinit var layoutTrackingCodes: View

    private lateinit var textViewOrderDate: TextView
    private lateinit var textViewTrackingDescription: TextView
    private lateinit var textViewContactSupport: TextView
    private lateinit var textViewOrderTotal: TextView
    private lateinit var textViewShippingLabel: TextView
    private lateinit var textViewShippingValue: TextView
    private lateinit var textViewOrderStatus: TextView

    private lateinit var textViewPickupLocation: TextView
    private lateinit var textViewPickupName: TextView
    private lateinit var textViewPickupStoreName: TextView
    private lateinit var textViewPickupStorePhoneNumber: TextView
    private lateinit var textViewPickupLineOne: TextView
    private lateinit var textViewPickupLineTwo: TextView
    private lateinit var textViewPickupCountry: TextView
    private lateinit var textViewPickupPostCode: TextView

    private lateinit var textViewDeliveryShipTo: TextView
    private lateinit var textViewDeliveryName: TextView
    private lateinit var textViewDeliveryLineOne: TextView
    private lateinit var textViewDeliveryLineTwo: TextView
    private lateinit var textViewDeliveryCity: TextView
    private lateinit var textViewDeliveryPostCode: TextView
    private lateinit var textViewDeliveryCountry: TextView

    private lateinit var recyclerViewLineItems: RecyclerView
    private lateinit var recyclerViewOrderImages: RecyclerView
    private lateinit var recyclerViewTrackingCode: RecyclerView

    private lateinit var imageViewStatusIcon: ImageView

    /**
     * displayMapLocation drives this view's onCreate and onResume each time a location is shown.
     */
    lateinit var mapView: MapView

    /**
     * Set by displayOrderInfo from the print service's default currency;
     * displayDeliveryInformation reads it, so calling that first throws the lateinit access
     * exception.
     */
    private lateinit var currencySymbol: String

    /**
     * Built in initPresenter; subscribed in onCreate and onResume and unsubscribed in onPause.
     */
    lateinit var presenter: OrderDetailContract.Presenter

    private lateinit var toolbar: Toolbar

    /**
     * Takes BaseCoroutine's own context, so launches here run on whatever dispatcher and job that
     * interface supplies.
     */
    override val coroutineContext: CoroutineContext
        get() = super<BaseCoroutine>.coroutineContext

    /**
     * The views must be bound and the presenter created before subscribe, because subscribe hands
     * over this View. onResume always follows and subscribes again, so on first start subscribe
     * runs twice before any unsubscribe.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
        presenter.subscribe(this)
    }

    /**
     * Reloads the order each time the screen returns to the foreground, for example after coming
     * back from the dialer or the place-order screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        showOrderData()
    }

    /**
     * Pairs with the subscribe in onResume, so the presenter does not hold this View while it is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    /**
     * Caches each view from the binding into its field and wires the reorder button.
     */
    private fun initView() {
        toolbar = binding.layoutToolbar.toolbar
        imageViewStatusIcon = binding.imageViewOrderStatusLogo
        textViewOrderStatus = binding.textViewOrderStatus
        textViewOrderDate = binding.textViewOrderDate
        recyclerViewLineItems = binding.recyclerViewLineItems
        textViewOrderTotal = binding.textViewOrderTotalValue
        textViewShippingLabel = binding.textViewOrderFreightLabel
        textViewShippingValue = binding.textViewOrderFreightValue
        textViewContactSupport = binding.textViewContactSupport
        buttonReorder = binding.buttonReOrder
        buttonReorder.setOnClickListener { reorder() }

        // tracking code layout
        layoutTrackingCodes = binding.layoutTrackingCodes.root
        textViewTrackingDescription = binding.layoutTrackingCodes.textViewMultiplePackageDescription
        recyclerViewTrackingCode = binding.layoutTrackingCodes.recyclerViewTrackingCode

        // delivery address layout
        layoutDeliveryAddress = binding.layoutOrderDeliveryAddress.root
        textViewDeliveryShipTo = binding.layoutOrderDeliveryAddress.textViewShipTo
        textViewDeliveryName = binding.layoutOrderDeliveryAddress.textViewName
        textViewDeliveryLineOne = binding.layoutOrderDeliveryAddress.textViewAddressLine1
        textViewDeliveryLineTwo = binding.layoutOrderDeliveryAddress.textViewAddressLine2
        textViewDeliveryCity = binding.layoutOrderDeliveryAddress.textViewAddressCity
        textViewDeliveryPostCode = binding.layoutOrderDeliveryAddress.textViewAddressPostCode
        textViewDeliveryCountry = binding.layoutOrderDeliveryAddress.textViewAddressCountry
        buttonHelp = binding.layoutOrderDeliveryAddress.buttonHelp

        // pickup address layout
        layoutPickupAddress = binding.layoutOrderPickupAddress.root
        textViewPickupLocation = binding.layoutOrderPickupAddress.textViewPickupAt
        textViewPickupName = binding.layoutOrderPickupAddress.textViewName
        textViewPickupStoreName = binding.layoutOrderPickupAddress.textViewStoreName
        textViewPickupStorePhoneNumber = binding.layoutOrderPickupAddress.textViewPhoneNumber
        textViewPickupLineOne = binding.layoutOrderPickupAddress.textViewAddressLine1
        textViewPickupLineTwo = binding.layoutOrderPickupAddress.textViewAddressLine2
        textViewPickupPostCode = binding.layoutOrderPickupAddress.textViewAddressPostCode
        textViewPickupCountry = binding.layoutOrderPickupAddress.textViewAddressCountry

        mapView = binding.mapView
        recyclerViewOrderImages = binding.recyclerViewOrderImages

        // Installing the toolbar as the action bar is what lets showOrderData set the title
        // through supportActionBar and shows the up arrow.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The presenter gets the user-account SDK, the shared Printicular SDK for this context and the
     * analytics tracker.
     */
    private fun initPresenter() {
        presenter = OrderDetailPresenter(UserAccountSdk.getInstance(this), PrinticularSDK.shared(this), mTracker)
    }

    override fun showPickUpAddress() {
        layoutPickupAddress.visibility = View.VISIBLE
    }

    override fun hidePickUpAddress() {
        layoutPickupAddress.visibility = View.GONE
    }

    override fun showDeliveryAddress() {
        layoutDeliveryAddress.visibility = View.VISIBLE
    }

    override fun hideDeliveryAddress() {
        layoutDeliveryAddress.visibility = View.GONE
    }

    override fun showReOrderButton() {
        buttonReorder.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the views around it do not shift
     * when it is hidden.
     */
    override fun hideReOrderButton() {
        buttonReorder.visibility = View.INVISIBLE
    }

    /**
     * A missing order id is logged and leaves the screen unloaded.
     */
    override fun showOrderData() {
        val orderId = intent?.extras?.getString(ORDER_ID, null)
        if (orderId == null) {
            mTracker.logError("USER_ACCOUNT", "no id found, displaying nothing")
            return
        }
        // If no print services are available, the elvis return exits here, so neither the order
        // details nor the images are requested and the title is not set.
        presenter.getOrderDetails(orderId, sPrinticularOrder.getAvailablePrintServices(this) ?: return)
        // Images are requested for the device's current country code.
        presenter.getOrderImages(orderId, GeneralUtils.getCurrentCountry(this).countryInfo.countryCode)
        // The title comes from a format string that takes the order id as its argument.
        supportActionBar?.title = getString(R.string.order_list_number, orderId)
    }

    /**
     * Uses the same missing-id guard as showOrderData, then logs the click and lets the presenter
     * rebuild the order into the shared sPrinticularOrder.
     */
    override fun reorder() {
        val orderId = intent?.extras?.getString(ORDER_ID, null)
        if (orderId == null) {
            mTracker.logError("USER_ACCOUNT", "no id found, displaying nothing")
            return
        }
        mTracker.logEvent("USER_ACCOUNT", "reorder_clicked", "the reorder button was pressed", null)
        presenter.reorder(orderId, sPrinticularOrder)
    }

    override fun displayOrderInfo(singleOrder: V2Order) {
        // The print service id arrives as a string; toInt throws NumberFormatException if it is
        // not numeric.
        val printServiceId = singleOrder.printService.id.toInt()
        // Returns null when the order's service is not among the available ones; defaultCurrency
        // is then null and the symbol falls back to USD.
        val printService = PrintServiceUtils.getPrintServiceById(sPrinticularOrder.getAvailablePrintServices(this), printServiceId)
        val currencyCode = printService?.defaultCurrency
        // Currency.symbol depends on the default locale; for example "USD" gives "$" under a US
        // locale. An unknown non-blank code makes Currency.getInstance throw
        // IllegalArgumentException.
        currencySymbol = if (currencyCode.isNullOrBlank()) {
            Currency.getInstance("USD").symbol
        } else {
            Currency.getInstance(currencyCode).symbol
        }
        // Despite its name, this holds the order's single line items, which feed the line-item
        // list.
        val order = singleOrder.singleLineItems

        recyclerViewLineItems.adapter = OrderDetailsLineItemAdapter(order, currencySymbol)
        // createdAt is an ISO instant that Joda parses; an order without one shows no date. In the
        // pattern, upper-case YYYY is Joda's year of era.
        textViewOrderDate.text = singleOrder.createdAt?.takeIf { it.isNotBlank() }
            ?.let { Instant.parse(it).toDateTime().toString(DEFAULT_DATE_FORMAT, Locale.getDefault()) } ?: ""
        // The total is concatenated as it comes, with no number formatting: symbol "$" and total
        // "12.5" display as "$12.5".
        textViewOrderTotal.text = currencySymbol + singleOrder.total
        // Null or empty tracking data hides the whole tracking block.
        if (singleOrder.trackingUrls == null || singleOrder.trackingUrls!!.isEmpty()) {
            layoutTrackingCodes.visibility = View.GONE
        } else {
            layoutTrackingCodes.visibility = View.VISIBLE
            val list = singleOrder.trackingUrls!!.toList()
            // The multiple-package description appears only when there are two or more tracking
            // links.
            if (list.size == 1) {
                textViewTrackingDescription.visibility = View.GONE
            } else {
                textViewTrackingDescription.visibility = View.VISIBLE
            }
            recyclerViewTrackingCode.adapter = OrderDetailsTrackingCodeAdapter(list)
        }
    }

    /**
     * A pickup order has no shipment, so the tracking block and the freight row are hidden.
     */
    override fun displayPickupInformation(address: V2Address, store: V2Store) {
        layoutTrackingCodes.visibility = View.GONE
        textViewShippingLabel.visibility = View.GONE
        textViewShippingValue.visibility = View.GONE
        // The person's name comes from the order address; every other line comes from the store.
        textViewPickupName.text = address.name
        textViewPickupStoreName.text = store.name
        textViewPickupLineOne.text = store.lineOne
        // Only a null lineTwo falls back to the city and region: city "Springfield" with region
        // "IL" shows "Springfield, IL". An empty lineTwo is shown as it is.
        textViewPickupLineTwo.text = store.lineTwo
                ?: (store.city + ", " + store.storeRegion)
        textViewPickupCountry.text = store.country
        textViewPickupPostCode.text = store.storePostCode
        // A missing phone number hides the row; otherwise tapping it opens the dialer.
        if (store.phone.isNullOrBlank()) {
            textViewPickupStorePhoneNumber.visibility = View.GONE
        } else {
            textViewPickupStorePhoneNumber.text = store.phone
            textViewPickupStorePhoneNumber.visibility = View.VISIBLE
            textViewPickupStorePhoneNumber.setOnClickListener {
                mTracker.logEvent("ORDER_DETAILS", "make_store_call", "make a store call from OrderDetailsScreen", null)
                // ACTION_DIAL only prefills the number in the dialer and does not place the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + store.phone)
                startActivity(intent)
            }
        }
        // Passing only the store makes the map use its stored coordinates instead of geocoding.
        displayMapLocation(store, null)
    }

    override fun displayDeliveryInformation(address: V2Address, order: V2Order) {
        textViewShippingLabel.visibility = View.VISIBLE
        textViewShippingValue.visibility = View.VISIBLE
        // Relies on currencySymbol having been set by an earlier displayOrderInfo call.
        textViewShippingValue.text = currencySymbol + order.freight
        textViewDeliveryName.text = address.name
        textViewDeliveryLineOne.text = address.lineOne
        // A null or blank second address line is hidden instead of left as an empty row.
        if (address.lineTwo.isNullOrBlank()) {
            textViewDeliveryLineTwo.visibility = View.GONE
        } else {
            textViewDeliveryLineTwo.visibility = View.VISIBLE
            textViewDeliveryLineTwo.text = address.lineTwo
        }
        textViewDeliveryCity.text = address.city
        textViewDeliveryPostCode.text = address.postCode
        textViewDeliveryCountry.text = address.country

        // Passing only the address makes displayMapLocation geocode it before placing the pin.
        displayMapLocation(null, address)
    }

    override fun displayOrderImages(lineItems: List<V2LineItem>) {
        // The click callback passed to the adapter is empty, so tapping an image here does
        // nothing.
        recyclerViewOrderImages.adapter = OrderDetailsProductGroupAdapter(lineItems, false) {}
    }

    override fun displayFaqLinkAndSupportEmail(printServiceId: String, orderId: String, orderSucceeded: Boolean) {
        // The support email and URL come from the client print service first, then from its
        // client, then fall back to empty.
        val clientPrintService = sPrinticularOrder.getClientPrintServiceForPrintService(printServiceId)
        val supportEmail = clientPrintService?.supportEmail ?: clientPrintService?.clients?.supportEmail ?: ""
        val supportUrl = clientPrintService?.supportUrl ?: clientPrintService?.clients?.supportUrl ?: ""

        // The contact link appears only for orders that did not succeed and only when an email
        // exists. showContactSupport and hideContactSupport also set this view's visibility, so
        // whichever runs last decides it.
        if (supportEmail.isNotBlank() && !orderSucceeded) {
            textViewContactSupport.visibility = View.VISIBLE
            textViewContactSupport.setOnClickListener {
                mTracker.logEvent("ORDER_DETAILS", "send_support_email", "send support email from OrderDetailsScreen", null)
                val intent = Intent(Intent.ACTION_SEND).apply {
                    // The MIME type string is used exactly as written; the email client is picked
                    // through a chooser.
                    type = "plain/text"
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
                    putExtra(Intent.EXTRA_SUBJECT, "Print Studio - Android Order: #$orderId")
                    putExtra(Intent.EXTRA_TEXT, "App Version: 2.0.0")
                }
                startActivity(Intent.createChooser(intent, "Select your email client"))
            }
        } else {
            textViewContactSupport.visibility = View.GONE
        }

        //see if we have a Support URL
        if (supportUrl.isNotBlank()) {
            // The help button opens the support URL through GeneralUtils and is hidden when no URL
            // is known.
            buttonHelp.visibility = View.VISIBLE
            buttonHelp.setOnClickListener {
                mTracker.logEvent("ORDER_DETAILS", "go_to_faq_web_page", "go to faq web page from OrderDetailsScreen", null)
                GeneralUtils.viewUri(this, supportUrl)
            }
        } else {
            buttonHelp.visibility = View.GONE
        }
    }

    /**
     * Takes a string resource id, not text.
     */
    override fun setOrderStatusText(stringRes: Int) {
        textViewOrderStatus.text = getString(stringRes)
    }

    /**
     * The status icons only set the drawable; the tint comes from showContactSupport or
     * hideContactSupport.
     */
    override fun showOrderInProgressStatus() {
        showIcon(R.drawable.ic_inprogress)
    }

    override fun showDeliveryStatus() {
        showIcon(R.drawable.ic_shipped)
    }

    override fun showPickUpStatus() {
        showIcon(R.drawable.ic_pin)
    }

    override fun showFailedStatus() {
        showIcon(R.drawable.ic_failed)
    }

    /**
     * Colours the status text and icon red and reveals the contact link, overriding what
     * displayFaqLinkAndSupportEmail set.
     */
    override fun showContactSupport() {
        textViewContactSupport.visibility = View.VISIBLE
        textViewOrderStatus.setTextColor(ContextCompat.getColor(this, R.color.material_red_900))
        imageViewStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.material_red_900))
    }

    /**
     * Restores the accent colour on the status text and icon and hides the contact link.
     */
    override fun hideContactSupport() {
        textViewOrderStatus.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        imageViewStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
        textViewContactSupport.visibility = View.GONE
    }

    /**
     * finish only schedules this activity's removal, so startActivity afterwards still runs. The
     * message is sent under the literal key "error message", and the receiving screen must read
     * that same key.
     */
    override fun revertToLoginScreen(errorMessage: String?) {
        finish()
        val goToLogin = Intent(this, LoginActivity::class.java)
        goToLogin.putExtra("error message", errorMessage)
        startActivity(goToLogin)
    }

    /**
     * With neither a store nor an address the map is hidden. The store path places its pin
     * synchronously. The address path geocodes inside a coroutine and switches to Main before
     * touching the map or the views.
     */
    override fun displayMapLocation(store: V2Store?, address: V2Address?) {
        if (store == null && address == null) {
            mapView.visibility = View.GONE
            return
        }
        // The MapView is created with no saved state and resumed here so it can render. These
        // calls repeat each time this method runs.
        mapView.onCreate(null)
        mapView.onResume()
        mapView.getMapAsync { map: GoogleMap ->
            val markerOptions = MarkerOptions()
            if (store != null) {
                val latitude = store.latitude
                val longitude = store.longitude
                val latLng = LatLng(latitude, longitude)
                // Store coordinates are used directly with no geocoding, and the map is made
                // visible right after the pin is added.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_VALUE))
                //Add the marker to the map
                markerOptions.position(latLng)
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker())
                map.addMarker(markerOptions)
                mapView.visibility = View.VISIBLE
            } else if (address != null) {
                // Geocoding runs in a coroutine in BaseCoroutine's context. A null location, or
                // one missing latitude or longitude, hides the map.
                launch {
                    val geocoder = Geocoder(this@OrderDetailsActivity)
                    val location = presenter.getLocationsFromAddress(geocoder, address)
                    // Map camera, marker and view visibility must be changed on the main thread.
                    launch(Dispatchers.Main) {
                        if (location?.hasLatitude() == true && location.hasLongitude()) {
                            val latLng = LatLng(location.latitude, location.longitude)
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_VALUE))
                            //Add the marker to the map
                            markerOptions.position(latLng)
                            markerOptions.icon(BitmapDescriptorFactory.defaultMarker())
                            map.addMarker(markerOptions)
                            mapView.visibility = View.VISIBLE
                        } else {
                            mapView.visibility = View.GONE
                        }
                    }
                }
            }
            // This runs as soon as the map is ready, before any geocoding result arrives, and
            // leaves the map as a static preview that ignores touch.
            map.uiSettings.setAllGesturesEnabled(false)
        }
    }

    override fun showNoItemsReorderableWarning() {
        ErrorUtils.displayGeneralErrorDialog(this, R.string.error_no_reorderable_items)
    }

    /**
     * The sheet variable is declared first as null so the two callbacks can refer to it and
     * dismiss it. Confirming goes on to the payment sheet or straight to place order; cancelling
     * only dismisses it.
     */
    override fun showRemovedLineItemsWarning(showPaymentConfigDialogOnConfirm: Boolean, lineItems: List<V2LineItem>) {
        var bottomSheetUnavailableLineItems: BottomSheetUnavailableLineItems? = null
        bottomSheetUnavailableLineItems = BottomSheetUnavailableLineItems.newInstance(lineItems, {
            bottomSheetUnavailableLineItems?.dismiss()
            if (showPaymentConfigDialogOnConfirm) {
                showPaymentConfigBottomSheet()
            } else {
                goToPlaceOrderScreen()
            }
        }, { bottomSheetUnavailableLineItems?.dismiss() })

        bottomSheetUnavailableLineItems.show(supportFragmentManager, "BottomSheetUnavailableLineItems")
    }

    /**
     * Uses the same self-referencing pattern. The chosen payment config is stored on
     * sPrinticularOrder before navigating.
     */
    override fun showPaymentConfigBottomSheet() {
        var bottomSheetPaymentMethod: BottomSheetPaymentMethod? = null
        bottomSheetPaymentMethod = BottomSheetPaymentMethod.newInstance(sPrinticularOrder) {
            bottomSheetPaymentMethod?.dismiss()
            sPrinticularOrder.setPaymentConfig(it)
            goToPlaceOrderScreen()
        }

        bottomSheetPaymentMethod.show(supportFragmentManager, "BottomSheetPaymentMethod")
    }

    /**
     * Starts the place-order screen with no extras.
     */
    override fun goToPlaceOrderScreen() {
        val intent = Intent(this, PlaceOrderNewActivity::class.java)
        startActivity(intent)
    }

    /**
     * Loads a drawable resource into the status icon through Glide.
     */
    private fun showIcon(drawableRes: Int) {
        GlideApp.with(this)
                .load(drawableRes)
                .into(imageViewStatusIcon)
    }

    /**
     * Fixed screen name returned for analytics.
     */
    override fun getAnalyticsName() = "OrderDetailsActivity"

}
