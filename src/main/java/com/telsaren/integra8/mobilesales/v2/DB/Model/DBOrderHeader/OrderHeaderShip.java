/*
 * Pairs a ship-to address id with its display name in a mutable holder with no checks; either
 * field stays null until set.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader;

public class OrderHeaderShip {
    private String idShip;
    private String addressName;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getIdShip() {
        return idShip;
    }

    public void setIdShip(String idShip) {
        this.idShip = idShip;
    }
}
