/*
 * Plain holder that only wraps its item view; nothing is bound or updated.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DeliveryInvoiceHeaderHolder extends RecyclerView.ViewHolder {

    public DeliveryInvoiceHeaderHolder(View itemView) {
        super(itemView);
    }
}
