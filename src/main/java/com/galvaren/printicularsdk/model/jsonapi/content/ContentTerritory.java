package com.galvaren.printicularsdk.model.jsonapi.content;

import com.galvaren.printicularsdk.model.jsonapi.SingleTerritory;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Join resource linking a content to one territory where it is shown.
 */
@JsonApi(type = "ContentTerritory")
public class ContentTerritory extends Resource
{
    /**
     * Holds only the identifier; the SingleTerritory must be among the same document's included
     * resources to resolve.
     */
    @Json(name = "territory") private HasOne<SingleTerritory> territory;

    /**
     * Null when no territory relationship was sent.
     */
    public SingleTerritory getTerritory()
    {
        return territory != null ? territory.get(getDocument()) : null;
    }
}
