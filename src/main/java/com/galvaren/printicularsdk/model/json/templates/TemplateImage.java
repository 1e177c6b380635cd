/*
 * Gson model of an image entry inside a template, holding cover image strings, size, ratio, SVG
 * markup, a nested window and an orientation string; isVertical is the only method that derives a
 * value.
 */
package com.galvaren.printicularsdk.model.json.templates;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateImage implements Serializable {

    @SerializedName("coverImage")
    private String coverImage;

    @SerializedName("coverImageThumbnail")
    private String coverImageThumbnail;

    /**
     * Primitive, so a missing width, height or ratio reads as 0.0 rather than null.
     */
    @SerializedName("width")
    private double width;

    @SerializedName("height")
    private double height;

    @SerializedName("window")
    private Window window;

    @SerializedName("ratio")
    private double ratio;

    /**
     * Kept as a raw string; nothing here parses it.
     */
    @SerializedName("svg")
    private String svg;

    @SerializedName("orientation")
    private String orientation;

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCoverImageThumbnail() {
        return coverImageThumbnail;
    }

    public void setCoverImageThumbnail(String coverImageThumbnail) {
        this.coverImageThumbnail = coverImageThumbnail;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public Window getWindow() {
        return window;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Treats any orientation other than LANDSCAPE, compared ignoring case, as vertical:
     * "landscape" gives false, while "PORTRAIT", an empty string or null give true.
     */
    public boolean isVertical() {
        return orientation == null || !orientation.equalsIgnoreCase("LANDSCAPE");
    }
}
