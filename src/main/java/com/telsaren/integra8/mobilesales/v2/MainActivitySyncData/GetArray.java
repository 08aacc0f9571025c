package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Turns the text of a JSON array into a list with one string per element: a string element as it
 * is, an object or array element as its JSON text. Null, "" and the literal "null" give an empty
 * list, as does text that is not a JSON array.
 */
public class GetArray {
    ArrayList<String> arrayList;

    public ArrayList<String> GetArray(String string)
    {
        arrayList = new ArrayList<String>();
        try {
            String arrayString = string;
            if ("null".equals(string) || string == null || string.isEmpty())
            {
                arrayString = "[]";
            }
            JSONArray jsonArray = new JSONArray(arrayString);
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.optString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
