/*
 * Fills one product row of a RecyclerView list from either a Product or a ProductBrandCategory.
 * Both overloads set the name and code, show the ordered amount and free-of-charge count only when
 * above zero, and hide them otherwise. The brand category overload also tints alternate rows.
 * Because holders are recycled, each call sets every view it uses from scratch instead of relying
 * on what an earlier row left behind.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductBrandCategory;

import java.util.Locale;

public class ProductViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.background) public View background;
  @BindView(R.id.name) public TextView name;
  @BindView(R.id.code) public TextView code;
  @BindView(R.id.amount) public TextView amount;
  @BindView(R.id.foc) public TextView foc;

  public ProductViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  public void updateView(final Product product) {
    name.setText(product.getName());
    code.setText(product.getCode());

    // With a zero or negative quantity the amount is made INVISIBLE, not GONE, so it still takes
    // its place in the row layout.
    if (product.getOrderQuantity() > 0) {
      amount.setVisibility(View.VISIBLE);
      amount.setText(String.valueOf(product.getOrderQuantity()));
    } else {
      amount.setVisibility(View.INVISIBLE);
    }

    // The count is hidden first and shown only when positive, so a recycled row that last showed a
    // count does not keep it.
    foc.setVisibility(View.INVISIBLE);
    if (product.getFoc() > 0) {
      foc.setText(String.format(Locale.getDefault(), "FOC: %d", product.getFoc()));
      foc.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The code line joins code and group name, for example code A12 and group Drinks give "A12 |
   * Drinks".
   */
  public void updateView(ProductBrandCategory productBrandCategory,int position){
      name.setText(productBrandCategory.getName());
      code.setText(String.format(Locale.getDefault(), "%s | %s",productBrandCategory.getCode(),productBrandCategory.getGroupName()));
      // Both counters start hidden on every call and are revealed below only for positive values.
      amount.setVisibility(View.INVISIBLE);
      foc.setVisibility(View.INVISIBLE);

      if (productBrandCategory.getOrderQuantity() > 0){
        amount.setVisibility(View.VISIBLE);
        amount.setText(String.valueOf(productBrandCategory.getOrderQuantity ()));
      }
    if (productBrandCategory.getFoc() > 0){
        foc.setText(String.format(Locale.getDefault(),"FOC: %d",productBrandCategory.getFoc()));
        foc.setVisibility(View.VISIBLE);
    }
      // Odd rows get a tinted background in the brand colour
      if (position % 2 == 1){
        // An empty or null brand colour falls back to gray; a non-empty string that is not a
        // colour format makes Color.parseColor throw IllegalArgumentException.
        if (productBrandCategory.getBrandColor() != null && !productBrandCategory.getBrandColor().equals("")){
          background.setBackgroundColor(Color.parseColor(productBrandCategory.getBrandColor()));
        }else {
          background.setBackgroundColor(itemView.getResources().getColor(R.color.gray));
        }
        // The 0.2 alpha fades the whole background view, so the brand colour appears as a light
        // tint; position 3 gives 3 % 2 = 1 and gets this tint.
        background.setAlpha(0.2f);
      }else {
        // Even rows, such as position 4, get a transparent background and alpha reset to 1,
        // undoing any tint left on a recycled view.
        background.setBackgroundColor(itemView.getResources().getColor(R.color.transparent));
        background.setAlpha(1f);
      }

  }
}
