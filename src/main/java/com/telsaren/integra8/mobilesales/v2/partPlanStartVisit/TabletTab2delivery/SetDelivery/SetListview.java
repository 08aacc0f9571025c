/*
 * Sizes a SwipeMenuListView to the full height of its rows and gives it a swipe menu with QTY and
 * PRICE buttons. Both tasks rely on the context passed to the constructor, which supplies the menu
 * items and the display metrics used for converting dp to pixels.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenu;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuCreator;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuItem;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;

public class SetListview {

    Context mContext;

    public SetListview(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Measures every row through the adapter, reusing one row view as convertView, and adds up
     * their heights. It returns without changing anything when the list has no adapter.
     */
    public void setListViewHeightBasedOnChildren(SwipeMenuListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // In UNSPECIFIED mode the width value does not constrain the row, so each row measures at
        // its own preferred width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            // Layout params are set only on the first view; later passes reuse that view whenever
            // the adapter returns the convertView it was given.
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds the divider height times the row count plus 200 to the summed row heights. For
        // example, 3 rows with 2 px dividers add 2 × 203 = 406 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() + 200));
        listView.setLayoutParams(params);

    }

    public void addSwipeToListView(SwipeMenuListView mListView) {
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create different menus depending on the view type

                switch (menu.getViewType()) {
                    case 1:
                        createMenu1(menu);
                        break;
                }
            }

            // Adds two 60 dp buttons, QTY and then PRICE, so QTY comes first in the menu.
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        mContext);
                item1.setBackground(new ColorDrawable(Color.parseColor("#15B3DD")));
                item1.setWidth(dp2px(60));
                item1.setTitle("QTY");
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(
                        mContext);
                item2.setBackground(new ColorDrawable(Color.parseColor("#042933")));
                item2.setWidth(dp2px(60));
                item2.setTitle("PRICE");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);


        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }

            @Override
            public void onOpened(int position, String mDirection) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });


    }

    /**
     * Converts dp to pixels using the screen density and truncates the result; for example, 60 dp
     * at density 2.0 gives 120 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, mContext.getResources().getDisplayMetrics());
    }

}
