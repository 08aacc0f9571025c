/*
 * Turns a list that mixes section headers and name/code entries into list rows. For each position,
 * getView asks the item isSection() and inflates either the header layout, whose title gets the
 * bold face, or the customer item layout, whose name is bold and whose code is regular. Both faces
 * are loaded from the app's font assets on every call.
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

public class EntryAdapterNameCode extends ArrayAdapter<ItemNameCode> {

    private Context context;
    private ArrayList<ItemNameCode> items;
    /**
     * Obtained once in the constructor from the context's system service and reused by every
     * getView call to build rows.
     */
    private LayoutInflater vi;

    public EntryAdapterNameCode(Context context,ArrayList<ItemNameCode> items) {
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

        // position indexes the whole list, headers included, so section rows and entry rows share
        // one numbering.
        final ItemNameCode i = items.get(position);
        if (i != null) {
            // A true isSection() must come from a SectionItemNameCode, otherwise the cast below
            // throws ClassCastException.
            if(i.isSection()){
                SectionItemNameCode si = (SectionItemNameCode)i;

                // A fresh row is inflated with no parent on each call, so the given convertView is
                // returned only when the item is null.
                v = vi.inflate(R.layout.list_item_section2, null);

                // setOnClickListener marks the view clickable even when given null, so the header
                // takes taps itself instead of passing them to the list's item click handling.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(thSarabunBold);

            }else{
                // Any item whose isSection() is false is cast here, so the list may hold only
                // these two item classes.
                EntryItemNameCode ei = (EntryItemNameCode)i;
                v = vi.inflate(R.layout.list_customer_item, null);
                final TextView tvTitle = (TextView) v.findViewById(R.id.list_item_customer_name);
                final TextView tvSubTitle = (TextView) v.findViewById(R.id.list_item_customer_code);

                if (tvTitle != null) tvTitle.setText(ei.name);
                tvTitle.setTypeface(thSarabunBold);
                if (tvSubTitle != null) tvSubTitle.setText(ei.code);
                tvSubTitle.setTypeface(thSarabun);
            }
        }
        return v;
    }

}
