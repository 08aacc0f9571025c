/*
 * Stores the user's permission flags and language in a SharedPreferences store. setUserConfig
 * writes an int and nine boolean flags in one commit. Each getter reads one key and returns false,
 * 0 or "" when the key is missing, so an unconfigured or cleared store reports every flag as
 * false. The store sits in a static field that each constructor call replaces for all instances.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUserConfig {
    Context mContext;
    SharedPreferences.Editor editor;
    public static SharedPreferences sharedpreferences;
    public SharedPrefUserConfig(SharedPreferences sharedpreferences, Context context){
        this.sharedpreferences = sharedpreferences;
        this.mContext = context;
    }

    /**
     * Returns 0 until setUserConfig has stored a value.
     */
    public int getUserConfig(){
        return sharedpreferences.getInt("setUserConfig", 0);
    }

    /**
     * Kept apart from setUserConfig, so changing the language leaves the flags untouched, and the
     * other way round.
     */
    public void setLanguage(String lang){
        editor =  sharedpreferences.edit();
        editor.putString("setLang", lang);
        editor.commit();
    }

    /**
     * All ten values go out in one commit, so this call never leaves the flags half updated; the
     * language key is not written here.
     */
    public void setUserConfig(int userConfig, boolean uscf_can_visit_past, boolean uscf_can_edit_today, boolean uscf_can_edit_foc, boolean uscf_can_edit_discount,
    boolean uscf_can_create_new_acct, boolean uscf_need_location_service, boolean uscf_can_create_new_address, boolean uscf_foc_multiple, boolean uscf_is_vat){
        editor =  sharedpreferences.edit();
        editor.putInt("setUserConfig", userConfig);

        editor.putBoolean("uscf_can_visit_past", uscf_can_visit_past);
        editor.putBoolean("uscf_can_edit_today", uscf_can_edit_today);
        editor.putBoolean("uscf_can_edit_foc", uscf_can_edit_foc);

        editor.putBoolean("uscf_can_edit_discount", uscf_can_edit_discount);
        editor.putBoolean("uscf_can_create_new_acct", uscf_can_create_new_acct);
        editor.putBoolean("uscf_need_location_service", uscf_need_location_service);

        editor.putBoolean("uscf_can_create_new_address", uscf_can_create_new_address);
        editor.putBoolean("uscf_foc_multiple", uscf_foc_multiple);
        editor.putBoolean("uscf_is_vat", uscf_is_vat);

        editor.commit();
    }

    public String getLanguage(){
        return sharedpreferences.getString("setLang", "");
    }

    /**
     * This getter and each flag getter below read the key that setUserConfig writes under the same
     * uscf_ name, with false as the default.
     */
    public boolean getIsVat(){
        return sharedpreferences.getBoolean("uscf_is_vat", false);
    }

    public boolean getCanVisitPast(){
        return sharedpreferences.getBoolean("uscf_can_visit_past", false);
    }

    public boolean getCanEditToday(){
        return sharedpreferences.getBoolean("uscf_can_edit_today", false);
    }

    public boolean getCanEditFoc(){
        return sharedpreferences.getBoolean("uscf_can_edit_foc", false);
    }

    public boolean getCanEditDisc(){
        return sharedpreferences.getBoolean("uscf_can_edit_discount", false);
    }

    public boolean getCanCreNewAcct(){
        return sharedpreferences.getBoolean("uscf_can_create_new_acct", false);
    }

    public boolean getNeedLocService(){
        return sharedpreferences.getBoolean("uscf_need_location_service", false);
    }

    public boolean getCanCreNewAddr(){
        return sharedpreferences.getBoolean("uscf_can_create_new_address", false);
    }

    public boolean getFocMulti(){
        return sharedpreferences.getBoolean("uscf_foc_multiple", false);
    }

    /**
     * Also removes the language, so getLanguage returns "" until setLanguage runs again.
     */
    public void ClearPref(){
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
