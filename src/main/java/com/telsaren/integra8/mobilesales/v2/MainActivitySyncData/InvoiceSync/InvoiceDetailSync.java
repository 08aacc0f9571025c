/*
 * Turns an invoice's invoiceDetails JSON array into parallel lists, one list per line attribute,
 * so that the same index in every list describes the same invoice line. The constructor walks the
 * array once and appends to every list for each element that is a JSON object. Missing discount
 * objects get placeholder values so the lists keep equal lengths. Only one product is held, as an
 * InvoiceProductSync, and callers read the lists through getters that return the fields
 * themselves.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceDetailSync extends CoreModel {

    /**
     * Every list here gains exactly one entry per object element of the array, so all share one
     * size and index. A new list must be added to on every path through the loop, or indexes will
     * drift apart.
     */
    private ArrayList<Double> unitPrice = new ArrayList<Double>();
    private ArrayList<Double> quantity = new ArrayList<Double>();
    private ArrayList<String> productCode = new ArrayList<String>();
    private ArrayList<Integer> lineNum = new ArrayList<Integer>();
    private ArrayList<String> id = new ArrayList<String>();
    private ArrayList<Double> disPercent = new ArrayList<Double>();
    private ArrayList<Double> disAmount = new ArrayList<Double>();
    private ArrayList<Double> total = new ArrayList<Double>();
    private ArrayList<Double> taxAmount = new ArrayList<Double>();
    private ArrayList<Double> tax = new ArrayList<Double>();
    private ArrayList<Double> subTotal = new ArrayList<Double>();
    private ArrayList<Double> saleUnitPrice = new ArrayList<Double>();
    private ArrayList<String> externalId = new ArrayList<String>();

    // Product of the last line read
    private InvoiceProductSync invoiceProductSync;

    //DiscountExtra
    private ArrayList<String> disExtraType = new ArrayList<String>();
    private ArrayList<Double> disExtra = new ArrayList<Double>();

    //Discount1
    private ArrayList<Double> discount1 = new ArrayList<Double>();
    private ArrayList<String> discount1Type = new ArrayList<String>();

    //Discount2
    private ArrayList<Double> discount2 = new ArrayList<Double>();
    private ArrayList<String> discount2Type = new ArrayList<String>();

    //Discount3
    private ArrayList<Double> discount3 = new ArrayList<Double>();
    private ArrayList<String> discount3Type = new ArrayList<String>();

    private ArrayList<Boolean> isFOC = new ArrayList<Boolean>();
    private ArrayList<Double> remainQty = new ArrayList<Double>();

    /**
     * A null array leaves every list empty and invoiceProductSync null.
     */
    public InvoiceDetailSync(JSONArray ray) {

        if (ray != null){
            // List indexes count only object elements. For an array of three where element 1 is
            // not an object, each list ends with two entries, and index 1 holds array element 2.
            for (int i =0; i < ray.length(); i++){

                // optJSONObject returns null for an element that is not a JSON object, and such
                // elements add nothing to any list.
                JSONObject obj = ray.optJSONObject(i);
                if(obj != null){
                    this.unitPrice.add(getDouble(obj, "unitPrice"));
                    this.quantity.add(getDouble(obj, "quantity"));
                    this.productCode.add(getString(obj, "productCode"));

                    // Each line replaces the product, and a line with no product object resets it
                    // to null. After the loop it therefore reflects only the final object line.
                    JSONObject product = obj.optJSONObject("product");
                    if (product != null){
                        this.invoiceProductSync = new InvoiceProductSync(product);
                    } else{
                        this.invoiceProductSync = null;
                    }

                    this.lineNum.add(getInt(obj, "lineNum"));
                    this.id.add(getString(obj, "id"));
                    // From here the JSON keys differ from the field names: discountPercent,
                    // discountAmount, subtotal, and further down remainingQty and isFoc.
                    this.disPercent.add(getDouble(obj, "discountPercent"));
                    this.disAmount.add(getDouble(obj, "discountAmount"));
                    this.total.add(getDouble(obj, "total"));

                    this.taxAmount.add(getDouble(obj, "taxAmount"));
                    this.tax.add(getDouble(obj, "tax"));
                    this.subTotal.add(getDouble(obj, "subtotal"));
                    this.saleUnitPrice.add(getDouble(obj, "saleUnitPrice"));
                    this.externalId.add(getString(obj, "externalId"));

                    // read discountExtra
                    JSONObject disExtra = obj.optJSONObject("discountExtra");
                    if (disExtra != null){
                        this.disExtraType.add(getString(disExtra, "type"));
                        this.disExtra.add(getDouble(disExtra, "rate"));
                    }
                    else {
                        this.disExtraType.add("");
                        this.disExtra.add(0.0);
                    }

                    // read Discount1
                    JSONObject disObj1 = obj.optJSONObject("discount1");
                    if (disObj1 != null) {
                        this.discount1Type.add(getString(disObj1, "type"));
                        this.discount1.add(getDouble(disObj1, "rate"));
                    } else {
                        this.discount1Type.add("");
                        this.discount1.add(0.0);
                    }

                    JSONObject disObj2 = obj.optJSONObject("discount2");
                    if (disObj2 != null) {
                        this.discount2Type.add(getString(disObj2, "type"));
                        this.discount2.add(getDouble(disObj2, "rate"));
                    } else {
                        this.discount2Type.add("");
                        this.discount2.add(0.0);
                    }

                    JSONObject disObj3 = obj.optJSONObject("discount3");
                    if (disObj3 != null) {
                        this.discount3Type.add(getString(disObj3, "type"));
                        this.discount3.add(getDouble(disObj3, "rate"));
                    } else {
                        this.discount3Type.add("");
                        this.discount3.add(0.0);
                    }

                    // optBoolean yields false when isFoc is absent or cannot be read as a boolean,
                    // so a missing flag counts as not FOC.
                    this.isFOC.add(obj.optBoolean("isFoc"));

                    this.remainQty.add(getDouble(obj, "remainingQty"));

                }

            }

        }
    }

    /**
     * This getter and every list getter below return the live list. A caller that adds or removes
     * entries changes what others read and can break the shared index alignment.
     */
    public ArrayList<Double> getUnitPrice() {
        return unitPrice;
    }

    public ArrayList<Double> getQuantity() {
        return quantity;
    }

    public ArrayList<String> getProductCode() {
        return productCode;
    }

    public InvoiceProductSync getInvoiceProductSync() {
        return invoiceProductSync;
    }

    public ArrayList<Integer> getLineNum() {
        return lineNum;
    }

    public ArrayList<String> getId() {
        return id;
    }

    public ArrayList<Double> getDisPercent() {
        return disPercent;
    }

    public ArrayList<Double> getDisAmount() {
        return disAmount;
    }

    public ArrayList<Double> getTotal() {
        return total;
    }

    public ArrayList<Double> getTaxAmount() {
        return taxAmount;
    }

    public ArrayList<Double> getTax() {
        return tax;
    }

    public ArrayList<Double> getSubTotal() {
        return subTotal;
    }

    public ArrayList<Double> getSaleUnitPrice() {
        return saleUnitPrice;
    }

    public ArrayList<String> getExternalId() {
        return externalId;
    }

    public ArrayList<String> getDisExtraType() {
        return disExtraType;
    }

    public ArrayList<Double> getDisExtra() {
        return disExtra;
    }

    public ArrayList<Double> getDiscount1() {
        return discount1;
    }

    public ArrayList<String> getDiscount1Type() {
        return discount1Type;
    }

    public ArrayList<Double> getDiscount2() {
        return discount2;
    }

    public ArrayList<String> getDiscount2Type() {
        return discount2Type;
    }

    public ArrayList<Double> getDiscount3() {
        return discount3;
    }

    public ArrayList<String> getDiscount3Type() {
        return discount3Type;
    }

    public ArrayList<Boolean> getIsFOC() {
        return isFOC;
    }

    public ArrayList<Double> getRemainQty() {
        return remainQty;
    }
}
