/*
 * Moshi JSON:API resource of type gift_certificate_transaction that holds only a nullable amount.
 */
package com.galvaren.printicularsdk.model.jsonapi

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "gift_certificate_transaction")
class GiftCertificateTransaction : Resource() {
    @Json(name = "amount")
    var amount: Double? = null
    
}
