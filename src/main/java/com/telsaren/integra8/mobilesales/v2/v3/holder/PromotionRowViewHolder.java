/*
 * Holds a promotion row's view for a RecyclerView and runs ButterKnife binding on it; it declares
 * no view fields of its own.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class PromotionRowViewHolder extends RecyclerView.ViewHolder {
  public PromotionRowViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }


}
