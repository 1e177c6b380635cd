/*
 * Payment configuration of JSON:API type pay_tm that adds a merchant identifier read from the
 * merchant_id key.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "pay_tm")
public class PayTmConfig extends PaymentConfiguration
{
    @Json(name = "merchant_id") private String merchantId;

    public String getMerchantId()
    {
        return merchantId;
    }
}
