/*
 * Models a print-service resource of JSON:API type "print_services", with a to-many products link
 * and a nested metadata object. Its numeric flags from the JSON are turned into booleans in three
 * different ways. Primitive int flags are true for any value of 1 or more. Boxed flags return null
 * when absent or compare with 1. Payment required and the per-line-item limit fall back to false
 * and 0 when null.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "print_services")
public class PrintService extends Resource {

    @Json(name = "products")
    private HasMany<Product> mProducts;

    /**
     * Returns null when the products link is absent, otherwise the list is resolved through
     * getContext().
     */
    public List<Product> getProducts() {
        return mProducts != null ? mProducts.get(getContext()) : null;
    }

    @Json(name = "name")
    String mName;

    public String getName() {
        return mName;
    }

    @Json(name = "display_name")
    String mDisplayName;

    public String getDisplayName() {
        return mDisplayName;
    }

    @Json(name = "fulfillment_type")
    FulfillmentType mFulfillmentType;

    public FulfillmentType getFulfillmentType() {
        return mFulfillmentType;
    }

    @Json(name = "default_currency")
    String mDefaultCurrency;

    public String getDefaultCurrency() {
        return mDefaultCurrency;
    }

    @Json(name = "dom_registration_code")
    String mDomRegistrationCode;

    public String getDomRegistrationCode() {
        return mDomRegistrationCode;
    }

    /**
     * A primitive int reads 0 when the key is absent, so the getter gives false; any value of 1 or
     * more counts as true, so 2 gives true here.
     */
    @Json(name = "enforce_currency")
    int mEnforceCurrency;

    public boolean isEnforceCurrency() {
        return mEnforceCurrency >= 1;
    }

    @Json(name = "enforces_retailer_pricing")
    int mEnforcesRetailerPricing;

    public boolean isEnforcesRetailerPricing() {
        return mEnforcesRetailerPricing >= 1;
    }

    @Json(name = "health_status")
    String mHealthStatus;

    public String getHealthStatus() {
        return mHealthStatus;
    }

    /**
     * A primitive int, so a missing limit reads as 0 and cannot be told apart from an explicit 0.
     */
    @Json(name = "print_quantity_limit")
    int mPrintQuantityLimit;

    public int getPrintQuantityLimit() {
        return mPrintQuantityLimit;
    }

    @Json(name = "created_at")
    String mCreatedAt;

    public String getCreatedAt() {
        return mCreatedAt;
    }

    @Json(name = "updated_at")
    String mUpdatedAt;

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * Returns null when absent, otherwise true only for exactly 1; a value of 2 gives false here,
     * while the same 2 gives true in isEnforceCurrency. The == 1 unboxes the Integer, so it
     * compares values, not references.
     */
    @Json(name = "has_coupon")
    Integer mHasCoupon;

    public Boolean hasCoupon() {
        return mHasCoupon == null ? null : mHasCoupon == 1;
    }

    @Json(name = "default_rect_product_id")
    Integer mDefaultRectProductId;

    public Integer getDefaultRectProductId() {
        return mDefaultRectProductId;
    }

    @Json(name = "default_square_product_id")
    Integer mDefaultSquareProductId;

    public Integer getDefaultSquareProductId() {
        return mDefaultSquareProductId;
    }

    @Json(name = "enable_sms_notification")
    Integer mHasSmsNotification;

    public Boolean hasSmsNotification() {
        return mHasSmsNotification == null ? null : mHasSmsNotification == 1;
    }

    /**
     * Unlike hasCoupon, null collapses to false here, so a missing key reads the same as "does not
     * require payment".
     */
    @Json(name = "requires_payment")
    Integer mDoesRequirePayment;

    public boolean doesRequirePayment() {
        return mDoesRequirePayment != null && mDoesRequirePayment == 1;
    }

    /**
     * Null is mapped to 0, which is the same value an explicit 0 gives.
     */
    @Json(name = "print_quantity_limit_per_line_item")
    Integer mPrintQuantityLimitPerLineItem;

    public int getPrintQuantityLimitPerLineItem() {
        return mPrintQuantityLimitPerLineItem == null ? 0 : mPrintQuantityLimitPerLineItem;
    }

    /**
     * A nested object, not a link, so it is read directly and is null when "meta_data" is missing.
     */
    @Json(name = "meta_data")
    private PrintServiceMetaData metaData;

    public PrintServiceMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(PrintServiceMetaData metaData) {
        this.metaData = metaData;
    }
}
