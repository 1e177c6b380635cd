/*
 * Finds the nearest store through the SDK and reports it to an attached view, turns a store's
 * pickup ETA into a today, tomorrow or dated message, and shows or hides the edit-store control.
 * The view is attached by subscribe and cleared by unsubscribe, and every view call uses a safe
 * call, so results that arrive with no view attached are dropped. A found store is written to
 * StoreInfoState and to the order before the view is told to refresh.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.settings.PrintServiceSettings
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.DateTime

class StoreInfoPresenter(
    override var sdk: PrinticularSDK,
    override var printicularOrder: PrinticularOrder,
    override var printServiceSettings: PrintServiceSettings
) : PlaceOrderNewContract.StoreInfoPresenter {

    /**
     * Null until subscribe and again after unsubscribe; while null, every presenter method still
     * runs but shows nothing.
     */
    var view: PlaceOrderNewContract.StoreInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.StoreInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override suspend fun getNearestStore(
        latitude: Double,
        longitude: Double,
        searchingNearest: Boolean
    ) {

        // The search is scoped by the order's print service id, its product ids, the configured
        // retailer ids and the given coordinates; the first store in the result is the one
        // selected.
        sdk.getStores(
            printicularOrder.printService.id.toInt(),
            printicularOrder.productIdArray,
            printServiceSettings.retailerIds,
            latitude,
            longitude,
            object : PrinticularCallback<Array<Store>> {
                override fun onSuccess(stores: Array<Store>?) {
                    if (stores != null && stores.isNotEmpty()) {
                        StoreInfoState.store = stores[0]
                        printicularOrder.setStore(stores[0], searchingNearest)
                        view?.setSelectedStoreDetails()
                        view?.showSelectedStoreView()
                        view?.updateMapView()
                    } else {
                        // A null or empty result and an SDK failure both end in the
                        // no-selected-store view.
                        view?.showNoSelectedStoreView()
                    }
                }

                override fun onFailure(error: PrinticularSdkError) {
                    view?.showNoSelectedStoreView()
                }
            }
        )
    }

    /**
     * Does nothing when the store has no ETA or it is blank; a parse failure is printed and no
     * view method is called.
     */
    override fun parsePickupInformation(store: Store, locale: Locale) {
        val pickUpEta = store.pickUpEta
        if (pickUpEta.isNullOrBlank()) return

        val inputDateFormat = SimpleDateFormat(DATE_FORMAT)
        val outputTimeFormat = SimpleDateFormat(TIME_FORMAT, locale)
        try {
            val pickUpDate = inputDateFormat.parse(pickUpEta)
            // Only calendar days are compared, since both sides are cut to midnight: with today as
            // day D, an ETA on day D or any earlier day takes the today branch, D+1 the tomorrow
            // branch, and anything later the default branch with both a date and a time string.
            val pickUpDateTime = DateTime(pickUpDate).withTimeAtStartOfDay()
            val todayDateTime = DateTime().withTimeAtStartOfDay()
            val tomorrowDateTime = DateTime().withTimeAtStartOfDay().plusDays(1)
            when {
                pickUpDateTime.isEqual(todayDateTime) || pickUpDateTime.isBefore(todayDateTime) -> {
                    view?.setPickUpStringAsToday(outputTimeFormat.format(pickUpDate))
                }
                pickUpDateTime == tomorrowDateTime -> {
                    view?.setPickUpStringAsTomorrow(outputTimeFormat.format(pickUpDate))
                }
                else -> {
                    view?.setPickUpStringAsDefault(
                        inputDateFormat.format(pickUpDate),
                        outputTimeFormat.format(pickUpDate)
                    )
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun updateEditView() {
        if (!printServiceSettings.isSingleRetailer) {
            view?.hideEditStoreView()
        } else {
            view?.showEditStoreView()
        }
    }

    companion object {
        /**
         * The same input pattern parses the ETA and formats the date for the default branch; the
         * time pattern gives 12-hour time with an AM/PM marker in the caller's locale.
         */
        private const val DATE_FORMAT = "yyy-MM-dd HH:mm:ss"
        private const val TIME_FORMAT = "hh:mm a"
    }

}
