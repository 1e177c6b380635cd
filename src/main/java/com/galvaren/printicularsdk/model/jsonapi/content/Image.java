package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Image object of a content (banner, cross-sell): where it is served.
 */
public class Image implements Serializable
{
    /**
     * Package-private field filled by Moshi; null when the key is absent.
     */
    @Json(name = "external_url") String externalUrl;

    public String getExternalUrl()
    {
        return externalUrl;
    }
}
