/*
 * Builds one locality line for a store by joining city, state and postcode and skipping any part
 * that is null or blank; for example, "Springfield", "IL" and "62701" give "Springfield, IL
 * 62701".
 */
package com.zenvatia.printicularandroid.util

import android.text.TextUtils
import com.galvaren.printicularsdk.model.jsonapi.Store

object AddressUtils {
    fun getStoreCityStatePostCodeString(store: Store): String? {
        var addressCityStatePostCodeString: String? = null

        if (!store.city.isNullOrBlank()) {
            addressCityStatePostCodeString = store.city
        }

        if (!store.state.isNullOrBlank()) {
            // Only non-blank parts are ever stored, so an empty accumulator means nothing was
            // added yet; state alone then becomes "IL", and postcode alone stays "62701". If all
            // three parts are blank, the result is null.
            addressCityStatePostCodeString = if (TextUtils.isEmpty(addressCityStatePostCodeString)) {
                store.state
            } else {
                addressCityStatePostCodeString + ", " + store.state
            }
        }

        if (!store.postcode.isNullOrBlank()) {
            addressCityStatePostCodeString = if (TextUtils.isEmpty(addressCityStatePostCodeString)) {
                store.postcode
            } else {
                addressCityStatePostCodeString + " " + store.postcode
            }
        }

        return addressCityStatePostCodeString
    }
}
