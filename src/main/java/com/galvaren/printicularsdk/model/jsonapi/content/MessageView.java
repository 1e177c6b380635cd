/*
 * Holds a title, a message, positive and negative button labels and a banner image, which Moshi
 * fills from the matching JSON keys. It offers getters only, and a field stays null when its key
 * is absent.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class MessageView implements Serializable
{
    @Json(name = "title") String title;
    @Json(name = "message") String message;
    @Json(name = "buttonPositive") String buttonPositive;
    @Json(name = "buttonNegative") String buttonNegative;
    @Json(name = "bannerImage") Image bannerImage;

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public String getButtonPositive()
    {
        return buttonPositive;
    }

    public String getButtonNegative()
    {
        return buttonNegative;
    }

    public Image getBannerImage()
    {
        return bannerImage;
    }
}
