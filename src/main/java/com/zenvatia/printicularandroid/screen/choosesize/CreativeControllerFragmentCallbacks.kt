/*
 * Callbacks a host implements to hear that a product was added to an order item, or that the flow
 * was cancelled.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.model.OrderItem

interface CreativeControllerFragmentCallbacks {
    fun onProductAdded(orderItem: OrderItem, product: Product)
    fun onCancel()
}
