/*
 * Follows the same pattern for unplanned visits: setters put keys and commit them, and getters
 * read them back with 0, "" or 1 as defaults. Its static SharedPreferences field is separate from
 * the one in SharedPrefStartVisitALLid, and each constructor call replaces it for every instance
 * of this class. useThisMode has no setter of its own and is written only by setALLid, together
 * with the visit identifiers. Every write here uses commit, so a setter returns after the data has
 * been written.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefStartVisitUnplan {
    Context mContext;
    SharedPreferences.Editor editor;
    /**
     * Shared by all instances; the store passed to the latest constructor call wins.
     */
    public static SharedPreferences sharedpreferences;
    public SharedPrefStartVisitUnplan(SharedPreferences sharedpreferences, Context context){
        this.sharedpreferences = sharedpreferences;
        this.mContext = context;
    }

    /**
     * Returns 0 until setALLid has run, and again after ClearPref.
     */
    public int getUseThisMode(){
        return sharedpreferences.getInt("useThisMode", 0);
    }


    /**
     * Writes seven keys in one commit, so useThisMode and the identifiers always change together.
     * A later setNewIdSV overwrites only the newIdSV key and leaves the others as they were.
     */
    public void setALLid(int useThisMode, int newIdSV, String newId, String newName, String newIdAdd, String newNumber, String newTime){
        editor =  sharedpreferences.edit();
        editor.putInt("useThisMode", useThisMode);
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
     * Unlike the method with the same name in SharedPrefStartVisitALLid, this one writes with
     * commit.
     */
    public void setNewIdSV(int newIdSV){
        editor =  sharedpreferences.edit();
        editor.putInt("newIdSV", newIdSV);
        editor.commit();
    }

    public int getNewIdSV(){
        return sharedpreferences.getInt("newIdSV", 0);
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
     * Falls back to 1 when the key is absent, so a fresh or cleared store reports 1 rather than 0.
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

    public String getNewIdAddr(){
        return sharedpreferences.getString("newIdAdd", "");
    }

    public String getNewNumber(){
        return sharedpreferences.getString("newNumber", "");
    }

    /**
     * Clears every key in the store, so all getters return their defaults until setALLid or the
     * single setters run again.
     */
    public void ClearPref(){
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
