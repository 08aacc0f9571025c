/*
 * Marks promotion list rows; isSection decides how the adapter casts them.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotions;

public interface ItemPromotion {
    public boolean isSection();
}
