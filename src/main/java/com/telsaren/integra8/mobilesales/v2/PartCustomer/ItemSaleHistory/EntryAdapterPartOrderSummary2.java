/*
 * Binds order-summary rows to a ListView. getView casts each element to ItemSinglePageFeedback and
 * passes it to inflateEntry, which reuses or inflates the partorder_summary_list_items row. It
 * then copies the order id, customer, bill-to, ship-to, both dates and the sync flag into that
 * row. A ViewHolderItemEntry kept in the row's tag caches the child views, so recycled rows skip
 * findViewById. getView and getItemViewType both write the shared currentItem field, and getView
 * also writes indRef and entryFeedback, so these fields only hold the most recently bound row.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.util.ArrayList;
import java.util.List;

public class EntryAdapterPartOrderSummary2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ItemSinglePage> items;
    private LayoutInflater vi;
    SectionItemSinglePageFeedback si;
    SubSectionItemSinglePageFeedback ssi;
    ItemSinglePage currentItem;
    ItemSinglePageFeedback entryFeedback;

    String newId;

    Typeface fontThSarabunSt;
    Typeface fontThSarabunBoldSt;

    int newIdSV;

    List<Integer> listNewFeedback = new ArrayList<Integer>();

    int indRef = 0;
    List<String> listprodName = new ArrayList<String>();

    /**
     * Keeps a reference to the caller's list rather than a copy, so getCount and getView follow
     * later changes to that list once the adapter is notified.
     */
    public EntryAdapterPartOrderSummary2(Context context, ArrayList<ItemSinglePage> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // order.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Stores the row in currentItem as a side effect; getView's switch matches the constant
        // returned here.
        currentItem = items.get(position);
        // every row is treated as a feedback entry
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Both typefaces are read from the asset fonts folder on every call, and the holder
        // constructor overwrites these same fields whenever a new row is inflated.
        fontThSarabunSt = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + "THSarabun" + ".ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + "THSarabunBold" + ".ttf");

        indRef = position;
        currentItem = items.get(position);
        int type = getItemViewType(position);

        switch (type) {
            case 2:// ItemSinglePageFeedback
                // Throws ClassCastException if the list holds an ItemSinglePage that is not an
                // ItemSinglePageFeedback, so the list must contain feedback items only.
                entryFeedback = (ItemSinglePageFeedback) currentItem;
                convertView = inflateEntry(convertView, parent, entryFeedback, position);

                break;
        }

        return convertView;
    }

    View inflateEntry(View convertView, final ViewGroup parent, ItemSinglePageFeedback currentItem, int currentPos) {
        ViewHolderItemEntry holder = null;

        // A null convertView means no recycled row is available, so one is inflated without
        // attaching it to the parent and a holder is cached in its tag; otherwise the holder set
        // here on an earlier call is reused.
        if (convertView == null) {
            LayoutInflater viewInflater = LayoutInflater.from(context);
            convertView = viewInflater.inflate(
                    R.layout.partorder_summary_list_items, parent, false);
            holder = new ViewHolderItemEntry(convertView, context);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolderItemEntry) convertView.getTag();

        }
        // ref is rewritten on each bind because a recycled holder still carries the position of
        // the row it showed before.
        holder.ref = currentPos;
        // A null item leaves every field untouched, so a recycled row keeps the previous row's
        // text and sync icon.
        if (currentItem != null) {
            holder.salesOrder_id.setText(currentItem.sf);
            holder.customer_name.setText(currentItem.name);
            holder.bill_to.setText(currentItem.billTo);
            holder.ship_to.setText(currentItem.shipTo);
            holder.delivery_date.setText(currentItem.delivDate);
            holder.document_date.setText(currentItem.docDate);
            // Only the value 1 shows the sync icon; 0 or any other value hides it with GONE, which
            // also removes its space from the layout.
            if(currentItem.isSync == 1)
            {
                holder.isSync.setVisibility(View.VISIBLE);
            }
            else
                holder.isSync.setVisibility(View.GONE);

            holder.customer_name.setTag(currentItem.name);
        }

        return convertView;


    }

    /**
     * Caches the row's child views once per inflated row. It is a non-static inner class because
     * its constructor writes the adapter's font fields.
     */
    class ViewHolderItemEntry {

        TextView salesOrder_id;
        TextView customer_name;
        TextView bill_to;
        TextView ship_to;
        TextView delivery_date;
        TextView document_date;
        TextView sync_status;
        ImageView isSync;
        int ref;

        public ViewHolderItemEntry(View v, Context context) {

            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + "THSarabun" + ".ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + "THSarabunBold" + ".ttf");

            salesOrder_id = (TextView) v.findViewById(R.id.salesOrder_id);
            customer_name = (TextView) v.findViewById(R.id.customer_name);
            bill_to = (TextView) v.findViewById(R.id.bill_to);
            ship_to = (TextView) v.findViewById(R.id.ship_to);
            delivery_date = (TextView) v.findViewById(R.id.delivery_date);
            document_date = (TextView) v.findViewById(R.id.document_date);
            isSync = (ImageView) v.findViewById(R.id.isSync);
            sync_status = (TextView) v.findViewById(R.id.sync_status);

            // Six fields get the bold face and sync_status gets the regular one; rebinding only
            // changes text and visibility, so recycled rows keep these faces.
            salesOrder_id.setTypeface(fontThSarabunBoldSt);
            customer_name.setTypeface(fontThSarabunBoldSt);
            bill_to.setTypeface(fontThSarabunBoldSt);
            ship_to.setTypeface(fontThSarabunBoldSt);
            delivery_date.setTypeface(fontThSarabunBoldSt);
            document_date.setTypeface(fontThSarabunBoldSt);
            sync_status.setTypeface(fontThSarabunSt);

        }
    }

}
