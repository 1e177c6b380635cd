/*
 * Groups the list of pages that make up one variant of a product template.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import java.util.List;

public class ProductTemplateVariant {
    private List<ProductTemplatePage> pages;

    public List<ProductTemplatePage> getPages() {
        return pages;
    }

}
