/*
 * A mutable holder pairing a product with its quantity and total.
 */
package com.zenvatia.printicularandroid.model

import com.galvaren.printicularsdk.model.jsonapi.Product

data class LineItemRepresentation(
        var product: Product,
        var quantity: Int,
        var total: Double
)
