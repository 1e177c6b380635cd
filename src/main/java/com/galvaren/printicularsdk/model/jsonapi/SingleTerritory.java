package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "Territory" resource of the v2 API, as a content territory points to it.
 */
@JsonApi(type = "Territory")
public class SingleTerritory extends Resource {

    /**
     * Key is camelCase countryCode here, while Territory reads snake_case country_code.
     */
    @Json(name = "countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
