/*
 * Holds one store resource of JSON:API type "Store". Moshi fills its fields by the names in each
 * @Json annotation, and read-only getters expose them. Several Java names differ from the wire
 * names: storeAddress1, storeAddress2, storeCity, storeCountry and staticMapUrl arrive in lineOne,
 * lineTwo, city, country and mapUrl.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@SuppressWarnings({"unused", "RedundantSuppression"})
@JsonApi(type = "Store")
public class V2Store extends Resource {
    @Json(name = "name")
    private String name;

    @Json(name = "retailerStoreId")
    private String retailerStoreId;

    @Json(name = "phone")
    private String phone;

    // Latitude and longitude are primitive doubles, so a store whose payload lacks them reads as
    // 0.0 rather than null. That cannot be told apart from a real coordinate of zero.
    @Json(name = "latitude")
    private double latitude;

    @Json(name = "longitude")
    private double longitude;

    @Json(name = "storeAddress1")
    private String lineOne;

    @Json(name = "storeAddress2")
    private String lineTwo;

    @Json(name = "storeCity")
    private String city;

    @Json(name = "storeRegion")
    private String storeRegion;

    @Json(name = "storePostCode")
    private String storePostCode;

    @Json(name = "storeCountry")
    private String country;

    @Json(name = "staticMapUrl")
    private String mapUrl;

    @Json(name = "currency")
    private String currency;

    @Json(name = "note")
    private String note;

    @Json(name = "productCodes")
    private String[] productCodes;

    @Json(name = "retailerId")
    private String retailerId;

    public String getName()
    {
        return name;
    }

    public String getRetailerStoreId() {
        return retailerStoreId;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLineOne() {
        return lineOne;
    }

    public String getLineTwo() {
        return lineTwo;
    }

    public String getCity() {
        return city;
    }

    public String getStoreRegion() {
        return storeRegion;
    }

    public String getStorePostCode() {
        return storePostCode;
    }

    public String getCountry() {
        return country;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNote() {
        return note;
    }

    // Returns the array held by this object, not a copy, so a caller that changes its elements
    // changes what later calls return.
    public String[] getProductCodes() {
        return productCodes;
    }

    public String getRetailerId() {
        return retailerId;
    }
}
