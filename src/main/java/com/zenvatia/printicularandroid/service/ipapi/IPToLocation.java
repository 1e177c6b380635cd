package com.zenvatia.printicularandroid.service.ipapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model for an object returned by the IP to Location Service.
 */
public class IPToLocation {

    /**
     * Gson fills these fields from the JSON keys named in SerializedName; a missing key leaves the
     * field null.
     */
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
