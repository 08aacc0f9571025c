/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services Maps (not
 * usable here: served only from Google's own repository, drawn by a native renderer).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
