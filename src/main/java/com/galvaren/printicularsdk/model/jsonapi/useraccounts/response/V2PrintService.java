/*
 * Maps a JSON:API PrintService resource to a name, a display name and a fulfillment type, all
 * read-only once Moshi fills them. V2Order reaches it through its printService relationship.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "PrintService")
public class V2PrintService extends Resource{
    @Json(name = "name")
    private String name;

    @Json(name = "displayName")
    private String displayName;

    @Json(name = "fulfillmentType")
    private String fulfillmentType;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }
}
