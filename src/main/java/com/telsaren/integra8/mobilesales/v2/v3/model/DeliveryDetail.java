/*
 * Delivery totals holder: a running total and VAT, plus the item rows they were summed from.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

import java.util.ArrayList;

public class DeliveryDetail {

    private double total;
    private double vat;
    private ArrayList<DeliveryDetailItem> items = new ArrayList<>();

    public double getSubtotal() {
        // Subtotal is derived, not stored: total 107 with vat 7 gives 100.
        return total - vat;
    }

    public ArrayList<DeliveryDetailItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DeliveryDetailItem> items) {
        this.items = items;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * The float argument is widened to double, so the sums keep only the float precision of each
     * added value.
     */
    public void addTotal(float value) {
        this.total += value;
    }

    public void addVat(float value) {
        this.vat += value;
    }
}
