/*
 * A plain list row holding a name and a subtitle; isSection always reports false.
 */
package com.telsaren.integra8.mobilesales.v2.HBD;

public class EntryItem implements Item{

    public String name;
    public String subtitle;

    public EntryItem(String name, String subtitle){
        this.name = name;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }

}
