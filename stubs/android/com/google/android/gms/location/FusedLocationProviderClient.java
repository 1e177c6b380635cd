// Stands in for Play services' fused location client (not served), backed by Android's
// LocationManager: the last location is the newest last-known fix of its enabled providers, and
// updates come from those providers.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
        }
        return Tasks.forResult(last);
    }

    /** Updates come from the enabled providers but the passive one; without any, the callback hears
     *  that no location is available. */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.getMainLooper();
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        // With no provider enabled nothing stays registered, so providers enabled later send
        // nothing; the fused client keeps the request.
        if (providers.isEmpty()) {
            new Handler(target).post(() -> callback.onLocationAvailability(new LocationAvailability(false)));
            return;
        }
        LocationListener listener = location ->
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, target);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
    }
}
