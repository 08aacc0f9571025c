/*
 * Shows the invoices of one account so the user can choose which go into a bill collection, then
 * hands control back to TabletTab5FragmentDetail3. Ids come from the no-visit bill-collection
 * preferences when their mode is 1, otherwise from the fragment arguments and the start-visit
 * preferences. The account's invoices are loaded and turned into one EntryItem each, with the
 * amount already collected capped at the invoice total. Each item also carries a selection flag,
 * read from the invoice preferences under a key built from sizeBillCollect and the invoice number.
 * Done, and Cancel once confirmed, both pass the same ids to the detail fragment, placed in
 * master_Fragment in mode 1 and in containerView1 otherwise.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.Invoice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryAdapterSelectInvoiceViewHolder;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefInvoice;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabletTab5selectInvoice extends Fragment implements View.OnClickListener{
    LinearLayout LnLeft;
    TextView tvCancel,tvDone;
    ClassifiedTime classifiedTime;
    private ListView mListView2;
    TextView tvToolbar;
    SharedPreferences sharedprefInvoice;
    SharedPrefInvoice shrPrfInvoice;
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPreferences sharedprefBillCollectionNoSvst;
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;

    /**
     * Opened in setDatabase; the invoice helper supplies the collected amount for each invoice in
     * invToListView.
     */
    BillCollectionDatabaseHelper billCollectDBhelper;
    BillCollectionInvoiceDatabaseHelper billCollectInvDBhelper;

    public static final String myprefInvoice = "myprefInvoice";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";

    /**
     * Replaced in setDatabase by the invoices of account newId, so it is empty until that runs.
     */
    List<Invoice> invoiceList = new ArrayList<Invoice>();
    InvoiceDatabaseHelper invDBHp;
    String newId,newTag;

    /**
     * Holds the last key built in invToListView: sizeBillCollect followed by the invoice number,
     * so 3 and "INV001" give "3INV001".
     */
    String KEY;
    int newIdSV;
    int newIdNoSV;
    /**
     * Bill-collection index from the no-visit preferences in both modes; it prefixes every
     * selection key and is passed on as "getBillID".
     */
    int sizeBillCollect;
    int newIdBill;
    /**
     * Parallel lists by position: the rows for the adapter and the invoice numbers for the same
     * rows.
     */
    ArrayList<Item> itemsInv = new ArrayList<>();
    ArrayList<String> itemsInvNumber = new ArrayList<>();
    List<String> invoicesCollectID = new ArrayList<>();

    List<Invoice> invoicesCollect = new ArrayList<>();
    /**
     * Maps each row position to the selection flag read when the list was built, so index i
     * matches itemsInvNumber index i.
     */
    HashMap<Integer,Integer> meMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_5bill_to_select_invoice, container, false);
        sharedprefInvoice = this.getActivity().getSharedPreferences(myprefInvoice, Context.MODE_PRIVATE);
        shrPrfInvoice = new SharedPrefInvoice(sharedprefInvoice,this.getActivity());

        sharedprefStartVisit = this.getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,this.getActivity());

        sharedprefBillCollectionNoSvst = this.getActivity().getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);
        shrPrfBillCollectionNoSvst = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst,this.getActivity());



        // Mode 1 is the no-visit collection, whose ids all live in preferences; any other mode
        // expects "getId" and "getIdSV" in the arguments and uses no no-visit id.
        if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
            newId = shrPrfBillCollectionNoSvst.getNewId();
            newIdSV =  shrPrfBillCollectionNoSvst.getNewIdSV(); //sv
            newIdNoSV =  shrPrfBillCollectionNoSvst.getNewIdNoSV();
            newTag = shrPrfBillCollectionNoSvst.getTag();
            sizeBillCollect = shrPrfBillCollectionNoSvst.getSizeBillCollect();
        }else {
            newId = getArguments().getString("getId");
            newIdSV = getArguments().getInt("getIdSV");
            newIdNoSV = 0;
            newTag = shrPrfStartVisit.getTag();
            sizeBillCollect = shrPrfBillCollectionNoSvst.getSizeBillCollect();

        }

        // Must follow the branch above, because the invoice query uses newId.
        setDatabase();
        classifiedTime = new ClassifiedTime();
        // "getIdOrder" is optional; when absent newIdBill stays 0, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if (getArguments().getString("getIdOrder") != null) {
            newIdBill = Integer.parseInt(getArguments().getString("getIdOrder"));
        }
        final Typeface fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        final Typeface fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");

        mListView2 = (ListView) view.findViewById(R.id.list);

        tvCancel = (TextView) view.findViewById(R.id.tvgoBack);
        tvToolbar = (TextView) view.findViewById(R.id.toolbar_title);
        tvDone = (TextView) view.findViewById(R.id.toolbar_done);

        tvCancel.setTypeface(fontThSarabunBold);
        tvToolbar.setTypeface(fontThSarabunBold);
        tvDone.setTypeface(fontThSarabunBold);

        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);

        LnLeft.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        invToListView();

        return view;
    }

    void setDatabase(){
        invDBHp = new InvoiceDatabaseHelper(getActivity());
        invoiceList = invDBHp.getListInvoiceListBySearchIdAcct(newId);

        billCollectDBhelper = new BillCollectionDatabaseHelper(getActivity());
        billCollectInvDBhelper = new BillCollectionInvoiceDatabaseHelper(getActivity());
    }



    void invToListView(){
        // With no invoices the adapter is never set and the list stays empty.
        if (invoiceList.size() > 0) {
            for (int i = 0; i < invoiceList.size(); i++) {
                String invNumber = invoiceList.get(i).getNumber();
                double invTotal = invoiceList.get(i).getTotal();
                long invDueDate = invoiceList.get(i).getDuedate();
                long invexpireddate = invoiceList.get(i).getPostingdate();
                // Amount already recorded against this invoice for the current sales visit or
                // no-visit collection.
                double invAmountNew = billCollectInvDBhelper.getAmountInvoice(newIdSV,invoiceList.get(i).getId(),newIdNoSV);
                // Caps the shown amount at the invoice total, so 650 recorded on a 500 invoice
                // shows as 500.
                if (invAmountNew > invTotal) {
                    invAmountNew = invTotal;
                }
                KEY = sizeBillCollect+invNumber;
                // The third amount-related argument is the stored flag under KEY; the two date
                // lines are formatted through ClassifiedTime.
                itemsInv.add(new EntryItem(""+invNumber,invAmountNew,invTotal,shrPrfInvoice.getSelectNumberInv(KEY),KEY, invoiceList.get(i).getId(),
                        " Invoice Date: "+classifiedTime.getFormatDateBigDecimal(invDueDate),
                        " Due Date: "+classifiedTime.getFormatDateBigDecimal(invexpireddate)));

                itemsInvNumber.add(invNumber);
                // Stores the same flag as the row, keyed by loop index, so lookups by position
                // line up with itemsInvNumber.
                meMap.put(i,shrPrfInvoice.getSelectNumberInv(KEY));
            }
            if (this.itemsInv.size() > 0) {
                // The adapter gets tvDone and all ids, so rows can act on the toolbar and on the
                // same collection keys.
                EntryAdapterSelectInvoiceViewHolder adapterInvoice = new EntryAdapterSelectInvoiceViewHolder(getActivity(), this.itemsInv, tvDone, newId, newIdSV,newIdNoSV,newTag,sizeBillCollect);
                mListView2.setAdapter(adapterInvoice);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The transaction, target fragment and bundle are built up front so the dialog's yes
        // listener can capture them as finals.
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final TabletTab5FragmentDetail3 fragment = new TabletTab5FragmentDetail3();
        final Bundle bundle = new Bundle();

        double invTotal ;
        for (int i = 0; i < itemsInvNumber.size(); i++) {
            if (meMap.get(i) == 1) {
                invTotal = invDBHp.getListInvoiceListBySearchIdInv(itemsInvNumber.get(i)).getTotal();
            }
        }

        switch (v.getId()) {
            case R.id.LnLeft:
                // Marks Cancel as pressed while the confirmation is open; the no button sets it
                // back to blue.
                tvCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                AlertDialog.Builder myCancel = new AlertDialog.Builder(this.getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogViewC = inflater.inflate(R.layout.alert_dialog, null);
                // set view
                myCancel.setView(dialogViewC);
                final AlertDialog alertDialogC = myCancel.create();
                Button yesButton = (Button) dialogViewC.findViewById(R.id.dialog_yes);
                Button cancelButton = (Button) dialogViewC.findViewById(R.id.dialog_no);

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same arguments as Done, so the detail screen reopens for the same
                        // account, visit, tag and bill index.
                        bundle.putString("getId", newId);
                        bundle.putInt("getIdSV", newIdSV);
                        bundle.putString("getTag", newTag);
                        bundle.putInt("getBillID", sizeBillCollect);
                        fragment.setArguments(bundle);
                        // The container depends on the mode: master_Fragment for no-visit
                        // collections, containerView1 inside a visit.
                        if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
                            transaction.replace(R.id.master_Fragment, fragment);
                        }else{
                            transaction.replace(R.id.containerView1, fragment);
                        }
                        transaction.commit();
                        alertDialogC.cancel();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogC.cancel();
                        tvCancel.setTextColor(getResources().getColor(R.color.colorBlue));

                    }
                });
                alertDialogC.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialogC.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialogC.show();
                // With outside touches ignored, only the two dialog buttons close it.
                alertDialogC.setCanceledOnTouchOutside(false);
                break;

            case R.id.toolbar_done:
                // Done returns without a prompt, passing the same four values as a confirmed
                // Cancel.
                tvDone.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                bundle.putString("getId", newId);
                bundle.putInt("getIdSV", newIdSV);
                bundle.putString("getTag", newTag);
                bundle.putInt("getBillID", sizeBillCollect);
                fragment.setArguments(bundle);
                if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
                    transaction.replace(R.id.master_Fragment, fragment);
                }else{
                    transaction.replace(R.id.containerView1, fragment);
                }
                transaction.commit();
                break;
        }

    }
}
