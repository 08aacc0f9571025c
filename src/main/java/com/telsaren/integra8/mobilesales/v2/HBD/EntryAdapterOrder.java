/*
 * Adapts a list of Item objects for a list view, drawing section rows with a header layout and all
 * other rows with an entry layout that shows a name and subtitle. getView picks the layout by
 * asking each item isSection, then casts it to SectionItem or EntryItem, so every item must match
 * that flag. A bold font loaded from the app assets is applied to each text view it fills.
 */
package com.telsaren.integra8.mobilesales.v2.HBD;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterOrder extends ArrayAdapter<Item> {

    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;

    public EntryAdapterOrder(Context context,ArrayList<Item> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        // The inflater is fetched once here and reused for every row.
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused for a non-null item, because a new row is inflated each
        // time. It is returned unchanged only when the item is null.
        View v = convertView;
        Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        final Typeface myTypeface3 = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        final Item item = items.get(position);
        if (item != null) {
            if(item.isSection()){
                final SectionItem si = (SectionItem)item;
                v = vi.inflate(R.layout.poa_list_item_section2, null);
                // Header rows drop click and long-click handling, so tapping them does nothing.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);
                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(myTypeface3);

            }else{
                final EntryItem ei = (EntryItem)item;
                v = vi.inflate(R.layout.poa_list_item_entry_birthday, null);
                final TextView title = (TextView)v.findViewById(R.id.list_item_name);
                final TextView subtitle = (TextView)v.findViewById(R.id.list_item_subtitle);

                if (title != null) {
                    title.setText(ei.name);
                }
                title.setTypeface(myTypeface3);
                if(subtitle != null){
                    subtitle.setText(ei.subtitle);
                }

                subtitle.setTypeface(myTypeface3);
            }
        }
        return v;
    }

}
