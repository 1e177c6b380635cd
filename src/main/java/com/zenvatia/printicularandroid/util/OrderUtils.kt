/*
 * Totals an order by adding quantity times unit price for each line item, where PrintServiceUtils
 * looks up the price from the print service, product and store. For example, 3 × 0.5 plus 2 × 1.25
 * gives 4.0.
 */
package com.zenvatia.printicularandroid.util

import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings

object OrderUtils {
    fun getTotal(countrySettings: CountrySettings, printicularOrder: PrinticularOrder): Double {
        var total = 0.0

        for (lineItem in printicularOrder.allLineItems) {
            val lineItemQuantity: Int = lineItem.quantity
            val lineItemPrice: Double? =
                PrintServiceUtils.getPrice(countrySettings, printicularOrder.printService, lineItem.product, printicularOrder.store)

            // If no price is found for a line item, the !! unwrap throws NullPointerException.
            total += lineItemQuantity.toDouble() * lineItemPrice!!
        }

        return total
    }
}
