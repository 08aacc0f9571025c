/*
 * Builds rows for a list of section headers and title/subtitle entries. getView takes the item at
 * a position and inflates the header layout when isSection() is true, setting its title in bold.
 * Otherwise it inflates the tab-main entry layout, with the title in bold and the subtitle in the
 * regular face. Both faces are reloaded from font assets on each call.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemForTabMain;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterTabMain extends ArrayAdapter<ItemTabMain> {

    private Context context;
    private ArrayList<ItemTabMain> items;
    /**
     * Fetched once from the context and reused whenever a row is inflated.
     */
    private LayoutInflater vi;

    public EntryAdapterTabMain(Context context,ArrayList<ItemTabMain> items) {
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

        // Positions run over headers and entries together, the same indexing the list uses.
        final ItemTabMain i = items.get(position);
        if (i != null) {
            // A true isSection() must come from a SectionItemTabMain or the cast below throws
            // ClassCastException.
            if(i.isSection()){
                SectionItemTabMain si = (SectionItemTabMain)i;
                // Each call inflates a new parentless row; the passed convertView is returned only
                // for a null item.
                v = vi.inflate(R.layout.list_item_section2, null);
                // Setting even a null click listener makes the header clickable, so taps on it are
                // consumed there and do not reach the list's item click handling.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(thSarabunBold);

            }else{
                // Every item reporting isSection() false must be an EntryItemTabMain for this cast
                // to succeed.
                EntryItemTabMain ei = (EntryItemTabMain)i;
                v = vi.inflate(R.layout.list_item_entry_tab_main, null);

                final TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
                final TextView subtitle = (TextView) v.findViewById(R.id.list_item_entry_sub_title);

                if (title != null) title.setText(ei.title);
                title.setTypeface(thSarabunBold);
                if(subtitle != null){subtitle.setText(ei.subtitle);}
                subtitle.setTypeface(thSarabun);
            }
        }
        return v;
    }

}
