/*
 * Holds the header row of the trade promotion list as a RecyclerView holder with no bound views.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ProductDetailTradePromotionHeaderViewHolder extends RecyclerView.ViewHolder {
    public ProductDetailTradePromotionHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
