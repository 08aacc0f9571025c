/*
 * ButterKnife binding for DeliveryDetailHolder: the constructor resolves each of the nine view
 * fields from the row layout, and unbind nulls them all and detaches the holder.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class DeliveryDetailHolder_ViewBinding implements Unbinder {
  private DeliveryDetailHolder target;

  public DeliveryDetailHolder_ViewBinding(DeliveryDetailHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, and the
    // quoted field name goes into that error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // foc and textDisc are only shown or hidden, so they are looked up as plain Views without a
    // type check.
    target.foc = Utils.findRequiredView(source, R.id.icon_foc, "field 'foc'");
    target.textDisc = Utils.findRequiredView(source, R.id.text_disc, "field 'textDisc'");
    target.ordered = Utils.findRequiredViewAsType(source, R.id.ordered, "field 'ordered'", TextView.class);
    target.delivery = Utils.findRequiredViewAsType(source, R.id.delivery_quantity, "field 'delivery'", EditText.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryDetailHolder target = this.target;
    // A second unbind is rejected because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.code = null;
    target.price = null;
    target.foc = null;
    target.textDisc = null;
    target.ordered = null;
    target.delivery = null;
    target.discount = null;
    target.total = null;
  }
}
