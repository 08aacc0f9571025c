package com.telsaren.integra8.mobilesales.v2.v3.model;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;

/**
 * A trade promotion FOC line of the product detail list (TRADE_PROMOTION): the bought product, the
 * free product, the free quantity the promotion gives, and the id of the order line that already
 * holds it (0 when none).
 */
public class ProductDetailTradePromotion extends ProductItem {

    private String productCode;
    private String productName;
    private String productCodeFOC;
    private String productNameFOC;
    private int quantity;
    private int orderDetailId;

    public ProductDetailTradePromotion() {
        super();
        this.rowType = ProductDetailSection.TRADE_PROMOTION;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCodeFOC() {
        return productCodeFOC;
    }

    public void setProductCodeFOC(String productCodeFOC) {
        this.productCodeFOC = productCodeFOC;
    }

    public String getProductNameFOC() {
        return productNameFOC;
    }

    public void setProductNameFOC(String productNameFOC) {
        this.productNameFOC = productNameFOC;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }
}
