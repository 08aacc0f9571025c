/*
 * Reads one trade agreement entry from a JSONObject: account and id fields, product code, a price,
 * and three discounts each paired with an integer type. Unlike the other classes here, it does not
 * extend CoreModel and has this single constructor. The constructor converts every value through
 * the CheckNull, CheckIntNull and CheckDoubleNull helpers created with the instance. A failure
 * while looking up the tradePromotions array is caught and logged, and the product and discount
 * fields are still read afterwards.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeAgreementSync {
    /**
     * These checkers are initialised at declaration, so they exist before the constructor body
     * uses them.
     */
    CheckNull chk = new CheckNull();
    CheckIntNull chkInt = new CheckIntNull();
    CheckDoubleNull chkDouble = new CheckDoubleNull();

    private String id;
    private String error;
    private String idAcct;
    private String prodCode;
    private double price;
    private double discount1;
    private int dis1Type;
    private double discount2;
    private int dis2Type;
    private double discount3;
    private int dis3Type;
    private String barcode;

    public TradeAgreementSync(JSONObject jsonObject) {

        // Any exception here is printed and swallowed, for example getJSONArray throwing
        // JSONException when tradePromotions is missing or not an array. id, error and idAcct are
        // assigned before that lookup, so they keep their values even when it fails.
        try{
            this.id = chk.CheckNull(jsonObject.optString("id"));
            this.error = chk.CheckNull(jsonObject.optString("error"));
            this.idAcct = chk.CheckNull(jsonObject.optString("accountId"));
            JSONArray tradePromotion = jsonObject.getJSONArray("tradePromotions");
            // the promotion entries themselves are not read
            for(int i = 0; i < tradePromotion.length(); i++){
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // These reads sit outside the try, so they run whether or not the tradePromotions lookup
        // succeeded.
        this.prodCode = chk.CheckNull(jsonObject.optString("productCode"));
        this.price = chkDouble.CheckDoubleNull(jsonObject.optString("price"));
        this.discount1 = chkDouble.CheckDoubleNull(jsonObject.optString("discount1"));
        // Discount types are parsed here as integers, while SpecialDiscountSync keeps its discount
        // types as strings.
        this.dis1Type = chkInt.CheckIntNull(jsonObject.optString("discount1Type"));
        this.discount2 = chkDouble.CheckDoubleNull(jsonObject.optString("discount2"));
        this.dis2Type = chkInt.CheckIntNull(jsonObject.optString("discount2Type"));
        this.discount3 = chkDouble.CheckDoubleNull(jsonObject.optString("discount3"));
        this.dis3Type = chkInt.CheckIntNull(jsonObject.optString("discount3Type"));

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

    public double getDiscount1() {
        return discount1;
    }

    public int getDis1Type() {
        return dis1Type;
    }

    public double getDiscount2() {
        return discount2;
    }

    public int getDis2Type() {
        return dis2Type;
    }

    public double getDiscount3() {
        return discount3;
    }

    public int getDis3Type() {
        return dis3Type;
    }

    public String getBarcode() {
        return barcode;
    }
}
