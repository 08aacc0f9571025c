/*
 * Shows invoice lines for a bill collection. Each row has a title, a formatted total and an
 * editable amount prefilled from the item's invoice sum. Every non-null item is treated as an
 * EntryItem, and rows are recycled through a ViewHolderItemEntry in the view tag; this works
 * because the adapter reports a single view type. Binding records each row's invoice id by
 * position and queries the invoice shared preferences with the KEY field, which getView sets from
 * each item after its row is bound. The constructor also prepares the preferences wrapper and a
 * bill-collection database helper.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefInvoice;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EntryAdapterCollectionDetailinvoice extends ArrayAdapter<Item> {
    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;

    /**
     * Shared across instances and reassigned each time a ViewHolderItemEntry is created.
     */
    static Typeface fontThSarabunSt, fontThSarabunBoldSt;

    String newId,newTag;
    int newIdSV,newIdNoSV;
    /**
     * Invoice ids by position, sized from the item list at construction, so every bound position
     * must stay below that size.
     */
    private String[] itemsIdInv;

    EntryItem ei;
    ItemSinglePage i;

    public static final String myprefInvoice = "myprefInvoice";
    SharedPreferences sharedprefInvoice ;
    SharedPrefInvoice shrPrfInvoice;

    BillCollectionInvoiceDatabaseHelper billCollectInvDBhelper;

    int sizeBillCollect;
    private String KEY;

    public EntryAdapterCollectionDetailinvoice(Context context, ArrayList<Item> items, String newId, int newIdSV, int newIdNoSV, String newTag
            , int sizeBillCollect) {
        super(context,0, items);
        this.context = context;
        this.items = items;

        this.newId = newId;
        this.newIdSV = newIdSV;
        this.newIdNoSV = newIdNoSV;
        this.newTag = newTag;

        this.sizeBillCollect = sizeBillCollect;

        itemsIdInv = new String[items.size()];

        // Cache the layout inflater service
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        sharedprefInvoice = context.getSharedPreferences(myprefInvoice, Context.MODE_PRIVATE);

        shrPrfInvoice = new SharedPrefInvoice(sharedprefInvoice,context);

        billCollectInvDBhelper = new BillCollectionInvoiceDatabaseHelper(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any non-null item is cast to EntryItem, so a section item in this list throws
        // ClassCastException; a null item returns the offered view untouched.
        Item item = items.get(position);

        if (item != null) {

            ei = (EntryItem) item;

            convertView = inflateEntry(convertView, parent,ei, position);
            // Set only after the row has been bound, from the item just shown.
            this.KEY = ei.KEY;

        }

        return  convertView ;
    }



    private View inflateEntry(View rowView, final ViewGroup parent, EntryItem i, int positionP) {

        final EntryAdapterCollectionDetailinvoice.ViewHolderItemEntry viewHolder;

        // Inflated against the parent but not attached, leaving the list to add it itself.
        if (rowView == null) {

            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_entry_collections_detail, parent, false);
            viewHolder = new EntryAdapterCollectionDetailinvoice.ViewHolderItemEntry(rowView, context);

            rowView.setTag(viewHolder);

        }else {

            viewHolder = (EntryAdapterCollectionDetailinvoice.ViewHolderItemEntry) rowView.getTag();

        }

        // Ties the reused holder to the position now being bound, which indexes itemsIdInv.
        viewHolder.ref = positionP;

        if (i!=null) {

            // Example: 1234.5 formats as 1,234.50, 0 as 0.00, and 1234.5678 as 1,234.568, since
            // the pattern groups thousands and keeps two to three fraction digits.
            final DecimalFormat formatter = new DecimalFormat("#,##0.00#");

            viewHolder.title.setText(i.title);
            viewHolder.subtitle.setText(String.valueOf(formatter.format(i.getTotal)) );

            viewHolder.title.setTag(i.title);

            // The editable amount is overwritten on every bind, so a recycled row shows this
            // item's sumInvoice rather than text typed into that view earlier.
            viewHolder.edAmount.setText(String.valueOf(formatter.format(i.sumInvoice)) );

            // Keeps each bound position's invoice id so it can be looked up by position later.
            itemsIdInv[viewHolder.ref] = i.idInv;



            shrPrfInvoice.getSelectNumberInv(KEY);

        }

        return rowView;


    }

    /**
     * Looks up the row views once and gives all four the regular face, reloading the shared static
     * fonts as it does.
     */
    static class ViewHolderItemEntry {


        public ViewHolderItemEntry(View rowNew, Context context) {


            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");



            title = (TextView) rowNew.findViewById(R.id.list_item_entry_title);
            subtitle = (TextView) rowNew.findViewById(R.id.list_item_entry_summary);
            ttAmountReceived = (TextView) rowNew.findViewById(R.id.ttAmountReceived);


            edAmount = (EditText) rowNew.findViewById(R.id.edAmount);

            title.setTypeface(fontThSarabunSt);
            subtitle.setTypeface(fontThSarabunSt);
            ttAmountReceived.setTypeface(fontThSarabunSt);
            edAmount.setTypeface(fontThSarabunSt);

        }


        TextView title, subtitle, ttAmountReceived;
        EditText edAmount ;

        int ref;

    }

    @Override
    public int getViewTypeCount() {

        // Reporting one type means every recycled view came from
        // list_item_entry_collections_detail and carries a ViewHolderItemEntry tag, which the cast
        // in inflateEntry relies on.
        return 1;


    }

    @Override
    public int getItemViewType(int position) {

        // Every position maps to that single type.
        return 0;
    }



}
