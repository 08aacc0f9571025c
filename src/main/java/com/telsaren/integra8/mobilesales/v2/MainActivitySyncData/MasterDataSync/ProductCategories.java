/*
 * Parses one brand's category array into parallel lists. For each category row it builds a
 * ProdBrandTarget from the "target" object and a ProductGroups from the "productGroups" array.
 * Position j in every list, including the two object lists, therefore describes category j.
 * ProductBrands creates one instance per brand.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategories
{
    private List <ProdBrandTarget>
            target = null;

    /**
     * parentId stores each category's parent reference text as delivered; no lookup against
     * another list happens here.
     */
    private ArrayList
            parentId            = null,
            name                = null,
            id                  = null;

    CheckNull chk;

    GetJSONArray getJSONArray;

    GetJSONObject getJSONObject;

    List <ProductGroups> productGroupsList;

    public ProductCategories(JSONArray jsonArray)
    {
        try
        {
            chk                     = new CheckNull();
            getJSONArray            = new GetJSONArray();
            getJSONObject           = new GetJSONObject();

            target                  = new ArrayList<>();
            productGroupsList       = new ArrayList<>();
            parentId                = new ArrayList();
            name                    = new ArrayList();
            id                      = new ArrayList();

            JSONObject jsonProductCategories;
            // A non-object element throws JSONException from getJSONObject before any add for that
            // row. The catch then leaves all five lists equal in length, holding only the rows
            // before the bad one.
            for (int j=0;j<jsonArray.length();j++)
            {
                jsonProductCategories = jsonArray.getJSONObject(j);
                // The local named target shadows the field, so the field has to be reached as
                // this.target. Renaming either one changes which variable the add goes to.
                ProdBrandTarget target = new ProdBrandTarget(getJSONObject.GetJSONObject(jsonProductCategories.optString("target")));
                this.target.add(target);

                ProductGroups productGroups = new ProductGroups(getJSONArray.GetJSONArray(jsonProductCategories.optString("productGroups")));
                productGroupsList.add(productGroups);

                parentId. add(chk.CheckNull(jsonProductCategories.optString("parentId"  )));
                name.     add(chk.CheckNull(jsonProductCategories.optString("name"      )));
                id.       add(chk.CheckNull(jsonProductCategories.optString("id"        )));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public List<ProdBrandTarget> getTarget()              { return target                 ; }

    public List<ProductGroups> getProductGroupsList()           { return productGroupsList      ; }

    public ArrayList getParentId()                              { return parentId               ; }

    public ArrayList getName()                                  { return name                   ; }

    public ArrayList getId()                                    { return id                     ; }
}
