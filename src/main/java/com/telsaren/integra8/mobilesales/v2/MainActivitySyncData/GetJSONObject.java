/*
 * Parses text into a JSONObject: null and "null" are parsed as "{}", and unparsable text prints
 * its stack trace and yields an empty object. Each call overwrites the shared jsonObject field.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONObject {
    JSONObject jsonObject;
    public JSONObject GetJSONObject(String object)
    {
        try {
            String jsonObjectString = object;
            if ("null".equals(object) || object == null )
            {
                jsonObjectString = "{}";
            }
            jsonObject = new JSONObject(jsonObjectString);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

}
