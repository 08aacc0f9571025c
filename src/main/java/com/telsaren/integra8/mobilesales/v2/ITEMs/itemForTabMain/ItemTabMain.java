/*
 * Lets the tab-main adapter tell section headers from entry rows.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForTabMain;

public interface ItemTabMain {
    public boolean isSection();
}
