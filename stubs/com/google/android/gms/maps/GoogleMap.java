/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services Maps. The real map is
 * served only from Google's own repository and draws through Google's native renderer, neither of
 * which this project can use; this one keeps the map in memory: its markers, camera and listeners
 * (map type and flags change nothing, as nothing is drawn). Camera moves take effect at once and the
 * camera-change listener hears of them on the main looper. The perform* methods are this stand-in's
 * own: each does what a user's tap on the map, a marker or an info window does, calling its listener.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (marker == infoWindowMarker) {
                infoWindowMarker = null;
                infoWindow = null;
            }
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) return;
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window == null && view != null && marker.getTitle() != null) {
                TextView text = new TextView(view.getContext());
                text.setText(marker.getTitle());
                window = text;
            }
            infoWindowMarker = marker;
            infoWindow = window;
        }
    };

    private View view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0f, 0f);
    private Marker infoWindowMarker;
    private View infoWindow;

    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    /** The view the map shows in; its size is used by bounds moves. */
    void attachView(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(owner, options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker (and the open info window). */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        infoWindow = null;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Nothing is drawn, so the map has loaded once the main looper comes round to it. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /* ---- this stand-in's own: what is on the map, and a user's taps ---- */

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The view of the open info window, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /** A tap on the map at the given point: closes the info window and tells the click listener. */
    public void performMapClick(LatLng latLng) {
        infoWindowMarker = null;
        infoWindow = null;
        if (onMapClickListener != null) onMapClickListener.onMapClick(latLng);
    }

    /**
     * A tap on a marker: the marker click listener first; unless it returns true, the map centres
     * on the marker and opens its info window.
     */
    public void performMarkerClick(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        applyCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /** A tap on the open info window of a marker. */
    public void performInfoWindowClick(Marker marker) {
        if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    private void applyCamera(CameraUpdate update) {
        int w = view != null ? view.getWidth() : 0;
        int h = view != null ? view.getHeight() : 0;
        float density = 1f;
        if (view != null) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            density = metrics.density;
            // Before the view is laid out, the screen stands in for its size.
            if (w <= 0 || h <= 0) {
                w = metrics.widthPixels;
                h = metrics.heightPixels;
            }
        }
        cameraPosition = update.move.apply(cameraPosition, w, h, density);
        final CameraPosition moved = cameraPosition;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(moved);
            }
        });
    }
}
