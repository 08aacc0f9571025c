/*
 * Shows a single-choice pick list of section headers and titled entries, marking one row with a
 * check icon. The constructors differ only in setting positionReals, the selected position, and
 * showSignCorrect, whether the icon is shown. getView reads both for every entry row. An entry
 * gets the check drawable when its position equals positionReals and a plain drawable otherwise.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterPickList extends ArrayAdapter<ItemPicklist> {

    public static final String myprefActivityPlan = "myprefActivityPlan";
    SharedPreferences sharedprefActivityPlan;
    SharedPreferences.Editor shrPrfActivityPlan;

    /**
     * Reassigned for each entry row built, so after a render it refers to the image view of the
     * most recently inflated entry row.
     */
    public ImageView imgChkContact;
    /**
     * Static, so all instances share these faces; getView reloads both from assets on every call.
     */
    static Typeface thSarabun;
    static Typeface thSarabunBold;

    private Context context;
    private ArrayList<ItemPicklist> items;
    private LayoutInflater vi;
    private String[] activityName;
    /**
     * Stays 0 unless the int constructor sets it, so the first two constructors leave row 0 as the
     * one given the check drawable.
     */
    private int positionReals;
    private boolean click = false;
    /**
     * True by default; only the boolean constructor can hide the check icon.
     */
    private boolean showSignCorrect = true;

    public EntryAdapterPickList(Context context,ArrayList<ItemPicklist> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public EntryAdapterPickList(Context context,ArrayList<ItemPicklist> items, boolean showSignCorrect) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.showSignCorrect = showSignCorrect;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * positionSelected counts every row, headers included; with a header at 0 and entries at 1 and
     * 2, passing 2 checks the second entry.
     */
    public EntryAdapterPickList(Context context,ArrayList<ItemPicklist> items,int positionSelected) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.positionReals = positionSelected;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the same list that getView indexes, so every position the list asks for exists in
        // items.
        return this.items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        thSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        thSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        final ItemPicklist i = items.get(position);
        if (i != null) {
            if (i.isSection()) {
                SectionItemPickList si = (SectionItemPickList) i;
                // Inflated fresh without a parent; convertView is returned only when the item at
                // this position is null.
                v = vi.inflate(R.layout.list_item_section2, null);

                // setOnClickListener makes the view clickable even with null, so the header takes
                // taps itself instead of passing them to the list's item click handling.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(thSarabunBold);

            } else {
                // Non-section items are cast to EntryItemPickList, so the list may hold only these
                // two item classes.
                EntryItemPickList ei = (EntryItemPickList) i;
                v = vi.inflate(R.layout.list_item_entry_picklist_single, null);

                final TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);

                imgChkContact = (ImageView) v.findViewById(R.id.list_check);
                // GONE removes the icon from the layout, but the drawable below is still set on
                // it.
                if(!showSignCorrect){imgChkContact.setVisibility(View.GONE);}

                if (title != null) {
                    title.setText(ei.title);
                    title.setTypeface(thSarabunBold);

                }

                // mark the preselected row with a check icon
                if (position == positionReals) {
                    // With positionReals 3, row 3 gets ic_ultra_check and every other entry row
                    // gets ic_1_visit_white; a positionReals that points at a header checks
                    // nothing, since headers never reach this branch.
                    imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_ultra_check));
                } else {
                    imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_1_visit_white));
                }

            }
        }
        return v;
    }
}
