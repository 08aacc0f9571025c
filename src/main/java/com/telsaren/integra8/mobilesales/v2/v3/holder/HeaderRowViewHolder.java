/*
 * Shows one header row in a product list: a title text and, for brand and category rows, a
 * background color. updateHeader takes the text from a ProductItem. updateView picks the title and
 * color by the row type of a ProductBrandCategory. Both fields are set by ButterKnife.bind in the
 * constructor, so both methods work only on a fully built holder.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductBrandCategory;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

public class HeaderRowViewHolder extends RecyclerView.ViewHolder {

  View rootView;
  TextView title;

  public HeaderRowViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void updateHeader(ProductItem productItem) {
    title.setText(productItem.getHeader());
  }

  public void updateView(ProductBrandCategory brandCategory) {
    // 11 = brand row, 12 = category row
    if (brandCategory.getRowType() == ProductItemSection.PRODUCT_BRAND) {
      // With a null or empty brand color the background is left as it was; Color.parseColor throws
      // IllegalArgumentException on a string it cannot read.
      if (brandCategory.getBrandColor() != null && !brandCategory.getBrandColor().equals("")) {
        rootView.setBackgroundColor(Color.parseColor(brandCategory.getBrandColor()));
      }

      title.setText(brandCategory.getBrandName());
    } else if (brandCategory.getRowType() == ProductItemSection.PRODUCT_CATEGORY) {
      // Category rows get a fixed grey, and any other row type leaves both the title and the
      // background untouched.
      rootView.setBackgroundColor(Color.parseColor("#888888"));
      title.setText(brandCategory.getCategoryName());
    }
  }
}
