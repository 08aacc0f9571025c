package com.telsaren.integra8.mobilesales.v2.HBD;

/**
 * Row type for EntryAdapterOrder; isSection picks header or entry layout.
 */
public interface Item {

    /**
     * @return true if this item is a section separator, false if it's an entry.
     */
    public boolean isSection();
}
