/*
 * Holds an order's payment details as a nested JSON object, with one optional sub-object per
 * payment option under five camelCase keys. Nothing here requires exactly one of them to be set:
 * each field starts null, and its getter returns null when that option is absent, so callers must
 * check each one. It is Serializable rather than a Resource, so it has no id or document context
 * of its own.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.orderpayment.NoPayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.PayInStorePayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.PayTmPayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.SimplyBluPayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.StripePayment;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "payment")
public class Payment implements Serializable {

    /**
     * The keys in this class are camelCase, while the matching fields in PaymentConfig use
     * snake_case; copying annotations between the two classes would break binding.
     */
    @Json(name = "payTm")
    private PayTmPayment payTmPayment;

    @Json(name = "simplyBlu")
    private SimplyBluPayment simplyBluPayment;

    @Json(name = "noPayment")
    private NoPayment noPayment;

    @Json(name = "stripe")
    private StripePayment stripePayment;

    @Json(name = "payInStore")
    private PayInStorePayment payInStorePayment;

    public SimplyBluPayment getSimplyBluPayment() {
        return simplyBluPayment;
    }

    public void setSimplyBluPayment(SimplyBluPayment simplyBluPayment) {
        this.simplyBluPayment = simplyBluPayment;
    }

    public PayTmPayment getPayTmPayment() {
        return payTmPayment;
    }

    public void setPayTmPayment(PayTmPayment payTmPayment) {
        this.payTmPayment = payTmPayment;
    }

    public NoPayment getNoPayment() {
        return noPayment;
    }

    public void setNoPayment(NoPayment noPayment) {
        this.noPayment = noPayment;
    }

    public StripePayment getStripePayment() {
        return stripePayment;
    }

    public void setStripePayment(StripePayment stripePayment) {
        this.stripePayment = stripePayment;
    }

    public PayInStorePayment getPayInStorePayment() {
        return payInStorePayment;
    }

    public void setPayInStorePayment(PayInStorePayment payInStorePayment) {
        this.payInStorePayment = payInStorePayment;
    }
}
