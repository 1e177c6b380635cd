/*
 * Moshi JSON:API model of an "addresses" resource, which the caller builds through setters and
 * which is serialized with each field under the snake_case attribute name in its Json annotation.
 * Every value can be null, including the territory id, which is boxed so that an unset id stays
 * null rather than 0.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API resource of type "addresses": the contact and delivery address sent with an order.
 */
@JsonApi(type = "addresses")
public class Address extends Resource {

    /**
     * A single full name, kept alongside the separate first and last name attributes.
     */
    @Json(name = "name")
    private String mName;

    @Json(name = "first_name")
    private String mFirstName;

    @Json(name = "last_name")
    private String mLastName;

    @Json(name = "email")
    private String mEmail;

    @Json(name = "phone")
    private String mPhone;

    /**
     * The street lines go out as line1 and line2.
     */
    @Json(name = "line1")
    private String mLine1;

    @Json(name = "line2")
    private String mLine2;

    @Json(name = "city")
    private String mCity;

    @Json(name = "state")
    private String mState;

    /**
     * Sent under the key postcode, as one word.
     */
    @Json(name = "postcode")
    private String mPostcode;

    /**
     * Boxed Integer: null means no territory was set, where an int would read as 0.
     */
    @Json(name = "territory_id")
    private Integer mTerritoryId;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getLine1() {
        return mLine1;
    }

    public void setLine1(String line1) {
        mLine1 = line1;
    }

    public String getLine2() {
        return mLine2;
    }

    public void setLine2(String line2) {
        mLine2 = line2;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public void setPostcode(String postcode) {
        mPostcode = postcode;
    }

    public Integer getTerritoryId() {
        return mTerritoryId;
    }

    /**
     * Pass null to clear the territory id.
     */
    public void setTerritoryId(Integer territoryId) {
        mTerritoryId = territoryId;
    }
}
