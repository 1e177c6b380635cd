package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountRegistrationResponse": acknowledges that a registration code was sent.
 */
@JsonApi(type = "AccountRegistrationResponse")
public class AccountRegistrationResponse extends Resource {
}
