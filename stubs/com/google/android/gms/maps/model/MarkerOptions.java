/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions of Google Play services Maps (not
 * usable here: served only from Google's own repository, drawn by a native renderer). It collects
 * what GoogleMap.addMarker copies into the Marker; the icon is not drawn.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
