/*
 * Groups the per-option payment settings as a nested JSON object, with one optional sub-object for
 * each of the same five options that Payment covers, here under snake_case keys. Each field starts
 * null and is returned unchanged by its getter, so an option missing from the JSON reads as null.
 * Like Payment, it is Serializable and not a Resource.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.NoPaymentConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayTmConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.SimplyBluConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "payment_config")
public class PaymentConfig implements Serializable {

    /**
     * Keys here are snake_case, unlike the camelCase keys Payment uses for the same options.
     */
    @Json(name = "pay_tm")
    private PayTmConfig payTmConfig;

    @Json(name = "simply_blu")
    private SimplyBluConfig simplyBluConfig;

    @Json(name = "no_payment")
    private NoPaymentConfig noPaymentConfig;

    @Json(name = "stripe")
    private StripeConfig stripeConfig;

    @Json(name = "pay_in_store")
    private PayInStoreConfig payInStoreConfig;

    public StripeConfig getStripeConfig() {
        return stripeConfig;
    }

    public void setStripeConfig(StripeConfig stripeConfig) {
        this.stripeConfig = stripeConfig;
    }

    public SimplyBluConfig getSimplyBluConfig() {
        return simplyBluConfig;
    }

    public void setSimplyBluConfig(SimplyBluConfig simplyBluConfig) {
        this.simplyBluConfig = simplyBluConfig;
    }

    public PayTmConfig getPayTmConfig() {
        return payTmConfig;
    }

    public void setPayTmConfig(PayTmConfig payTmConfig) {
        this.payTmConfig = payTmConfig;
    }

    public NoPaymentConfig getNoPaymentConfig() {
        return noPaymentConfig;
    }

    public void setNoPaymentConfig(NoPaymentConfig noPaymentConfig) {
        this.noPaymentConfig = noPaymentConfig;
    }

    public PayInStoreConfig getPayInStoreConfig() {
        return payInStoreConfig;
    }

    public void setPayInStoreConfig(PayInStoreConfig payInStoreConfig) {
        this.payInStoreConfig = payInStoreConfig;
    }
}
