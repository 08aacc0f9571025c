/*
 * Presents Address records as list rows showing name, street and state, with no filtering. The
 * constructor keeps the caller's list directly. getCount, getItem and getView read that list, and
 * the position doubles as the row id. Each getView call inflates the bill-to row layout and fills
 * three text views from the address at that position.
 */
package com.telsaren.integra8.mobilesales.v2.adapters.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.List;

public class ListAddressAdaper extends BaseAdapter {

	// Declare Variables
	private Context mContext;
	private List<Address> mAddressList;

	
	AddressDatabaseHelper mDBHelper1;

	public ListAddressAdaper(Context context, List<Address> list) {
		mContext = context;
		mAddressList = list;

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
		TextView street;
		TextView state;

		// Uses the same row layout as ListAddressBillToAdapter, and a new row is inflated on every
		// call.
		listviewAdress = View.inflate(mContext, R.layout.item_billto_listview, null);

		name = (TextView) listviewAdress.findViewById(R.id.tv_name);
		street = (TextView) listviewAdress.findViewById(R.id.tv_street);
		state = (TextView) listviewAdress.findViewById(R.id.tv_state);
		
		String mName = mAddressList.get(position).getName();
		String mStreet = mAddressList.get(position).getStreet();
		String mState = mAddressList.get(position).getState();


		name.setText(mName);
		street.setText( mStreet);
		// The state always gets a ", " prefix, so a state "Bangkok" displays as ", Bangkok" after
		// the street text.
		state.setText(", " + mState);

		return listviewAdress;
	}

}
