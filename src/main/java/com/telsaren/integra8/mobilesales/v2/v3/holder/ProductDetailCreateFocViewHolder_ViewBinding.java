/*
 * Finds the foc_quantity EditText in the source view and assigns it to the holder's editTextQty,
 * throwing if it is absent or not an EditText. unbind clears the field and the target once; a
 * second call throws IllegalStateException.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ProductDetailCreateFocViewHolder_ViewBinding implements Unbinder {
  private ProductDetailCreateFocViewHolder target;

  public ProductDetailCreateFocViewHolder_ViewBinding(ProductDetailCreateFocViewHolder target, View source) {
    this.target = target;

    target.editTextQty = Utils.findRequiredViewAsType(source, R.id.foc_quantity, "field 'editTextQty'", EditText.class);
  }

  @Override
  public void unbind() {
    ProductDetailCreateFocViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextQty = null;
  }
}
