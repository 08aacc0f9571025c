/*
 * Renders product-quantity lines from sale history. It uses the same detail row layout as
 * EntryAdapterSaleHistoryDetail but fills it from name, prodCode and prodQuan. A fresh view is
 * inflated on each getView call, and section items get the invoice layout with clicks disabled.
 * Entries should come from the EntryItemSaleHistoryDetail constructor that takes a code and an int
 * quantity.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterSaleProductsHistoryDetail extends ArrayAdapter<ItemSaleHistoryDetail> {
    private LayoutInflater vi;
    private ArrayList<ItemSaleHistoryDetail> items;
    private Context context;


    public EntryAdapterSaleProductsHistoryDetail(Context context, ArrayList<ItemSaleHistoryDetail> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(),"fonts/" + "THSarabun" + ".ttf");
        Typeface fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(),"fonts/" + "THSarabunBold" + ".ttf");
        final ItemSaleHistoryDetail i = items.get(position);
        if (i != null) {
            if(i.isSection()){
                SectionItemSaleHistory si = (SectionItemSaleHistory)i;
                convertView = vi.inflate(R.layout.poa_list_item_salehistory, null);

                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

            }else{
                EntryItemSaleHistoryDetail ei = (EntryItemSaleHistoryDetail)i;
                convertView = vi.inflate(R.layout.poa_list_item_salehistory_detail, null);

                final TextView prodName = (TextView) convertView.findViewById(R.id.prodName);
                // The layout's quantity/percent field shows the product code here and its price
                // field shows the quantity, so the view ids do not describe what is displayed.
                final TextView  prodCode= (TextView) convertView.findViewById(R.id.prodNumberQuanPercent);
                final TextView prodNumTextView = (TextView) convertView.findViewById(R.id.prodPrice);

                prodName.setTypeface(fontThSarabunBoldSt);
                prodCode.setTypeface(fontThSarabunSt);
                prodNumTextView.setTypeface(fontThSarabunSt);

                if (ei.name != null) {
                    prodName.setText(ei.name);
                }
                prodName.setTypeface(fontThSarabunBoldSt);

                // prodCode is null for entries built with the three-String constructor, which
                // leaves the default text in place.
                if (ei.prodCode != null) {
                    prodCode.setText(ei.prodCode);
                }
                prodCode.setTypeface(fontThSarabunSt);

                // prodQuan is a primitive int that defaults to 0 when the other constructor was
                // used, so it is shown plainly as e.g. 0 or 12, with no grouping.
                prodNumTextView.setText(String.valueOf(ei.prodQuan));
                prodNumTextView.setTypeface(fontThSarabunBoldSt);


            }
        }
        return convertView;
    }
}
