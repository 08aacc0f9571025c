package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

/**
 * Section row of the sale-history lists. The invoice list and both detail lists cast their section
 * rows to this class, so it is a row of either kind. The adapters show it without data.
 */
public class SectionItemSaleHistory implements ItemSaleHistory, ItemSaleHistoryDetail {

    @Override
    public boolean isSection() {
        return true;
    }
}
