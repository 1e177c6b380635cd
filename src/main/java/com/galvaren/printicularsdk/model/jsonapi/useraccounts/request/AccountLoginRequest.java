/*
 * Write-only login body: the caller sets the email, password and device id, and Moshi writes them
 * under the camelCase keys emailAddress, password and deviceId.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountLoginRequest": email, password and the device logging in.
 */
@JsonApi(type = "AccountLoginRequest")
public class AccountLoginRequest extends Resource {

    @Json(name = "emailAddress")
    private String emailAddress;

    @Json(name = "password")
    private String password;

    /**
     * Identifies the device logging in; it stays null if setDeviceId is never called.
     */
    @Json(name = "deviceId")
    private String deviceId;

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
