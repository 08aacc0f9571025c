/*
 * Holds one product line for the two detail adapters. One constructor fills name, all and price
 * for EntryAdapterSaleHistoryDetail, the other fills name, prodCode and prodQuan for
 * EntryAdapterSaleProductsHistoryDetail, and unset fields stay null or 0.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

public class EntryItemSaleHistoryDetail implements ItemSaleHistoryDetail{
    public String name;
    public String prodCode;
    public int prodQuan;
    public String all;
    public String price;

    public EntryItemSaleHistoryDetail(String name, String all, String price){
        this.name = name;
        this.all = all;
        this.price = price;
    }

    public EntryItemSaleHistoryDetail(String name, String prodCode, int prodQuan){
        this.name = name;
        this.prodCode = prodCode;
        this.prodQuan = prodQuan;
    }

    public boolean isSection() {
        return false;
    }

}
