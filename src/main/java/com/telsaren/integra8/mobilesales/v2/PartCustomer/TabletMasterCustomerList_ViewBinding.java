/*
 * Connects TabletMasterCustomerList's view fields and button clicks to an inflated layout, and
 * undoes that in unbind. The constructor looks up each required view by id, assigns it into the
 * fragment's fields, and routes clicks on the create-account and back buttons to
 * onCreateNewAccount. The two clickable views are kept here so unbind can remove their listeners.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class TabletMasterCustomerList_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private TabletMasterCustomerList target;

    /**
     * Kept only so unbind can remove the click listeners set on these two views.
     */
    private View view2131230810;
    private View view2131230807;

    public TabletMasterCustomerList_ViewBinding(final TabletMasterCustomerList target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws IllegalStateException with the given description
        // when the id is not in the layout.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = Utils.findRequiredView(source, R.id.progress_view, "field 'mProgressView'");
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.button_create_new_account, "field 'mButtonCreateNewAccount' and method 'onCreateNewAccount'");
        target.mButtonCreateNewAccount = view;
        view2131230810 = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession before
        // calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateNewAccount(p0);
            }
        });
        target.mImageNewAccount = Utils.findRequiredViewAsType(source, R.id.image_create_new_account, "field 'mImageNewAccount'", ImageView.class);
        // The back button is not stored in any fragment field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'onCreateNewAccount'");
        view2131230807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateNewAccount(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TabletMasterCustomerList target = this.target;
        // A second call to unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressView = null;
        target.mSearchView = null;
        target.mButtonCreateNewAccount = null;
        target.mImageNewAccount = null;

        // Removing the listeners stops the views from keeping a reference to the fragment.
        view2131230810.setOnClickListener(null);
        view2131230810 = null;
        view2131230807.setOnClickListener(null);
        view2131230807 = null;
    }
}
