/*
 * Supplies address rows for the ship-to list, labelled Ship-To or Bill-To, and narrows them by
 * name. As in the bill-to adapter, the constructor keeps the caller's list as the displayed list
 * and copies it into a full set. filter rebuilds the displayed list from that set and calls
 * notifyDataSetChanged. getView reads name, street, state and type from the entry at the given
 * position.
 */
package com.telsaren.integra8.mobilesales.v2.adapters.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListAddressShipToAdapter extends BaseAdapter {

	// Declare Variables
	private Context mContext;
	private List<Address> mAddressList;

	/**
	 * Full set taken once at construction and used as the only source for filter.
	 */
	private ArrayList<Address> arraylist;

	AddressDatabaseHelper mDBHelper1;

	public ListAddressShipToAdapter(Context context, List<Address> list) {
		mContext = context;
		mAddressList = list;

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

	@Override
	public long getItemId(int position) {
		mAddressList.get(position).getId();
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Declare Variables
		View listviewShipto;
		TextView name;
		TextView shipto;
		TextView street;
		TextView state;

		// Inflates its own ship-to row layout on every call rather than reusing the passed-in
		// view.
		listviewShipto = View.inflate(mContext, R.layout.item_shipto_listview, null);

		name = (TextView) listviewShipto.findViewById(R.id.tv_name);
		shipto = (TextView) listviewShipto.findViewById(R.id.tv_billship);
		street = (TextView) listviewShipto.findViewById(R.id.tv_street);
		state = (TextView) listviewShipto.findViewById(R.id.tv_state);
		// Name bold, label, street and state regular; typefaces are reloaded per row.
		Typeface tfReg = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabun.ttf");
		Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabunBold.ttf");

		name.setTypeface(tfBold);
		shipto.setTypeface(tfReg);
		street.setTypeface(tfReg);
		state.setTypeface(tfReg);
		
		String mName = mAddressList.get(position).getName();
		String mStreet = mAddressList.get(position).getStreet();
		String mState = mAddressList.get(position).getState();
		// In this adapter type 2 is labelled Ship-To, and every other type, including 1 and 5, is
		// labelled Bill-To.
		if (mAddressList.get(position).getType() == 2) {
			shipto.setText("Ship-To");			
		} else {
			shipto.setText("Bill-To");
		}
	
		name.setText(mName);
		street.setText( mStreet);
		// State is shown with a leading ", ", e.g. "Bangkok" becomes ", Bangkok".
		state.setText(", " + mState);
		return listviewShipto;
	}
	
	// Filter by name
		public void filter(String charText) {
			// Case-insensitive name match in the default locale; an empty string shows every
			// address again.
			charText = charText.toLowerCase(Locale.getDefault());
			// This clears the caller's own list, since the adapter holds that same object.
			mAddressList.clear();
			if (charText.length() == 0) {
				mAddressList.addAll(arraylist);
			} else {
				for (Address wp : arraylist) {
					if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
						mAddressList.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}

}
