package com.telsaren.integra8.mobilesales.v2.v3.model;

/**
 * The order totals row of the delivery detail list (SUMMARY): subtotal, order discount, VAT, total
 * and the credit left after this order.
 */
public class DeliveryDetailSummary extends ProductItem {

    private double subTotal;
    /**
     * VAT of the lines before the order discount, as set; vat is the figure after it.
     */
    private double lineVat;
    private double vat;
    private double total;
    private double discount;
    private double discountRate;
    private String discountType;
    private double availableCredit;
    private double overLimit;

    public DeliveryDetailSummary() {
        super();
        this.rowType = SUMMARY;
    }

    /**
     * Recomputes discount, VAT, total and over-limit from the subtotal, the line VAT, the order
     * discount and the available credit. It starts from the stored inputs each time, so calling it
     * again after a discount change gives the same result as a first call.
     * <p>
     * The order discount comes off the subtotal before VAT, as the older delivery screen
     * (EntryAdapterDeliveryDetailitems.setTvtotalAmount) takes it: an "amount" discount is taken as
     * it is, any other type is a percentage of the subtotal (the screen shows a missing type as
     * percent). The line VAT shrinks in the same proportion. For example subtotal 100, VAT 7 and
     * 10 percent give discount 10, VAT 6.30 and total 96.30. Over-limit is the available credit
     * minus the total, so a negative value means the order exceeds the credit.
     */
    public void calculateSummary() {
        discount = 0;
        if (discountRate > 0) {
            if ("amount".equals(discountType)) {
                discount = discountRate;
            } else {
                discount = subTotal * discountRate / 100;
            }
        }
        double netSubTotal = subTotal - discount;
        if (subTotal > 0) {
            vat = lineVat * netSubTotal / subTotal;
        } else {
            vat = lineVat;
        }
        total = netSubTotal + vat;
        overLimit = availableCredit - total;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.lineVat = vat;
        this.vat = vat;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * The order discount worked out by calculateSummary.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setAvailableCredit(double availableCredit) {
        this.availableCredit = availableCredit;
    }

    public double getOverLimit() {
        return overLimit;
    }
}
