/*
 * Controls a copies multiplier for an order. Each increment or decrement rescales the quantity of
 * every line item in the PrinticularOrder, then asks the view to refresh. multiplierQuantity
 * starts at 1, and subtractCopies never takes it below 1. onViewReady shows or hides allergen info
 * depending on whether the settings carry an allergen URL.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.settings.PrintServiceSettings

class OrderItemInfoPresenter(
        private val printicularOrder: PrinticularOrder
) : PlaceOrderNewContract.OrderItemInfoPresenter {

    var view: PlaceOrderNewContract.OrderItemInfoView? = null
    var multiplierQuantity: Int = 1

    override fun subscribe(view: PlaceOrderNewContract.OrderItemInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun onViewReady(printServiceSettings: PrintServiceSettings) {
        if (printServiceSettings.allergenUrl.isNullOrEmpty()) {
            view?.hideAllergenInfo()
        } else {
            view?.showAllergenInfo(printServiceSettings)
        }
    }

    override fun addMoreCopies() {
        // The post-increment gives previousValue the old multiplier, which adjustLineItems needs
        // to undo the earlier scaling.
        val previousValue = multiplierQuantity++

        view?.adjustCopiesMultiplier(multiplierQuantity)
        adjustLineItems(previousValue)
        view?.notifyLineItemsChange()
        view?.updateActivity()
    }

    override fun subtractCopies() {
        // A multiplier of 1 stays at 1, and nothing is rescaled or refreshed.
        if ((multiplierQuantity - 1) <= 0) {
            return
        }

        val previousValue = multiplierQuantity--

        view?.adjustCopiesMultiplier(multiplierQuantity)
        adjustLineItems(previousValue)
        view?.notifyLineItemsChange()
        view?.updateActivity()
    }

    private fun adjustLineItems(previousValue: Int) {
        printicularOrder.allLineItems.forEach {
            // Dividing by the old multiplier recovers the per-copy quantity: quantity 6 at
            // multiplier 2 gives 3, and at multiplier 3 becomes 9.
            it.quantity = (it.quantity / previousValue) * multiplierQuantity
        }
    }
}
