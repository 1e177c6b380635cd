package com.zenvatia.printicularandroid.service.ordersaver.validation;

import com.zenvatia.printicularandroid.model.OrderItem;

/**
 * Validate whether or not photos are readable
 */

public class PhotoKitPhotoValidator implements PhotoValidator {

    private final boolean shouldCheckRemotes;

    /**
     * When shouldCheckRemotes is false, every non-local photo is reported as invalid without any
     * network request.
     */
    public PhotoKitPhotoValidator(boolean shouldCheckRemotes) {
        this.shouldCheckRemotes = shouldCheckRemotes;
    }

    /**
     * Quick validator to check whether or not local or remote photos are accessible
     * base on the {@code shouldCheckRemotes} value.
     * @param item OrderItem
     * @return validatedPhoto OrderItem to true, if it was accessible
     */
    @Override
    public ValidatedPhoto isPhotoAccessible(OrderItem item) {
        // Local photos are checked first, so shouldCheckRemotes has no effect on them.
        if (item.getOriginalPhoto().isLocalPhoto()) {
            return Validators.LOCAL.validator.isPhotoAccessible(item);
        } else if (shouldCheckRemotes) {
            return Validators.REMOTE.validator.isPhotoAccessible(item);
        }
        return new ValidatedPhoto(item, false);

    }
}
