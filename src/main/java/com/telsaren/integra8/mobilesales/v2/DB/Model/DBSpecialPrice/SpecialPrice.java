/*
 * Holds one special price of a product for an account. Setters store values unchanged, with no
 * checks, and only price can be read back. startDate and endDate are longs, unlike the string
 * dates of Promotion, and price, tax and purchQty are doubles.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice;

/**
 * Special price row of the SpecialPrice table.
 */
public class SpecialPrice {

    private String id;
    private String idAcct;
    private String prodCode;
    private double price;
    private double tax;
    private long startDate;
    private long endDate;
    private double purchQty;

    public void setId(String id) {
        this.id = id;
    }

    public void setIdAcct(String idAcct) {
        this.idAcct = idAcct;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setPurchQty(double purchQty) {
        this.purchQty = purchQty;
    }
}
