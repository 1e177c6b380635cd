package com.galvaren.printicularsdk.model.json.templates;

import java.io.Serializable;

/**
 * Gson model of a template category; none of its fields are read.
 */
public class Category implements Serializable {
}
