/*
 * List entry holding a name and ed_text; isSection() is false, so the adapter shows both.
 */
package com.telsaren.integra8.mobilesales.v2.MainFragment.ItemReturn;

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
