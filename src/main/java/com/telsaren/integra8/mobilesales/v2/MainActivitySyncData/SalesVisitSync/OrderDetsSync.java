/*
 * Holds one order line received during sync: product code, line number, quantity, unit price, a
 * free-of-charge flag and up to four discounts, each a rate plus a type. Each discount arrives as
 * a nested object with rate and type keys, and a discount absent from the input leaves its pair at
 * the defaults. The String constructor parses JSON text with GetJSONObject, including each nested
 * discount, and passes values through the Check*Null helpers. The JSONObject constructor uses
 * optJSONObject and the CoreModel getters, and the getters only return the stored values.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class OrderDetsSync extends CoreModel {
    CheckNull chk;
    CheckIntNull chkInt;
    CheckLongNull chkLong;
    CheckDoubleNull chkDouble;
    GetJSONObject getJSONObject;
    CheckBooleanNull chkBool;
    private String serverId;
    private int lineNumber;
    private String productCode;
    private double quantity;
    private double discount1Rate;
    /**
     * The three numbered discount types start as an empty string, so they read "" when their
     * discount is absent; discountExtraType has no initializer and reads null in that case.
     */
    private String discount1Type = "";
    private double discount2Rate;
    private String discount2Type = "";
    private double discount3Rate;
    private String discount3Type = "";
    private double discountExtraRate;
    private String discountExtraType;
    private double unitPrice;
    private boolean isFOC;


    /**
     * Creates all six helpers before parsing; the JSONObject constructor creates none of them, so
     * these fields stay null there.
     */
    public OrderDetsSync(String itemFromArrays) {

        chk = new CheckNull();
        chkInt = new CheckIntNull();
        chkLong = new CheckLongNull();
        chkDouble = new CheckDoubleNull();
        getJSONObject = new GetJSONObject();
        chkBool = new CheckBooleanNull();

        JSONObject itemFromArrays1 = getJSONObject.GetJSONObject(itemFromArrays);
        serverId = chk.CheckNull(itemFromArrays1.optString("id"));
        // The lineNumber field is read from the key lineNum.
        lineNumber = chkInt.CheckIntNull(itemFromArrays1.optString("lineNum"));
        productCode = chk.CheckNull(itemFromArrays1.optString("productCode"));
        quantity = chkDouble.CheckDoubleNull(itemFromArrays1.optString("quantity"));

        // The nested discount is fetched as text with optString and parsed again, so a missing key
        // hands optString's empty string to GetJSONObject. The length() check then skips the pair
        // when the result has no keys, which requires GetJSONObject to return a non-null object.
        JSONObject itemFromArrays2 = getJSONObject.GetJSONObject(itemFromArrays1.optString("discount1"));
        if (itemFromArrays2.length() > 0) {
            discount1Rate = chkDouble.CheckDoubleNull(itemFromArrays2.optString("rate"));
            discount1Type = chk.CheckNull(itemFromArrays2.optString("type"));
        }
        JSONObject itemFromArrays3 = getJSONObject.GetJSONObject(itemFromArrays1.optString("discount2"));
        if (itemFromArrays3.length() > 0) {
            discount2Rate = chkDouble.CheckDoubleNull(itemFromArrays3.optString("rate"));
            discount2Type = chk.CheckNull(itemFromArrays3.optString("type"));
        }
        JSONObject itemFromArrays4 = getJSONObject.GetJSONObject(itemFromArrays1.optString("discount3"));
        if (itemFromArrays4.length() > 0) {
            discount3Rate = chkDouble.CheckDoubleNull(itemFromArrays4.optString("rate"));
            discount3Type = chk.CheckNull(itemFromArrays4.optString("type"));
        }
        JSONObject itemFromArrays5 = getJSONObject.GetJSONObject(itemFromArrays1.optString("discountExtra"));
        if (itemFromArrays5.length() > 0) {
            discountExtraRate = chkDouble.CheckDoubleNull(itemFromArrays5.optString("rate"));
            discountExtraType = chk.CheckNull(itemFromArrays5.optString("type"));
        }
        // Read after the discounts on this path; the order does not matter because no field
        // depends on another.
        unitPrice = chkDouble.CheckDoubleNull(itemFromArrays1.optString("unitPrice"));
        // The JSON key is isFoc.
        isFOC = chkBool.CheckBooleanNull(itemFromArrays1.optString("isFoc"));
    }


    public OrderDetsSync(JSONObject itemFromArrays1) {

        JSONObject itemFromArrays2, itemFromArrays3, itemFromArrays4, itemFromArrays5;

        // id and productCode use optString directly instead of CoreModel's getString, so a missing
        // key yields optString's empty string.
        serverId = itemFromArrays1.optString("id");
        lineNumber = getInt(itemFromArrays1, "lineNum");
        productCode = itemFromArrays1.optString("productCode");
        quantity = getDouble(itemFromArrays1, "quantity");
        unitPrice = getDouble(itemFromArrays1, "unitPrice");
        isFOC = getBoolean(itemFromArrays1, "isFoc");
        // optJSONObject returns null when discount1 is missing or not an object, and the null
        // check then keeps the default rate and type; the same pattern repeats for the other three
        // discounts.
        itemFromArrays2 = itemFromArrays1.optJSONObject("discount1");
        if (itemFromArrays2 != null) {
            discount1Rate = getDouble(itemFromArrays2, "rate");
            discount1Type = itemFromArrays2.optString("type");
        }
        itemFromArrays3 = itemFromArrays1.optJSONObject("discount2");
        if (itemFromArrays3 != null) {
            discount2Rate = getDouble(itemFromArrays3, "rate");
            discount2Type = itemFromArrays3.optString("type");
        }
        itemFromArrays4 = itemFromArrays1.optJSONObject("discount3");
        if (itemFromArrays4 != null) {
            discount3Rate = getDouble(itemFromArrays4, "rate");
            discount3Type = itemFromArrays4.optString("type");
        }
        itemFromArrays5 = itemFromArrays1.optJSONObject("discountExtra");
        if (itemFromArrays5 != null) {
            discountExtraRate = getDouble(itemFromArrays5, "rate");
            discountExtraType = itemFromArrays5.optString("type");
        }
    }

    public String getServerId() {
        return serverId;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getProductCode() {
        return productCode;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getDiscount1Rate() {
        return discount1Rate;
    }

    public String getDiscount1Type() {
        return discount1Type;
    }

    public double getDiscount2Rate() {
        return discount2Rate;
    }

    public String getDiscount2Type() {
        return discount2Type;
    }

    public double getDiscount3Rate() {
        return discount3Rate;
    }

    public String getDiscount3Type() {
        return discount3Type;
    }

    public double getDiscountExtraRate() {
        return discountExtraRate;
    }

    public String getDiscountExtraType() {
        return discountExtraType;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * Boxes the primitive field into a Boolean, which is never null because isFOC is a boolean.
     */
    public Boolean isFOC() {
        return isFOC;
    }

}
