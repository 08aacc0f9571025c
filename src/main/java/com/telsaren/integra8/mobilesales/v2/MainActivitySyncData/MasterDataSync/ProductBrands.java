/*
 * Parses a brand array into parallel lists and drives the nested chain. For each brand row it
 * builds a ProdBrandTarget from the "target" object via GetJSONObject and a ProductCategories from
 * "productCategories" via GetJSONArray. Each ProductCategories in turn builds ProductGroups, and
 * each ProductGroups builds ProductGroupsTarget. Index j of target, productCategoriesList, name,
 * id and colorCode all refer to brand j.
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

public class ProductBrands
{
    /**
     * The parsed target for each brand, kept aligned by position with name and id.
     */
    private List <ProdBrandTarget>
            target          = null;

    private ArrayList
            name                    = null,
            id                      = null,
            colorCode               = null;


    CheckNull chk;

    GetJSONArray getJSONArray;

    GetJSONObject getJSONObject;

    /**
     * One ProductCategories per brand, each holding its own parallel lists. Category k of brand j
     * is element k of the lists inside entry j.
     */
    List <ProductCategories> productCategoriesList;

    public ProductBrands(JSONArray jsonArray)
    {
        try
        {
            chk                     = new CheckNull();
            getJSONArray            = new GetJSONArray();
            getJSONObject           = new GetJSONObject();

            target                  = new ArrayList<>();
            productCategoriesList   = new ArrayList<>();
            name                    = new ArrayList();
            id                      = new ArrayList();
            colorCode               = new ArrayList();

            JSONObject jsonProductBrands;
            for (int j=0;j<jsonArray.length();j++)
            {
                jsonProductBrands = jsonArray.getJSONObject(j);
                // The target and categories are added before name, id and colorCode.
                // ProductCategories catches its own JSONException and ProdBrandTarget raises none,
                // so only getJSONObject above can end this loop, and it does so before the row
                // adds anything.
                ProdBrandTarget prodBrandTarget = new ProdBrandTarget(getJSONObject.GetJSONObject(jsonProductBrands.optString("target")));
                target.add(prodBrandTarget);

                ProductCategories productCategories = new ProductCategories(getJSONArray.GetJSONArray(jsonProductBrands.optString("productCategories")));
                productCategoriesList.add(productCategories);

                name. add(chk.CheckNull(jsonProductBrands.optString("name"      )));
                id.   add(chk.CheckNull(jsonProductBrands.optString("id"        )));
                colorCode.add(chk.CheckNull(jsonProductBrands.optString("colorCode" )));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public List<ProdBrandTarget> getTarget() {
        return target;
    }

    public List<ProductCategories> getProductCategoriesList()   { return productCategoriesList  ; }

    public ArrayList getName()                                  { return name                   ; }

    public ArrayList getId()                                    { return id                     ; }

    public ArrayList getColorCode()                             { return colorCode              ; }
}
