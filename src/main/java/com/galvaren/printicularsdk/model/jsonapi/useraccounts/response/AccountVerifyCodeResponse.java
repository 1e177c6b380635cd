package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountVerifyCodeResponse": whether the code was right, and the token that the next
 * step (register confirm or reset) sends.
 */
@JsonApi(type = "AccountVerifyCodeResponse")
public class AccountVerifyCodeResponse extends Resource {

    /**
     * Boxed, so test it with Boolean.TRUE.equals(...); unboxing an absent value throws
     * NullPointerException.
     */
    @Json(name = "success")
    private Boolean success;

    @Json(name = "token")
    private String token;

    /**
     * Null when the attribute was absent.
     */
    public Boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
