/*
 * A common type for tier-table rows, used as the adapter's element type.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType2;

public interface ItemPromotionType2 {
    public boolean isSection();
}
