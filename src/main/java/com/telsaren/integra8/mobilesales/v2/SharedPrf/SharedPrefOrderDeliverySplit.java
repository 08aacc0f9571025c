/*
 * Persists values in two ways. As an EditTextPreference, it saves its text as an int through the
 * preference's own persistence. As a helper built with a SharedPreferences, it reads and writes
 * raw keys in a static store. The preference overrides turn text into an int on save and turn the
 * int back into text on load, so a settings screen edits a number while an int is what gets kept.
 * The key helpers store doubles as strings, and ClearPrefSplit empties the whole static store.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class SharedPrefOrderDeliverySplit extends EditTextPreference {

    SharedPreferences.Editor editor;
    Context mContext;
    /**
     * Static and set only by the SharedPreferences constructor, so the key helpers fail on a null
     * store until that constructor has run.
     */
    public static SharedPreferences sharedpreferences;
    private int id;
    private int idOrd;
    private int idSvst;

    private String prodCode;
    private String idServer;
    private Boolean isFOC;
    private String ordt_odrt_id;
    private String ordt_odrt_group;
    private String ordt_odrt_type;
    private int lineNum;
    private int promQty;
    private int promFOC;
    private int foc;
    private int quantity;
    private String ordt_unit_price;
    private double discount1;
    private String discount1Type;
    private double discount2;
    private String discount2Type;
    private double discount3;
    private String discount3Type;

    public SharedPrefOrderDeliverySplit(Context context) {
        super(context);
    }


    public SharedPrefOrderDeliverySplit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedPrefOrderDeliverySplit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // The value is persisted as an int and exposed to the preference as a string
    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // defaultReturnValue is ignored: an unset value always reads as "-1", so the edit box
        // shows -1 rather than the caller's default.
        return String.valueOf(this.getPersistedInt(-1));
    }

    @Override
    protected boolean persistString(String value) {
        // Text such as "" or "1.5" is refused, so only whole numbers can be saved.
        try {
            // Integer.valueOf("42") gives 42, which persistInt saves. persistInt also returns
            // false when the preference is not set to persist.
            return this.persistInt(Integer.valueOf(value));
        } catch (NumberFormatException e) {
            return false;
        }
    }



    /**
     * Goes through the plain Context constructor, so the preference gets no XML attributes. This
     * constructor is the only one that sets the static store used by the key helpers.
     */
    public SharedPrefOrderDeliverySplit(SharedPreferences shared, Context context) {
        super(context);
        this.sharedpreferences = shared;
        this.mContext = context;
    }

    public void ClearPrefSplit() {
        editor = sharedpreferences.edit();
        // Removes every key in the static store, including keys written by any other class that
        // shares the same SharedPreferences object.
        editor.clear().commit();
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
        // Parses the text written by setDouble: 3.25 stored as "3.25" reads back as 3.25, and a
        // missing key gives 0.0.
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

    public void setBoolean(String Key, boolean value) {
        editor = sharedpreferences.edit();
        this.editor.putBoolean(Key, value);
        this.editor.commit();
    }

    public boolean getBoolean(String Key) {
        boolean value = sharedpreferences.getBoolean(Key, false);
        return value;
    }
}
