package com.galvaren.printicularsdk.model.jsonapi.content;

import java.io.Serializable;

/**
 * Image object of a content (banner, cross-sell); none of its fields are read.
 */
public class Image implements Serializable
{
}
