/*
 * Write-only request body filled through its two setters. Moshi sends the values under the
 * camelCase keys emailAddress and deviceId, and a field that is never set stays null.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountForgotRequest": asks for a password reset code to be emailed.
 */
@JsonApi(type = "AccountForgotRequest")
public class AccountForgotRequest extends Resource {

    @Json(name = "emailAddress")
    private String emailAddress;

    @Json(name = "deviceId")
    private String deviceId;

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
