/*
 * Shows a searchable list of sales visit plans grouped into Today, Tomorrow, Future and Past
 * sections, with a swipe menu that submits, unsubmits or deletes a visit. Each search change or
 * close calls clearITEMs and then showResults. showResults queries
 * PlanTodayTomorrowPastDatabaseHelper and sorts rows into per-day lists, giving each non-empty
 * group one header row. addALLDatatoArrayList then joins these into the parallel lists itemsALL,
 * itemsSvstIntALL, itemsSvstInt and itemsStatusALL that back the adapter. Swipe actions and row
 * taps look up a visit by the id at the tapped position, so those lists must stay index-aligned.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan;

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

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.PlanTodayTomorrowPast;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.PlanTodayTomorrowPastDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenu;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuCreator;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuItem;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryBaseAdapter;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, list-item, search-query and search-close listener; onCreateView and
 * setLayout register it with the views.
 */
public class TabletMasterPlan6search_back2 extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener
        ,SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private LinearLayout lnCreate;
    private ImageView goMap;
    private TextView tvcreatenewdev;
    private SearchView searchView;
    private Typeface fontThSarabun, fontThSarabunBold;

    //Top of the page
    LinearLayout LnLeft;
    ImageView goBack;
    private TextView tvgoBack, toolbar_title;
    //SharePreferences;
    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    /**
     * Used only inside the showResults loop, where a null address id makes the whole plan row be
     * skipped.
     */
    String valueIdAddr;
    SalesVisitDatabaseHelper dbSVST;
    PlanTodayTomorrowPastDatabaseHelper datasourceSV;
    OrderHeaderDatabaseHelper orderHeaderDatabaseHelper;
    OrderDetailDatabaseHelper orderDetailDatabaseHelper;
    OrderTemporaryDatabaseHelper orderTemporaryDatabaseHelper;
    /**
     * Result of the most recent query; each showResults call replaces it.
     */
    List<PlanTodayTomorrowPast> valuesPlan;
    /**
     * Visit ids in display order, filled with the same values as itemsSvstIntALL; submit and row
     * taps read this list, delete reads itemsSvstIntALL and removes from both.
     */
    ArrayList<Integer> itemsSvstInt = new ArrayList<Integer>();
    /**
     * Per-day visit id lists; a -1 entry marks the group header row.
     */
    ArrayList<Integer> itemsSvstIntPast = new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntToday = new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntTomorrow = new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntFuture = new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntALL = new ArrayList<Integer>();
    /**
     * Per-day rows; in a non-empty list the first entry is always the header EntryItem for that
     * day.
     */
    ArrayList<Item> itemsToday = new ArrayList<Item>();
    ArrayList<Item> itemsTomorrow = new ArrayList<Item>();
    ArrayList<Item> itemsFuture = new ArrayList<Item>();
    ArrayList<Item> itemsPast = new ArrayList<Item>();
    /**
     * Displayed rows, joined in the order Today, Tomorrow, Future, Past; a list position indexes
     * this and the other ALL lists alike.
     */
    ArrayList<Item> itemsALL= new ArrayList<Item>();

    /**
     * Status codes per row: -1 header, 0 not submitted (also the fallback), 1 submitted and
     * synced, 2 submitted but not yet synced.
     */
    ArrayList<Integer> itemsStatusToday = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusTomorrow = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusFuture = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusPast = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusALL = new ArrayList<Integer>();

    /**
     * Rebuilt on every addALLDatatoArrayList call; the swipe menu handler notifies it after
     * editing the lists.
     */
    EntryBaseAdapter adapterALLall;

    /**
     * True means the group header has not been added yet; showResults sets a flag false after
     * adding it, and only clearITEMs sets it back, so rebuilding without clearing adds no new
     * headers.
     */
    Boolean chkDateToday = true;
    Boolean chkDateTomorrow = true;
    Boolean chkDateFuture = true;
    Boolean chkDatePast = true;
    private SwipeMenuListView mListView2;

    /**
     * The order matters: datasourceSV must exist before setLayout, because setLayout runs the
     * first query, and the listeners can only be set after setLayout assigns the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle saveInstance) {
        //Clear ALLid
        sharedprefStartVisit= getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        shrPrfStartVisit.ClearPref();
        View view = inflater.inflate(R.layout.tablet_master_plan, container, false);

        datasourceSV = new PlanTodayTomorrowPastDatabaseHelper(getActivity());

        setLayout(view);

        // These views are found in setLayout; calling this before setLayout would dereference null
        // fields.
        LnLeft.setOnClickListener(this);
        lnCreate.setOnClickListener(this);
        goMap.setOnClickListener(this);

        return view;
    }

    /**
     * Finds the views, applies the fonts and wires the SearchView, then loads the unfiltered list.
     * No clearITEMs runs first, so on first creation the lists start empty.
     */
    private void setLayout(View view) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        //Top of the page
        tvgoBack = (TextView) view.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView)view.findViewById(R.id.toolbar_title);
        //Left menu

        tvcreatenewdev = (TextView)view.findViewById(R.id.tvcreatenewdev);

        //another
        lnCreate = (LinearLayout)view.findViewById(R.id.lnCreate);
        goMap = (ImageView)view.findViewById(R.id.goMap);
        //Top of the page
        LnLeft = (LinearLayout)view.findViewById(R.id.LnLeft);
        goBack = (ImageView)view.findViewById(R.id.goBack);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvcreatenewdev.setTypeface(fontThSarabunBold);

        mListView2 = (SwipeMenuListView) view.findViewById(R.id.list);


        searchView = (SearchView) view.findViewById(R.id.search);
        // Keeps the search field expanded instead of showing only the search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The text field inside the platform SearchView is found by resolving the framework id
        // search_src_text by name, so typed text can use the bold font.
        int id = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView
                .findViewById(id);

        textView.setTypeface(fontThSarabunBold);

        // An empty query loads every plan the helper returns.
        showResults("");
    }

    /**
     * In the non-empty branch this only appends, so callers must run clearITEMs first or rows add
     * onto the previous ones. When the query finds nothing it clears the lists itself, and
     * addALLDatatoArrayList still installs a fresh, empty adapter.
     */
    private void showResults(String query) {
        valuesPlan = datasourceSV.getListPlanTodayTomorrowPastNEW(query);
        // These helpers are recreated on every call, including each keystroke; the swipe menu
        // handler uses whichever instances were set last.
        dbSVST = new SalesVisitDatabaseHelper(getActivity());
        orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(getActivity());
        orderDetailDatabaseHelper = new OrderDetailDatabaseHelper(getActivity());
        orderTemporaryDatabaseHelper = new OrderTemporaryDatabaseHelper(getActivity());
        //Add all data into arrayList view
        if (valuesPlan.size() != 0){
            for (int i = 0 ; i < valuesPlan.size() ; i++) {
                int type = valuesPlan.get(i).getType();
                int isSync = valuesPlan.get(i).getIsSync();
                int IsSubmittedDb = valuesPlan.get(i).getIsSubmitted();
                // Example mappings: isSync 1 and isSubmitted 1 give 1 whatever isVisit is; isVisit
                // 1, isSubmitted 1, isSync 0 give 2; isVisit 1, isSubmitted 0, isSync 0 give 0;
                // any other mix, such as isVisit 0, isSubmitted 1, isSync 0, keeps 0. The row
                // itself gets the raw IsSubmittedDb, while the status list gets this derived code.
                int isSubmitted = 0;
                //Check svst submit,visit
                if (valuesPlan.get(i).getIsSync() == 1 && valuesPlan.get(i).getIsSubmitted() == 1 ){
                    isSubmitted = 1; //submitted and synced
                }else if (valuesPlan.get(i).getIsVisit() == 1 && valuesPlan.get(i).getIsSubmitted() == 0 && valuesPlan.get(i).getIsSync() == 0 ){
                    isSubmitted = 0; //not submit
                }else if (valuesPlan.get(i).getIsVisit() == 1 && valuesPlan.get(i).getIsSubmitted() == 1 && valuesPlan.get(i).getIsSync() == 0 ){
                    isSubmitted = 2; //submitted, not yet synced
                }
                valueIdAddr = valuesPlan.get(i).getIdAddr();
                // A plan with a null address id adds no row, id or status, so the parallel lists
                // stay aligned.
                if (valueIdAddr != null) {
                    valueIdAddr = valuesPlan.get(i).getIdAddr();
                    //Get whatDay
                    String whatDayPlan = valuesPlan.get(i).getWhatDay();

                    //Sort day
                    int case_;
                    // String switch is case-sensitive; any label other than these four gives -1,
                    // which matches no case below, so that plan is dropped.
                    switch (whatDayPlan) {
                        case "past":
                            case_ = 0;
                            break;
                        case "today":
                            case_ = 1;
                            break;
                        case "tomorrow":
                            case_ = 2;
                            break;
                        case "future":
                            case_ = 3;
                            break;
                        default:
                            case_ = -1;
                            break;
                    }
                    switch (case_) {
                        case 0: //Past
                            // The header is added only once per group. The first past plan adds
                            // the header (id -1, status -1) and then its row; a second past plan
                            // adds only its row. Every branch appends to its three lists in step
                            // so their indexes match.
                            if (chkDatePast == true) {
                                itemsPast.add(
                                        new EntryItem("Past", "", "",0,0,0,0));
                                itemsSvstIntPast.add(-1);
                                chkDatePast = false;
                                itemsStatusPast.add(-1);
                            }

                            // Row title is the address name; the subtitle joins number and account
                            // name with a comma; the third text is the planned time string.
                            itemsPast.add(
                                    new EntryItem("" + valuesPlan.get(i).getNameAddr(),
                                            valuesPlan.get(i).getNumber() + ", " +
                                                    valuesPlan.get(i).getNameAcct(),
                                            valuesPlan.get(i).getPlanInTimeStr(),
                                            IsSubmittedDb, valuesPlan.get(i).getIsVisit(), type, isSync));
                            itemsStatusPast.add(isSubmitted);
                            itemsSvstIntPast.add(valuesPlan.get(i).getIdSvst());
                            break;
                        case 1: //Today
                            if (chkDateToday == true) {
                                itemsToday.add(
                                        new EntryItem("Today", "", "",0,0,0,0));
                                itemsSvstIntToday.add(-1);
                                chkDateToday = false;
                                itemsStatusToday.add(-1);
                            }

                            itemsToday.add(
                                    new EntryItem("" + valuesPlan.get(i).getNameAddr(),
                                            valuesPlan.get(i).getNumber() + ", " +
                                                    valuesPlan.get(i).getNameAcct(),
                                            valuesPlan.get(i).getPlanInTimeStr(),
                                            IsSubmittedDb, valuesPlan.get(i).getIsVisit(), type, isSync));
                            itemsStatusToday.add(isSubmitted);
                            itemsSvstIntToday.add(valuesPlan.get(i).getIdSvst());
                            break;
                        case 2: //Tomorrow
                            if (chkDateTomorrow == true) {
                                itemsTomorrow.add(
                                        new EntryItem("Tomorrow", "", "",0,0,0,0));
                                itemsSvstIntTomorrow.add(-1);
                                chkDateTomorrow = false;
                                itemsStatusTomorrow.add(-1);
                            }
                            itemsTomorrow.add(
                                    new EntryItem("" + valuesPlan.get(i).getNameAddr(),
                                            valuesPlan.get(i).getNumber() + ", " +
                                                    valuesPlan.get(i).getNameAcct(),
                                            valuesPlan.get(i).getPlanInTimeStr(),
                                            IsSubmittedDb, valuesPlan.get(i).getIsVisit(), type, isSync));
                            itemsStatusTomorrow.add(isSubmitted);
                            itemsSvstIntTomorrow.add(valuesPlan.get(i).getIdSvst());
                            break;
                        case 3: //Future
                            if (chkDateFuture == true) {
                                itemsFuture.add(
                                        new EntryItem("Future", "", "",0,0,0,0));
                                itemsSvstIntFuture.add(-1);
                                chkDateFuture = false;
                                itemsStatusFuture.add(-1);
                            }
                            itemsFuture.add(
                                    new EntryItem("" + valuesPlan.get(i).getNameAddr(),
                                            valuesPlan.get(i).getNumber() + ", " +
                                                    valuesPlan.get(i).getNameAcct(),
                                            valuesPlan.get(i).getPlanInTimeStr(),
                                            IsSubmittedDb, valuesPlan.get(i).getIsVisit(), type, isSync));
                            itemsStatusFuture.add(isSubmitted);
                            itemsSvstIntFuture.add(valuesPlan.get(i).getIdSvst());
                            break;
                    }
                }
            }
            // Joins the filled groups and installs a new adapter and swipe menu.
            addALLDatatoArrayList();

            // This has to follow addALLDatatoArrayList, which ends by installing a no-op item
            // click listener. Setting this fragment afterwards routes row taps to onItemClick; in
            // the empty-result branch the no-op listener stays.
            mListView2.setOnItemClickListener(this);
        }else {
            // Nothing matched, so old rows are cleared here before an empty adapter is built.
            clearITEMs();
            addALLDatatoArrayList();
        }
    }
    /**
     * Appends one day's rows to itemsALL and its ids to both itemsSvstIntALL and itemsSvstInt; an
     * empty group adds nothing. Status codes are not handled here, so the caller appends them
     * separately in the same order.
     */
    public void checkSizeZero(ArrayList<Item> itemsDay,ArrayList<Integer> itemsSvstIntDay){
        if (itemsDay.size() != 0){
            itemsALL.addAll(itemsDay);


            itemsSvstIntALL.addAll(itemsSvstIntDay);
            itemsSvstInt.addAll(itemsSvstIntDay);
        }
    }
    /**
     * Example: one today plan and two past plans give itemsALL = [Today header, A, Past header, B,
     * C], ids = [-1, idA, -1, idB, idC] and status = [-1, sA, -1, sB, sC]. Because this only
     * appends, the ALL lists must already be empty, which clearITEMs makes sure of.
     */
    public void addALLDatatoArrayList() {

        checkSizeZero(itemsToday,itemsSvstIntToday);
        checkSizeZero(itemsTomorrow,itemsSvstIntTomorrow);
        checkSizeZero(itemsFuture,itemsSvstIntFuture);
        checkSizeZero(itemsPast,itemsSvstIntPast);

        // Same group order as the checkSizeZero calls; an empty group's status list is empty too,
        // so skipping empty groups above keeps alignment.
        itemsStatusALL.addAll(itemsStatusToday);
        itemsStatusALL.addAll(itemsStatusTomorrow);
        itemsStatusALL.addAll(itemsStatusFuture);
        itemsStatusALL.addAll(itemsStatusPast);

                // The menu handler below edits these same lists by position and then calls
                // notifyDataSetChanged on this adapter.
                adapterALLall = new EntryBaseAdapter(getActivity(), itemsALL, itemsSvstIntALL, itemsStatusALL);
                mListView2.setAdapter(adapterALLall);

                // step 1. create a MenuCreator
                SwipeMenuCreator creator = new SwipeMenuCreator() {

                    @Override
                    public void create(SwipeMenu menu) {
                        // create different menus depending on the view type
                        switch (menu.getViewType()) {
                            case 0:
                                createMenu1(menu);

                                break;
                            case 1:
                                break;
                            case 2:
                                createMenu2(menu);

                                break;
                        } // end switch()
                    }

                    private void createMenu1(SwipeMenu menu) {
                        SwipeMenuItem item1 = new SwipeMenuItem(
                                getActivity());
                        item1.setBackground(new ColorDrawable(Color
                                .parseColor("#047ccc")));
                        // 90 dp converted to pixels for the current screen density.
                        item1.setWidth(dp2px(90));
                        item1.setTitle(R.string.submit);
                        item1.setTitleSize(16);
                        item1.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item1);
                        SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
                        item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                        item2.setWidth(dp2px(90));
                        item2.setTitle(R.string.delete);
                        item2.setTitleSize(16);
                        item2.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item2);
                    }

                    private void createMenu2(SwipeMenu menu) {
                        SwipeMenuItem item2 = new SwipeMenuItem(
                                getActivity());
                        item2.setBackground(new ColorDrawable(Color
                                .parseColor("#7f0099cc")));
                        item2.setWidth(dp2px(90));
                        item2.setTitle("UNSUBMIT");
                        item2.setTitleSize(16);
                        item2.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item2);
                        SwipeMenuItem item3 = new SwipeMenuItem(getActivity());
                        item3.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                        item3.setWidth(dp2px(90));
                        item3.setTitle(R.string.delete);
                        item3.setTitleSize(16);
                        item3.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item3);
                    }
                };
                // set creator
                mListView2.setMenuCreator(creator);

                // step 2. listener item click event
                mListView2.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                        // For button 0 the action depends on the row's current status, not on
                        // which label was shown: 0 submits, 2 unsubmits, and 1 or -1 changes
                        // nothing.
                        switch (index) {
                            case 0: //Submit
                                PlanTodayTomorrowPast modelPlan = new PlanTodayTomorrowPast();
                                // The visit is reloaded by id so the isVisit check uses the stored
                                // value rather than the row's copy.
                                modelPlan = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(position));
                                // An unvisited plan blocks both submit and unsubmit; only an alert
                                // is shown and neither the lists nor the database change.
                                if (modelPlan.getIsVisit() == 0){
                                    //Show Alert
                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                    LayoutInflater adbInflater = getActivity().getLayoutInflater();
                                    View eulaLayout = adbInflater.inflate(R.layout.alert_dialog_delivery, null);
                                    alertDialog.setView(eulaLayout);
                                    // The dialog uses the custom layout; its OK button is the only
                                    // control that cancels it.
                                    final AlertDialog alertDialog2 = alertDialog.create();

                                    Button btnOK = (Button) eulaLayout.findViewById(R.id.dialog_ok);
                                    TextView txtAsking = (TextView) eulaLayout.findViewById(R.id.asking);
                                    txtAsking.setText("Alert\nThere are orders have not yet been delivered\nor the plan have not yet to visit.");
                                    btnOK.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog2.cancel();
                                        }
                                    });

                                    alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                                    alertDialog2.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    alertDialog2.show();
                                    // Taps outside the dialog do not close it.
                                    alertDialog2.setCanceledOnTouchOutside(false);
                                }else if (itemsStatusALL.get(position) == 0) { //Submit Plan here

                                    // Submitting marks the row with isSubmitted 1 and sets status
                                    // 2. This matches what showResults derives for isVisit 1,
                                    // isSubmitted 1, isSync 0, so a later rebuild shows the same
                                    // state.
                                    itemsALL.set(position,
                                            new EntryItem("" + modelPlan.getNameAddr(),
                                                    modelPlan.getNumber() + ", " +
                                                            modelPlan.getNameAcct(),
                                                    modelPlan.getPlanInTimeStr(),
                                                    1, modelPlan.getIsVisit(),
                                                    modelPlan.getType(),modelPlan.getIsSync()));
                                    // The visit row and the order headers of that visit are both
                                    // marked submitted.
                                    itemsStatusALL.set(position, 2);

                                    //Update submit
                                    dbSVST.updateIsSubmitted(itemsSvstInt.get(position), true);
                                    //Also update to OrderHeader
                                    orderHeaderDatabaseHelper.updateIsSubmittedAtSvst(itemsSvstInt.get(position),true);

                                    adapterALLall.notifyDataSetChanged();
                                } else if (itemsStatusALL.get(position) == 2) { //UnSubmit Plan here

                                    // Unsubmitting mirrors the submit branch: row isSubmitted 0
                                    // and status 0, the code showResults gives for isVisit 1,
                                    // isSubmitted 0, isSync 0.
                                    itemsALL.set(position,
                                            new EntryItem("" + modelPlan.getNameAddr(),
                                                    modelPlan.getNumber() + ", " +
                                                            modelPlan.getNameAcct(),
                                                    modelPlan.getPlanInTimeStr(),
                                                    0, modelPlan.getIsVisit(),
                                                    modelPlan.getType(),modelPlan.getIsSync()));
                                    itemsStatusALL.set(position, 0);


                                    //Update UnSubmit
                                    dbSVST.updateIsSubmitted(itemsSvstInt.get(position), false);
                                    //Also update to OrderHeader
                                    orderHeaderDatabaseHelper.updateIsSubmittedAtSvst(itemsSvstInt.get(position),false);

                                    adapterALLall.notifyDataSetChanged();
                                }
                                break;
                            case 1: //Delete
                                // A visit with a non-empty server id is only flagged as deleted,
                                // while one with an empty server id is removed from the visit
                                // table. In both cases the visit's rows in the order header,
                                // detail and temporary tables are flagged deleted.
                                PlanTodayTomorrowPast listPlanDelete = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(position));
                                if (listPlanDelete.getServerId().toString().length() > 0) {
                                    dbSVST.updateIsDelete(String.valueOf(itemsSvstIntALL.get(position)), true);
                                }else if (listPlanDelete.getServerId().toString().length() == 0) {
                                    //Delete When have no ServerId
                                    dbSVST.deleteSalePlanVisit(itemsSvstIntALL.get(position));
                                }
                                //Also mark the orders of this visit as deleted
                                orderHeaderDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));
                                orderDetailDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));
                                orderTemporaryDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));

                                // The same position is removed from all four lists so they stay
                                // aligned. The per-day lists are left as they are and rebuilt on
                                // the next search, and a group header stays on screen even after
                                // its last entry is removed.
                                itemsStatusALL.remove(position);
                                itemsALL.remove(position);
                                itemsSvstIntALL.remove(position);
                                itemsSvstInt.remove(position);
                                adapterALLall.notifyDataSetChanged();
                                break;
                            case 2:
                                break;
                        }
                        // false : close the menu; true : not close the menu
                        return false;
                    }
                });
                // All swipe callbacks are empty.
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
                    }
                });

                // No-op tap handler; showResults replaces it with this fragment when the query
                // returns rows.
                mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    }
                });
    }
    /**
     * applyDimension multiplies by the screen density and the cast truncates; for example 90 dp at
     * density 2.0 gives 180 px, and at 1.33 gives 119.7, which becomes 119.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String idAddr;
        String idAcct;
        String number;
        String nameAcct;
        String planInTimeStr;
        int idSvst;

        PlanTodayTomorrowPast val = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(i));
        idAddr = val.getIdAddr();
        idAcct = val.getIdAcct();
        number = val.getNumber();
        nameAcct = val.getNameAcct();
        planInTimeStr = val.getPlanInTimeStr();
        idSvst = val.getIdSvst();


        // The ids saved here replace the ones onCreateView cleared.
        shrPrfStartVisit.setALLid(idSvst, idAcct, nameAcct, idAddr, number, planInTimeStr);



        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        TabletPlanActivity4Map objFragmentOthe = new TabletPlanActivity4Map();
        // The back-stack entry lets Back return to this list.
        fragmentTransaction.addToBackStack("xyz");
        fragmentTransaction.replace(R.id.master_Fragment, objFragmentOthe);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The transaction is begun before the switch; a click on any other view leaves it
        // uncommitted.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            // Back arrow: shows the pressed colours and reloads the full list, then replaces this
            // fragment with the home fragment without adding a back-stack entry.
            case R.id.LnLeft:

                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                clearITEMs();
                showResults("");

                TabletMasterFragmentHome tabletDaily_plan = new TabletMasterFragmentHome();
                transaction.replace(R.id.master_Fragment, tabletDaily_plan);
                transaction.commit();
                break;

            case R.id.lnCreate:
                TabletPlanCustomerList objFragmentCustomerList = new TabletPlanCustomerList();
                // Added to the back stack so Back returns to this list.
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, objFragmentCustomerList);
                transaction.commit();
                break;
            case R.id.goMap:
                TabletMapForAllVisit3 objFragmentTwo = new TabletMapForAllVisit3();
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, objFragmentTwo);
                transaction.commit();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onClose() {
        // Closing the search drops the filter and reloads every plan; returning false keeps the
        // SearchView's default close handling.
        clearITEMs();
        showResults("");
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Clears first because showResults only appends; returning false leaves the SearchView's
        // default submit handling in place.
        clearITEMs();
        showResults(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change runs a new database query and rebuilds the adapter.
        clearITEMs();
        showResults(newText);
        return false;
    }

    /**
     * Resets the header flags and empties every per-day and ALL list. Without it, a new
     * showResults run would repeat rows and leave out the group headers.
     */
    void clearITEMs(){
        //Reset the day header flags
        chkDateToday = true;
        chkDateTomorrow = true;
        chkDateFuture = true;
        chkDatePast = true;

        //Clear Array int id svst
        itemsSvstInt.clear();
        itemsSvstIntPast.clear();
        itemsSvstIntToday.clear();
        itemsSvstIntTomorrow.clear();
        itemsSvstIntFuture.clear();
        itemsSvstIntALL.clear();

        //Clear Array item (name,idAddr ect)
        itemsToday.clear();
        itemsTomorrow.clear();
        itemsFuture.clear();
        itemsPast.clear();
        itemsALL.clear();

        //Clear Array item (status)
        itemsStatusToday.clear();
        itemsStatusTomorrow.clear();
        itemsStatusFuture.clear();
        itemsStatusPast.clear();
        itemsStatusALL.clear();
    }
}
