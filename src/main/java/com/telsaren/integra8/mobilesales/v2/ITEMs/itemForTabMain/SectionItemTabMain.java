package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForTabMain;

/**
 * Header row holding only a title. The main-tab adapter shows it with the section layout.
 */
public class SectionItemTabMain implements ItemTabMain {
    private final String title;

    public SectionItemTabMain(String title){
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
