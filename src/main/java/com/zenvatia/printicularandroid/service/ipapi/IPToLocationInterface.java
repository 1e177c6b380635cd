package com.zenvatia.printicularandroid.service.ipapi;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * IP to Location Service to determine the user's location based on their IP.
 */
public interface IPToLocationInterface {

    /**
     * Perform a query to determine the user's current location based on their IP.
     * @return An observable response containing an IPToLocation object.
     */
    @GET("/json")
    Observable<IPToLocation> getLocation();
}
