/*
 * Shows stored address coordinates as pins on a Google map, chosen by the "typeAddress" argument
 * and, for most types, the "filterArea" and "spec" arguments. onCreateView loads the points from
 * AddressDatabaseHelper into pointsAddress, copies them into listOfLatLng for camera fitting, and
 * asks the child map fragment for its map. When the map is ready, setupMap installs the marker and
 * info window listeners, and then fine location permission is requested through Nammu. Granting it
 * starts fused location updates, and each update runs getGPSTracker, which refreshes the
 * coordinate text and redraws the pins. A marker click stores the matching address in addressInfo,
 * which the info window adapter and the info window click handler then read to show details and
 * open AddressMapDetail.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.utils.GPSTracker;
import com.telsaren.integra8.mobilesales.v2.utils.Int8MapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class By_City_Dist_Shop_MAP_Backup extends Fragment implements View.OnClickListener , OnMapReadyCallback{
    public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;
    /**
     * Static, so the inflated layout outlives this fragment instance and is reused by the next
     * onCreateView.
     */
    private static View view;

    GPSTracker gps;
    private static ViewParent parent;
    private MarkerOptions markerOption1;
    AddressDatabaseHelper mDBHelper4Addr;
    private LocationRequest mRequest;
    private GoogleApiClient mApiClient;
    private LocationListener mLocationListener;

    TextView tvLatlongLocation ;
    String mCurrentLocStr ;
    /**
     * Written by the marker click listener and read by the info window adapter and info window
     * click listener; until a marker is clicked it is a blank Address.
     */
    private Address addressInfo = new Address();

    String fromPage;
    double getLat,getLng;

    List<Address> getAddress;
    ArrayList<LatLng> pointsAddress;
    String typeAddress;
    String filterArea,newId,newIdAddr,newName,newTime,newNumber,spec,parentId;
    int newIdSV;


    /**
     * Input for zoomAllMarkers; filled by checkClearMapOrNot from pointsAddress.
     */
    private List<LatLng> listOfLatLng;
    MapFragment mySupportMapFragment;
    private GoogleMap mMapView;
    private Marker mPositionMarker,mak1;
    private int numPinToday = 0;
    private int pinCount1 = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier instance may still be attached to its old container, and it
        // must be detached before it can be returned for a new one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.detail_address_detail2_keep_location_map, container, false);
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
        }
        // The arguments must hold "typeAddress", because a switch on a null String throws
        // NullPointerException.
        typeAddress = getArguments().getString("typeAddress");
        if (typeAddress != "All") {
            filterArea = getArguments().getString("filterArea");
        }
        mDBHelper4Addr = new AddressDatabaseHelper(getActivity());
        pointsAddress = new ArrayList<>();
        listOfLatLng = new ArrayList<>();

        // Each listed type passes its own key and filterArea to getListAddressLatLng; only
        // specDistrict and specShop pass spec as the third argument, and the others pass an empty
        // string.
        switch (typeAddress) {
            case "All":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("All", null, "");
                checkClearMapOrNot();
                break;
            case "province":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("province", filterArea, "");
                checkClearMapOrNot();
                break;
            case "district":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("district", filterArea, "");
                checkClearMapOrNot();
                break;
            case "shop":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("shop", filterArea, "");
                checkClearMapOrNot();
                break;
            case "specProvince":
                spec = getArguments().getString("spec");
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("specProvince", filterArea, "");
                checkClearMapOrNot();
                break;
            case "specDistrict":
                spec = getArguments().getString("spec");
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("specDistrict", filterArea, spec);
                checkClearMapOrNot();
                break;
            case "specShop":
                spec = getArguments().getString("spec");
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("specShop", filterArea, spec);
                checkClearMapOrNot();
                break;
            // Fills getAddress instead, so pointsAddress stays the empty list created above and no
            // pins are drawn.
            default:
                getAddress = mDBHelper4Addr.getListAddressSearchByIdAddr(newIdAddr);
                break;
        }

        // The map fragment lives in the child fragment manager; if it is not found, onMapReady
        // never runs and no listeners or pins are set up.
        MapFragment supportMapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mMapView);
        if (supportMapFragment != null) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            supportMapFragment.getMapAsync(this);
        }

        Date datetime = new Date();
        tvLatlongLocation = (TextView)view.findViewById(R.id.latlongLocation);
        getActivity().setTitle(null);

        return view;
    }

    /**
     * Appends instead of replacing, for example three loaded points give three entries;
     * onCreateView creates a new listOfLatLng first, so only the current load is kept.
     */
    void checkClearMapOrNot()
    {
        // copy the loaded points into the list used for zooming
        if (pointsAddress.size() > 0){
            for(int i =0;i<pointsAddress.size();i++)
            {
                listOfLatLng.add(pointsAddress.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Only the edit toolbar button is handled; it replaces the detail container without a back
        // stack entry, unlike the info window click.
        switch (v.getId()) {
            case R.id.toolbar_edit:
                ft = getFragmentManager().beginTransaction();
                AddressMapDetail mobileOrder = new AddressMapDetail();
                //Passing Value To Another Fragment
                bundle.putString("getIdAddr", newIdAddr);
                bundle.putDouble("getLat", getLat);
                bundle.putDouble("getLng", getLng);
                mobileOrder.setArguments(bundle);
                ft.replace(R.id.detail_Fragment, mobileOrder);
                ft.commit();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMapView = googleMap;
        // Listeners are installed before the permission request, so the map works even if location
        // is refused.
        setupMap();
        requestRunTimePermission();
    }


    public void requestRunTimePermission() {
        // Nammu must be initialised before asking; the answer comes back through
        // onRequestPermissionsResult, which forwards it to Nammu.
        Nammu.init(getActivity());
        Nammu.askForPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                mMapView.setMyLocationEnabled(true);
                startLocationTracking();
            }

            @Override
            public void permissionRefused() {

            }
        });

    }


    public void setupMap() {
        mMapView.getUiSettings().setZoomControlsEnabled(false);
        mMapView.getUiSettings().setMyLocationButtonEnabled(false);
        mMapView.setTrafficEnabled(false);
        mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A zoom of 100 is above the map's maximum, so the camera goes to the closest
                // level the map allows.
                mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 100));
               // The address is matched by latitude alone and kept for the info window that
               // showInfoWindow builds next; returning true skips the map's default click
               // handling.
               addressInfo = mDBHelper4Addr.getListAddressSearchByLocation(marker.getPosition().latitude);

               marker.showInfoWindow();
                return true;
            }
        });
        // Because getInfoWindow returns a view, the map uses it as the whole window and does not
        // call getInfoContents.
        mMapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.marker_info_content, null);
                TextView txtTitle = ((TextView) v.findViewById(R.id.tv_title));
                TextView txtProvince = ((TextView) v.findViewById(R.id.position));
                // Pins from placeMarkerToday carry the title "test", so they take this branch; a
                // marker with a null or empty title hides both texts and fits the camera to all
                // points instead.
                if (marker.getTitle() != null && !marker.getTitle().equals("")) {

                    txtTitle.setText(addressInfo.getName());
                    txtProvince.setText(addressInfo.getProvince());
                    txtTitle.setVisibility(View.VISIBLE);

                } else {
                    txtTitle.setVisibility(View.GONE);
                    txtProvince.setVisibility(View.GONE);
                    zoomAllMarkers();

                }

                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });


        mMapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                AddressMapDetail pickContact=new AddressMapDetail();
                Bundle bundle = new Bundle();
                bundle.putString("getIdAddr", addressInfo.getId());
                pickContact.setArguments(bundle);
                // Added to the back stack so that Back returns to this map.
                ft.addToBackStack("xyz");
                ft.replace(R.id.detail_Fragment, pickContact);
                ft.commit();

            }
        });

        mMapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                 // The guard is needed because LatLngBounds.Builder.build throws
                 // IllegalStateException when no point was included.
                 if (listOfLatLng.size() > 0)
                 {
                     zoomAllMarkers();
                 }
            }
        });
    }



    public void startLocationTracking(){
        // Connecting is asynchronous; the last location and the update request are made only in
        // onConnected, after connect() succeeds.
        mApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        getLastLocation();
                        getLastLocation();

                        mRequest = LocationRequest.create();

                        // Each update is handled through GPSTracker and not through the Location
                        // passed in.
                        mLocationListener = new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {
                                        getGPSTracker();
                                    }
                                };
                        LocationServices.FusedLocationApi.requestLocationUpdates(mApiClient, mRequest,
                                mLocationListener);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .build();
        mApiClient.connect();
    }

    public Location getLastLocation(){
        // This can be null when no fix is known yet, and then mCurrentLocStr is left unchanged.
        Location myLoc = LocationServices.FusedLocationApi.getLastLocation(mApiClient);
        if(myLoc != null)
            updateLocationTextView(myLoc);
        return myLoc;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // turning on the location tracking when activity is on foreground
        Int8MapUtil.requestLocationTrackingOn(getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Updates are removed only while connected and after onConnected has created the listener;
        // disconnecting also covers a connection still in progress.
        if (mApiClient != null) {
            if (mApiClient.isConnected() && mLocationListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mApiClient, mLocationListener);
            }
            mApiClient.disconnect();
        }


    }


    void getGPSTracker(){
        // A new GPSTracker is made for each update. In an English locale, latitude 13.7563 and
        // longitude 100.5018 display as "Latitude: 13.7563000°, Longitude: 100.5018000°".
        gps = new GPSTracker(getActivity());
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            DecimalFormat df = new DecimalFormat("#,###.0000000");
            mCurrentLocStr = String.format("Latitude: %s\u00B0, Longitude: %s\u00B0", df.format(latitude), df.format(longitude) );
            tvLatlongLocation.setText(mCurrentLocStr);

            // Pins are redrawn only once a last known location exists and while mPositionMarker is
            // null.
            if (getLastLocation() != null){
                if (mPositionMarker == null) {
                    animateToDefaultLocation();
                }
            }
        }
    }
    /**
     * Sets only the shorter "Lat/Long" string in mCurrentLocStr; the TextView keeps the text that
     * getGPSTracker last set.
     */
    private void updateLocationTextView(Location myLoc) {
        DecimalFormat df = new DecimalFormat("#,###.0000000");
        mCurrentLocStr = String.format("Lat: %s\u00B0, Long: %s\u00B0", df.format(myLoc.getLatitude()), df.format(myLoc.getLongitude()));

    }



    public void animateToDefaultLocation() {
        // Remove the previously placed markers
        if (mak1 != null) {
            // mak1 is non-null once a pin has been added, so earlier pins are cleared and repeated
            // location updates do not stack duplicates.
            mMapView.clear();
        }
        if(pointsAddress.size() == 0){
            clearMap();
        }

        for(int i = 0; i<pointsAddress.size();i++){
            placeMarkerToday(pointsAddress.get(i).latitude,pointsAddress.get(i).longitude,"test",1);
        }

    }
    /**
     * The camera is re-fitted to all points before each pin, and only status 1 adds one; mak1 ends
     * up holding the last pin added.
     */
    private void placeMarkerToday(double latitude,double longitude,String address,int status) {
        zoomAllMarkers();
        if (status == 1) {
            LatLng latLng = new LatLng(latitude, longitude);

            markerOption1 = new MarkerOptions().position(latLng);
            markerOption1.position(latLng);
            markerOption1.title(address);

            markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinwatermelonstroke));
            mak1 = mMapView.addMarker(markerOption1);


        }


    }
    void clearMap(){
        if (mak1 != null) {
            mak1.remove();
            mMapView.clear();
        }
        // Clears every marker and shape from the map, whether or not a pin was placed.
        mMapView.clear();
    }
    private void zoomAllMarkers() {
        LatLngBounds.Builder bc = new LatLngBounds.Builder();
        for (LatLng item : listOfLatLng) {
                        bc.include(item);
                }
        // Fits all points with a 75 pixel margin; for example, two points give a box that spans
        // both, and the camera frames it with padding.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bc.build(), 75);
        mMapView.animateCamera(cu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from its manager; commitAllowingStateLoss avoids an exception when
        // the state is already saved.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commitAllowingStateLoss();
    }
}
