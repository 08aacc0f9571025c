/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition of Google Play services Maps (not
 * usable here: served only from Google's own repository, drawn by a native renderer). A plain
 * value: where the camera looks and how far it is zoomed.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
