/*
 * Shows a two-button switch between all products and ordered products in a RecyclerView row. The
 * constructor binds both buttons and starts with the all button selected. updateView installs
 * click handlers that flip the selected state and report the chosen segment to an
 * OnProductAdapterClickListener as 0 for all or 1 for ordered.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnProductAdapterClickListener;

public class SegmentViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.button_all) View buttonAll;
  @BindView(R.id.button_ordered) View buttonOrdered;

  public SegmentViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);

    // The default selection is set only when the holder is created, so a rebind leaves the user's
    // last choice in place.
    buttonAll.setSelected(true);
    buttonOrdered.setSelected(false);
  }

  public void updateView(final OnProductAdapterClickListener listener) {
    // Each call replaces both click handlers, so only the listener from the latest updateView call
    // is notified.
    buttonAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With a null listener a tap changes nothing, not even which button looks selected.
        if (listener != null) {
          buttonAll.setSelected(true);
          buttonOrdered.setSelected(false);

          listener.onSegmentSelected(0);
        }
      }
    });

    buttonOrdered.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          buttonAll.setSelected(false);
          buttonOrdered.setSelected(true);

          listener.onSegmentSelected(1);
        }
      }
    });
  }
}
