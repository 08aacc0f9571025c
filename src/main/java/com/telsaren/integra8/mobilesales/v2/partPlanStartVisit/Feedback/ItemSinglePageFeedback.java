/*
 * Holds the data for one non-header row of a feedback single page list. Each constructor fills a
 * different subset of the public fields, and fields it skips stay null or 0. Callers read the
 * fields directly, except color, which has a getter.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback;

import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

public class ItemSinglePageFeedback implements ItemSinglePage {
    /**
     * Only the constructors taking (name, justSET, ...) set this; every other constructor leaves
     * it at 0.
     */
    public int justSET;
    public String  delivDate, docDate, shipTo, billTo, sf,  name;
    /**
     * Set only by the seven-argument constructor; 0 otherwise.
     */
    public  int isSync;

    public String number, qty;
    public String contactID;
    /**
     * Set only by the (name, number, isSelectFOC) constructor.
     */
    public int isSelectFOC;
    public String title, position, caption;

    /**
     * Filled by the six-argument constructor and the (name, number, prodFeedback, unused) one.
     */
    public int prodFeedback;
    public String keyIndMessage;
    public String keyMsg;
    public String color;

    /**
     * Returns null unless the object was built with the (name, justSET, color) constructor.
     */
    public String getColor() {
        return color;
    }



    public ItemSinglePageFeedback(String name, int justSET, String number, int prodFeedback, String keyIndMessage, String keyMsg) {
        this.name = name;
        this.justSET = justSET;
        this.number = number;
        this.prodFeedback = prodFeedback;
        this.keyIndMessage = keyIndMessage;
        this.keyMsg = keyMsg;

    }

    public ItemSinglePageFeedback(String name, int justSET, String color) {
        this.name = name;
        this.justSET = justSET;
        this.color = color;
    }

    public ItemSinglePageFeedback(String name, int justSET, String number, String qty) {
        this.name = name;
        this.justSET = justSET;
        this.number = number;
        this.qty = qty;
    }

    public ItemSinglePageFeedback(String name, String number, int isSelectFOC) {
        this.name = name;
        this.number = number;
        this.isSelectFOC = isSelectFOC;
    }

    // The last argument is not stored; it only distinguishes this constructor from the isSelectFOC one.
    public ItemSinglePageFeedback(String name, String number, int prodFeedback, String unused) {
        this.name = name;
        this.number = number;
        this.prodFeedback = prodFeedback;
    }
    /**
     * This all-String signature is told apart from the other four-argument constructors by where
     * their int parameter sits.
     */
    public ItemSinglePageFeedback(String name, String title, String position, String contactID) {
        this.name = name;
        this.title = title;
        this.position = position;
        this.contactID = contactID;

    }

    public ItemSinglePageFeedback(String sf, String name, String billTo, String shipTo, String delivDate, String docDate, int isSync) {
        this.sf = sf;
        this.name = name;
        this.billTo = billTo;
        this.shipTo = shipTo;
        this.delivDate = delivDate;
        this.docDate = docDate;
        this.isSync = isSync;
    }

    /**
     * Leaves every field except name and number at null or 0.
     */
    public ItemSinglePageFeedback(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /**
     * Both checks return false, so every instance counts as neither a section nor a subsection.
     */
    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isSubSection() {
        return false;
    }
}
