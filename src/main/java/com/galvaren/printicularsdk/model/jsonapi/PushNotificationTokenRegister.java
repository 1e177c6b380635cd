/*
 * JSON:API resource of type "PushNotificationTokenRegister" that pairs a push token with a device
 * id and a client id. Callers set the token and the device id through setters. The client id has
 * no setter in this class, so only decoding fills it.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "PushNotificationTokenRegister")
public class PushNotificationTokenRegister extends Resource {

    @Json(name = "fcmToken")
    private String fcmToken;

    @Json(name = "clientId")
    private String clientId;

    @Json(name = "deviceId")
    private String deviceId;


    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getClientId() {
        return clientId;
    }

}
