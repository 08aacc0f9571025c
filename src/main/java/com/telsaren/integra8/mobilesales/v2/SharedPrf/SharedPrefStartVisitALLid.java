/*
 * Keeps the state of a started visit in a SharedPreferences store. Setters open an editor, put one
 * or more keys and write them, and getters read the same keys back with a fallback when a key is
 * absent. The store is held in a static field, so the object passed to the most recent constructor
 * call is the one every instance reads and writes. Most setters use commit, which writes
 * synchronously; setNewIdSV and setCompleteDelivery use apply instead. ClearPref empties the
 * store, after which each getter returns its default.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefStartVisitALLid {
    Context mContext;
    SharedPreferences.Editor editor;
    boolean completeDelivery;
    /**
     * Static although it is set through the constructor, so creating a second instance with
     * another store points every existing instance at that store.
     */
    public static SharedPreferences sharedpreferences;
    public SharedPrefStartVisitALLid(SharedPreferences sharedpreferences, Context context){
        this.sharedpreferences = sharedpreferences;
        this.mContext = context;
    }

    public void setUseThisMode_Unplan(int useThisModeUnpan){
        editor =  sharedpreferences.edit();
        editor.putInt("useThisModeUnplan", useThisModeUnpan);
        editor.commit();
    }

    public int getUseThisMode_Unplan(){
        return sharedpreferences.getInt("useThisModeUnplan", 0);
    }

    /**
     * Puts all six keys into one editor and writes them with a single commit, so they change
     * together. newIdSV is the same key that setNewIdSV writes, so whichever call runs last
     * decides its value.
     */
    public void setALLid(int newIdSV, String newId, String newName, String newIdAdd, String newNumber, String newTime){
        editor =  sharedpreferences.edit();
        editor.putInt("newIdSV", newIdSV);
        editor.putString("newId", newId);
        editor.putString("newName", newName);
        editor.putString("newIdAdd", newIdAdd);
        editor.putString("newNumber", newNumber);
        editor.putString("newTime", newTime);
        editor.commit();
    }

    public void setNewIdOrderTemp(int newIdOrderTemp){
        editor =  sharedpreferences.edit();
        editor.putInt("newIdOrderTemp", newIdOrderTemp);
        editor.commit();
    }

    public void setTag(String getTag){
        editor =  sharedpreferences.edit();
        editor.putString("getTag", getTag);
        editor.commit();
    }

    public String getTag(){
        return sharedpreferences.getString("getTag", "");
    }

    public int getNewIdOrderTemp(){
        return sharedpreferences.getInt("newIdOrderTemp", 0);
    }

    public void setNewIdNoSV(int newIdNoSV){
        editor =  sharedpreferences.edit();
        editor.putInt("newIdNoSV", newIdNoSV);
        editor.commit();
    }

    public void setOrderNoVisit(String orderNoVisit){
        editor =  sharedpreferences.edit();
        editor.putString("orderNoVisit", orderNoVisit);
        editor.commit();
    }

    public String getOrderNoVisit(){
        return sharedpreferences.getString("orderNoVisit", "");
    }

    public void setInfoAddressCustomer(String infoAddressCustomer){
        editor =  sharedpreferences.edit();
        editor.putString("InfoAddressCustomer", infoAddressCustomer);
        editor.commit();
    }

    public String getInfoAddressCustomer(){
        return sharedpreferences.getString("InfoAddressCustomer", "");
    }

    public int getNewIdNoSV(){
        return sharedpreferences.getInt("newIdNoSV", 0);
    }

    /**
     * Uses apply rather than commit, so the disk write happens in the background, while reads
     * through the same store see the new value at once.
     */
    public void setNewIdSV(int newIdSV){
        editor = sharedpreferences.edit();
        editor.putInt("newIdSV", newIdSV).apply();
    }

    public int getNewIdSV(){
        return sharedpreferences.getInt("newIdSV", 0);
    }


    public boolean getCompleteDelivery(){
        return sharedpreferences.getBoolean("complete_delivery", false);
    }

    /**
     * Goes straight through edit() without the shared editor field and writes with apply;
     * getCompleteDelivery reads the same "complete_delivery" key with false as its default.
     */
    public void setCompleteDelivery(boolean completeDelivery){
        sharedpreferences.edit().putBoolean("complete_delivery", completeDelivery).apply();
    }

    public void setNewIdSVunPlan(int newIdSVunPlan){
        editor =  sharedpreferences.edit();
        editor.putInt("newIdSVunPlan", newIdSVunPlan);
        editor.commit();
    }

    public int getNewIdSVunPlan(){
        return sharedpreferences.getInt("newIdSVunPlan", 0);
    }

    public void setLayoutMasterZero(int setLayout){
        editor =  sharedpreferences.edit();
        editor.putInt("setLayout", setLayout);
        editor.commit();
    }

    /**
     * The default is 1, not 0 like the other int getters, so an empty or cleared store reports 1.
     */
    public int getLayoutMasterZero(){
        return sharedpreferences.getInt("setLayout", 1);
    }

    public void setAddProdMore(int prodMore){
        editor =  sharedpreferences.edit();
        editor.putInt("prodMore", prodMore);
        editor.commit();
    }

    public int getAddProdMore(){
        return sharedpreferences.getInt("prodMore", 0);
    }

    public String getNewId(){
        return sharedpreferences.getString("newId", "");
    }

    public String getNewTime(){
        return sharedpreferences.getString("newTime", "");
    }

    public String getNewName(){
        return sharedpreferences.getString("newName", "");
    }

    /**
     * Reads the "newIdAdd" key, which setALLid fills from its newIdAdd argument.
     */
    public String getNewIdAddr(){
        return sharedpreferences.getString("newIdAdd", "");
    }

    public String getNewNumber(){
        return sharedpreferences.getString("newNumber", "");
    }

    /**
     * Removes every key in this store, including useThisModeUnplan and complete_delivery, not only
     * the ones setALLid writes; commit makes the clear synchronous.
     */
    public void ClearPref(){
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
