package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback;

import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

/**
 * Second-level header row (a category under a brand) of the feedback and FOC product lists. It has
 * no colour of its own, so getColor gives "NULL".
 */
public class SubSectionItemSinglePageFeedback implements ItemSinglePage {
    private final String name;
    private final String color = "NULL";

    public SubSectionItemSinglePageFeedback(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isSubSection() {
        return true;
    }
}
