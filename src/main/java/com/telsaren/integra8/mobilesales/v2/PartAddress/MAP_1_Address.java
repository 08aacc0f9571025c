/*
 * Shows address locations on a Google map held in a child MapFragment, and opens an address detail
 * screen for a chosen marker. onCreateView reads the typeAddress and filterArea arguments and
 * hands them, with an address database helper, to Int8MapUtil. When the map is ready, setupMap
 * wires the marker, info-window and map-click listeners, and a fine-location permission request
 * then starts fused location updates. A marker tap loads an Address into addressInfo, which the
 * info window and both navigation handlers read afterwards. Each location update stores the
 * current coordinates in the map-address shared preferences, and onDestroyView stops the updates
 * and disconnects the client.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.utils.GPSTracker;
import com.telsaren.integra8.mobilesales.v2.utils.Int8MapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class MAP_1_Address extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Static; cleared in onDestroyView so it does not outlive the fragment's view.
     */
    private static View view;

    private MarkerOptions markerOption1;
    /**
     * Name of the shared preferences file opened in onCreateView; ByAddress0 uses the same name,
     * so both fragments read and write one store.
     */
    public static final String myprefMapAddress = "myprefMapAddress";
    SharedPreferences sharedprefMapAddress;
    private GoogleMap mMapView;
    private Marker marker;
    private List<LatLng> listOfLatLng;
    /**
     * Address picked by the last marker tap; it starts as an empty Address, so the info window and
     * the edit and info-window handlers always have an object to read, even before any tap.
     */
    private Address addressInfo = new Address();
    private GoogleApiClient mApiClient;
    private LocationRequest mRequest;
    private LocationListener mLocationListener;

    double getLat;
    double getLng;

    GPSTracker gps;

    String newIdAddr;
    String mCurrentLocStr;
    ArrayList<LatLng> pointsAddress;
    TextView tvLatlongLocation;

    String spec;
    String typeAddress,filterArea;

    AddressDatabaseHelper mDBHelper4Addr;

    SharedPrefMapAddress shrPrfMapAddress;

    /*----------------------------------------------------------*/
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The view is static, so an earlier inflation may still be attached; adding a view that
        // already has a parent throws IllegalStateException, hence the detach.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, the catch leaves view at whatever it held before.
        try {
            view = inflater.inflate(R.layout.detail_address_detail2_keep_location_map, container, false);
        } catch (InflateException e) {

        }

        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());

        // getArguments() must be non-null here. Callers set typeAddress to "All" or
        // "specProvince", and for "All" they put no filterArea, so filterArea ends up null in that
        // case either way.
        typeAddress = getArguments().getString("typeAddress");
        if(typeAddress != "All") {
            filterArea = getArguments().getString("filterArea");
        }

        mDBHelper4Addr  = new AddressDatabaseHelper(getActivity());
        pointsAddress = new ArrayList<LatLng>();


        // Runs before the map is requested, so Int8MapUtil receives the database helper and
        // filters before onMapReady hands it the map.
        Int8MapUtil.setInit(mDBHelper4Addr,typeAddress,filterArea,spec,newIdAddr);

        // The map is a child fragment of the inflated layout; if it is not found, getMapAsync is
        // never called and no listeners or location tracking are set up.
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mMapView);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        Date mdate = new Date();

        tvLatlongLocation = (TextView) view.findViewById(R.id.latlongLocation);

        // Clears the activity title while this map screen is shown.
        getActivity().setTitle(null);
        return view;
    }

    /*----------------------------------------------------------*/
    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle arguments = new Bundle();

        // Only toolbar_edit is handled; any other id falls through the switch and the click does
        // nothing.
        switch (view.getId()) {

            case R.id.toolbar_edit:

                FragmentTransaction transactionInFrag = getFragmentManager().beginTransaction();
                AddressMapDetail setToAddressDetail = new AddressMapDetail();

                arguments.putDouble("getLat", getLat);
                arguments.putDouble("getLng", getLng);
                setToAddressDetail.setArguments(arguments);

                // Stores the id of the address from the last marker tap in shared preferences
                // before this screen is replaced by the detail fragment.
                shrPrfMapAddress.setIdAddr(this.addressInfo.getId());

                // Replaces master_Fragment without a back stack entry, so back does not return to
                // this map.
                transactionInFrag.replace(R.id.master_Fragment, setToAddressDetail);
                transactionInFrag.commit();
                break;

        }

    }

    /*----------------------------------------------------------*/
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map is stored before setupMap and the permission request, because both use mMapView,
        // including the permission callback that enables the my-location layer.
        mMapView = googleMap;
        setupMap();
        requestRunTimePermission();

        Int8MapUtil.Int8MapUtil(getActivity(),marker,mMapView,markerOption1,gps);

    }


    /**
     * Nammu must be initialised with the activity before asking. The result comes back through
     * onRequestPermissionsResult, which forwards it to Nammu so that one of the two callbacks
     * below runs.
     */
    public void requestRunTimePermission() {
        Nammu.init(getActivity());
        Nammu.askForPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
            @Override
            public void permissionGranted() {

                // Enabling the my-location layer without the permission throws SecurityException,
                // so it happens only here, after the grant; location tracking starts from here as
                // well.
                mMapView.setMyLocationEnabled(true);

                startLocationTracking();
            }

            // On refusal nothing happens: the map still works, but no location updates are
            // requested and the stored current position is never refreshed.
            @Override
            public void permissionRefused() {

            }
        });
    }

    public void setupMap() {

        // Hides the built-in zoom and my-location buttons and the traffic layer, leaving a plain
        // road map.
        mMapView.getUiSettings().setZoomControlsEnabled(false);
        mMapView.getUiSettings().setMyLocationButtonEnabled(false);
        mMapView.setTrafficEnabled(false);
        //ทิศทางการจราจร
        mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Setting a click event handler for the markers
        mMapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // Zooms to the marker at level 13, looks up an address by the marker's latitude into
            // addressInfo, then opens the info window. Returning true suppresses the map's default
            // marker handling, so this camera move is the only one.
            @Override
            public boolean onMarkerClick(final Marker marker) {

                //Focus on marker
                mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 13));

                addressInfo = mDBHelper4Addr.getListAddressSearchByLocation(marker.getPosition().latitude);

                marker.showInfoWindow();
                return true;

            }
        });

        // getInfoWindow always returns a custom view, so the map never falls back to
        // getInfoContents.
        mMapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.marker_info_content, null);

                TextView tvTitle = ((TextView) view.findViewById(R.id.tv_title));
                TextView tvAddr = ((TextView) view.findViewById(R.id.position));

                String title = marker.getTitle();

                // A marker with no title gets a window with both texts hidden, and
                // Int8MapUtil.zoomAllMarkers is called instead.
                if (title == null || title.equals("")) {
                    tvTitle.setVisibility(View.GONE);
                    tvAddr.setVisibility(View.GONE);
                    Int8MapUtil.zoomAllMarkers();

                } else {
                    // The texts come from addressInfo, set by the marker click, not from the
                    // marker's own title.
                    tvTitle.setText(addressInfo.getName());
                    tvAddr.setText(addressInfo.getProvince());
                    tvTitle.setVisibility(View.VISIBLE);
                }

                return view;
            }

            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }
        });

        mMapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // Opens AddressMapDetail for the address from the last marker tap, passing its id
                // through shared preferences rather than through fragment arguments.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AddressMapDetail frag = new AddressMapDetail();

                shrPrfMapAddress.setIdAddr(addressInfo.getId());

                transaction.replace(R.id.master_Fragment, frag);
                transaction.commit();

            }
        });

        mMapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                // A tap on an empty part of the map acts only when pointsAddress holds at least
                // one point.
                if (pointsAddress.size() > 0) {
                    Int8MapUtil.zoomAllMarkers();
                }

            }
        });

    }

    /**
     * Builds a fused-location client and connects asynchronously. getLastLocation and
     * requestLocationUpdates need a connected client, so both run inside onConnected.
     */
    public void startLocationTracking() {

        mApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                        // Reading the last fix also refreshes mCurrentLocStr when a fix exists.
                        Location lastloc = getLastLocation();

                        // A default LocationRequest; no interval or priority is set here.
                        mRequest = LocationRequest.create();

                        mLocationListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) { //เมื่อตำแหน่งมีการเปลี่ยนแปลง
                                //location นี่คือ location เปลี่ยนแปลง
                                //getLastLocation = เป็น location เดิม

                                Location lastloc = getLastLocation();

                                // The plan detail's Start visit checks in at this position.
                                shrPrfMapAddress.setCurrentLat(location.getLatitude());
                                shrPrfMapAddress.setCurrentLng(location.getLongitude());

                                // Int8MapUtil.getGPSTracker receives the previously known
                                // location, not the new one delivered to this callback.
                                Int8MapUtil.getGPSTracker(lastloc);
                            }
                        };
                        // Updates keep arriving until onDestroyView removes this listener.
                        LocationServices.FusedLocationApi.requestLocationUpdates(mApiClient, mRequest, mLocationListener);

                    }

                    // A suspended connection is not handled; nothing here reconnects the client.
                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                }).build();

        mApiClient.connect();

    }

    /**
     * The fused provider can return null when no fix is known; only a non-null fix updates the
     * coordinate string.
     */
    public Location getLastLocation() {
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mApiClient);
        if (lastLocation != null) {
            updateLocationTextView(lastLocation);
        }
        return lastLocation;
    }

    /**
     * Forwards the permission result to Nammu so that the callback registered in
     * requestRunTimePermission fires.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, whatever the state of the map or the permission.
        Int8MapUtil.requestLocationTrackingOn(getActivity());
    }

    /*----------------------------------------------------------*/
    private void updateLocationTextView(Location location) {
        // Seven decimals with grouping in the default locale. For example, latitude 13.7563 gives
        // "13.7563000", and 0.5 gives ".5000000" because the integer part has no required digit.
        // The result goes only into mCurrentLocStr, not onto the TextView.
        DecimalFormat formatter = new DecimalFormat("#,###.0000000");
        mCurrentLocStr = String.format("Lat: %s°, Long: %s°", formatter.format(location.getLatitude()), formatter.format(location.getLongitude()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removeLocationUpdates needs a connected client, so it runs only while connected. The
        // client is disconnected in either case, and clearing the static view makes the next
        // onCreateView inflate afresh.
        if (mApiClient != null) {
            if (mApiClient.isConnected() && mLocationListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mApiClient, mLocationListener);
            }
            mApiClient.disconnect();
        }
        view = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes this fragment from its manager while it is destroyed; commitAllowingStateLoss
        // avoids the IllegalStateException that commit throws after the activity state is saved.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();


        transaction.remove(this);

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commitAllowingStateLoss();
    }

}
