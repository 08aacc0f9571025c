/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services Maps (not
 * usable here: served only from Google's own repository, drawn by a native renderer). A marker icon,
 * made from a drawable resource id; nothing draws it.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor(int resourceId) {
    }
}
