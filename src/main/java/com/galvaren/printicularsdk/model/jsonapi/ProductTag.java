/*
 * JSON:API "product_tags" resource that carries only a tag name. It is reached through the
 * relationship behind Product.getProductTags.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "product_tags")
public class ProductTag extends Resource {

    @Json(name = "name")
    private String name;


    public String getName() {
        return name;
    }

}
