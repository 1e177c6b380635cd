/*
 * Read-only price resource of JSON:API type "prices": the adapter fills the fields from their
 * @Json keys, and the getters return them unchanged. The fields are package-private and have no
 * setters, so only the adapter or code in this package assigns them.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "prices")
public class Price extends Resource {

    @Json(name = "product_id")
    Integer mProductId;

    public Integer getProductId() {
        return mProductId;
    }

    @Json(name = "currency")
    String mCurrency;

    public String getCurrency() {
        return mCurrency;
    }

    @Json(name = "total")
    Double mTotal;

    public Double getTotal() {
        return mTotal;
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
     * Kept as the raw Integer; no boolean conversion is done here, unlike the flag helpers in
     * PrintService, so callers decide how to read null or values other than 0 and 1.
     */
    @Json(name = "tax_inclusive")
    Integer mTaxInclusive;

    public Integer getTaxInclusive() {
        return mTaxInclusive;
    }

    /**
     * A String, unlike the Integer product id above, so it is compared as text.
     */
    @Json(name = "retailer_id")
    String mRetailerId;

    public String getRetailerId() {
        return mRetailerId;
    }
}
