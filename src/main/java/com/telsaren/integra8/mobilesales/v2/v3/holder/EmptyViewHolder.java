/*
 * Wraps a row view that needs no binding or data, keeping only the item view.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

  public EmptyViewHolder(View itemView) {
    super(itemView);
  }
}
