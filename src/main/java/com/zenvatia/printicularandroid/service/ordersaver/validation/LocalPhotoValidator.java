/*
 * Marks an order item's photo accessible exactly when its original photo reports that its local
 * file is ready.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation;

import com.zenvatia.printicularandroid.model.OrderItem;

public class LocalPhotoValidator implements PhotoValidator {
    @Override
    public ValidatedPhoto isPhotoAccessible(OrderItem item) {
        return new ValidatedPhoto(item, item.getOriginalPhoto().isLocalFileReady());
    }
}
