/*
 * Holds one row of the OrderPromotionTemporary table as a mutable record. When listing,
 * OrderPromotionTemporaryDatabaseHelper fills one instance per row, while its add and update
 * methods take the same values as separate arguments instead of this object. Quantities and foc
 * amounts are doubles, each paired with a remaining value, while promType and promQty are ints.
 * The two boolean flags are kept in the table as integers, and the helper turns them back into
 * booleans by testing for 1. No setter checks its input or touches another field, so any link
 * between quantity and qtyRemain, or between foc and focRemain, is up to callers.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderPromotionTemporary;

public class OrderPromotionTemporary {

    /**
     * Filled from column odpt_id; the helper's update and delete pick their row by this value.
     */
    private int id;
    private int idSvst;
    private String prodCode;
    private String idProm;
    private double foc;
    private double focRemain;
    private double quantity;
    private double qtyRemain;
    private int promType;
    private int promQty;
    private boolean isSubmit;
    private boolean isFOC;
    private String acct_id;
    private String addr_id;

    public boolean isFOC() {
        return isFOC;
    }

    public void setFOC(boolean FOC) {
        isFOC = FOC;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdSvst() {
        return idSvst;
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

    public String getIdProm() {
        return idProm;
    }

    public void setIdProm(String idProm) {
        this.idProm = idProm;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getQtyRemain() {
        return qtyRemain;
    }

    public void setQtyRemain(double qtyRemain) {
        this.qtyRemain = qtyRemain;
    }

    public double getFoc() {
        return foc;
    }

    public void setFoc(double foc) {
        this.foc = foc;
    }

    public double getFocRemain() {
        return focRemain;
    }

    public void setFocRemain(double focRemain) {
        this.focRemain = focRemain;
    }

    public int getPromType() {
        return promType;
    }

    public void setPromType(int promType) {
        this.promType = promType;
    }

    public int getPromQty() {
        return promQty;
    }

    public void setPromQty(int promQty) {
        this.promQty = promQty;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public String getAcct_id() {
        return acct_id;
    }

    public void setAcct_id(String acct_id) {
        this.acct_id = acct_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }
}
