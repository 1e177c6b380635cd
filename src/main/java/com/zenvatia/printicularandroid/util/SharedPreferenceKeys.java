/*
 * String constants used as SharedPreferences file names and keys; changing a value leaves data
 * saved under the old string unread.
 */
package com.zenvatia.printicularandroid.util;

public class SharedPreferenceKeys {

    public static final String USER_DETAILS_KEY = "com.galvaren.fotofirst.userdetails";
    /**
     * PromoUtils uses this as the name of the preferences file, and the coupon codes themselves
     * are the keys inside it.
     */
    public static final String PROMO_COUPON_KEY = "PromoCouponKey";
    public static final String STRIPE_CUSTOMER_ID = "StripeCustomerId";
    public static final String NAME_KEY = "UserName";
    public static final String EMAIL_KEY = "EmailAddress";
    public static final String PHONE_KEY = "PhoneNumber";
    public static final String LAST_4_DIGITS = "Last4Digits";
    public static final String CART_KEY = "Cart";
    public static final String LAST_SAVE = "LastSaveTimestamp";
    public static final String ORDER = "Order";
    public static final String COUNTRY_KEY = "Country";
    public static final String GENERAL_KEY = "General";
    public static final String ADDRESS_LINE_ONE = "AddressLineOne";
    public static final String ADDRESS_LINE_TWO = "AddressLineTwo";
    public static final String CITY = "City";
    public static final String STATE = "State";
    public static final String POST_CODE = "PostCode";
    public static final String FIRST_TIME_OPEN = "FirstTimeOpen";
    public static final String SOUTH_AFRICAN_PRIVACY_DIALOG = "SouthAfricanPrivacyDialog";
    public static final String LAST_NAME_KEY = "LastName";
    /**
     * The stored strings differ from the constant names ("Latitude", "Longitude", "StoreId"),
     * which matters when searching saved data.
     */
    public static final String LastUsedStoreLatitude = "Latitude";
    public static final String LastUsedStoreLongitude = "Longitude";
    public static final String LastUsedStoreId = "StoreId";
}
