package com.telsaren.integra8.mobilesales.v2.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device position once, when it is created, from the platform LocationManager: the
 * newest last known fix of the GPS and network providers. Callers make a new tracker each time
 * they want a fresh reading.
 */
public class GPSTracker {

    private final Context mContext;

    // True when the GPS or the network provider is switched on.
    private boolean canGetLocation = false;

    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }

        boolean isGPSEnabled = isEnabled(locationManager, LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = isEnabled(locationManager, LocationManager.NETWORK_PROVIDER);
        canGetLocation = isGPSEnabled || isNetworkEnabled;

        try {
            if (isGPSEnabled) {
                location = newer(location, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
            if (isNetworkEnabled) {
                location = newer(location, locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
        } catch (SecurityException e) {
            // Location permission not granted: no fix can be read.
            location = null;
        }

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    private static boolean isEnabled(LocationManager locationManager, String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            return false;
        }
    }

    private static Location newer(Location a, Location b) {
        if (a == null) return b;
        if (b == null) return a;
        return b.getTime() > a.getTime() ? b : a;
    }

    /**
     * True when a location provider is on; the latitude and longitude are 0 until a provider has a
     * fix.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
