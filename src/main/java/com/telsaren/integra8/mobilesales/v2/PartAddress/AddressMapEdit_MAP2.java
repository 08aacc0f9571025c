/*
 * Shows a map for picking or editing an address position and keeps the chosen point in shared
 * preferences. onCreateView loads address points from the database according to the "typeAddress"
 * argument, appends any saved edit position, and hosts a child MapFragment. Once the map is ready,
 * callGoogleMap configures it and asks for fine location permission. After permission is granted,
 * a GoogleApiClient streams fused location updates that add or move a position marker. Every
 * camera move writes the map centre back to preferences and into getLat/getLng. mMapView is set
 * only in callGoogleMap, so every map call happens after the map is ready.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.utils.GPSTracker;
import com.telsaren.integra8.mobilesales.v2.utils.Int8MapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class AddressMapEdit_MAP2 extends Fragment {
    String TAG = AddressMapEdit_MAP2.class.getSimpleName();
    private List<LatLng> listOfLatLng;
    /**
     * Points from the database for the current filter, plus the saved edit position and, when
     * otherwise empty, the first device fix; animateToDefaultLocation walks this list.
     */
    ArrayList<LatLng> pointsAddress;
    List<Address> getAddress;
    private Marker mak1;


    private GoogleMap mMapView;
    /**
     * Device position marker; null means the first fix has not been drawn yet, and it is reset in
     * onDestroyView so a new view gets a fresh marker.
     */
    private Marker mPositionMarker;
    private LocationRequest mRequest;

    /**
     * Fallback centre: seeded from the saved position, overwritten by every camera move and by the
     * first fix when pointsAddress is empty.
     */
    double getLat, getLng;

    TextView tvLatlongLocation;
    String mCurrentLocStr;
    private GoogleApiClient mApiClient;
    private LocationListener mLocationListener;
    MapFragment mySupportMapFragment;
    private MarkerOptions markerOption1;
    private TextView tvPosition;

    /**
     * Both come from the same "filterArea" argument and stay null when typeAddress is "All".
     */
    String filterArea,filterArea_edit;


    private LinearLayout lntracking;

    GPSTracker gps;

    AddressDatabaseHelper mDBHelper4Addr;
    /**
     * Static; cleared in onDestroyView so the inflated layout does not outlive this fragment's
     * view.
     */
    private static View view;
     String newIdAddr;

    String typeAddress;

    SharedPrefMapAddress shrPrfMapAddress;

    private ImageView imgpin;
    public static final String myprefMapAddress = "myprefMapAddress" ;
    SharedPreferences sharedprefMapAddress;

    private ImageView centerpin;

    /**
     * Location updates are removed only while the client is still connected, so they are removed
     * before disconnect; nulling view forces the next onCreateView to inflate again.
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
        mPositionMarker = null;
        view = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to another container, so a retained view
        // is detached first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, the view field keeps its current value.
        try {
            view = inflater.inflate(R.layout.detail_address_detail2_keep_location_map_set_loc_edit, container, false);

        } catch (InflateException e) {
            /* map is already there, just return view as it is */
        }

        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, getActivity().MODE_PRIVATE);

        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());

        centerpin = (ImageView)view.findViewById(R.id.centerpin);
        centerpin.setVisibility(View.GONE);



        // Handled values are "All", "province", "district", "shop", "notZoom" and "Zoom";
        // "notZoom" and "Zoom" query the "shop" filter exactly like "shop", and any other value
        // goes to the default branch.
        typeAddress = getArguments().getString("typeAddress");

        if(typeAddress!=null){
            if(!typeAddress.equals("All")) {
                filterArea = getArguments().getString("filterArea");
                filterArea_edit = getArguments().getString("filterArea");
            }
        }


        mDBHelper4Addr = new AddressDatabaseHelper(getActivity());

        pointsAddress = new ArrayList<LatLng>();
        listOfLatLng = new ArrayList<LatLng>();



        // Each filtered case replaces pointsAddress with the query result and then copies its
        // first point into listOfLatLng.
        switch (typeAddress){
            case "All":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("All",null,"");

                checkClearMapOrNot();

                break;
            case "province":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("province",filterArea,"");

                checkClearMapOrNot();


                break;
            case "district":
                pointsAddress  = mDBHelper4Addr.getListAddressLatLng("district",filterArea,"");

                checkClearMapOrNot();

                break;
            case "shop":
                pointsAddress  = mDBHelper4Addr.getListAddressLatLng("shop",filterArea,"");

                checkClearMapOrNot();
                break;

            case "notZoom":
                pointsAddress  = mDBHelper4Addr.getListAddressLatLng("shop",filterArea,"");

                checkClearMapOrNot();
                break;

            case "Zoom":
                pointsAddress  = mDBHelper4Addr.getListAddressLatLng("shop",filterArea,"");
                checkClearMapOrNot();
                break;
            default:
                // Here pointsAddress stays the empty list created above, so only the saved
                // position or a later device fix can fill it.
                getAddress = mDBHelper4Addr.getListAddressSearchByIdAddr(newIdAddr);

                break;

        }





        // The map loads asynchronously, and mMapView stays null until onMapReady hands it to
        // callGoogleMap.
        MapFragment fragment = MapFragment.newInstance();
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mGoogleMap) {
                callGoogleMap(mGoogleMap);
            }
        });


        // Attach fragment
        getChildFragmentManager().beginTransaction().replace(R.id.map, fragment).commit();


        tvLatlongLocation = (TextView) view.findViewById(R.id.latlongLocation);
        tvPosition = (TextView) view.findViewById(R.id.position);
        getActivity().setTitle(null);


        // Any non-null "editMode" value hides the tracking bar and shows imgpin; the value itself
        // is not checked.
        String editMode  = getArguments().getString("editMode");
        if(editMode!=null){
            lntracking = (LinearLayout)view.findViewById(R.id.lntracking);
            lntracking.setVisibility(View.GONE);

            imgpin = (ImageView)view.findViewById(R.id.imgpin);
            imgpin.setVisibility(View.VISIBLE);
        }



        // A saved latitude of exactly 0 counts as no saved position. Example: saved 13.75, 100.5
        // is appended to pointsAddress and seeds getLat/getLng, so the first fix centres on it
        // rather than on the device.
        if(shrPrfMapAddress.getLat() !=0.00) {

            LatLng locationEdit = convertToLatLng(shrPrfMapAddress.getLat(),shrPrfMapAddress.getLng());
            pointsAddress.add(locationEdit);

            getLat = locationEdit.latitude;
            getLng = locationEdit.longitude;
        }





        // Inflate the layout for this fragment
        return view;
    }

    /**
     * Copies at most one point, index 0; an empty pointsAddress leaves listOfLatLng empty.
     */
    void checkClearMapOrNot(){
        if(pointsAddress.size()>0){

            for(int i=0;i<1;i++) { // only the first point is taken

                listOfLatLng.add(pointsAddress.get(i));
            }
        }
    }

    public LatLng convertToLatLng(double lat,double lng){
        LatLng newLatLng = new LatLng(lat, lng);

        return newLatLng;
    }

    /**
     * setupMap runs before the permission request because the grant callback and later location
     * updates use mMapView.
     */
    void callGoogleMap(GoogleMap g){
        mMapView =g;


        setupMap();
        requestRunTimePermission();


        mMapView.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                DecimalFormat df = new DecimalFormat("0.0000#");
                double currentLat = cameraPosition.target.latitude;
                double currentLng = cameraPosition.target.longitude;

                // The saved edit position follows the camera centre, which is where centerpin
                // sits, so whatever the user pans to becomes the edited location.
                shrPrfMapAddress.setLatEDIT(currentLat);
                shrPrfMapAddress.setLngEDIT(currentLng);


                getLat = cameraPosition.target.latitude;
                getLng = cameraPosition.target.longitude;

            }
        });

    }

    public void setupMap(){

        // A substring test, so any typeAddress containing "ZoomBTN" enables the centre pin and the
        // zoom and my-location buttons. Such a value falls to the default branch in onCreateView.
        if(typeAddress.contains("ZoomBTN")){
            centerpin.setVisibility(View.VISIBLE);

            mMapView.getUiSettings().setZoomControlsEnabled(true); //zoom button
            mMapView.getUiSettings().setMyLocationButtonEnabled(true);//gps



        }else {

            centerpin.setVisibility(View.GONE);


            mMapView.getUiSettings().setZoomControlsEnabled(false); //zoom button
            mMapView.getUiSettings().setMyLocationButtonEnabled(false);//gps

        }


        mMapView.setTrafficEnabled(false);
        mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Returning true consumes the click, so the default marker behaviour is skipped and only
        // the zoom-15 animation runs.
        mMapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
                return true;
            }
        });

    }


    public void requestRunTimePermission(){
        // Nammu must be initialised before asking; onRequestPermissionsResult forwards the result
        // so one of the callbacks below fires.
        Nammu.init(getActivity());
        String permissionToRequest = "android.permission.ACCESS_FINE_LOCATION";

            Nammu.askForPermission(getActivity(), permissionToRequest, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    // The my-location layer and the API client are created only after the
                    // permission is granted; a refusal leaves the map without device tracking.
                    mMapView.setMyLocationEnabled(true);
                    mApiClient = new GoogleApiClient.Builder(getActivity())
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {

                                    // Shows the last known fix first, then subscribes with default
                                    // LocationRequest settings; mLocationListener is assigned
                                    // here, which onDestroyView relies on.
                                    getLastLocation();

                                    mRequest = LocationRequest.create();
                                    mLocationListener = new LocationListener() {
                                                @Override
                                                public void onLocationChanged(Location location) {
                                                    // The delivered Location is not used; each update
                                                    // re-reads positions through GPSTracker and the
                                                    // fused last location.
                                                    getGPSTracker();
                                                }
                                            };
                                    LocationServices.FusedLocationApi
                                            .requestLocationUpdates(mApiClient, mRequest, mLocationListener);
                                }

                                @Override
                                public void onConnectionSuspended(int i) {

                                }
                            })
                            .build();
                    mApiClient.connect();

                }

                @Override
                public void permissionRefused() {
                }

            });
    }

    /**
     * Returns null when no fix is known yet; the text is updated only for a non-null fix.
     */
    public android.location.Location getLastLocation() {
        android.location.Location location = LocationServices.FusedLocationApi.getLastLocation(mApiClient);
        if(location!=null){
            updateLocationTextView(location);

        }

        return location;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needed so Nammu can route the system permission result to the PermissionCallback given
        // in requestRunTimePermission.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Int8MapUtil.requestLocationTrackingOn(getActivity());
    }


    /**
     * The text shows the GPSTracker coordinates, while the marker and the saved current position
     * use the fused last location, so the two can differ. Only the first fix clears and animates
     * the map; later fixes only move mPositionMarker.
     */
    void getGPSTracker(){
        gps = new GPSTracker(getActivity());

        if(gps.canGetLocation()){
            DecimalFormat df = new DecimalFormat("#,###.0000000");

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();



            mCurrentLocStr = String.format("Latitude: %s°, Longitude: %s°",df.format(latitude),df.format(longitude));
            tvLatlongLocation.setText(mCurrentLocStr);

            Location location = getLastLocation();

            if (location!=null) {
                LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());

                shrPrfMapAddress.setCurrentLat(latLng.latitude);
                shrPrfMapAddress.setCurrentLng(latLng.longitude);


                if(mPositionMarker==null) {

                    // Example: with no database points and no saved position, the device position
                    // becomes the only point, so animateToDefaultLocation zooms to it.
                    if(pointsAddress.size()==0) {
                        LatLng locationToday = convertToLatLng(latitude,longitude);
                        pointsAddress.add(locationToday);

                        getLat = latLng.latitude;
                        getLng = latLng.longitude;
                    }

                    // Must run before addMarker, because clearMap inside it removes every marker
                    // on the map.
                    animateToDefaultLocation(); // clear marker past
                    mPositionMarker = mMapView.addMarker(new MarkerOptions().position(latLng));

                }else{

                    mPositionMarker.setPosition(latLng);
                }
            }
        }
    }


    /**
     * Updates only mCurrentLocStr; the visible TextView is set in getGPSTracker.
     */
    private void updateLocationTextView(Location location) {
        DecimalFormat df = new DecimalFormat("#,###.0000000");
        /* สำหรับแสดง ตำแหน่ง */
        mCurrentLocStr = String.format("Lat: %s°, Long: %s°",df.format(location.getLatitude()),df.format(location.getLongitude()));

    }



    /**
     * An empty list clears the map. Otherwise a point with both coordinates above zero is targeted
     * directly, while any other point falls back to getLat/getLng unless typeAddress is "notZoom".
     * Each call animates the camera, so the last point decides the final view. Example: (-6.2,
     * 106.8) has a negative latitude and takes the fallback.
     */
    public void animateToDefaultLocation(){
        if(mak1!=null){
            this.mak1.remove();
        }

        if(pointsAddress.size()==0)
        {

            clearMap();

        }

        for (int i = 0; i < pointsAddress.size(); i++) {

            if((pointsAddress.get(i).latitude > 0) && (pointsAddress.get(i).longitude > 0                  )){


                centerpin.setVisibility(View.VISIBLE);
                placeMarkerToday(pointsAddress.get(i).latitude,pointsAddress.get(i).longitude,"test",1);

                if(pointsAddress.get(i).latitude >0.0){

                    if(pointsAddress.get(i).longitude >0.0){

                    }
                }

            }else{

                if(!typeAddress.equals("notZoom")){

                    centerpin.setVisibility(View.VISIBLE);

                    placeMarkerToday(getLat,getLng,"test",1);
                }

            }




        }
    }//end function animateToDefaultLocation

    /**
     * Only chooseCase 1 does anything: it stores green-pin options in markerOption1 and animates
     * the camera to the point at zoom 15.
     */
    private void placeMarkerToday(double getLat,double getLng,String title,int chooseCase) {

        switch (chooseCase){
            case 1 :
            {
                LatLng locationToday = new LatLng(getLat,getLng);

                markerOption1 = new MarkerOptions().position(locationToday);

                markerOption1.title(null);
                markerOption1.position(locationToday);
                markerOption1.title(title);
                markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinheavygreen2));
                mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(locationToday, 15));



                // With no edit latitude saved yet (exactly 0), the camera is animated a second
                // time to the same target.
                if(shrPrfMapAddress.getLatEDIT()==0.00) {

                    // address not data
                    mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(locationToday, 15));
                }




            }
            break;

            default:
                break;

        }


    }


    /**
     * mMapView.clear removes every marker, including mPositionMarker's map object, which is why
     * getGPSTracker clears before adding its marker.
     */
    void clearMap(){

        if(mak1!=null){
            this.mak1.remove();
            mMapView.clear();
        }

        mMapView.clear();
    }





}
