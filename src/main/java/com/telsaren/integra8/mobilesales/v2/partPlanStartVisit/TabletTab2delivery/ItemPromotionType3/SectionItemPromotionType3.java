/*
 * A header row for the type-3 promotion list, carrying only an immutable title.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType3;

public class SectionItemPromotionType3 implements ItemPromotionType3 {
    private final String title;

    public SectionItemPromotionType3(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    /**
     * Returns 1, which makes the adapter inflate the header layout and show getTitle().
     */
    @Override
    public int isSection(){
        return 1;
    }
}
