package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import moe.banana.jsonapi2.JsonApi;

/**
 * Adds no fields; the type "no_payment" alone selects this configuration.
 */
@JsonApi(type = "no_payment")
public class NoPaymentConfig extends PaymentConfiguration
{
}
