/*
 * Builds the rows of a promotion list from ItemPromotion objects, choosing how to draw each row by
 * isSection. Section items get the promotion row layout with click and long-click handling turned
 * off. Entry items fill that layout with two name lines, an id and a date in the THSarabun regular
 * and bold faces loaded from the app's assets. The adapter keeps the list given to its
 * constructor, the same list the base ArrayAdapter holds, and getView reads items from it.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotions;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterPromotion extends ArrayAdapter<ItemPromotion> {

    private Context context;
    private ArrayList<ItemPromotion> items;
    private LayoutInflater inflater;

    public EntryAdapterPromotion(Context context, ArrayList<ItemPromotion> items) {
        // Resource id 0 is passed because getView inflates its own layout instead of using the
        // base class's text-view binding.
        super(context,0, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Both faces are loaded from assets on every getView call; the bold one goes on the name
        // lines and the regular one on id and date.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");
        final ItemPromotion item = items.get(position);
        // With a null item, view still holds the passed convertView, which is returned unchanged.
        if (item != null) {
            if (item.isSection()) {
                SectionItemPromotion si = (SectionItemPromotion) item;
                view = inflater.inflate(R.layout.poa_list_promotion_item, null);
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);

            } else {
                EntryItemPromotion ei = (EntryItemPromotion) item;
                view = inflater.inflate(R.layout.poa_list_promotion_item, null);

                final LinearLayout lnTopName2 = (LinearLayout) view.findViewById(R.id.ln_top_name2);
                final TextView textViewTop1 = (TextView) view.findViewById(R.id.top_name1);
                final TextView textViewTop2 = (TextView) view.findViewById(R.id.top_name2);

                final TextView promo_id = (TextView) view.findViewById(R.id.pro_id);
                final TextView promo_date = (TextView) view.findViewById(R.id.pro_date);

                // An empty second name hides both its TextView and its container row; a null name
                // is not equal to the empty string and takes the else branch.
                if("".equals(ei.top_name2)) {
                    textViewTop1.setHeight(35);
                    textViewTop2.setVisibility(View.GONE);
                    lnTopName2.setVisibility(View.GONE);
                }else{
                    textViewTop1.setHeight(35);
                    textViewTop2.setHeight(35);
                }

                if (textViewTop1 != null) {
                    textViewTop1.setText(ei.top_name1);
                }
                textViewTop1.setTypeface(typeface2);
                if (textViewTop2 != null) {
                    if(!"".equals(ei.top_name2)) {
                        textViewTop2.setText(ei.top_name2);
                    }
                }
                textViewTop2.setTypeface(typeface2);

                if (promo_id != null) {
                    promo_id.setText(ei.pro_id);
                }
                promo_id.setTypeface(typeface);
                if (promo_date != null) {
                    promo_date.setText(ei.pro_date);
                }
                promo_date.setTypeface(typeface);
            }
        }

        return view;
    }

}
