/*
 * Connects ChooseAddressFragment to its inflated layout. The constructor looks up the required
 * recycler view and back button in the source view, throwing if either is missing, and routes
 * back-button clicks to the fragment's no-argument onClick. unbind reverses this and may run only
 * once.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ChooseAddressFragment_ViewBinding implements Unbinder {
  private ChooseAddressFragment target;

  private View buttonBackView;

  public ChooseAddressFragment_ViewBinding(final ChooseAddressFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClick'");
    buttonBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one press cannot pop the back stack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseAddressFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener drops the button's reference to the fragment.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
