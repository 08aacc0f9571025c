/*
 * One class carries both catalogue product rows and the brand and category headers built from
 * them. They are told apart only by the row type given to the constructor. Any field a caller
 * leaves unset keeps its Java default of null, 0 or false, and apart from holding values the class
 * has no logic.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

/**
 * A catalogue product with its brand, category and group, or a brand or category header made from
 * one. The row type passed in tells them apart: PRODUCT_BRAND (11) and PRODUCT_CATEGORY (12) are
 * headers, PRODUCT (14) is a product row.
 */
public class ProductBrandCategory extends ProductItem {

    private String brandId;
    private String brandName;
    private String brandColor;
    private String categoryId;
    private String categoryName;
    private String groupName;
    private String code;
    private String name;
    private String description;
    /**
     * Kept as an int count, apart from orderQuantity and foc.
     */
    private int available;
    /**
     * Held as a float, which keeps about seven significant digits. A price of 12345.67 is stored
     * as 12345.669921875, so sums of many prices can drift from a double total.
     */
    private float price;
    private String uom;
    private String barcode;
    /**
     * Also a float, with the same precision limit as price.
     */
    private float tax;
    private boolean includeVat;
    private boolean active;
    /**
     * Whole units as an int; the class does not compare it with available.
     */
    private int orderQuantity;
    /**
     * A separate int from orderQuantity, so setting one leaves the other unchanged.
     */
    private int foc;

    /**
     * Passes the row type straight to the parent constructor instead of assigning it afterwards.
     * For example, new ProductBrandCategory(12) gives a category header that has the same fields
     * as a product.
     */
    public ProductBrandCategory(int rowType) {
        super(rowType);
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * A colour text such as "#RRGGBB", or null or "" when the brand has none.
     */
    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setIncludeVat(boolean includeVat) {
        this.includeVat = includeVat;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Quantity already ordered on the current order, 0 when none.
     */
    public int getOrderQuantity() {
        return orderQuantity;
    }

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
