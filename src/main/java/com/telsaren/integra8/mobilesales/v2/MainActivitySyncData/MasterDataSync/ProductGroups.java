/*
 * Parses a category's group array into parallel parentId, name and id lists. For each row it also
 * builds a ProductGroupsTarget from the row's "target" text via GetJSONObject. Element j of each
 * list and of the target list describe group j. ProductCategories makes one instance per category,
 * and this is the last level of the nested chain.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductGroups
{
    private ArrayList
            parentId            = null,
            name                = null,
            id                  = null;

    CheckNull chk;

    GetJSONObject getJSONObject;

    /**
     * Filled in step with id, one target per group row.
     */
    List<ProductGroupsTarget> productGroupsTargetList;

    public ProductGroups(JSONArray jsonArray)
    {
        try
        {
            chk                         = new CheckNull();
            getJSONObject               = new GetJSONObject();

            productGroupsTargetList     = new ArrayList<>();

            parentId                    = new ArrayList();
            name                        = new ArrayList();
            id                          = new ArrayList();

            JSONObject jsonProductGroups;
            // getJSONObject runs before the target or any field is added for the row. When it
            // throws on a non-object element, the catch leaves all four lists the same length.
            for (int j=0;j<jsonArray.length();j++)
            {
                jsonProductGroups = jsonArray.getJSONObject(j);

                ProductGroupsTarget target = new ProductGroupsTarget(getJSONObject.GetJSONObject(jsonProductGroups.optString("target")));
                productGroupsTargetList.add(target);

                parentId. add(chk.CheckNull(jsonProductGroups.optString("parentId"  )));
                name.     add(chk.CheckNull(jsonProductGroups.optString("name"      )));
                id.       add(chk.CheckNull(jsonProductGroups.optString("id"        )));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public List<ProductGroupsTarget> getProductGroupsTargetList() { return productGroupsTargetList; }

    public ArrayList getParentId()          { return parentId   ; }

    public ArrayList getName()              { return name       ; }

    public ArrayList getId()                { return id         ; }
}
