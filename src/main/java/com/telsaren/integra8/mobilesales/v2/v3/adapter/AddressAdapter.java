/*
 * Shows Address records in a RecyclerView, one row_address row each, with the name on one line and
 * the address parts joined below it. A single View.OnClickListener is shared by all rows. Each row
 * carries its Address as the view tag, so that listener reads view.getTag() to learn which address
 * was tapped.
 */
package com.telsaren.integra8.mobilesales.v2.v3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.holder.AddressViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {

    private ArrayList<Address> items = new ArrayList<>();
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        Address address = items.get(position);
        holder.name.setText(address.getName());
        // The six parts are joined with single spaces in a fixed order. A null part prints as the
        // text "null", and an empty part leaves a double space.
        holder.address.setText(String.format(Locale.getDefault(),
                "%s %s %s %s %s %s",
                address.getAddrLine1(),
                address.getAddrLine2(),
                address.getSubDistrict(),
                address.getDistrict(),
                address.getProvince(),
                address.getPostalCode()));
        holder.itemView.setTag(address);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and sends no change notification, so the caller
     * refreshes the view afterwards.
     */
    public void setItems(ArrayList<Address> items) {
        this.items = items;
    }
}
