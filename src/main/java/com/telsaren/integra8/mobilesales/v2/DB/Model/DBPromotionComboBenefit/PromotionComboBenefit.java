/*
 * Holds one benefit line of a combo promotion together with the product values joined to it.
 * Setters store values unchanged, with no checks. Only quantity, prodCode, isMultiple and name can
 * be read back, and fields never set stay null, 0 or false.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboBenefit;

/**
 * Benefit line of a combo promotion, joined with its product.
 */
public class PromotionComboBenefit {

    private int id;
    /**
     * quantity is a double while availablequantity is an int, so only the benefit quantity keeps a
     * fractional part.
     */
    private double quantity;
    /**
     * prodCode belongs to the benefit line and code to the joined product; they are separate
     * fields, and nothing here keeps them equal.
     */
    private String prodCode;
    private boolean isMultiple;
    private String parentId;
    private String code;
    private String name;
    private String description;
    private int availablequantity;
    private double unitprice;
    private String uom;
    private String barcode;
    private String idPdbr;
    private String idPdct;
    private String idPdgr;
    private double tax;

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

    public boolean isMultiple() {
        return isMultiple;
    }

    /**
     * setMultiple writes isMultiple and isMultiple() reads it back; the flag is false until set.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public void setAvailablequantity(int availablequantity) {
        this.availablequantity = availablequantity;
    }

    public void setUnitprice(double unitprice) {
        this.unitprice = unitprice;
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
}
