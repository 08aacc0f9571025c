/*
 * Turns a JSON array of competitor rows into two parallel lists of names and ids, each value
 * passed through CheckNull, so position j in both lists refers to the same row.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Competitors
{
    private ArrayList
        name                = null,
        id                  = null;

    CheckNull chk = null;

    public Competitors(JSONArray jsonArray)
    {
        try
        {
            name        = new ArrayList();
            id          = new ArrayList();

            chk              = new CheckNull();

            JSONObject jsonCompetitors;
            // A non-object element throws from getJSONObject before either add. The catch then
            // leaves name and id the same length, holding only the rows before it.
            for(int j=0; j < jsonArray.length(); j++)
            {
                jsonCompetitors= jsonArray.getJSONObject(j);
                name.add(chk.CheckNull(jsonCompetitors.optString("name")));
                id.add(chk  .CheckNull(jsonCompetitors.optString("id"  )));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList getName()          { return name   ; }

    public ArrayList getId()            { return id     ; }
}
