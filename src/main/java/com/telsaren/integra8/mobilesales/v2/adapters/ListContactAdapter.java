/*
 * Supplies contact rows to an Android list view and narrows them by a search string. The
 * constructor keeps the caller's list as the displayed list and copies its entries into a second
 * list that serves as the full set. getCount, getItem and getView all read the displayed list.
 * filter rebuilds that list from the full set and then calls notifyDataSetChanged so the view
 * redraws. The displayed list is the caller's own object, so filtering also changes it as the
 * caller sees it.
 */
package com.telsaren.integra8.mobilesales.v2.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListContactAdapter extends BaseAdapter {

	// Declare Variables
	private Context mContext;
	private List<Contact> mContactList;

	/**
	 * Full set, copied once in the constructor; filter rebuilds from this copy, so contacts added
	 * to the displayed list later are dropped by the next filter call.
	 */
	private ArrayList<Contact> arraylist;

	ContactDatabaseHelper mDBHelper1;
	
	public ListContactAdapter(Context context, List<Contact> list) {
		mContext = context;
		mContactList = list;
		this.arraylist = new ArrayList<Contact>();
		this.arraylist.addAll(mContactList);
	}

	@Override
	public int getCount() {
		return mContactList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		mContactList.get(position).getId();
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		mDBHelper1 = new ContactDatabaseHelper(mContext);

		// Both typefaces are loaded from assets again on every getView call.
		Typeface tfReg = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabun.ttf");
		Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabunBold.ttf");

		// Declare Variables
		View listviewConact;
		TextView txt_fname;
		TextView txt_lname;
		TextView txt_title;
		TextView txt_position;

		// A new row is inflated on each call; the passed-in view is not reused.
		listviewConact = View.inflate(mContext, R.layout.item_contact_listview, null);

		txt_fname = (TextView) listviewConact.findViewById(R.id.tv_name);
		txt_lname = (TextView) listviewConact.findViewById(R.id.tv_lastname);
		txt_title = (TextView) listviewConact.findViewById(R.id.tv_title);
		txt_position = (TextView) listviewConact.findViewById(R.id.tv_position);

		txt_fname.setTypeface(tfBold);
		txt_lname.setTypeface(tfBold);
		txt_title.setTypeface(tfReg);
		txt_position.setTypeface(tfReg);

		txt_fname.setText(mContactList.get(position).getFirstname());
		txt_lname.setText(mContactList.get(position).getLastname());
		txt_title.setText(mContactList.get(position).getTitle());
		txt_position.setText(mContactList.get(position).getPosition());


		return listviewConact;
	}

	// Filter by first name, last name, position or title
	public void filter(String charText) {
		// Matching ignores case using the default locale, and charText and all four contact fields
		// must be non-null. An empty string restores every contact. Otherwise a contact stays if
		// any field contains the text, e.g. "man" keeps a contact titled "Sales Manager".
		charText = charText.toLowerCase(Locale.getDefault());
		// Unmatched entries leave the displayed list here, which is why the loop reads the full
		// set rather than this list.
		mContactList.clear();
		if (charText.length() == 0) {
			mContactList.addAll(arraylist);
		} else {
			for (Contact wp : arraylist) {
				if (wp.getFirstname().toLowerCase(Locale.getDefault()).contains(charText) || wp.getLastname().toLowerCase(Locale.getDefault()).contains(charText) || wp.getPosition().toLowerCase(Locale.getDefault()).contains(charText) || wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
					mContactList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

}
