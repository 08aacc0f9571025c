package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList;

/**
 * Header row holding only a title. The pick-list adapter shows it with the section layout.
 */
public class SectionItemPickList implements ItemPicklist {
    private final String title;

    public SectionItemPickList(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
