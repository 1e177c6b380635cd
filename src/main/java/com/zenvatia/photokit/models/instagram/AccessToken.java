/*
 * Read-only holder that Gson fills from the JSON key access_token; @Expose keeps it readable when
 * Gson includes only exposed fields.
 */
package com.zenvatia.photokit.models.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccessToken {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
