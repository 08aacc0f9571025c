package com.telsaren.integra8.mobilesales.v2.Library.lib_swipe;

/**
 * Fills the swipe menu of a list row. SwipeMenuListView calls create once for every row view it
 * builds, with an empty menu whose getViewType() is the adapter's view type for that row; items
 * are shown in the order they are added, and that order is the index passed to
 * SwipeMenuListView.OnMenuItemClickListener.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
