/*
 * Flattens a JSON array of criteria detail rows into five parallel lists, with index j in each
 * list describing array element j. Text fields go through CheckNull and the amount through
 * CheckDoubleNull. Criterias builds one instance per criteria row from that row's
 * "criteriaDetails" text. Getters hand out the lists themselves rather than copies.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaDetails
{
    /**
     * Parallel raw lists: element j of uom, productCode, id, criteriaType and amountOrQty all come
     * from the same JSON row.
     */
    private ArrayList
            uom                     = null,
            productCode             = null,
            id                      = null,
            criteriaType            = null,
            amountOrQty             = null;

    CheckNull           chk                     ;

    CheckDoubleNull     chkDouble               ;


    public CriteriaDetails(JSONArray jsonArray)
    {
        try
        {
            uom          = new ArrayList();
            productCode  = new ArrayList();
            id           = new ArrayList();
            criteriaType = new ArrayList();
            amountOrQty     = new ArrayList();

            chk              = new CheckNull();
            chkDouble        = new CheckDoubleNull();

            JSONObject jsonCriteriaDetails;
            // Only getJSONObject can raise JSONException inside this loop, and it does so before
            // the row adds anything. A non-object element therefore stops parsing with the five
            // lists equal in length. A null array throws NullPointerException here, and the catch
            // does not cover it.
            for (int j=0;j<jsonArray.length();j++)
            {
                jsonCriteriaDetails = jsonArray.getJSONObject(j);
                uom.           add(chk.CheckNull(          jsonCriteriaDetails.optString(  "uom"           )));
                productCode.   add(chk.CheckNull(          jsonCriteriaDetails.optString(  "productCode"   )));
                id.            add(chk.CheckNull(          jsonCriteriaDetails.optString(  "id"            )));
                criteriaType.  add(chk.CheckNull(          jsonCriteriaDetails.optString(  "criteriaType"  )));
                amountOrQty.      add(chkDouble.CheckDoubleNull(jsonCriteriaDetails.optString(  "amountOrQty"      )));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList getUom()           { return uom            ; }

    public ArrayList getProductCode()   { return productCode    ; }

    public ArrayList getId()            { return id             ; }

    public ArrayList getCriteriaType()  { return criteriaType   ; }

    public ArrayList getAmountOrQty()      { return amountOrQty       ; }
}
