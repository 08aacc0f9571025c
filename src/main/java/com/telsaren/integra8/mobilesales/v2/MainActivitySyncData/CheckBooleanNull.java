/*
 * Reads text as a Boolean: null, "" and "null" give false, other text goes through
 * Boolean.parseBoolean.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

public class CheckBooleanNull {
    public Boolean CheckBooleanNull(String data)
    {
        Boolean value = false;
        if (!"null".equals(data) && !"".equals(data) && data != null )
        {
            value = Boolean.parseBoolean(data);
        }
        return value;
    }
}
