/*
 * Adapts a list of Account objects to a list view, with one row per account showing its name and
 * number. The list passed in is kept by reference, so the count and the rows follow later changes
 * to it.
 */
package com.telsaren.integra8.mobilesales.v2.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.List;

public class ListCustomerAdapter extends BaseAdapter {
    private Context mContext;
    private List<Account> mAccountList;

    public ListCustomerAdapter(Context context, List<Account> list) {
        mContext = context;
        mAccountList = list;
    }

    @Override
    public int getCount() {
        return mAccountList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id returned is the row position itself.
        mAccountList.get(position).getId();
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not used.
        View view = View.inflate(mContext,R.layout.item_customer_listview,null);
        TextView innerTextView = (TextView) view.findViewById(R.id.tv_name);
        TextView bottomTextview = (TextView) view.findViewById(R.id.tv_number);

        innerTextView.setText(mAccountList.get(position).getName());
        bottomTextview.setText(mAccountList.get(position).getNumber());

        return view;

    }
}
