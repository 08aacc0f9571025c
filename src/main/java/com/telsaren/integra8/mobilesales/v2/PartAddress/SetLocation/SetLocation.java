/*
 * Holds a latitude and longitude in static fields, so every SetLocation instance reads and writes
 * the same two values.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress.SetLocation;

public class SetLocation {

    private static double getLng;
    private static double getLat;

    public double getGetLng() {
        return getLng;
    }

    public void setGetLng(double getLng) {
        this.getLng = getLng;
    }

    public double getGetLat() {
        return getLat;
    }

    public void setGetLat(double getLat) {
        this.getLat = getLat;
    }

}
