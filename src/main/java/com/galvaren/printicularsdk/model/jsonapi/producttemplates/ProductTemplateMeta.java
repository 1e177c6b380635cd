/*
 * Declares an empty class with no fields or behaviour.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

public class ProductTemplateMeta
{
}
