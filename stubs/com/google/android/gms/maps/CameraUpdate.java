/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services Maps (not usable
 * here: served only from Google's own repository, drawn by a native renderer). A camera move made
 * by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        /** The camera after the move, from the camera before it and the map's size in pixels. */
        CameraPosition apply(CameraPosition from, int widthPx, int heightPx, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
