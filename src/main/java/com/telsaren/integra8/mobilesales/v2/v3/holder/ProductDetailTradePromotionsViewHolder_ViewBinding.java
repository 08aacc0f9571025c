/*
 * Assigns the name, code and quantity text views of a trade promotion row to a
 * ProductDetailTradePromotionsViewHolder, and releases them on unbind. Each lookup is required and
 * cast to TextView, so a layout without one of these ids fails when the row is bound. Unbind
 * clears its own reference to the holder, then each field, and throws on a second call.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ProductDetailTradePromotionsViewHolder_ViewBinding implements Unbinder {
  private ProductDetailTradePromotionsViewHolder target;

  public ProductDetailTradePromotionsViewHolder_ViewBinding(
      ProductDetailTradePromotionsViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'txtName'", TextView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.product_id, "field 'txtId'", TextView.class);
    target.txtQty = Utils.findRequiredViewAsType(source, R.id.foc_quantity, "field 'txtQty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailTradePromotionsViewHolder target = this.target;
    // A binding already unbound has no target, so this throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtId = null;
    target.txtQty = null;
  }
}
