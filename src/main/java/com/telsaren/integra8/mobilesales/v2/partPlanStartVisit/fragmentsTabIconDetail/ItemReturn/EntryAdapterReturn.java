/*
 * Builds the rows of a return list from ItemReturn objects. Section items inflate the return row
 * layout with click and long-click handling turned off. Entry items fill the reason and ed_text
 * fields of the same layout, using the bold THSarabun face. The adapter reads items from the list
 * given to its constructor, the same list handed to the base ArrayAdapter.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemReturn;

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
    private LayoutInflater inflater;

    public EntryAdapterReturn(Context context, ArrayList<ItemReturn> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");
        final ItemReturn item = items.get(position);
        // With a null item, the passed convertView is returned as is.
        if (item != null) {
            if(item.isSection()){
                SectionItemReturn si = (SectionItemReturn)item;
                view = inflater.inflate(R.layout.poa_item_list_return, null);
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);

            } else {
                EntryItemReturn ei = (EntryItemReturn)item;
                // Each entry row is a newly inflated view; convertView is not filled in.
                view = inflater.inflate(R.layout.poa_item_list_return, null);

                final TextView title = (TextView) view.findViewById(R.id.reason);
                final TextView txtSubtitl = (TextView) view.findViewById(R.id.ed_text);

                if(title !=null)
                {
                    title.setText(ei.name);
                }
                title.setTypeface(typeface2);
                if(txtSubtitl !=null)
                {
                    // ed_text is null unless it was assigned on the item after construction.
                    txtSubtitl.setText(ei.ed_text);
                }
                txtSubtitl.setTypeface(typeface2);
            }
        }

        return view;
    }

}
