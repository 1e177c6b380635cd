package com.zenvatia.printicularandroid.service.ordersaver.validation;

/**
 * Enum containing the different Strategies for validation
 */
public enum Validators {
    /**
     * Each constant holds one shared validator instance, so REMOTE's constructor runs once when
     * the enum is first loaded.
     */
    LOCAL(new LocalPhotoValidator()),
    REMOTE(new RemotePhotoValidator());

    PhotoValidator validator;

    Validators(PhotoValidator validator) {
        this.validator = validator;
    }
}
