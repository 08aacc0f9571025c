/*
 * Pairs a bill-to address id with its display name in a mutable holder with no checks; either
 * field stays null until set.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader;

public class OrderHeaderBill {
    private String idBill;
    private String addressName;

    public String getIdBill() {
        return idBill;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setIdBill(String idBill) {
        this.idBill = idBill;
    }
}
