/*
 * Pairs an order item with the outcome of a validator's check. The constructor is package-private,
 * so only code in this package creates these results.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation;

import com.zenvatia.printicularandroid.model.OrderItem;

public final class ValidatedPhoto {
    private OrderItem orderItem;
    private boolean isValid;

    ValidatedPhoto(OrderItem orderItem, boolean isValid) {
        this.orderItem = orderItem;
        this.isValid = isValid;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public boolean isValid() {
        return isValid;
    }
}
