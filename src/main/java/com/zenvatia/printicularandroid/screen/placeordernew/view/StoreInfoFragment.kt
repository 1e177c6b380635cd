/*
 * Shows the order's store card on the place-order screen: the chosen store's name, address, flag,
 * pickup time and a static map, or else a loading, no-store or no-original-store panel. On each
 * resume it copies the order's store into the shared StoreInfoState. If no store is set, it tries
 * the saved favourite store, and then, for pickup or kiosk orders, the device's last location
 * after a permission request; either way the coordinates go to the presenter's getNearestStore.
 * The presenter is subscribed in onCreateView and onResume, is unsubscribed in onPause, and calls
 * back into the show, set and updateMapView methods. Tapping the card, the edit link or the map
 * opens StoreSearchActivity.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentPlaceOrderStoreBinding
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.StoreInfoPresenter
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivity
import com.zenvatia.printicularandroid.util.AddressUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the StoreInfoView contract. StoreInfoState is reached statically, so the store it
 * holds lives longer than any one instance of this fragment.
 */
class StoreInfoFragment : BaseFragment(), PlaceOrderNewContract.StoreInfoView {

    /**
     * Built again by initPresenter each time the view is created, from the current order and the
     * print service settings.
     */
    lateinit var presenter: PlaceOrderNewContract.StoreInfoPresenter

    private lateinit var loadingStoreView: View
    private lateinit var noStoreView: View
    private lateinit var noOriginalStoreView: View
    private lateinit var storeNameTextView: TextView
    private lateinit var flagTextView: TextView
    private lateinit var flagImageView: ImageView
    private lateinit var editTextView: TextView
    private lateinit var addressTextView: TextView
    private lateinit var cityTextView: TextView
    private lateinit var pickupInfo:TextView
    private lateinit var mapView: MapView
    private lateinit var binding: FragmentPlaceOrderStoreBinding
    /**
     * Set when any location permission result arrives, granted or not. After that,
     * requestPermissionForClosestStore shows the no-store panel instead of asking again or
     * locating.
     */
    private var requestedLocationPermission: Boolean = false
    /**
     * True from the first mapView.onCreate forwarded by updateMapView until onDestroyView, so
     * lifecycle calls reach the MapView only after it was created.
     */
    private var mapViewCreated: Boolean = false
    /**
     * Invoked with false each time setSelectedStoreDetails finishes filling in a store.
     */
    override var orderChangingEventOccurredListener: ((Boolean) -> Unit)? = null
    /**
     * tvNoStore and ivEdit belong to the no-store panel; updateViews tints both red.
     */
    lateinit var tvNoStore: TextView
    lateinit var ivEdit: ImageView
    /**
     * Its background must be a TransitionDrawable for the error flash in updateViews; any other
     * background gets no flash and no tint.
     */
    lateinit var constraintLayout: ConstraintLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPlaceOrderStoreBinding.inflate(layoutInflater, container, false)
        // Views are bound before the presenter is built and subscribed, so callbacks from the
        // presenter find the lateinit fields already set.
        initView()
        initPresenter()
        presenter.subscribe(this)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val printicularOrder = PrinticularApplication.getPrinticularOrder()
        // Seeds the shared store from the order; onResume reads the order again.
        StoreInfoState.store = printicularOrder.store
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        val printicularOrder = PrinticularApplication.getPrinticularOrder()
        // Read on every resume, so a store set on the order while this fragment was paused is
        // shown when it returns.
        StoreInfoState.store = printicularOrder.store

        if (StoreInfoState.store!=null) {
            setSelectedStoreDetails()
            showSelectedStoreView()
            updateMapView()
        } else {
            // restoreSelectedStore may set StoreInfoState.store to the favourite, so the null
            // checks below are made again. For example, a pickup order with no favourite that is
            // not a reorder takes the permission path, a reorder takes the no-original panel, and
            // a found favourite reaches the last branch, which shows the no-store panel.
            restoreSelectedStore()
            if(StoreInfoState.store==null && !printicularOrder.isReOrder) {
                requestPermissionForClosestStore()
            }else if(StoreInfoState.store==null && printicularOrder.isReOrder){
                showNoOriginalStoreView()
            } else {
                showNoSelectedStoreView()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // Marked before the result is checked, so a denied request is not repeated on later
            // resumes.
            requestedLocationPermission = true
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findNearestStore()
            } else {
                showNoSelectedStoreView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
        if (mapViewCreated) {
            mapView.onPause()
        }
    }

    override fun onDestroyView() {
        if (mapViewCreated) {
            // Reset so that the next view's updateMapView forwards onCreate again.
            mapView.onDestroy()
            mapViewCreated = false
        }
        super.onDestroyView()
    }

    private fun initView() {
        noStoreView = binding.includeNoStore.root
        tvNoStore = binding.includeNoStore.tvNoStore
        ivEdit = binding.includeNoStore.imageViewEdit
        noStoreView.setOnClickListener {
            goToStoreSearchScreen()
        }

        noOriginalStoreView = binding.includeNoOriginalStore.root
        noOriginalStoreView.setOnClickListener {
            goToStoreSearchScreen()
        }

        loadingStoreView = binding.includeFindingStore.root
        constraintLayout = binding.constraintLayoutStore
        storeNameTextView = binding.tvStoreName
        flagTextView = binding.tvFlag
        flagImageView = binding.ivFlag
        editTextView = binding.tvEdit
        addressTextView = binding.tvAddress
        cityTextView = binding.tvCityStateNPost
        pickupInfo = binding.tvPickupInfo
        mapView = binding.mapView

        editTextView.setOnClickListener {
            goToStoreSearchScreen()
        }
    }

    private fun initPresenter() {
        val printicularOrder: PrinticularOrder = PrinticularApplication.getPrinticularOrder()
        val printServiceSettings = GeneralUtils.getPrintServiceSettings(context)
        // printServiceSettings must be non-null; the !! throws otherwise.
        presenter = StoreInfoPresenter(sdk, printicularOrder, printServiceSettings!!)
    }

    /**
     * Posted to the main thread. It leaves editTextView and pickupInfo alone: the edit link's
     * visibility is left to presenter.updateEditView, and pickup text appears only when a
     * setPickUp method runs.
     */
    override fun showSelectedStoreView() {
        launch (Dispatchers.Main){
            storeNameTextView.visibility = View.VISIBLE
            addressTextView.visibility = View.VISIBLE
            cityTextView.visibility = View.VISIBLE
            flagTextView.visibility = View.VISIBLE
            flagImageView.visibility = View.VISIBLE
            loadingStoreView.visibility = View.GONE
            noStoreView.visibility = View.GONE
            noOriginalStoreView.visibility = View.GONE
            mapView.visibility = View.VISIBLE
            presenter.updateEditView()
        }
    }

    /**
     * Unlike the loading and no-original panels, this leaves editTextView's visibility as it was.
     */
    override fun showNoSelectedStoreView() {
        launch (Dispatchers.Main){
            noOriginalStoreView.visibility = View.GONE
            storeNameTextView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            addressTextView.visibility = View.GONE
            cityTextView.visibility = View.GONE
            pickupInfo.visibility = View.GONE
            mapView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            flagImageView.visibility = View.GONE
            loadingStoreView.visibility = View.GONE
            noStoreView.visibility = View.VISIBLE
        }
    }

    override fun showStoreLoadingView() {
        launch (Dispatchers.Main){
            noOriginalStoreView.visibility = View.GONE
            storeNameTextView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            editTextView.visibility = View.GONE
            addressTextView.visibility = View.GONE
            cityTextView.visibility = View.GONE
            pickupInfo.visibility = View.GONE
            mapView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            flagImageView.visibility = View.GONE
            loadingStoreView.visibility = View.VISIBLE
            noStoreView.visibility = View.GONE
        }
    }

    override fun showNoOriginalStoreView() {
        launch (Dispatchers.Main){
            noOriginalStoreView.visibility = View.VISIBLE
            storeNameTextView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            editTextView.visibility = View.GONE
            addressTextView.visibility = View.GONE
            cityTextView.visibility = View.GONE
            pickupInfo.visibility = View.GONE
            mapView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            flagImageView.visibility = View.GONE
            loadingStoreView.visibility = View.GONE
            noStoreView.visibility = View.GONE
        }
    }

    /**
     * Sets the view directly rather than through Dispatchers.Main, so callers must be on the main
     * thread; hideEditStoreView works the same way.
     */
    override fun showEditStoreView() {
        editTextView.visibility = View.VISIBLE
    }

    override fun hideEditStoreView() {
        editTextView.visibility = View.GONE
    }

    override fun restoreSelectedStore() {
        if (!isAdded) return
        val printicularOrder: PrinticularOrder = PrinticularApplication.getPrinticularOrder()
        // Delivery orders never restore a favourite store.
        if (printicularOrder.printService.fulfillmentType != FulfillmentType.DELIVERY) {
            val favouriteStore = GeneralUtils.getFavouriteStore(requireContext())
            if (favouriteStore == null) {
                return
            }
            launch{
                // A missing coordinate becomes 0.0. This call passes false as the last argument,
                // where findNearestStore passes true.
                val latitude = favouriteStore.latitude?.toDouble() ?: 0.0
                val longitude = favouriteStore.longitude?.toDouble() ?: 0.0
                presenter.getNearestStore(latitude, longitude, false)
            }
            // Assigned as soon as launch returns, so the checks in onResume that follow this call
            // see a non-null store.
            StoreInfoState.store = favouriteStore
        }
    }

    override fun requestPermissionForClosestStore() {
        if (!isAdded) return
        val printicularOrder: PrinticularOrder = PrinticularApplication.getPrinticularOrder()

        // && binds tighter than ||, so this branch runs when the order is neither pickup nor
        // kiosk, when permission is already granted, or when a request was already made. For
        // example, a delivery order that was never asked goes to findNearestStore, which then
        // shows the no-store panel; a pickup order without permission that was never asked gets
        // the system dialog.
        if (printicularOrder.printService.fulfillmentType != FulfillmentType.PICKUP &&
            printicularOrder.printService.fulfillmentType != FulfillmentType.KIOSK ||
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            requestedLocationPermission) {
            if (requestedLocationPermission) {
                showNoSelectedStoreView()
            } else {
                findNearestStore()
            }
        } else {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_CODE)
        }
    }

    override fun findNearestStore() {
        if (!isAdded) return
        val printicularOrder: PrinticularOrder = PrinticularApplication.getPrinticularOrder()
        // The type and permission test is repeated here because this method is also reached from
        // onRequestPermissionsResult.
        if ((printicularOrder.printService.fulfillmentType == FulfillmentType.PICKUP || printicularOrder.printService.fulfillmentType == FulfillmentType.KIOSK) &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
            // lastLocation returns only a cached fix and can deliver null; a null location and a
            // failure both fall back to the no-store panel.
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location ->
                    if (location == null) {
                        showNoSelectedStoreView()
                    } else {
                        launch{
                            presenter.getNearestStore(location.latitude, location.longitude, true)

                        }
                    }
                }
                .addOnFailureListener{showNoSelectedStoreView()}
        } else {
            showNoSelectedStoreView()
        }
    }

    override fun setSelectedStoreDetails() {
        if (!isAdded) return
        launch (Dispatchers.Main){
            // Leaves the views untouched if the shared store was cleared before the coroutine ran.
            val store = StoreInfoState.store ?: return@launch
            storeNameTextView.text = store.name
            addressTextView.text = store.address
            val storeCityStatePostCodeString = AddressUtils.getStoreCityStatePostCodeString(store)
            cityTextView.text = storeCityStatePostCodeString
            if (context != null) {
                val locale = GeneralUtils.getCurrentLocale(context)
                // getCurrentLocale must return non-null here, or the !! throws.
                presenter.parsePickupInformation(store, locale!!)
                val favouriteStore = GeneralUtils.getFavouriteStore(requireContext())
                // Favourite comes first: a store whose id matches the favourite shows the
                // favourite tag even when isCurrentStoreNearest is true. If neither case holds,
                // the flag is hidden.
                if (favouriteStore != null && store.getId() == favouriteStore.id) {
                    setFlagAsFavourite()
                } else if (PrinticularApplication.getPrinticularOrder().isCurrentStoreNearest) {
                    setFlagAsNearest()
                } else {
                    flagImageView.visibility = View.GONE
                    flagTextView.visibility = View.GONE
                }
            }
            // Fires even when context was null and the pickup and flag handling were skipped.
            orderChangingEventOccurredListener?.invoke(false)
        }
    }

    override fun setFlagAsNearest() {
        launch (Dispatchers.Main){
            flagTextView.visibility = View.VISIBLE
            flagImageView.visibility = View.VISIBLE
            flagTextView.text = getString(R.string.tag_nearest)
        }
    }

    override fun setFlagAsFavourite() {
        launch (Dispatchers.Main){
            flagTextView.visibility = View.VISIBLE
            flagImageView.visibility = View.VISIBLE
            flagTextView.text = getString(R.string.tag_favourite)
        }
    }

    override fun updateMapView() {
        launch (Dispatchers.Main){
            // MapView needs onCreate and onResume forwarded before getMapAsync will deliver a map;
            // onCreate is called once per view and onResume each time the map is updated.
            if (!mapViewCreated) {
                mapView.onCreate(null)
                mapViewCreated = true
            }
            mapView.onResume()
            mapView.getMapAsync { googleMap ->
                val store = StoreInfoState.store ?: return@getMapAsync
                val latitude = store.latitude?.toDoubleOrNull() ?: 0.0
                val longitude = store.longitude?.toDoubleOrNull() ?: 0.0
                val storeCoordinate = LatLng(latitude, longitude)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storeCoordinate, DEFAULT_ZOOM_VALUE))
                val markerOptions = MarkerOptions()
                markerOptions.position(storeCoordinate).title(store.storeType ?: "").snippet(store.address).icon(BitmapDescriptorFactory.defaultMarker())
                googleMap.addMarker(markerOptions)
                // With gestures off, the map stays fixed on the store, while taps still reach the
                // click listeners set below.
                googleMap.uiSettings.setAllGesturesEnabled(false)
                // Only single-retailer setups open store search from the map. Otherwise the
                // listeners are cleared, so none set by an earlier updateMapView call remain.
                if (GeneralUtils.isSingleRetailer(mapView.context)) {
                    googleMap.setOnMarkerClickListener {
                        goToStoreSearchScreen()
                        // Returning true consumes the marker tap, so the default info window and
                        // camera move do not happen.
                        true
                    }

                    googleMap.setOnMapClickListener {
                        goToStoreSearchScreen()
                    }
                } else {
                    googleMap.setOnMarkerClickListener(null)
                    googleMap.setOnMapClickListener(null)
                }
            }
        }
    }

    /**
     * Uses pickup_date, while the tomorrow and default variants use pickup_date_new. Each formats
     * a day label and a time, then HtmlUtils.compatFromString turns the result into styled text.
     * The views are set directly, so callers must be on the main thread.
     */
    override fun setPickUpStringAsToday(time: String) {
        val todayString = getString(R.string.today)
        val formattedPickupInfo = getString(R.string.pickup_date, todayString, time)
        val spannedHtml = HtmlUtils.compatFromString(formattedPickupInfo)
        pickupInfo.text = spannedHtml
        pickupInfo.visibility = View.VISIBLE
    }

    override fun setPickUpStringAsTomorrow(time: String) {
        val tomorrowString = getString(R.string.tomorrow)
        val formattedPickupInfo = getString(R.string.pickup_date_new, tomorrowString, time)
        val spannedHtml = HtmlUtils.compatFromString(formattedPickupInfo)
        pickupInfo.text = spannedHtml
        pickupInfo.visibility = View.VISIBLE
    }

    override fun setPickUpStringAsDefault(date: String, time:String) {
        val formattedPickupInfo = getString(R.string.pickup_date_new, date, time)
        val spannedHtml = HtmlUtils.compatFromString(formattedPickupInfo)
        pickupInfo.text = spannedHtml
        pickupInfo.visibility = View.VISIBLE
    }

    private fun goToStoreSearchScreen() {
        startActivity(Intent(context, StoreSearchActivity::class.java))
    }

    /**
     * Replaces any listener set before.
     */
    override fun setOrderChangingEventListener(unit: (Boolean) -> Unit) {
        orderChangingEventOccurredListener = unit
    }

    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        launch (Dispatchers.Main){
            // STORE_FOCUS is the validity error that points at the store section
            if (!(!showErrors || viewToRequestFocus != StoreInfoState.STORE_FOCUS)) {
                val background = constraintLayout.background
                if (background is TransitionDrawable) {
                    // The transition is started and then reversed at once, so the background fades
                    // toward its second layer and back.
                    background.startTransition(FADE_IN_TIME)
                    background.reverseTransition(FADE_OUT_TIME)
                    val errorColor = ContextCompat.getColor(context!!, R.color.colorErrorRed)
                    tvNoStore.setTextColor(errorColor)
                    val drawable = ivEdit.drawable
                    // Tints the edit icon's existing drawable in place with SRC_ATOP, then sets it
                    // on the image view again.
                    drawable?.setColorFilter(errorColor, PorterDuff.Mode.SRC_ATOP)
                    ivEdit.setImageDrawable(drawable)
                }
            }
        }
    }

    companion object {
        /**
         * TransitionDrawable durations in milliseconds.
         */
        private const val FADE_IN_TIME = 2000
        private const val FADE_OUT_TIME = 1500
        /**
         * Google Maps zoom level used for the camera on the store.
         */
        private const val DEFAULT_ZOOM_VALUE = 16f
        /**
         * Matched in onRequestPermissionsResult; results with any other code are ignored there.
         */
        private const val LOCATION_PERMISSION_CODE = 123
    }
}
