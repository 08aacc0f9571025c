/*
 * Lets a single-page list item report, through isSection, whether it is a section entry.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.TabletSinglePage.ItemSinglePage;

public interface ItemSinglePage {
    public boolean isSection();
}
