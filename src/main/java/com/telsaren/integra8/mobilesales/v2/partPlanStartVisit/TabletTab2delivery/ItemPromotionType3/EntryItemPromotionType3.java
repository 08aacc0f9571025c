/*
 * A criteria product entry for the type-3 promotion list. It has no quantity field, so the adapter
 * shows an empty EditText for quantity.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType3;

public class EntryItemPromotionType3 implements ItemPromotionType3 {
    public String name;
    public String name2;
    public String code;
    public double price;
    public String uom;

    public EntryItemPromotionType3(String name, String name2, String code, double price, String uom){
        this.name = name;
        this.name2 = name2;
        this.code = code;
        this.price = price;
        this.uom = uom;
    }

    /**
     * Returns 2, which selects the criteria-row layout and the cast to this class.
     */
    @Override
    public int isSection() {
        return 2;
    }
}
