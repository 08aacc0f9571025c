/*
 * Lets one list hold both section headers and entries. The adapter branches on isSection().
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail;

public interface ItemPromotionDetail {
    public boolean isSection();
}
