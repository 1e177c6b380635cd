/*
 * Holds one page of product template results together with the pagination links that came with it.
 * Both fields start null and are filled only through the setters, so they read as null until those
 * have run.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.galvaren.printicularsdk.model.Links;

import java.io.Serializable;
import java.util.List;

public class PagedProductTemplateResponse implements Serializable {
    private List<ProductTemplate> productTemplateList = null;
    private Links links = null;

    public List<ProductTemplate> getProductTemplateList() {
        return productTemplateList;
    }

    public void setProductTemplateList(List<ProductTemplate> productTemplateList) {
        this.productTemplateList = productTemplateList;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }
}
