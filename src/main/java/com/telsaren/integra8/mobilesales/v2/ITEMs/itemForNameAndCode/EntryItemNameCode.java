/*
 * Holds the name and code shown in one entry row; isSection() is false, so adapters cast it to
 * this class.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode;

public class EntryItemNameCode implements ItemNameCode {
    public String name;
    public String code;

    public EntryItemNameCode(String name,String code){
        this.name = name;
        this.code = code;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
