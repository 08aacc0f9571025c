/*
 * Lists Account records in a RecyclerView using list_customer_item rows, and reports the Account
 * of a tapped row through the OnCustomerClickListener given at construction. The holder fills the
 * row from the account, and the adapter only wires the click.
 */
package com.telsaren.integra8.mobilesales.v2.v3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.holder.CustomerViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnCustomerClickListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerViewHolder> {

    private List<Account> accounts = new ArrayList<>();
    /**
     * May be null, in which case taps are ignored.
     */
    private final OnCustomerClickListener listener;

    public CustomerAdapter(OnCustomerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_customer_item, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        final Account account = accounts.get(position);
        holder.updateView(account);
        // A new click handler is set on every bind, so a recycled row reports the account now at
        // its position rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCustomerClick(account);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Replaces the list by reference and sends no notification.
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }
}
