/*
 * ButterKnife binding for AddressViewHolder: the constructor looks up the name and address
 * TextViews in the row view and stores them on the holder, and unbind clears them again.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class AddressViewHolder_ViewBinding implements Unbinder {
  private AddressViewHolder target;

  public AddressViewHolder_ViewBinding(AddressViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
  }
}
