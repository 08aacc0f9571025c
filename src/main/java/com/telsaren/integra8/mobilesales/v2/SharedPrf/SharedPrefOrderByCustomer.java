/*
 * Keeps order state for a customer in one SharedPreferences store: int flags under "useThisMode",
 * "newIdNoSV", "newIdSV", "newIdSVunPlan", "setLayout", "prodMore" and "newIdOrderTemp", and
 * strings under keys such as "newId", "newName" and "newTime". Every value has a fixed key, so a
 * setter and a getter pair by key, and a value written through one instance is read back through
 * any other. The store is held in a static field, so each construction replaces the store that
 * every instance uses, and a call made before the first construction has no store to use.
 * ClearPref wipes the whole store at once.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefOrderByCustomer {
    SharedPreferences.Editor editor;
    Context mContext;
    /**
     * Static, so it is shared by all instances. The constructor overwrites it, so the most
     * recently built instance decides which store all of them read and write.
     */
    public static SharedPreferences sharedpreferences;

    public SharedPrefOrderByCustomer(SharedPreferences shared, Context context) {
        this.sharedpreferences = shared;
        this.mContext = context;
    }

    /**
     * Writes all eight values through one editor and one apply(), so they are stored together.
     * apply() updates the in-memory values at once and writes to disk in the background.
     * idOrderByCustomer goes to "useThisMode", the key that setUseThisMode and getUseThisMode use.
     * idNoSV and idSV share their keys with setNewIdNoSV and setNewIdSV.
     */
    public void setALLid(int idOrderByCustomer, int idNoSV, int idSV, String newId, String newNames, String newIdAddresss, String newNumberr, String newTimee) {
        editor = sharedpreferences.edit();
        editor.putInt("useThisMode", idOrderByCustomer)
                .putInt("newIdNoSV", idNoSV)
                .putInt("newIdSV", idSV)
                .putString("newId", newId)
                .putString("newName", newNames)
                .putString("newIdAdd", newIdAddresss)
                .putString("newNumber", newNumberr)
                .putString("newTime", newTimee)
                .apply();
    }

    public void setNewIdNoSV(int NewId) {
        editor = sharedpreferences.edit();
        editor.putInt("newIdNoSV", NewId);
        // commit() finishes the disk write before it returns, unlike the apply() used by setALLid
        // and setUseThisMode.
        editor.commit();
    }

    public void setNewIdSV(int NewId) {
        editor = sharedpreferences.edit();
        editor.putInt("newIdSV", NewId);
        editor.commit();
    }

    public void setNewIdSVunPlan(int NewId) {
        editor = sharedpreferences.edit();
        editor.putInt("newIdSVunPlan", NewId);
        editor.commit();
    }

    public void setLayoutMasterZero(int setLayoutZero) {
        editor = sharedpreferences.edit();
        editor.putInt("setLayout", setLayoutZero);
        editor.commit();
    }

    public void setAddProdMore(int prodMore) {
        editor = sharedpreferences.edit();
        editor.putInt("prodMore", prodMore);
        editor.commit();
    }

    public void setOrderNoVisit(String OrderNoVisit) {
        editor = sharedpreferences.edit();
        editor.putString("orderNoVisit", OrderNoVisit);
        editor.commit();
    }

    public void setInfoAddressCustomer(String InfoAddressCustomer) {
        editor = sharedpreferences.edit();
        editor.putString("InfoAddressCustomer", InfoAddressCustomer);
        editor.commit();
    }

    public void setNewIdOrderTemp(int temp) {
        editor = sharedpreferences.edit();
        editor.putInt("newIdOrderTemp", temp);
        editor.commit();
    }

    public int getNewIdOrderTemp() {
        // Returns 0 when the key was never written, so an unset id and a stored 0 cannot be told
        // apart.
        int idTemp = sharedpreferences.getInt("newIdOrderTemp", 0);
        return idTemp;
    }

    public String getOrderNoVisit() {
        // Returns "" when nothing is stored. The other string getters here use the same default.
        String orderNoVisit = sharedpreferences.getString("orderNoVisit", "");
        return orderNoVisit;
    }

    public String getInfoAddressCustomer() {
        String customer = sharedpreferences.getString("InfoAddressCustomer", "");
        return customer;
    }


    public int getNewIdNoSV() {
        int idNoSV = sharedpreferences.getInt("newIdNoSV", 0);
        return idNoSV;
    }

    public int getNewIdSV() {
        int idSV = sharedpreferences.getInt("newIdSV", 0);
        return idSV;
    }

    public int getNewIdSVunPlan() {
        int idSVunPlan = sharedpreferences.getInt("newIdSVunPlan", 0);
        return idSVunPlan;
    }

    public int getLayoutMasterZero() {
        // Defaults to 1, not to 0 like the other int getters, so an unset layout flag reads as 1
        // until setLayoutMasterZero stores a value.
        int setLayoutZero = sharedpreferences.getInt("setLayout", 1);
        return setLayoutZero;
    }

    public int getAddProdMore() {
        int prodMore = sharedpreferences.getInt("prodMore", 0);
        return prodMore;
    }

    public int getUseThisMode() {
        int useThisMode = sharedpreferences.getInt("useThisMode", 0);
        return useThisMode;
    }

    /**
     * Uses apply() rather than commit(), in the same way as setALLid, which also writes this key.
     */
    public void setUseThisMode(int thisMode) {
        editor = sharedpreferences.edit();
        editor.putInt("useThisMode", thisMode);
        editor.apply();
    }

    public String getNewId() {
        String newID = sharedpreferences.getString("newId", "");
        return newID;
    }

    public String getNewTime() {
        String time = sharedpreferences.getString("newTime", "");
        return time;
    }

    public String getNewName() {
        String newName = sharedpreferences.getString("newName", "");
        return newName;
    }

    public String getNewIdAddr() {
        String newAddr = sharedpreferences.getString("newIdAdd", "");
        return newAddr;
    }

    public String getNewNumber() {
        String newNum = sharedpreferences.getString("newNumber", "");
        return newNum;
    }

    /**
     * clear() drops every key in the SharedPreferences object passed in, not only the keys this
     * class names.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }


}
