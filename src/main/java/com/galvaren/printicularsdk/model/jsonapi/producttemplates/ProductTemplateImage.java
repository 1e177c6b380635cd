/*
 * Describes one image file, such as a template's thumbnail or preview. It holds the name, hash,
 * byte size, width and height, MIME type and URL, each filled by Moshi from the JSON key named in
 * its @Json annotation.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductTemplateImage implements Serializable  {
    @Json(name = "name")
    private String name;

    @Json(name = "hash")
    private String hash;

    /**
     * This and the dimensions are boxed Longs, so absent keys read back as null and must be
     * checked before unboxing.
     */
    @Json(name = "size")
    private Long size;

    @Json(name = "width")
    private Long width;

    @Json(name = "height")
    private Long height;

    @Json(name = "mime")
    private String mime;

    @Json(name = "url")
    private String url;

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }

    public Long getSize() {
        return size;
    }

    public Long getWidth() {
        return width;
    }

    public Long getHeight() {
        return height;
    }

    public String getMime() {
        return mime;
    }

    public String getUrl() {
        return url;
    }
}
