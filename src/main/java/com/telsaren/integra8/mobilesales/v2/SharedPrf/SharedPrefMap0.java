/*
 * Keeps map-screen state in SharedPreferences: the page that opened the map, province, district
 * and shop names, an address id, and two coordinate pairs, one plain and one for editing. Every
 * setter commits its one key on its own, and getters return "" or 0.0 when a key is unset.
 * Coordinates are saved as strings and parsed back to doubles. ClearPref drops all keys, returning
 * every getter to its default.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefMap0 {

    /**
     * Static, so constructing another instance swaps the store for every instance of this class.
     */
    public static SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;

    Context mContext;

    public SharedPrefMap0(SharedPreferences sharedpreferences, Context context) {
        this.sharedpreferences = sharedpreferences;
        mContext = context;
    }

    public void setFromPageEdit(String fromPageEdit) {
        editor = sharedpreferences.edit();
        editor.putString("fromPageEdit", fromPageEdit);
        editor.commit();
    }
    public void setFromPage(String fromPage) {
        editor = sharedpreferences.edit();
        editor.putString("fromPage", fromPage);
        editor.commit();
    }

    public void setProvName(String getProvName) {
        editor = sharedpreferences.edit();
        editor.putString("getProvName", getProvName);
        editor.commit();
    }
    public void setDistName(String getDistName) {
        editor = sharedpreferences.edit();
        editor.putString("getDistName", getDistName);
        editor.commit();
    }
    public void setShopName(String getShopName) {
        editor = sharedpreferences.edit();
        editor.putString("getShopName", getShopName);
        editor.commit();
    }
    public void setIdAddr(String getIdAddr) {
        editor = sharedpreferences.edit();
        editor.putString("getIdAddr", getIdAddr);
        editor.commit();
    }

    /**
     * Saved under the key "MapEdit", not a name matching the method, so getIdAddrMapEdit must read
     * that same key.
     */
    public void setIdAddrMapEdit(String getIdAddrMapEdit) {
        editor = sharedpreferences.edit();
        editor.putString("MapEdit", getIdAddrMapEdit);
        editor.commit();
    }

    /**
     * Stored as text via String.valueOf, e.g. 13.7563 becomes "13.7563", which getLat parses back.
     */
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
     * Kept under separate keys from getLat/getLng, so an edited position does not overwrite the
     * plain one.
     */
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

    public String getFromPageEdit() {
        return sharedpreferences.getString("fromPageEdit", "");
    }
    public String getFromPage() {
        return sharedpreferences.getString("fromPage", "");
    }
    public String getProvName() {
        return sharedpreferences.getString("getProvName", "");
    }
    public String getDistName() {
        return sharedpreferences.getString("getDistName", "");
    }
    public String getShopName() {
        return sharedpreferences.getString("getShopName", "");
    }
    public String getIdAddr() {
        return sharedpreferences.getString("getIdAddr", "");
    }
    public String getIdAddrMapEdit() {
        return sharedpreferences.getString("MapEdit", "");
    }
    /**
     * An unset key yields "0", so a missing coordinate reads as 0.0 rather than failing.
     */
    public double getLat() {
        return Double.valueOf(sharedpreferences.getString("getLat", "0"));
    }
    public double getLng() {
        return Double.valueOf(sharedpreferences.getString("getLng", "0"));
    }
    public double getLatEDIT() {
        return Double.valueOf(sharedpreferences.getString("getLatEDIT", "0"));
    }
    public double getLngEDIT() {
        return Double.valueOf(sharedpreferences.getString("getLngEDIT", "0"));
    }

    /**
     * Removes every key in this store, not only the ones set by this class, then commits.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }


}
