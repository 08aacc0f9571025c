/*
 * Renders a list that mixes SectionItem headers and EntryItem rows, inflating a fresh layout on
 * every getView call and applying THSarabun fonts loaded from assets. getView records in
 * lastRowType whether it last built a header (0) or an entry (1). getItemViewType returns that
 * value whatever position it is asked about.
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

/**
 * The Class EntryAdapterWithHandler defines the custom array adapter used to display
 * a list of section and entry items
 */
public class EntryAdapterWithHandler extends ArrayAdapter<Item> {

    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    /**
     * State written by getView and read by getItemViewType, so the view type reported depends on
     * the order of calls, not on the position.
     */
    private int lastRowType;

    /**
     * Instantiates a new entry adapter.
     *
     * @param context the context of this application
     * @param items the items being displayed in the UI
     */
    public EntryAdapterWithHandler(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItemViewType(int)
     *
     * Gets the value of the view type
     */
    @Override
    public int getItemViewType(int position) {



        // Position is ignored; 0 or 1 comes from the last row built, and any other value maps to
        // 0.
        switch (lastRowType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     *
     * This method returns the view to inflate
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Font..
        Typeface fontThSarabun = Typeface.createFromAsset(getContext().getAssets(),"fonts/THSarabun.ttf");
        Typeface fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(),"fonts/THSarabunBold.ttf");

        // convertView is never reused: both branches inflate a new layout, so a null item is the
        // only case where the passed view comes back.
        View v = convertView;
        Item i = this.items.get(position);
        if (i != null) {

            if (i.isSection()) {


                SectionItem si = (SectionItem)i;
                v = vi.inflate(R.layout.list_item_section2, null);

                // Header rows clear their click and long-click handlers so tapping a section title
                // does nothing.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(fontThSarabunBold);

                lastRowType = 0;


            } else {
                // Any item that is not a section must be an EntryItem or the cast throws.
                EntryItem ei = (EntryItem)i;
                v = vi.inflate(R.layout.list_item_entry, null);

                final TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
                final TextView time = (TextView) v.findViewById(R.id.list_item_time);
                final TextView subtitle = (TextView) v.findViewById(R.id.list_item_entry_summary);

                if (title != null) title.setText(ei.title);
                title.setTypeface(fontThSarabunBold);
                if (time != null) time.setText(ei.time);
                time.setTypeface(fontThSarabun);
                if (subtitle != null) subtitle.setText(ei.subtitle);
                subtitle.setTypeface(fontThSarabun);


                lastRowType = 1;

            }
        }
        return v;
    }
}
