package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotions;

/**
 * Separator row of the promotion list. The adapter shows it with no text and no click handling.
 */
public class SectionItemPromotion implements ItemPromotion {

    @Override
    public boolean isSection() {
        return true;
    }
}
