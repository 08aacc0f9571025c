/*
 * Plain data holder for one special barcode row, carrying its id, account id, product code,
 * barcode and record creation date as strings.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialBarcode;

public class SpecialBarcode {
    private String id;
    private String idAcct;
    private String prodCode;
    private String barcode;
    /**
     * cursorToSpecialBarcode in the helper fills only the first four fields, so this stays null on
     * objects read back from the database.
     */
    private String recCreDate;

    public String getRecCreDate() {
        return recCreDate;
    }

    public void setRecCreDate(String recCreDate) {
        this.recCreDate = recCreDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdAcct() {
        return idAcct;
    }

    public void setIdAcct(String idAcct) {
        this.idAcct = idAcct;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
