/*
 * Strategy contract that checks one order item's photo and pairs it with an accessibility flag.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation;

import com.zenvatia.printicularandroid.model.OrderItem;

public interface PhotoValidator {
    ValidatedPhoto isPhotoAccessible(OrderItem item);
}
