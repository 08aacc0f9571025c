/*
 * A benefit product entry for the type-3 promotion list, holding display values in public fields.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType3;

public class EntryItemBenType3 implements ItemPromotionType3 {
    public String name;
    public String name2;
    public String code;
    public double price;
    public String uom;
    public double quantity;

    public EntryItemBenType3(String name, String name2, String code, double price, String uom, double quantity){
        this.name = name;
        this.name2 = name2;
        this.code = code;
        this.price = price;
        this.uom = uom;
        this.quantity = quantity;
    }

    /**
     * Returns 3. The adapter only tests for 1 and 2, so any other value would also route the item
     * to the benefit row.
     */
    @Override
    public int isSection(){
        return 3;
    }
}
