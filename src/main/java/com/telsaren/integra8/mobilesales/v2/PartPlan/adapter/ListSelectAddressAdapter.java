/*
 * Shows addresses as rows of name, Bill-To or Ship-To, street and first address line, and lets the
 * list be narrowed by name. The constructor keeps a private copy of all addresses. The list passed
 * in is the one displayed and the one filter clears and refills, so the caller's list changes with
 * each filter. The copy is taken only once, so addresses added to the caller's list later are
 * dropped by the next filter.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListSelectAddressAdapter extends BaseAdapter {


    private Context mContext;
    private List<Address> mAddressList;
    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;

    /**
     * Full snapshot used to rebuild the displayed list; in this class it is only written by the
     * constructor.
     */
    private ArrayList<Address> arraylist;


    public ListSelectAddressAdapter(Context mContext, List<Address> mAddressList) {
        this.mContext = mContext;
        this.mAddressList = mAddressList;
        this.arraylist = new ArrayList<Address>();
        this.arraylist.addAll(mAddressList);
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddressList.get(position);
    }

    /**
     * The id is the row position, so it follows the current filtered order rather than the address
     * itself.
     */
    @Override
    public long getItemId(int position) {
        mAddressList.get(position).getId();
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {



            // A new row is inflated on every call, without reusing the offered view, and both
            // fonts are reloaded from assets each time.
            view = View.inflate(mContext, R.layout.item_select_adddress, null);

             TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
             TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
             TextView tv_street = (TextView) view.findViewById(R.id.tv_street);
             TextView tv_state = (TextView) view.findViewById(R.id.tv_state);

            fontThSarabun = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabunBold.ttf");


        String getName = mAddressList.get(position).getName();

        String getTypeName;
        // Only type 1 shows as Bill-To; any other value, including 0, shows as Ship-To.
        if(mAddressList.get(position).getType() == 1){
            getTypeName = "Bill-To";
        }
        else {
            getTypeName = "Ship-To";
        }

        String getStreet = mAddressList.get(position).getStreet();
        String getState = mAddressList.get(position).getAddrLine1();


        tv_name.setText(getName);

        tv_type.setText(getTypeName);
        tv_street.setText(getStreet);
        tv_state.setText(getState);



            tv_name.setTypeface(fontThSarabunBold);
            tv_type.setTypeface(fontThSarabun);
            tv_street.setTypeface(fontThSarabun);
            tv_state.setTypeface(fontThSarabun);



        return view;
    }

    // Filters the list by address name
    public void filter(String charText) {
        // Example: "MAIN" becomes "main" and keeps an address named "Central Main Office", since
        // both sides are lowercased with the default locale. An empty string restores every
        // address, and a null argument throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        mAddressList.clear();
        if (charText.length() == 0) {
            mAddressList.addAll(arraylist);
        }
        else
        {
            for (Address wp : arraylist)
            {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    mAddressList.add(wp);
                }
            }
        }
        // Redraws the list from the refilled contents.
        notifyDataSetChanged();
    }

}
