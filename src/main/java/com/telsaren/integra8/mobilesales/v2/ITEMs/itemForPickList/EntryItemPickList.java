/*
 * Holds the title shown in one pick-list entry row; isSection() is false, so it takes the entry
 * branch.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList;

public class EntryItemPickList implements ItemPicklist {
    public String title;

    public EntryItemPickList(String title){
        this.title = title;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
