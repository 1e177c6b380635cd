package com.zenvatia.printicularandroid.service.webgeocoding;

/**
 * Body of a geocoding answer, read by Gson; no field of it is used yet.
 */
public class GeoResult {
}
