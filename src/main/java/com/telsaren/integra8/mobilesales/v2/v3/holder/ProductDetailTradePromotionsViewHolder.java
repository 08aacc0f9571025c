/*
 * Shows one trade promotion in a RecyclerView row: the free product's name, its code and the
 * quantity. ButterKnife assigns the three text views in the constructor, and updateView copies a
 * ProductDetailTradePromotion into them.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailTradePromotion;

public class ProductDetailTradePromotionsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.product_name) TextView txtName;
    @BindView(R.id.product_id) TextView txtId;
    @BindView(R.id.foc_quantity) TextView txtQty;

    public ProductDetailTradePromotionsViewHolder(View itemView){
        super(itemView);

        // Binding must finish before updateView runs, or the text fields are still null.
        ButterKnife.bind(this, itemView);
    }

    public void updateView(ProductDetailTradePromotion productDetailTradePromotion){
        txtName.setText(productDetailTradePromotion.getProductNameFOC());
        txtId.setText(productDetailTradePromotion.getProductCodeFOC());
        // String.valueOf turns the quantity into text, so setText always gets a string whatever
        // numeric type the quantity has.
        txtQty.setText(String.valueOf(productDetailTradePromotion.getQuantity()));
    }


}
