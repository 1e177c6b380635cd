/*
 * Checks an order against its print service's total quantity limit and its per-line-item quantity
 * limit. If either is exceeded, it shows a matching error dialog through ErrorUtils and returns
 * true; otherwise it returns false and shows nothing.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import com.zenvatia.printicularandroid.model.PrinticularOrder

object LimitUtils {
    fun doesExceedQuantityLimitAndDisplayError(context: Context, printicularOrder: PrinticularOrder): Boolean {
        val excessOfTotalQuantity: Int = printicularOrder.getExcessOfTotalQuantity()
        val totalQuantityLimit: Int? = printicularOrder.printService?.printQuantityLimit
        val doesExceedQuantityPerLineItemLimit: Boolean? = doesExceedPerLineItemQuantityLimit(printicularOrder)
        val perLineItemQuantityLimit: Int? = printicularOrder.getPrintService()?.printQuantityLimitPerLineItem

        return displayError(context, excessOfTotalQuantity, totalQuantityLimit, doesExceedQuantityPerLineItemLimit, perLineItemQuantityLimit)
    }

    private fun displayError(context: Context, excessOfTotalQuantity: Int, totalQuantityLimit: Int?,
                             doesExceedQuantityPerLineItemLimit: Boolean?, perLineItemQuantityLimit: Int?): Boolean {
        // The case where both limits are exceeded is tested first, so it gets a single combined
        // dialog; if the single-limit branches came first, one of the two errors would never be
        // reported. Each branch unwraps its limit with !!, so the limit must be set whenever that
        // branch runs.
        if (excessOfTotalQuantity > 0 && doesExceedQuantityPerLineItemLimit == true) {
            ErrorUtils.displayTotalAndPerLineItemQuantityErrorDialog(context, totalQuantityLimit!!, perLineItemQuantityLimit!!)

            return true
        } else if (excessOfTotalQuantity > 0) {
            ErrorUtils.displayTotalQuantityErrorDialog(context, totalQuantityLimit!!, excessOfTotalQuantity)

            return true
        } else if (doesExceedQuantityPerLineItemLimit == true) {
            ErrorUtils.displayPerLineItemQuantityErrorDialog(context, perLineItemQuantityLimit!!)

            return true
        }

        return false
    }

    private fun doesExceedPerLineItemQuantityLimit(printicularOrder: PrinticularOrder): Boolean? {
        val perLineItemQuantityLimit: Int? = printicularOrder.getPrintService()?.printQuantityLimitPerLineItem
        // A per-line limit that is null or 0 means there is no limit, so the result is false. If
        // orderItems is null, the return inside let exits the whole function with null, and
        // displayError treats that like false because it compares against true. Example: with a
        // limit of 5, a line quantity of 6 gives true and a quantity of 5 gives false.
        val ordersThatExceedPerLineItemQuantityLimit: Boolean? = perLineItemQuantityLimit?.takeIf { it != 0 }?.let { limit ->
            val orderItems = printicularOrder.orderItems ?: return null

            orderItems.any { orderItem ->
                orderItem.lineItems.any { lineItem ->
                    lineItem.quantity > limit
                }
            }
        } ?: false

        return ordersThatExceedPerLineItemQuantityLimit
    }
}
