/*
 * Builds list rows for promotion details, choosing between two layouts. Each item's isSection()
 * result decides whether the row is a bold section header or a product entry. A product entry
 * shows its name, optional second name, code, price, unit, quantity and total. Every call inflates
 * a new row and loads both Thai fonts from assets.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail;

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
        // The layout resource id is 0 because getView is overridden and inflates its own layouts
        // per row.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        // The inflater is fetched once here and reused for every row.
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns a row for the item at position. A null item returns convertView untouched, which may
     * be a recycled view or null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both typefaces are created from asset files on every call. A missing font file fails
        // here, before any row is built.
        final Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        final Typeface bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        // position must be a valid index into the same list passed to the constructor.
        final ItemPromotionDetail i = items.get(position);
        if (i != null) {
            // A true result means the item must be a SectionItemPromotionDetail, because the cast
            // below relies on it.
            if (i.isSection()) {
                SectionItemPromotionDetail si = (SectionItemPromotionDetail) i;
                // A fresh view is inflated even when convertView is supplied, so recycled rows are
                // never reused.
                convertView = vi.inflate(R.layout.poa_list_section_promotion_detail, null);

                // Clearing the listeners and long-clickable flag keeps header rows from reacting
                // to taps or long presses.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

                // The header layout must contain these four TextView ids. A missing one gives
                // null, and the setTypeface calls below would then throw.
                final TextView sectionView = (TextView) convertView.findViewById(R.id.list_item_section_text);
                final TextView ttPrice = (TextView) convertView.findViewById(R.id.ttPrice);
                final TextView ttQty = (TextView) convertView.findViewById(R.id.ttQty);
                final TextView ttTotal = (TextView) convertView.findViewById(R.id.ttTotal);

                sectionView.setText(si.getTitle());
                sectionView.setTypeface(bold);
                ttPrice.setTypeface(bold);
                ttQty.setTypeface(bold);
                ttTotal.setTypeface(bold);
            } else {
                // Every item whose isSection() is false is cast here. Any other implementation
                // returning false would throw ClassCastException.
                EntryItemPromotionDetail entryItemPromotionDetail = (EntryItemPromotionDetail) i;
                convertView = vi.inflate(R.layout.poa_list_item_promotion_detail, null);

                final TextView Name = (TextView) convertView.findViewById(R.id.promCri_name);
                final TextView Name2 = (TextView) convertView.findViewById(R.id.promCri_name2);
                final TextView Code = (TextView) convertView.findViewById(R.id.promCri_code);
                final TextView Price = (TextView) convertView.findViewById(R.id.promCri_price);
                final TextView Uom = (TextView) convertView.findViewById(R.id.promCri_uom);
                final TextView Quantity = (TextView) convertView.findViewById(R.id.promCri_quantity);
                final TextView Total = (TextView) convertView.findViewById(R.id.prom_Total);

                // Only an exact empty string hides the second name row. A null name2 fails equals
                // and takes the else branch, so both rows stay visible.
                if ("".equals(entryItemPromotionDetail.name2)) {
                    // setHeight takes pixels, so 45 is a pixel height.
                    Name.setHeight(45);
                    Name2.setVisibility(View.GONE);
                } else {
                    Name.setHeight(45);
                    Name2.setHeight(45);
                }

                if (Name != null) {
                    Name.setText(entryItemPromotionDetail.name);
                }

                Name.setTypeface(bold);

                if (Name2 != null) {
                    Name2.setText(entryItemPromotionDetail.name2);
                }

                Name2.setTypeface(bold);

                if (Code != null) {
                    Code.setText(entryItemPromotionDetail.code);
                }

                Code.setTypeface(regular);

                if (Price != null) {
                    // Concatenating with "" turns the double into text, so 12.5 shows as "12.5"
                    // and 3 shows as "3.0".
                    Price.setText("" + entryItemPromotionDetail.price);
                }

                Price.setTypeface(regular);

                if (Uom != null) {
                    Uom.setText(entryItemPromotionDetail.uom);
                }

                Uom.setTypeface(regular);

                if (Quantity != null) {
                    Quantity.setText("" + entryItemPromotionDetail.quantity);
                }

                Quantity.setTypeface(regular);

                if (Total != null) {
                    Total.setText("" + entryItemPromotionDetail.total);
                }

                Total.setTypeface(regular);
            }
        }
        // This is the newly inflated row, or the original convertView when the item was null.
        return convertView;
    }
}
