package com.galvaren.printicularsdk.model.jsonapi;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API resource of type "users", the owner of orders and images.
 */
@JsonApi(type = "users")
public class User extends Resource {
}
