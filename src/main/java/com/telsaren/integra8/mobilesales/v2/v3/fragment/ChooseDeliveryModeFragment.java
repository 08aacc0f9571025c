/*
 * Shows the delivery modes for one order header, marks the current one and saves the tapped mode
 * to the database. onCreateView takes the order id, current mode and base fragment id from the
 * arguments. It then loads the pick list entries of type 11 and flags the entry whose value equals
 * the current mode before giving the list to the adapter. A tapped row's tag is the mode string
 * that updateDeliveryMode stores. After a tap, and also on the back button, backToDeliveryDetail
 * pops this fragment and refreshes the delivery detail screen when that is the base fragment.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.DeliveryModeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeliveryModeFragment extends CoreFragment implements
        View.OnClickListener {

    RecyclerView mRecyclerView;
    TextView mNavigationTitle;
    private Bundle mArguments;
    private long mOrderHeaderId;
    private String mCurrentMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose, container, false);
        ButterKnife.bind(this, rootView);
        final DeliveryModeAdapter adapter = new DeliveryModeAdapter();

        mArguments = getArguments();
        // Unlike the address picker, the list is still built without arguments; the order id then
        // stays 0 and mCurrentMode stays null.
        if (mArguments != null) {
            mOrderHeaderId = mArguments.getLong("order_header_id");
            mCurrentMode = mArguments.getString("delivery_mode");
            mBaseFragmentId = mArguments.getInt("base_fragment_id");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecoration);

        adapter.setListener(this);
        mNavigationTitle.setText(R.string.choose_delivery_mode);

        List<PickList> dataSet = new PickListDatabaseHelper(getActivity()).getPickListSearchByType(11);
        for (final PickList item : dataSet) {
            // With mCurrentMode "X", only items whose value is "X" end up checked. A null mode
            // leaves every item unchecked, and each non-matching item is set to false explicitly.
            item.setChecked(item.getValue().equals(mCurrentMode));
        }
        // The cast requires the helper's list to be an ArrayList at runtime, or a
        // ClassCastException follows.
        adapter.setItems((ArrayList<PickList>) dataSet);
        adapter.notifyDataSetChanged();
        return rootView;
    }

    public void onClick() {
        backToDeliveryDetail();
    }

    @Override
    public void onClick(View v) {
        String mode = (String) v.getTag();
        OrderHeaderDatabaseHelper orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(getActivity());
        // The update runs before the pop, so the refreshed detail screen shows the new mode.
        orderHeaderDatabaseHelper.updateDeliveryMode(mOrderHeaderId, mode);
        backToDeliveryDetail();
    }

    protected void backToDeliveryDetail() {
        FragmentManager manager = getActivity().getFragmentManager();
        // The immediate pop completes before findFragmentById looks up the base fragment; if the
        // base is not a DeliveryDetailFragment, nothing is refreshed.
        manager.popBackStackImmediate();
        Fragment baseFragment = manager.findFragmentById(mBaseFragmentId);
        if (baseFragment instanceof DeliveryDetailFragment) {
            ((DeliveryDetailFragment) baseFragment).updateView();
        }
    }
}
