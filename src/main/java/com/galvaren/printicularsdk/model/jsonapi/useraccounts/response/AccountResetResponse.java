package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountResetResponse", sent as the request body of a password reset: the verified
 * token and the new password.
 */
@JsonApi(type = "AccountResetResponse")
public class AccountResetResponse extends Resource {

    /**
     * token is the one AccountVerifyCodeResponse returned for a "reset" code; both fields are only
     * sent.
     */
    @Json(name = "token")
    private String token;

    @Json(name = "password")
    private String password;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
