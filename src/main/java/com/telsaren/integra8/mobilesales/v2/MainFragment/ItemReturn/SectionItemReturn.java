package com.telsaren.integra8.mobilesales.v2.MainFragment.ItemReturn;

/**
 * Separator row of the return list. The adapter shows it with no text and no click handling.
 */
public class SectionItemReturn implements ItemReturn {

    @Override
    public boolean isSection() {
        return true;
    }
}
