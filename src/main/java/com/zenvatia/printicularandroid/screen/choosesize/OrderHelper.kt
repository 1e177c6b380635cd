/*
 * Finds, adds and removes line items in an order item's own list, and pairs each new line item
 * with its product and a frame chosen for the photo.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.util.ProductUtils

internal object OrderHelper {
    /**
     * Returns the first line item whose product equals the given one, or null if none matches.
     */
    fun gatherLineItem(orderItem: OrderItem, product: Product): LineItem? {
        return orderItem.lineItems
            .firstOrNull { it.product == product }
    }

    /**
     * Appends without checking for an existing line item with the same product, so duplicates are
     * possible.
     */
    fun addNewLineItem(orderItem: OrderItem, product: Product): LineItem {
        val lineItem = LineItem(orderItem)
        lineItem.product = product
        lineItem.productImage = ProductUtils.getSuitableFrame(orderItem.photo, product)
        orderItem.lineItems.add(lineItem)

        return lineItem
    }

    fun removeLineItem(orderItem: OrderItem, lineItem: LineItem) {
        orderItem.lineItems.remove(lineItem)
    }
}
