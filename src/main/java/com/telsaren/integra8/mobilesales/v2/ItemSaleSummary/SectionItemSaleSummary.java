package com.telsaren.integra8.mobilesales.v2.ItemSaleSummary;

/**
 * Section row of the sale-summary list. The adapter shows it with no title and no progress.
 */
public class SectionItemSaleSummary implements ItemSaleSummary {

    @Override
    public boolean isSection() {
        return true;
    }
}
