/*
 * Holds one bill-collection invoice link as plain fields, set and read only through getters and
 * setters that do no checks. The helper's row mapper fills every field except idNoSvst.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice;

public class BillCollectionInvoice {

    private int id;
    private int idBill;
    /**
     * Kept as text, matching the invoice id that the helper binds as a string argument.
     */
    private String idInvo;
    private int idSvst;
    private double amountRec;
    private String idServer;

    /**
     * Stays 0 on objects built by the helper's cursor mapper, which reads six columns and not this
     * one.
     */
    private int idNoSvst;

    public int getIdNoSvst() {
        return idNoSvst;
    }

    public void setIdNoSvst(int idNoSvst) {
        this.idNoSvst = idNoSvst;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdBill() {
        return idBill;
    }

    public void setIdBill(int idBill) {
        this.idBill = idBill;
    }

    public String getIdInvo() {
        return idInvo;
    }

    public void setIdInvo(String idInvo) {
        this.idInvo = idInvo;
    }

    public int getIdSvst() {
        return idSvst;
    }

    public void setIdSvst(int idSvst) {
        this.idSvst = idSvst;
    }

    public double getAmountRec() {
        return amountRec;
    }

    public void setAmountRec(double amountRec) {
        this.amountRec = amountRec;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }
}
