/*
 * Renders sale-history detail lines for a ListView, inflating a new row on every getView call and
 * ignoring convertView. A section item gets the invoice layout with click handling cleared. An
 * EntryItemSaleHistoryDetail gets the detail layout filled with its name, all and price strings.
 * Entries should come from the three-String constructor of EntryItemSaleHistoryDetail, the only
 * one that sets all and price.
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

public class EntryAdapterSaleHistoryDetail extends ArrayAdapter<ItemSaleHistoryDetail> {
    private LayoutInflater vi;
    private ArrayList<ItemSaleHistoryDetail> items;
    private Context context;


    public EntryAdapterSaleHistoryDetail(Context context, ArrayList<ItemSaleHistoryDetail> items) {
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
                // Section items must be SectionItemSaleHistory instances at run time; any other
                // section item makes this cast throw ClassCastException.
                SectionItemSaleHistory si = (SectionItemSaleHistory)i;
                convertView = vi.inflate(R.layout.poa_list_item_salehistory, null);

                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

            }else{
                EntryItemSaleHistoryDetail ei = (EntryItemSaleHistoryDetail)i;
                convertView = vi.inflate(R.layout.poa_list_item_salehistory_detail, null);

                final TextView GoodsTextView = (TextView) convertView.findViewById(R.id.prodName);
                final TextView prodNumber = (TextView) convertView.findViewById(R.id.prodNumberQuanPercent);
                final TextView prodPriceTextView = (TextView) convertView.findViewById(R.id.prodPrice);

                GoodsTextView.setTypeface(fontThSarabunBoldSt);
                prodNumber.setTypeface(fontThSarabunSt);
                prodPriceTextView.setTypeface(fontThSarabunSt);

                // A null field leaves the layout's default text, so entries built with the
                // code-and-quantity constructor show no all or price value.
                if (ei.name != null) {
                    GoodsTextView.setText(ei.name);
                }
                GoodsTextView.setTypeface(fontThSarabunBoldSt);

                if (ei.all != null) {
                    prodNumber.setText(ei.all);
                }
                prodNumber.setTypeface(fontThSarabunSt);

                if (ei.price != null) {
                    prodPriceTextView.setText(ei.price);
                }
                // This bold face replaces the regular one set above, so the price ends up bold
                // while the all text stays regular.
                prodPriceTextView.setTypeface(fontThSarabunBoldSt);


            }
        }
        return convertView;
    }
}
