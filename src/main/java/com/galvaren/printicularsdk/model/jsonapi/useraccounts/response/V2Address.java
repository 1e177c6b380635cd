/*
 * Read-only Moshi JSON:API model of an order's "Address" resource. Each field is filled by parsing
 * under the camelCase key in its Json annotation, and nothing here sets them.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "Address" resource of an order: the recipient and where the prints go.
 */
@JsonApi(type = "Address")
public class V2Address extends Resource {

    @Json(name = "name")
    private String name;

    @Json(name = "emailAddress")
    private String emailAddress;

    @Json(name = "phoneNumber")
    private String phoneNumber;

    /**
     * The fields lineOne and lineTwo map to the JSON keys address1 and address2.
     */
    @Json(name = "address1")
    private String lineOne;

    @Json(name = "address2")
    private String lineTwo;

    @Json(name = "city")
    private String city;

    @Json(name = "region")
    private String region;

    /**
     * Read from the camelCase key postCode.
     */
    @Json(name = "postCode")
    private String postCode;

    /**
     * The country is a plain string here, not a territory relationship.
     */
    @Json(name = "country")
    private String country;

    public String getName() {
        return name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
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

    public String getRegion() {
        return region;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }
}
