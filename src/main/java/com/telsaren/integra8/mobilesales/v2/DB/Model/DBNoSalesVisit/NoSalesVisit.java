/*
 * Holds one NoSalesVisit row as three ints that only have setters. isSubmit and isDeleted are ints
 * rather than booleans, so any int value can be stored in them.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit;

/**
 * Row of the NoSalesVisit table.
 */
public class NoSalesVisit {

    private int id;
    private int isSubmit;
    private int isDeleted;

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
