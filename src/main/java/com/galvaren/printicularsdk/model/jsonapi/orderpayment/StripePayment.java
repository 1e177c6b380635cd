package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import moe.banana.jsonapi2.JsonApi;

/**
 * Stripe payment slot; the Stripe token itself travels on the order.
 */
@JsonApi(type = "stripe")
public class StripePayment extends OrderPayment
{
}
