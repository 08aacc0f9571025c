/*
 * Declares two flags a list entry uses to report whether it is a section or subsection header.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.itemSinglePage;

public interface ItemSinglePage {

    public boolean isSection();
    public boolean isSubSection();
}
