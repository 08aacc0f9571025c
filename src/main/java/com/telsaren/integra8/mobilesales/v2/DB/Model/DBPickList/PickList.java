/*
 * Holds one Picklist row: an int id and an int type, which only have setters, plus a readable
 * value and a readable isChecked flag.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList;

/**
 * Pick list value row of the Picklist table.
 */
public class PickList {

    private int id;
    private int type;
    private String value;
    /**
     * Defaults to false. Its setter is setChecked, without the is prefix, while the reader is
     * isChecked().
     */
    private boolean isChecked;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
