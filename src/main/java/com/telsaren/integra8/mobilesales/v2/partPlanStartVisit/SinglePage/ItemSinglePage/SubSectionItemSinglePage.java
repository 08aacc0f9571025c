package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage;

/**
 * Category header row of the one-page order list, holding only its title. It has no colour of its
 * own, so getColor gives "NULL", the value the adapters treat as none.
 */
public class SubSectionItemSinglePage implements ItemSinglePage {
    private final String name;
    private final String color = "NULL";

    public SubSectionItemSinglePage(String name) {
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
