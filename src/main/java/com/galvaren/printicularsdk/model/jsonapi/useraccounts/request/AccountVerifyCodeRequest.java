/*
 * Write-only body for checking an emailed code: the caller sets the code, email address and usage
 * method through the setters, and Moshi writes them under those camelCase keys.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountVerifyCodeRequest": an emailed code, with usageMethod "register" or "reset".
 */
@JsonApi(type = "AccountVerifyCodeRequest")
public class AccountVerifyCodeRequest extends Resource {

    @Json(name = "code")
    private String code;

    @Json(name = "emailAddress")
    private String emailAddress;

    @Json(name = "usageMethod")
    private String usageMethod;

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * The value is passed through as given; nothing here checks it.
     */
    public void setUsageMethod(String usageMethod) {
        this.usageMethod = usageMethod;
    }
}
