package com.telsaren.integra8.mobilesales.v2.HBD;

/**
 * Header row of the birthday list; EntryAdapterOrder shows its title.
 */
public class SectionItem implements Item {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
