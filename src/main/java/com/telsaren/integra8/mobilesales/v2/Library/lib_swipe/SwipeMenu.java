package com.telsaren.integra8.mobilesales.v2.Library.lib_swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one list row, built by a SwipeMenuCreator for the row's adapter view type.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
    private final int mViewType;

    SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Takes the item out of the menu. A row already showing the menu keeps its buttons until the
     * list rebuilds that row.
     */
    public void removeMenuItem(SwipeMenuItem item) {
        mItems.remove(item);
    }

    /**
     * The adapter's getItemViewType for the row this menu belongs to.
     */
    public int getViewType() {
        return mViewType;
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
