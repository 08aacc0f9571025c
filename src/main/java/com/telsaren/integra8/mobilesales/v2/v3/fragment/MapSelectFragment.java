/*
 * Shows a Google map from a MapFragment nested in this fragment's layout. The map is requested
 * asynchronously in onCreateView, and onMapReady receives it later. It then sets the normal map
 * type, adds one titled marker at a fixed coordinate and moves the camera to that point. No other
 * state or input is used.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telsaren.integra8.mobilesales.v2.R;

public class MapSelectFragment extends Fragment implements OnMapReadyCallback {
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_map, container, false);
        ButterKnife.bind(this, view);

        // The map fragment is declared in the inflated layout, so it is looked up through the
        // child fragment manager.
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // A fixed coordinate; the marker and the camera both use it.
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // Moves the camera without animation and leaves the zoom unchanged.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }
}
