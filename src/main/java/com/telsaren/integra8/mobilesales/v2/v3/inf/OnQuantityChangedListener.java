/*
 * Callbacks for reporting and resetting available and entered quantities, each passed as an int.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

public interface OnQuantityChangedListener {

    void onAvailableChanged(int available);

    void setAvailableQuantity();

    void onSetDefaultAvailable(int available);

    void onQuantityChanged(int available);
}
