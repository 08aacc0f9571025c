/*
 * Lets the pick-list adapter tell section headers from entry rows.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList;

public interface ItemPicklist {
    public boolean isSection();
}
