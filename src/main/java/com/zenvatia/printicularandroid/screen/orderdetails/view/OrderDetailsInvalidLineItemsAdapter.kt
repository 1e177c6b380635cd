/*
 * Adapter variant that keeps only line items that are not reorderable and merges those sharing a
 * product name into one row.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.View
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2LineItem
import com.zenvatia.printicularandroid.screen.orderdetails.model.LineItemRepresentation

internal class OrderDetailsInvalidLineItemsAdapter(
    lineItems: List<V2LineItem>,
    showIfUnavailable: Boolean,
    onClickListener: View.OnClickListener
) : OrderDetailsProductGroupAdapter(lineItems, showIfUnavailable, onClickListener) {

    override fun getLineItemRepresentation(lineItems: List<V2LineItem>) {
        for (lineItem in lineItems) {
            var isAdded = false
            for (value in values) {
                // Items are matched by exact product name; for example, two non-reorderable items
                // of one product with quantities 1 and 2 and totals 3.0 and 5.0 become one row
                // with quantity 3, total 8.0 and two images.
                if (value.productName == lineItem.product.name && !lineItem.isReOrderable) {
                    isAdded = true
                    value.quantity += lineItem.quantity
                    value.total += lineItem.total.toDouble()
                    value.addImage(lineItem.originalImage)
                    break
                }
            }
            if (!isAdded && !lineItem.isReOrderable) {
                values.add(
                    LineItemRepresentation(
                        lineItem.product.name,
                        lineItem.quantity,
                        lineItem.total.toDouble(),
                        lineItem.isReOrderable
                    ).apply {
                        addImage(lineItem.originalImage)
                    }
                )
            }
        }
    }
}
