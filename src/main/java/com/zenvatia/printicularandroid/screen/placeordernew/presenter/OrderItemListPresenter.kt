/*
 * Builds the rows of an order summary list: the line items first, then extra rows for subtotal,
 * shipping info or freight, coupon, gift certificate, total and tax. Which extra rows appear
 * depends on the fulfillment type, the current Order and the selected shipping method. A list
 * adapter calls itemCount and getViewType, then the bindToView overload that matches each row's
 * holder. setOrderValue and setPrintServiceShippingMethod replace the state these binds read, so
 * rows show new values only after a rebind. The shipping choice is also written to the
 * PrinticularOrder and to the shared ShippingOptionInfoState.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.model.jsonapi.Order
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.model.LineItemRepresentation
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.CurrencySettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import kotlin.math.abs

class OrderItemListPresenter(
    private val printicularOrder: PrinticularOrder,
    private val showTaxValue: Boolean?,
    private var order: Order? = null,
    private var countrySettings: CountrySettings,
    private var currencySettings: CurrencySettings,
    private var shippingOptionsAvailable: Boolean = false
) : PlaceOrderNewContract.LineItemListPresenter {

    /**
     * Set only by setPrintServiceShippingMethod; when non-null, its figures take priority over the
     * Order's in the freight, total and coupon rows.
     */
    private var selectedShippingMethod: PrintServiceShippingMethod? = null
    private var numberOfShippingMethods: Int = 0

    /**
     * Must agree with getViewType, which indexes the same extra list for every position past the
     * line items.
     */
    override fun itemCount(lineItemRepresentationList: List<LineItemRepresentation>): Int {
        return lineItemRepresentationList.size + getExtraViewTypeList().size
    }

    override fun getViewType(lineItemRepresentationList: List<LineItemRepresentation>, position: Int): Int {
        val initialOffset = lineItemRepresentationList.size
        if (position < initialOffset) {
            // line item
            return 0
        }

        // Example: 3 line items, delivery, no shipping options, a discount, no tax gives extras
        // [4, 2, 1, 3], so position 5 maps to index 2, the coupon type 1.
        return getExtraViewTypeList()[position - initialOffset]
    }

    /**
     * The order of the adds fixes the on-screen order of the rows; total (3) is always added, so
     * the list is never empty.
     */
    private fun getExtraViewTypeList(): List<Int> {
        val extraViewTypes: MutableList<Int> = ArrayList<Int>()

        if (shouldShowSubtotal()) {
            // sub total
            extraViewTypes.add(4)
        }

        if (isDelivery()) {
            // For delivery, the shipping option info row (6) takes the place of the freight row
            // (2); only one of them is added.
            if (isShippingOptionsAvailable()){
                // shipping option info
                extraViewTypes.add(6)
            }else {
                // freight
                extraViewTypes.add(2)
            }
        }
        if (hasDiscount()) {
            // coupon
            extraViewTypes.add(1)
        }
        if (hasGiftCertificate()) {
            // gift certificate
            extraViewTypes.add(7)
        }
        // total
        extraViewTypes.add(3)
        // A null value counts as not showing the tax row.
        if (shouldShowTax() == true) {
            // tax
            extraViewTypes.add(5)
        }

        return extraViewTypes
    }

    override fun isDelivery(): Boolean {
        return printicularOrder.printService.fulfillmentType == FulfillmentType.DELIVERY
    }

    override fun hasDiscount(): Boolean {
        // A discount of either sign counts; zero or a missing discount does not.
        return order != null && order?.discount?.let { abs(it) > 0 } ?: false
    }

    override fun hasGiftCertificate(): Boolean {
        return order?.giftCertificate?.giftCertificateTransaction?.amount?.let { abs(it) > 0 } ?: false
    }

    override fun shouldShowSubtotal(): Boolean {
        // For pickup, the subtotal row appears only when subtotal and total differ; with no order
        // both are null, so it is hidden.
        return isDelivery() || order?.subtotal != order?.total
    }

    override fun shouldShowTax(): Boolean? {
        return showTaxValue
    }

    override fun bindToView(view: PlaceOrderNewContract.LineItemViewHolder, lineItemRepresentation: LineItemRepresentation) {
        val quantity = lineItemRepresentation.quantity
        val productName = lineItemRepresentation.product.shortDescription
        // A missing price counts as 0.0; for example, a price of 2.5 with quantity 3 binds 7.5.
        val productPrice = getProductPrice(lineItemRepresentation.product, printicularOrder.store) ?: 0.0
        val lineItemPrice = productPrice * lineItemRepresentation.quantity

        view.bindView(quantity, productName, lineItemPrice)
    }

    override fun bindToView(view: PlaceOrderNewContract.FreightViewHolder) {
        when {
            selectedShippingMethod != null -> {
                // The default freight label is set only when this is the single method and it has
                // a name; the freight amount is set in either case.
                if (numberOfShippingMethods == 1
                    && !selectedShippingMethod?.name.isNullOrBlank()) {
                    view.setFreightDefault()
                }

                val freightTotal = selectedShippingMethod!!.freightTotal
                view.setFreight(freightTotal)
            }

            // Falls back to the Order's freight when no shipping method has been chosen.
            order?.freightTotal != null -> {
                view.setFreightDefault()
                view.setFreight(order!!.freightTotal)
            }

            else -> {
                view.setNoFreightDefault()
            }
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.SubTotalViewHolder) {
        // Delivery with no subtotal yet shows a placeholder, while pickup shows 0.0 instead.
        if (isDelivery() && order?.subtotal == null) {
            view.setNoSubTotalDefault()
            return
        }

        val subtotal = order?.subtotal ?: 0.0
        view.setSubTotal(subtotal)
    }

    override fun bindToView(view: PlaceOrderNewContract.TotalViewHolder) {
        // A local copy lets the null check smart-cast order for the rest of the method.
        val order = this.order

        if (isDelivery()) {
            if (order == null) {
                view.setNoFreightDefault()
                return
            }

            val currency = order.currency
            // Delivery always shows the included statement; pickup shows it only when tax is not
            // included in the store price.
            val isShowIncludedStatement = true
            val taxName = currencySettings.taxName

            // For delivery, the currency comes from the Order; for pickup, it comes from
            // currencySettings.
            view.setCountry(currency, isShowIncludedStatement, taxName)

            when {
                selectedShippingMethod != null -> {
                    val shippingOptionTotal = selectedShippingMethod!!.total
                    view.setTotal(shippingOptionTotal)
                }
                order.total != null -> {
                    val orderTotal = order.total
                    view.setTotal(orderTotal)
                }
                else -> view.setNoFreightDefault()
            }
        } else {
            // Pickup without an Order total falls back to summing the line item prices locally.
            val total = order?.total ?: getCalculatedTotal()
            val currency = currencySettings.currency
            val isShowIncludedStatement = !currencySettings.isTaxInStore
            val taxName = currencySettings.taxName

            view.setCountry(currency, isShowIncludedStatement, taxName)
            view.setTotal(total)
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.TaxViewHolder) {
        // For pickup, the tax row is left unbound.
        if (isDelivery()) {
            val taxName = GeneralUtils.capitalize(currencySettings.taxName)
            view.setTaxName(taxName)

            when {
                order?.taxTotal != null -> view.setTax(order!!.taxTotal)
                else -> view.setNoFreightDefault()
            }
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.CouponViewHolder) {
        // If neither source has a discount, the view is left unchanged.
        when {
            selectedShippingMethod?.totalDiscount != null -> {
                view.setDiscount(selectedShippingMethod!!.totalDiscount)
            }

            order?.discount != null -> {
                view.setDiscount(order!!.discount)
            }
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.GiftCertificateViewHolder) {
        // Returns without binding when there is no gift certificate amount.
        val giftCertificateTotal = order?.giftCertificate?.giftCertificateTransaction?.amount ?: return
        view.setGiftCertificateAmount(giftCertificateTotal)
    }

    override fun bindToView(view: PlaceOrderNewContract.ShippingOptionInfoViewHolder) {
        // Reads the shared state rather than this presenter's fields.
        val shippingOptions = ShippingOptionInfoState.availableShippingMethods

        if (shippingOptions.isNullOrEmpty()) {
            view.showShippingOptionsPlaceholder()
            view.hideShippingOptionsRecyclerView()
        } else {
            view.showShippingOptionsRecyclerView()
            view.hideShippingOptionsPlaceholder()
            view.updateShippingOptionDisplay()
            view.restoreUserInformation(printicularOrder)
        }
    }

    override fun getProductPrice(product: Product, store: Store?): Double? {
        return PrintServiceUtils.getPrice(countrySettings, printicularOrder.printService, product, store)
    }

    /**
     * Also writes the method to the order and to the shared state, so other readers see the same
     * choice.
     */
    override fun setPrintServiceShippingMethod(printServiceShippingMethod: PrintServiceShippingMethod?, numberOfShippingMethods: Int) {
        this.selectedShippingMethod = printServiceShippingMethod
        this.numberOfShippingMethods = numberOfShippingMethods
        printicularOrder.shippingMethod = printServiceShippingMethod
        ShippingOptionInfoState.selectedShippingMethod = printServiceShippingMethod
    }

    override fun setOrderValue(order: Order?) {
        this.order = order
    }

    override fun isShippingOptionsAvailable(): Boolean {
        // Needs both the flag and more than one method; a null list counts as 0 because the elvis
        // binds tighter than >, and then the freight row is used instead.
        return shippingOptionsAvailable && printicularOrder.availableShippingMethods?.size ?: 0 > 1
    }

    /**
     * Example: items priced 1.0 × 4 and 3.0 × 2 total 10.0; unpriced items add nothing.
     */
    private fun getCalculatedTotal(): Double {
        var total = 0.0
        val lineItems = printicularOrder.allLineItems
        for (lineItem in lineItems) {
            val quantity = lineItem.quantity
            val product = lineItem.product
            val price = getProductPrice(product, printicularOrder.store) ?: 0.0
            total += price * quantity
        }
        return total
    }

    override fun showOnlyFinalPriceCharacteristics(): Boolean {
        return false
    }

}
