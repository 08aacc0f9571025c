/*
 * Wraps one SharedPreferences file with typed getters and setters that each commit synchronously.
 * The preferences reference is static and replaced by every constructor call, so the static getId
 * and getIdSvst, and all instances, use the file passed most recently. An instance must be created
 * before the static getters are called.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    Context mContext;
    public static SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public static String id = "idKey";
    public static String idSvst = "idSvstKey";

    public SharedPref(SharedPreferences sharedpref, Context context) {
        sharedpreferences = sharedpref;
        mContext = context;
    }

    /**
     * Writes both ids in a single commit, so they are stored together.
     */
    public void Save(String _id, String _idSVST) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(id, _id);
        editor.putString(idSvst, _idSVST);
        editor.commit();
    }

    public static String getId() {
        return sharedpreferences.getString(id, "");
    }

    public static String getIdSvst() {
        return sharedpreferences.getString(idSvst, "");
    }

    public void setInt(String key, int value) {
        editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        int int_ = sharedpreferences.getInt(key, 0);
        return int_;
    }

    /**
     * Doubles are stored as their String form, for example 2.5 as "2.5", so they must be read back
     * with getDouble; an unset key reads as 0.0.
     */
    public void setDouble(String key, double value) {
        editor = sharedpreferences.edit();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    public double getDouble(String key) {                // stored as String
        double double_ = Double.valueOf((sharedpreferences.getString(key, "0")));
        return double_;
    }

    public void setString(String key, String value) {
        editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        String string_ = sharedpreferences.getString(key, "");
        return string_;
    }

    /**
     * Removes every key in this file, including the ids written by Save.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
