/*
 * Payment configuration of JSON:API type stripe that adds a publishable key read from the
 * publishable_key JSON field.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "stripe")
public class StripeConfig extends PaymentConfiguration
{
    @Json(name = "publishable_key") private String publishableKey;

    public String getPublishableKey()
    {
        return publishableKey;
    }
}
