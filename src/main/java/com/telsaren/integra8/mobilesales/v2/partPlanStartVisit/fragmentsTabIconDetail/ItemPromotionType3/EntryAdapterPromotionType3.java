/*
 * Builds ListView rows for a promotion that lists criteria products and benefit products under
 * section headers. isSection returns a row kind rather than a flag, and getView picks one of three
 * layouts from it. A header shows a title with bold price and total headings, and a criteria row
 * has an editable quantity field. A benefit row reuses the promotion-detail layout with the total
 * column hidden. Each non-null item gets a newly inflated view, so padding and visibility changes
 * never leak between rows.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemPromotionType3;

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

public class EntryAdapterPromotionType3 extends ArrayAdapter<ItemPromotionType3> {


    private Context context;
    private ArrayList<ItemPromotionType3> items;
    private LayoutInflater vi;

    public EntryAdapterPromotionType3(Context context, ArrayList<ItemPromotionType3> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The bold font goes to names and headings, and the regular one to code, price, unit and
        // quantity.
        Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        Typeface myFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");


        final ItemPromotionType3 i = items.get(position);
        // A null entry inflates nothing and returns convertView as passed, which may be null.
        if (i != null) {
            // 1 = section header, 2 = criteria item, otherwise benefit item
            if (i.isSection() == 1) {
                SectionItemPromotionType3 si = (SectionItemPromotionType3) i;
                v = vi.inflate(R.layout.poa_section_promotion_type_3, null);

                // Section headers are not clickable
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                // Only the price and total headings are styled here; no quantity heading is looked
                // up, unlike in the detail adapter's header.
                final TextView tvPrice = (TextView) v.findViewById(R.id.ttPrice);
                final TextView tvTotal = (TextView) v.findViewById(R.id.ttTotal);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(myFontBold);
                tvPrice.setTypeface(myFontBold);
                tvTotal.setTypeface(myFontBold);
            } else if(i.isSection()== 2){
                EntryItemPromotionType3 ei = (EntryItemPromotionType3) i;
                v = vi.inflate(R.layout.poa_list_item_promotion_type3, null);
                final TextView nameText = (TextView) v.findViewById(R.id.promCri_name);
                final TextView name2Text = (TextView) v.findViewById(R.id.promCri_name2);
                final TextView codeText = (TextView) v.findViewById(R.id.promCri_code);
                final TextView priceText = (TextView) v.findViewById(R.id.promCri_price);
                final TextView uomText = (TextView) v.findViewById(R.id.promCri_uom);
                // The quantity is an EditText that only gets the font. EntryItemPromotionType3 has
                // no quantity field, so the box starts with whatever the layout supplies.
                final EditText quantityText = (EditText) v.findViewById(R.id.promCri_quantity);

                // An empty-string name2 hides the second name line; null or any other text keeps
                // both lines at 45 pixels.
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
                    priceText.setText(""+ei.price);
                }
                priceText.setTypeface(myFont);
                if (uomText != null) {
                    uomText.setText(ei.uom);
                }
                uomText.setTypeface(myFont);
                if (quantityText != null) {
                    quantityText.setTypeface(myFont);
                }
            }else{
                // Benefit rows borrow the detail layout, whose columns include a total that
                // EntryItemBenType3 does not carry.
                EntryItemBenType3 ei = (EntryItemBenType3) i;
                v = vi.inflate(R.layout.poa_list_item_promotion_detail, null);
                final TextView nameText = (TextView) v.findViewById(R.id.promCri_name);
                final TextView name2Text = (TextView) v.findViewById(R.id.promCri_name2);
                final TextView codeText = (TextView) v.findViewById(R.id.promCri_code);
                final TextView priceText = (TextView) v.findViewById(R.id.promCri_price);
                final TextView uomText = (TextView) v.findViewById(R.id.promCri_uom);
                final TextView quantityText = (TextView) v.findViewById(R.id.promCri_quantity);
                final TextView totalText = (TextView) v.findViewById(R.id.prom_Total);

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
                    priceText.setText(""+ei.price);
                }
                priceText.setTypeface(myFont);
                // Price and unit get 25 pixels of right padding only in benefit rows; criteria
                // rows keep the layout's padding.
                priceText.setPadding(0,0,25,0);
                if (uomText != null) {
                    uomText.setText(ei.uom);
                }
                uomText.setTypeface(myFont);
                uomText.setPadding(0,0,25,0);
                if (quantityText != null) {
                    // A quantity of 3 prints as 3.0, because the double is converted by
                    // concatenation.
                    quantityText.setText(""+ei.quantity);
                }
                quantityText.setTypeface(myFont);
                // The total uses GONE rather than INVISIBLE, so it takes no space in the row.
                totalText.setVisibility(View.GONE);
            }
        }
        return v;
    }
}
