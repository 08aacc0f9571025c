/*
 * Represents one trade promotion for an account. It holds the purchase product code, a promotion
 * type, a purchase amount or quantity, foc and extra foc quantities and percentages, the foc
 * product code, a multiple flag, date strings and an active flag. It is built either from JSON
 * text, with each value converted through the Check* helpers, or from a parsed JSONObject through
 * CoreModel's getString, getInt, getDouble and getBoolean. Several fields take their values from
 * keys with other names, so match getters to server data by the keys read in the constructors.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TradePromotionSync extends CoreModel {
    /**
     * Only the String constructor assigns these checkers. The JSONObject constructor leaves them
     * null.
     */
    CheckNull chk;
    CheckIntNull chkInt;
    CheckDoubleNull chkDouble;
    CheckBooleanNull chkBool;

    private String id;
    private String idAcct;
    /**
     * Read from purchaseProductCode. This is the purchase product, distinct from the one held in
     * focProdCode.
     */
    private String prodCode;
    /**
     * An integer read from promotionType. This class stores it without interpreting its values.
     */
    private int type;
    /**
     * Read from purchaseAmountOrQty as a single number. This class does not decide whether it is
     * an amount or a quantity.
     */
    private double orderAmount;
    private double foc;
    private double extraFoc;
    private String focProdCode;
    private double focPercent;
    private double extraFocPercent;
    /**
     * Read from the key isMultiple.
     */
    private boolean isMulti;
    private String startDate;
    private String endDate;
    private String recordCreateDate;
    private boolean isActive;


    /**
     * Throws JSONException if data is not a JSON object. Values are fetched with optString, so
     * numbers arrive as text (a focQty of 2 becomes "2") and missing keys arrive as empty strings
     * before each checker converts them.
     */
    public TradePromotionSync(String data) throws JSONException {
        chk = new CheckNull();
        chkInt = new CheckIntNull();
        chkDouble = new CheckDoubleNull();
        chkBool = new CheckBooleanNull();
        JSONObject jsonObject = new JSONObject(data);
        this.id = chk.CheckNull(jsonObject.optString("id"));
        this.idAcct = chk.CheckNull(jsonObject.optString("accountId"));
        this.prodCode = chk.CheckNull(jsonObject.optString("purchaseProductCode"));
        this.type = chkInt.CheckIntNull(jsonObject.optString("promotionType"));
        this.orderAmount = chkDouble.CheckDoubleNull(jsonObject.optString("purchaseAmountOrQty"));
        this.foc = chkDouble.CheckDoubleNull(jsonObject.optString("focQty"));
        this.extraFoc = chkDouble.CheckDoubleNull(jsonObject.optString("extraFocQty"));
        this.focProdCode = chk.CheckNull(jsonObject.optString("focProductCode"));
        this.focPercent = chkDouble.CheckDoubleNull(jsonObject.optString("focPercent"));
        this.extraFocPercent = chkDouble.CheckDoubleNull(jsonObject.optString("extraFocPercent"));
        // The boolean flags pass through CheckBooleanNull as text, so true arrives as "true".
        this.isMulti = chkBool.CheckBooleanNull(jsonObject.optString("isMultiple"));

        this.startDate = chk.CheckNull(jsonObject.optString("startDate"));
        this.endDate  = chk.CheckNull(jsonObject.optString("endDate"));
        this.recordCreateDate = chk.CheckNull(jsonObject.optString("recordCreatedDate"));
        this.isActive = chkBool.CheckBooleanNull(jsonObject.optString("isActive"));
    }

    /**
     * Mirrors the text constructor key for key through the CoreModel helpers and declares no
     * checked exception. Keep the two key lists in step when adding a field.
     */
    public TradePromotionSync(JSONObject jsonObject) {
        this.id = getString(jsonObject, "id");
        this.idAcct = getString(jsonObject, "accountId");
        this.prodCode = getString(jsonObject, "purchaseProductCode");
        this.type = getInt(jsonObject, "promotionType");
        this.orderAmount = getDouble(jsonObject, "purchaseAmountOrQty");
        this.foc = getDouble(jsonObject, "focQty");
        this.extraFoc = getDouble(jsonObject, "extraFocQty");
        this.focProdCode = getString(jsonObject, "focProductCode");
        this.focPercent = getDouble(jsonObject, "focPercent");
        this.extraFocPercent = getDouble(jsonObject, "extraFocPercent");
        this.isMulti = getBoolean(jsonObject, "isMultiple");
        this.startDate = getString(jsonObject, "startDate");
        this.endDate  = getString(jsonObject, "endDate");
        this.recordCreateDate = getString(jsonObject, "recordCreatedDate");
        this.isActive = getBoolean(jsonObject, "isActive");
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

    public int getType() {
        return type;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getFoc() {
        return foc;
    }

    public double getExtraFoc() {
        return extraFoc;
    }

    public String getFocProdCode() {
        return focProdCode;
    }

    public double getFocPercent() {
        return focPercent;
    }

    public double getExtraFocPercent() {
        return extraFocPercent;
    }

    /**
     * Returns the value read from isMultiple.
     */
    public boolean isMulti() {
        return isMulti;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRecordCreateDate() {
        return recordCreateDate;
    }

    /**
     * Returns the value read from isActive. The getter has no "get" prefix.
     */
    public boolean isActive() {
        return isActive;
    }

}
