/*
 * Plain Gson model of a template: each field is filled from the JSON key named in its annotation
 * and exposed through a getter and setter pair, with no checks or derived values. Absent keys
 * leave object fields null, including both lists and the boxed sortOrder, so callers must test for
 * null before iterating or unboxing.
 */
package com.galvaren.printicularsdk.model.json.templates;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("samplePhoto")
    private String samplePhoto;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("categories")
    private List<Category> categories;

    /**
     * The field name differs from its JSON key "images"; Gson goes by the annotation, so only
     * changing the key changes what is read.
     */
    @SerializedName("images")
    private List<TemplateImage> mTemplateImages;

    @SerializedName("samplePhotoThumbnail")
    private String samplePhotoThumbnail;

    /**
     * Boxed, so a missing sortOrder stays null rather than becoming zero.
     */
    @SerializedName("sortOrder")
    private Integer sortOrder;

    public Template() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSamplePhoto() {
        return samplePhoto;
    }

    public void setSamplePhoto(String samplePhoto) {
        this.samplePhoto = samplePhoto;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<TemplateImage> getTemplateImages() {
        return mTemplateImages;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getTemplateImages.
     */
    public void setTemplateImages(List<TemplateImage> mTemplateImages) {
        this.mTemplateImages = mTemplateImages;
    }

    public String getSamplePhotoThumbnail() {
        return samplePhotoThumbnail;
    }

    public void setSamplePhotoThumbnail(String samplePhotoThumbnail) {
        this.samplePhotoThumbnail = samplePhotoThumbnail;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
