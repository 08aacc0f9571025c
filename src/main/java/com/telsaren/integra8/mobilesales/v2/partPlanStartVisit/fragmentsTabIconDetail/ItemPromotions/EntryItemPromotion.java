/*
 * Holds the four display strings for one promotion row, two name lines, an id and a date, and
 * reports itself as a non-section item.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotions;

public class EntryItemPromotion implements ItemPromotion {

    public String top_name1;
    /**
     * An empty string here makes the promotion adapter hide the second name line.
     */
    public String top_name2;
    public String pro_id;
    public String pro_date;

    public EntryItemPromotion(String top_name1,String top_name2,String pro_id,String pro_date) {
        this.top_name1 = top_name1;
        this.top_name2 = top_name2;
        this.pro_id = pro_id;
        this.pro_date = pro_date;
    }

    @Override
    public boolean isSection() {
        return false;
    }

}
