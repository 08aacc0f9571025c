/*
 * Holds one name and seq pair, both strings, each stored unchanged by its setter.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBsqlite_sequence;

/**
 * Row of SQLite's own sqlite_sequence table.
 */
public class sqlite_sequence {

    private String name;
    private String seq;

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
