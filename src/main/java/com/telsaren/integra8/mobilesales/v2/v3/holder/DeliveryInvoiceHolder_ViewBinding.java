/*
 * Binds the four TextView fields of a DeliveryInvoiceHolder to views in a source view, and clears
 * them again on unbind. The constructor looks up each view by resource id and throws if a view is
 * missing or of another type. The invoice number comes from the view with id product_name and the
 * date from product_id, so the layout must carry those ids. unbind may run only once.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class DeliveryInvoiceHolder_ViewBinding implements Unbinder {
  private DeliveryInvoiceHolder target;

  public DeliveryInvoiceHolder_ViewBinding(DeliveryInvoiceHolder target, View source) {
    this.target = target;

    target.invoiceNumber = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'invoiceNumber'", TextView.class);
    target.invoiceDate = Utils.findRequiredViewAsType(source, R.id.product_id, "field 'invoiceDate'", TextView.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", TextView.class);
    target.foc = Utils.findRequiredViewAsType(source, R.id.foc, "field 'foc'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryInvoiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invoiceNumber = null;
    target.invoiceDate = null;
    target.order = null;
    target.foc = null;
  }
}
