/*
 * Base URLs for the SDK's Retrofit clients: staging and production hosts for the API, a second
 * staging and production pair named CACHE, and a localhost placeholder. Each one ends with a
 * slash, which Retrofit needs in a base URL.
 */
package com.galvaren.printicularsdk.api;

public class Constants {

    public static final String URL_STAGING = "https://stagingapi.printservice.example/api/";

    public static final String URL_PRODUCTION = "https://api.printservice.example/api/";

    public static final String URL_CACHE_STAGING = "https://stagingcapi.printservice.example/api/";

    public static final String URL_CACHE_PRODUCTION = "https://capi.printservice.example/api/";

    public static final String DUMMY_BASE_URL = "https://localhost/";

}
