/*
 * Row-type codes for the sections of a product detail list, from information through FOC and trade
 * promotion to sales history; getType reports a row's code.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

public interface ProductDetailSection {

    int PRODUCT_DETAIL_INFORMATION = 1;
    int FOC_HEADER = 2;
    int FOC = 3;
    int CREATE_FOC = 4;
    int TRADE_PROMOTION_HEADER = 5;
    int TRADE_PROMOTION = 6;
    int SALES_HISTORY_HEADER = 7;
    int SALES_HISTORY = 8;

    int getType();
}
