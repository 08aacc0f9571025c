/*
 * Lets EntryAdapterSaleHistory tell section header items from invoice entries.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

public interface ItemSaleHistory {
    public boolean isSection();

}
