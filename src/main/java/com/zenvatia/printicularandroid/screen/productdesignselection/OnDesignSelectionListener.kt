/*
 * Reports a picked design template, which may be null, along with a previous index.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate

interface OnDesignSelectionListener {

    fun onDesignSelection(template: ProductTemplate?, previousIndex: Int)
}
