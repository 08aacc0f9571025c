/*
 * Stores two coordinate pairs in SharedPreferences, a plain latitude/longitude and a separate EDIT
 * pair, each saved as a string by String.valueOf and parsed back with Double.valueOf. An unset key
 * reads as 0.0, and ClearPref empties the store so all four getters return 0.0 again.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefMapLOCATION {

    /**
     * Static, so each new instance replaces the store used by all instances of this class.
     */
    public static SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;

    Context mContext;

    public SharedPrefMapLOCATION(SharedPreferences sharedpreferences, Context context) {
        this.sharedpreferences = sharedpreferences;
        mContext = context;
    }

    public void setLat(double lat) {
        editor = sharedpreferences.edit();
        editor.putString("getLat", String.valueOf(lat));
        editor.commit();
    }
    public void setLng(double lng) {
        editor = sharedpreferences.edit();
        editor.putString("getLng", String.valueOf(lng));
        editor.commit();
    }

    /**
     * For example, setLat(-6.2) stores "-6.2", which is read back as -6.2.
     */
    public double getLat() {
        return Double.valueOf(sharedpreferences.getString("getLat", "0"));
    }
    public double getLng() {
        return Double.valueOf(sharedpreferences.getString("getLng", "0"));
    }


    public void setLatEDIT(double latEDIT) {
        editor = sharedpreferences.edit();
        editor.putString("getLatEDIT", String.valueOf(latEDIT));
        editor.commit();
    }
    public void setLngEDIT(double lngEDIT) {
        editor = sharedpreferences.edit();
        editor.putString("getLngEDIT", String.valueOf(lngEDIT));
        editor.commit();
    }
    public double getLatEDIT() {
        return Double.valueOf(sharedpreferences.getString("getLatEDIT", "0"));
    }
    public double getLngEDIT() {
        return Double.valueOf(sharedpreferences.getString("getLngEDIT", "0"));
    }

    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }


}
