/*
 * Payment configuration of JSON:API type simply_blu that adds a public key string read from the
 * public_key field.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "simply_blu")
public class SimplyBluConfig extends PaymentConfiguration
{
    @Json(name = "public_key") private String publicKey;

    public String getPublicKey()
    {
        return publicKey;
    }
}
