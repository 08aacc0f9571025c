package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForTabMain;

/**
 * A title/subtitle row of the main tab; never a section header.
 */
public class EntryItemTabMain implements ItemTabMain {

    public String title;
    public String subtitle;

    public EntryItemTabMain(String title, String subtitle){
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
