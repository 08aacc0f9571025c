/*
 * Base list row with a row-type code and optional header text. Subclasses either set rowType
 * through a constructor or override getRowType to return a fixed code.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;

public class ProductItem extends CoreModel implements ProductItemSection {

    protected int rowType;
    protected String header;

    /**
     * Leaves rowType at 0, which equals PROMOTION, and header null.
     */
    public ProductItem() {

    }

    public ProductItem(int rowType) {
        this.rowType = rowType;
    }

    public ProductItem(int rowType, String header) {
        this.rowType = rowType;
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }
}
