/*
 * Holds one benefit of a combo promotion, a product code and a quantity, built either from JSON
 * text or from a parsed JSONObject.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class PromotionComboBenefitSync extends CoreModel {

    /**
     * Converter helpers used only by the String constructor; the JSONObject constructor leaves
     * them null.
     */
    CheckNull chk;
    CheckBooleanNull chkBool;
    CheckDoubleNull chkDouble;
    private double quantity;
    private String prodCode;

    public double getQuantity() {
        return quantity;
    }

    public String getProdCode() {
        return prodCode;
    }

    public PromotionComboBenefitSync(String benefit)
    {
        chk = new CheckNull();
        chkBool = new CheckBooleanNull();
        chkDouble = new CheckDoubleNull();
        // Any failure, bad JSON text or a quantity that is not a number, is printed and swallowed;
        // since quantity is assigned first, a bad quantity leaves prodCode null and quantity 0.
        try {

            JSONObject jsonBenefit = new JSONObject(benefit);

            this.quantity = chkDouble.CheckDoubleNull(jsonBenefit.optString("quantity"));
            this.prodCode = chk.CheckNull(jsonBenefit.optString("productCode"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PromotionComboBenefitSync( JSONObject jsonComboBenefit)
    {
        this.quantity = getDouble(jsonComboBenefit, "quantity");
        this.prodCode = getString(jsonComboBenefit, "productCode");
    }
}
