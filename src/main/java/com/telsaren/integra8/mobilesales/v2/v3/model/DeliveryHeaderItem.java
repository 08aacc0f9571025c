/*
 * Delivery section header row; getRowType always reports DELIVERY_HEADER, whatever rowType holds.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

public class DeliveryHeaderItem extends ProductItem {
    @Override
    public int getRowType() {
        return DELIVERY_HEADER;
    }
}
