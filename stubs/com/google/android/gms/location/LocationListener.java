/*
 * Stand-in for com.google.android.gms.location.LocationListener of Google Play services Location
 * (served only from Google's own repository and backed by the Play services app on a device, so
 * not usable here).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
