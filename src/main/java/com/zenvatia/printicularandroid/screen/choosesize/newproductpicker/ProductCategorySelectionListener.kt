/*
 * Callback that receives the tapped product category together with the order item's list position.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import com.galvaren.printicularsdk.model.jsonapi.ProductCategory

interface ProductCategorySelectionListener {
    fun onProductCategorySelected(
        category: ProductCategory,
        orderItemPosition: Int
    )
}
