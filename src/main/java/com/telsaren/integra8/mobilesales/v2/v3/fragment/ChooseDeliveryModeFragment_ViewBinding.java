/*
 * Wires ChooseDeliveryModeFragment to its layout. The constructor finds the required recycler
 * view, navigation title and back button in the source view, failing with an exception if any is
 * absent. It forwards back-button clicks to the fragment's no-argument onClick. unbind undoes each
 * of these steps and may run only once.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ChooseDeliveryModeFragment_ViewBinding implements Unbinder {
  private ChooseDeliveryModeFragment target;

  private View buttonBackView;

  public ChooseDeliveryModeFragment_ViewBinding(final ChooseDeliveryModeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The fragment sets this title's text in onCreateView, so the title must exist in every layout
    // bound here.
    target.mNavigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'mNavigationTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClick'");
    buttonBackView = view;
    // Debouncing drops rapid repeat clicks, so the back stack is popped once per press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDeliveryModeFragment target = this.target;
    // Calling unbind again throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    // Clearing the fields keeps the fragment from holding views of a layout that is no longer
    // bound.
    target.mNavigationTitle = null;

    // Removing the listener drops the button's reference to the fragment.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
