/*
 * Holds three ints, id, account and order, each stored unchanged by its setter and 0 until set.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSummary;

/**
 * Row of the Summary table.
 */
public class Summary {

    private int id;
    private int account;
    private int order;

    public void setId(int id) {
        this.id = id;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
