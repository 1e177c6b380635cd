/*
 * JSON:API "taxes" resource with a name, a last name, a percentage, a territory id and timestamps.
 * There are only getters, so the values cannot be changed after decoding.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "taxes")
public class Tax extends Resource {

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "last_name")
    String mLastName;

    @Json(name = "name")
    String mName;

    /**
     * The percentage as sent, or null when missing; no scaling is applied here.
     */
    @Json(name = "percentage")
    Double mPercentage;

    /**
     * Plain integer territory id, the same type as Store's territory_id.
     */
    @Json(name = "territory_id")
    Integer mTerritoryId;

    @Json(name = "updated_at")
    String mUpdatedAt;

    public Integer getTerritoryId() {
        return mTerritoryId;
    }

    public String getName() {
        return mName;
    }

    public String getLastName() {
        return mLastName;
    }

    public Double getPercentage() {
        return mPercentage;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

}
