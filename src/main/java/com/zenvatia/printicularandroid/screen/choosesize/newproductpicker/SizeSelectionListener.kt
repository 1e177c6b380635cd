/*
 * Callbacks from the size picker: a product chosen, a request to show more with views keyed by
 * string, and a product added to an order item.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.view.View

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.model.OrderItem

interface SizeSelectionListener {
    fun onSizeSelected(product: Product)
    fun onShowMoreSelected(orderItem: OrderItem, viewPairs: Map<String, View>)
    fun onProductAdded(orderItem: OrderItem, addedProduct: Product)
}
