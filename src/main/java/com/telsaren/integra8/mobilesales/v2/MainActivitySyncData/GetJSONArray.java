package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

import org.json.JSONArray;
import org.json.JSONException;

public class GetJSONArray {
    JSONArray jsonArray;
    /**
     * Null, the literal "null" and text that is not an array give an empty array.
     */
    public JSONArray GetJSONArray(String string)
    {
        try {
            String arrayString = string;
            if ("null".equals(string) || string == null )
            {
                arrayString = "[]";
            }
            jsonArray = new JSONArray(arrayString);

        } catch (JSONException e) {
            jsonArray = new JSONArray();
            e.printStackTrace();
        }
        return jsonArray;
    }
}
