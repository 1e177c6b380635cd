/*
 * Links a product template to a Category through a HasOne relationship and carries a sort order
 * and timestamps. getCategory resolves the reference against the parsed document and returns null
 * when the relationship is absent.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.galvaren.printicularsdk.model.jsonapi.Category;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type =  "ProductTemplateCategory")
public class ProductTemplateCategory extends Resource {
    @Json(name = "category")
    private HasOne<Category> category;

    @Json(name = "sortOrder")
    private Integer sortOrder;

    @Json(name = "createdAt")
    private String createdAt;

    @Json(name = "updatedAt")
    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Category getCategory() {
        return (category == null) ? null : category.get(getDocument());
    }

    /**
     * Unboxes with a null check, so a payload without sortOrder gives 0 instead of throwing.
     */
    public int getSortOrder() {
        return (sortOrder == null) ? 0 : sortOrder;
    }

}
