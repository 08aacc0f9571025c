/*
 * Builds promotion rows of three kinds, chosen by the int that isSection() returns. Code 1 gives a
 * bold header, and code 2 gives a criteria product row with an EditText for quantity. Any other
 * code gives a benefit product row that reuses the promotion-detail layout and hides its total
 * column. Each call inflates a new row and loads both Thai fonts from assets.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionType3;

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
        // Resource id 0 is passed because getView inflates a layout per row.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null item returns convertView unchanged. A non-null item always gets a freshly inflated
     * row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        final Typeface bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        // position must be a valid index into the list given to the constructor.
        final ItemPromotionType3 i = items.get(position);
        if (i != null) {
            // A code of 1 requires the item to be a SectionItemPromotionType3 for this cast to
            // succeed.
            if (i.isSection() == 1) {
                SectionItemPromotionType3 si = (SectionItemPromotionType3) i;
                convertView = vi.inflate(R.layout.poa_section_promotion_type_3, null);

                // Removing click handling keeps header rows inert.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

                // This header layout has no ttQty view, unlike the promotion-detail header, so
                // only price and total captions are styled.
                final TextView sectionView = (TextView) convertView.findViewById(R.id.list_item_section_text);
                final TextView ttPrice = (TextView) convertView.findViewById(R.id.ttPrice);
                final TextView ttTotal = (TextView) convertView.findViewById(R.id.ttTotal);

                sectionView.setText(si.getTitle());
                sectionView.setTypeface(bold);
                ttPrice.setTypeface(bold);
                ttTotal.setTypeface(bold);

            } else if (i.isSection() == 2) {
                EntryItemPromotionType3 entryItemPromotionType3 = (EntryItemPromotionType3) i;
                convertView = vi.inflate(R.layout.poa_list_item_promotion_type3, null);

                final TextView Name = (TextView) convertView.findViewById(R.id.promCri_name);
                final TextView Name2 = (TextView) convertView.findViewById(R.id.promCri_name2);
                final TextView Code = (TextView) convertView.findViewById(R.id.promCri_code);
                final TextView Price = (TextView) convertView.findViewById(R.id.promCri_price);
                final TextView Uom = (TextView) convertView.findViewById(R.id.promCri_uom);
                // The quantity field is an EditText. Only its typeface is set, and no value is
                // written into it here.
                final EditText Quantity = (EditText) convertView.findViewById(R.id.promCri_quantity);

                // Only an exact empty string hides the second name. A null name2 keeps both rows
                // visible.
                if ("".equals(entryItemPromotionType3.name2)) {
                    Name.setHeight(45);
                    Name2.setVisibility(View.GONE);
                } else {
                    Name.setHeight(45);
                    Name2.setHeight(45);
                }

                if (Name != null) {
                    Name.setText(entryItemPromotionType3.name);
                }

                Name.setTypeface(bold);

                if (Name2 != null) {
                    Name2.setText(entryItemPromotionType3.name2);
                }

                Name2.setTypeface(bold);

                if (Code != null) {
                    Code.setText(entryItemPromotionType3.code);
                }

                Code.setTypeface(regular);

                if (Price != null) {
                    Price.setText("" + entryItemPromotionType3.price);
                }

                Price.setTypeface(regular);

                if (Uom != null) {
                    Uom.setText(entryItemPromotionType3.uom);
                }

                Uom.setTypeface(regular);

                if (Quantity != null) {
                    Quantity.setTypeface(regular);
                }

            } else {

                EntryItemBenType3 entryItemBenType3 = (EntryItemBenType3) i;
                // Benefit rows share the promotion-detail layout, so the view ids match that
                // adapter's entry rows.
                convertView = vi.inflate(R.layout.poa_list_item_promotion_detail, null);

                final TextView Name = (TextView) convertView.findViewById(R.id.promCri_name);
                final TextView Name2 = (TextView) convertView.findViewById(R.id.promCri_name2);
                final TextView Code = (TextView) convertView.findViewById(R.id.promCri_code);
                final TextView Price = (TextView) convertView.findViewById(R.id.promCri_price);
                final TextView Uom = (TextView) convertView.findViewById(R.id.promCri_uom);
                final TextView Quantity = (TextView) convertView.findViewById(R.id.promCri_quantity);
                final TextView Total = (TextView) convertView.findViewById(R.id.prom_Total);

                if ("".equals(entryItemBenType3.name2)) {
                    Name.setHeight(45);
                    Name2.setVisibility(View.GONE);
                } else {
                    Name.setHeight(45);
                    Name2.setHeight(45);
                }

                if (Name != null) {
                    Name.setText(entryItemBenType3.name);
                }

                Name.setTypeface(bold);

                if (Name2 != null) {
                    Name2.setText(entryItemBenType3.name2);
                }

                Name2.setTypeface(bold);

                if (Code != null) {
                    Code.setText(entryItemBenType3.code);
                }

                Code.setTypeface(regular);

                if (Price != null) {
                    Price.setText("" + entryItemBenType3.price);
                }

                Price.setTypeface(regular);
                // Adds 25 pixels of right padding to price and unit because the hidden total
                // column frees space at the row's end.
                Price.setPadding(0, 0, 25, 0);

                if (Uom != null) {
                    Uom.setText(entryItemBenType3.uom);
                }

                Uom.setTypeface(regular);
                Uom.setPadding(0, 0, 25, 0);

                if (Quantity != null) {
                    // quantity is a double, so a value of 2 shows as "2.0".
                    Quantity.setText("" + entryItemBenType3.quantity);
                }

                Quantity.setTypeface(regular);
                // Total is not null-checked. The layout must contain prom_Total or this line
                // throws.
                Total.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
