/*
 * Works both as an EditTextPreference that keeps its value as an int and as a helper around a
 * static SharedPreferences store with typed raw-key accessors. On the preference side, text typed
 * into the edit box is saved only if it parses as an int, and loading turns the saved int back
 * into text, with -1 when nothing is saved. The helper side needs the SharedPreferences
 * constructor to have run, since that is the only place the static store is set. Doubles go in as
 * strings, and ClearPref wipes the store.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class SharedPrefProductDetail extends EditTextPreference {


    SharedPreferences.Editor editor;
    Context mContext;
    public static SharedPreferences sharedpreferences;
    private int newIdSV;
    private String newTime;
    private String newName;
    private String newId;
    private String newIdAddr;
    private String newNumber;
    public SharedPrefProductDetail(Context context) {
        super(context);
    }


    public SharedPrefProductDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedPrefProductDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // The value is persisted as an int and exposed to the preference as a string
    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // The default passed in is not used, so a value never saved appears as "-1".
        return String.valueOf(this.getPersistedInt(-1));
    }

    @Override
    protected boolean persistString(String value) {
        // Non-integer text is refused, and nothing is persisted.
        try {
            // For "15" this saves 15. Integer.valueOf does not trim, so " 15" throws and is
            // refused.
            return this.persistInt(Integer.valueOf(value));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sets the static store for every instance, including any instance built earlier with the
     * other constructors.
     */
    public SharedPrefProductDetail(SharedPreferences shared, Context context) {
        super(context);
        this.sharedpreferences = shared;
        this.mContext = context;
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

    public void setDouble(String Key, double value) {
        editor = sharedpreferences.edit();
        this.editor.putString(Key, String.valueOf(value));
        this.editor.commit();
    }

    public double getDouble(String Key) {
        // Parses the text written by setDouble: a stored "0.5" gives 0.5, and a missing key gives
        // 0.0.
        double discPerCent = Double.valueOf(sharedpreferences.getString(Key, "0"));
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

    /**
     * Clears the entire static store, not only the keys this class has written.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
