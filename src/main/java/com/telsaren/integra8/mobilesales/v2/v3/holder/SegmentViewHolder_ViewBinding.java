/*
 * Assigns the all and ordered buttons of a segment row to a SegmentViewHolder as plain Views, and
 * clears them on unbind. Each lookup is required, and unbind throws if the binding was already
 * cleared.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class SegmentViewHolder_ViewBinding implements Unbinder {
  private SegmentViewHolder target;

  public SegmentViewHolder_ViewBinding(SegmentViewHolder target, View source) {
    this.target = target;

    target.buttonAll = Utils.findRequiredView(source, R.id.button_all, "field 'buttonAll'");
    target.buttonOrdered = Utils.findRequiredView(source, R.id.button_ordered, "field 'buttonOrdered'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SegmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAll = null;
    target.buttonOrdered = null;
  }
}
