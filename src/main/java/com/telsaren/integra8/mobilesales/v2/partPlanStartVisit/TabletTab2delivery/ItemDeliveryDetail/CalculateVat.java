/*
 * Adds a fixed 7 percent tax to a total, logs the amounts and returns the total including tax.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemDeliveryDetail;

import android.util.Log;

class CalculateVat {

    private static final String TAG = "test";

    double availableVat(double getTotal) {
        double getVAT;
        double totalVat;

        // For getTotal 100.0 the tax is 7.0 and the method returns 107.0, subject to ordinary
        // double rounding.
        getVAT = getTotal * 0.07;
        totalVat = getTotal + getVAT;

        Log.d(TAG,"test totalVat -> " + "getTotal: " + getTotal + "vat: " + getVAT + "totalPlusVat: " + totalVat);

        return totalVat;
    }

}
