/*
 * Renders sale-history invoice rows for a ListView from a list of ItemSaleHistory values. On every
 * call, getView inflates poa_list_item_salehistory anew, ignoring convertView, then branches on
 * isSection. Section rows get their click handling cleared. EntryItemSaleHistory rows get their
 * id, dates, formatted price, status, payment status and colour strip filled in. Both fonts are
 * reloaded from assets on each call.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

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
import java.util.Locale;

public class EntryAdapterSaleHistory extends ArrayAdapter<ItemSaleHistory> {
    private LayoutInflater vi;
    private ArrayList<ItemSaleHistory> items;

    public EntryAdapterSaleHistory(Context context, ArrayList<ItemSaleHistory> items) {
        // Resource id 0 is passed because getView supplies its own layout; ArrayAdapter holds the
        // same list as items, so the count and getView stay in step.
        super(context, 0, items);
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(),"fonts/" + "THSarabun" + ".ttf");
        Typeface fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(),"fonts/" + "THSarabunBold" + ".ttf");
        // A null element skips both branches and returns the convertView passed in, which may be
        // null or a recycled row still showing older data.
        final ItemSaleHistory i = items.get(position);
        if (i != null) {
            if(i.isSection()){
                SectionItemSaleHistory si = (SectionItemSaleHistory)i;
                convertView = vi.inflate(R.layout.poa_list_item_salehistory, null);

                // Section rows reuse the invoice layout with no text set, so its default contents
                // show; clearing the listeners and the long-clickable flag stops the row reacting
                // to taps and long presses.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

            }else{
                EntryItemSaleHistory ei = (EntryItemSaleHistory)i;
                convertView = vi.inflate(R.layout.poa_list_item_salehistory, null);

                final TextView InvoiceTextView = (TextView) convertView.findViewById(R.id.invoice);
                final TextView dateTextView = (TextView) convertView.findViewById(R.id.date);
                final TextView duedateTextView = (TextView) convertView.findViewById(R.id.duedate);

                final TextView idTextView = (TextView) convertView.findViewById(R.id.tvid);
                final TextView dateTv = (TextView) convertView.findViewById(R.id.tvdate);
                final TextView duedateTv = (TextView) convertView.findViewById(R.id.tvduedate);

                final TextView priceTv = (TextView) convertView.findViewById(R.id.tvprice);
                final TextView statusTv = (TextView) convertView.findViewById(R.id.tvstatus);
                final TextView payStatusTv = (TextView) convertView.findViewById(R.id.tvpaystatus);
                final LinearLayout invColorCode = (LinearLayout) convertView.findViewById(R.id.invColorCode);

                InvoiceTextView.setTypeface(fontThSarabunBoldSt);
                dateTextView.setTypeface(fontThSarabunSt);
                duedateTextView.setTypeface(fontThSarabunSt);

                // The labelled fields are null-checked because findViewById returns null when the
                // layout lacks that id.
                if (idTextView != null) {
                    idTextView.setText(ei.id);
                    idTextView.setTypeface(fontThSarabunBoldSt);
                }
                if (dateTv != null) {
                    dateTv.setText(ei.date);
                    dateTv.setTypeface(fontThSarabunSt);
                }
                if (duedateTv != null) {
                    duedateTv.setText(ei.duedate);
                    duedateTv.setTypeface(fontThSarabunSt);
                }
                if (priceTv != null) {
                    // Formats with grouping and two decimals in the device locale, e.g. 1234.5
                    // becomes 1,234.50 in an English locale and 1.234,50 in a German one.
                    priceTv.setText(String.format(Locale.getDefault(), "%1$,.2f", ei.price));

                    priceTv.setTypeface(fontThSarabunSt);
                }

                // status, payStatus and invColorCode must be non-null, since length() is called on
                // them; an empty string leaves the layout's default text.
                if(ei.status.length() > 0){
                    statusTv.setText(ei.status);
                }

                if(ei.payStatus.length() > 0){
                    payStatusTv.setText(ei.payStatus);
                }

                // Color.parseColor takes #RRGGBB, #AARRGGBB or a named colour and throws
                // IllegalArgumentException otherwise; an empty code falls back to opaque white.
                if(ei.invColorCode.length() > 0 ){
                    invColorCode.setBackgroundColor(Color.parseColor(ei.invColorCode));
                }else{
                    invColorCode.setBackgroundColor(Color.parseColor("#ffffffff"));
                }


            }
        }
        return convertView;
    }

}
