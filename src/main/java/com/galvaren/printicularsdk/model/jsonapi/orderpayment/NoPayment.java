/*
 * Order payment of JSON:API type noPayment with a single optIn flag that starts false. isOptIn
 * unboxes it, so it must not be null.
 */
package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "noPayment")
public class NoPayment extends OrderPayment
{
    @Json(name = "optIn") Boolean optIn = false;

    public boolean isOptIn()
    {
        return optIn;
    }

    public void setOptIn(boolean optIn)
    {
        this.optIn = optIn;
    }
}
