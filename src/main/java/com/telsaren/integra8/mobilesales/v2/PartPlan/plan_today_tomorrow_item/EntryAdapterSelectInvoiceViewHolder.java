/*
 * Shows a list of invoices that the user can tick for bill collection, keeping each tick in shared
 * preferences and in a bill-collection invoice table. getView casts each item to EntryItem and
 * hands it to inflateEntry. inflateEntry fills a recycled row, records the row's invoice id and
 * works out a check state: 0 not selected, 1 selected, or 2 locked. It then attaches a click
 * handler that toggles the state, adding or deleting the matching database row. The done button
 * opens TabletTab5FragmentDetail3 with the visit ids and a tag, in a container chosen by the
 * bill-collection no-visit mode.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefInvoice;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5FragmentDetail3;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EntryAdapterSelectInvoiceViewHolder extends ArrayAdapter<Item> implements View.OnClickListener {
    private Context context;
    private ArrayList<Item> items;
    /**
     * Invoice id for each position, written while binding and read later by the row click handler
     * to add or delete the matching database row.
     */
    private String[] itemsIdInv;
    double[] getTotal;
    double[] getSumInv;
    /**
     * Check state (0, 1 or 2) for each position from its latest bind; the click handler reads it
     * so that a locked row (2) cannot be toggled.
     */
    int[] chkInvArr;

    TextView tvDone;
    String newId;
    /**
     * newIdSV, newIdNoSV and sizeBillCollect together with the invoice id are the key parts passed
     * to every bill-collection invoice database call below.
     */
    int newIdSV;
    int newIdNoSV;
    /**
     * Mode string that decides whether binding rewrites the stored selection ("addNew") and which
     * tag the done button passes on ("Ordered" or "selected").
     */
    String newTag;
    int sizeBillCollect; // New ID BillCollection Note Invoice

    private LayoutInflater vi;

    EntryItem ei;
    static Typeface fontThSarabunSt;
    static Typeface fontThSarabunBoldSt;

    SharedPreferences sharedprefInvoice;
    public static final String myprefInvoice = "myprefInvoice";
    SharedPrefInvoice shrPrfInvoice;

    SharedPreferences sharedprefStartVisit;
    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPrefStartVisitALLid shrPrfStartVisit;

    SharedPreferences sharedprefBillCollectionNoSvst;
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;



    ItemSinglePage i;
    private String KEY;

    BillCollectionInvoiceDatabaseHelper billCollectInvDBhelper;

    public EntryAdapterSelectInvoiceViewHolder(Context context, ArrayList<Item> items, TextView tvDone,String newId, int newIdSV, int newIdNoSV, String tag, int SizeBillCollect) {
        super(context, 0, items);

        this.context = context;
        this.items = items;
        this.tvDone = tvDone;
        this.newId = newId;
        this.newIdSV = newIdSV;
        this.newIdNoSV = newIdNoSV;
        this.newTag = tag;
        this.sizeBillCollect = SizeBillCollect;

        // The per-position arrays are sized once from the list as it is now, so the list must not
        // grow after the adapter is built or a bind at a new position would index past them.
        itemsIdInv = new String[items.size()];
        getTotal = new double[items.size()];
        getSumInv = new double[items.size()];
        chkInvArr = new int[items.size()];

        this.vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //sharePrefs..
        this.sharedprefInvoice = this.context.getSharedPreferences(myprefInvoice, Context.MODE_PRIVATE);
        this.shrPrfInvoice = new SharedPrefInvoice(sharedprefInvoice, this.context);

        this.sharedprefStartVisit = this.context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        this.shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, this.context);

        this.sharedprefBillCollectionNoSvst = this.context.getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);
        this.shrPrfBillCollectionNoSvst = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst, this.context);

        billCollectInvDBhelper = new BillCollectionInvoiceDatabaseHelper(context); // InvoiceDB

    }

    @Override
    public int getViewTypeCount() {
        // All rows share one layout, so any recycled view can be reused at any position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Each non-null item must be an EntryItem or the cast throws; a null item leaves
        // convertView untouched and returns it as is.
        Item i = this.items.get(position);
        if (i != null) {
            ei = (EntryItem) i;
            v = inflateEntry(v, parent, ei, position);
            KEY = ei.KEY;


            }

        return v;
    }


    /**
     * Reuses the ViewHolderItemEntry stored in the row's tag when the list hands back a recycled
     * view, and creates and attaches one only for a newly inflated row.
     */
    private View inflateEntry(View convertView, ViewGroup parent, EntryItem i, int ref) {
        EntryAdapterSelectInvoiceViewHolder.ViewHolderItemEntry viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_entry_invoice, parent, false);
            viewHolder = new EntryAdapterSelectInvoiceViewHolder.ViewHolderItemEntry(convertView, context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EntryAdapterSelectInvoiceViewHolder.ViewHolderItemEntry) convertView.getTag();
        }
        // ref is rewritten on every bind because a recycled holder moves between positions; the
        // click handler reads it when clicked, so it always indexes the row's current position.
        viewHolder.ref = ref;
        if (i != null) {
            // Shows 2 to 3 decimals with grouping, e.g. 1234.5 becomes "1,234.50" and 1234.5678
            // becomes "1,234.568".
            DecimalFormat decimalformat = new DecimalFormat("#,##0.00#");
            viewHolder.title.setText(i.title);
            viewHolder.subtitle.setText(String.valueOf(decimalformat.format(i.sumInvoice)));
            viewHolder.time.setText(decimalformat.format(i.getTotal));
            viewHolder.title.setTag(i.title);
            viewHolder.tvPostingDate.setText(i.postingDate);
            viewHolder.tvDueDate.setText(i.dueDate);

            itemsIdInv[viewHolder.ref] = i.idInv;

            // Only "addNew" changes state here: it sets the selection flag stored under KEY from
            // the stored bill-collection invoice rows on every bind.
            switch (this.newTag) {
                case "Ordered":

                    break;
                case "addNew":
                    shrPrfInvoice.setSelectNumberInv(i.KEY, billCollectInvDBhelper.getCheckListInvoice(
                            newIdSV, sizeBillCollect, itemsIdInv[viewHolder.ref], newIdNoSV) == 1 ? 1 : 0);
                    break;
                case "selected":

                    break;

            }



            // A negative sum or a sum equal to the total locks the row (state 2) without asking
            // the database, e.g. sumInvoice 500.00 with getTotal 500.00; otherwise the stored
            // check list decides 0 or 1.
            int chkOutRa = 0;

            if(0 > Double.valueOf(i.sumInvoice) || i.sumInvoice == i.getTotal) {
                chkOutRa = 2;
                chkInvArr[viewHolder.ref] = 2;

            }else{
                chkOutRa = billCollectInvDBhelper.getCheckListInvoice(
                        newIdSV,
                        sizeBillCollect,
                        itemsIdInv[viewHolder.ref],
                        newIdNoSV);

                chkInvArr[viewHolder.ref] = chkOutRa;
            }

            // State 1 shows the tick mark, state 2 greys the row, and 0 or any other value gives a
            // plain white row with no mark.
            switch (chkOutRa) {
                case 0:
                    viewHolder.imgSelect.setVisibility(View.INVISIBLE);
                    viewHolder.clickSel.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    break;
                case 1:
                    viewHolder.imgSelect.setVisibility(View.VISIBLE);
                    viewHolder.clickSel.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                    break;
                case 2:
                    viewHolder.imgSelect.setVisibility(View.INVISIBLE);
                    viewHolder.clickSel.setBackgroundColor(Color.parseColor("#FFC6C4C4"));
                    break;
                default:

                    viewHolder.imgSelect.setVisibility(View.INVISIBLE);
                    viewHolder.clickSel.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    break;
            }



            ViewHolderItemEntry finalViewHolder = viewHolder;
            // A new listener replaces the old one on each bind, so a click always acts on the item
            // and holder of the latest bind.
            viewHolder.clickSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The stored selection flag is the source of the toggle, and a locked row
                    // overrides it to 2 so nothing happens.
                    int getSelInv = shrPrfInvoice.getSelectNumberInv(i.KEY);

                    if(chkInvArr[finalViewHolder.ref] == 2 )
                        getSelInv = 2;


                    switch (getSelInv){
                        case 0:
                            // Selecting updates the stored flag, shows the mark at once without a
                            // rebind, and inserts a database row for this invoice.
                            shrPrfInvoice.setSelectNumberInv(i.KEY,1);
                            finalViewHolder.imgSelect.setVisibility(View.VISIBLE);

                            addDB(itemsIdInv[finalViewHolder.ref]);

                            break;

                        case 1:
                            // Unselecting clears the flag, hides the mark and removes the database
                            // row with the same key parts.
                            shrPrfInvoice.setSelectNumberInv(i.KEY,0);
                            finalViewHolder.imgSelect.setVisibility(View.INVISIBLE);


                            deleteRow(itemsIdInv[finalViewHolder.ref]);

                            break;
                        case 2:

                            break;


                        default:
                            finalViewHolder.imgSelect.setVisibility(View.INVISIBLE);

                            break;
                    }



                }
            });
        }

        // The done view is handled by this adapter's onClick; setting it on every bind only
        // reassigns the same listener.
        tvDone.setOnClickListener(this);

        return convertView;
    }

    /**
     * Inserts a bill-collection invoice row for this invoice with an amount of 0.00; the key
     * argument order differs from deleteRow and getCheckListInvoice.
     */
    void addDB(String itemsIdInv){

        // ADD DB
        billCollectInvDBhelper.addBillCollectionInvoice(sizeBillCollect, itemsIdInv, newIdSV, 0.00, newIdNoSV);


    }

    /**
     * Deletes the row that addDB created, using the same key order as getCheckListInvoice.
     */
    void deleteRow(String itemsIdInv){
        billCollectInvDBhelper.deleteBillCollectionInvRow( newIdSV ,sizeBillCollect,itemsIdInv,newIdNoSV);

    }

    /**
     * The context must be an Activity for the fragment manager cast; only the toolbar_done id does
     * anything.
     */
    @Override
    public void onClick(View v) {

        android.app.FragmentManager fm =
                ((Activity)context).getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();


        TabletTab5FragmentDetail3 fragment = new TabletTab5FragmentDetail3();
        Bundle args = new Bundle();
        switch (v.getId()){

            case R.id.toolbar_done:
                args.putString("getId", this.newId);
                args.putInt("getIdSV",this.newIdSV);
                // "Ordered" passes its own tag plus the bill id; every other mode passes
                // "selected" without a bill id.
                if("Ordered".equals(newTag)){
                    args.putString("getTag", newTag);
                    args.putInt("getBillID",sizeBillCollect);
                }else{
                    args.putString("getTag", "selected");
                }

                fragment.setArguments(args);
                // Mode 1 of the bill-collection no-visit preferences puts the detail fragment in
                // master_Fragment and tags that store; otherwise it goes in containerView1 and the
                // start-visit store gets the tag.
                if(shrPrfBillCollectionNoSvst.getUseThisMode() == 1){
                    //Tag for item
                    shrPrfBillCollectionNoSvst.setTag("selected");

                    ft.replace(R.id.master_Fragment , fragment);
                }else {
                    //Tag for item
                    shrPrfStartVisit.setTag("selected");

                    ft.replace(R.id.containerView1 , fragment);
                }

                ft.commit();



                break;

        }
    }

    /**
     * Caches the row's views so each recycled row is looked up only once; each new holder loads
     * both fonts from assets into the shared static fields and applies them.
     */
    static class ViewHolderItemEntry {
        TextView title;
        TextView subtitle;
        TextView time;
        TextView tvPostingDate;
        TextView tvDueDate;

        ImageView imgSelect;
        LinearLayout clickSel;

        int ref;



        public ViewHolderItemEntry(View view, Context context) {
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(),"fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(),"fonts/THSarabunBold.ttf");
            this.clickSel = (LinearLayout) view.findViewById(R.id.clickSel);
            this.title = (TextView) view.findViewById(R.id.list_item_entry_title);
            this.subtitle = (TextView) view.findViewById(R.id.list_item_entry_summary);
            this.time = (TextView) view.findViewById(R.id.list_item_time);
            this.tvPostingDate =view.findViewById(R.id.tvPostingDate);
            this.tvDueDate = view.findViewById(R.id.tvDueDate);
            this.imgSelect = view.findViewById(R.id.selectInv);


            this.title.setTypeface(fontThSarabunBoldSt);
            this.subtitle.setTypeface(fontThSarabunSt);
            this.time.setTypeface(fontThSarabunSt);
            this.tvPostingDate.setTypeface(fontThSarabunSt);
            this.tvDueDate.setTypeface(fontThSarabunSt);

        }
    }

}
