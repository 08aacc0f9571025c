/*
 * Holds one tier of a tiered promotion: the tier number, the criteria value and the benefit value.
 * It always reports itself as a non-section entry.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionType2;

public class EntryItemPromotionType2 implements ItemPromotionType2 {

    public int tier;
    public double criteria;
    public double benefit;

    public EntryItemPromotionType2(int tier, double criteria, double benefit) {
        this.tier = tier;
        this.criteria= criteria;
        this.benefit = benefit;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
