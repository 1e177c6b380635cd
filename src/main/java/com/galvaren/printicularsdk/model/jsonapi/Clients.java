/*
 * JSON:API resource of type clients mapped by Moshi, holding a name, app family, platform, a
 * version list and support and legal links; it has no logic beyond getters, plus setters for the
 * first four fields.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "clients")
public class Clients extends Resource {

    @Json(name = "name")
    private String name;

    @Json(name = "app_family")
    private String appFamily;

    @Json(name = "platform")
    private String platform;

    @Json(name = "version_black_list")
    private String[] versionBlackList;

    @Json(name = "support_email")
    private String supportEmail;
    
    @Json(name = "support_url")
    private String supportUrl;

    @Json(name = "terms_and_conditions_url")
    private String termsAndConditionsUrl;

    @Json(name = "privacy_policy_url")
    private String privacyPolicyUrl;

    public Clients() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppFamily() {
        return appFamily;
    }

    public void setAppFamily(String appFamily) {
        this.appFamily = appFamily;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the array reference itself, with no copy, so writes into it change this object; the
     * setter likewise keeps the caller's array.
     */
    public String[] getVersionBlackList() {
        return versionBlackList;
    }

    public void setVersionBlackList(String[] versionBlackList) {
        this.versionBlackList = versionBlackList;
    }

    /**
     * The contact and link fields have getters only, so their values come solely from parsed JSON.
     */
    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
