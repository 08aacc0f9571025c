/*
 * Shows a map of stored address points for an area chosen by the fragment arguments, and lets the
 * user pan the map to pick a location for editing. onCreateView loads the points from
 * AddressDatabaseHelper, adds any saved preference location, and attaches a child MapFragment
 * whose ready callback sets up the map, asks for the fine-location permission and installs a
 * camera listener. Each camera move stores the target in SharedPrefMapAddress and runs
 * retrieveAndAddCities on a background thread; that method calls the geocoding web service, and
 * retrievedData writes the first result back into the preferences before the position label is
 * refreshed from them. Once permission is granted, fused location updates drive getGPSTracker,
 * which draws the address pins and the device marker.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.telsaren.integra8.mobilesales.v2.PartAddress.SetLocation.SetLocation;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.utils.GPSTracker;
import com.telsaren.integra8.mobilesales.v2.utils.Int8MapUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class AddressMapEdit_MAP2_backup extends Fragment implements OnMapReadyCallback {
    private static View view;
    /**
     * filterArea and filterArea_edit are both read from the same "filterArea" argument;
     * address_components holds the formatted address of the last geocode result that was parsed.
     */
    String fromPage,parentId,newId,newName,newNumber,address_components,mCurrentLocStr,newIdAddr,filterArea,filterArea_edit;
    String newTime;
    String typeAddress;
    int newIdSV;
    String TAG = AddressMapEdit_MAP2_backup.class.getSimpleName();
    private TextView tvPosition;
    TextView tvLatlongLocation;
    AddressDatabaseHelper mDBHelper4Addr;
    private MarkerOptions markerOption1;
    private Marker mPositionMarker;
    private Marker mak1;
    ArrayList<LatLng> pointsAddress;
    private int numPinToday = 0;
    private int pinCount1 = 0;
    private GoogleMap mMapView;
    MapFragment mySupportMapFragment;
    SetLocation setLocation;
    public static final String myprefMapAddress = "myprefMapAddress";
    SharedPreferences sharedprefMapAddress ;
    SharedPrefMapAddress shrPrfMapAddress;
    private List<LatLng> listOfLatLng;
    private static ViewParent parent;
    List<Address> getAddress;
    GPSTracker gps;
    /**
     * Last camera or device coordinates. The geocode threads in onCreateView, onMapReady and
     * getGPSTracker read these fields when they run, so they see whatever value is current at that
     * moment.
     */
    double getLat,getLng;
    private GoogleApiClient mApiClient;
    public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;
    private LinearLayout lntracking;
    private ImageView imgpin;
    private LocationRequest mRequest;
    private LocationListener mLocationListener;
    /**
     * Held around the web call in callGoogleMap, so at most one of its geocode threads calls the
     * service and writes the address preferences at any one time.
     */
    private final Object geocodeLock = new Object();
    /**
     * Incremented once per camera move in callGoogleMap; the value taken at that moment tags the
     * thread started for the move.
     */
    private final AtomicInteger geocodeSeq = new AtomicInteger();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view lives in a static field until onDestroy clears it. A view can have only
        // one parent, so it is detached from its old container before it is inflated or returned
        // again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws, view keeps what the static field held, which is the earlier root
        // already detached above, or null on a first call.
        try {
            view = inflater.inflate(R.layout.detail_address_detail2_keep_location_map_set_loc_edit, container, false);
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
        }

        // The address preferences are opened in private mode and wrapped by SharedPrefMapAddress,
        // which the geocoding code writes and the position label reads.
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress,getActivity());

        // typeAddress must be present, because a switch on a null String throws
        // NullPointerException.
        typeAddress = getArguments().getString("typeAddress");
        if(typeAddress !="All") {
            filterArea = getArguments().getString("filterArea");
            filterArea_edit = getArguments().getString("filterArea");
        }

        mDBHelper4Addr = new AddressDatabaseHelper(getActivity());
        pointsAddress = new ArrayList<>();
        listOfLatLng = new ArrayList<>();

        // Each area type fills pointsAddress with the stored coordinates that match filterArea,
        // and "All" passes a null filter. Any other value leaves pointsAddress empty and looks up
        // getAddress by newIdAddr instead.
        switch (typeAddress) {
            case "All":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("All",null,"");
                checkClearMapOrNot();
                break;
            case "province":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("province",filterArea ,"");
                checkClearMapOrNot();
                break;
            case "district":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("district",filterArea ,"");
                checkClearMapOrNot();
                break;
            case "shop":
                pointsAddress = mDBHelper4Addr.getListAddressLatLng("shop",filterArea,"");
                checkClearMapOrNot();
                break;
            default:
                getAddress = mDBHelper4Addr.getListAddressSearchByIdAddr(newIdAddr);
        }

        // This local instance shadows the mySupportMapFragment field, which stays unset. The map
        // arrives asynchronously in callGoogleMap, not in this class's own onMapReady.
        MapFragment mySupportMapFragment = MapFragment.newInstance();
        mySupportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                callGoogleMap(googleMap);
            }
        });
        // Added through the child fragment manager, so the map fragment is tied to this fragment;
        // each call to onCreateView replaces the previous one in R.id.map.
        getChildFragmentManager().beginTransaction().replace(R.id.map, mySupportMapFragment).commit();

        Date d = new Date();

        tvPosition = (TextView) view.findViewById(R.id.position);

        // Any non-null editMode argument shows the tracking bar and the pin image.
        if(getArguments().getString("editMode") !=null) {
            lntracking = (LinearLayout) view.findViewById(R.id.lntracking);
            lntracking.setVisibility(View.VISIBLE);
            imgpin = (ImageView) view.findViewById(R.id.imgpin);
            imgpin.setVisibility(View.VISIBLE);

            int sizeListLatlng = pointsAddress.size();
        }

        // A saved latitude of exactly 0 counts as no saved location. Otherwise the saved point is
        // appended to pointsAddress and geocoded in the background so the address preferences
        // match it; a network failure ends that thread without any message.
        if(shrPrfMapAddress.getLat()!= 0){

            LatLng latlang = convertToLatLng(shrPrfMapAddress.getLat(),shrPrfMapAddress.getLng());
            pointsAddress.add(latlang);

            getLat = latlang.latitude;
            getLng = latlang.longitude;

            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {

                            try {
                                retrieveAndAddCities(getLat,getLng);
                            } catch (IOException e) {
                                return;
                            }
                        }
                    }

            ).start();

        }

        tvLatlongLocation = (TextView) view.findViewById(R.id.latlongLocation);

        getActivity().setTitle(null);

        return view;

    }

    /**
     * Copies only the first point (index 0) into listOfLatLng, and nothing when the list is empty;
     * with 3 points, listOfLatLng receives point 0 alone.
     */
    void checkClearMapOrNot(){
        if(pointsAddress.size()>0){
            for (int i =0; i<1; i++)
                listOfLatLng.add(pointsAddress.get(i));
        }
    }

    public LatLng convertToLatLng(double lat,double lng){
        LatLng latlng = new LatLng(lat,lng);
        return  latlng;
    }

    /**
     * Stores the map first, because setupMap and the permission callback both use mMapView.
     */
    void callGoogleMap(GoogleMap googleMap){
        mMapView = googleMap;
        setupMap();
        requestRunTimePermission();

        // Every camera move saves the target to the EDIT preferences at once and then starts one
        // thread and one geocode request. Each thread geocodes its own move's target, and a
        // request whose move has been superseded is skipped.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                DecimalFormat df = new DecimalFormat("0.0000#");

                // Saved before any geocoding, so the EDIT coordinates follow the camera even when
                // the lookup fails or is skipped.
                shrPrfMapAddress.setLatEDIT(cameraPosition.target.latitude);
                shrPrfMapAddress.setLngEDIT(cameraPosition.target.longitude);

                getLat = cameraPosition.target.latitude;
                getLng = cameraPosition.target.longitude;
                // Copied into finals so this thread geocodes the coordinates of its own move, even
                // if getLat and getLng change before it runs.
                final double reqLat = getLat;
                final double reqLng = getLng;
                final int reqSeq = geocodeSeq.incrementAndGet();
                new Thread(
                        new Runnable() {
                            // Created while the Runnable is built inside the camera callback, so
                            // it binds to the looper of that thread, and the posted label update
                            // runs there.
                            Handler handler = new Handler();
                            @Override
                            public void run() {

                                synchronized (geocodeLock) {
                                    // Example: moves tagged 5, 6 and 7 arrive quickly. If 6 waits
                                    // on the lock while 5 is geocoding, and 7 has already
                                    // incremented the counter, then 6 sees 7 != 6 and returns
                                    // without sending a request.
                                    if (reqSeq != geocodeSeq.get()) {
                                        return;
                                    }
                                    try {
                                        // A thread that passes the check holds the lock for the
                                        // whole HTTP call, so lookups run one after another and
                                        // their preference writes cannot interleave.
                                        retrieveAndAddCities(reqLat,reqLng);
                                    } catch (IOException e) {
                                        return;
                                    }
                                }

                                // Posted only after a successful lookup. When the thread was
                                // skipped or hit an IOException, the label keeps its previous
                                // text.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvPosition.setText(shrPrfMapAddress.getAddrComponents());
                                    }
                                });


                            }
                        }
                ).start();

            }
        });
    }

    //=============Map====================================================================
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map requested in onCreateView is routed to callGoogleMap, so this runs only when
        // this fragment itself is passed to getMapAsync. Unlike callGoogleMap, its thread reads
        // getLat and getLng when it runs and has no sequence check or lock.
        mMapView = googleMap;
        setupMap();
        requestRunTimePermission();

        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                DecimalFormat df = new DecimalFormat("0.0000#");


                shrPrfMapAddress.setLatEDIT(cameraPosition.target.latitude);
                shrPrfMapAddress.setLngEDIT(cameraPosition.target.longitude);

                getLat = cameraPosition.target.latitude;
                getLng = cameraPosition.target.longitude;
                new Thread(
                        new Runnable() {
                            Handler handler = new Handler();
                            @Override
                            public void run() {

                                try {
                                    retrieveAndAddCities(getLat,getLng);
                                } catch (IOException e) {
                                    return;
                                }

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvPosition.setText(shrPrfMapAddress.getAddrComponents());
                                    }
                                });


                            }
                        }
                ).start();

            }
        });

    }

    /**
     * Requires mMapView to be set, so it is called only after a map has been delivered.
     */
    public void setupMap() {
        mMapView.getUiSettings().setZoomControlsEnabled(true);
        mMapView.getUiSettings().setMyLocationButtonEnabled(true);
        mMapView.setTrafficEnabled(false);
        mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // listener on marker
        mMapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning true consumes the click, so the default info window and camera move do
                // not run; the camera zooms to level 15 on the marker instead.
                mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
                return true;
            }
        });


        // Tapping the map opens the shop map for the current area
        mMapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The tapped point is ignored. A new AddressMapDetailKeepLocation with type "shop"
                // and the current filterArea replaces the master_Fragment container, and Back
                // returns here through the back stack.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                Fragment fragment = new AddressMapDetailKeepLocation();
                args.putString("typeAddress","shop");
                args.putString("filterArea",filterArea);
                fragment.setArguments(args);

                ft.addToBackStack("xyz");
                ft.replace(R.id.master_Fragment, fragment);
                ft.commit();

            }
        });
    }

    //=============End Map===================================================================

    public void requestRunTimePermission() {
        // Nammu is initialised before asking. onRequestPermissionsResult forwards the system
        // result to Nammu, which then calls one of these callbacks. On refusal the location layer
        // stays off and tracking never starts.
        Nammu.init(getActivity());
        Nammu.askForPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                // Enabling the my-location layer needs the location permission, so it happens only
                // here, together with starting tracking.
                mMapView.setMyLocationEnabled(true);
                startLocationTracking();

            }

            @Override
            public void permissionRefused() {
            }
        });
    }

    public void startLocationTracking() {
       // The callbacks below fire only after connect() at the end of this method succeeds.
       mApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                       // Each call reads the fused provider's last fix and refreshes
                       // mCurrentLocStr; the returned values are not used here.
                       getLastLocation();
                        getLastLocation();
                        // A request with default settings. The delivered Location is not used;
                        // each update reads a fresh fix through getGPSTracker.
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

    public Location getLastLocation() {

            // Requires mApiClient to be connected. When no fix is known this returns null and
            // mCurrentLocStr is left as it was.
            Location mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mApiClient);
            if (mLastLocation != null) {
                updateLocationTextView(mLastLocation);
            }

            return mLastLocation;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation.
        Int8MapUtil.requestLocationTrackingOn(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Updates are removed only while the client is connected and the listener exists.
        // Resetting mPositionMarker makes the next getGPSTracker add a new marker instead of
        // moving one that belongs to an earlier map.
        if (mApiClient != null) {
            if (mApiClient.isConnected() && mLocationListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mApiClient, mLocationListener);
            }
            mApiClient.disconnect();
        }
        mPositionMarker = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static root lets the next onCreateView inflate a fresh layout.
        view = null;
    }


    void getGPSTracker() {
        // A new GPSTracker is built for every location update.
        gps = new GPSTracker(getActivity());

        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // Seven fixed decimals with an optional integer part, e.g. 13.7563 becomes
            // "13.7563000" and 0.5 becomes ".5000000".
            DecimalFormat df = new DecimalFormat("#,###.0000000");
            mCurrentLocStr = String.format("Latitude: %s\u00b0, Longitude: %s\u00b0",
                    df.format(latitude),
                    df.format(longitude));

            tvLatlongLocation.setText(mCurrentLocStr);

            // The marker step runs only when the fused provider also has a last location, and the
            // marker is still placed at the GPSTracker coordinates.
            if(getLastLocation()!=null){
                LatLng nowdefaultLatLng = new LatLng(latitude,longitude);
                // On the first fix, if no stored or saved points exist, the device position
                // becomes the only address point and is geocoded in the background. Pins are then
                // drawn and the device marker added; later fixes only move that marker.
                if (mPositionMarker == null) {
                    if (pointsAddress.size()==  0) {
                        LatLng latlng1 = convertToLatLng(latitude,longitude);
                        pointsAddress.add(latlng1);
                        getLat = latlng1.latitude;
                        getLng = latlng1.longitude;
                        new Thread(
                                new Runnable() {
                                    Handler handler = new Handler();

                                    @Override
                                    public void run() {

                                        try {
                                            retrieveAndAddCities(getLat, getLng);
                                        } catch (IOException e) {
                                            return;
                                        }
                                    }
                                }
                        ).start();
                    }

                    animateToDefaultLocation();
                    mPositionMarker = mMapView.addMarker(new MarkerOptions().position(nowdefaultLatLng));

                } else {
                    mPositionMarker.setPosition(nowdefaultLatLng);
                }
            }

        }


    }

    private void updateLocationTextView(Location location) {
        DecimalFormat df = new DecimalFormat("#,###.0000000");
        mCurrentLocStr = String.format("Lat: %s\u00b0, Long: %s\u00b0",
                df.format(location.getLatitude()),
                df.format(location.getLongitude()));
    }

    public void animateToDefaultLocation() {
        // Removes only the latest green pin held in mak1; pins added earlier by the loop stay on
        // the map.
        if (mak1 != null) {
            mak1.remove();
        }

        // With no points, the whole map is cleared and no pin is drawn.
        if(pointsAddress.size() ==  0){
            clearMap();
        }

        // Each point gets a green pin and a camera animation, so the camera ends on the last point
        // of the list.
        for (int k = 0; k < pointsAddress.size(); k++) {
            placeMarkerToday(pointsAddress.get(k).latitude, pointsAddress.get(k).longitude, "test", 1);
        }

    }

    private void placeMarkerToday(double lat, double lon, String title, int index) {
        // Only index 1 draws anything. The camera animates to zoom 13 on the point, and when the
        // saved EDIT latitude is 0 the same animation is issued a second time.
        if (index == 1) {
            LatLng currentLocation = new LatLng(lat, lon);

            markerOption1 = new MarkerOptions().position(currentLocation);
            markerOption1.position(currentLocation);
            markerOption1.title(title);
            markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinheavygreen2));
            mak1 = mMapView.addMarker(markerOption1);

            mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
            if(shrPrfMapAddress.getLatEDIT()==0)
                mMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
        }
    }

    void clearMap(){
        if(mak1!=null) {
            mak1.remove();
            // clear() removes every marker and shape from the map, whether or not mak1 was set.
            mMapView.clear();
        }
        mMapView.clear();
    }

    protected void retrieveAndAddCities(double lat,double lng) throws IOException {
        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();
        // The coordinates appear as Java prints doubles, e.g. 13.75 and 100.5 give
        // latlng=13.75,100.5, and the results are requested in Thai. The call does blocking
        // network I/O, so this class calls it only from background threads.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?&latlng="+String.valueOf(lat)+","+String.valueOf(lng)+"&language=th-TH";
        try {
            // Connect to the web service
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            // The response is read with the default charset in chunks of up to 1024 characters
            // until read returns -1.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Read the JSON data into the StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }

            retrievedData(json.toString());

        } catch (IOException e) {
            // An I/O failure is rethrown wrapped. A JSON failure is only printed and leaves the
            // stored suggestion unchanged.
            throw new IOException("Error connecting to service", e);
        } catch (JSONException exception){
            exception.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs after success, after an I/O failure and after a parse failure alike.
                conn.disconnect();
            }
        }
    }

    void retrievedData(String jsonAddress) throws JSONException {
        String getSubDistrict="",getDistrict="",getProvince="",getCountry="",getzipcode="";
        String longName="";

        // Only the first result is used; an empty results array makes getJSONObject(0) throw
        // JSONException. Parts that are not found stay as empty strings.
        JSONObject jsonObjAddress = new JSONObject(jsonAddress);
        JSONArray jsonResults = jsonObjAddress.getJSONArray("results");
        JSONObject jsonFirstAddress = jsonResults.getJSONObject(0);


        address_components = jsonFirstAddress.getString("formatted_address");
        JSONArray address_componentsA = jsonFirstAddress.getJSONArray("address_components");
        for(int i=0; i < address_componentsA.length(); i++){
            JSONObject jsonObjAddComps = address_componentsA.getJSONObject(i);

            JSONArray types = jsonObjAddComps.getJSONArray("types");
            longName = jsonObjAddComps.getString("long_name").toString();
            // A long name containing one of the first pair of words goes to getSubDistrict, and
            // the second pair to getDistrict. The text after the last space is kept, so "A B"
            // gives "B". With no space, lastIndexOf gives -1 and the whole name is kept.
            if(longName.contains("แขวง") || longName.contains("ตำบล")){
                getSubDistrict = longName.substring(longName.lastIndexOf(" ") + 1).trim();
            }else if(longName.contains("เขต") || longName.contains("อำเภอ")){
                getDistrict = longName.substring(longName.lastIndexOf(" ") + 1).trim();
            }

            // Province, country and postal code are matched on the first type of each component
            // only, e.g. a component whose types start with "postal_code" sets getzipcode. A
            // component can also have set a district field above.
            String type = types.get(0).toString();
            if(type.contains("administrative_area_level_1")) {
                getProvince = jsonObjAddComps.getString("long_name").toString();
            }else if(type.contains("country")){
                getCountry= jsonObjAddComps.getString("long_name").toString();
            }else if (type.contains("postal_code")){
                getzipcode=  jsonObjAddComps.getString("long_name").toString();
            }
        }

        // All six values are written together at the end, so a failure partway through the parse
        // leaves the stored suggestion untouched.
        shrPrfMapAddress.setAddressSuggestion(getSubDistrict,getDistrict,getProvince,getCountry,getzipcode,address_components);
    }
    //=====================

    void updateTextView(){
        // Sets view text, so it must run on the UI thread.
        tvPosition.setText(shrPrfMapAddress.getAddrComponents());
    }


}
