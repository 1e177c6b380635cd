/*
 * Lists the kinds of origin a photo or album can have.
 */
package com.zenvatia.photokit;

public enum  SourceTypeEnum {
    LOCAL,
    FACEBOOK,
    INSTAGRAM,
    GOOGLE,
    TWITTER,
    DROPBOX,
    API_PHOTO,
    PRODUCT
}
