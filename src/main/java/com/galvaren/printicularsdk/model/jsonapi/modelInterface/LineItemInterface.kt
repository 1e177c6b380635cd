package com.galvaren.printicularsdk.model.jsonapi.modelInterface

import com.galvaren.printicularsdk.model.jsonapi.Product

/**
 * Both getters are nullable, so callers must handle a missing product or quantity.
 */
interface LineItemInterface {
    fun getProduct(): Product?
    fun getQuantity(): Int?
}
