package com.galvaren.printicularsdk.model.jsonapi;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Default model: resources of any type not registered are read into it instead of failing.
 */
@JsonApi(type = "default")
public class Unknown extends Resource {
}
