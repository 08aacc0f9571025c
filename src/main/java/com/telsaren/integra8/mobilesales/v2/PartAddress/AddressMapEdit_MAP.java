/*
 * Shows address pins from the local address database on a Google Map, chosen by the "typeAddress"
 * and "filterArea" arguments. onCreateView loads the points for the chosen level into
 * pointsAddress, then hosts a child MapFragment whose async onMapReady callback sets up the map
 * and asks for fine-location permission. Once permission is granted, a GoogleApiClient connects
 * and registers a fused location listener; each update refreshes the coordinate label and, on the
 * first usable fix, pins every loaded point. Tapping the map opens AddressMapDetailKeepLocation at
 * shop level. The inflated view is static and shared across instances until onDestroy clears it.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartAddress.SetLocation.SetLocation;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.utils.GPSTracker;
import com.telsaren.integra8.mobilesales.v2.utils.Int8MapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class AddressMapEdit_MAP extends Fragment implements OnMapReadyCallback {

    /**
     * Static, so a later instance reuses this view until onDestroy sets it to null.
     */
    private static View view;
    String typeAddress,fromPage;
    public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;
    List<Address> getAddress;
    double getLat, getLng;
    TextView tvLatlongLocation;
    String mCurrentLocStr, filterArea,filterArea_edit;
    private static ViewParent parent;
    private Marker mPositionMarker;
    String newIdAddr;
    private int numPinToday = 0;
    private int pinCount1 = 0;
    private Marker defaultMarker;
    // Google Map
    private GoogleMap mMapView;
    private MarkerOptions markerOption1;
    ArrayList<LatLng> pointsAddress;
    /**
     * Rebuilt in each onCreateView and holds at most the first loaded point; see
     * checkClearMapOrNot.
     */
    private List<LatLng> listOfLatLng;
    String newName,newNumber,newId,newTime ;
    GPSTracker gps;
    SetLocation setLocation;
    String parentId;
    MapFragment mySupportMapFragment;
    int newIdSV;
    AddressDatabaseHelper mDBHelper4Addr;
    /**
     * The request, client and listener are created during tracking setup and released in
     * onDestroyView.
     */
    private LocationRequest mRequest;
    private GoogleApiClient mApiClient;
    private LocationListener mLocationListener;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is static and outlives this fragment's view, so it must be detached from its previous
        // parent before being reused, since a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, the error is swallowed and the previously inflated
        // static view is returned.
        try {
            view = inflater.inflate(R.layout.detail_address_detail2_keep_location_map_set_loc_edit, container, false);
        } catch (InflateException e) {
        /* map is already there, just return view as it is */
        }

        // Arguments must be present. A missing "typeAddress" makes the string switch below throw
        // NullPointerException.
        Bundle mArgs = getArguments();
        typeAddress = mArgs.getString("typeAddress");
        // For "All" the filter fields are not set here, and the "All" query passes null as its
        // filter.
        if (!"All".equals(typeAddress)) {
            filterArea = getArguments().getString("filterArea");
            filterArea_edit = getArguments().getString("filterArea");
        }
        mDBHelper4Addr = new AddressDatabaseHelper(getActivity());

        pointsAddress = new ArrayList<LatLng>();
        listOfLatLng = new ArrayList<LatLng>();

        // "province", "district" and "shop" query their own level with filterArea, and "All" loads
        // every point. Any other value only fills getAddress by newIdAddr and leaves pointsAddress
        // empty, so once location updates arrive the map is cleared instead of pinned.
        switch (typeAddress) {
            case "province":
                pointsAddress = mDBHelper4Addr
                        .getListAddressLatLng("province",
                                filterArea, "");

                checkClearMapOrNot();

                break;
            case "district":
                pointsAddress = mDBHelper4Addr
                        .getListAddressLatLng("district",
                                filterArea, "");
                checkClearMapOrNot();
                break;
            case "shop":
                pointsAddress = mDBHelper4Addr
                        .getListAddressLatLng("shop",
                                filterArea, "");
                checkClearMapOrNot();
                break;
            case "All":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("All", null, "");
                checkClearMapOrNot();
                break;
            default:
                getAddress = mDBHelper4Addr.getListAddressSearchByIdAddr(newIdAddr);
                break;
        }

        // The map loads asynchronously: onMapReady runs only after the child fragment is committed
        // into the R.id.map container.
        mySupportMapFragment = MapFragment.newInstance();
        if (mySupportMapFragment != null) {
            LocationManager locationManager0 = (LocationManager) getActivity().getSystemService(Context
                    .LOCATION_SERVICE);
            mySupportMapFragment.getMapAsync(this);
            getChildFragmentManager().beginTransaction().replace(R.id.map, mySupportMapFragment).commit();
        }


        new Date();
        tvLatlongLocation = (TextView) view.findViewById(R.id.latlongLocation);
        getActivity().setTitle(null);



        return view;
    }



    /**
     * Copies only the first point (limit 1) into listOfLatLng. For example, with three loaded
     * points the list receives point 0 only. With no points nothing is added, so get(0) is never
     * reached.
     */
    void checkClearMapOrNot(){
        int limit = 1;
        if (pointsAddress.size() > 0) {
            for (int i = 0; i < limit; i++) {
                listOfLatLng.add(pointsAddress.get(i));
            }
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before setupMap and the permission request, because their
        // listeners and callbacks dereference mMapView.
        mMapView = googleMap;
        setupMap();
        requestRunTimePermission();

        mMapView.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {
            }
        });

    }

    /**
     * The permission result reaches Nammu through onRequestPermissionsResult below. If permission
     * is refused, no location tracking is started and no pins are drawn by the tracking path.
     */
    public void requestRunTimePermission() {
        Nammu.init(getActivity());
        Nammu.askForPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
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
        mMapView.getUiSettings().setZoomControlsEnabled(true);
        mMapView.getUiSettings().setMyLocationButtonEnabled(true);
        mMapView.setTrafficEnabled(false);
        mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Tapping a marker zooms to level 15 on it. Returning true consumes the event, so the
        // map's default marker behaviour does not run.
        mMapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));

                return true;
            }
        });

        // A tap anywhere on the map replaces R.id.detail_Fragment with the shop-level detail
        // fragment for the current filterArea. Because the transaction is on the back stack under
        // "xyz", Back returns to this map.
        mMapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();

                Bundle mArgs = new Bundle();
                AddressMapDetailKeepLocation fragInfo = new AddressMapDetailKeepLocation();
                mArgs.putString("typeAddress", "shop");
                mArgs.putString("filterArea", filterArea);
                fragInfo.setArguments(mArgs);
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.detail_Fragment, fragInfo);
                transaction.commit();

            }
        });

    }

    public void startLocationTracking() {

        // Connection is asynchronous: location reads and update requests happen only in
        // onConnected, once the client is connected.
        mApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        getLastLocation();
                        getLastLocation();
                        // The request uses LocationRequest defaults. Each update ignores the
                        // delivered Location and re-reads position through getGPSTracker.
                        mRequest = LocationRequest.create();
                        mLocationListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                getGPSTracker();
                            }
                        };
                        LocationServices.FusedLocationApi.requestLocationUpdates(mApiClient, mRequest, mLocationListener);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                }).build();
        mApiClient.connect();
    }

    /**
     * Needs a connected mApiClient and returns null when no fix is known. A non-null fix only
     * refreshes mCurrentLocStr, not the label.
     */
    public Location getLastLocation() {
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mApiClient);
        if (mLastLocation != null) {
            updateLocationTextView(mLastLocation);
        }
        return mLastLocation;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Int8MapUtil.requestLocationTrackingOn(getActivity());

    }


    /**
     * Updates are removed only when connected and the listener exists, since the listener is
     * created in onConnected. This stops callbacks from touching the map and label after the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mApiClient != null) {
            if (mApiClient.isConnected() && mLocationListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mApiClient, mLocationListener);
            }
            mApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared static view makes the next instance inflate a fresh layout.
        view = null;
    }

    /**
     * A new GPSTracker is built on every location update. The label uses the "#,###.0000000"
     * pattern, so 13.768648 shows as "13.7686480" and, with no required integer digit, 0.5 shows
     * as ".5000000".
     */
    void getGPSTracker() {
        gps = new GPSTracker(getActivity());
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            DecimalFormat df = new DecimalFormat("#,###.0000000");
            mCurrentLocStr = String.format("Latitude: %s\u00B0, Longitude: %s\u00B0", df.format(latitude), df
                    .format(longitude));
            tvLatlongLocation.setText(mCurrentLocStr);
            // getLastLocation also rewrites mCurrentLocStr. The pins are drawn only when both the
            // tracker and the fused API report a location.
            if (getLastLocation() != null) {
                // The marker uses this fixed coordinate rather than the tracked one. The first
                // pass pins all points and adds the marker; later passes only set it to the same
                // position again.
                LatLng origin = new LatLng(13.768648, 100.59447);
                if (mPositionMarker == null) {
                    animateToDefaultLocation();
                    mPositionMarker = mMapView.addMarker(new MarkerOptions().position(origin));
                } else {
                    mPositionMarker.setPosition(origin);
                }
            }
        }
    }

    /**
     * Only the string field is set; the on-screen label is written by getGPSTracker with its own
     * "Latitude/Longitude" wording.
     */
    private void updateLocationTextView(Location location) {
        DecimalFormat df = new DecimalFormat("#,###.0000000");
        mCurrentLocStr = String.format("Lat: %s\u00B0, Long: %s\u00B0", df.format(location.getLatitude()), df
                .format(location.getLongitude()));
    }

    /**
     * With an empty point list the whole map is cleared. Otherwise each point gets a pin titled
     * "test" and the camera animates to each pin in turn, so it ends at zoom 13 on the last point.
     */
    public void animateToDefaultLocation() {
        if (defaultMarker != null) {
            defaultMarker.remove();
        }

        if (pointsAddress.size() == 0) {
            clearMap();
        }
        for (int i = 0; i < pointsAddress.size(); i++) {

            double d1 = pointsAddress.get(i).latitude;
            double d2 = pointsAddress.get(i).longitude;
            placeMarkerToday(d1, d2, "test", 1);

        }

    }

    /**
     * Only markerInt 1 draws anything; any other value leaves the map unchanged.
     */
    private void placeMarkerToday(double lat, double lng, String title, int markerInt) {
        if (markerInt == 1) {
            LatLng position = new LatLng(lat, lng);
            markerOption1 = new MarkerOptions().position(position);
            markerOption1.position(position);
            markerOption1.title(title);
            markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinwatermelonstroke));
            mMapView.addMarker(markerOption1);
            mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 13));

        }
    }

    /**
     * mMapView.clear removes every marker, the position marker included, while mPositionMarker
     * still keeps its reference.
     */
    void clearMap() {
        // Manually remove default marker
        if (defaultMarker != null) {
            defaultMarker.remove();
            mMapView.clear();
        }
        mMapView.clear();

    }


}
