package com.telsaren.integra8.mobilesales.v2.v3.model;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;

/**
 * The manual FOC row of the product detail list (CREATE_FOC) with the free quantity entered so far.
 */
public class ProductDetailCreateFoc extends ProductItem {

    private int quantity;

    public ProductDetailCreateFoc() {
        super();
        this.rowType = ProductDetailSection.CREATE_FOC;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
