/*
 * Singleton holding the chosen shipping method and the list of methods on offer. Both start as
 * null and go back to null on resetState.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod

object ShippingOptionInfoState {
    var selectedShippingMethod: PrintServiceShippingMethod? = null
    var availableShippingMethods: List<PrintServiceShippingMethod>? = null

    fun resetState() {
        selectedShippingMethod = null
        availableShippingMethods = null
    }
}
