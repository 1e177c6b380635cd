package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.Product

/**
 * A Product counts as canvas only when its categoryId is exactly 2.
 */
fun Product.isCanvas() = 2 == categoryId
