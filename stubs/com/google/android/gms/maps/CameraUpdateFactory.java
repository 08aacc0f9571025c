/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Play services Maps (not
 * usable here: served only from Google's own repository, drawn by a native renderer). The bounds
 * move picks the largest zoom at which the bounds, less the padding, fit the map's size, on the
 * Web Mercator projection with 256 dp tiles.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, int w, int h, float density) {
                return new CameraPosition(latLng, from.zoom, from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, int w, int h, float density) {
                return new CameraPosition(latLng, clamp(zoom), from.tilt, from.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, int w, int h, float density) {
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) lngSpan += 360.0;
                double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
                double tile = 256.0 * density;
                double zoomW = zoomToFit(w - 2 * padding, lngSpan / 360.0, tile);
                double zoomH = zoomToFit(h - 2 * padding, latSpan / (2 * Math.PI), tile);
                return new CameraPosition(bounds.getCenter(), clamp((float) Math.min(zoomW, zoomH)), 0f, 0f);
            }
        });
    }

    private static double zoomToFit(int availablePx, double worldFraction, double tilePx) {
        if (worldFraction <= 0) return MAX_ZOOM;
        // A map with no size yet gets the minimum zoom here, unlike the Maps library, which throws
        // IllegalStateException when a bounds update is applied before the map has been laid out.
        if (availablePx <= 0) return MIN_ZOOM;
        return Math.log(availablePx / (tilePx * worldFraction)) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
