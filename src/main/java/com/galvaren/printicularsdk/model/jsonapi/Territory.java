package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API resource of type "territories"; the id is what an address sends as its territory id.
 */
@JsonApi(type = "territories")
public class Territory extends Resource {

    /**
     * Package-private; the key is snake_case, unlike SingleTerritory's countryCode.
     */
    @Json(name = "country_code")
    String mCountryCode;

    public String getCountryCode() {
        return mCountryCode;
    }
}
