/*
 * Nine strings, set once in the constructor and read back through plain getters, plus the two
 * flags; isSection answers true and isSubSection false, which is how this row is told apart from
 * SubSectionItemSinglePage (false, true) and EntryItemSinglePage (false, false) in the same
 * ItemSinglePage list.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage;

/**
 * Brand header row of the one-page order list. Besides the brand name it carries the column
 * titles shown under it, and the brand colour ("NULL" when none).
 */
public class SectionItemSinglePage implements ItemSinglePage {
    private final String name;
    private final String avail;
    private final String onshelf;
    private final String instock;
    private final String qty;
    private final String foc;
    private final String discount;
    private final String amount;
    private final String color;

    /**
     * All nine parameters are Strings, so two arguments passed in the wrong order still compile
     * and only show up as the wrong column title on screen.
     */
    public SectionItemSinglePage(String name, String avail, String onshelf, String instock, String qty, String foc, String discount, String amount, String color) {
        this.name = name;
        this.avail = avail;
        this.onshelf = onshelf;
        this.instock = instock;
        this.qty = qty;
        this.foc = foc;
        this.discount = discount;
        this.amount = amount;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getAvail() {
        return avail;
    }

    public String getOnshelf() {
        return onshelf;
    }

    public String getInstock() {
        return instock;
    }

    public String getQty() {
        return qty;
    }

    public String getFoc() {
        return foc;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAmount() {
        return amount;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean isSection() {
        // Of the three ItemSinglePage row types shown, only this one returns true here.
        return true;
    }

    @Override
    public boolean isSubSection() {
        return false;
    }
}
