/*
 * Wraps the header row of the sales history list as a RecyclerView holder with no bound views or
 * behaviour.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ProductDetailSalesHistoryHeaderViewHolder extends RecyclerView.ViewHolder{
    public ProductDetailSalesHistoryHeaderViewHolder(View itemView){
        super(itemView);
    }
}
