/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderApi of Google Play services
 * Location (served only from Google's own repository and backed by the Play services app on a
 * device, so not usable here). The location comes from the system property "mock.location"; see
 * LocationServices.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    /** The current location; throws IllegalStateException when the client is not connected. */
    Location getLastLocation(GoogleApiClient client);

    /** Reports the current location to the listener on the main looper. */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    /** The listener hears no more of the updates asked for. */
    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
