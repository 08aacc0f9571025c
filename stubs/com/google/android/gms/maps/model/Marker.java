/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services Maps (not usable
 * here: served only from Google's own repository, drawn by a native renderer). A marker kept in the
 * memory of the GoogleMap that added it: its position and title, removable, and able to open
 * its info window through the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map side of a marker: GoogleMap hands one of these to each marker it adds. */
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private final String title;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.remove(this);
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }
}
