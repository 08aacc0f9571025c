/*
 * Holds one Inventory table row in memory as plain fields with getters and setters. The helper's
 * cursorToInventory fills every field by column position, and any field left unset keeps its
 * default of 0 or null.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory;

public class Inventory {

    /**
     * Filled from the sixth column (position 5), which follows the id, svst id, product code,
     * stock and shelf columns.
     */
    private String idserver;
    private int id;
    private int svstid;
    private String prodCode;
    private int stock;
    private int shelf;

    public String getIdserver() {
        return idserver;
    }

    public void setIdserver(String idserver) {
        this.idserver = idserver;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSvstid() {
        return svstid;
    }

    public void setSvstid(int svstid) {
        this.svstid = svstid;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getShelf() {
        return shelf;
    }

    public void setShelf(int shelf) {
        this.shelf = shelf;
    }
}
