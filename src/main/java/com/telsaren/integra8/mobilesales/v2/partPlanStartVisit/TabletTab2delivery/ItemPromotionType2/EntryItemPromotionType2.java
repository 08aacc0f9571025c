/*
 * A single tier-table row value: tier number, criteria and benefit. The adapter reads these as
 * public fields.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType2;

public class EntryItemPromotionType2 implements ItemPromotionType2{

    public int tier;
    public double criteria;
    public double benefit;

    public EntryItemPromotionType2(int tier, double criteria, double benefit){
        this.tier = tier;
        this.criteria = criteria;
        this.benefit = benefit;
    }

    /**
     * Returns false, but the adapter casts without calling it.
     */
    @Override
    public boolean isSection(){
        return false;
    }
}
