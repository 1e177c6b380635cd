package com.galvaren.printicularsdk.api.utils;

/**
 * Plain helpers for the SDK.
 */
public class GeneralUtils {

    /**
     * Mean earth radius in miles.
     */
    private static final double EARTH_RADIUS_MILES = 3958.8;

    /**
     * Great-circle distance in miles between two points given in degrees.
     */
    public static double distanceMile(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula. Example: two points one degree of latitude apart give 3958.8 × π/180
        // ≈ 69.1 miles.
        return EARTH_RADIUS_MILES * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
