/*
 * Holds the store picked for an order as process-wide mutable state. resetState clears only the
 * store and leaves requiredStore as it was.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.galvaren.printicularsdk.model.jsonapi.Store

object StoreInfoState {

    const val STORE_FOCUS = 11

    var requiredStore = false
    var store: Store? = null

    fun resetState() {
        store = null
    }
}
