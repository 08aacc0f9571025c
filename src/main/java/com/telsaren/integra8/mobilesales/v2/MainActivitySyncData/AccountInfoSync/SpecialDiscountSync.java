/*
 * Builds one special discount record for an account from a JSON object, given either as raw text
 * or as an already parsed JSONObject. Both constructors read the same top-level keys (ids, product
 * code, purchase quantity, date strings, active flag) and three nested objects, discount1 to
 * discount3, each holding a rate and a type. The text constructor passes every value through the
 * Check* helpers as a string. The JSONObject constructor uses the getString, getDouble and
 * getBoolean helpers inherited from CoreModel. Once built, the record is read through getters and
 * has no setters.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDiscountSync extends CoreModel {

    /**
     * Only the String constructor assigns these checkers, and chkInt is never called. The
     * JSONObject constructor leaves all four null.
     */
    CheckNull chk;
    CheckIntNull chkInt;
    CheckDoubleNull chkDouble;
    CheckBooleanNull chkBool;

    private String id;
    private String idAcct;
    private String prodCode;
    private String product;
    private String externalId;
    private double purchaseQty;
    private String startDate;
    private String endDate;
    /**
     * Each discount is a rate and type pair taken from its own nested object. Rates are held as
     * doubles and types stay as strings.
     */
    private double dis1Rate;
    private String dis1Type;
    private double dis2Rate;
    private String dis2Type;
    private double dis3Rate;
    private String dis3Type;
    private String recordCreateDate;
    private boolean isActive;



    /**
     * Throws JSONException if the text is not a JSON object. Every key is read with optString, so
     * a missing key becomes an empty string, and a number or boolean arrives as text (12.5 becomes
     * "12.5", true becomes "true") before the checker converts it.
     */
    public SpecialDiscountSync(String json) throws JSONException{
        chk = new CheckNull();
        chkInt = new CheckIntNull();
        chkDouble = new CheckDoubleNull();
        chkBool = new CheckBooleanNull();

        JSONObject jsonObject = new JSONObject(json);
        this.id = chk.CheckNull(jsonObject.optString("id"));
        this.idAcct = chk.CheckNull(jsonObject.optString("accountId"));
        this.prodCode = chk.CheckNull(jsonObject.optString("productCode"));
        this.product = chk.CheckNull(jsonObject.optString("product"));
        this.externalId = chk.CheckNull(jsonObject.optString("externalId"));
        this.purchaseQty = chkDouble.CheckDoubleNull(jsonObject.optString("purchaseQty"));
        this.startDate = chk.CheckNull(jsonObject.optString("startDate"));
        this.endDate = chk.CheckNull(jsonObject.optString("endDate"));

        // optString returns the nested object's JSON text, which is parsed again here. If
        // discount1 is missing, the text is empty and new JSONObject throws JSONException, so all
        // three discount keys must be present.
        JSONObject dis1 = new JSONObject(jsonObject.optString("discount1"));
        this.dis1Rate = chkDouble.CheckDoubleNull(dis1.optString("rate"));
        this.dis1Type = chk.CheckNull(dis1.optString("type"));

        JSONObject dis2 = new JSONObject(jsonObject.optString("discount2"));
        this.dis2Rate = chkDouble.CheckDoubleNull(dis2.optString("rate"));
        this.dis2Type = chk.CheckNull(dis2.optString("type"));

        JSONObject dis3 = new JSONObject(jsonObject.optString("discount3"));
        this.dis3Rate = chkDouble.CheckDoubleNull(dis3.optString("rate"));
        this.dis3Type = chk.CheckNull(dis3.optString("type"));

        this.recordCreateDate = chk.CheckNull(jsonObject.optString("recordCreatedDate"));
        this.isActive = chkBool.CheckBooleanNull(jsonObject.optString("isActive"));

    }

    /**
     * Reads the same keys from a parsed object, but takes recordCreatedDate and isActive before
     * the discounts rather than after them.
     */
    public SpecialDiscountSync(JSONObject jsonObject) throws JSONException {
        this.id = getString(jsonObject, "id");
        this.idAcct = getString(jsonObject, "accountId");
        this.prodCode = getString(jsonObject, "productCode");
        this.product = getString(jsonObject, "product");
        this.externalId = getString(jsonObject, "externalId");
        this.purchaseQty = getDouble(jsonObject, "purchaseQty");
        this.startDate = getString(jsonObject, "startDate");
        this.endDate = getString(jsonObject, "endDate");
        this.recordCreateDate = getString(jsonObject, "recordCreatedDate");
        this.isActive = getBoolean(jsonObject, "isActive");

        // getJSONObject throws JSONException when the key is absent or not an object, so this path
        // also needs all three nested discounts.
        JSONObject dis1 = jsonObject.getJSONObject("discount1");
        this.dis1Rate = getDouble(dis1, "rate");
        // The type is read with optString directly rather than through a helper, so a missing type
        // gives an empty string.
        this.dis1Type = dis1.optString("type");

        JSONObject dis2 = jsonObject.getJSONObject("discount2");
        this.dis2Rate = getDouble(dis2, "rate");
        this.dis2Type = dis2.optString("type");

        JSONObject dis3 = jsonObject.getJSONObject("discount3");
        this.dis3Rate = getDouble(dis3, "rate");
        this.dis3Type = dis3.optString("type");
    }

    public String getId() {
        return id;
    }

    public String getIdAcct() {
        return idAcct;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getProduct() {
        return product;
    }

    public String getExternalId() {
        return externalId;
    }

    public double getPurchaseQty() {
        return purchaseQty;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The discount getters return the values exactly as parsed. Nothing here combines the rates or
     * interprets the types.
     */
    public double getDis1Rate() {
        return dis1Rate;
    }

    public String getDis1Type() {
        return dis1Type;
    }

    public double getDis2Rate() {
        return dis2Rate;
    }

    public String getDis2Type() {
        return dis2Type;
    }

    public double getDis3Rate() {
        return dis3Rate;
    }

    public String getDis3Type() {
        return dis3Type;
    }

    public String getRecordCreateDate() {
        return recordCreateDate;
    }

    public boolean isActive() {
        return isActive;
    }
}
