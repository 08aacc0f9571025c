/*
 * Holds two strings, a product code and a key-message index, under fixed keys in a static
 * SharedPreferences store. Each has a setter that commits at once and a getter that defaults to
 * "". Each new instance replaces the store all instances share, and ClearPref wipes every key in
 * it.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefProdFeedBackKeyMsg {
    SharedPreferences.Editor editor;
    Context mContext;
    public static SharedPreferences sharedpreferences;

    public SharedPrefProdFeedBackKeyMsg(SharedPreferences shared, Context context) {
        this.sharedpreferences = shared;
        this.mContext = context;
    }

    /**
     * commit() finishes the disk write before it returns, so a getter called afterwards through
     * any instance sees the new value.
     */
    public void setProdCode(String productCode) {
        editor = sharedpreferences.edit();
        this.editor.putString("kmsg_prod_code", productCode);
        this.editor.commit();
    }

    public void setIndexKeyMsg(String indexKeyWordIn) {
        editor = sharedpreferences.edit();
        this.editor.putString("kmsg_key_index", indexKeyWordIn);
        this.editor.commit();
    }

    public String getProdCode() {
        String productCode = sharedpreferences.getString("kmsg_prod_code", "");
        return productCode;
    }

    public String getIndexKeyMsg() {
        String indexKeyWordIn = sharedpreferences.getString("kmsg_key_index", "");
        return indexKeyWordIn;
    }


    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
