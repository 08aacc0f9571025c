/*
 * Turns a list of ItemReturn rows into views: section rows become rows that ignore taps, and entry
 * rows show their name and ed_text in the bold Sarabun font. getView tells the two apart with
 * isSection() and then casts to SectionItemReturn or EntryItemReturn.
 */
package com.telsaren.integra8.mobilesales.v2.MainFragment.ItemReturn;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterReturn extends ArrayAdapter<ItemReturn> {

    private Context context;
    private ArrayList<ItemReturn> items;
    private LayoutInflater vi;

    public EntryAdapterReturn(Context context,ArrayList<ItemReturn> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        // The inflater is looked up once here and reused by every getView call.
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Both fonts are loaded from the assets on every call, but only the bold one is applied.
        Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontmeduim = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/THSarabunBold.ttf");

        // For a null item every branch is skipped and convertView is returned as it was passed,
        // which may be null.
        final ItemReturn i = items.get(position);
        if (i != null) {
            if(i.isSection()){
                SectionItemReturn si = (SectionItemReturn)i;
                // A fresh row is inflated on every call, whatever convertView held, and its
                // listeners are cleared so that section rows react to no taps.
                convertView = vi.inflate(R.layout.poa_item_list_return, null);

                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);
            }else{
                EntryItemReturn ei = (EntryItemReturn)i;
                convertView = vi.inflate(R.layout.poa_item_list_return, null);
                final TextView title = (TextView)convertView.findViewById(R.id.reason);
                final TextView text = (TextView)convertView.findViewById(R.id.ed_text);

                if (title != null)
                    title.setText(ei.name);
                    title.setTypeface(fontmeduim);
                if(text != null)
                    text.setText(ei.ed_text);
                    text.setTypeface(fontmeduim);
            }
        }
        return convertView;
    }

}
