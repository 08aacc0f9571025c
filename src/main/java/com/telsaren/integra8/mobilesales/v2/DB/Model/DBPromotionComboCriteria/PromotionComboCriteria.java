/*
 * Holds one criteria line of a combo promotion with the product values joined to it. Setters store
 * values unchanged, with no checks. id, description, barcode, idPdbr, idPdct, idPdgr and tax only
 * have setters, while the other fields can also be read back; unset fields stay null, 0 or false.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboCriteria;

/**
 * Criteria line of a combo promotion, joined with its product.
 */
public class PromotionComboCriteria {

    private int id;
    /**
     * quantity is a double, while availablequantity is an int.
     */
    private double quantity;
    /**
     * prodCode is the criteria line's product and code the joined product's; both have getters,
     * and nothing here keeps them equal.
     */
    private String prodCode;
    /**
     * isMinimum and isTotal are two independent flags, each false until set through setMinimum or
     * setTotal.
     */
    private boolean isMinimum;
    /**
     * parentId is a string that is stored and returned unchanged; it is null when unset.
     */
    private String parentId;
    private String code;
    private String name;
    private String description;
    private int availablequantity;
    /**
     * unitprice is kept as the double it is given, with no rounding here.
     */
    private double unitprice;
    private String uom;
    private String barcode;
    private String idPdbr;
    private String idPdct;
    private String idPdgr;
    private double tax;
    private boolean isTotal;

    public void setId(int id) {
        this.id = id;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public boolean isMinimum() {
        return isMinimum;
    }

    public void setMinimum(boolean minimum) {
        isMinimum = minimum;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAvailablequantity() {
        return availablequantity;
    }

    public void setAvailablequantity(int availablequantity) {
        this.availablequantity = availablequantity;
    }

    public double getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(double unitprice) {
        this.unitprice = unitprice;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setIdPdbr(String idPdbr) {
        this.idPdbr = idPdbr;
    }

    public void setIdPdct(String idPdct) {
        this.idPdct = idPdct;
    }

    public void setIdPdgr(String idPdgr) {
        this.idPdgr = idPdgr;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }
}
