/*
 * Builds list rows from a mix of section headers and name/number entries, using the by-address
 * item layout for entries. getView checks isSection() on the item at each position and inflates
 * the header layout with its title in bold. Otherwise it inflates the entry layout, with the name
 * in bold and the code in the regular face. Both faces come from font assets and are reloaded on
 * each call.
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

public class EntryAdapterProvinceNumber extends ArrayAdapter<ItemNameCode>{
    private Context context;
    private ArrayList<ItemNameCode> items;
    /**
     * Taken from the context in the constructor and shared by all row inflations.
     */
    private LayoutInflater vi;

    public EntryAdapterProvinceNumber(Context context, ArrayList<ItemNameCode> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface custom_font_bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        // Positions count headers and entries alike, so a header at 0 shifts the first entry to 1.
        final ItemNameCode i = items.get(position);
        if (i != null) {
            if(i.isSection()){
                SectionItemNameCode si = (SectionItemNameCode)i;

                // A new row is built every time; convertView survives only when the item at this
                // position is null.
                v = vi.inflate(R.layout.list_item_section2, null);

                // Even with null, setOnClickListener makes the header clickable, so taps on it
                // stop at the row and do not reach the list's item click handling.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(custom_font_bold);

            }else{
                // Entries must be EntryItemNameCode; any other class reporting isSection() false
                // throws ClassCastException here.
                EntryItemNameCode ei = (EntryItemNameCode)i;
                v = vi.inflate(R.layout.list_byaddress_item, null);
                final TextView tvName = (TextView) v.findViewById(R.id.list_item_customer_name);
                final TextView tvNumber= (TextView) v.findViewById(R.id.list_item_customer_code);

                if (tvName != null) tvName.setText(ei.name);
                tvName.setTypeface(custom_font_bold);
                if (tvNumber != null) tvNumber.setText(ei.code);
                tvNumber.setTypeface(custom_font);
            }
        }
        return v;
    }

}
