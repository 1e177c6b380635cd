/*
 * Nested metadata for a print service with a single displayTax flag, which starts as false and
 * keeps that value unless the JSON supplies another.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class PrintServiceMetaData implements Serializable {

    @Json(name = "displayTax")
    private boolean displayTax = false;

    public boolean isDisplayTax() {
        return displayTax;
    }

    public void setDisplayTax(boolean displayTax) {
        this.displayTax = displayTax;
    }
}
