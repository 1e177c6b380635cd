package com.galvaren.printicularsdk.model.jsonapi.types;

import com.squareup.moshi.Json;

/**
 * How a print service hands over the prints.
 */
public enum FulfillmentType {
    /**
     * Moshi maps these lowercase strings; a value not listed here fails to parse.
     */
    @Json(name = "pickup")
    PICKUP,
    @Json(name = "delivery")
    DELIVERY,
    @Json(name = "kiosk")
    KIOSK
}
