/*
 * Builds ListView rows for a promotion's detail list. Header items show a title above bold column
 * headings, and entry items show a product's names, code, price, unit, quantity and total. getView
 * reads the item at the position from the constructor's list, branches on isSection and inflates a
 * fresh row from the matching layout. It sets bold type on names and headings and regular type on
 * the figures. No row state carries over between calls, because every non-null item gets a new
 * view.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionDetail;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterPromotionDetail extends ArrayAdapter<ItemPromotionDetail> {


    private Context context;
    private ArrayList<ItemPromotionDetail> items;
    private LayoutInflater vi;

    public EntryAdapterPromotionDetail(Context context, ArrayList<ItemPromotionDetail> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Both fonts are loaded from assets on each call; the bold one is used for names and
        // headings, and the regular one for the code and figures.
        Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface myFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");


        final ItemPromotionDetail i = items.get(position);
        if (i != null) {
            if (i.isSection()) {
                // The cast ties isSection true to SectionItemPromotionDetail; any other type
                // reporting true throws ClassCastException.
                SectionItemPromotionDetail si = (SectionItemPromotionDetail) i;
                v = vi.inflate(R.layout.poa_list_section_promotion_detail, null);

                // Section headers are not clickable
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                // The price, quantity and total heading views only get the bold font; their text
                // is not set in this method.
                final TextView tvPrice = (TextView) v.findViewById(R.id.ttPrice);
                final TextView tvQuantity = (TextView) v.findViewById(R.id.ttQty);
                final TextView tvTotal = (TextView) v.findViewById(R.id.ttTotal);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(myFontBold);
                tvPrice.setTypeface(myFontBold);
                tvQuantity.setTypeface(myFontBold);
                tvTotal.setTypeface(myFontBold);
            } else {
                EntryItemPromotionDetail ei = (EntryItemPromotionDetail) i;
                v = vi.inflate(R.layout.poa_list_item_promotion_detail, null);
                final TextView nameText = (TextView) v.findViewById(R.id.promCri_name);
                final TextView name2Text = (TextView) v.findViewById(R.id.promCri_name2);
                final TextView codeText = (TextView) v.findViewById(R.id.promCri_code);
                final TextView priceText = (TextView) v.findViewById(R.id.promCri_price);
                final TextView uomText = (TextView) v.findViewById(R.id.promCri_uom);
                final TextView quantityText = (TextView) v.findViewById(R.id.promCri_quantity);
                final TextView totalText = (TextView) v.findViewById(R.id.prom_Total);

                // Only an empty-string name2 hides the second line, using GONE so it takes no
                // space. A null name2 fails this check, so the line stays at 45 pixels and shows
                // blank.
                if("".equals(ei.name2)) {
                    nameText.setHeight(45);
                    name2Text.setVisibility(View.GONE);
                }else{
                    nameText.setHeight(45);
                    name2Text.setHeight(45);
                }
                if (nameText != null) {
                    nameText.setText(ei.name);
                }
                nameText.setTypeface(myFontBold);
                if (name2Text != null) {
                    name2Text.setText(ei.name2);
                }
                name2Text.setTypeface(myFontBold);
                if (codeText != null) {
                    codeText.setText(ei.code);
                }
                codeText.setTypeface(myFont);
                if (priceText != null) {
                    // Concatenating with an empty string uses Java's double formatting, so a price
                    // of 100 shows as 100.0 and 12.5 shows as 12.5.
                    priceText.setText(""+ei.price);
                }
                priceText.setTypeface(myFont);
                if (uomText != null) {
                    uomText.setText(ei.uom);
                }
                uomText.setTypeface(myFont);
                if (quantityText != null) {
                    quantityText.setText(""+ei.quantity);
                }
                quantityText.setTypeface(myFont);
                if (totalText != null) {
                    // The total is shown as stored and is not recomputed from price and quantity.
                    totalText.setText(""+ei.total);
                }
                totalText.setTypeface(myFont);

            }
        }
        return v;
    }
}
