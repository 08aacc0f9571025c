/*
 * Renders order rows under section headers, picking the header or order-entry layout from each
 * item's isSection flag. Entries show title and subtitle in bold and time in the regular face,
 * matching EntryAdapterBillMain. No view is recycled: each call inflates anew, and only a null
 * item returns convertView as it came.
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

public class EntryAdapterOrder extends ArrayAdapter<Item> {
    private Context context;
    private ArrayList<Item> items;
    /**
     * Fetched once from the system service in the constructor and used for every row.
     */
    private LayoutInflater vi;


    public EntryAdapterOrder(Context context, ArrayList<Item> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;

        // Cache the layout inflater service
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

@Override
public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Both faces are read from assets on every row.
        Typeface fontThSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

final Item i = items.get(position);
        if (i != null) {
        // Section items must be SectionItem and all others EntryItem, or the casts throw
        // ClassCastException.
        if (i.isSection()) {
        SectionItem si = (SectionItem) i;

                v = vi.inflate(R.layout.list_item_section2, null);

                // Section headers must not act as clickable rows
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);

                sectionView.setText(si.getTitle());
                sectionView.setTypeface(fontThSarabunBold);


        } else{

        EntryItem ei = (EntryItem)i;
                // Inflated without a parent, so root layout params in the layout file are not
                // applied.
                v = vi.inflate(R.layout.list_item_entry_order, null);


final TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
final TextView subtitle = (TextView) v.findViewById(R.id.list_item_entry_summary);
final TextView time = (TextView) v.findViewById(R.id.list_item_time);

        // Only the text is guarded by the null checks; each typeface call needs its view present
        // in list_item_entry_order.
        if (title!=null)
        title.setText(ei.title);
        title.setTypeface(fontThSarabunBold);

        if (subtitle!=null)
        subtitle.setText(ei.subtitle);
        subtitle.setTypeface(fontThSarabunBold);

        if (time!=null)
        time.setText(ei.time);
        time.setTypeface(fontThSarabun);



        }
        }
        return v;
        }
}
