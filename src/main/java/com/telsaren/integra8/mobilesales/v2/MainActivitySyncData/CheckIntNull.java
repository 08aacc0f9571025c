/*
 * Parses text as an int, giving 0 for null, "" or "null"; "1.5" or an overflowing value throws
 * NumberFormatException.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

public class CheckIntNull {
    public int CheckIntNull(String data)
    {
        int value = 0;
        if (!"null".equals(data) && !"".equals(data) && data != null )
        {
            value = Integer.parseInt(data);
        }
        return value;
    }
}
