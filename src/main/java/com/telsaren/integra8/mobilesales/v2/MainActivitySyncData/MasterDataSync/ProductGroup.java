/*
 * Copies four text fields of one product group JSON object, each passed through CheckNull, into
 * strings exposed by getters. "target" stays as text here.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;

import org.json.JSONObject;

public class ProductGroup
{
    private String
        target      = null,
        parentId    = null,
        name        = null,
        id          = null;

    CheckNull chk = new CheckNull();

    /**
     * A null object throws NullPointerException at the first optString. Missing keys still reach
     * CheckNull as strings.
     */
    public ProductGroup(JSONObject jsonObject)
    {
        target      = chk.CheckNull(jsonObject.optString("target"   ));
        parentId    = chk.CheckNull(jsonObject.optString("parentId" ));
        name        = chk.CheckNull(jsonObject.optString("name"     ));
        id          = chk.CheckNull(jsonObject.optString("id"       ));
    }

    public String getTarget()       { return target     ;   }

    public String getParentId()    { return parentId   ;   }

    public String getName()         { return name       ;   }

    public String getId()           { return id         ;   }
}
