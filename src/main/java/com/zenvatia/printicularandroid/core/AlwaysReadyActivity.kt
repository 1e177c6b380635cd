package com.zenvatia.printicularandroid.core

/**
 * Marks a screen that opens without order data, so BaseActivity skips its empty-order check.
 */
interface AlwaysReadyActivity
