/*
 * Callbacks a delivery detail screen raises when the user taps address, date or mode, or edits
 * discount, remarks or purchase order.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

public interface DeliveryDetailListener {

    void onClickAddress(String addressPart);

    void onClickDeliveryDate();

    void onClickDeliveryMode(String code);

    void onDiscountChange(String type, double value);

    void onChangeRemarks(String id, String remarks);

    void onPurchaseOrderChange(String value);
}
