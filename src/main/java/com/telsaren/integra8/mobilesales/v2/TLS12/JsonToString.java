package com.telsaren.integra8.mobilesales.v2.TLS12;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToString {
    /*****
     * parseJson(String content) is used to convert a JSON String into ->>> Map<String,String>
     * @param content JSON text
     * @return Map<String,String>
     * @throws JSONException
     *****/
    public static Map<String,String> parseJson(String content) throws JSONException {
        // Throws JSONException unless the text is a JSON object.
        JSONObject  json = new JSONObject(content);
        return json!= JSONObject.NULL? JsonToString.toMap(json): null;
    }

    /*****
     * toMap(JSONObject object) is used to convert JSONObject into ->>> Map<String,String>
     * @param object JSON object whose values are all strings
     * @return Map<String,String>
     * @throws JSONException
     *****/
    public static Map<String,String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            // Every value must be a String. A number, nested object, array or JSONObject.NULL
            // throws ClassCastException.
            String value = (String) object.get(key);
            map.put(key, value);
        }
        return map;
    }

    public StringBuilder inputStreamToString(InputStream is) {
        String rLine;
        StringBuilder answer = new StringBuilder();
        // Bytes are decoded with the platform default charset.
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        try {
            // readLine drops the line breaks, so "a\nb" comes back as "ab".
            while ((rLine = br.readLine()) != null) {
                answer.append(rLine);
            }
        }
        catch (IOException e) {
            // On IOException, the error is passed on instead of returning partial text.
            throw new RuntimeException(e);
        }
        return answer;
    }
}
