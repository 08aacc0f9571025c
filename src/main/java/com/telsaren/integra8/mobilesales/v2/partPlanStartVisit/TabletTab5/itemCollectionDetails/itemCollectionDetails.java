/*
 * Lets the collection adapter tell section headers from entry rows.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.itemCollectionDetails;

public interface itemCollectionDetails {
    public boolean isSection();
}
