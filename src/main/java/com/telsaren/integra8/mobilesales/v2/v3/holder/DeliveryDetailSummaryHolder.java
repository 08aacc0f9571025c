/*
 * Holder for the totals row of a delivery: updateView writes the subtotal, VAT, total and
 * over-limit amount with a grouped two-decimal format. It shows the discount line only when there
 * is a discount, and it tints the credit-limit line according to the sign of the over-limit value.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailSummary;

import java.text.DecimalFormat;

public class DeliveryDetailSummaryHolder extends RecyclerView.ViewHolder {

    public TextView subTotal;
    public TextView discount;
    public TextView vat;
    public TextView total;
    View lineDiscount;

    View lineCreditLimit;

    public TextView credit;
    public TextView overLimit;
    private DecimalFormat formatter;
    private Context context;

    public DeliveryDetailSummaryHolder(View itemView) {
        super(itemView);

        formatter = new DecimalFormat("#,###,###.00");
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void updateView(DeliveryDetailSummary summary) {
        subTotal.setText(formatter.format(summary.getSubTotal()));
        vat.setText(formatter.format(summary.getVat()));
        total.setText(formatter.format(summary.getTotal()));

        // With a discount of 0 or less, the line is taken out of the layout with GONE and the
        // discount text keeps whatever it held before.
        if (summary.getDiscount() > 0) {
            discount.setText(formatter.format(summary.getDiscount()));
            lineDiscount.setVisibility(View.VISIBLE);
        } else {
            lineDiscount.setVisibility(View.GONE);
        }

        overLimit.setText(formatter.format(summary.getOverLimit()));

        // A negative over-limit value picks the stroke_plan color; zero or above picks
        // colorGradientGreen3.
        if (summary.getOverLimit() < 0) {
            lineCreditLimit.setBackgroundColor(context.getResources().getColor(R.color.stroke_plan));
        } else {
            lineCreditLimit.setBackgroundColor(context.getResources().getColor(R.color.colorGradientGreen3));
        }
    }
}
