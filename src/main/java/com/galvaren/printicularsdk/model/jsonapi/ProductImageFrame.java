/*
 * Frame width and height and the window inside the frame, read from the "frame" object of image
 * metadata. It has only getters, so it cannot be changed after decoding.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.json.templates.Window;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductImageFrame implements Serializable {

    @Json(name = "height")
    private Integer mHeight;

    @Json(name = "width")
    private Integer mWidth;

    @Json(name = "window")
    private Window mWindow;

    public Integer getWidth() {
        return mWidth;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public Window getWindow() {
        return mWindow;
    }

}
