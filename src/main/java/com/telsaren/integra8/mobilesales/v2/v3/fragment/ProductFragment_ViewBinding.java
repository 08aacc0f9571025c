/*
 * Connects ProductFragment's fields to the views of a root view and sends clicks on the cancel and
 * next buttons to its onClick. The constructor does all the lookups and listener setup; unbind
 * clears the fields and listeners again and may be called only once.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  private View buttonCancelView;
  private View buttonNextView;

  /**
   * Each required lookup throws if the view is missing or has the wrong type, and the message
   * names the field given here.
   */
  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_product, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'mButtonCancel' and method 'onClick'");
    target.mButtonCancel = view;
    buttonCancelView = view;
    // Routes through a debouncing listener, so a rapid second tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClick'");
    target.mButtonNext = view;
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImageCustomer = Utils.findRequiredViewAsType(source, R.id.customer_image, "field 'mImageCustomer'", ImageView.class);
    target.mCustomerId = Utils.findRequiredViewAsType(source, R.id.customer_id, "field 'mCustomerId'", TextView.class);
    target.mCustomerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'mCustomerName'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mButtonCancel = null;
    target.mButtonNext = null;
    target.mImageCustomer = null;
    target.mCustomerId = null;
    target.mCustomerName = null;
    target.mSearchView = null;
    // Removing the listeners stops the button views from holding references back to the fragment.
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
