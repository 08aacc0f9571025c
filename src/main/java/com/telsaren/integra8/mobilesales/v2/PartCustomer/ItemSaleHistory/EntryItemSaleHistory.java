/*
 * Holds one invoice row for EntryAdapterSaleHistory; isSection returning false routes it to the
 * adapter's entry branch, which reads every field.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

public class EntryItemSaleHistory implements ItemSaleHistory{
    public String id;
    public String date;
    public String duedate;
    public double price;
    /**
     * status, payStatus and invColorCode must not be null because the adapter calls length() on
     * them, and a non-empty invColorCode must be a string Color.parseColor accepts.
     */
    public String status;
    public String payStatus;
    public String invColorCode;

    public EntryItemSaleHistory(String id, String date, String duedate, double price,String status,String payStatus,String invColorCode){
        this.id = id;
        this.date = date;
        this.duedate = duedate;
        this.price = price;
        this.status = status;
        this.payStatus = payStatus;
        this.invColorCode = invColorCode;
    }

    public boolean isSection() {
        return false;
    }

}
