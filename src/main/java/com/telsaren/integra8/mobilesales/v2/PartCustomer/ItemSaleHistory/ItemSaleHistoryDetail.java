/*
 * Lets both detail adapters tell section header items from product entries.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

public interface ItemSaleHistoryDetail {
    public boolean isSection();

}
