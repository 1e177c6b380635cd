/*
 * Carries the display data for a cross-sell block inside a content resource: an image, a title and
 * body text, alt text for the image, and the URL and label of an action button. Moshi maps each
 * field from the JSON key of the same name. Each field has a plain getter and setter with no
 * checks, so any of them is null when its key is missing.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class CrossSell implements Serializable
{
    @Json(name = "image") Image image;
    @Json(name = "textTitle") String textTitle;
    @Json(name = "textBody") String textBody;
    @Json(name = "imageAltText") String imageAltText;
    /**
     * Kept as an unvalidated string.
     */
    @Json(name = "actionButtonUrl") String actionButtonUrl;
    @Json(name = "actionButtonText") String actionButtonText;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String getTextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public String getImageAltText() {
        return imageAltText;
    }

    public void setImageAltText(String imageAltText) {
        this.imageAltText = imageAltText;
    }

    public String getActionButtonUrl() {
        return actionButtonUrl;
    }

    public void setActionButtonUrl(String actionButtonUrl) {
        this.actionButtonUrl = actionButtonUrl;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }
}
