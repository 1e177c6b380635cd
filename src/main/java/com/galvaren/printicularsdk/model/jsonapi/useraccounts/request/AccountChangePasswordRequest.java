/*
 * Request body for a password change: the caller sets the new password, and Moshi writes it under
 * the attribute key password of a resource of type AccountChangePasswordRequest.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountChangePasswordRequest": the new password of the logged-in user.
 */
@JsonApi(type = "AccountChangePasswordRequest")
public class AccountChangePasswordRequest extends Resource {

    @Json(name = "password")
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
