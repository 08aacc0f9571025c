/*
 * ButterKnife binding for CustomerViewHolder: the constructor fills title from the customer name
 * view and subtitle from the customer code view, failing if either is absent or not a TextView;
 * unbind nulls both fields.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class CustomerViewHolder_ViewBinding implements Unbinder {
  private CustomerViewHolder target;

  public CustomerViewHolder_ViewBinding(CustomerViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_customer_name, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.list_item_customer_code, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerViewHolder target = this.target;
    // Rejects a second unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}
