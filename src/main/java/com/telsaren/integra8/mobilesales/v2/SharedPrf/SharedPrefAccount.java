/*
 * A preference-screen entry that edits text but stores it as an int, plus the same commit-on-write
 * helpers as SharedPref. getPersistedString and persistString convert between the text field and
 * the stored int. Only the constructor taking a SharedPreferences assigns the static field the
 * helpers use; instances from the three inflation constructors use whatever file that constructor
 * set last.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class SharedPrefAccount extends EditTextPreference{
    Context mContext;
    public static SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    private String newId;
    private int newIdSV;
    private String newIdAddr;
    private String newName;
    private String newNumber;
    private String newTime;

    public SharedPrefAccount(Context context) {
        super(context);
    }

    public SharedPrefAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedPrefAccount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // With nothing stored, the text shown is "-1", the default handed to getPersistedInt.
        return String.valueOf(getPersistedInt(-1));
    }

    @Override
    protected boolean persistString(String value) {
        // A value that does not parse as an int, such as "" or "1.5", is refused.
        try {
            // For example "42" is stored as the int 42, and the result of persistInt is returned.
            return persistInt(Integer.valueOf(value));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public SharedPrefAccount(SharedPreferences sharedpref, Context context) {
        super(context);
        // Static, so this replaces the file used by every SharedPrefAccount instance.
        sharedpreferences = sharedpref;
        mContext = context;
    }

    public void setInt(String key, int value) {
        editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        int int_ = sharedpreferences.getInt(key, 0);
        return int_;
    }

    public void setDouble(String key, double value) {
        editor = sharedpreferences.edit();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    /**
     * The value was saved as text by setDouble; an unset key reads as 0.0.
     */
    public double getDouble(String key) {                // stored as String
        double double_ = Double.valueOf((sharedpreferences.getString(key, "0")));
        return double_;
    }

    public void setString(String key, String value) {
        editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        String string_ = sharedpreferences.getString(key, "");
        return string_;
    }

    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }

    /**
     * Deletes a single key, unlike ClearPref, which empties the whole file.
     */
    public void RemovePref(String key) {
        editor = sharedpreferences.edit();
        editor.remove(key).commit();
    }
}
