/*
 * Shows today's planned visit addresses as markers on a map embedded in the fragment. onCreateView
 * styles the toolbar, puts a MapFragment into a child container and asks for the map
 * asynchronously. onMapReady then loads the points from the address database and places the
 * markers. The camera is set only after the map is ready, and for several points only after it has
 * loaded; an empty list leaves the map at its default view with no markers.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.List;

/**
 * Map of the day's plan, opened from the plan list's map button: one marker at the address of each
 * visit planned for today (addresses without a location are left out), with the camera fitted to
 * them. Back returns to the plan list.
 */
public class TabletMapForAllVisit3 extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    private Typeface fontThSarabunBold;
    private TextView toolbar_title, tvgoBack;
    private ImageView goBack;
    LinearLayout LnLeft;
    AddressDatabaseHelper addressDBHelper;
    /**
     * Set only in onMapReady; it is read by the map-loaded callback.
     */
    private GoogleMap mMap;

    public TabletMapForAllVisit3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tablet_map_for_all_visit3, container, false);

        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        tvgoBack = (TextView) rootView.findViewById(R.id.tvgoBack);
        goBack = (ImageView) rootView.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvgoBack.setTypeface(fontThSarabunBold);
        LnLeft.setOnClickListener(this);

        addressDBHelper = new AddressDatabaseHelper(getActivity());

        MapFragment mapFragment = MapFragment.newInstance();
        // Uses the child fragment manager so the map lives inside this fragment's layout, in
        // framelayoutMapAllVisit.
        getChildFragmentManager().beginTransaction().replace(R.id.framelayoutMapAllVisit, mapFragment).commit();
        // onMapReady runs later, once the map object exists; no marker or camera work is done
        // before that.
        mapFragment.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        List<LatLng> points = addressDBHelper.getListPLANaddressLatLng("today");
        // An empty result returns before the bounds builder is used.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            mMap.addMarker(new MarkerOptions().position(point));
            builder.include(point);
        }
        // A single point is centred at zoom 13, instead of fitting bounds around one point.
        if (points.size() == 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 13));
        } else {
            // 75 px of padding on each side, as the other maps of the app use.
            final LatLngBounds bounds = builder.build();
            // Fitting bounds with padding and no size needs the map laid out. Waiting for the load
            // callback keeps newLatLngBounds from running before the map has a size.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 75));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LnLeft) {
            tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
            goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Replaced without a back stack entry, so back always rebuilds the plan list.
            fragmentTransaction.replace(R.id.master_Fragment, new TabletMasterPlan6search());
            fragmentTransaction.commit();
        }
    }
}
