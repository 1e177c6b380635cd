/*
 * Drives the choose-size screen's checkout steps for one shared order. It trims the product
 * catalogue and empty order items, checks quantities against the print service's limits, warns
 * about an unmet promotion, and then routes to payment or to placing the order. Each outcome
 * reaches the screen through the nullable view set by subscribe and cleared by unsubscribe, so
 * calls made while unsubscribed can still change the order but show nothing.
 * handleProductLimitCheck leads into handlePromoWarning only when no quantity error was shown.
 * hasPromoProducts reuses filterProducts, so the promo check also prunes the order.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import android.content.SharedPreferences

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.PromoUtils

class Presenter(
    private val printicularOrder: PrinticularOrder,
    private val countryCode: String,
    private val sharedPreferences: SharedPreferences,
    private val tracker: AnalyticsTracker,
    private val enableDesignerPrintsProducts: Boolean
) : NewChooseSizeContract.Presenter {

    /**
     * Null before subscribe and after unsubscribe; every view call uses a safe call, so it does
     * nothing then.
     */
    private var view: NewChooseSizeContract.View? = null

    override fun subscribe(view: NewChooseSizeContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun filterProducts(products: List<Product>): List<Product> {
        // Works on a copy so the caller's list is untouched, but the order itself is changed by
        // the helper below and by the removal of empty order items.
        val tProducts = products.toMutableList()
        ProductUtils.addProductToOrderItemIfNeeded(printicularOrder, tProducts, enableDesignerPrintsProducts)

        // Remove any order items that doesn't contain a line item
        val orderItemsToRemove: MutableList<OrderItem> = ArrayList()
        // Items are collected first and removed in one call after the loop, instead of while
        // iterating the same list.
        for (orderItem in printicularOrder.orderItems) {
            if (orderItem.lineItems == null || orderItem.lineItems.isEmpty()) {
                orderItemsToRemove.add(orderItem)
            }
        }
        if (orderItemsToRemove.isNotEmpty()) {
            printicularOrder.orderItems.removeAll(orderItemsToRemove)
        }
        // Filter out products of category 23 and products tagged "ingram"
        val excludePremiumFramesProducts =
            ProductUtils.filterProductsByCategoryId(tProducts, 23)
        val excludeIngramMicroProducts = ProductUtils.filterProductsByTag(tProducts, "ingram")
        // The helper results are the products to drop; removeAll takes out every element equal to
        // one of them.
        tProducts.removeAll(excludePremiumFramesProducts)
        tProducts.removeAll(excludeIngramMicroProducts)

        return tProducts
    }

    override fun handleProductLimitCheck() {
        // If the qty is higher than what the print service allows, we will display an error message.
        // If they are fine, we will continue with the promo check.
        if (!doesExceedQuantityLimit()) {
            // Any quantity error stops the flow here, so the promo check and navigation follow
            // only an order within limits.
            handlePromoWarning(printicularOrder.content)
        }
    }

    override fun handlePaymentMethods() {
        val paymentConfigs: List<PaymentConfiguration> = ClientPrintServiceUtils.getPaymentConfigs(printicularOrder)
        // Zero configurations is an error. Exactly one is applied to the order without asking. Two
        // or more let the user choose in a dialog.
        when (paymentConfigs.size) {
            0 -> {
                tracker.logError("no_payment_method_enabled", "No payment method is enabled")
                view?.showErrorMessage(R.string.error_no_payment_method_enabled)
            }
            1 -> {
                printicularOrder.setPaymentConfig(paymentConfigs[0])
                view?.goToPlaceOrderActivity()
            }
            else -> view?.showPaymentMethodDialog()
        }
    }

    override fun handlePromoWarning(content: Content?) {
        // With no promotion content there is nothing to warn about, so the flow moves straight on.
        if (content == null) {
            view?.goToPlaceOrderActivity()
            return
        }
        val isActive = PromoUtils().isActive(content, countryCode)
        val checkPrintService = PromoUtils().checkPrintService(content, printicularOrder.printService)
        val coupon = PromoUtils().checkSharedPreferencesIfCouponIsPresent(sharedPreferences, content)
        // The warning needs four things: an active promotion for this country, a promotion that
        // covers the order's print service, no saved coupon for it, and at least one promo product
        // in the filtered catalogue.
        if (isActive && checkPrintService && !coupon && hasPromoProducts()) {
            val quantity = getNumberOfPromoProducts()
            // Example: if the condition asks for 10 promo prints and the order holds 4,
            // showPromoWarning(4) runs; with 10 or more, nothing is shown.
            if (quantity < content.appNotification.discountWarning.condition.productQuantity) {
                view?.showPromoWarning(quantity)
            }
        }

        // Reached on every path that has content, including right after the warning is shown.
        view?.goToPlaceOrderActivity()
    }

    override fun startBackgroundUpload(workManager: WorkManager) {
        // If we already have a background upload created, we should overwrite it.
        UploadWorker.startBackgroundUpload(workManager, ExistingWorkPolicy.REPLACE)
    }

    /**
     * Returns true when an error message was shown, by inverting displayQuantityErrorIfRequired,
     * which returns true only when nothing was wrong.
     */
    private fun doesExceedQuantityLimit(): Boolean {
        val excessOfTotalQuantity = printicularOrder.getExcessOfTotalQuantity()
        val totalQuantityLimit = printicularOrder.printService?.printQuantityLimit

        val doesExceedQuantityPerLineItemLimit = doesExceedPerLineItemQuantityLimit()
        val perLineItemQuantityLimit = printicularOrder.printService?.printQuantityLimitPerLineItem

        return !displayQuantityErrorIfRequired(
            excessOfTotalQuantity,
            totalQuantityLimit,
            doesExceedQuantityPerLineItemLimit,
            perLineItemQuantityLimit
        )
    }

    private fun doesExceedPerLineItemQuantityLimit(): Boolean? {
        val perLineQuantityLimit = printicularOrder.printService?.printQuantityLimitPerLineItem
        // A missing or zero per-line limit means no per-line limit applies.
        if (perLineQuantityLimit == null || perLineQuantityLimit == 0) {
            return false
        }
        // Null when orderItems is null; the caller compares with true, so null counts as not
        // exceeding. Example: with a limit of 5, any line item of quantity 6 gives true.
        return printicularOrder.orderItems?.any { orderItem ->
            orderItem.lineItems.any { lineItem ->
                lineItem.quantity > perLineQuantityLimit
            }
        }
    }

    private fun displayQuantityErrorIfRequired(
        excessOfTotalQuantity: Int,
        totalQuantityLimit: Int?,
        doesExceedQuantityPerLineItemLimit: Boolean?,
        perLineItemQuantityLimit: Int?
    ): Boolean {
        // Cases are checked in order, so an order over both limits gets only the combined message.
        // Example: an excess of 3 against a total limit of 100, with no per-line breach, shows the
        // total message with 100 and 3.
        when {
            excessOfTotalQuantity > 0 && doesExceedQuantityPerLineItemLimit == true -> {
                view?.showErrorMessage(
                    R.string.error_total_qty_n_line_items_exceeds_limit,
                    totalQuantityLimit.toString(),
                    perLineItemQuantityLimit.toString()
                )
            }
            excessOfTotalQuantity > 0 -> {
                view?.showErrorMessage(
                    R.string.error_total_qty_exceeds_limit,
                    totalQuantityLimit.toString(),
                    excessOfTotalQuantity.toString()
                )
            }
            doesExceedQuantityPerLineItemLimit == true -> {
                view?.showErrorMessage(
                    R.string.error_line_items_exceeds_limit,
                    perLineItemQuantityLimit.toString()
                )
            }
            else -> return true
        }
        // Reached only after one of the error branches has shown a message.
        return false
    }

    private fun hasPromoProducts(): Boolean {
        val codes = printicularOrder
            .content
            ?.appNotification
            ?.discountWarning
            ?.condition
            ?.productCodes
        // Checks the print service's whole catalogue after filterProducts, not the order's
        // contents, so this call also drops empty order items.
        val products = printicularOrder.printService.products

        val filteredProducts = filterProducts(products)

        // Without product codes in the condition, no product can count as a promo product.
        codes ?: return false
        return filteredProducts.any { codes.contains(it.productCode) }
    }

    private fun getNumberOfPromoProducts(): Int {
        val codes = printicularOrder
            .content
            ?.appNotification
            ?.discountWarning
            ?.condition
            ?.productCodes
        // Sums the quantities of line items whose product code is in the condition's list; null
        // codes give 0. Example: a promo line of 2 and a non-promo line of 3 give 2.
        return printicularOrder.orderItems.flatMap { it.lineItems }
            .sumBy {
                val product = it.product
                if (codes?.contains(product.productCode) == true) it.quantity else 0
            }
    }
}
