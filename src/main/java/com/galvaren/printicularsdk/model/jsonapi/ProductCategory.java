package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API resource of type "categories" that a product belongs to.
 */
@JsonApi(type = "categories")
public class ProductCategory extends Resource {

    @Json(name = "display_name")
    private String mDisplayName;

    /**
     * Boxed, so an absent sort order stays null instead of reading as 0.
     */
    @Json(name = "sort_order")
    private Integer mSortOrder;

    /**
     * Holds only resource identifiers; the image resources must be among the same document's
     * included resources to resolve.
     */
    @Json(name = "images")
    private HasMany<ProductCategoryImage> mImages;

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Null when absent; callers sort a missing value as 0.
     */
    public Integer getSortOrder() {
        return mSortOrder;
    }

    /**
     * Resolves against the owning document and returns null when the relationship was absent.
     */
    public List<ProductCategoryImage> getImages() {
        return mImages != null ? mImages.get(getDocument()) : null;
    }
}
