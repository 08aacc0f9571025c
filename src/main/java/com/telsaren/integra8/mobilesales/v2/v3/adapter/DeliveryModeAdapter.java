/*
 * Lists PickList entries as delivery modes, showing each value and a check mark when isChecked is
 * true. Taps go to one shared listener. The row tag is the value string, not the PickList, so the
 * listener identifies the choice by that text.
 */
package com.telsaren.integra8.mobilesales.v2.v3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.holder.DeliveryModeViewHolder;

import java.util.ArrayList;

public class DeliveryModeAdapter extends RecyclerView.Adapter<DeliveryModeViewHolder> {

    private ArrayList<PickList> items = new ArrayList<>();
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DeliveryModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_delivery_mode, parent, false);
        return new DeliveryModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeliveryModeViewHolder holder, int position) {
        PickList pickList = items.get(position);
        holder.name.setText(pickList.getValue());
        if (pickList.isChecked()) {
            holder.checked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the check mark takes, so the row layout
            // does not shift when the mark toggles.
            holder.checked.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setTag(pickList.getValue());
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the caller's list by reference, so changes to isChecked made there show after the
     * caller sends a notify call.
     */
    public void setItems(ArrayList<PickList> items) {
        this.items = items;
    }
}
