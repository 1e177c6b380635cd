package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "AccountForgotResponse": acknowledges that a reset code was sent.
 */
@JsonApi(type = "AccountForgotResponse")
public class AccountForgotResponse extends Resource {
}
