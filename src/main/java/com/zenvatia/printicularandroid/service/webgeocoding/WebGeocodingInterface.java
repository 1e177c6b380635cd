/*
 * Retrofit declaration of a geocoding GET request with address and key query parameters, emitting
 * one GeoResult parsed by Gson.
 */
package com.zenvatia.printicularandroid.service.webgeocoding;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WebGeocodingInterface {
    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL.
     */
    @GET("/maps/api/geocode/json")
    Single<GeoResult> getLatLng(@Query("address") String address, @Query("key") String key);
}
