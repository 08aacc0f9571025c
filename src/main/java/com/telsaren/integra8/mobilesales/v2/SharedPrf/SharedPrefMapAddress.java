/*
 * Holds the state of an address-on-map flow in SharedPreferences: customer identity, a chosen
 * address split into sub-district, district, province, country and postal code, a separate set of
 * suggested parts with a raw address_components string, picked, current and edit coordinate pairs,
 * navigation values and a button flag. Each setter commits its own batch synchronously, and
 * grouped setters such as setIdNameNumberType and setAddress write all their fields in one commit.
 * Getters return "" for text, 0.0 for coordinates and true for the button flag when a key is
 * unset. setAddressClear and setAddressSuggestionClear reset their groups, and ClearPref empties
 * the store.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefMapAddress {

    /**
     * Static, so every constructor call replaces the store shared by all instances of this class.
     */
    public static SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;

    Context mContext;

    public SharedPrefMapAddress(SharedPreferences sharedpreferences, Context context) {
        this.sharedpreferences = sharedpreferences;
        mContext = context;
    }

    /**
     * Paired with getShowBtnSV, whose default is true, so the button counts as shown until false
     * is stored.
     */
    public void setShowBtnSV(boolean showBtnSV) {
        editor = sharedpreferences.edit();
        editor.putBoolean("showBtnSV", showBtnSV);
        editor.commit();
    }

    /**
     * Records which screen opened the edit flow; getFromPageEdit returns "" until this is called.
     */
    public void setFromPageEdit(String fromPageEdit) {
        editor = sharedpreferences.edit();
        editor.putString("fromPageEdit", fromPageEdit);
        editor.commit();
    }

    public void setFromPage(String fromPage) {
        editor = sharedpreferences.edit();
        editor.putString("fromPage", fromPage);
        editor.commit();
    }

    /**
     * These names are stored under keys apart from the address parts of setAddress, so setAddress
     * and setAddressClear leave them as they are.
     */
    public void setProvName(String getProvName) {
        editor = sharedpreferences.edit();
        editor.putString("getProvName", getProvName);
        editor.commit();
    }

    public void setDistName(String getDistName) {
        editor = sharedpreferences.edit();
        editor.putString("getDistName", getDistName);
        editor.commit();
    }

    public void setShopName(String getShopName) {
        editor = sharedpreferences.edit();
        editor.putString("getShopName", getShopName);
        editor.commit();
    }

    public void setIdAcct(String getIdAcct) {
        editor = sharedpreferences.edit();
        editor.putString("getIdAcct", getIdAcct);
        editor.commit();
    }

    public void setIdAddr(String getIdAddr) {
        editor = sharedpreferences.edit();
        editor.putString("getIdAddr", getIdAddr);
        editor.commit();
    }

    /**
     * Uses the key "MapEdit", which getIdAddrMapEdit reads; the two must match.
     */
    public void setIdAddrMapEdit(String getIdAddrMapEdit) {
        editor = sharedpreferences.edit();
        editor.putString("MapEdit", getIdAddrMapEdit);
        editor.commit();
    }

    /**
     * Coordinates are stored as strings, e.g. 100.5018 as "100.5018", and parsed back by getLat.
     */
    public void setLat(double lat) {
        editor = sharedpreferences.edit();
        editor.putString("getLat", String.valueOf(lat));
        editor.commit();
    }

    public void setLng(double lng) {
        editor = sharedpreferences.edit();
        editor.putString("getLng", String.valueOf(lng));
        editor.commit();
    }

    public void setLatEDIT(double latEDIT) {
        editor = sharedpreferences.edit();
        editor.putString("getLatEDIT", String.valueOf(latEDIT));
        editor.commit();
    }

    public void setLngEDIT(double lngEDIT) {
        editor = sharedpreferences.edit();
        editor.putString("getLngEDIT", String.valueOf(lngEDIT));
        editor.commit();
    }

    /**
     * The current position is kept under its own keys, so it never overwrites the picked
     * getLat/getLng pair.
     */
    public void setCurrentLat(double lat) {
        editor = sharedpreferences.edit();
        editor.putString("getCurrentLat", String.valueOf(lat));
        editor.commit();
    }

    public void setCurrentLng(double lng) {
        editor = sharedpreferences.edit();
        editor.putString("getCurrentLng", String.valueOf(lng));
        editor.commit();
    }

    /**
     * Writes the four customer fields in one commit, so readers see them together.
     */
    public void setIdNameNumberType(String getCustomerId, String getCustomerName, String getCustomerNumber, String getCustomerType) {
        editor = sharedpreferences.edit();
        editor.putString("getCustomerId", getCustomerId);
        editor.putString("getCustomerName", getCustomerName);
        editor.putString("getCustomerNumber", getCustomerNumber);
        editor.putString("getCustomerType", getCustomerType);
        editor.commit();
    }

    /**
     * Writes the five address parts together; the coordinates are set separately through setLat
     * and setLng.
     */
    public void setAddress(String getSubDist, String getDist, String getProv, String getCountry, String getPostalCode) {
        editor = sharedpreferences.edit();
        editor.putString("getSubDist", getSubDist);
        editor.putString("getDist", getDist);
        editor.putString("getProv", getProv);
        editor.putString("getCountry", getCountry);
        editor.putString("getPostalCode", getPostalCode);
        editor.commit();
    }

    /**
     * Blanks the five address parts to "" and removes the picked coordinate keys, so getLat and
     * getLng fall back to 0.0 afterwards; the current pair, the EDIT pair and the customer fields
     * stay as they were.
     */
    public void setAddressClear() {
        editor = sharedpreferences.edit();
        editor.putString("getSubDist", "");
        editor.putString("getDist", "");
        editor.putString("getProv", "");
        editor.putString("getCountry", "");
        editor.putString("getPostalCode", "");
        editor.remove("getLat");
        editor.remove("getLng");
        editor.commit();
    }

    /**
     * The suggestion keys differ from those of setAddress, so a suggestion can be held without
     * replacing the chosen address; address_components is stored as the raw string passed in.
     */
    public void setAddressSuggestion(String getSubDistSuggestion, String getDistSuggestion, String getProvSuggestion,
                                     String getCountrySuggestion, String getPostalCodeSuggestion, String address_components) {
        editor = sharedpreferences.edit();
        editor.putString("getSubDistSuggestion", getSubDistSuggestion);
        editor.putString("getDistSuggestion", getDistSuggestion);
        editor.putString("getProvSuggestion", getProvSuggestion);
        editor.putString("getCountrySuggestion", getCountrySuggestion);
        editor.putString("getPostalCodeSuggestion", getPostalCodeSuggestion);

        editor.putString("address_components", address_components);
        editor.commit();
    }

    /**
     * Blanks only the five suggestion parts; address_components keeps its last value and still
     * comes back from getAddrComponents.
     */
    public void setAddressSuggestionClear() {
        editor = sharedpreferences.edit();
        editor.putString("getSubDistSuggestion", "");
        editor.putString("getDistSuggestion", "");
        editor.putString("getProvSuggestion", "");
        editor.putString("getCountrySuggestion", "");
        editor.putString("getPostalCodeSuggestion", "");

        editor.commit();
    }

    public String getAddrSubDist() {
        return sharedpreferences.getString("getSubDist", "");
    }

    public String getAddrDist() {
        return sharedpreferences.getString("getDist", "");
    }

    public String getAddrProv() {
        return sharedpreferences.getString("getProv", "");
    }

    public String getAddrCountry() {
        return sharedpreferences.getString("getCountry", "");
    }

    public String getAddrPostalCode() {
        return sharedpreferences.getString("getPostalCode", "");
    }

    /**
     * Returns the raw string saved by setAddressSuggestion, or "" if none was saved.
     */
    public String getAddrComponents() {
        return sharedpreferences.getString("address_components", "");
    }

    public String getAddrSubDistSuggestion() {
        return sharedpreferences.getString("getSubDistSuggestion", "");
    }

    public String getAddrDistSuggestion() {
        return sharedpreferences.getString("getDistSuggestion", "");
    }

    public String getAddrProvSuggestion() {
        return sharedpreferences.getString("getProvSuggestion", "");
    }

    public String getAddrCountrySuggestion() {
        return sharedpreferences.getString("getCountrySuggestion", "");
    }

    public String getAddrPostalCodeSuggestion() {
        return sharedpreferences.getString("getPostalCodeSuggestion", "");
    }

    public String getCustomerId() {
        return sharedpreferences.getString("getCustomerId", "");
    }

    public String getCustomerName() {
        return sharedpreferences.getString("getCustomerName", "");
    }

    public String getCustomerNumber() {
        return sharedpreferences.getString("getCustomerNumber", "");
    }

    /**
     * Returns the type as a string, exactly as passed to setIdNameNumberType.
     */
    public String getCustomerTypeString() {
        return sharedpreferences.getString("getCustomerType", "");
    }

    public boolean getShowBtnSV() {
        return sharedpreferences.getBoolean("showBtnSV", true);
    }

    public String getFromPageEdit() {
        return sharedpreferences.getString("fromPageEdit", "");
    }
    public String getFromPage() {
        return sharedpreferences.getString("fromPage", "");
    }
    public String getProvName() {
        return sharedpreferences.getString("getProvName", "");
    }
    public String getDistName() {
        return sharedpreferences.getString("getDistName", "");
    }
    public String getShopName() {
        return sharedpreferences.getString("getShopName", "");
    }
    public String getIdAcct() {
        return sharedpreferences.getString("getIdAcct", "");
    }
    public String getIdAddr() {
        return sharedpreferences.getString("getIdAddr", "");
    }
    public String getIdAddrMapEdit() {
        return sharedpreferences.getString("MapEdit", "");
    }
    /**
     * An unset or removed key gives "0", so after setAddressClear this returns 0.0.
     */
    public double getLat() {
        return Double.valueOf(sharedpreferences.getString("getLat", "0"));
    }
    public double getLng() {
        return Double.valueOf(sharedpreferences.getString("getLng", "0"));
    }
    /**
     * Reads the device position written by setCurrentLat; a missing key gives 0.0, while a
     * non-numeric stored string makes Double.valueOf throw NumberFormatException.
     */
    public double getCurrentLat() {
        return Double.valueOf(sharedpreferences.getString("getCurrentLat", "0"));
    }
    public double getCurrentLng() {
        return Double.valueOf(sharedpreferences.getString("getCurrentLng", "0"));
    }
    public double getLatEDIT() {
        return Double.valueOf(sharedpreferences.getString("getLatEDIT", "0"));
    }
    public double getLngEDIT() {
        return Double.valueOf(sharedpreferences.getString("getLngEDIT", "0"));
    }

    /**
     * Clears every key in this store at once, including customer, address, suggestion and
     * coordinate values, then commits.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }


}
