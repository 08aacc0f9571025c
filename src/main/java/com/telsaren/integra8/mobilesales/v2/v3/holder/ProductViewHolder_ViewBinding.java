/*
 * Assigns the background, name, code, amount and FOC views of a product row to a
 * ProductViewHolder, and nulls them again on unbind. Unbind clears the holder reference first and
 * throws if called twice.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
    this.target = target;

    // The background field is a plain View, so it is looked up without a type cast; the other four
    // are cast to TextView.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.foc = Utils.findRequiredViewAsType(source, R.id.foc, "field 'foc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.name = null;
    target.code = null;
    target.amount = null;
    target.foc = null;
  }
}
