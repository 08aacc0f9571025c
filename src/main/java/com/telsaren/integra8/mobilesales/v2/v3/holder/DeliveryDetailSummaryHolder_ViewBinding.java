/*
 * ButterKnife binding for DeliveryDetailSummaryHolder: the constructor fills its eight view fields
 * from the layout, credit included, and unbind clears them along with the target reference.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class DeliveryDetailSummaryHolder_ViewBinding implements Unbinder {
  private DeliveryDetailSummaryHolder target;

  public DeliveryDetailSummaryHolder_ViewBinding(DeliveryDetailSummaryHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class, naming the field
    // given in the quoted text.
    target.subTotal = Utils.findRequiredViewAsType(source, R.id.sub_total, "field 'subTotal'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.vat = Utils.findRequiredViewAsType(source, R.id.vat, "field 'vat'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    // The two line containers are only tinted or hidden, so they are fetched as plain Views;
    // line_over_limit feeds lineCreditLimit.
    target.lineDiscount = Utils.findRequiredView(source, R.id.line_discount, "field 'lineDiscount'");
    target.lineCreditLimit = Utils.findRequiredView(source, R.id.line_over_limit, "field 'lineCreditLimit'");
    target.credit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'credit'", TextView.class);
    target.overLimit = Utils.findRequiredViewAsType(source, R.id.over_limit, "field 'overLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryDetailSummaryHolder target = this.target;
    // Calling unbind twice fails here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subTotal = null;
    target.discount = null;
    target.vat = null;
    target.total = null;
    target.lineDiscount = null;
    target.lineCreditLimit = null;
    target.credit = null;
    target.overLimit = null;
  }
}
