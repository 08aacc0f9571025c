package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback;

import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

/**
 * Header row of the feedback, contact and FOC product lists: a title and an optional colour for
 * the section strip ("NULL" when none, as the adapters expect).
 */
public class SectionItemSinglePageFeedback implements ItemSinglePage {
    private final String name;
    private final String color;

    public SectionItemSinglePageFeedback(String name) {
        this(name, "NULL");
    }

    public SectionItemSinglePageFeedback(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean isSection() {
        return true;
    }

    @Override
    public boolean isSubSection() {
        return false;
    }
}
