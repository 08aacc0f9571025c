/*
 * Renders a promotion's tier table as ListView rows, one per item, showing tier number, criteria
 * and benefit in bold. getView inflates a fresh row for each non-null item and shades odd
 * positions. It converts the numbers to text by string concatenation.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionType2;

import android.content.Context;
import android.graphics.Color;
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
        super(context,0,items);
        this.context = context;
        this.items = items;
        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface myFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");


        final ItemPromotionType2 i = items.get(position);
        if(i != null){

                // There is no isSection branch, so every non-null item must be an
                // EntryItemPromotionType2 or the cast throws ClassCastException.
                EntryItemPromotionType2 ei = (EntryItemPromotionType2) i;
                v= vi.inflate(R.layout.poa_list_item_promotion_type2, null);
                final LinearLayout row = (LinearLayout) v.findViewById(R.id.lnRow);
                final TextView tierText = (TextView) v.findViewById(R.id.tvTier);
                final TextView criteriaText = (TextView) v.findViewById(R.id.tvCriteria);
                final TextView benefitText = (TextView) v.findViewById(R.id.tvBenefit);

        // Shade every other row
        if(position%2==1){
            // Black at alpha 10 out of 255 gives a faint grey tint, so positions 1, 3 and 5 are
            // shaded while 0, 2 and 4 keep the layout's background. Because each row is newly
            // inflated, even rows never inherit a tint.
            row.setBackgroundColor(Color.parseColor("#000000"));
            row.getBackground().setAlpha(10);
        }
                if (tierText != null) {
                    // The int tier prints as a plain number, for example 2. Criteria and benefit
                    // are doubles and print with a decimal point, for example 500.0.
                    tierText.setText(""+ei.tier);
                }
                tierText.setTypeface(myFontBold);
                if (criteriaText != null) {
                    criteriaText.setText(""+ei.criteria);
                }
                criteriaText.setTypeface(myFontBold);
                if (benefitText != null) {
                    benefitText.setText(""+ei.benefit);
                }
                benefitText.setTypeface(myFontBold);

            }

        return v;
    }
}
