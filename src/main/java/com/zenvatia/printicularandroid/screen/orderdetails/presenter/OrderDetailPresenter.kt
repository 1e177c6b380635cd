/*
 * Shows one of the signed-in user's past print orders and prepares it for reordering.
 * getOrderDetails finds the order in the account SDK's cached list, matches its print service and
 * turns its status and fulfillment type into view calls. For pickup orders it also starts a
 * background store lookup. getOrderImages fetches the full order from the server and decides
 * whether the reorder button is shown. reorder turns the order's reorderable line items into items
 * of the shopping order and picks the next screen. currentOrder, printService and store are shared
 * between these calls, so reorder depends on getOrderDetails having run first and on
 * validateStore's callback having set the store.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.presenter

import android.location.Address
import android.location.Geocoder
import android.net.Uri
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Address
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Image
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Product
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Store
import com.zenvatia.photokit.SourceTypeEnum
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Locale
import java.util.UUID

class OrderDetailPresenter(
    private val userSdk: UserAccountSdk,
    private val printicularSdk: PrinticularSDK,
    private val tracker: AnalyticsInterface
) : OrderDetailContract.Presenter, BaseCoroutine {
    /**
     * Null between unsubscribe and the next subscribe; every view call uses a safe call, so
     * results that arrive while no view is attached are dropped.
     */
    private var view: OrderDetailContract.View? = null
    /**
     * Replaced by both getOrderDetails (cached copy) and getOrderImages (fetched copy), so reorder
     * uses whichever of them ran last.
     */
    private var currentOrder: V2Order? = null
    /**
     * Null when no print service passed to getOrderDetails has the order's print service id; a
     * null value hides the reorder button and leaves no reorderable items.
     */
    private var printService: PrintService? = null
    /**
     * Written only by the validateStore callbacks and null until getStores succeeds with a store
     * whose id matches the order's store.
     */
    private var store: Store? = null

    override fun subscribe(view: OrderDetailContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun getOrderDetails(id: String, printServices: List<PrintService>) {
        // Searches only the locally cached orders, not the server, so an id the cache does not
        // hold is logged and the screen is left unfilled.
        currentOrder = userSdk.orders?.firstOrNull {
            it.id == id
        }
        if (currentOrder == null) {
            tracker.logError(
                "USER_ACCOUNT",
                "id is not assigned to client user"
            )
            return
        }

        printService = findPrintService(currentOrder!!.printService.id, printServices)
        view?.displayOrderInfo(currentOrder!!)
        // Compared case-insensitively; any fulfillment type other than "pickup" is handled as
        // delivery.
        val isFromShop = currentOrder!!.fulfillmentType.lowercase(Locale.getDefault()) == "pickup"
        // Keeps the chosen string resource so the FAQ call below can tell failed and cancelled
        // orders from the others.
        var status = 0

        // For example "Completed" maps to complete, "abandoned" maps to cancelled, and any status
        // not listed, such as "processing", maps to in progress.
        when (currentOrder!!.status.lowercase(Locale.getDefault())) {
            "completed" -> {
                status = R.string.complete
                view?.setOrderStatusText(status)
                view?.hideContactSupport()

                if (isFromShop) {
                    view?.showPickUpStatus()
                } else {
                    view?.showDeliveryStatus()
                }
            }

            "failed" -> {
                status = R.string.failed
                view?.setOrderStatusText(status)
                view?.showFailedStatus()
                view?.showContactSupport()
            }

            "abandoned", "cancelled" -> {
                status = R.string.cancelled
                view?.setOrderStatusText(status)
                view?.showFailedStatus()
                view?.showContactSupport()
            }

            else -> {
                status = R.string.in_progress
                view?.setOrderStatusText(status)
                view?.showOrderInProgressStatus()
                view?.hideContactSupport()
            }
        }

        // The last argument is false only for failed, abandoned or cancelled orders.
        view?.displayFaqLinkAndSupportEmail(
            currentOrder!!.printService.id,
            currentOrder!!.id,
            status != R.string.failed && status != R.string.cancelled
        )

        if (isFromShop) {
            view?.showPickUpAddress()
            view?.hideDeliveryAddress()
            // Both values are asserted non-null, so a pickup order without an address or store
            // throws a NullPointerException here.
            view?.displayPickupInformation(
                currentOrder!!.address!!,
                currentOrder!!.store!!
            )
            // Captured in a local so the coroutine checks this order even if currentOrder is
            // replaced before it runs.
            val order = currentOrder!!
            launch {
                validateStore(order, order.store!!)
            }
        } else {
            view?.showDeliveryAddress()
            view?.hidePickUpAddress()
            view?.displayDeliveryInformation(currentOrder!!.address!!, currentOrder!!)
        }
    }

    /**
     * The answer comes back asynchronously through the callback, so the images and the reorder
     * button update after this method returns.
     */
    override fun getOrderImages(id: String, countryCode: String) {
        userSdk.getV2Order(id, object : PrinticularCallback<V2Order> {
            override fun onSuccess(t: V2Order?) {
                currentOrder = t

                // A fetched order with no line item list is kept in currentOrder but leaves the
                // cache and the view unchanged.
                if (currentOrder != null && currentOrder!!.singleLineItems != null) {
                    // Replaces the cached entry that equals the fetched order, so a later
                    // getOrderDetails lookup finds the fuller copy.
                    val index: Int = userSdk.orders.indexOf(currentOrder)
                    userSdk.orders[index] = t
                    view?.displayOrderImages(currentOrder!!.singleLineItems)
                    showHideReOrderButton(currentOrder!!, countryCode)
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                error?.printStackTrace()

                // Goes back to login only when the session is gone; other failures are only
                // printed.
                if (!userSdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
            }
        })
    }

    override fun reorder(id: String, printicularOrder: PrinticularOrder) {
        if (currentOrder == null) {
            tracker.logError(
                "USER_ACCOUNT",
                "id is not assigned to client user"
            )
            return
        }

        // Clears items from an earlier attempt, because the size check below counts only the items
        // this call adds.
        printicularOrder.orderItems.clear()
        val hasReOrderableItems = addOrderItemsToPrinticularOrder(currentOrder!!, printicularOrder)
        // The payment configurations come from the client print service matched to printService;
        // the count decides between the branches below.
        val paymentConfigs = ClientPrintServiceUtils.getPaymentConfigs(
            ClientPrintServiceUtils.getClientPrintService(
                printicularOrder.availableClientPrintServices,
                printService
            )
        )
        // A null printService also takes the else branch, which reads the country from the order's
        // store.
        val address = if (printService?.fulfillmentType == FulfillmentType.DELIVERY) {
            printicularOrder.reOrderCountry = currentOrder!!.address.country
            currentOrder!!.address
        } else {
            printicularOrder.reOrderCountry = currentOrder!!.store.country
            null
        }

        when {
            // The first matching branch wins. For example, with 3 line items of which 2 can be
            // added and 2 payment configs, the third branch warns with true and sets no payment
            // config. With all 3 added and 1 config, the last branch sets that config.
            !hasReOrderableItems -> {
                view?.showNoItemsReorderableWarning()
            }

            paymentConfigs.size == 0 -> {
                view?.showErrorMessage(R.string.error_no_payment_method_enabled)
            }

            // Fewer added items than line items means some were not reorderable or had no usable
            // price.
            printicularOrder.orderItems.size < currentOrder!!.singleLineItems.size -> {
                setUpPrinticularOrder(printicularOrder, null, address)
                view?.showRemovedLineItemsWarning(
                    paymentConfigs.size > 1,
                    currentOrder!!.singleLineItems
                )
            }

            hasReOrderableItems && paymentConfigs.size > 1 -> {
                setUpPrinticularOrder(printicularOrder, null, address)
                view?.showPaymentConfigBottomSheet()
            }

            else -> {
                setUpPrinticularOrder(printicularOrder, paymentConfigs[0], address)
                view?.goToPlaceOrderScreen()
            }
        }
    }

    override fun showHideReOrderButton(order: V2Order, currentCountryCode: String) {
        var canReORder = false

        for (item in order.singleLineItems) {
            if (item.isReOrderable) {
                canReORder = true
            }
        }

        // Hidden when no line item is reorderable, when the device's country differs from the
        // order address's country, or when no print service matched.
        if (!canReORder || currentCountryCode != order.address.country || printService == null) {
            view?.hideReOrderButton()
        } else {
            view?.showReOrderButton()
        }
    }

    /**
     * Joins the address fields with spaces into one query and asks for at most one match; returns
     * null when the geocoder finds nothing or throws IOException.
     */
    override suspend fun getLocationsFromAddress(
        geocoder: Geocoder,
        address: V2Address
    ): Address? {
        return try {
            val addressList: List<Address> =
                geocoder.getFromLocationName(
                    address.lineOne + " " + address.lineTwo + " " + address.city + " " + address.country,
                    1
                )
            addressList.firstOrNull()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    override suspend fun validateStore(v2Order: V2Order, v2Store: V2Store) {
        // Collects each product id once, in first-seen order, to limit the store search to stores
        // that offer every product in the order.
        val productIds = arrayListOf<Int>()

        v2Order.singleLineItems.forEach { lineItem ->
            val id = lineItem.product.id.toInt()

            if (!productIds.contains(id)) {
                productIds.add(id)
            }
        }

        // Searches around the original store's coordinates for the same retailer; the result is
        // reduced to the store with the order's store id.
        printicularSdk.getStores(
            v2Order.printService.id.toInt(),
            productIds.toTypedArray(),
            v2Store.retailerId,
            v2Store.latitude,
            v2Store.longitude,
            object : PrinticularCallback<Array<Store>> {
                override fun onSuccess(t: Array<Store>?) {
                    store = t?.firstOrNull { it.id == v2Store.id }
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    error?.printStackTrace()

                    if (!userSdk.isLoggedIn) {
                        view?.revertToLoginScreen(error?.message ?: "")
                    }

                    // Cleared on failure so a reorder does not attach a store from an earlier
                    // lookup.
                    store = null
                }
            })
    }

    /**
     * Undoes only the payment config, print service and reorder flag; the address, store and order
     * items stay as set.
     */
    override fun removeReOrderDetailsFromPrinticularOrder(printicularOrder: PrinticularOrder) {
        printicularOrder.paymentConfig = null
        printicularOrder.printService = null
        printicularOrder.isReOrder = false
    }

    private fun setUpPrinticularOrder(
        printicularOrder: PrinticularOrder,
        paymentConfig: PaymentConfiguration?,
        address: V2Address?
    ) {
        // A null config keeps whatever is already set; the branches that pass null leave the
        // payment choice to the payment bottom sheet.
        if (paymentConfig != null) {
            printicularOrder.paymentConfig = paymentConfig
        }

        printicularOrder.printService = printService
        printicularOrder.isReOrder = true

        // A pickup order gets a store only if validateStore found it still offered; otherwise no
        // store is set here.
        if (store != null && printService?.fulfillmentType == FulfillmentType.PICKUP) {
            printicularOrder.setStore(store!!, false)
        } else if (printService?.fulfillmentType == FulfillmentType.DELIVERY && address != null) {
            printicularOrder.address = getV1AddressFromV2Address(address)
        }

    }

    private fun addOrderItemsToPrinticularOrder(
        order: V2Order,
        printicularOrder: PrinticularOrder
    ): Boolean {
        // With no matched print service there is no catalog to resolve products, so nothing can be
        // added.
        if (printService == null) {
            view?.showNoItemsReorderableWarning()
            return false
        }

        for (lineItem in order.singleLineItems) {
            if (!lineItem.isReOrderable) {
                continue
            }

            // The processed image URL serves as both URIs of the photo, and a random UUID after
            // "REORDER" gives each new item a distinct id.
            val imageUri = Uri.parse(lineItem.processedImage.url)
            val photo =
                Photo("REORDER${UUID.randomUUID()}", imageUri, imageUri, SourceTypeEnum.DROPBOX)
            val orderItem = OrderItem(photo)
            val printicularLineItem = LineItem(orderItem)

            // Items whose product is missing from the print service's catalog, or that have no
            // usable price, are skipped without a message.
            val product = findV1ProductFromV2Product(lineItem.product, printService!!)

            if (product != null && doesProductHavePrices(
                    product,
                    if (printService!!.fulfillmentType == FulfillmentType.PICKUP) order.store.retailerId else null,
                    printService!!
                )
            ) {
                printicularLineItem.product = product
                printicularLineItem.quantity = lineItem.quantity.toInt()
                printicularLineItem.image = getV1ImageFromV2Image(lineItem.processedImage)
                orderItem.lineItems.add(printicularLineItem)
                printicularOrder.orderItems.add(orderItem)
            }
        }

        // True when at least one item was added during this call, since reorder cleared the list
        // beforehand.
        return !printicularOrder.orderItems.isNullOrEmpty()
    }

    private fun findPrintService(id: String, printServices: List<PrintService>): PrintService? {
        return printServices.firstOrNull {
            id == it.id
        }
    }

    private fun findV1ProductFromV2Product(v2Product: V2Product, printService: PrintService) =
        printService.products.firstOrNull {
            v2Product.id == it.id
        }

    private fun getV1ImageFromV2Image(v2Image: V2Image): Image {
        val image = Image()
        image.id = v2Image.id
        image.externalUrl = v2Image.url
        image.bytesize = v2Image.byteSize
        image.checksum = v2Image.checksum
        image.filename = v2Image.filename
        return image
    }

    private fun getV1AddressFromV2Address(v2Address: V2Address): com.galvaren.printicularsdk.model.jsonapi.Address {
        val address = com.galvaren.printicularsdk.model.jsonapi.Address()
        address.city = v2Address.city
        address.email = v2Address.emailAddress
        // Splits on single spaces and keeps only the first two words, so "first middle last"
        // becomes first name "first" and last name "middle".
        val names = v2Address.name.split(' ')

        if (names.isNotEmpty()) {
            address.`firstName` = names[0]

            if (names.size > 1) {
                address.`lastName` = names[1]
            }
        }

        address.line1 = v2Address.lineOne
        address.line2 = v2Address.lineTwo
        address.postcode = v2Address.postCode
        address.state = v2Address.region
        address.phone = v2Address.phoneNumber
        return address
    }

    /**
     * Looks the product up again in the print service's catalog and returns false when it is
     * absent or has no prices.
     */
    private fun doesProductHavePrices(
        product: Product,
        retailerId: String?,
        printService: PrintService
    ): Boolean {
        val v1Product = printService.products.firstOrNull {
            it.id == product.id
        } ?: return false

        if (v1Product.prices.isNullOrEmpty()) {
            return false
        }

        // A single price is enough when the service does not enforce retailer pricing.
        if (v1Product.prices.size == 1 && printService.isEnforcesRetailerPricing.not()) {
            return true
        }

        // A pickup service that enforces retailer pricing needs a price for the store's retailer
        // id; with prices only for other retailers the product is rejected.
        if (printService.fulfillmentType == FulfillmentType.PICKUP && printService.isEnforcesRetailerPricing) {
            return null != v1Product.prices.firstOrNull {
                it.retailerId == retailerId
            }
        }

        // All other cases get here with at least one price, so this returns true.
        return v1Product.prices.size > 0
    }
}
