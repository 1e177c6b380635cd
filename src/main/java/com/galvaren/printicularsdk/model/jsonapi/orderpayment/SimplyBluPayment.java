package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

/**
 * SimplyBlu payment, carrying the card token from the SimplyBlu SDK.
 */
@JsonApi(type = "simplyBlu")
public class SimplyBluPayment extends OrderPayment
{
    /**
     * Sent under the key "token"; the type "simplyBlu" selects this payment subclass.
     */
    @Json(name = "token") String token;

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
