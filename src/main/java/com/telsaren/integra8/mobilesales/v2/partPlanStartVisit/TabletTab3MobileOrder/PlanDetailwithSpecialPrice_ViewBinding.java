/*
 * Binds the view with id recycler_invoice into the target fragment's mRecyclerInvoice field as
 * soon as it is constructed. unbind clears both the field and the target reference, so a second
 * call throws IllegalStateException.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class PlanDetailwithSpecialPrice_ViewBinding implements Unbinder {
  private PlanDetailwithSpecialPrice target;

  public PlanDetailwithSpecialPrice_ViewBinding(PlanDetailwithSpecialPrice target, View source) {
    this.target = target;

    target.mRecyclerInvoice = Utils.findRequiredViewAsType(source, R.id.recycler_invoice, "field 'mRecyclerInvoice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlanDetailwithSpecialPrice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerInvoice = null;
  }
}
