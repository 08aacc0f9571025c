/*
 * Gives each type-3 row its kind code for the adapter.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionType3;

public interface ItemPromotionType3 {
    public int isSection();
}
