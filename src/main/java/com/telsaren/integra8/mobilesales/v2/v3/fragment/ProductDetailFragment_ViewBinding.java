/*
 * Connects the fragment's four view fields to views found by id in its inflated layout, and clears
 * them on unbind. Each lookup is required, so a missing id fails at bind time.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  private ProductDetailFragment target;

  /**
   * Views are looked up in the root view passed to ButterKnife.bind, and the two customer fields
   * are cast to TextView.
   */
  public ProductDetailFragment_ViewBinding(ProductDetailFragment target, View source) {
    this.target = target;

    target.buttonCancel = Utils.findRequiredView(source, R.id.button_cancel, "field 'buttonCancel'");
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'txtCustomerName'", TextView.class);
    target.txtCustomerId = Utils.findRequiredViewAsType(source, R.id.customer_id, "field 'txtCustomerId'", TextView.class);
    target.buttonDone = Utils.findRequiredView(source, R.id.button_done, "field 'buttonDone'");
  }

  @Override
  public void unbind() {
    ProductDetailFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCancel = null;
    target.txtCustomerName = null;
    target.txtCustomerId = null;
    target.buttonDone = null;
  }
}
