/*
 * Base type for payment method configurations. It holds an enabled flag, an image string and a
 * display name, read from snake_case JSON keys and exposed through getters only.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class PaymentConfiguration implements Serializable
{
    /**
     * Stays false unless the payload sets it.
     */
    @Json(name = "enabled") private boolean enabled = false;
    @Json(name = "image") private String image;
    @Json(name = "display_name") private String displayName;

    public PaymentConfiguration()
    {
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getImage()
    {
        return image;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
