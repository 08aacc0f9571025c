/*
 * Reads one category JSON object into strings via CheckNull, keeping "target" unparsed. The
 * "productGroups" text is converted into a list through GetArray. This is the single-object
 * counterpart to the list-based ProductCategories.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductCategory
{
    private String
        target              = null,
        parentId            = null,
        name                = null,
        id                  = null;

    private ArrayList
            productGroups   = null;

    CheckNull chk           = new CheckNull();

    /**
     * Field initializers run before the constructor, so chk and getArray are ready when it starts.
     */
    GetArray getArray       = new GetArray();

    /**
     * No exception handling is needed, since optString does not throw JSONException. A null object
     * stops at the first read with NullPointerException.
     */
    public ProductCategory(JSONObject jsonObject)
    {
        target          = chk.      CheckNull(jsonObject.optString("target"         ));
        productGroups   = getArray. GetArray( jsonObject.optString("productGroups"  ));
        parentId        = chk.      CheckNull(jsonObject.optString("parentId"       ));
        name            = chk.      CheckNull(jsonObject.optString("name"           ));
        id              = chk.      CheckNull(jsonObject.optString("id"             ));
    }

    public String getTarget()               { return target         ; }

    public ArrayList getProductGroups()     { return productGroups  ; }

    public String getParentId()             { return parentId       ; }

    public String getName()                 { return name           ; }

    public String getId()                   { return id             ; }
}
