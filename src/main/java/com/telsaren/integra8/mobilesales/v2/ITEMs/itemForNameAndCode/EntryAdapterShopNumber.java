/*
 * Renders section headers and shop/number entries from one list, with entries drawn from the
 * by-address shop layout. getView reads the item at a position and uses isSection() to pick
 * between the header layout and the entry layout. It puts the header title in bold, or the entry
 * name in bold with its code in the regular face. The two faces are read from assets on every
 * call.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterShopNumber extends ArrayAdapter<ItemNameCode> {
    private Context context;
    private ArrayList<ItemNameCode> items;
    /**
     * Set once from the context's system service; every getView call inflates through it.
     */
    private LayoutInflater vi;

    public EntryAdapterShopNumber(Context context, ArrayList<ItemNameCode> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        Typeface thSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface thSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        // The index covers headers and entries together, so it matches the list's own positions.
        final ItemNameCode i = items.get(position);
        if (i != null) {
            if(i.isSection()){
                SectionItemNameCode si = (SectionItemNameCode)i;
                // No parent is given and no view is reused, so each call returns a newly built row
                // unless the item is null.
                v = vi.inflate(R.layout.list_item_section2, null);
                // Assigning a click listener, even null, makes the header clickable, so it takes
                // the tap and the list's item click handling does not run for it.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(thSarabunBold);
            }else{
                // A non-section item must be an EntryItemNameCode or this cast fails.
                EntryItemNameCode ei = (EntryItemNameCode)i;
                v = vi.inflate(R.layout.list_byaddressshop_item, null);
                final TextView tvShop = (TextView) v.findViewById(R.id.list_item_customer_name);
                final TextView tvNumber= (TextView) v.findViewById(R.id.list_item_customer_code);

                if (tvShop != null) tvShop.setText(ei.name);
                tvShop.setTypeface(thSarabunBold);
                if (tvNumber != null) tvNumber.setText(ei.code);
                tvNumber.setTypeface(thSarabun);
            }
        }
        return v;
    }
}
