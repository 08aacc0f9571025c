/*
 * Builds striped rows for a tier table, with each row showing an entry's tier, criteria and
 * benefit in bold. Each call inflates a new row and loads both Thai fonts from assets.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType2;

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

public class EntryAdapterPromotionType2 extends ArrayAdapter<ItemPromotionType2> {
    private Context context;
    private ArrayList<ItemPromotionType2> items;
    private LayoutInflater vi;

    public EntryAdapterPromotionType2(Context context, ArrayList<ItemPromotionType2> items) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null item returns convertView unchanged, which may be null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // The regular typeface is created but never applied in this method. Only bold is used.
        final Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        final Typeface bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        final ItemPromotionType2 i = items.get(position);
        if (i != null) {

            // Every non-null item is cast without checking isSection(). An item that is not an
            // EntryItemPromotionType2 throws ClassCastException.
            EntryItemPromotionType2 entryItemPromotionType2 = (EntryItemPromotionType2) i;
            // A new row is inflated on every call. Because even rows are never recycled, they need
            // no background reset.
            convertView = vi.inflate(R.layout.poa_list_item_promotion_type2, null);

            final LinearLayout row = (LinearLayout) convertView.findViewById(R.id.lnRow);
            final TextView Tier = (TextView) convertView.findViewById(R.id.tvTier);
            final TextView Criteria = (TextView) convertView.findViewById(R.id.tvCriteria);
            final TextView Benefit = (TextView) convertView.findViewById(R.id.tvBenefit);

            // Odd positions such as 1, 3 and 5 get a black background with alpha 10 out of 255,
            // giving a faint stripe. Positions 0, 2 and 4 keep the layout's background.
            if (position % 2 == 1) {
                row.setBackgroundColor(android.graphics.Color.parseColor("#000000"));
                row.getBackground().setAlpha(10);
            }

            if (Tier != null) {
                // Concatenating the int with "" is needed because setText(int) would treat the
                // number as a string resource id.
                Tier.setText("" + entryItemPromotionType2.tier);
            }

            Tier.setTypeface(bold);

            if (Criteria != null) {
                // The doubles display with a decimal point, so a criteria of 5 shows as "5.0".
                Criteria.setText("" + entryItemPromotionType2.criteria);
            }

            Criteria.setTypeface(bold);

            if (Benefit != null) {
                Benefit.setText("" + entryItemPromotionType2.benefit);
            }

            Benefit.setTypeface(bold);
        }
        return convertView;
    }
}
