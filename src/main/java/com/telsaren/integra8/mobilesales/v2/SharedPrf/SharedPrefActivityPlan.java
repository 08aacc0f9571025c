/*
 * Stores an activity plan's check-in time, check-out time and date as separate int keys, plus
 * strings by key, in a SharedPreferences file held statically and shared by all instances. Each
 * setter writes its keys in one synchronous commit, and each int getter returns 0 for a key never
 * written.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefActivityPlan{
    Context mContext;
    /**
     * Static, so constructing another instance redirects every instance to the new file.
     */
    public static SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    private String newId;
    private int newIdSV;
    private String newIdAddr;
    private String newName;
    private String newNumber;
    private String newTime;

    public SharedPrefActivityPlan(SharedPreferences sharedpref, Context context) {
        sharedpreferences = sharedpref;
        mContext = context;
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

    /**
     * Hour and minute are written in one commit, so a reader sees a matching pair; no range check
     * is made, and values are stored as given.
     */
    public void setTimeIn(int hour, int minute){
        editor = sharedpreferences.edit();
        editor.putInt("hourIn", hour);
        editor.putInt("minuteIn", minute);
        editor.commit();
    }

    public void setTimeOut(int hour, int minute){
        editor = sharedpreferences.edit();
        editor.putInt("hourOut", hour);
        editor.putInt("minuteOut", minute);
        editor.commit();
    }

    public int getTimeHourIn(){
        return sharedpreferences.getInt("hourIn", 0);
    }

    public int getTimeMinuteIn(){
        return sharedpreferences.getInt("minuteIn", 0);
    }

    public int getTimeHourOut(){
        return sharedpreferences.getInt("hourOut", 0);
    }

    public int getTimeMinuteOut(){
        return sharedpreferences.getInt("minuteOut", 0);
    }

    /**
     * Year, month and day are stored as given; getYear, getMonth and getday return 0 until setDate
     * has run, so a 0 can mean that no date was saved.
     */
    public void setDate(int y, int m, int d){
        editor = sharedpreferences.edit();
        editor.putInt("year", y);
        editor.putInt("month", m);
        editor.putInt("day", d);
        editor.commit();
    }

    public int getYear(){
        return sharedpreferences.getInt("year", 0);
    }

    public int getMonth(){
        return sharedpreferences.getInt("month", 0);
    }

    public int getday(){
        return sharedpreferences.getInt("day", 0);
    }

    /**
     * Clears the times, the date and every string key alike.
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
