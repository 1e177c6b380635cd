// Stands in for the Google Maps SDK's map (not served): keeps the camera, markers, settings and
// listeners that the app sets, so a test can read them or tap a marker; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public CameraUpdate camera;
    public boolean myLocationEnabled;
    public OnInfoWindowClickListener onInfoWindowClickListener;
    public OnMarkerClickListener onMarkerClickListener;
    public OnMapClickListener onMapClickListener;
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * The camera is set at once, just as moveCamera sets it, whereas the SDK animates the move
     * over time.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the flag; the SDK checks location permission here and throws SecurityException
     * without it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
