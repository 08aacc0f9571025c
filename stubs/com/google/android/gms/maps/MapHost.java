/*
 * Part of the stand-in for Google Play services Maps (served only from Google's own repository and
 * drawn by a native renderer, so not usable here): what MapFragment and SupportMapFragment share.
 * It owns the in-memory GoogleMap, makes the plain view the map shows in, and hands the map to
 * each getMapAsync callback on the main looper once that view exists.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

final class MapHost {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final GoogleMap map = new GoogleMap();
    private View view;

    View createView(Context context) {
        FrameLayout mapView = new FrameLayout(context);
        mapView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        // A tap on the plain view is a tap on the map at the camera's target.
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.performMapClick(map.getCameraPosition().target);
            }
        });
        map.attachView(mapView);
        view = mapView;
        deliver();
        return mapView;
    }

    void destroyView() {
        view = null;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (view != null) deliver();
    }

    private void deliver() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                List<OnMapReadyCallback> ready = new ArrayList<>(pending);
                pending.clear();
                for (OnMapReadyCallback callback : ready) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
