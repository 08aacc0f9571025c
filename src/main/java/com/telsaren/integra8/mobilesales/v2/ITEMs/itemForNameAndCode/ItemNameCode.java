/*
 * Marks a list item as a section header or an entry row.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode;

public interface ItemNameCode {
    public boolean isSection();
}
