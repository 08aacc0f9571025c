/*
 * Holds one account's special price for a product, parsed either from JSON text or from a
 * JSONObject. It keeps price, tax, purchase quantity, and start and end dates held as long values.
 * The text constructor converts each optString value through the CheckNull, CheckLongNull and
 * CheckDoubleNull helpers. The JSONObject constructor uses CoreModel's getString and getDouble and
 * reads the dates with optLong. Values are exposed only through getters.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialPriceSync extends CoreModel {
    /**
     * Only the String constructor assigns these checkers. The JSONObject constructor leaves them
     * null.
     */
    CheckNull chk;
    CheckLongNull chkLong;
    CheckDoubleNull chkDouble;


    private String id;
    private String idAcct;
    private String prodCode;
    private double price;
    private double tax;
    private long startDate;
    private long endDate;
    private double purchQty;


    /**
     * Throws JSONException if the text is not a JSON object. Because optString is used, missing
     * keys reach the checkers as empty strings and numbers reach them as their text.
     */
    public SpecialPriceSync(String data) throws JSONException {
        chk = new CheckNull();
        chkLong = new CheckLongNull();
        chkDouble = new CheckDoubleNull();
        JSONObject jsonObject = new JSONObject(data);
        this.id = chk.CheckNull(jsonObject.optString("id"));
        this.idAcct = chk.CheckNull(jsonObject.optString("accountId"));
        this.prodCode = chk.CheckNull(jsonObject.optString("productCode"));
        this.price = chkDouble.CheckDoubleNull(jsonObject.optString("price"));
        this.tax = chkDouble.CheckDoubleNull(jsonObject.optString("tax"));
        this.startDate = chkLong.CheckLongNull(jsonObject.optString("startDate"));
        this.endDate = chkLong.CheckLongNull(jsonObject.optString("endDate"));
        this.purchQty = chkDouble.CheckDoubleNull(jsonObject.optString("purchaseQty"));
    }

    /**
     * Unlike the text constructor, this one declares no checked exception.
     */
    public SpecialPriceSync(JSONObject jsonObject) {
        this.id = getString(jsonObject, "id");
        this.idAcct = getString(jsonObject, "accountId");
        this.prodCode = getString(jsonObject, "productCode");
        this.price = getDouble(jsonObject, "price");
        this.tax = getDouble(jsonObject, "tax");
        // The dates are read as long values, so millisecond timestamps keep their full range.
        this.startDate = jsonObject.optLong("startDate");
        // optLong gives 0 when the key is missing or not numeric, so an absent end date reads as
        // 0.
        this.endDate = jsonObject.optLong("endDate");
        this.purchQty = getDouble(jsonObject, "purchaseQty");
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

    public double getPrice() {
        return price;
    }

    public double getTax() {
        return tax;
    }

    /**
     * Returns the long as taken from the JSON. No unit or time zone conversion happens here.
     */
    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public double getPurchQty() {
        return purchQty;
    }

}
