/*
 * Row holder for an Account: ButterKnife binds the title and subtitle TextViews in the
 * constructor, and updateView then writes the account's name and number into them, so it only
 * works once binding has run.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;

public class CustomerViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    TextView subtitle;

    public CustomerViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void updateView(Account account) {
        title.setText(account.getName());
        subtitle.setText(account.getNumber());
    }
}
