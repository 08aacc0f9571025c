/*
 * Parses text as a long, giving 0 for null, "" or "null"; other non-integer text throws
 * NumberFormatException.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

public class CheckLongNull {
    public long CheckLongNull(String data)
    {
        long value = 0;
        if (!"null".equals(data) && !"".equals(data) && data != null )
        {
            value = Long.parseLong(data);
        }
        return value;
    }
}
