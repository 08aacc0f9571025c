/*
 * Row holder for an Invoice: ButterKnife binds four TextViews in the constructor, and updateView
 * fills the number, date, order and foc views from the invoice.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.Invoice;

public class DeliveryInvoiceHolder extends RecyclerView.ViewHolder {

    public TextView invoiceNumber;
    public TextView invoiceDate;
    public TextView order;
    public TextView foc;

    public DeliveryInvoiceHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void updateView(Invoice invoice) {
        invoiceNumber.setText(invoice.getNumber());
        // The document date is turned into text with String.valueOf, so it shows in that value's
        // default string form.
        invoiceDate.setText(String.valueOf(invoice.getDocDate()));
        order.setText(invoice.getOrderNumber());
        foc.setText(invoice.getNumber());
    }
}
