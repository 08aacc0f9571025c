/*
 * A product entry for the promotion-detail list, holding display values in public fields. The
 * adapter reads these fields directly.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail;

public class EntryItemPromotionDetail implements ItemPromotionDetail{
    public String name;
    public String name2;
    public String code;
    public double price;
    public String uom;
    public double quantity;
    public double total;

    public EntryItemPromotionDetail(String name, String name2, String code, double price, String uom, double quantity, double total){
        this.name = name;
        this.name2 = name2;
        this.code = code;
        this.price = price;
        this.uom = uom;
        this.quantity = quantity;
        this.total = total;
    }

    /**
     * Always returns false, so the adapter treats this item as a product row and casts it to this
     * class.
     */
    @Override
    public boolean isSection(){
        return false;
    }
}
