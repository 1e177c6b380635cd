/*
 * Holds one JSON:API "stores" resource. Its location, contact, retailer and timestamp attributes
 * map to fields by their JSON names, and the products relationship resolves to Product resources
 * when requested. The pickup ETA and distance have no @Json name and are written through setters,
 * and latitude and longitude can also be overwritten. The fulfilment type decodes from the strings
 * "quick" and "slow" into an enum.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "stores")
public class Store extends Resource {

    @Json(name = "address")
    String mAddress;

    @Json(name = "active")
    Integer mActive;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "city")
    String mCity;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    /**
     * Coordinates are kept as strings, so any numeric use needs parsing first.
     */
    @Json(name = "latitude")
    String mLatitude;

    @Json(name = "longitude")
    String mLongitude;

    @Json(name = "name")
    String mName;

    @Json(name = "postcode")
    String mPostcode;

    String mPickUpEta;

    Double mDistance;

    @Json(name = "phone")
    String mPhone;

    @Json(name = "state")
    String mState;

    @Json(name = "store_code")
    String mStoreCode;

    /**
     * Exposed as getStoreType. It is separate from the JSON:API resource type "stores".
     */
    @Json(name = "type")
    String mType;

    @Json(name = "retailer_id")
    String mRetailerId;

    @Json(name = "retailer_store_id")
    String mRetailerStoreId;

    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "territory_id")
    Integer mTerritoryID;

    @Json(name = "updated_at")
    String mUpdatedAt;

    /**
     * Ids of the default rectangular and square products. They are plain integers, not
     * relationships, so they are not resolved to Product objects here.
     */
    @Json(name = "default_rect_product_id")
    Integer mDefaultRectProductId;

    @Json(name = "default_square_product_id")
    Integer mDefaultSquareProductId;

    @Json(name = "fulfillment_type")
    FulfillmentType fulfillmentType;

    @Json(name = "products")
    private HasMany<Product> mProducts;

    /**
     * Returns null, not an empty list, when the store has no products relationship.
     */
    public List<Product> getProducts() {
        return mProducts != null ? mProducts.get(getContext()) : null;
    }

    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }

    public String getName() {
        return mName;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public Integer getTerritoryID() {
        return mTerritoryID;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public String getStoreType() {
        return mType;
    }

    public String getRetailerId() {
        return mRetailerId;
    }

    public String getRetailerStoreId() {
        return mRetailerStoreId;
    }

    /**
     * A missing "active" counts as inactive; any value other than 1,
     * including 2, counts as inactive.
     */
    public Boolean isActive() {
        return mActive != null && mActive == 1;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getDeletedAt() {
        return mDeletedAt;
    }

    public String getCheckSum() {
        return mCheckSum;
    }

    public String getPickUpEta() {
        return mPickUpEta;
    }

    public void setPickUpEta(String mPickUpEta) {
        this.mPickUpEta = mPickUpEta;
    }

    public Double getDistance() {
        return mDistance;
    }

    public void setDistance(Double mDistance) {
        this.mDistance = mDistance;
    }

    /**
     * Overwrites the decoded value; later getLatitude/getLongitude calls return the value set
     * here.
     */
    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public Integer getDefaultRectProductId() {
        return mDefaultRectProductId;
    }

    public Integer getDefaultSquareProductId() {
        return mDefaultSquareProductId;
    }

    public FulfillmentType getFulfillmentType() {
        return fulfillmentType;
    }

    public void setFulfillmentType(FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    /**
     * Maps the "fulfillment_type" strings: "quick" becomes QUICK and "slow" becomes SLOW.
     */
    public enum FulfillmentType {
        @Json(name = "quick")
        QUICK,
        @Json(name = "slow")
        SLOW
    }

}
