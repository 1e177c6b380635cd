/*
 * Mutable per-product row: adapters merge line items with the same product name into one instance,
 * summing quantity and total.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.model

import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Image

data class LineItemRepresentation(var productName: String, var quantity: Int, var total: Double, var isAvailable: Boolean = true) {
    val images: ArrayList<V2Image> = arrayListOf()
    fun addImage(image: V2Image) {
        images.add(image)
    }
}
