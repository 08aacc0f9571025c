/*
 * Holds a single brand read from one JSON object. It keeps "target" as raw text, where
 * ProductBrands parses it into a ProdBrandTarget. The "productCategories" text is turned into a
 * list through GetArray.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductBrand
{
    private String
        target                  = null,
        name                    = null,
        id                      = null,
        colorCode               = null;

    private ArrayList
        productCategories       = null;

    /**
     * Declaration-time initializers run before the constructor body, so these helpers are ready
     * for its first line.
     */
    CheckNull chk               = new CheckNull();

    GetArray getArray           = new GetArray();

    public ProductBrand(JSONObject jsonObject)
    {
            target              = chk.      CheckNull(jsonObject.optString("target"             ));
            // productCategories comes from running GetArray on the field's string form. Its
            // elements are whatever that helper produces, not ProductCategories objects.
            productCategories   = getArray. GetArray( jsonObject.optString("productCategories"  ));
            name                = chk.      CheckNull(jsonObject.optString("name"               ));
            id                  = chk.      CheckNull(jsonObject.optString("id"                 ));
            colorCode           = chk.      CheckNull(jsonObject.optString("colorCode"          ));
    }

    public String getTarget()               { return target             ; }

    public ArrayList getProductCategories() { return productCategories  ; }

    public String getName()                 { return name               ; }

    public String getId()                   { return id                 ; }

    public String getColorCode()            { return colorCode          ; }
}
