package com.galvaren.printicularsdk.model.json.templates;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The opening of a frame, in frame pixels from its top-left corner. Read by Gson in templates and
 * by Moshi in product image frames, so the field names are the JSON keys.
 */
public class Window implements Serializable {

    @SerializedName("x")
    private int x;

    @SerializedName("y")
    private int y;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Missing keys read as 0, giving an empty window.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
