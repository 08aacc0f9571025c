/*
 * Holds one returned product line. Each setter stores its argument unchanged, with no checks. id
 * and idSvst are ints and default to 0, the strings default to null, and quantity is a double, so
 * part units are kept as given.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn;

/**
 * Product return row of the ProductReturn table.
 */
public class ProductReturn {

    private int id;
    private int idSvst;
    private String prodCode;
    private String reason;
    private double quantity;
    private String idServer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdSvst(int idSvst) {
        this.idSvst = idSvst;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getIdServer() {
        return idServer;
    }

    /**
     * idServer is a string kept apart from the int id, so one row can carry both values.
     */
    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }
}
