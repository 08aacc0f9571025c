/*
 * Carries one product's values between the product table helpers and the list screens that take
 * ProductItem rows. Every setter stores its argument unchanged and every getter returns it, with
 * no checks, so nulls, empty strings and negative numbers are kept as given. Fields never set read
 * as null, 0 or false.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

/**
 * Product row of the Product table, shown in the same lists as other ProductItem rows.
 */
public class Product extends ProductItem {

    private String code;
    private String name;
    private String description;
    /**
     * availablequantity, orderQuantity and foc are ints, while unitprice and tax are doubles, so
     * only prices and tax keep a fractional part.
     */
    private int availablequantity;
    private double unitprice;
    private String uom;
    private String barcode;
    private String idPdbr;
    private String idPdct;
    private String idPdgr;
    private double tax;
    private boolean isVatInclude;
    private boolean isActive;
    private int orderQuantity;
    private int foc;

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

    public String getDescription() {
        return description;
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

    /**
     * setVatInclude and setActive write isVatInclude and isActive; the setter names leave out the
     * "is" of the field names.
     */
    public void setVatInclude(boolean vatInclude) {
        isVatInclude = vatInclude;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    /**
     * Any int is accepted, including 0 and negatives, and nothing here ties orderQuantity to
     * availablequantity.
     */
    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public int getFoc() {
        return foc;
    }

    public void setFoc(int foc) {
        this.foc = foc;
    }
}
