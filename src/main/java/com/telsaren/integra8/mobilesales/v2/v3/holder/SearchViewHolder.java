/*
 * Holds a RecyclerView row containing an Android SearchView, bound by ButterKnife in the
 * constructor.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {
  /**
   * The field is public, so code outside the holder can reach the search view directly.
   */
  @BindView(R.id.searchView)public SearchView searchView;

  public SearchViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }
}
