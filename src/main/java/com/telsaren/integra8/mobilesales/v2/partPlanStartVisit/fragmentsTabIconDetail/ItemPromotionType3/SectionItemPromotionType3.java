/*
 * Holds a header title for the type-3 list and returns 1, which makes the adapter draw a section
 * row.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionType3;

public class SectionItemPromotionType3 implements ItemPromotionType3{


    private final String title;

    public SectionItemPromotionType3(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int isSection() {
        return 1;
    }
}
