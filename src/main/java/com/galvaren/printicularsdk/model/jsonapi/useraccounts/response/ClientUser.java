/*
 * Moshi JSON:API model of the user account as the server returns it. The name, email and phone can
 * also be set, the session token is read-only, and the has-many link to the user's orders is
 * resolved on demand.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "ClientUser": the user account, with the session token when one is issued and the
 * user's orders.
 */
@JsonApi(type = "ClientUser")
public class ClientUser extends Resource {

    @Json(name = "name")
    private String name;

    @Json(name = "emailAddress")
    private String emailAddress;

    @Json(name = "phoneNumber")
    private String phoneNumber;

    /**
     * Only read: there is no setter, so it holds whatever the payload carried, or null.
     */
    @Json(name = "token")
    private String token;

    @Json(name = "orders")
    private HasMany<V2Order> orders;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null when the payload had no orders relationship.
     */
    public List<V2Order> getOrders() {
        // Resolves the order references against the resource's context, the document it was parsed
        // with.
        return orders != null ? orders.get(getContext()) : null;
    }
}
