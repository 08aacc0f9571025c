/*
 * Stores invoice records and per-index invoice totals in SharedPreferences, appending a
 * caller-supplied index string to each field's key so several records coexist in one store.
 * setAllInvoice writes a whole record in one commit, and per-field getters read it back with
 * empty, zero or "0" defaults. Amounts are kept as strings, and getTotal parses its stored string
 * back to a double.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefInvoice {

    /**
     * Static, so each new instance replaces the store that all instances of this class read.
     */
    public static SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;

    Context mContext;


    public SharedPrefInvoice(SharedPreferences sharedpreferences, Context context) {
        this.sharedpreferences = sharedpreferences;
        mContext = context;
    }


    public void setSelectNumberInv(String i, int value) {
        editor = sharedpreferences.edit();
        // The key is the prefix plus the index, e.g. i = "4" gives "selectNumberInvKEY4".
        editor.putInt("selectNumberInvKEY" + i, value);
        editor.commit();
    }

    public int getSelectNumberInv(String i) {
        return sharedpreferences.getInt("selectNumberInvKEY" + i, 0);
    }


    public void setTotalAmount(String i, double value) {
        editor = sharedpreferences.edit();
        editor.putString("totalAmountKEY" + i, String.valueOf(value));
        editor.commit();
    }

    /**
     * Returns the stored text unparsed, e.g. setTotalAmount("2", 150.5) then yields "150.5"; an
     * unset index yields "0".
     */
    public String getTotalAmount(String i) {
        return sharedpreferences.getString("totalAmountKEY" + i, "0");
    }

    public void setTotalInvNumber(String i, double value) {
        editor = sharedpreferences.edit();
        editor.putString("totalInvNumberKEY" + i, String.valueOf(value));
        editor.commit();
    }

    public void setAllInvoice(String i, String id, String number, String acctid, String ordid, double total,
                              long duedate, long postingdate, String orderNumber, long docDate, String acctNumber) {
        // All ten fields go through one editor and one commit, so a record is written as a unit
        // under the same index.
        editor = sharedpreferences.edit();

        editor.putString("idKEY" + i, id);
        editor.putString("numberKEY" + i, number);
        editor.putString("acctidKEY" + i, acctid);
        editor.putString("ordidKEY" + i, ordid);
        editor.putString("totalKEY" + i, String.valueOf(total));
        editor.putLong("duedateKEY" + i, duedate);
        editor.putLong("postingdateKEY" + i, postingdate);
        editor.putString("orderNumberKEY" + i, orderNumber);
        editor.putLong("docDateKEY" + i, docDate);
        editor.putString("acctNumberKEY" + i, acctNumber);

        editor.commit();
    }

    public String getId(String i) {
        return sharedpreferences.getString("idKEY" + i, "");
    }

    public String getNumber(String i) {
        return sharedpreferences.getString("numberKEY" + i, "");
    }

    public String getAcctid(String i) {
        return sharedpreferences.getString("acctidKEY" + i, "");
    }

    public String getOrdid(String i) {
        return sharedpreferences.getString("ordidKEY" + i, "");
    }

    /**
     * Parses the string that setAllInvoice stored; a missing record gives "0" and so 0.0, while a
     * non-numeric stored string makes Double.valueOf throw NumberFormatException.
     */
    public double getTotal(String i) {
        return Double.valueOf(sharedpreferences.getString("totalKEY" + i, "0"));
    }

    public long getDuedate(String i) {
        return sharedpreferences.getLong("duedateKEY" + i, 0);
    }

    public long getPostingdate(String i) {
        return sharedpreferences.getLong("postingdateKEY" + i, 0);
    }

    public String getOrderNumber(String i) {
        return sharedpreferences.getString("orderNumberKEY" + i, "");
    }

    public long getDocDate(String i) {
        return sharedpreferences.getLong("docDateKEY" + i, 0);
    }

    public String getAcctNumber(String i) {
        return sharedpreferences.getString("acctNumberKEY" + i, "");
    }

}
