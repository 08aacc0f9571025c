/*
 * Holds one return row: the name comes from the constructor, ed_text stays null until set
 * directly, and it is never a section.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemReturn;

public class EntryItemReturn implements ItemReturn {

    public String name;
    public String ed_text;

    public EntryItemReturn(String name) {
        this.name = name;
    }

    @Override
    public boolean isSection() {
        return false;
    }

}
