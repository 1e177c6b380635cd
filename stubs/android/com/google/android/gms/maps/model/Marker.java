// Stands in for the Google Maps SDK's marker (not served): the position, title, snippet and icon it
// was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    private final String snippet;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public String getSnippet() {
        return snippet;
    }
}
