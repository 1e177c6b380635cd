package com.galvaren.printicularsdk.model.jsonapi.content;

import java.io.Serializable;

/**
 * The "minVersion" object of an app notification; none of its fields are read.
 */
public class VersionCheck implements Serializable
{
}
