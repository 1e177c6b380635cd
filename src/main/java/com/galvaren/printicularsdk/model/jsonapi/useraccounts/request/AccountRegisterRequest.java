/*
 * Write-only body that starts a registration: the setters fill the email address and device id,
 * which Moshi writes under the keys emailAddress and deviceId. There are no getters.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountRegisterRequest": starts a registration, which emails a code.
 */
@JsonApi(type = "AccountRegisterRequest")
public class AccountRegisterRequest extends Resource {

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
