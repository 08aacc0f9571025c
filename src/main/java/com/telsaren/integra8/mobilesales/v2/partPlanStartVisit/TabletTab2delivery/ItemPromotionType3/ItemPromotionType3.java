/*
 * An int code picks the row kind in the type-3 adapter: 1 for a header, 2 for a criteria entry,
 * and anything else for a benefit entry.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType3;

public interface ItemPromotionType3 {
    public int isSection();
}
