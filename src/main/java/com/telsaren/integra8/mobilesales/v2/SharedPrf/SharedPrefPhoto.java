/*
 * Wraps a SharedPreferences store for simple typed values under raw keys, storing doubles as
 * strings. The two static key names, "idKey" and "idSvstKey", are read by the static getters getId
 * and getIdSvst, which return "" when unset. Values reach those keys through setString with the
 * same key names. Because the store field is static and set only in the constructor, the static
 * getters need an instance to have been built first.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefPhoto {
    /**
     * Public and non-final, so assigning a new name here changes which key getId reads.
     */
    public static String id = "idKey";
    public static String idSvst = "idSvstKey";
    SharedPreferences.Editor editor;
    Context mContext;
    public static SharedPreferences sharedpreferences;

    public SharedPrefPhoto(SharedPreferences shared, Context context) {
        this.sharedpreferences = shared;
        this.mContext = context;
    }

    public static String getId() {
        return sharedpreferences.getString(SharedPrefPhoto.id, "");
    }

    public static String getIdSvst() {
        return sharedpreferences.getString(SharedPrefPhoto.idSvst, "");
    }

    public void setInt(String Key, int value) {
        editor = sharedpreferences.edit();
        this.editor.putInt(Key, value);
        this.editor.commit();
    }

    public int getInt(String Key) {
        int value = sharedpreferences.getInt(Key, 0);
        return value;
    }

    public void setDouble(String Key, double value) {
        editor = sharedpreferences.edit();
        this.editor.putString(Key, String.valueOf(value));
        this.editor.commit();
    }

    public double getDouble(String Key) {
        // Reads the string written by setDouble and parses it, with "0" giving 0.0 for a missing
        // key.
        double discPerCent = Double.valueOf(sharedpreferences.getString(Key, "0"));
        return discPerCent;
    }

    public void setString(String Key, String Remark) {
        editor = sharedpreferences.edit();
        this.editor.putString(Key, Remark);
        this.editor.commit();
    }

    public String getString(String Key) {
        String value = sharedpreferences.getString(Key, "");
        return value;
    }

    /**
     * Wipes every key in the store, including the two whose names this class holds.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }

}
