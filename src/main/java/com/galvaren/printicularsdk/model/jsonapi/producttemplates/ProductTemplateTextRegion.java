/*
 * Describes a text area on a template page. It holds a key, a position and size as Doubles, plus
 * styling values (color, font, size, alignment) and placeholder text, each read from the JSON key
 * named in its @Json annotation.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "TextRegion")
public class ProductTemplateTextRegion implements Serializable {
    @Json(name = "key")
    private String key;

    @Json(name = "color")
    private String color;

    @Json(name = "font")
    private String font;

    @Json(name = "x")
    private Double x;

    @Json(name = "y")
    private Double y;

    @Json(name = "width")
    private Double width;

    @Json(name = "height")
    private Double height;

    /**
     * Separate from width and height and read through getSize. Like the other Doubles, it is null
     * when the key is absent.
     */
    @Json(name = "size")
    private Double size;

    /**
     * Read from the JSON key align; the field and its getter use the name alignment.
     */
    @Json(name = "align")
    private String alignment;

    /**
     * Read from the JSON key placeholder and returned by getPlaceHolderText.
     */
    @Json(name = "placeholder")
    private String placeHolderText;

    public String getKey() {
        return key;
    }

    public String getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public Double getWidth() {
        return width;
    }

    public Double getHeight() {
        return height;
    }

    public Double getSize() {
        return size;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getPlaceHolderText() {
        return placeHolderText;
    }
}
