/*
 * Parses text as a double, giving 0 for null, "" or "null"; other non-numeric text throws
 * NumberFormatException.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

public class CheckDoubleNull {
    public double CheckDoubleNull(String data)
    {
        double value  = 0;
        if (!"null".equals(data) && !"".equals(data) && data != null )
        {
            value = Double.parseDouble(data);
        }
        return value;
    }
}
