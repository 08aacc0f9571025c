/*
 * Wraps one SharedPreferences store with typed get and set calls keyed by caller-supplied strings.
 * Each setter opens an editor, writes one value and commits synchronously, and each getter falls
 * back to a fixed default. Doubles are kept as strings, and ClearPref wipes every key in the
 * store.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefDeliveryALL {

    /**
     * Static, so every constructor call replaces the store that all instances of this class use.
     */
    public static SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;

    Context mContext;

    private String newId;
    private String newIdAddr;
    private String newName;
    private String newNumber;
    private String newTime;
    private int newIdSV;

    public SharedPrefDeliveryALL(SharedPreferences sharedpreferences, Context context) {
        this.sharedpreferences = sharedpreferences;
        mContext = context;
    }

    public void setIntIdSvst(String idSVKEY, int IdSvst) {
        editor = sharedpreferences.edit();
        editor.putInt(idSVKEY, IdSvst);
        editor.commit();
    }

    /**
     * Defaults to -1 rather than 0, so callers can tell an unset key from a stored 0.
     */
    public int getIntIdSvst(String idSVKEY) {
        return sharedpreferences.getInt(idSVKEY, -1);
    }

    public void setInt(String intKEY, int intValue) {
        editor = sharedpreferences.edit();
        editor.putInt(intKEY, intValue);
        editor.commit();
    }

    public int getInt(String intKEY) {
        return sharedpreferences.getInt(intKEY, 0);
    }

    public void setDouble(String doubleKEY, double doubleValue) {
        editor = sharedpreferences.edit();
        editor.putString(doubleKEY, String.valueOf(doubleValue));
        editor.commit();
    }

    /**
     * Parses the string written by setDouble, e.g. 12.5 stored as "12.5" returns 12.5; a missing
     * key yields 0.0.
     */
    public double getDouble(String doubleKEY) {
        return Double.valueOf(sharedpreferences.getString(doubleKEY, "0"));
    }

    public void setString(String StringKEY, String StringValue) {
        editor = sharedpreferences.edit();
        editor.putString(StringKEY, StringValue);
        editor.commit();
    }

    public String getString(String StringKEY) {
        return sharedpreferences.getString(StringKEY, "");
    }

    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }


}
