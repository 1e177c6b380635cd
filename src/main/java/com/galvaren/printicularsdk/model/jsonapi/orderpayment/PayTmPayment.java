/*
 * Order payment of JSON:API type payTm holding a processed flag. It starts false and isProcessed
 * unboxes it, so it must not be null.
 */
package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "payTm")
public class PayTmPayment extends OrderPayment
{
    @Json(name = "processed") Boolean processed = false;

    public boolean isProcessed()
    {
        return processed;
    }

    public void setProcessed(boolean processed)
    {
        this.processed = processed;
    }
}
