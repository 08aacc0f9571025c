/*
 * Stand-in for com.google.android.gms.maps.MapFragment of Google Play services Maps. The real
 * fragment is served only from Google's own repository and draws through Google's native renderer,
 * neither of which this project can use. This one is a platform android.app.Fragment that shows a
 * plain view and hands its in-memory GoogleMap to getMapAsync callbacks on the main looper once
 * its view exists. Layouts name it in a <fragment> tag, so it keeps the public no-argument
 * constructor.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final MapHost host = new MapHost();

    public MapFragment() {
    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return host.createView(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        host.destroyView();
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        host.getMapAsync(callback);
    }
}
