/*
 * Marks a sales-summary list item as either a section header or an entry row.
 */
package com.telsaren.integra8.mobilesales.v2.ItemSaleSummary;

public interface ItemSaleSummary {

    boolean isSection();

}
