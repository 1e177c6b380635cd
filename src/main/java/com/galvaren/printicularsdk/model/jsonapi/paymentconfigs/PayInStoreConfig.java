/*
 * Payment configuration of JSON:API type pay_in_store that adds no fields.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "pay_in_store")
public class PayInStoreConfig extends PaymentConfiguration
{
}
