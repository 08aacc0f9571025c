/*
 * Pairs an account id and a product code under an int id; each setter stores its value unchanged,
 * and unset fields stay null or 0.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPurchasedProduct;

/**
 * Row of the PurchasedProduct table.
 */
public class PurchasedProduct {

    private int id;
    private String idAcct;
    private String prodCode;

    public void setId(int id) {
        this.id = id;
    }

    public void setIdAcct(String idAcct) {
        this.idAcct = idAcct;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }
}
