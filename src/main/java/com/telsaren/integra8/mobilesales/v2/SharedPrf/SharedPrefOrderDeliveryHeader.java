/*
 * Stores order delivery header records in SharedPreferences, one record for each keyNumber the
 * caller chooses, by adding keyNumber to a fixed prefix for each field: with keyNumber "2", the
 * bill id goes under "idBillKEY2". setAllHeader writes a whole record in one commit, the
 * single-field setters change parts of it later, and the per-field getters read it back, giving 0,
 * "", false or 0.0 for anything missing. Doubles are kept as strings and parsed when read. The
 * generic typed setters and getters take a raw key with no prefix, so given the full composed key
 * they can reach header fields too. The store is a static field that each constructor replaces,
 * and ClearPref erases all records.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefOrderDeliveryHeader {
    SharedPreferences.Editor editor;
    Context mContext;
    /**
     * Static and reassigned by every constructor, so all instances share whichever store was
     * passed in last.
     */
    public static SharedPreferences sharedpreferences;
    private int id;
    private int idSvst;
    private String idBill;
    private String idShip;
    private double discPercent;

    private int delivDate;
    private String poNumber;
    private String remark;
    private String internalRemark;
    private boolean isSync;
    private boolean isNew;
    private String idServer;
    private double discRate;
    private String discType;

    public SharedPrefOrderDeliveryHeader(SharedPreferences shared, Context context) {
        this.sharedpreferences = shared;
        this.mContext = context;
    }

    /**
     * All fourteen fields go through one editor and one commit, so a record is written whole.
     * keyNumber is added as it is, and a null keyNumber becomes the text "null" inside every key.
     */
    public void setAllHeader(String keyNumber, int idIn, int idSvstIn, String idBillIn, String idShipIn, double discPercentIn, int delivDateIn,
                             String poNumberIn, String remarkIn, String internalRemarkIn, boolean isSyncIn, boolean isNewIn, String idServerIn, double discRateIn, String discTypeIn) {
        editor = sharedpreferences.edit();
        this.editor.putInt("idKEY" + keyNumber, idIn);
        this.editor.putInt("idSvstKEY" + keyNumber, idSvstIn);
        this.editor.putString("idBillKEY" + keyNumber, idBillIn);
        this.editor.putString("idShipKEY" + keyNumber, idShipIn);
        // SharedPreferences has no double type, so the value is saved as String.valueOf: 7.5
        // becomes "7.5", and getDiscPercent parses it back.
        this.editor.putString("discPercentKEY" + keyNumber, String.valueOf(discPercentIn));
        this.editor.putInt("delivDateKEY" + keyNumber, delivDateIn);
        this.editor.putString("poNumberKEY" + keyNumber, poNumberIn);
        this.editor.putString("remarkKEY" + keyNumber, remarkIn);
        this.editor.putString("internalRemarkKEY" + keyNumber, internalRemarkIn);
        this.editor.putBoolean("isSyncKEY" + keyNumber, isSyncIn);
        this.editor.putBoolean("isNewKEY" + keyNumber, isNewIn);
        this.editor.putString("idServerKEY" + keyNumber, idServerIn);
        this.editor.putString("discRateKEY" + keyNumber, String.valueOf(discRateIn));
        this.editor.putString("discTypeKEY" + keyNumber, discTypeIn);
        this.editor.commit();
    }

    /**
     * Each single-field setter changes one field of the record at keyNumber and leaves the rest
     * alone. Called before setAllHeader, it creates just that one key.
     */
    public void setInternalRemark(String keyNumber, String InternalRemark) {
        editor = sharedpreferences.edit();
        this.editor.putString("internalRemarkKEY" + keyNumber, InternalRemark);
        this.editor.commit();
    }

    public void setRemark(String keyNumber, String Remark) {
        editor = sharedpreferences.edit();
        this.editor.putString("remarkKEY" + keyNumber, Remark);
        this.editor.commit();
    }

    public void setPoNumber(String keyNumber, String PoNumber) {
        editor = sharedpreferences.edit();
        this.editor.putString("poNumberKEY" + keyNumber, PoNumber);
        this.editor.commit();
    }

    public void setDiscPercent(String keyNumber, double DiscPercent) {
        editor = sharedpreferences.edit();
        this.editor.putString("discPercentKEY" + keyNumber, String.valueOf(DiscPercent));
        this.editor.commit();
    }

    public void setIdBill(String keyNumber, String idBill) {
        editor = sharedpreferences.edit();
        this.editor.putString("idBillKEY" + keyNumber, idBill);
        this.editor.commit();
    }

    public void setIdShip(String keyNumber, String idShip) {
        editor = sharedpreferences.edit();
        this.editor.putString("idShipKEY" + keyNumber, idShip);
        this.editor.commit();
    }


    /**
     * Returns 0 for a keyNumber never written, the same as for a stored id of 0.
     */
    public int getId(String keyNumber) {
        int id = sharedpreferences.getInt("idKEY" + keyNumber, 0);
        return id;
    }

    public int getIdSvst(String keyNumber) {
        int idSvst = sharedpreferences.getInt("idSvstKEY" + keyNumber, 0);
        return idSvst;
    }

    public String getIdBill(String keyNumber) {
        String idBill = sharedpreferences.getString("idBillKEY" + keyNumber, "");
        return idBill;
    }

    public String getIdShip(String keyNumber) {
        String idShip = sharedpreferences.getString("idShipKEY" + keyNumber, "");
        return idShip;
    }

    public double getDiscPercent(String keyNumber) {
        // Double.valueOf parses the stored text, and the "0" default gives 0.0 for a missing key.
        // Text that is not a number, such as "" saved through setString under this key, throws
        // NumberFormatException.
        double discPerCent = Double.valueOf(sharedpreferences.getString("discPercentKEY" + keyNumber, "0"));
        return discPerCent;
    }

    public int getDelivDate(String keyNumber) {
        int delivDate = sharedpreferences.getInt("delivDateKEY" + keyNumber, 0);
        return delivDate;
    }

    public String getPoNumber(String keyNumber) {
        String poNumber = sharedpreferences.getString("poNumberKEY" + keyNumber, "");
        return poNumber;
    }

    public String getRemark(String keyNumber) {
        String remark = sharedpreferences.getString("remarkKEY" + keyNumber, "");
        return remark;
    }

    public String getInternalRemark(String keyNumber) {
        String internalRemark = sharedpreferences.getString("internalRemarkKEY" + keyNumber, "");
        return internalRemark;
    }

    public boolean isSync(String keyNumber) {
        // false when unset, so a record never written reads as neither synced nor new.
        boolean isSync = sharedpreferences.getBoolean("isSyncKEY" + keyNumber, false);
        return isSync;
    }

    public boolean isNew(String keyNumber) {
        boolean isNew = sharedpreferences.getBoolean("isNewKEY" + keyNumber, false);
        return isNew;
    }

    public String getIdServer(String keyNumber) {
        String idServer = sharedpreferences.getString("idServerKEY" + keyNumber, "");
        return idServer;
    }

    public double getDiscRate(String keyNumber) {
        // Decodes the same way as getDiscPercent: a stored "12.0" gives 12.0, and a missing key
        // gives 0.0.
        double discRate = Double.valueOf(sharedpreferences.getString("discRateKEY" + keyNumber, "0"));
        return discRate;
    }

    public String getDiscType(String keyNumber) {
        String discTypeIn = sharedpreferences.getString("discTypeKEY" + keyNumber, "");
        return discTypeIn;
    }

    /**
     * Not per record: one "setTextView" key is shared by all keyNumbers.
     */
    public void setTextViewDeliveryDetial(int value) {
        editor = sharedpreferences.edit();
        this.editor.putInt("setTextView", value);
        this.editor.commit();
    }

    public int getTextViewDeliveryDetial() {
        int value = sharedpreferences.getInt("setTextView", 0);
        return value;
    }

    public void setIntIdSvst(String Key, int value) {
        editor = sharedpreferences.edit();
        this.editor.putInt(Key, value);
        this.editor.commit();
    }

    public int getIntIdSvst(String Key) {
        // Defaults to -1 instead of 0, so a caller can tell an unset key from a stored 0.
        int value = sharedpreferences.getInt(Key, -1);
        return value;
    }

    public void setInt(String Key, int value) {
        editor = sharedpreferences.edit();
        this.editor.putInt(Key, value);
        this.editor.commit();
    }

    public int getInt(String Key) {
        int value = sharedpreferences.getInt(Key, 0);
        return value;
    }

    /**
     * Uses the same string encoding as the disc fields, so getDouble can read a discPercentKEY or
     * discRateKEY value when given the full key, such as "discRateKEY2".
     */
    public void setDouble(String Key, double value) {
        editor = sharedpreferences.edit();
        this.editor.putString(Key, String.valueOf(value));
        this.editor.commit();
    }

    public double getDouble(String Key) {
        double discPerCent = Double.valueOf(sharedpreferences.getString(Key, "0"));
        return discPerCent;
    }

    public void setLong(String Key, long value) {
        editor = sharedpreferences.edit();
        // Stored as a native long, unlike doubles. getLong on a key written by setDouble throws
        // ClassCastException, because that key holds a String.
        this.editor.putLong(Key, value);
        this.editor.commit();
    }

    public long getLong(String Key) {
        long discPerCent = sharedpreferences.getLong(Key, 0);
        return discPerCent;
    }

    public void setString(String Key, String Remark) {
        editor = sharedpreferences.edit();
        this.editor.putString(Key, Remark);
        this.editor.commit();
    }

    public String getString(String Key) {
        String value = sharedpreferences.getString(Key, "");
        return value;
    }

    public void setBoolean(String Key, boolean value) {
        editor = sharedpreferences.edit();
        this.editor.putBoolean(Key, value);
        this.editor.commit();
    }

    public boolean getBoolean(String Key) {
        boolean value = sharedpreferences.getBoolean(Key, false);
        return value;
    }
    /**
     * Clears every record and every raw key in the store at once.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }

}
