/*
 * Lets the user pick a bill-to or ship-to address for one order header and saves the choice to the
 * database. onCreateView reads the order id, the address part and the base fragment id from the
 * arguments. It then loads the account's addresses for that part and shows them in a list whose
 * adapter reports taps to onClick(View). A selection and the back button both end in
 * backToDeliveryDetail, which pops this fragment and refreshes the delivery detail screen when
 * that is the base fragment. The selection is written before the pop, so the refresh already reads
 * the new address.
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

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.AddressAdapter;

import java.util.ArrayList;

public class ChooseAddressFragment extends CoreFragment implements
        View.OnClickListener {

    RecyclerView mRecyclerView;
    /**
     * "bill_to" selects the bill-to list and the bill-to column; any other value, including null,
     * falls through to ship-to.
     */
    private String mPart;
    private long mOrderHeaderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose, container, false);
        // Binding fills mRecyclerView and wires the back button, so it must run before
        // mRecyclerView is used below.
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration =  new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecoration);
        final Bundle arguments = getArguments();
        // Without arguments no adapter is set and the list stays empty, so no address can be
        // chosen.
        if (arguments != null) {
            mOrderHeaderId = arguments.getLong("order_header_id");
            mPart = arguments.getString("address_part");
            mBaseFragmentId = arguments.getInt("base_fragment_id");
            AddressAdapter mAddressAdapter = new AddressAdapter();
            ArrayList<Address> addresses;
            String account_id = arguments.getString("account_id");
            if ("bill_to".equals(mPart)) {
                addresses = (ArrayList<Address>) new AddressDatabaseHelper(getActivity()).getListAddressSearchByIdBillTo(account_id);
            } else {
                addresses = (ArrayList<Address>) new AddressDatabaseHelper(getActivity()).getListAddressSearchByIdShipTo(account_id);
            }
            mAddressAdapter.setItems(addresses);
            mRecyclerView.setAdapter(mAddressAdapter);
            mAddressAdapter.setListener(this);
        }
        return rootView;
    }

    public void onClick() {
        backToDeliveryDetail();
    }

    @Override
    public void onClick(View v) {
        // Each row view must carry its Address as the tag; that address's id is what gets stored.
        Address address = (Address) v.getTag();
        OrderHeaderDatabaseHelper orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(getActivity());
        String columnName = "";
        if ("bill_to".equals(mPart)) {
            columnName = "ordr_bill_to_id";
        } else {
            columnName = "ordr_ship_to_id";
        }
        // With mPart "bill_to" this writes the address id into ordr_bill_to_id of the row
        // mOrderHeaderId; otherwise it writes into ordr_ship_to_id.
        orderHeaderDatabaseHelper.updateAddressId(mOrderHeaderId, columnName, address.getId());
        backToDeliveryDetail();
    }

    protected void backToDeliveryDetail() {
        final FragmentManager manager = getActivity().getFragmentManager();
        // The pop completes synchronously, so the base fragment is back in the manager when
        // findFragmentById runs; if it is not a DeliveryDetailFragment, nothing is refreshed.
        manager.popBackStackImmediate();
        Fragment baseFragment = manager.findFragmentById(mBaseFragmentId);
        if (baseFragment instanceof DeliveryDetailFragment) {
            ((DeliveryDetailFragment) baseFragment).updateView();
        }
    }
}
