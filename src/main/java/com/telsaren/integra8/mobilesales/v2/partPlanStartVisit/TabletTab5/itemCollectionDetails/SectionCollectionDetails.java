package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.itemCollectionDetails;

/**
 * Section header row of the collection-details list. isSection is always true, so the adapter
 * casts it to this class and shows its title.
 */
public class SectionCollectionDetails implements itemCollectionDetails {

    private final String title;

    public SectionCollectionDetails(String title) {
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
