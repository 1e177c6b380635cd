package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API resource of type "version": regexes of the app versions that must update.
 */
@JsonApi(type = "version")
public class Version extends Resource {

    @Json(name = "black_list")
    private String[] blackList;

    /**
     * Null when the key is absent; the array itself is returned.
     */
    public String[] getBlackList() {
        return blackList;
    }
}
