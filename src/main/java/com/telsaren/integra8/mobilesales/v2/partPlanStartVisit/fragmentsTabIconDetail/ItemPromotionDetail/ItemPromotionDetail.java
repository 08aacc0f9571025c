/*
 * Lets the promotion detail adapter tell headers from entry rows.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionDetail;

public interface ItemPromotionDetail {
    public boolean isSection();
}
