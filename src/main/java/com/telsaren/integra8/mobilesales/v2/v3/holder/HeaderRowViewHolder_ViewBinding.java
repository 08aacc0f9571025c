/*
 * Assigns the holder's root view (id root, kept as a plain View) and its title TextView from the
 * source view, and throws if either is missing. unbind clears both fields and the target, and
 * throws if the bindings were already cleared.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class HeaderRowViewHolder_ViewBinding implements Unbinder {
  private HeaderRowViewHolder target;

  public HeaderRowViewHolder_ViewBinding(HeaderRowViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderRowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.title = null;
  }
}
