/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services Maps (not
 * usable here: served only from Google's own repository, drawn by a native renderer). It holds the
 * drawable resource id a marker icon was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
