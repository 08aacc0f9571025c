/*
 * Holds an order's delivery details as one list row. Callers fill it through its setters and read
 * it back through its getters, and no field is derived from another. The constructor fixes the row
 * type, so a list of ProductItem rows can pick out this entry by that type.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

/**
 * The order's delivery information row (bill-to, ship-to, date, mode, purchase order, discount and
 * remarks), shown first in the delivery detail list as an INFORMATION row.
 */
public class DeliveryDetailInformation extends ProductItem {

    private String billName;
    private String billAddress;
    private String shipName;
    private String shipAddress;
    /**
     * Kept as text, with no date parsing or format check here.
     */
    private String deliveryDate;
    private String deliveryMode;
    private String purchaseOrder;
    /**
     * Holds a single number whose meaning follows discountType. It starts at 0, which gives no
     * discount under either type.
     */
    private double discount;
    private String discountType;
    private String remarks;
    private String internalRemarks;
    /**
     * Starts false and changes only through setEditable.
     */
    private boolean editable;

    /**
     * Sets rowType rather than overriding getRowType, like SearchProductItem.
     */
    public DeliveryDetailInformation() {
        super();
        // This runs after super() returns, so a new instance reports INFORMATION whatever row type
        // the parent constructor set.
        this.rowType = INFORMATION;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getBillAddress() {
        return billAddress;
    }

    public void setBillAddress(String billAddress) {
        this.billAddress = billAddress;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setPurchaseOrder(String purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        // Stored as given, with no range or sign check, so a percent above 100 or a negative
        // amount reaches whoever reads it.
        this.discount = discount;
    }

    /**
     * "amount" or "percent".
     */
    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInternalRemarks() {
        return internalRemarks;
    }

    public void setInternalRemarks(String internalRemarks) {
        this.internalRemarks = internalRemarks;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
