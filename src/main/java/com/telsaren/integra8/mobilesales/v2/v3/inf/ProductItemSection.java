/*
 * Row-type codes for list rows; getRowType reports which code a row carries.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

public interface ProductItemSection {

    int PROMOTION = 0;

    /**
     * Product list rows use codes 0 to 15, and summary, delivery and invoice rows use 20 to 25, so
     * the two groups never share a value.
     */
    int SEGMENT = 2;
    int SEARCH = 3;
    int HEADER = 10;
    int PRODUCT_BRAND = 11;
    int PRODUCT_CATEGORY = 12;
    int PURCHASED_PRODUCT = 13;
    int PRODUCT = 14;
    int ORDERED = 15;

    int INFORMATION = 20;
    int SUMMARY = 21;
    int DELIVERY_HEADER = 22;
    int DELIVERY = 23;
    int INVOICE_HEADER = 24;
    int INVOICE = 25;

    int getRowType();
}
