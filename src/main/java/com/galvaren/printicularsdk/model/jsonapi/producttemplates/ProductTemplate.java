/*
 * Maps a JSON:API ProductTemplate resource through Moshi's @Json names into read-only fields for
 * its name, type, slug, timestamps, images and variants. The categories are stored only as a
 * HasMany reference and become full ProductTemplateCategory objects when getCategories looks them
 * up in the document this resource was parsed from.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductTemplate")
public class ProductTemplate extends Resource {
    @Json(name = "name")
    private String name;

    @Json(name = "templateType")
    private String templateType;

    @Json(name = "slug")
    private String slug;

    /**
     * Holds only the relationship reference, not the category resources, and is filled from the
     * JSON key productTemplateCategories.
     */
    @Json(name = "productTemplateCategories")
    private HasMany<ProductTemplateCategory> categories;

    @Json(name = "createdAt")
    private String createdAt;

    @Json(name = "updatedAt")
    private String updatedAt;

    @Json(name = "thumbnail")
    private ProductTemplateImage thumbnail;

    @Json(name = "preview")
    private ProductTemplateImage preview;

    @Json(name = "variants")
    private List<ProductTemplateVariant> variants;

    public String getName() {
        return name;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getSlug() {
        return slug;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public ProductTemplateImage getThumbnail() {
        return thumbnail;
    }

    public ProductTemplateImage getPreview() {
        return preview;
    }

    public List<ProductTemplateVariant> getVariants() {
        return variants;
    }

    /**
     * Returns null when the payload had no categories relationship; otherwise resolves each
     * reference against getDocument().
     */
    public List<ProductTemplateCategory> getCategories() {
        return  (categories == null) ? null : categories.get(getDocument());
    }

}
