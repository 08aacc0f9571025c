/*
 * Renders a product list in which section headers, subsection headers and product entries are
 * mixed, choosing a layout by the item's flags. Every call inflates a new view and ignores
 * convertView, so a recycled header can never be filled as a product row or the reverse. Headers
 * have their click and long-click listeners cleared, and product rows show a name and a code.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterProduct extends ArrayAdapter<ItemProduct> {

	private ArrayList<ItemProduct> items;
	private LayoutInflater vi;
    private Context context;

	public EntryAdapterProduct(Context context,ArrayList<ItemProduct> items) {
		super(context,0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Both typefaces are loaded from assets on every call.
		Typeface fontThSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
		Typeface fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

		final ItemProduct i = items.get(position);
		if (i != null) {
			// isSection is checked first, so an item reporting both flags renders as a section
			// header.
			if(i.isSection()){
				SectionItemProduct si = (SectionItemProduct)i;
				v = vi.inflate(R.layout.list_product_section, null);

				// Clearing listeners and long-click on header rows stops header views from
				// reacting to click and long-click.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView sectionView = (TextView) v.findViewById(R.id.list_product_section);
				sectionView.setText(si.getSection());
				sectionView.setTypeface(fontThSarabunBold);
			}
			else if(i.isSectionSub()){
				SectionSubItemProduct si = (SectionSubItemProduct)i;
				v = vi.inflate(R.layout.list_product_subsection, null);
				
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView subsectionView = (TextView) v.findViewById(R.id.list_product_subsection);
				subsectionView.setText(si.getSubSection());
				subsectionView.setTypeface(fontThSarabunBold);
			}
			else{
				// Any item that is neither kind of header must be an EntryItemProduct, or the cast
				// throws ClassCastException.
				EntryItemProduct ei = (EntryItemProduct)i;
				v = vi.inflate(R.layout.list_product_item, null);
				final TextView titleView = (TextView)v.findViewById(R.id.list_product_item_name);
				final TextView codeTypeView = (TextView)v.findViewById(R.id.list_product_item_code);
				
				if (titleView != null){
					titleView.setText(ei.nameProduct);
				}
				titleView.setTypeface(fontThSarabunBold);

				if (codeTypeView != null){
					codeTypeView.setText(ei.codeProduct);
				}codeTypeView.setTypeface(fontThSarabun);
			}
		}
		// When the item is null the recycled convertView is returned unchanged.
		return v;
	}
}
