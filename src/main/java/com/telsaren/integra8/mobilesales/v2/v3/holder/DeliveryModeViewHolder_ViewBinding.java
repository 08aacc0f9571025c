/*
 * Looks up the name TextView and the checked ImageView in the source view by resource id, and
 * assigns them to the target holder. It throws if either view is absent or of another type. unbind
 * nulls both fields and the target reference, and a second call throws IllegalStateException.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class DeliveryModeViewHolder_ViewBinding implements Unbinder {
  private DeliveryModeViewHolder target;

  public DeliveryModeViewHolder_ViewBinding(DeliveryModeViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.checked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'checked'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeliveryModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.checked = null;
  }
}
