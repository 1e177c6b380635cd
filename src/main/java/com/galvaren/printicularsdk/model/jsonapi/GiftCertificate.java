package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API resource of type "gift_certificate" applied to an order.
 */
@JsonApi(type = "gift_certificate")
public class GiftCertificate extends Resource {

    @Json(name = "gift_certificate_transaction")
    private HasOne<GiftCertificateTransaction> giftCertificateTransaction;

    /**
     * Null when the relationship was not sent or its resource was not included.
     */
    public GiftCertificateTransaction getGiftCertificateTransaction() {
        // Resolves against the document returned by getContext(); the transaction must be among
        // that document's included resources.
        return giftCertificateTransaction != null ? giftCertificateTransaction.get(getContext()) : null;
    }
}
