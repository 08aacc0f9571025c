/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services Maps (not usable
 * here: served only from Google's own repository, drawn by a native renderer). Nothing is drawn,
 * so the flags change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
