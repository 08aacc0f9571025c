package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

/**
 * Section header row of a list: only a title, which the Entry adapters show in their section
 * layout.
 */
public class SectionItem implements Item {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
