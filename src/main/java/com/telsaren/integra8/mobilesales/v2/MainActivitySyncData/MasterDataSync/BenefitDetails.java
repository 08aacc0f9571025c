/*
 * Flattens a JSON array of benefit rows into five parallel lists, one entry per row, so index j in
 * every list describes the j-th array element. Each text field passes through CheckNull and the
 * amount through CheckDoubleNull before it is stored. The getters return the lists themselves, so
 * changes a caller makes are seen by every other holder. Criterias builds one instance per
 * criteria row from that row's "benefitDetails" text.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenefitDetails
{
    /**
     * Raw lists kept in step by position: a caller reads row j by taking element j from each of
     * them.
     */
    private ArrayList
            uom                     = null,
            productCode             = null,
            id                      = null,
            benefitType             = null,
            amountOrQty             = null;

    CheckNull           chk                     ;

    CheckDoubleNull     chkDouble               ;

    public BenefitDetails(JSONArray jsonArray)
    {
        try
        {
            uom          = new ArrayList();
            productCode  = new ArrayList();
            id           = new ArrayList();
            benefitType  = new ArrayList();
            amountOrQty = new ArrayList();

            chk              = new CheckNull();
            chkDouble        = new CheckDoubleNull();

            JSONObject jsonBenefitDetails;
            // getJSONObject is the only call here that throws JSONException, and it runs before
            // any add for its row. A non-object element therefore ends the loop with all five
            // lists still the same length, holding only the rows before it. For three rows where
            // the second is a number, each list keeps one entry. A null array throws
            // NullPointerException here, which the catch below does not handle.
            for (int j=0;j<jsonArray.length();j++)
            {
                jsonBenefitDetails = jsonArray.getJSONObject(j);
                uom.         add(chk.CheckNull(          jsonBenefitDetails.optString("uom"          )));
                productCode. add(chk.CheckNull(          jsonBenefitDetails.optString("productCode"  )));
                id.          add(chk.CheckNull(          jsonBenefitDetails.optString("id"           )));
                benefitType. add(chk.CheckNull(          jsonBenefitDetails.optString("benefitType"  )));
                amountOrQty. add(chkDouble.CheckDoubleNull(jsonBenefitDetails.optString("amountOrQty" )));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList getUom()               { return uom            ; }

    public ArrayList getProductCode()       { return productCode    ; }

    public ArrayList getId()                { return id             ; }

    public ArrayList getBenefitType()       { return benefitType    ; }

    public ArrayList getAmountOrQty()       { return amountOrQty    ; }
}
