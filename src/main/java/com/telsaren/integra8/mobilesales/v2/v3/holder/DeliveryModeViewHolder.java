/*
 * Holds a row's name text and checked image for a RecyclerView; ButterKnife.bind fills both public
 * fields from the row view in the constructor.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DeliveryModeViewHolder extends RecyclerView.ViewHolder {
  public TextView name;
  public ImageView checked;
  public DeliveryModeViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }
}
