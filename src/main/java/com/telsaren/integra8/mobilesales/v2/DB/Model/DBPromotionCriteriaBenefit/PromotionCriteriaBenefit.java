/*
 * Holds one row of the PromotionCriteriaBenefit table in memory;
 * PromotionCriteriaBenefitDatabaseHelper fills it field by field from a query cursor, in table
 * column order, and callers read it back through the getters.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaBenefit;

public class PromotionCriteriaBenefit {
    private String id;
    private String idPrcr;
    private String prodCode;
    private int type;
    /**
     * Read from column 4 with getDouble, the same column that getFOCBySearchIdPrcr returns on its
     * own.
     */
    private double amountQty;
    private String uom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdPrcr() {
        return idPrcr;
    }

    public void setIdPrcr(String idPrcr) {
        this.idPrcr = idPrcr;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmountQty() {
        return amountQty;
    }

    public void setAmountQty(double amountQty) {
        this.amountQty = amountQty;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
