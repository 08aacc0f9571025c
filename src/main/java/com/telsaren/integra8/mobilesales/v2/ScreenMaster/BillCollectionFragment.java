/*
 * Lists locally stored bill collections in a swipeable list and lets the user submit, unsubmit or
 * delete them, open one in a detail screen, or submit all pending ones at once. onCreateView
 * resets the bill-collection preferences, and setLayout binds the views and calls showResults,
 * which reads every collection from the database. showResults builds three index-aligned lists
 * (rows, sync status, bill records) that addALLDatatoArrayList hands to the adapter and the swipe
 * handlers. The swipe, row-click and submit-all handlers all use a row position to index billList,
 * itemsOrder and itemsStatus together, so the three must stay the same length and order.
 * Navigation replaces the fragment in a container chosen by modes stored in shared preferences.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.PlanTodayTomorrowPastDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenu;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuCreator;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuItem;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.EntryAdapterPartOrderSummary2;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.Tab2FragmentALL3EditProductList;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5FragmentDetail3;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for toolbar clicks, row clicks and the search box's query and
 * close events.
 */
public class BillCollectionFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {
    /**
     * Created in onCreateView; the other database helpers are recreated on every showResults call.
     */
    PlanTodayTomorrowPastDatabaseHelper datasourceSV;
    EntryAdapterPartOrderSummary2 adapterALL;
    AddressDatabaseHelper addressDBHelper;
    AccountDatabaseHelper acctDBHelper;
    SalesVisitDatabaseHelper salesVisitDatabaseHelper;
    BillCollectionDatabaseHelper billColDBhelper;
    BillCollectionInvoiceDatabaseHelper billColInvDBhelper;

    /**
     * Formats stored date longs for the row text; recreated in showResults before any row is
     * built.
     */
    ClassifiedTime classifiedTime;

    /**
     * Holds one row per bill collection, and each row can be swiped open to show the menu built in
     * addALLDatatoArrayList.
     */
    SwipeMenuListView mListView2;

    private ImageView goMap;
    LinearLayout LnLeft, lnCreate;
    private TextView tvgoBack, tvcreatenewdev, toolbar_title, toolbar_submitAll;
    private SearchView searchView;
    ImageView goBack;

    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;

    /**
     * clearITEMs empties these lists; in the shown code only itemsSvstIntALL gets one entry per
     * row and is passed to the adapter.
     */
    ArrayList<Integer> itemsSvstInt = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntPast = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntToday = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntTomorrow = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntFuture = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntALL = new ArrayList<>();

    /**
     * Date-bucket row lists that clearITEMs empties; the rows actually shown are kept in
     * itemsOrder.
     */
    ArrayList<Item> itemsToday = new ArrayList<>();
    ArrayList<Item> itemsTomorrow = new ArrayList<>();
    ArrayList<Item> itemsFuture = new ArrayList<>();
    ArrayList<Item> itemsPast = new ArrayList<>();
    ArrayList<Item> itemsALL = new ArrayList<>();


    /**
     * clearITEMs sets all four flags back to true before each rebuild.
     */
    Boolean chkDateToday = true,
            chkDateTomorrow = true, chkDateFuture = true, chkDatePast = true;

    /**
     * Names of the private preference files opened in onCreateView, each wrapped by one of the
     * SharedPref helpers below.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";

    /**
     * Raw preference handles paired one-to-one with the helper objects declared after them.
     */
    SharedPreferences sharedprefStartVisit, sharedprefHeader, sharedprefOrderByCust;
    SharedPreferences sharedprefBillCollectionNoSvst;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;

    /**
     * Sync status per row at the same index as itemsOrder: 0 for local only, 1 for submitted, 2
     * when the record has a server id.
     */
    private ArrayList<Integer> itemsStatus = new ArrayList<>();

    /**
     * Display rows; index i matches itemsStatus.get(i) and billList.get(i), so every removal or
     * replacement must touch all of them at the same position.
     */
    List<OrderHeader> orderHeaders = new ArrayList<OrderHeader>();
    ArrayList<Item> itemsOrder = new ArrayList<Item>();
    /**
     * Gets one bill id per row in showResults; clearITEMs does not empty it.
     */
    ArrayList<Integer> itemsALLStIdOrder = new ArrayList<Integer>();

    /**
     * Bill records in the order returned by getListBillcollection; row positions from the list
     * view are used directly as indexes into it.
     */
    List<BillCollection> billList = new ArrayList<>();

    /**
     * Passed to menu.removeMenuItem when the swiped position is 2.
     */
    SwipeMenuItem unsubmitItem;

    /**
     * Rebuilt on every addALLDatatoArrayList call around the same list objects, so changing those
     * lists and calling notifyDataSetChanged redraws the rows.
     */
    EntryBaseAdapterBillCollection adapterALLall;

    /**
     * Opens the four preference files, resets the bill-collection preferences, then inflates the
     * layout and fills the list through setLayout before the back and create listeners are
     * attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Retrieve the value
        sharedprefStartVisit = this.getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());

        sharedprefHeader = this.getActivity().getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, getActivity());

        sharedprefOrderByCust = this.getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());

        sharedprefBillCollectionNoSvst = this.getActivity().getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);
        shrPrfBillCollectionNoSvst = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst, getActivity());

        // Clearing first and then setting mode 1 means each new creation of this screen starts
        // with mode 1, which onItemClick and onClick read to pick the fragment container.
        shrPrfBillCollectionNoSvst.ClearPref();
        shrPrfBillCollectionNoSvst.setUseThisMode(1);

        View myView = inflater.inflate(R.layout.tablet_master_billcollection, container, false);
        // Created before setLayout because setLayout immediately calls showResults.
        datasourceSV = new PlanTodayTomorrowPastDatabaseHelper(getActivity());
        setLayout(myView);
        LnLeft.setOnClickListener(this);
        lnCreate.setOnClickListener(this);
        return myView;
    }

    /**
     * Loads the two fonts from assets, finds the toolbar, list and search views, applies the bold
     * font, wires listeners, and ends by filling the list.
     */
    private void setLayout(View mView) {
        // The font files must exist in assets under these paths or Typeface.createFromAsset
        // throws.
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        tvgoBack = (TextView) mView.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) mView.findViewById(R.id.toolbar_title);
        tvcreatenewdev = (TextView) mView.findViewById(R.id.tvcreatenewdev);

        lnCreate = (LinearLayout) mView.findViewById(R.id.lnCreate);


        toolbar_submitAll = (TextView) mView.findViewById(R.id.toolbar_submitAll);
        toolbar_submitAll.setTypeface(fontThSarabunBold);
        toolbar_submitAll.setOnClickListener(this);

        goMap = (ImageView) mView.findViewById(R.id.goMap);

        LnLeft = (LinearLayout) mView.findViewById(R.id.LnLeft);
        goBack = (ImageView) mView.findViewById(R.id.goBack);
        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvcreatenewdev.setTypeface(fontThSarabunBold);

        mListView2 = (SwipeMenuListView) mView.findViewById(R.id.list);

        // The search field stays expanded; its inner text box is looked up through the platform
        // identifier "android:id/search_src_text" so the bold font can be set on typed text.
        searchView = (SearchView) mView.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        ((AutoCompleteTextView) searchView.findViewById(searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null))).setTypeface(fontThSarabunBold);

        // Initial fill with an empty query.
        showResults("");
    }

    /**
     * Reloads all bill collections and appends one row, one status and one id per bill, then
     * rebinds the adapter; itemsOrder and itemsStatus are cleared here, while the other lists rely
     * on clearITEMs having run first.
     */
    private void showResults(String query) {
        // Without these clears every search callback would append a second copy of every row.
        itemsOrder.clear();
        itemsStatus.clear();

        // New helper instances are created on each rebuild and kept in fields for the swipe and
        // click handlers.
        classifiedTime = new ClassifiedTime();
        addressDBHelper = new AddressDatabaseHelper(getActivity());
        acctDBHelper = new AccountDatabaseHelper(getActivity());
        salesVisitDatabaseHelper = new SalesVisitDatabaseHelper(getActivity());
        billColDBhelper = new BillCollectionDatabaseHelper(getActivity());
        billColInvDBhelper = new BillCollectionInvoiceDatabaseHelper(getActivity());

        billList = billColDBhelper.getListBillcollection();

        if (billList.size() > 0) {
            for (int i = 0; i < billList.size(); i++) {
                // Pattern "#,##0.00#" groups thousands and shows two to three decimals, e.g.
                // 1234.5 becomes "1,234.50" and 0.125 stays "0.125".
                DecimalFormat df = new DecimalFormat("#,##0.00#");

                // The remit date is labeled as the delivery date in the row text.
                long iDueDate = billList.get(i).getRemitDate();
                String sDueDate = classifiedTime.getFormatDateBigDecimal(iDueDate);

                long iCreateDate = billList.get(i).getCreateDate();

                String sBillRefNo = billList.get(i).getRefNumber();
                String sBillTotal = String.valueOf(df.format(billList.get(i).getTotalreceive()));

                // Looks up the account by the bill's account id and shows the first match's name,
                // or "-" if no account matches.
                List<Account> AccountList = acctDBHelper.getListAccountListBySearchId(billList.get(i).getIdAcct());
                String accountName = "-";
                if (AccountList.size() > 0) {
                    accountName = AccountList.get(0).getName();
                }

                String paymenttype = billList.get(i).getPayment();

                int iNoSVST = billList.get(i).getIdNoSvst();
                // Later checks win: a bill with isSubmit true and an empty server id gets 1, and
                // any bill with a non-empty server id gets 2 whatever its submit flag.
                int islocal = 0;
                if (billList.get(i).isSubmit() == true) {
                    islocal = 1;
                }
                if (billList.get(i).getIdServer().length() > 0) {
                    islocal = 2;
                }

                // Status and row are appended at the same index so itemsStatus.get(i) always
                // describes itemsOrder.get(i).
                itemsStatus.add(islocal);
                // The row uses the bill's refNumber; rows rebuilt by the swipe menu use
                // getSfdc_number under a "Bill Number #:" label instead.
                itemsOrder.add(new EntryItem("Collection Number #: " + sBillRefNo
                        , " " + accountName
                        , " Delivery Date: " + sDueDate
                        , " Payment Type: " + paymenttype
                        , iNoSVST, islocal, sBillTotal));

                // Every row is tagged with 1 in the list handed to the adapter with the rows, and
                // its bill id is recorded at the same index.
                itemsSvstIntALL.add(1);
                itemsALLStIdOrder.add(billList.get(i).getId());
            }

            // The adapter and swipe menu are rebuilt after the loop so they see the complete
            // lists.
            addALLDatatoArrayList();

            // Row clicks are enabled only when at least one bill exists, since onItemClick indexes
            // billList.
            mListView2.setOnItemClickListener(this);

        } else {
            // With no bills, the bucket lists are emptied and an adapter over the now-empty row
            // list is still set so the list view shows nothing.
            clearITEMs();
            addALLDatatoArrayList();
        }

    }

    /**
     * Binds a new adapter over the shared row, type and status lists, then installs the swipe menu
     * builder, the menu click handler and an empty swipe listener.
     */
    public void addALLDatatoArrayList() {

        adapterALLall = new EntryBaseAdapterBillCollection(getActivity(), itemsOrder, itemsSvstIntALL, itemsStatus);
        mListView2.setAdapter(adapterALLall);

        // Called for each swipeable row: view type 1 gets a Submit item at index 0 and a Delete
        // item at index 1, and other view types get no items.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Create different menus depending on the view type
                switch (menu.getViewType()) {
                    case 1:
                        createMenu1(menu);
                        break;
                }
            }

            // Both items are 90 dp wide; their order sets the index that onMenuItemClick receives.
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getActivity());
                item1.setBackground(new ColorDrawable(Color.parseColor("#047ccc")));
                item1.setWidth(dp2px(90));
                item1.setTitle(R.string.submit);
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(
                        getActivity());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item2.setWidth(dp2px(90));
                item2.setTitle(R.string.delete);
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }

            // Builds Submit at zero width (dp2px(0) is 0 px), UNSUBMIT and Delete, so Submit still
            // holds index 0 while taking no space.
            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getActivity());
                item1.setBackground(new ColorDrawable(Color.parseColor("#047ccc")));
                item1.setWidth(dp2px(0));
                item1.setTitle(R.string.submit);
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(
                        getActivity());
                item2.setBackground(new ColorDrawable(Color.parseColor("#7f0099cc")));
                item2.setWidth(dp2px(90));
                item2.setTitle("UNSUBMIT");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);

                SwipeMenuItem item3 = new SwipeMenuItem(
                        getActivity());
                item3.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item3.setWidth(dp2px(90));
                item3.setTitle(R.string.delete);
                item3.setTitleSize(18);
                item3.setTitleColor(Color.WHITE);
                menu.addMenuItem(item3);
            }
        };
        // set creator
        mListView2.setMenuCreator(creator);

        // Reads the swiped bill, computes its status the same way showResults does, then acts on
        // the chosen menu index: 0 submits, 1 deletes, 2 unsubmits.
        mListView2.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // The create date is read but not used in the row text.
                long iDueDate = billList.get(position).getRemitDate();
                long iCreateDate = billList.get(position).getCreateDate();

                String sBillRefNo = billList.get(position).getSfdc_number();
                String sBillTotal = String.valueOf(new DecimalFormat("#,##0.00#").format(billList.get(position).getTotalreceive()));

                // Cases 0 and 2 show the first matching account, or a dash when none matches.
                List<Account> AccountList = acctDBHelper.getListAccountListBySearchId(billList.get(position).getIdAcct());
                String accountName = "-";
                if (AccountList.size() > 0) {
                    accountName = AccountList.get(0).getName();
                }

                String paymenttype = billList.get(position).getPayment();

                int iNoSVST = billList.get(position).getIdNoSvst();
                // Same status rule as in showResults: 0, then 1 if submitted, then 2 if a server
                // id is present.
                int islocal = 0;
                if (billList.get(position).isSubmit() == true) {
                    islocal = 1;
                }
                if (billList.get(position).getIdServer().length() > 0) {
                    islocal = 2;
                }

                if (position == 2) {
                    menu.removeMenuItem(unsubmitItem);
                }


                // index is the position of the tapped item within the menu, so its meaning follows
                // the order items were added in the menu creator.
                switch (index) {
                    case 0:

                        // The row, its status and the database flag are all changed so the screen
                        // and storage agree without reloading.
                        itemsStatus.set(position, 1);

                        itemsOrder.set(position, new EntryItem("Bill Number #: " + sBillRefNo
                                , " " + accountName
                                , " Delivery Date: " + classifiedTime.getFormatDateBigDecimal(iDueDate)
                                , " Payment Type: " + paymenttype
                                , iNoSVST, 1, sBillTotal));
                        // Persists the submitted flag for this bill id before the list redraws.
                        billColDBhelper.updateIsSubmitted(billList.get(position).getId(),true);
                        adapterALLall.notifyDataSetChanged();

                        break;
                    // Delete: removes the row and status, marks the bill and its invoice rows
                    // deleted by bill id, then removes the bill record.
                    case 1:

                        // The rows are removed before notifyDataSetChanged, but billList is
                        // removed last so billList.get(position) still returns the swiped bill for
                        // the three database updates.
                        itemsOrder.remove(position);
                        adapterALLall.notifyDataSetChanged();
                        billColDBhelper.updateIsDelete(billList.get(position).getId());
                        itemsStatus.remove(position);

                        billColDBhelper.updateDeleteByIdOrdHeader(billList.get(position).getId());
                        billColInvDBhelper.updateDeleteByIdOrdHeader(billList.get(position).getId());
                        // keep the bill list aligned with the displayed rows
                        billList.remove(position);
                        //delete
                        break;
                    // Unsubmit: sets status 0 and rebuilds the row with sync flag 0, then clears
                    // the submitted state in the database.
                    case 2:
                        itemsStatus.set(position, 0);

                        itemsOrder.set(position, new EntryItem("Bill Number #: " + sBillRefNo
                                , " " + accountName
                                , " Delivery Date: " + classifiedTime.getFormatDateBigDecimal(iDueDate)
                                , " Payment Type: " + paymenttype
                                , iNoSVST, 0, sBillTotal));

                        billColDBhelper.updateUnSubmitted(billList.get(position).getId());
                        adapterALLall.notifyDataSetChanged();

                        break;

                }

                return false;
            }
        });

        // set SwipeListener
        mListView2.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }

            @Override
            public void onOpened(int position, String direction) {
                // swipe open
            }
        });
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 90 dp at density 2.0 gives 180 px; the
     * cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    /**
     * Closing the search box empties the bucket lists and rebuilds the full list; returning false
     * keeps the SearchView's default close behavior.
     */
    @Override
    public boolean onClose() {
        clearITEMs();
        showResults("");
        return false;
    }

    /**
     * Returning false lets SearchView handle the submit in its default way after the list is
     * rebuilt.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        clearITEMs();
        showResults(s);
        return false;
    }

    /**
     * Each keystroke clears and reloads all rows from the database.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        clearITEMs();
        showResults(s);
        return false;
    }


    /**
     * Resets the date flags and empties the bucket lists, including the type list passed to the
     * adapter, so a following showResults starts them from zero.
     */
    void clearITEMs() {
        chkDateToday = true;
        chkDateTomorrow = true;
        chkDateFuture = true;
        chkDatePast = true;

        itemsSvstInt.clear();
        itemsSvstIntPast.clear();
        itemsSvstIntToday.clear();
        itemsSvstIntTomorrow.clear();
        itemsSvstIntFuture.clear();
        itemsSvstIntALL.clear();

        itemsToday.clear();
        itemsTomorrow.clear();
        itemsFuture.clear();
        itemsPast.clear();
        itemsALL.clear();
    }

    /**
     * Saves the tapped bill's id, amount and visit ids into the bill-collection preferences, then
     * opens the detail fragment with the same values as arguments.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position indexes billList directly, which holds only while billList and the shown
        // rows stay aligned.
        int billId = billList.get(position).getId();
        double dBillTotal = billList.get(position).getTotalreceive();
        // The amount is stored as a string, e.g. 1500.5 becomes "1500.5".
        shrPrfBillCollectionNoSvst.setSizeBillCollect(billId);
        shrPrfBillCollectionNoSvst.setAmtRecv(String.valueOf(dBillTotal));

        int getNoSVST = billList.get(position).getIdNoSvst();
        int getSVSTid = billList.get(position).getSvstid();
        String getAccID = billList.get(position).getIdAcct();
        String getAddrID = billList.get(position).getIdAddr();
        // Stores the bill's visit, account and address ids with fixed values: 1, "Ordered" and
        // empty strings for the other ids.
        shrPrfBillCollectionNoSvst.setALLid(1, getNoSVST, getSVSTid, getAccID, "", getAddrID, "", "", "Ordered", 1);


            // The detail fragment receives the account id, visit id, bill id, bill total and the
            // "Ordered" tag through its arguments bundle.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
        TabletTab5FragmentDetail3 newFragment = new TabletTab5FragmentDetail3();
            Bundle bundle = new Bundle();
        bundle.putString("getId", getAccID);
        bundle.putInt("getIdSV", getSVSTid);
        bundle.putInt("getBillID", billId);
        bundle.putDouble("getBillTotal", dBillTotal);
            bundle.putString("getTag", "Ordered");
            newFragment.setArguments(bundle);

        // Mode 1, set in onCreateView, puts the detail in master_Fragment and tags the
        // bill-collection preferences; any other mode uses containerView1 and tags the start-visit
        // preferences.
        if (shrPrfBillCollectionNoSvst.getUseThisMode()==1) {
            shrPrfBillCollectionNoSvst.setTag("Ordered");
            transaction.replace(R.id.master_Fragment, newFragment);
        } else {
            shrPrfStartVisit.setTag("Ordered");
            transaction.replace(R.id.containerView1, newFragment);
        }
            transaction.commit();
    }

    /**
     * Handles the back area, the create area and the submit-all toolbar text.
     */
    @Override
    public void onClick(View view) {
        // One transaction is begun for every click, but only the back and create branches commit
        // it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            // Back: shows the pressed color and icon, then returns to customer detail in
            // order-by-customer mode 1, or otherwise clears the bill-collection preferences and
            // opens the home screen.
            case R.id.LnLeft:

                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                if (shrPrfOrderByCust.getUseThisMode()==1) {

                    TabletCustomer2Detail2 newFragment = new TabletCustomer2Detail2();

                    transaction.replace(R.id.master_Fragment, newFragment);
                    transaction.commit();

                } else {

                    // Clearing here means a later visit to this screen starts with no stored
                    // bill-collection values.
                    shrPrfBillCollectionNoSvst.ClearPref();
                    TabletMasterFragmentHome newFragment = new TabletMasterFragmentHome();

                    transaction.replace(R.id.master_Fragment, newFragment);
                    transaction.commit();

                }

                break;

            // Create: resets the master layout value in two preference stores, then opens the
            // product editor in order-by-customer mode 1 or the customer list otherwise.
            case R.id.lnCreate:

                shrPrfStartVisit.setLayoutMasterZero(0);
                shrPrfOrderByCust.setLayoutMasterZero(0);

                if (shrPrfOrderByCust.getUseThisMode()==1) {

                    Tab2FragmentALL3EditProductList newFragment = new Tab2FragmentALL3EditProductList();

                    transaction.replace(R.id.master_Fragment, newFragment);
                    transaction.commit();

                } else {

                    // Both branches open the customer list in master_Fragment.
                    if (shrPrfBillCollectionNoSvst.getUseThisMode()==1) {
                        TabletMasterCustomerList newFragment = new TabletMasterCustomerList();

                        transaction.replace(R.id.master_Fragment, newFragment);
                        transaction.commit();

                    } else {

                        TabletMasterCustomerList newFragment = new TabletMasterCustomerList();
                        transaction.replace(R.id.master_Fragment, newFragment);
                        transaction.commit();
                    }

                }


                break;
            // Shows a yes/no dialog; the text turns orange while the dialog is open and back to
            // blue when either button is pressed.
            case R.id.toolbar_submitAll:
                toolbar_submitAll.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final LayoutInflater inflater = getActivity().getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                builder.setView(dialogView);

                final AlertDialog alertDialog = builder.create();

                Button btn_Yes = (Button) dialogView.findViewById(R.id.dialog_yes);
                Button btn_No = (Button) dialogView.findViewById(R.id.dialog_no);

                TextView titileQu = (TextView) dialogView.findViewById(R.id.asking);

                // The question names orders although the action submits bill collections.
                titileQu.setText("Do you want to submit all order?");

                // The loop runs to billList.size() and reads itemsStatus and itemsOrder at the
                // same index, relying on the three lists having equal length.
                btn_Yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every collection neither submitted nor sent yet is submitted, as the
                        // swipe's Submit does for one row, and the list is redrawn.
                        for (int i = 0; i < billList.size(); i++) {
                            // Only status 0 rows change; rows with status 1 or 2 keep their
                            // status, so a row with a server id still shows 2 afterwards.
                            if (itemsStatus.get(i) == 0) {
                                itemsStatus.set(i, 1);
                                ((EntryItem) itemsOrder.get(i)).isSync = 1;
                                billColDBhelper.updateIsSubmitted(billList.get(i).getId(), true);
                            }
                        }
                        // One redraw after the loop covers every changed row.
                        adapterALLall.notifyDataSetChanged();
                        alertDialog.cancel();

                        toolbar_submitAll.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });

                // No leaves every record unchanged and only closes the dialog.
                btn_No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        toolbar_submitAll.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });

                // The window feature is requested before show, since Android only accepts feature
                // requests before the dialog's content is installed.
                alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();
                // Touches outside do not dismiss the dialog, so it closes only through Yes or No,
                // which also reset the toolbar text color.
                alertDialog.setCanceledOnTouchOutside(false);

                break;
        }
    }

}
