package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader;

/**
 * Bill-to and ship-to names of an order header.
 */
public class OrderHeaderBillAndShip {

    private String billName;
    private String shipName;

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }
}
