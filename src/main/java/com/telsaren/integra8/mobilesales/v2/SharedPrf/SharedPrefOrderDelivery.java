package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Working values of the delivery screens kept in the "myprefOrderDeliv" store: the delivery date
 * picked, and the ship-to address chosen (its name per visit and its id). Cleared when more
 * products are added or the order is saved.
 */
public class SharedPrefOrderDelivery {
    SharedPreferences.Editor editor;
    Context mContext;
    /**
     * Static like the other delivery stores, so the store passed to the latest constructor is the
     * one every instance uses.
     */
    public static SharedPreferences sharedpreferences;

    public SharedPrefOrderDelivery(SharedPreferences shared, Context context) {
        this.sharedpreferences = shared;
        this.mContext = context;
    }

    /**
     * The delivery date as the int timestamp ClassifiedTime builds.
     */
    public void setDelTime(int delTime) {
        editor = sharedpreferences.edit();
        this.editor.putInt("delTime", delTime);
        this.editor.commit();
    }

    public int getDelTime() {
        int delTime = sharedpreferences.getInt("delTime", 0);
        return delTime;
    }

    /**
     * Stores the ship-to name under the given key, which carries the visit id ("shipto7").
     */
    public void SaveShipToSv(String Key, String shipToName) {
        editor = sharedpreferences.edit();
        this.editor.putString(Key, shipToName);
        this.editor.commit();
    }

    public void setShiptoIdDel(String shiptoIdDel) {
        editor = sharedpreferences.edit();
        this.editor.putString("shiptoIdDel", shiptoIdDel);
        this.editor.commit();
    }

    /**
     * Clears every key in the store.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
