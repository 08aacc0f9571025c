/*
 * Stand-in for com.google.android.gms.location.LocationRequest of Google Play services Location
 * (served only from Google's own repository and backed by the Play services app on a device, so
 * not usable here). The stand-in device reports its one fix whatever the request asks.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
