/*
 * Marks an order-detail list item as either a section header or an entry row.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemOrderDetail;

public interface ItemOrderDetail {

    boolean isSection();

}
