/*
 * RecyclerView row holder whose constructor fills the public name and address text fields through
 * ButterKnife; callers set their text directly.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AddressViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public TextView address;

    public AddressViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }
}
