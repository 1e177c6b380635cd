/*
 * Holds the payment type, wallet flags, card, customer and payment ids, error text and a Google
 * Pay client in one singleton, and resetState clears all ten. getPaymentRequestJson reads none of
 * these fields and depends only on its arguments.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.google.android.gms.wallet.PaymentsClient
import com.stripe.android.model.Card
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

object PaymentInfoState {

    enum class PaymentType {
        NO_PAYMENT,
        GOOGLE_PAY,
        SIMPLY_BLU,
        STRIPE
    }

    const val CREDIT_CARD_FORM_FOCUS = 10

    var paymentType = PaymentType.NO_PAYMENT
    var useGooglePlay = false
    var useSimplyBlu = false
    var card: Card? = null
    var rememberCard = false
    var use3DSecure = false
    var customerId: String? = null
    var paymentId: String? = null

    var errorMessage: String? = null

    /**
     * Cleared by resetState like every other field, so a new client is needed after a reset.
     */
    var paymentClient: PaymentsClient? = null

    fun resetState() {
        paymentType = PaymentType.NO_PAYMENT
        useGooglePlay = false
        useSimplyBlu = false
        rememberCard = false
        use3DSecure = false
        card = null
        customerId = null
        paymentId = null
        errorMessage = null
        paymentClient = null
    }

    /**
     * Builds a Google Pay API 2.0 request that allows only card payments on AMEX, DISCOVER, VISA
     * and MASTERCARD. It uses PAN_ONLY authentication, asks for no billing address, and tokenizes
     * through Stripe with the given version and publishable key.
     */
    fun getPaymentRequestJson(stripeVersion: String, stripeKey: String, price: Double, currency: String): JSONObject {
        val gatewayParameters = JSONObject().apply {
            put("gateway", "stripe")
            put("stripe:version", stripeVersion)
            put("stripe:publishableKey", stripeKey)
        }

        val tokenizationSpecification = JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            put("parameters", gatewayParameters)
        }

        val cardParameters = JSONObject().apply {
            put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY")))
            put("allowedCardNetworks", JSONArray(listOf("AMEX", "DISCOVER", "VISA", "MASTERCARD")))
            put("billingAddressRequired", false)
        }

        val cardPaymentMethod = JSONObject().apply {
            put("type", "CARD")
            put("parameters", cardParameters)
            put("tokenizationSpecification", tokenizationSpecification)
        }

        val allowedPaymentMethods = JSONArray(listOf(cardPaymentMethod))

        // With price 12.345 and currency USD, totalPrice becomes "12.35": BigDecimal.valueOf takes
        // the double's shortest decimal text, then HALF_UP rounds at the second decimal. The
        // currency is passed on unchanged.
        val transactionInfo = JSONObject().apply {
            put("totalPriceStatus", "FINAL")
            // The price goes in as a plain string rounded to two decimals, for example 12.5 becomes
            // "12.50". Large values are written without exponent form.
            put("totalPrice", BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString())
            put("currencyCode", currency)
        }

        return JSONObject().apply {
            put("apiVersion", 2)
            put("apiVersionMinor", 0)
            put("allowedPaymentMethods", allowedPaymentMethods)
            put("transactionInfo", transactionInfo)
        }
    }

}
