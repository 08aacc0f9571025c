package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage;

/**
 * Product row of the one-page order list. name and number are the display texts (" name ", " code
 * | group "), price is the display text " unitPrice/uom"; the other fields hold the raw values the
 * adapter works with: the three discount rates and types, and the shelf and stock counts.
 */
public class EntryItemSinglePage implements ItemSinglePage {
    public String name;
    public String number;
    public String availQty;
    public String price;
    /**
     * Quantity ordered on the row; new rows start at 0.
     */
    public double quantity;
    public String unitPrice;
    public String prodDesc;
    public String uom;
    public String codeItem;
    public String getDisc1rate, getDisc2rate, getDisc3rate;
    public String getDisc1type, getDisc2type, getDisc3type;
    public String getInvShelf, getInvStock;

    public EntryItemSinglePage(String name, String number, String availQty, String price, double quantity, String unitPrice, String prodDesc, String uom, String codeItem,
                               String getDisc1rate, String getDisc2rate, String getDisc3rate, String getDisc1type, String getDisc2type, String getDisc3type,
                               String getInvShelf, String getInvStock) {
        this.name = name;
        this.number = number;
        this.availQty = availQty;
        this.price = price;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.prodDesc = prodDesc;
        this.uom = uom;
        this.codeItem = codeItem;
        this.getDisc1rate = getDisc1rate;
        this.getDisc2rate = getDisc2rate;
        this.getDisc3rate = getDisc3rate;
        this.getDisc1type = getDisc1type;
        this.getDisc2type = getDisc2type;
        this.getDisc3type = getDisc3type;
        this.getInvShelf = getInvShelf;
        this.getInvStock = getInvStock;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isSubSection() {
        return false;
    }
}
