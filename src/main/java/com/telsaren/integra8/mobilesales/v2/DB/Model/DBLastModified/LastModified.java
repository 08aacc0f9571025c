/*
 * Holds one LastModified row as two ints: id has only a setter, and value can be both set and
 * read. Both default to 0.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified;

/**
 * Last-modified stamp row of the LastModified table.
 */
public class LastModified {

    private int id;
    private int value;

    public void setId(int id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
