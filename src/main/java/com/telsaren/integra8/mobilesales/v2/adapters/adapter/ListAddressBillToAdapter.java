/*
 * Supplies address rows labelled by address type and narrows them by name. The constructor keeps
 * the caller's list as the displayed list and copies its entries into a full set. getView builds
 * each row from the displayed list. filter clears that list, refills it from the full set and
 * calls notifyDataSetChanged. Filtering therefore also changes the list object the caller passed
 * in.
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

public class ListAddressBillToAdapter extends BaseAdapter {

	// Declare Variables
	private Context mContext;
	private List<Address> mAddressList;

	/**
	 * Full set, copied once in the constructor; entries added to the displayed list afterwards are
	 * lost on the next filter call.
	 */
	private ArrayList<Address> arraylist;

	AddressDatabaseHelper mDBHelper1;

	public ListAddressBillToAdapter(Context context, List<Address> list) {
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
		View listviewAdress;
		TextView name;
		TextView type;
		TextView billship;
		TextView street;
		TextView state;
		
		// A fresh row is inflated per call from the bill-to layout, which here also supplies the
		// tt_billship and tv_billship views.
		listviewAdress = View.inflate(mContext, R.layout.item_billto_listview, null);

		name = (TextView) listviewAdress.findViewById(R.id.tv_name);
		type = (TextView) listviewAdress.findViewById(R.id.tt_billship);
		billship = (TextView) listviewAdress.findViewById(R.id.tv_billship);
		street = (TextView) listviewAdress.findViewById(R.id.tv_street);
		state = (TextView) listviewAdress.findViewById(R.id.tv_state);
		
		// Name is bold and the other four views regular; fonts are reloaded from assets for each
		// row.
		Typeface tfReg = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabun.ttf");
		Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabunBold.ttf");

		name.setTypeface(tfBold);
		type.setTypeface(tfReg);
		billship.setTypeface(tfReg);
		street.setTypeface(tfReg);
		state.setTypeface(tfReg);
		
		String mName = mAddressList.get(position).getName();
		String mStreet1 = mAddressList.get(position).getAddrLine1();
		String mAddrLine2 = mAddressList.get(position).getSubDistrict();
		String mAddrLine3 = mAddressList.get(position).getDistrict();
		String mAddrLine4 = mAddressList.get(position).getProvince();
		String mZipCode = mAddressList.get(position).getPostalCode();
		String mStreet = mAddressList.get(position).getStreet();
		String mState = mAddressList.get(position).getState();
		int mType = mAddressList.get(position).getType();
		// Only types 1, 2 and 5 set the label. For any other type the label keeps whatever text
		// the layout gives it.
		if (mAddressList.get(position).getType() == 1) {
			type.setText("Bill-To");
		} else if (mAddressList.get(position).getType() == 2) {
			type.setText("Ship-To");
		}else if (mAddressList.get(position).getType() == 5) {
			type.setText("Shipping Company");
		}
	
		name.setText(mName);
		// Parts are joined with single spaces, and a null part prints as "null". For example,
		// line1 "12 Main Rd", sub-district "A", district "B", province "C" and postal "10100" give
		// "12 Main Rd A B C 10100".
		billship.setText(mStreet1 + " "+ mAddrLine2 + " "+ mAddrLine3 + " "+ mAddrLine4 + " "+ mZipCode);
		// The street view holds a fixed "Note: " and the state view is emptied, so the address's
		// own street and state are not shown.
		street.setText("Note: ");
		state.setText("");
		return listviewAdress;
	}

	// Filter by name
	public void filter(String charText) {
		// Case-insensitive match on name alone, and each name must be non-null. An empty string
		// restores the full set.
		charText = charText.toLowerCase(Locale.getDefault());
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
