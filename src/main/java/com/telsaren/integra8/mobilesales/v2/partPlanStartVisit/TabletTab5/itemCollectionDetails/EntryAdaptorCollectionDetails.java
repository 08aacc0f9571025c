/*
 * Turns a list of collection-detail items into ListView rows, choosing a layout for each item.
 * Items whose isSection is true become bold title headers, and the rest become invoice rows. Each
 * getView call loads the regular and bold fonts from assets and reads the item at that position
 * from the list passed to the constructor. It then inflates a new row rather than reusing
 * convertView.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.itemCollectionDetails;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdaptorCollectionDetails extends ArrayAdapter<itemCollectionDetails> {


    private Context context;
    private ArrayList<itemCollectionDetails> items;
    private LayoutInflater vi;

    public EntryAdaptorCollectionDetails(Context context,ArrayList<itemCollectionDetails> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface myFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");


        final itemCollectionDetails i = items.get(position);
        // A null entry skips inflation, so the method hands back convertView exactly as it came
        // in, which may be null.
        if (i != null){
            if(i.isSection()){
                // An item reporting isSection true must be a SectionCollectionDetails, because the
                // cast is unchecked and any other type throws ClassCastException.
                SectionCollectionDetails si = (SectionCollectionDetails)i;
                v = vi.inflate(R.layout.section_collection_details,null);

                // Section headers are not clickable
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView)v.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(myFontBold);
            }else{
                // Any non-section item must be an EntryItemCollectionDetails for this cast to
                // succeed.
                EntryItemCollectionDetails ei = (EntryItemCollectionDetails)i;
                v = vi.inflate(R.layout.item_collection_details,null);
                final TextView invDetIdText=(TextView)v.findViewById(R.id.tvInvDetId);
                final TextView invDetTotalText=(TextView)v.findViewById(R.id.tvInvDetTotal);
                final TextView invDetAmountText=(TextView)v.findViewById(R.id.tvInvDetAmount);
                final TextView invDetStarText=(TextView)v.findViewById(R.id.tvInvDetStar);
                final EditText amountEdit=(EditText)v.findViewById(R.id.edAmount);
            }
        }
        return v;
    }

}
