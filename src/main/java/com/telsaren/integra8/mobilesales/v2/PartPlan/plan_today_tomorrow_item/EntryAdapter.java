/*
 * Renders a list that mixes section headers and entries, choosing the layout for each row from the
 * item's isSection flag. Header rows show the section title in bold and have click and long-click
 * handling cleared. Entry rows show title, time and subtitle. Every call inflates a fresh view
 * instead of reusing convertView, and a null item returns the offered view unchanged.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapter extends ArrayAdapter<Item> {
    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    private int lastRowType;

    public EntryAdapter(Context context, ArrayList<Item> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;

        // Cache the layout inflater service
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Both faces are read from assets on every row bind.
        Typeface fontThSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        final Item i = items.get(position);
        if (i != null) {
            // Items reporting isSection must be SectionItem and all others EntryItem, or the casts
            // below throw ClassCastException.
            if (i.isSection()) {
                SectionItem si = (SectionItem) i;
                // Inflated with a null parent, so layout params on the root of the header layout
                // are not applied.
                v = vi.inflate(R.layout.list_item_section2, null);


                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(fontThSarabunBold);
                // lastRowType records only the kind of the last row bound: 0 after a header, 1 after
                // an entry.
                lastRowType = 0;
            } else {

                EntryItem ei = (EntryItem) i;
                v = vi.inflate(R.layout.list_item_entry, null);

                final TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
                final TextView time = (TextView) v.findViewById(R.id.list_item_time);
                final TextView subtitle = (TextView) v.findViewById(R.id.list_item_entry_summary);

                // The null checks cover only setText; setTypeface runs regardless, so all three
                // ids must exist in list_item_entry.
                if (title != null)
                    title.setText(ei.title);
                title.setTypeface(fontThSarabunBold);

                if (time != null)
                    time.setText(ei.time);
                time.setTypeface(fontThSarabun);

                if (subtitle != null)
                    subtitle.setText(ei.subtitle);
                subtitle.setTypeface(fontThSarabun);




                lastRowType = 1;
            }

        }
        return v;
    }

}
