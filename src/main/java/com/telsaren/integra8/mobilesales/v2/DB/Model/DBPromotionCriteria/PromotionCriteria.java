/*
 * Holds one promotion criterion: string ids, an int type, a double amountqty and a string
 * criNumber, each stored unchanged by its setter. Unset strings stay null and numbers stay 0.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteria;

/**
 * Row of the PromotionCriteria table.
 */
public class PromotionCriteria {

    private String id;
    private String promId;
    private int type;
    private double amountqty;
    private String criNumber;

    public void setId(String id) {
        this.id = id;
    }

    public void setPromId(String promId) {
        this.promId = promId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAmountqty(double amountqty) {
        this.amountqty = amountqty;
    }

    public void setCriNumber(String criNumber) {
        this.criNumber = criNumber;
    }
}
