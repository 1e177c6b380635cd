/*
 * Defines the MVP contract for the order detail screen. The Presenter is bound to a View with
 * subscribe and released with unsubscribe. Between those calls, its methods load the order and its
 * images, check a store and start a reorder. The View takes the display, show and hide calls that
 * render the result, and the three nested interfaces set out what a thumbnail, line item or
 * product thumbnail row must show.
 */
package com.zenvatia.printicularandroid.screen.orderdetails

import android.location.Address
import android.location.Geocoder
import androidx.annotation.StringRes
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Address
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Image
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Store
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.PrinticularOrder

/**
 * Contract file between Order Detail MVP operations
 */
interface OrderDetailContract {

    interface View: BaseView {

        fun displayOrderInfo(singleOrder: V2Order)

        fun displayOrderImages(lineItems: List<V2LineItem>)

        /**
         * Store and address are both nullable, so the view must place the map with either of them
         * missing.
         */
        fun displayMapLocation(store: V2Store?, address: V2Address?)

        fun displayDeliveryInformation(address: V2Address, order: V2Order)

        fun displayPickupInformation(address: V2Address, store: V2Store)

        fun setOrderStatusText(@StringRes stringRes: Int)

        fun showPickUpAddress()

        fun showDeliveryAddress()

        fun showDeliveryStatus()

        fun showPickUpStatus()

        fun showOrderInProgressStatus()

        fun showReOrderButton()

        /**
         * The flag is passed through to the view along with the line items the warning concerns.
         */
        fun showRemovedLineItemsWarning(showPaymentConfigDialogOnConfirm: Boolean, lineItems: List<V2LineItem>)

        fun hideReOrderButton()

        fun showFailedStatus()

        fun showOrderData()

        fun hideDeliveryAddress()

        fun hidePickUpAddress()

        fun reorder()

        fun goToPlaceOrderScreen()

        /**
         * The message is nullable, so the view can return to login with nothing to show.
         */
        fun revertToLoginScreen(errorMessage: String?)

        fun showPaymentConfigBottomSheet()

        fun showContactSupport()

        fun hideContactSupport()

        fun showNoItemsReorderableWarning()

        fun displayFaqLinkAndSupportEmail(printServiceId: String, orderId: String, orderSucceeded: Boolean)
    }

    interface Presenter {

        fun subscribe(view: View)

        fun unsubscribe()

        fun getOrderDetails(id: String, printServices: List<PrintService>)

        fun getOrderImages(id: String, countryCode: String)

        fun showHideReOrderButton(order: V2Order, currentCountryCode: String)

        /**
         * Resolves the address with the given Geocoder. It is suspend because geocoding may block,
         * and it returns null when the address is not found.
         */
        suspend fun getLocationsFromAddress(geocoder: Geocoder, address: V2Address): Address?

        fun removeReOrderDetailsFromPrinticularOrder(printicularOrder: PrinticularOrder)

        /**
         * Like the geocoding call, this suspends and can only be called from a coroutine.
         */
        suspend fun validateStore(v2Order: V2Order, v2Store: V2Store)

        fun reorder(id: String, printicularOrder: PrinticularOrder)

    }

    interface ThumbnailListView {

        fun setThumbnail(url: String)

        /**
         * This accepts null, so a row can drop its click listener.
         */
        fun setOnClick(onClickListener: android.view.View.OnClickListener?)

    }

    interface LineItemListView {

        fun setName(name: String, quantity: String)

        fun setQuantity(quantity: String)

        /**
         * The price comes as a raw Double with a separate currency symbol, so the row does the
         * formatting.
         */
        fun setPrice(price: Double, currencySymbol: String)

    }

    interface ProductThumbnailListView {

        fun setGridAdapter(images: List<V2Image>)

        fun showUnavailable()

        fun hideUnavailable()

        fun setProductName(name: String, quantity: String)

    }
}
