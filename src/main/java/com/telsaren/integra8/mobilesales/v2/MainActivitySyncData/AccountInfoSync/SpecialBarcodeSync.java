/*
 * Holds one barcode entry tying a product code and barcode string to an id and an account id.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialBarcodeSync extends CoreModel {

    CheckNull chk;
    private String id, idAcct, prodCode, barcode;

    public String getId() {
        return id;
    }

    public String getIdAcct() {
        return idAcct;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Unlike the promotion parsers, invalid JSON text is not caught here: the JSONException goes
     * to the caller. Missing keys read as "" through optString, and CheckNull maps "null" to "",
     * so every field is non-null.
     */
    public SpecialBarcodeSync(String json) throws JSONException {

        chk = new CheckNull();
        JSONObject jsonObject = new JSONObject(json);

        this.id = chk.CheckNull(jsonObject.optString("id"));
        this.idAcct = chk.CheckNull(jsonObject.optString("accountId"));
        this.prodCode = chk.CheckNull(jsonObject.optString("productCode"));
        this.barcode = chk.CheckNull(jsonObject.optString("barcode"));

    }

    /**
     * No parse step here; values come from the inherited getString, and no null guard is applied
     * to the object.
     */
    public SpecialBarcodeSync( JSONObject jsonObject)
    {
        this.id = getString(jsonObject, "id");
        this.idAcct = getString(jsonObject, "accountId");
        this.prodCode = getString(jsonObject, "productCode");
        this.barcode = getString(jsonObject, "barcode");
    }

}
