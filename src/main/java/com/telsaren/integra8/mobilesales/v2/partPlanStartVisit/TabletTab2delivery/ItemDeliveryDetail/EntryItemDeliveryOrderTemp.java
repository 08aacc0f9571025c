/*
 * Holds one delivery line's product data in public, mutable fields. The constructor sets six of
 * them, leaving tvRemain and priceAll null and tvSub at zero until other code assigns them.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemDeliveryDetail;

public class EntryItemDeliveryOrderTemp {
    public String prodName;
    public String prodCode;
    public Double prodPrice;
    public Double prodPercentDisc;
    public Double priceRemain;
    public int quantity;
    public int tvSub = 0;
    public Double tvRemain;
    public Double priceAll;

    /**
     * The argument order differs from the field order: quantity comes before priceRemain.
     */
    public EntryItemDeliveryOrderTemp(String prodName, String prodCode, Double prodPrice, Double prodPercentDisc, int  quantity, Double priceRemain) {
        this.prodName = prodName;
        this.prodCode = prodCode;
        this.prodPrice = prodPrice;
        this.prodPercentDisc = prodPercentDisc;
        this.quantity = quantity;
        this.priceRemain = priceRemain;
    }
}
