/*
 * Marks items the tier adapter can show; the tier adapter never calls isSection.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionType2;

public interface ItemPromotionType2 {
    public boolean isSection();
}
