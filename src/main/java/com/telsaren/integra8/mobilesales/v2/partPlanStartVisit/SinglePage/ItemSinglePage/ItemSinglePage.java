/*
 * Lets adapters sort each list row into section, sub-section or entry.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage;

public interface ItemSinglePage {
    boolean isSection();
    boolean isSubSection();


}
