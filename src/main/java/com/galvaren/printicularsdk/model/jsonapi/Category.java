package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "Category" resource that a product template category points to.
 */
@JsonApi(type = "Category")
public class Category extends Resource {

    /**
     * Type "Category" differs from ProductCategory's "categories"; the two are not
     * interchangeable.
     */
    @Json(name = "name")
    private String name;

    public String getName() {
        return name;
    }
}
