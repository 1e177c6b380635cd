/*
 * Empty serializable base type shared by the order payment variants.
 */
package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import java.io.Serializable;

public class OrderPayment implements Serializable
{
    public OrderPayment() {
    }
}
