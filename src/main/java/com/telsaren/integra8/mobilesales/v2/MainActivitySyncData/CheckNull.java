/*
 * Returns text unchanged except that null and the text "null" become ""; an empty string passes
 * through.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

public class CheckNull {
    public String CheckNull(String data)
    {
        String value = data;
        if ("null".equals(data) || data == null )
        {
            value = "";
        }
        return value;
    }
}
