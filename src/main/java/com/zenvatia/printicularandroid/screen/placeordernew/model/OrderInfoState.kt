/*
 * Singleton holding the current Order, set back to null by resetState.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.galvaren.printicularsdk.model.jsonapi.Order

object OrderInfoState {
    var order: Order? = null

    fun resetState() {
        order = null
    }
}
