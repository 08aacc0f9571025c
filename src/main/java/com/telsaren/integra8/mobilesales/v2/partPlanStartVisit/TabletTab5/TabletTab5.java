package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DrawerLocker;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.EntryBaseAdapterBillCollection;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Collection tab: lists the bill collections of the current visit or, in bill-collection mode
 * without a visit (myprefBillCollectionNoSvst useThisMode 1), the no-visit collections of the
 * chosen customer. "Add" opens TabletTab5FragmentDetail3 with tag "addNew" and the next bill id;
 * a row opens it with tag "Ordered" for that bill. Without a visit the screens go to
 * master_Fragment, inside a visit to containerView1.
 */
public class TabletTab5 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";

    SharedPreferences sharedprefStartVisit, sharedprefBillCollectionNoSvst;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;

    BillCollectionDatabaseHelper billCollectDBhelper;
    AccountDatabaseHelper acctDBHelper;
    ClassifiedTime classifiedTime;

    LinearLayout LnLeft, lnCreate;
    TextView tvgoBack, toolbar_title, tvcreatenewdev, tvCustomerName;
    ListView mListView2;

    String newId, newName;
    int newIdSV, newIdNoSV;
    boolean noVisitMode;

    /**
     * billList, itemsOrder, itemsStatus and itemsType are filled in the same loop, so entry i of
     * each describes the same bill.
     */
    List<BillCollection> billList = new ArrayList<>();
    ArrayList<Item> itemsOrder = new ArrayList<>();
    ArrayList<Integer> itemsStatus = new ArrayList<>();
    ArrayList<Integer> itemsType = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_5_1collection, container, false);

        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefBillCollectionNoSvst = getActivity().getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);
        shrPrfBillCollectionNoSvst = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst, getActivity());

        // Same rule as TabletTab5FragmentDetail3: mode 1 takes every id from the bill-collection
        // preferences, otherwise they come from the visit and there is no no-visit id.
        noVisitMode = shrPrfBillCollectionNoSvst.getUseThisMode() == 1;
        if (noVisitMode) {
            newId = shrPrfBillCollectionNoSvst.getNewId();
            newName = shrPrfBillCollectionNoSvst.getNewName();
            newIdSV = shrPrfBillCollectionNoSvst.getNewIdSV();
            newIdNoSV = shrPrfBillCollectionNoSvst.getNewIdNoSV();
        } else {
            newId = shrPrfStartVisit.getNewId();
            newName = shrPrfStartVisit.getNewName();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdNoSV = 0;
        }

        Typeface fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        lnCreate = (LinearLayout) rootView.findViewById(R.id.lnCreate);
        tvgoBack = (TextView) rootView.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        tvcreatenewdev = (TextView) rootView.findViewById(R.id.tvcreatenewdev);
        tvCustomerName = (TextView) rootView.findViewById(R.id.tvCustomerName);
        mListView2 = (ListView) rootView.findViewById(R.id.list);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvcreatenewdev.setTypeface(fontThSarabunBold);
        tvCustomerName.setTypeface(fontThSarabun);

        toolbar_title.setText(getResources().getString(R.string.visit_tab_collection));
        // Inside a visit the left control opens the drawer, as on the other tabs.
        tvgoBack.setText(getResources().getString(noVisitMode ? R.string.visit_back : R.string.visit_menu));

        billCollectDBhelper = new BillCollectionDatabaseHelper(getActivity());
        acctDBHelper = new AccountDatabaseHelper(getActivity());
        classifiedTime = new ClassifiedTime();

        List<Account> accountList = acctDBHelper.getListAccountListBySearchId(newId);
        if (accountList.size() > 0) {
            newName = accountList.get(0).getName();
        }
        tvCustomerName.setText(newName);

        LnLeft.setOnClickListener(this);
        lnCreate.setOnClickListener(this);

        showResults();

        return rootView;
    }

    /**
     * Inside a visit: every collection of the visit. Without a visit: the collections of this
     * customer that belong to no visit.
     */
    private void showResults() {
        billList.clear();
        itemsOrder.clear();
        itemsStatus.clear();
        itemsType.clear();

        if (noVisitMode) {
            for (BillCollection bill : billCollectDBhelper.getListBillcollection()) {
                if (bill.getSvstid() == 0 && newId != null && newId.equals(bill.getIdAcct())) {
                    billList.add(bill);
                }
            }
        } else {
            billList.addAll(billCollectDBhelper.getListBillcollectionBySearchIdSvst(newIdSV));
        }

        DecimalFormat df = new DecimalFormat("#,##0.00#");
        for (int i = 0; i < billList.size(); i++) {
            BillCollection bill = billList.get(i);
            // Status as in BillCollectionFragment: 0 local, 1 submitted, 2 sent (has a server id).
            int islocal = 0;
            if (bill.isSubmit()) {
                islocal = 1;
            }
            if (bill.getIdServer() != null && bill.getIdServer().length() > 0) {
                islocal = 2;
            }
            itemsStatus.add(islocal);
            itemsType.add(1);
            itemsOrder.add(new EntryItem("Collection Number #: " + bill.getRefNumber()
                    , " " + newName
                    , " Remittance Date: " + classifiedTime.getFormatDateBigDecimal(bill.getRemitDate())
                    , " Payment Type: " + bill.getPayment()
                    , bill.getIdNoSvst(), islocal, df.format(bill.getTotalreceive())));
        }

        EntryBaseAdapterBillCollection adapter = new EntryBaseAdapterBillCollection(getActivity(), itemsOrder,
                itemsType, itemsStatus);
        mListView2.setAdapter(adapter);
        mListView2.setOnItemClickListener(this);
    }

    /**
     * Blanks the draft fields that TabletTab5FragmentDetail3 prefers over the stored row, so the
     * form opens with the row's own values (or empty for a new one).
     */
    private void clearDraft(String amount) {
        shrPrfBillCollectionNoSvst.setAmtRecv(amount);
        shrPrfBillCollectionNoSvst.setPaymentType("");
        shrPrfBillCollectionNoSvst.setBank("");
        shrPrfBillCollectionNoSvst.setBankBranch("");
        shrPrfBillCollectionNoSvst.setChqNum("");
        shrPrfBillCollectionNoSvst.setRefNum("");
        shrPrfBillCollectionNoSvst.setRemark("");
        shrPrfBillCollectionNoSvst.setTime(0);
        shrPrfBillCollectionNoSvst.setTimeStr("");
        getActivity().getSharedPreferences("MY_PREFS_NAME_TAB5", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The tag goes where TabletTab5FragmentDetail3 reads it: the bill-collection preferences
     * without a visit, the visit preferences inside one.
     */
    private void openDetail(String tag, int billId, double billTotal) {
        if (noVisitMode) {
            shrPrfBillCollectionNoSvst.setTag(tag);
        } else {
            shrPrfStartVisit.setTag(tag);
        }
        shrPrfBillCollectionNoSvst.setSizeBillCollect(billId);

        TabletTab5FragmentDetail3 fragment = new TabletTab5FragmentDetail3();
        Bundle bundle = new Bundle();
        bundle.putString("getId", newId);
        bundle.putInt("getIdSV", newIdSV);
        bundle.putInt("getBillID", billId);
        bundle.putDouble("getBillTotal", billTotal);
        bundle.putString("getTag", tag);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (noVisitMode) {
            transaction.replace(R.id.master_Fragment, fragment);
        } else {
            transaction.replace(R.id.containerView1, fragment);
        }
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillCollection bill = billList.get(position);
        clearDraft(String.valueOf(bill.getTotalreceive()));
        if (noVisitMode) {
            // The detail looks the bill up by visit, no-visit and bill id together.
            shrPrfBillCollectionNoSvst.setNewIdNoSV(bill.getIdNoSvst());
        }
        openDetail("Ordered", bill.getId(), bill.getTotalreceive());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LnLeft:
                if (noVisitMode) {
                    // Back to the customer list of the bill-collection mode.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.master_Fragment, new TabletMasterCustomerList());
                    transaction.commit();
                } else {
                    ((DrawerLocker) getActivity()).setDrawerEnabled();
                }
                break;
            case R.id.lnCreate:
                // A new bill takes the next id; its invoice rows are keyed by it before the bill
                // row itself is stored on "Done".
                clearDraft("");
                openDetail("addNew", billCollectDBhelper.getLastIdBillcollection() + 1, 0);
                break;
        }
    }
}
