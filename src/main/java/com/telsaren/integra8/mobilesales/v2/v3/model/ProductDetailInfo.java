/*
 * Keeps the editable state of one product line for the detail screen: its price, stock, quantity,
 * three discounts each with its own type, and a total. All values arrive through setters and none
 * is derived here, so totalAmount holds whatever a caller last stored. After a change to the
 * price, quantity or a discount, the caller has to work out and set the total again, or it goes
 * stale. The constructor fixes the row type so the detail list can single out this row.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;

/**
 * The product line being edited on the product detail screen (PRODUCT_DETAIL_INFORMATION): the
 * product, its price and stock, the quantity and three discounts entered, and the total after
 * them. Discount types are "amount" or "percent".
 */
public class ProductDetailInfo extends ProductItem {

    private String accountId;
    private String productId;
    private String productName;
    private double productPrice;
    private String productUnit;
    private int availableQty;
    /**
     * This is a long while availableQty is an int, so the int widens to long without loss when the
     * two are compared.
     */
    private long quantity;
    private double discount1;
    private double discount2;
    private double discount3;
    /**
     * A discount typed without touching its type toggle is a percentage, as the toggle shows it.
     */
    private String discount1Type = "percent";
    /**
     * Like discount1Type, the second and third types start as percent.
     */
    private String discount2Type = "percent";
    private String discount3Type = "percent";
    /**
     * Not recomputed when the price, quantity or discounts change. It holds the last value passed
     * to setTotalAmount, and 0 until then.
     */
    private double totalAmount;
    /**
     * True when the line was restored from a saved order line, whose discounts are kept.
     */
    private boolean orderTemporary;

    public ProductDetailInfo() {
        super();
        // Assigned after super(), so this value is the row type a new instance reports.
        this.rowType = ProductDetailSection.PRODUCT_DETAIL_INFORMATION;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The product code.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public int getAvailableQty() {
        return availableQty;
    }

    public void setAvailableQty(int availableQty) {
        this.availableQty = availableQty;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        // Stored as given; zero, or a value above availableQty, is not rejected here.
        this.quantity = quantity;
    }

    public double getDiscount1() {
        return discount1;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public double getDiscount2() {
        return discount2;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public double getDiscount3() {
        return discount3;
    }

    public void setDiscount3(double discount3) {
        this.discount3 = discount3;
    }

    public String getDiscount1Type() {
        return discount1Type;
    }

    public void setDiscount1Type(String discount1Type) {
        // Any string is accepted, null included, and nothing here checks it against the two type
        // names.
        this.discount1Type = discount1Type;
    }

    public String getDiscount2Type() {
        return discount2Type;
    }

    public void setDiscount2Type(String discount2Type) {
        this.discount2Type = discount2Type;
    }

    public String getDiscount3Type() {
        return discount3Type;
    }

    public void setDiscount3Type(String discount3Type) {
        this.discount3Type = discount3Type;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isOrderTemporary() {
        return orderTemporary;
    }

    public void setOrderTemporary(boolean orderTemporary) {
        this.orderTemporary = orderTemporary;
    }
}
