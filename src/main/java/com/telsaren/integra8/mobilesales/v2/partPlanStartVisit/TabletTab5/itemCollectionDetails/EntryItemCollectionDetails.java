/*
 * Holds one invoice-detail row for the collection list: its detail id, its total and the amount
 * received. It always reports itself as a non-section item.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.itemCollectionDetails;

public class EntryItemCollectionDetails implements itemCollectionDetails {

    public String invoiceDetlId;
    public double invoiceDetTotal;
    public double amountReceive;

    public EntryItemCollectionDetails(String invoiceDetlId,double invoiceDetTotal,double amountReceive) {

        this.invoiceDetlId = invoiceDetlId;
        this.invoiceDetTotal = invoiceDetTotal;
        this.amountReceive= amountReceive;

    }

    @Override
    public boolean isSection() {
        return false;
    }
}
