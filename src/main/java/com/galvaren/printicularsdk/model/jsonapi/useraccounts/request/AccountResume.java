package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountResume", sent with the device id and returned with a fresh token.
 */
@JsonApi(type = "AccountResume")
public class AccountResume extends Resource {

    /**
     * deviceId is set before sending, and token is only read from the reply, so one type serves
     * both directions.
     */
    @Json(name = "deviceId")
    private String deviceId;

    @Json(name = "token")
    private String token;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }
}
