/*
 * Carries one sales-summary bar: its title, the actual and target amounts, the bar height and
 * three gradient colours. The constructor stores the colours in order as gradColor1 to gradColor3,
 * and isSection() returns false.
 */
package com.telsaren.integra8.mobilesales.v2.ItemSaleSummary;

public class EntryItemSaleSummary implements ItemSaleSummary{

    public String title;
    public int actual;
    public int target;
    public int height;
    public int gradColor1,gradColor2,gradColor3;




    public EntryItemSaleSummary(String title, int actual, int target, int height, int ColorTranslucent, int ColorShallow, int ColorDarker) {
        super();

        this.title = title;
        this.actual = actual;
        this.target = target;
        this.height = height;
        this.gradColor1 = ColorTranslucent;
        this.gradColor2 = ColorShallow;
        this.gradColor3 = ColorDarker;
    }
    @Override
    public boolean isSection() {
        return false;
    }
}
