/*
 * Order payment of JSON:API type payInStore with one optIn flag. The flag is false by default and
 * isOptIn unboxes it, so it must not be null.
 */
package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "payInStore")
public class PayInStorePayment extends OrderPayment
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
