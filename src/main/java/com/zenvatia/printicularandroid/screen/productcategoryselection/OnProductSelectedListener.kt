/*
 * Receives the product that a user picks from the product list.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection

import com.galvaren.printicularsdk.model.jsonapi.Product

interface OnProductSelectedListener {

    fun onProductSelected(product: Product)
}
