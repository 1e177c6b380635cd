/*
 * Write-only request body: the setters fill the token and password, which Moshi serializes under
 * the attribute keys token and password. There are no getters, so nothing here reads them back.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountConfirmRequest": the verified token and the first password, ending a
 * registration.
 */
@JsonApi(type = "AccountConfirmRequest")
public class AccountConfirmRequest extends Resource {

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
