/*
 * Serializable base for models, with helpers that read a JSONObject key as a string and convert
 * it. A missing key, an empty string or the literal "null" becomes 0, false or an empty string.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CoreModel implements Serializable {
    protected double getDouble(JSONObject object, String key) {
        String temp = object.optString(key);
        // optString gives "" for a missing key and "null" for a JSON null, so both fall back to 0;
        // any other non-numeric text makes parseDouble throw NumberFormatException.
        if (temp != null && !temp.equals("") && !temp.equals("null")) {
            return Double.parseDouble(temp);
        }
        return 0;
    }

    protected int getInt(JSONObject object, String key) {
        String temp = object.optString(key);
        if (temp != null && !temp.equals("") && !temp.equals("null")) {
            // parseInt rejects decimals, so a value such as "3.5" throws instead of truncating.
            return Integer.parseInt(temp);
        }
        return 0;
    }

    protected long getLong(JSONObject object, String key) {
        String temp = object.optString(key);
        if (temp != null && !temp.equals("") && !temp.equals("null")) {
            return Long.parseLong(temp);
        }
        return 0;
    }

    protected boolean getBoolean(JSONObject object, String key) {
        String temp = object.optString(key);
        if (temp != null && !temp.equals("") && !temp.equals("null")) {
            // parseBoolean is true only for "true" in any letter case; any other text gives false.
            return Boolean.parseBoolean(temp);
        }
        return false;
    }

    protected String getString(JSONObject object, String key) {
        String temp = object.optString(key);
        // Only the literal "null" is blanked here, because a missing key already comes back as "".
        if(temp.equals("null")) {
            return "";
        }
        return temp;
    }
}
