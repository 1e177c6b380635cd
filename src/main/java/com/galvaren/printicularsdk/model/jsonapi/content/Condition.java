/*
 * Holds a rule of a product quantity and a list of product codes, which the warning and message
 * classes pair with their text.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class Condition implements Serializable
{
    /**
     * Stays 0 when the JSON has no productQuantity key; productCodes stays null in that case.
     */
    @Json(name = "productQuantity") int productQuantity;
    @Json(name = "productCodes") List<String> productCodes;

    public int getProductQuantity() {
        return productQuantity;
    }

    public List<String> getProductCodes() {
        return productCodes;
    }
}
