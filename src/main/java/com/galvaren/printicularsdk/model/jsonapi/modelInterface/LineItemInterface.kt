/*
 * Read-only view of a line item: its product and quantity, both nullable.
 */
package com.galvaren.printicularsdk.model.jsonapi.modelInterface

import com.galvaren.printicularsdk.model.jsonapi.Product

interface LineItemInterface {
    val product: Product?
    val quantity: Int?
}
