/*
 * Stand-in for com.google.android.gms.location.LocationServices of Google Play services Location.
 * The real fused location provider is served only from Google's own repository and is backed by
 * the Play services app of a device, neither of which this project has. This one is a device that
 * stands still at the point the system property "mock.location" gives as "lat,lng" (default
 * "13.7563,100.5018"), read at each call.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final String MOCK_LOCATION_PROPERTY = "mock.location";
    static final String DEFAULT_LOCATION = "13.7563,100.5018";

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            checkConnected(client);
            return currentLocation();
        }

        @Override
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            checkConnected(client);
            // The device does not move, so the one fix it has is reported once.
            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(currentLocation());
                }
            }, listener, SystemClock.uptimeMillis());
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            mainHandler.removeCallbacksAndMessages(listener);
        }
    };

    private LocationServices() {
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.hasApi(API)) {
            throw new IllegalStateException("GoogleApiClient was not built with LocationServices.API.");
        }
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /** A fresh fix at the point "mock.location" names. */
    static Location currentLocation() {
        String value = System.getProperty(MOCK_LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = value.split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(MOCK_LOCATION_PROPERTY + " must be \"lat,lng\", was \"" + value + "\"", e);
        }
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
