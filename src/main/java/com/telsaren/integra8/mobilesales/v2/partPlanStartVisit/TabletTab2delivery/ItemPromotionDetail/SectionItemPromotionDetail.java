package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail;

/**
 * Header row of a promotion-detail list holding only its title.
 */
public class SectionItemPromotionDetail implements ItemPromotionDetail {
    private final String title;

    public SectionItemPromotionDetail(String title) {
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
