/*
 * Renders the same mix of section headers, subsection headers and product entries as the plain
 * product adapter, but product rows use an image layout that also shows a feedback icon. Every
 * call inflates a new view and ignores convertView, so header and product layouts are never reused
 * for the wrong kind. The numClick value from the constructor is stored in a field. The four icon
 * bitmaps and the image view are kept in fields that each product row overwrites, so these fields
 * hold only the last product row bound.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterProductImg extends ArrayAdapter<ItemProduct> {

	private ArrayList<ItemProduct> items;
	private LayoutInflater vi;
	private int numClick;
    private Context context;
    ImageView imgView;
    private Bitmap click0;
    private Bitmap click1;
    private Bitmap click2;
    private Bitmap click3;
    
	public EntryAdapterProductImg(Context context,ArrayList<ItemProduct> items, int numClick) {
		super(context,0, items);
		this.context = context;
		this.items = items;
		this.numClick = numClick;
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
			// isSection is checked before isSectionSub, so an item reporting both renders as a
			// section header.
			if(i.isSection()){
				SectionItemProduct si = (SectionItemProduct)i;
				v = vi.inflate(R.layout.list_product_section, null);

				// Clearing listeners and turning off long-click stops header views from reacting
				// to touch.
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
				// Non-header items must be EntryItemProductImg, or the cast throws
				// ClassCastException.
				EntryItemProductImg ei = (EntryItemProductImg)i;
				v = vi.inflate(R.layout.list_product_item_img, null);
				final TextView titleView = (TextView)v.findViewById(R.id.list_product_item_name);
				final TextView codeTypeView = (TextView)v.findViewById(R.id.list_product_item_code);
				
			          imgView = (ImageView)v.findViewById(R.id.imgFdback);


			          // All four icons are decoded from resources again for each product row.
			          click0 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.click0);
			          click1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.click1);
			          click2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.click2);
			          click3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.click3);


                    // Every product row shows click3, scaled to 70 by 70 pixels with filtering
                    // off, whatever the item holds.
                    imgView.setImageBitmap(Bitmap.createScaledBitmap(click3,70,70, false));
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
