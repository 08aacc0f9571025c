/*
 * Binds a list of bill collection entries to rows of the part_billcollection_list_items layout.
 * getView takes the entry at a position, casts it to EntryItem and passes it to inflateEntry.
 * inflateEntry either inflates a new row or reuses a recycled one, keeping its child views in a
 * ViewHolderALL stored as the row's tag. Text fields are copied from the entry. The isSync and
 * idNoSvst values decide which of the sync icon, sync status text and visit label are visible.
 * items and itemsStatus are read by the same position, so itemsStatus must be at least as long as
 * items.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryBaseAdapterBillCollection extends BaseAdapter {
	private ArrayList<Item> items;
	/**
	 * Read only as a list position lookup in getItemViewType, so each entry's status must sit at
	 * the same index as the entry in items.
	 */
	private ArrayList<Integer> itemsType;
	private ArrayList<Integer> itemsStatus;
	private Item currentItem;
	private Context context;
	EntryItem ei;

	Typeface fontThSarabun;
	Typeface fontThSarabunBold;

	public EntryBaseAdapterBillCollection(Context contextw,
			ArrayList<Item> itemsw, ArrayList<Integer> itemsTypew,
			ArrayList<Integer> itemsStatusw) {
		super();
		context = contextw;
		items = itemsw;
		itemsType = itemsTypew;
		itemsStatus = itemsStatusw;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	LayoutInflater vi;

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so ids follow the list order rather than the entries
	 * themselves.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must stay above the largest value getItemViewType returns (2); ListView rejects a view type
	 * that is not below this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	// Status 2 maps to type 0, status 1 to type 2, anything else to type 1
	public int getItemViewType(int position) {
		// Example: an entry with status 1 gets type 2, so only rows that last showed status-1
		// entries are recycled for it, although every type inflates the same layout.
		if (itemsStatus.get(position) == 2) {
			return 0;
		} else if (itemsStatus.get(position) == 1) {
			return 2;
		} else {
			return 1;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		fontThSarabun = Typeface.createFromAsset(context.getAssets(),
				"fonts/THSarabun.ttf");
		fontThSarabunBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/THSarabunBold.ttf");

		View v = convertView;

		currentItem = items.get(position);

		// Assumes every element of items is an EntryItem; any other Item subtype throws
		// ClassCastException here.
		ei = (EntryItem) currentItem;
		return inflateEntry(v, parent, ei, position);

	}

	View inflateEntry(View convertView, ViewGroup parent, EntryItem i, int p) {
		View v = convertView;
		ViewHolderALL viewHolder;
		// A new row is inflated only when there is no recycled view. The tag keeps the holder, so
		// reused rows skip the findViewById lookups.
		if (convertView == null) {
			v = LayoutInflater.from(this.context).inflate(
					R.layout.part_billcollection_list_items, parent, false);

			viewHolder = new ViewHolderALL(v, this.context);

			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolderALL) v.getTag();
		}

		// Updated on every bind, so ref always holds the position the row currently shows.
		viewHolder.ref = p;

		// A null entry returns the row without touching its fields, so a recycled row keeps the
		// previous entry's content.
		if (i != null) {
			viewHolder.salesOrder_id.setText(i.sf);
			viewHolder.customer_name.setText(i.name);
			viewHolder.bill_to.setText(i.billTo);
			viewHolder.ship_to.setText(i.shipTo);
			viewHolder.delivery_date.setText(i.delivDate);
			viewHolder.document_date.setText(i.docDate);
			viewHolder.po_number.setText(" Collected: " + i.POnumber);

			// Statuses 0 and 1 differ only in the status text ("" versus "Submitted"). Both hide
			// the icon and show the visit label, which reads Visited when idNoSvst is 0 and No
			// Visit otherwise.
			if (i.isSync==0){
				viewHolder.isSync.setVisibility(View.GONE);
				viewHolder.sync_status.setText("");
				viewHolder.no_visit.setVisibility(View.VISIBLE);
				if (i.idNoSvst == 0){
					viewHolder.sync_status.setVisibility(View.VISIBLE);
					viewHolder.no_visit.setText(" Visited ");
				}else{
					viewHolder.sync_status.setVisibility(View.VISIBLE);
					viewHolder.no_visit.setText(" No Visit ");
				}
			}else if (i.isSync==1){
				viewHolder.isSync.setVisibility(View.GONE);
				viewHolder.sync_status.setText("Submitted");
				viewHolder.no_visit.setVisibility(View.VISIBLE);
				if (i.idNoSvst == 0){
					viewHolder.sync_status.setVisibility(View.VISIBLE);
					viewHolder.no_visit.setText(" Visited ");
				}else{
					viewHolder.sync_status.setVisibility(View.VISIBLE);
					viewHolder.no_visit.setText(" No Visit ");
				}
			}

			// Status 2 shows only the icon. Recycled rows keep their old visibility, which is why
			// the branches for 0 and 1 set the label and status text visible again. Any other
			// status changes no visibility.
			if (i.isSync == 2){
				viewHolder.isSync.setVisibility(View.VISIBLE);
				viewHolder.sync_status.setVisibility(View.GONE);
				viewHolder.no_visit.setVisibility(View.GONE);
			}


			viewHolder.customer_name.setTag(i.name);
		}

		return v;
	}

	class ViewHolderALL {
		TextView salesOrder_id;
		TextView customer_name;
		TextView bill_to;
		TextView ship_to;
		TextView delivery_date;
		TextView document_date;
		TextView no_visit;
		TextView po_number;
		ImageView isSync;
		TextView sync_status;

		int ref;
		Typeface fontThSarabunSt;
		Typeface fontThSarabunBoldSt;

		/**
		 * Each holder loads its own two typefaces from assets. no_visit gets the regular face and
		 * the other text views the bold one; isSync is an image and takes none.
		 */
		public ViewHolderALL(View v, Context c) {
			fontThSarabunSt = Typeface.createFromAsset(c.getAssets(),
					"fonts/THSarabun.ttf");
			fontThSarabunBoldSt = Typeface.createFromAsset(c.getAssets(),
					"fonts/THSarabunBold.ttf");

			salesOrder_id = (TextView) v.findViewById(R.id.salesOrder_id);
			customer_name = (TextView) v.findViewById(R.id.customer_name);
			bill_to = (TextView) v.findViewById(R.id.bill_to);
			ship_to = (TextView) v.findViewById(R.id.ship_to);
			delivery_date = (TextView) v.findViewById(R.id.delivery_date);
			document_date = (TextView) v.findViewById(R.id.document_date);
			no_visit = (TextView) v.findViewById(R.id.no_visit);
			po_number = (TextView) v.findViewById(R.id.po_number);
			isSync = (ImageView) v.findViewById(R.id.isSync);
			sync_status = (TextView) v.findViewById(R.id.sync_status);

			salesOrder_id.setTypeface(fontThSarabunBoldSt);
			customer_name.setTypeface(fontThSarabunBoldSt);
			bill_to.setTypeface(fontThSarabunBoldSt);
			ship_to.setTypeface(fontThSarabunBoldSt);
			delivery_date.setTypeface(fontThSarabunBoldSt);
			document_date.setTypeface(fontThSarabunBoldSt);
			no_visit.setTypeface(fontThSarabunSt);
			po_number.setTypeface(fontThSarabunBoldSt);
			sync_status.setTypeface(fontThSarabunBoldSt);

		}

	}

}
