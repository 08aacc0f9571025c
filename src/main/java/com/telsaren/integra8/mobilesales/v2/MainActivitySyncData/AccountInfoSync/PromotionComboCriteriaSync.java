/*
 * Holds one purchase condition of a combo promotion: a product code, a quantity read from
 * purchaseQty and the isMinimumRequired flag. It is built either from JSON text through the Check
 * helpers or from a parsed JSONObject through the CoreModel helpers, which leaves the helper
 * fields null.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class PromotionComboCriteriaSync extends CoreModel {

    CheckNull chk;
    CheckBooleanNull chkBool;
    CheckDoubleNull chkDouble;
    private double quantity;
    private String prodCode;
    private boolean isMinimum;

    public double getQuantity() {
        return quantity;
    }

    public String getProdCode() {
        return prodCode;
    }

    public boolean isMinimum() {
        return isMinimum;
    }

    public PromotionComboCriteriaSync(String criteria)
    {
        chk = new CheckNull();
        chkBool = new CheckBooleanNull();
        chkDouble = new CheckDoubleNull();
        // Errors are printed and swallowed; assignment runs in the order quantity, prodCode,
        // isMinimum, so a non-numeric purchaseQty leaves quantity 0, prodCode null and isMinimum
        // false.
        try {

            JSONObject jsonCriteria = new JSONObject(criteria);

            this.quantity = chkDouble.CheckDoubleNull(jsonCriteria.optString("purchaseQty"));
            this.prodCode = chk.CheckNull(jsonCriteria.optString("productCode"));
            // CheckBooleanNull gives false for empty or "null" text, and parseBoolean turns any
            // text other than true, in any letter case, into false.
            this.isMinimum = chkBool.CheckBooleanNull(jsonCriteria.optString("isMinimumRequired"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PromotionComboCriteriaSync( JSONObject jsonComboCriteria)
    {
        this.quantity = getDouble(jsonComboCriteria, "purchaseQty");
        this.prodCode = getString(jsonComboCriteria, "productCode");
        this.isMinimum = getBoolean(jsonComboCriteria, "isMinimumRequired");
    }

}
