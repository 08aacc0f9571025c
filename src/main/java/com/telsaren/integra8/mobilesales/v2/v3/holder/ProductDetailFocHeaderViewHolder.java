/*
 * Holds a header row for the FOC section; updateView accepts its item but changes nothing in the
 * view.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailFocHeader;

public class ProductDetailFocHeaderViewHolder extends RecyclerView.ViewHolder {

  public ProductDetailFocHeaderViewHolder(View itemView) {
    super(itemView);
  }

  public void updateView(ProductDetailFocHeader item) {}
}
