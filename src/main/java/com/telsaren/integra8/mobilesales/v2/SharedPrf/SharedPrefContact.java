/*
 * Stores the selected account id, address id, contact id and a new-customer flag in a
 * SharedPreferences file. Key names are looked up from string resources through the stored
 * Context, so the Context given to the constructor must stay usable. TabletMasterHBD writes the
 * contact id here before opening a detail screen. All values are strings, read back as "" when
 * absent, and each setter commits synchronously.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsaren.integra8.mobilesales.v2.R;

public class SharedPrefContact{
    Context mContext;
    /**
     * Static, so each constructor call redirects every instance to the new file.
     */
    public static SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public SharedPrefContact(SharedPreferences sharedpref, Context context) {
        sharedpreferences = sharedpref;
        mContext = context;
    }

    /**
     * value1, value2 and value3 go to the account, address and contact id keys in that order, all
     * in one commit.
     */
    public void setContactPref(String value1, String value2, String value3) {
        editor = sharedpreferences.edit();
        editor.putString(mContext.getResources().getString(R.string.pref_acct_id), value1);
        editor.putString(mContext.getResources().getString(R.string.pref_addr_id), value2);
        editor.putString(mContext.getResources().getString(R.string.pref_cont_id), value3);
        editor.commit();
    }

    public void setContactPrefAcctId(String value) {
        editor = sharedpreferences.edit();
        editor.putString(mContext.getResources().getString(R.string.pref_acct_id), value);
        editor.commit();
    }

    public void setContactPrefAddrId(String value) {
        editor = sharedpreferences.edit();
        editor.putString(mContext.getResources().getString(R.string.pref_addr_id), value);
        editor.commit();
    }

    public void setContactPrefContId(String value) {
        editor = sharedpreferences.edit();
        editor.putString(mContext.getResources().getString(R.string.pref_cont_id), value);
        editor.commit();
    }

    /**
     * The flag is stored as a string, not a boolean, and reads back as "" when never set.
     */
    public void setContactPrefisNewCustomer(String value) {
        editor = sharedpreferences.edit();
        editor.putString(mContext.getResources().getString(R.string.pref_cont_isNew), value);
        editor.commit();
    }

    public String getContactPrefAcctId() {
        String contactPrefAcctId = sharedpreferences.getString(mContext.getResources().getString(R.string.pref_acct_id), "");
        return contactPrefAcctId;
    }

    public String getContactPrefAddrId() {
        String contactPrefAddrId = sharedpreferences.getString(mContext.getResources().getString(R.string.pref_addr_id), "");
        return contactPrefAddrId;
    }

    public String getContactPrefContId() {
        String contactPrefContId = sharedpreferences.getString(mContext.getResources().getString(R.string.pref_cont_id), "");
        return contactPrefContId;
    }

    public String getContactPrefisNewCustomer() {
        String contactPrefisNC = sharedpreferences.getString(mContext.getResources().getString(R.string.pref_cont_isNew), "");
        return contactPrefisNC;
    }

    /**
     * Removes all four values at once.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
