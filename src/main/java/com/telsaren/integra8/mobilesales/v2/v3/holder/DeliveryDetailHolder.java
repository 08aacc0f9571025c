/*
 * Row holder for one delivery line: after ButterKnife binds its views, updateView copies a
 * DeliveryDetailItem into them. It builds the price line from up to three discounts, shows the
 * ordered count only when it is positive, and lets the delivery quantity be edited only on ordered
 * lines. When isFoc is true, the foc marker replaces the price, discount, total and discount
 * label.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailItem;

import java.text.DecimalFormat;
import java.util.Locale;

public class DeliveryDetailHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public TextView code;
    public TextView price;
    public View foc;
    public View textDisc;
    public TextView ordered;
    public EditText delivery;
    public TextView discount;
    public TextView total;

    private DecimalFormat decimalFormat = new DecimalFormat("#,##.00");

    public DeliveryDetailHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void updateView(DeliveryDetailItem item){

        name.setText(item.getName());
        code.setText(item.getCode());

        // Each positive discount appends its value followed by its sign, joined by spaces; if all
        // three are zero or less, the text falls back to "0 %".
        String discount = "";
        if(item.getDiscount1() > 0){
            discount = item.getDiscount1() + " " + getDiscountSign(item.getDiscountType1());
        }
        if(item.getDiscount2() > 0){
            discount += " " + item.getDiscount2() + " " + getDiscountSign(item.getDiscountType2());
        }
        if(item.getDiscount3() > 0){
            discount += " " + item.getDiscount3() + " " + getDiscountSign(item.getDiscountType3());
        }
        if (discount.equals(""))
            discount = "0 %";

        // Shows the price to one decimal followed by the discount text, using the device locale,
        // e.g. price 12.345 with discount "5 %" gives "12.3, 5 %" in an English locale.
        this.price.setText(String.format(Locale.getDefault(), "%.1f, %s", item.getPrice(), discount));
        if (item.getOrdered() > 0) {
            this.ordered.setVisibility(View.VISIBLE);
            this.ordered.setText(String.valueOf(item.getOrdered()));
        } else {
            this.ordered.setVisibility(View.INVISIBLE);
        }

        delivery.setText(String.valueOf(item.getQuantity()));
        // Unordered lines still show the quantity, but the field is disabled so it cannot be
        // edited.
        delivery.setEnabled(item.getOrdered() > 0);

        // Grouped with two decimals; a value below 1, such as 0.5, prints as ".50" because the
        // pattern has no required integer digit.
        DecimalFormat formatter = new DecimalFormat("#,###,###.00");
        this.discount.setText(formatter.format(item.getDiscount()));
        total.setText(formatter.format(item.getTotal()));

        if (item.isFoc()) {
            foc.setVisibility(View.VISIBLE);
            this.price.setVisibility(View.INVISIBLE);
            this.discount.setVisibility(View.INVISIBLE);
            total.setVisibility(View.INVISIBLE);
            textDisc.setVisibility(View.INVISIBLE);
        } else {
            foc.setVisibility(View.INVISIBLE);
            this.price.setVisibility(View.VISIBLE);
            this.discount.setVisibility(View.VISIBLE);
            total.setVisibility(View.VISIBLE);
            textDisc.setVisibility(View.VISIBLE);
        }
    }


    private String getDiscountSign(String discountType){
        // Any type other than "amount" or "percent" gives an empty sign; a null type makes the
        // string switch throw NullPointerException.
        switch (discountType){
            case "amount":
                return "\u0e3f";
            case "percent":
                return "%";
        }

        return "";
    }
}
