package com.telsaren.integra8.mobilesales.v2.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All state is static and shared. setInit fills the point lists and Int8MapUtil(...) stores the
 * context and map. The map methods need both to have run first.
 */
public class Int8MapUtil {
    public static final String LOG_TAG = "telsaren";

    static ArrayList<LatLng> pointsAddress;
    static List<Address> getAddress;
    static Context mContext;
    static Marker marker;
    static List<Marker> placedMarkers = new ArrayList<>();
    static GoogleMap mMapView;
    static List<LatLng> listOfLatLng;
    static MarkerOptions markerOption1;
    static GPSTracker gps;
    /**
     * Mean Earth radius in meters, used only by the area calculation.
     */
    private static final double EARTH_RADIUS = 6371000;  // meters


    /**
     * Each named mode replaces pointsAddress and copies it into a fresh listOfLatLng. The default
     * branch only fills getAddress, leaves pointsAddress as it was, and leaves listOfLatLng empty.
     * A null ShopVisit throws NullPointerException.
     */
    public static void setInit(AddressDatabaseHelper mAddressDatabaseHelper, String ShopVisit, String p_pro_id, String p_dist_id, String id_addr) {

        listOfLatLng = new ArrayList<>();
        switch (ShopVisit) {
            case "All":
                pointsAddress = mAddressDatabaseHelper.getListAddressLatLng("All", null, "");
                checkClearMapOrNot();

                break;
            case "province":
                pointsAddress = mAddressDatabaseHelper.getListAddressLatLng("province", p_pro_id, "");
                checkClearMapOrNot();

                break;
            case "district":
                pointsAddress = mAddressDatabaseHelper.getListAddressLatLng("district", p_pro_id, "");
                checkClearMapOrNot();

                break;
            case "shop":
                pointsAddress = mAddressDatabaseHelper.getListAddressLatLng("shop", p_pro_id, "");
                checkClearMapOrNot();

                break;
            case "specProvince":
                pointsAddress = mAddressDatabaseHelper.getListAddressLatLng("specProvince", p_pro_id, "");
                checkClearMapOrNot();

                break;
            case "specDistrict":
                // Only the specDistrict and specShop modes pass p_dist_id.
                pointsAddress = mAddressDatabaseHelper.getListAddressLatLng("specDistrict", p_pro_id, p_dist_id);
                checkClearMapOrNot();

                break;
            case "specShop":
                pointsAddress = mAddressDatabaseHelper.getListAddressLatLng("specShop", p_pro_id, p_dist_id);
                checkClearMapOrNot();

                break;
            default:
                getAddress = mAddressDatabaseHelper.getListAddressSearchByIdAddr(id_addr);

                break;
        }
    }

    /**
     * This is a static method with the class's name, not a constructor. It stores the shared map
     * state used by later calls.
     */
    public static void Int8MapUtil(Context context, Marker marker_click, GoogleMap mapView, MarkerOptions markerOptions, GPSTracker gps_track) {
        mContext = context;
        marker = marker_click;
        mMapView = mapView;
        placedMarkers.clear();
        markerOption1 = markerOptions;
        gps = gps_track;
    }

    /**
     * The coordinates are copied into Location objects only to carry latitude and longitude into
     * the area calculation.
     */
    public static double calculatePolygonArea(List<LatLng> latLngs) {
        ArrayList<Location> locations = new ArrayList<>();
        for(LatLng latLng : latLngs) {
            Location location = new Location("");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            locations.add(location);
        }
        return calculateAreaOfGPSPolygonOnSphereInSquareMeters(locations, EARTH_RADIUS);
    }

    /**
     * Calculates the surface area of a GPS polygon on a sphere.
     *
     * @param locations a list of {@link Location} objects that make up the polygon
     * @param radius    the radius of the sphere
     * @return the area in square meters, or 0 for fewer than three points
     */
    private static double calculateAreaOfGPSPolygonOnSphereInSquareMeters(final List<Location> locations, final double radius) {
        if (locations.size() < 3) {
            return 0;
        }

        //the circumference of spherical radius
        final double diameter = radius * 2;
        // With radius 6371000 the circumference is about 40,030,174 m, so one degree is about
        // 111,195 m.
        final double circumference = diameter * Math.PI;
        final List<Double> listY = new ArrayList<>();
        final List<Double> listX = new ArrayList<>();
        final List<Double> listArea = new ArrayList<>();
        // calculate segment x and y for each point relative to the first one
        final double latitudeRef = locations.get(0).getLatitude();
        final double longitudeRef = locations.get(0).getLongitude();
        // Point 0 is the origin. Every other point becomes local x/y meters relative to it, so the
        // lists hold n-1 entries.
        for (int i = 1; i < locations.size(); i++) {
            final double latitude = locations.get(i).getLatitude();
            final double longitude = locations.get(i).getLongitude();
            listY.add(calculateYSegment(latitudeRef, latitude, circumference));
            Log.d("telsaren", String.format("Y %s: %s", listY.size() - 1, listY.get(listY.size() - 1)));
            listX.add(calculateXSegment(longitudeRef, longitude, latitude, circumference));
            Log.d("telsaren", String.format("X %s: %s", listX.size() - 1, listX.get(listX.size() - 1)));
        }
        // calculate areas for each triangle segment
        for (int i = 1; i < listX.size(); i++) {
            final double x1 = listX.get(i - 1);
            final double y1 = listY.get(i - 1);
            final double x2 = listX.get(i);
            final double y2 = listY.get(i);
            listArea.add(calculateAreaInSquareMeters(x1, x2, y1, y2));
            Log.d("telsaren", String.format("area %s: %s", listArea.size() - 1, listArea.get(listArea.size() - 1)));
        }
        // sum areas of all triangle segments
        double areasSum = 0;
        for (final Double area : listArea) {
            areasSum = areasSum + area;
        }
        // get absolute value of area, it can't be negative
        return Math.abs(areasSum);
    }

    /**
     * Calculate the signed area of the triangle formed by two segment points and the reference point
     *
     * @param x1 longitude segment 1
     * @param x2 longitude segment 2
     * @param y1 latitude segment 1
     * @param y2 latitude segment 2
     * @return area in meters square
     */
    private static Double calculateAreaInSquareMeters(final double x1, final double x2, final double y1, final double y2) {
        // Half the 2D cross product, which is the signed area of the triangle formed with the
        // origin.
        return (y1 * x2 - x1 * y2) / 2;
    }

    /**
     * Calculate the y axis segment for a latitude difference
     *
     * @param latitudeRef latitude reference 1
     * @param latitude    latitude at point for reference
     * @param circumference circumference of the sphere
     * @return y axis segment in meters
     */
    private static double calculateYSegment(final double latitudeRef, final double latitude, final double circumference) {
        // One degree of latitude is about 111,195 m on this sphere.
        return (latitude - latitudeRef) * circumference / 360.0;
    }

    /**
     * Calculate the x axis segment for a longitude difference
     *
     * @param longitudeRef    longitude reference point 1
     * @param longitude       longitude reference point 2
     * @param latitude        latitude for calculation of cosine
     * @param circumference   circumference of the sphere
     * @return the x axis segment in meters
     */
    private static double calculateXSegment(final double longitudeRef, final double longitude, final double latitude, final double circumference) {
        // Scaled by the cosine of the point's own latitude. At 60° one degree of longitude is
        // about 55,597 m.
        return (longitude - longitudeRef) * circumference * Math.cos(Math.toRadians(latitude)) / 360.0;
    }

    /**
     * If listOfLatLng is empty, no zoom is done. The padding of 75 is in pixels.
     */
    public static void zoomAllMarkers() {
        if (listOfLatLng == null || listOfLatLng.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng point : listOfLatLng) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();

        int padding = 75;
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mMapView.animateCamera(cu);

    }

    public static void requestLocationTrackingOn(Context context) {
        // This setting holds the enabled providers as a comma-separated list. If the list lacks
        // "gps", the user is sent to location settings without waiting for a result.
        String provider = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) { //if gps is disabled
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

    }

    /**
     * Removes the markers it placed before. It then adds one marker per point, all titled "test",
     * and each add zooms again.
     */
    public static void animateToDefaultLocation() {
        if (marker != null) {
            marker.remove();
        }
        for (Marker placed : placedMarkers) {
            placed.remove();
        }
        placedMarkers.clear();
        // pointsAddress is null until setInit has run a named mode.
        if (pointsAddress.size() == 0) {

            clearMap();
        }
        for (int idx = 0; idx < pointsAddress.size(); idx++) {
            String test = "test";
            placeMarkerToday(pointsAddress.get(idx).latitude, pointsAddress.get(idx).longitude, String.valueOf(test), 1);
        }
    }

    /**
     * mMapView.clear() removes all markers, tracked or not.
     */
    public static void clearMap() {
        if (marker != null) {
            marker.remove();
            mMapView.clear();
        }

        mMapView.clear();

    }

    /**
     * Zoom runs before the position check and uses listOfLatLng, not the markers already added.
     * Only position 1 adds a marker, and marker keeps only the newest one.
     */
    private static void placeMarkerToday(double latitude, double longitude, String title, int position) {
        zoomAllMarkers();
        if (position == 1) {
            LatLng latlng = new LatLng(latitude, longitude);
            markerOption1 = new MarkerOptions().position(latlng);
            markerOption1.position(latlng);
            markerOption1.title(title);
            markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinheavygreen2));
            marker = mMapView.addMarker(markerOption1);
            placedMarkers.add(marker);
        }
    }

    public static void getGPSTracker(Location updateLocation) {
        // Replaces any tracker stored by Int8MapUtil(...).
        gps = new GPSTracker(mContext);
        // check if GPS enabled
        if (gps.canGetLocation()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            DecimalFormat df = new DecimalFormat("#,###.0000000");

            // The formatted strings are not kept.
            df.format(latitude);
            df.format(longitude);

            // updateLocation only decides whether to redraw. Its coordinates are never read.
            if (updateLocation != null) {
                Int8MapUtil.animateToDefaultLocation();
            }

        }

    }

    /**
     * Appends without clearing. setInit resets listOfLatLng first, so calling this again directly
     * duplicates points.
     */
    public static void checkClearMapOrNot() {

        if (pointsAddress.size() > 0) {
            for (int idx = 0; idx < pointsAddress.size(); idx++) {
                listOfLatLng.add(pointsAddress.get(idx));
            }
        }
    }
}
