/*
 * Shows promotions as list rows holding a product brand name and the promotion id. getView reads
 * the promotion's pdbrid and looks up the brand name through a product brand database helper. The
 * constructor keeps the caller's list, and the position serves as the row id.
 */
package com.telsaren.integra8.mobilesales.v2.adapters.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand.ProductBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.Promotion;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.List;

public class ListPromotionAdaper extends BaseAdapter {

	// Declare Variables
	private Context mContext;
	private List<Promotion> mPromotionList;

	ProductBrandDatabaseHelper mDBHelper1;

	public ListPromotionAdaper(Context context, List<Promotion> list) {
		mContext = context;
		mPromotionList = list;

	}

	@Override
	public int getCount() {
		return mPromotionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPromotionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		mPromotionList.get(position).getId();
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// A new helper is built for every row and replaces the one in the field, so each displayed
		// row runs its own database lookup.
		mDBHelper1 = new ProductBrandDatabaseHelper(mContext);
		String PDBRID = mPromotionList.get(position).getPdbrid();

		// The looked-up name goes straight into the name view.
		String getPdbrName = mDBHelper1.getProductBrandNameBySearchId(PDBRID);

		View listviewPromotion;
		TextView name;
		TextView number;

		// inflat layout
		listviewPromotion = View.inflate(mContext, R.layout.item_promotion_listview, null);

		// set value into textview
		name = (TextView) listviewPromotion.findViewById(R.id.tv_name);
		// The row is a new inflation on each call, and the passed-in view is ignored.
		number = (TextView) listviewPromotion.findViewById(R.id.tv_number);

		name.setText(getPdbrName);
		number.setText(mPromotionList.get(position).getId());


		return listviewPromotion;
	}


}
