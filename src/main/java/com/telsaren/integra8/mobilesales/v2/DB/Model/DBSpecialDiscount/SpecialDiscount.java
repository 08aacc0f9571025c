/*
 * Plain data holder for one special discount entry: the account and product it applies to, a
 * purchase quantity, a start and end date as text, up to three rate and type pairs, an active flag
 * and a creation date. deepEqual compares two entries by their discount terms alone.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount;

public class SpecialDiscount {
    private String id;
    private String idAcct;
    private String prodCode;
    private String product;
    private String externalId;
    private double purchaseQty;
    private String startDate;
    private String endDate;
    private double dis1Rate;
    private String dis1Type;
    private double dis2Rate;
    private String dis2Type;
    private double dis3Rate;
    private String dis3Type;
    private boolean isActive;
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

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public double getPurchaseQty() {
        return purchaseQty;
    }

    public void setPurchaseQty(double purchaseQty) {
        this.purchaseQty = purchaseQty;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getDis1Rate() {
        return dis1Rate;
    }

    public void setDis1Rate(double dis1Rate) {
        this.dis1Rate = dis1Rate;
    }

    public String getDis1Type() {
        return dis1Type;
    }

    public void setDis1Type(String dis1Type) {
        this.dis1Type = dis1Type;
    }

    public double getDis2Rate() {
        return dis2Rate;
    }

    public void setDis2Rate(double dis2Rate) {
        this.dis2Rate = dis2Rate;
    }

    public String getDis2Type() {
        return dis2Type;
    }

    public void setDis2Type(String dis2Type) {
        this.dis2Type = dis2Type;
    }

    public double getDis3Rate() {
        return dis3Rate;
    }

    public void setDis3Rate(double dis3Rate) {
        this.dis3Rate = dis3Rate;
    }

    public String getDis3Type() {
        return dis3Type;
    }

    public void setDis3Type(String dis3Type) {
        this.dis3Type = dis3Type;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Returns true only when all three rate values are equal under == and all three type strings
     * are equal; ids, account, product, quantity, dates and the active flag are ignored. It is
     * false whenever any of this object's three types is null, even when obj holds the same nulls,
     * so an entry with a null type does not match itself. Example: rates 5, 0, 0 with types "P",
     * "P", "P" on both sides gives true, and setting this object's dis2Type to null gives false.
     */
    public boolean deepEqual(SpecialDiscount obj) {
        if (obj != null
                && dis1Type != null && dis2Type != null && dis3Type != null
                && obj.dis1Rate == dis1Rate && obj.dis2Rate == dis2Rate && obj.dis3Rate == dis3Rate
                && dis1Type.equals(obj.dis1Type) && dis2Type.equals(obj.dis2Type) && dis3Type.equals(obj.dis3Type)) {
            return true;
        } else {
            return false;
        }
    }
}
