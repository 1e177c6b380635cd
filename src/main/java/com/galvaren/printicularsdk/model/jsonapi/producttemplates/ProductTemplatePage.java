/*
 * Describes one page of a template variant: its width and height, an SVG string, a template image,
 * and the lists of image and text regions placed on it. The status string stays private and is
 * exposed only through the isActive flag.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "Page")
public class ProductTemplatePage implements Serializable {

    @Json(name = "width")
    private Long width;

    @Json(name = "height")
    private Long height;

    @Json(name = "name")
    private String name;

    @Json(name = "svg")
    private String svg;

    /**
     * Filled from the JSON key template and read back through getProductTemplateTemplates.
     */
    @Json(name = "template")
    private ProductTemplateImage productTemplateTemplate;

    @Json(name = "imageRegions")
    private List<ProductTemplateImageRegion> productTemplateImageRegions;

    @Json(name = "textRegions")
    private List<ProductTemplateTextRegion> productTemplateTextRegions;

    @Json(name = "status")
    private String status;

    public String getName() {
        return name;
    }

    public String getSvg() {
        return svg;
    }

    public List<ProductTemplateTextRegion> getProductTemplateTextRegions() {
        return productTemplateTextRegions;
    }

    public List<ProductTemplateImageRegion> getProductTemplateImageRegions() {
        return productTemplateImageRegions;
    }
    /**
     * Compares against the literal active, which is case-sensitive. A missing status or any other
     * value, such as Active, yields false.
     */
    public boolean isActive() {
        return (status == null) ? false : status.equals("active");
    }
    public Long getWidth() {
        return width;
    }

    public Long getHeight() {
        return height;
    }

    public ProductTemplateImage getProductTemplateTemplates() {
        return productTemplateTemplate;
    }
}
