/*
 * Builds Simplify card-token requests from raw card fields and exposes the Simplify call as RxJava
 * Singles. Both getCardToken overloads build the same card map through getCard. The short overload
 * maps the response to its id string, while the long one also sends amount, currency and
 * description and returns the raw response map.
 */
package com.galvaren.paymentsdk

import android.util.Log
import com.simplify.android.sdk.Simplify
import com.simplify.android.sdk.SimplifyMap
import io.reactivex.Single

class SimplyBluPaymentController(key: String) {
    
    /**
     * Simplify client built from the given key, through which every token request in this class is
     * made.
     */
    var simplify: Simplify = Simplify(key)

    fun getCardToken(number: String,
                     expirationMonth: String,
                     expirationYear: String,
                     cvc: String,
                     addressZip: String?): Single<String> =
            createObservable(getCard(number, expirationMonth, expirationYear, cvc, addressZip))

    /**
     * Amount is multiplied by 100 and truncated to Int, so 12.5 becomes 1250 and 9.999 becomes
     * 999.
     */
    fun getCardToken(number: String,
                     expirationMonth: String,
                     expirationYear: String,
                     cvc: String,
                     addressZip: String?,
                     amount: Double,
                     currencyCode: String,
                     description: String): Single<SimplifyMap> =
            createCardObservable(getCard(number, expirationMonth, expirationYear, cvc, addressZip), SimplifyMap()
                            .set("amount", (amount*100).toInt())
                            .set("currency", currencyCode)
                            .set("description", description))
    
    private fun getCard(number: String,
                        expirationMonth: String,
                        expirationYear: String,
                        cvc: String,
                        addressZip: String?): SimplifyMap {
        val request: SimplifyMap = SimplifyMap()
                .set("number", number)
                .set("expMonth", expirationMonth)
                .set("expYear", expirationYear.substring(2))
                .set("cvc", cvc)
        // Zip is sent only when it is non-blank, and the !! below cannot fail because
        // isNullOrBlank has already excluded null.
        if (!addressZip.isNullOrBlank()) {
            request.set("addressZip", addressZip!!)
        }
        return request
    }
    
    private fun createObservable(card: SimplifyMap,
                                 secureRequestData: SimplifyMap? = null): Single<String> =
        simplify.createCardToken(card, secureRequestData).flatMap {
            // Logs the whole response, then emits its "id" entry as a string.
            Log.d("SimplyBlu", "$it")
            Single.just("${it["id"]}")
        }
    
    private fun createCardObservable(card: SimplifyMap,
                                 secureRequestData: SimplifyMap? = null): Single<SimplifyMap> =
            simplify.createCardToken(card, secureRequestData)
}
