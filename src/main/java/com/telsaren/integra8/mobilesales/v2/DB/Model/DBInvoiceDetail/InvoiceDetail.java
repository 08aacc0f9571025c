/*
 * Holds one InvoiceDetail line: links to its invoice and product, the price, quantity and discount
 * figures, and the totals. Each value is stored by its setter exactly as given. No method computes
 * a total, tax or discount from the other fields, so callers must keep the figures consistent.
 * Only prodCode, unitPrice, quantity, disPercent and disAmount can be read back.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail;

/**
 * Invoice line row of the InvoiceDetail table.
 */
public class InvoiceDetail {

    private String id;
    /**
     * idInv and idProd are Strings, matching the String ids of Invoice and Account.
     */
    private String idInv;
    private int lineNum;
    private String idProd;
    private String prodCode;
    private String prodName;
    private String prodDesc;
    /**
     * The price, quantity and amount fields are independent doubles. For example,
     * setUnitPrice(100) and setQuantity(3) do not make total 300: total stays at whatever setTotal
     * last stored, or 0.0 if it was never set.
     */
    private double unitPrice;
    private double quantity;
    private String uom;
    private double disPercent;
    private double disAmount;
    private double total;
    private double taxAmount;
    private double tax;
    private double subTotal;
    private double saleUnitPrice;
    private String externalId;
    /**
     * Each discount value is paired with a String type set through its own setter: disExtra with
     * disExtraType, and discount1 to discount3 with discount1Type to discount3Type. The type
     * strings are stored unchanged.
     */
    private String disExtraType;
    private double disExtra;
    private double discount1;
    private String discount1Type;
    private double discount2;
    private String discount2Type;
    private double discount3;
    private String discount3Type;
    /**
     * Defaults to false. Its setter, setFOC, takes the parameter name FOC.
     */
    private boolean isFOC;
    /**
     * A double stored as given and independent of quantity. Nothing here reduces it as items are
     * handled.
     */
    private double remainQty;

    public void setId(String id) {
        this.id = id;
    }

    public void setIdInv(String idInv) {
        this.idInv = idInv;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setIdProd(String idProd) {
        this.idProd = idProd;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public double getDisPercent() {
        return disPercent;
    }

    public void setDisPercent(double disPercent) {
        this.disPercent = disPercent;
    }

    public double getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(double disAmount) {
        this.disAmount = disAmount;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setSaleUnitPrice(double saleUnitPrice) {
        this.saleUnitPrice = saleUnitPrice;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setDisExtraType(String disExtraType) {
        this.disExtraType = disExtraType;
    }

    public void setDisExtra(double disExtra) {
        this.disExtra = disExtra;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public void setDiscount1Type(String discount1Type) {
        this.discount1Type = discount1Type;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public void setDiscount2Type(String discount2Type) {
        this.discount2Type = discount2Type;
    }

    public void setDiscount3(double discount3) {
        this.discount3 = discount3;
    }

    public void setDiscount3Type(String discount3Type) {
        this.discount3Type = discount3Type;
    }

    public void setFOC(boolean FOC) {
        isFOC = FOC;
    }

    public void setRemainQty(double remainQty) {
        this.remainQty = remainQty;
    }
}
