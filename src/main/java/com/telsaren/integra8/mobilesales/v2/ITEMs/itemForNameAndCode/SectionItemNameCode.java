package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode;

/**
 * Header row holding only a title. The name/code adapters show it with the section layout.
 */
public class SectionItemNameCode implements ItemNameCode {
    private final String title;

    public SectionItemNameCode(String title){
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
