/*
 * Parses string expiry fields into Stripe CardParams and wraps the blocking Stripe token call in a
 * Single that emits the token id.
 */
package com.galvaren.paymentsdk

import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import io.reactivex.Single

class StripePaymentController(private val stripe: Stripe) {

    fun getCardToken(number: String,
                     expirationMonth: String,
                     expirationYear: String,
                     cvc: String): Single<String> {
        val month: Int
        val year: Int
        // Parse failures surface as an error Single instead of a thrown exception.
        try {
            month = Integer.parseInt(expirationMonth)
            year = Integer.parseInt(expirationYear)
        } catch (ex: NumberFormatException) {
            return Single.error(ex)
        }

        val cardParams = CardParams(number,
                month,
                year,
                cvc,
                null,
                null,
                null,
                null)

        return Single.create<String> {
            // Blocks the subscribing thread until Stripe answers, and Single.create passes
            // anything this call throws to subscribers as an error.
            val token = stripe.createCardTokenSynchronous(cardParams, null, null)
            it.onSuccess(token?.id ?: "")
        }
    }
}
