/*
 * Holds one row of the PromotionCriteriaDetail table, filled by
 * PromotionCriteriaDetailDatabaseHelper from a cursor by column position; it has the same six
 * fields and types as PromotionCriteriaBenefit but maps a separate table.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaDetail;

public class PromotionCriteriaDetail {
    private String id;
    /**
     * Criteria id, read from column 1; getListCriteriaByCode returns only this value for each row
     * that matches a product.
     */
    private String idPrcr;
    private String prodCode;
    private int type;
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
