/*
 * Holds the nine display strings of one order-detail entry row. The adapter copies each public
 * field into the text view of the same name, and because isSection() returns false, the adapter
 * casts this item to EntryItemOrderDetail.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemOrderDetail;

public class EntryItemOrderDetail implements ItemOrderDetail{

    public String tvName;
    public String tvCode;
    public String tvValue;
    public String tvDisc;
    public String tvSub;
    public String tvAll;
    public String tvRemainValue;
    public String tvAllValue;
    public String tvRemain;


    public EntryItemOrderDetail(String tvName, String tvCode, String tvValue, String tvDisc, String tvSub, String tvAll, String tvRemainValue, String tvAllValue, String tvRemain) {
        this.tvName = tvName;
        this.tvCode = tvCode;
        this.tvValue = tvValue;
        this.tvDisc = tvDisc;
        this.tvSub = tvSub;
        this.tvAll = tvAll;
        this.tvRemainValue = tvRemainValue;
        this.tvAllValue = tvAllValue;
        this.tvRemain = tvRemain;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
