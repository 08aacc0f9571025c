/*
 * Shows the sales visit plan as one searchable, swipeable list grouped into Today, Tomorrow,
 * Future and Past sections, and lets the user submit, unsubmit or delete a visit, or open it. Each
 * query rebuilds the list. showResults reads plan rows from PlanTodayTomorrowPastDatabaseHelper
 * and sorts them into per-section lists, each headed by a label row. addALLDatatoArrayList then
 * joins these into position-aligned lists of rows, visit ids and statuses that back the adapter.
 * Swipe actions write the new submit or delete state to the sales visit and order tables and edit
 * those same lists in place. A row tap stores the visit's details through
 * SharedPrefStartVisitALLid and swaps in the map fragment, while the buttons swap in the customer
 * list, the all-visits map or the home screen.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.view.inputmethod.InputMethodManager;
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
import com.telsaren.integra8.mobilesales.v2.v3.inf.CloseKeyboardInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for taps, search text and the search close button, and rebuilds the
 * list from the database on every query event.
 */
public class TabletMasterPlan6search extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        CloseKeyboardInterface {

    /**
     * Name of the private SharedPreferences file handed to SharedPrefStartVisitALLid in
     * onCreateView.
     */
    public final static String myprefStartVisit = "myprefStartVisit";
    private String TAG = TabletMasterPlan6search.class.getSimpleName();
    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title, tvcreatenewdev, tvgoBack;
    private LinearLayout lnCreate;
    private ImageView goMap;
    LinearLayout LnLeft;
    private SearchView searchView;
    /**
     * Rows from the latest query; replaced on every showResults call and read only while the
     * section lists are built.
     */
    List<PlanTodayTomorrowPast> valuesPlan;
    PlanTodayTomorrowPastDatabaseHelper datasourceSV;
    SalesVisitDatabaseHelper dbSVST;
    OrderHeaderDatabaseHelper orderHeaderDatabaseHelper;
    OrderDetailDatabaseHelper orderDetailDatabaseHelper;
    OrderTemporaryDatabaseHelper orderTemporaryDatabaseHelper;
    ImageView goBack;
    SharedPreferences sharedprefStartVisit;


    /**
     * Visit ids in combined list order, with -1 for header rows. checkSizeZero fills it with the
     * same values as itemsSvstIntALL, and onItemClick and the swipe handler use it to find a row's
     * visit by list position.
     */
    ArrayList<Integer> itemsSvstInt = new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntPast = new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntToday= new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntTomorrow= new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntFuture= new ArrayList<Integer>();
    ArrayList<Integer> itemsSvstIntALL= new ArrayList<Integer>();

    /**
     * Per-section rows. A section list starts with one header EntryItem as soon as it holds any
     * visit, and clearITEMs empties it.
     */
    ArrayList<Item> itemsToday = new ArrayList<Item>();
    ArrayList<Item> itemsTomorrow = new ArrayList<Item>();
    ArrayList<Item> itemsFuture = new ArrayList<Item>();
    ArrayList<Item> itemsPast = new ArrayList<Item>();
    ArrayList<Item> itemsALL = new ArrayList<Item>();

    /**
     * Per-row status codes aligned with the row lists: -1 for a header, otherwise 0, 1 or 2 as
     * worked out in showResults. Only the ALL list is changed later, by the swipe handler.
     */
    ArrayList<Integer> itemsStatusToday = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusTomorrow = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusFuture = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusPast = new ArrayList<Integer>();
    ArrayList<Integer> itemsStatusALL = new ArrayList<Integer>();



    String valueIdAddr;
    /**
     * True while the matching section still needs its header row. showResults sets a flag false
     * after adding that header, and clearITEMs sets all four back to true.
     */
    Boolean chkDateToday = true;
    Boolean chkDateTomorrow = true;
    Boolean chkDateFuture = true;
    Boolean chkDatePast = true;
    /**
     * Adapter over itemsALL, itemsSvstIntALL and itemsStatusALL. A new one is built on each
     * rebuild, and swipe actions call notifyDataSetChanged on it after editing those lists.
     */
    EntryBaseAdapter adapterALLall;
    private com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView mListView2;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit =new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        // ClearPref runs each time the view is built, before any row tap stores a new visit
        // through setALLid.
        shrPrfStartVisit.ClearPref();
        View rootView = inflater.inflate(R.layout.tablet_master_plan, container, false);
        datasourceSV = new PlanTodayTomorrowPastDatabaseHelper(getActivity());

        // setLayout also loads the first, unfiltered list, so datasourceSV must already exist at
        // this point.
        setLayout(rootView);

        LnLeft.setOnClickListener(this);
        lnCreate.setOnClickListener(this);
        goMap.setOnClickListener(this);
        return rootView;
    }

    private void setLayout(View rootView) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/THSarabunBold.ttf");

        tvgoBack = (TextView) rootView.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        tvcreatenewdev = (TextView) rootView.findViewById(R.id.tvcreatenewdev);
        lnCreate = (LinearLayout) rootView.findViewById(R.id.lnCreate);
        goMap= (ImageView) rootView.findViewById(R.id.goMap);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        goBack = (ImageView) rootView.findViewById(R.id.goBack);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvcreatenewdev.setTypeface(fontThSarabunBold);

        mListView2 = (com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView) rootView.findViewById(R.id.list);
        searchView = (SearchView) rootView.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The SearchView's inner text field has no public id, so its platform id is resolved by
        // name in order to apply the bold font to the typed text.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(id);
        searchTextView.setTypeface(fontThSarabunBold);
        // An empty query loads every plan row; the lists are still empty from their initializers
        // at this point.
        showResults("");
    }

    // fill listView
    private void showResults(String query) {


        // Appends to the section lists without clearing them, so every later caller runs
        // clearITEMs first. Otherwise old rows would stay and, with the flags already false, new
        // section headers would be skipped.
        valuesPlan = datasourceSV.getListPlanTodayTomorrowPastNEW(query);

        // These helpers are created anew on each rebuild, and the swipe handler uses whichever
        // instances the latest call stored.
        dbSVST = new SalesVisitDatabaseHelper(getActivity());
        orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(getActivity());
        orderDetailDatabaseHelper = new OrderDetailDatabaseHelper(getActivity());
        orderTemporaryDatabaseHelper = new OrderTemporaryDatabaseHelper(getActivity());

        int status;
        // With no rows, the lists are cleared and the empty lists still go through
        // addALLDatatoArrayList, so the list gets an empty adapter rather than keeping old rows.
        if (valuesPlan.size() != 0) {
            for (int idx = 0; idx < valuesPlan.size(); idx++) {
                // Status comes from the three flags, checked in this order: synced and submitted
                // gives 1 whatever the visit flag is; visited, unsubmitted and unsynced gives 0;
                // visited, submitted and unsynced gives 2; any other mix gives 0. For example,
                // isVisit 1, isSubmitted 1, isSync 0 gives 2, while isVisit 0, isSubmitted 1,
                // isSync 0 falls through to 0.
                int isvisit = valuesPlan.get(idx).getIsVisit();
                int issync = valuesPlan.get(idx).getIsSync();
                int issubmit = valuesPlan.get(idx).getIsSubmitted();

                //0=not submit , 1=success 2= submitted
                if (valuesPlan.get(idx).getIsSync()==1&& valuesPlan.get(idx).getIsSubmitted()==1){
                    status=1;
                }else if(valuesPlan.get(idx).getIsVisit()==1&&valuesPlan.get(idx).getIsSubmitted()==0&& valuesPlan.get(idx).getIsSync()==0){
                    status=0;
                }else if(valuesPlan.get(idx).getIsVisit()==1&&valuesPlan.get(idx).getIsSubmitted()==1&& valuesPlan.get(idx).getIsSync()==0){
                    status=2;
                }else{
                    status=0;
                }
                valueIdAddr = valuesPlan.get(idx).getIdAddr();
                // Rows without an address id are skipped. So are rows whose day string maps to no
                // section, since the switch has no default case.
                if (valueIdAddr != null) {
                    valueIdAddr = valuesPlan.get(idx).getIdAddr();
                    final int sectionnumber = getSection(valuesPlan.get(idx).getWhatDay());
                    switch (sectionnumber) {
                        case 1:


                            // The first row of a section adds a header with the label text, empty
                            // fields and zero flags, paired with id -1 and status -1, so the
                            // header keeps the same position in all three lists.
                            if (chkDatePast) {
                                itemsPast.add(new EntryItem("Past", "", "",0,0,0,0));
                                itemsSvstIntPast.add(-1);
                                chkDatePast = false;
                                itemsStatusPast.add(-1);
                            }
                            // The subtitle joins account number and name, e.g. number A1 and name
                            // Shop gives "A1, Shop". The submit, visit, type and sync flags go
                            // into EntryItem alongside it.
                            itemsPast.add(new EntryItem("" + valuesPlan.get(idx).getNameAddr(),
                                    valuesPlan.get(idx).getNumber() + ", " + valuesPlan.get(idx).getNameAcct(),
                                    valuesPlan.get(idx).getPlanInTimeStr(),issubmit,isvisit,valuesPlan.get(idx).getType(),issync));
                            itemsStatusPast.add(status);
                            itemsSvstIntPast.add(valuesPlan.get(idx).getIdSvst());




                            break;
                        case 2:

                            if (chkDateToday) {
                                itemsToday.add(new EntryItem("Today", "", "",0,0,0,0));
                                itemsSvstIntToday.add(-1);
                                chkDateToday = false;
                                itemsStatusToday.add(-1);
                            }
                            itemsToday.add(new EntryItem("" + valuesPlan.get(idx).getNameAddr(),
                                    valuesPlan.get(idx).getNumber() + ", " + valuesPlan.get(idx).getNameAcct(),
                                    valuesPlan.get(idx).getPlanInTimeStr(),issubmit,valuesPlan.get(idx).getIsVisit(),valuesPlan.get(idx).getType(),issync));
                            itemsStatusToday.add(status);
                            itemsSvstIntToday.add(valuesPlan.get(idx).getIdSvst());


                            break;
                        case 3:

                            if (chkDateTomorrow) {
                                itemsTomorrow.add(new EntryItem("Tomorrow", "", "",0,0,0,0));
                                itemsSvstIntTomorrow.add(-1);
                                chkDateTomorrow = false;
                                itemsStatusTomorrow.add(-1);

                            }
                            itemsTomorrow.add(new EntryItem("" + valuesPlan.get(idx).getNameAddr(),
                                    valuesPlan.get(idx).getNumber() + ", " + valuesPlan.get(idx).getNameAcct(),
                                    valuesPlan.get(idx).getPlanInTimeStr(),issubmit,valuesPlan.get(idx).getIsVisit(),valuesPlan.get(idx).getType(),issync));
                            itemsStatusTomorrow.add(status);
                            itemsSvstIntTomorrow.add(valuesPlan.get(idx).getIdSvst());

                            break;
                        case 4:

                            if (chkDateFuture) {
                                itemsFuture.add(new EntryItem("Future", "", "",0,0,0,0));
                                itemsSvstIntFuture.add(-1);
                                chkDateFuture = false;
                                itemsStatusFuture.add(-1);

                            }
                            itemsFuture.add(new EntryItem("" + valuesPlan.get(idx).getNameAddr(),
                                    valuesPlan.get(idx).getNumber() + ", " + valuesPlan.get(idx).getNameAcct(),
                                    valuesPlan.get(idx).getPlanInTimeStr(),issubmit,valuesPlan.get(idx).getIsVisit(),valuesPlan.get(idx).getType(),issync));
                            itemsStatusFuture.add(status);
                            itemsSvstIntFuture.add(valuesPlan.get(idx).getIdSvst());

                            break;
                    }
                }
            }

            //set Data to listview ALL
            addALLDatatoArrayList();

            // This runs after addALLDatatoArrayList, so the fragment's own onItemClick replaces
            // the empty listener set there. In the empty-result branch below, the empty listener
            // stays.
            mListView2.setOnItemClickListener(this);

        } else {
            clearITEMs();
            addALLDatatoArrayList();
        }


    }

    /**
     * Appends one section's rows and ids to the combined lists and skips a section with no rows.
     * Sections are appended in call order, so position n means the same row in every combined
     * list.
     */
    public void checkSizeZero(ArrayList<Item> itemsDay,ArrayList<Integer> itemsSvstIntDay){
        if (itemsDay.size() != 0) {
            itemsALL.addAll(itemsDay);
            itemsSvstIntALL.addAll(itemsSvstIntDay);
            itemsSvstInt.addAll(itemsSvstIntDay);
        }
    }

    /**
     * Joins the sections in the order Today, Tomorrow, Future, Past, whatever order the query
     * returned them in. For example, one today row and one past row give rows [Today, t, Past, p],
     * ids [-1, idT, -1, idP] and statuses [-1, sT, -1, sP]. The combined lists must be empty
     * first, which clearITEMs ensures for later rebuilds.
     */
    public void addALLDatatoArrayList(){

        checkSizeZero(itemsToday,itemsSvstIntToday);
        checkSizeZero(itemsTomorrow,itemsSvstIntTomorrow);
        checkSizeZero(itemsFuture,itemsSvstIntFuture);
        checkSizeZero(itemsPast,itemsSvstIntPast);
        // Status lists are added unconditionally, but an empty section adds nothing, so they stay
        // aligned with the rows that checkSizeZero added.
        itemsStatusALL.addAll(itemsStatusToday);
        itemsStatusALL.addAll(itemsStatusTomorrow);
        itemsStatusALL.addAll(itemsStatusFuture);
        itemsStatusALL.addAll(itemsStatusPast);
        adapterALLall = new EntryBaseAdapter(getActivity(),itemsALL,itemsSvstIntALL,itemsStatusALL);
        mListView2.setAdapter(adapterALLall);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // The menu depends on the view type SwipeMenu reports for the row. Type -1 gets no
                // buttons, so header rows can't be swiped; types 0 and 2 get a first button plus
                // delete; any other type falls through with an empty menu.
                int currentViewType=menu.getViewType();
                switch (currentViewType){
                    case -1:
                        // Headerlist Can not swipe
                        break;
                    case 0:
                        createMenu1(menu);
                        break;
                    case 2:
                        createMenu2(menu);
                        break;
                }

            }
            // Builds the type 0 menu with SUBMIT at index 0 and delete at index 1, the indexes
            // that onMenuItemClick switches on.
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem submitItem = new SwipeMenuItem(
                        getActivity());
                submitItem.setBackground(new ColorDrawable(Color.parseColor("#047ccc")));
                // 90 dp is converted to pixels for this screen's density, e.g. 180 px at density
                // 2.0.
                submitItem.setWidth(dp2px(90));
                submitItem.setTitle("SUBMIT");
                submitItem.setTitleSize(16);
                submitItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(submitItem);
                SwipeMenuItem deleteItem= new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(R.string.delete);
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }

            // Same layout as createMenu1 but with UNSUBMIT at index 0, so onMenuItemClick handles
            // both first buttons in one case and decides by the stored status.
            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem unsubmitItem = new SwipeMenuItem(
                        getActivity());
                unsubmitItem.setBackground(new ColorDrawable(Color.parseColor("#7f0099cc")));
                unsubmitItem.setWidth(dp2px(90));
                unsubmitItem.setTitle("UNSUBMIT");
                unsubmitItem.setTitleSize(16);
                unsubmitItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(unsubmitItem);

                SwipeMenuItem deleteItem= new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(R.string.delete);
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView2.setMenuCreator(creator);

        // step 2. listener menu item click event
        mListView2.setOnMenuItemClickListener(new com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The visit is read again from the database by its id, so the visit check and the
                // rebuilt EntryItem use current values rather than those from the last query.
                PlanTodayTomorrowPast valuesDELETE = new PlanTodayTomorrowPast();
                switch (index) {
                    case 0:
                        // SUBMIT or UNSUBMIT
                        valuesDELETE = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(position));
                        // An unvisited plan can't be submitted or unsubmitted; a dialog says so
                        // and nothing else changes.
                        if ( valuesDELETE.getIsVisit()==0){
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_delivery, null);
                            dialogBuilder.setView(dialogView);

                            final AlertDialog alertDialog = dialogBuilder.create();
                            Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
                            TextView asking = (TextView) dialogView.findViewById(R.id.asking);
                            asking.setText("Alert\nThere are orders have not yet been delivered\nor the plan have not yet to visit.");

                            dialog_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                }
                            });

                            // This is requested before show, because window features must be set
                            // before the dialog's content is installed. The transparent window
                            // background leaves only the inflated layout visible.
                            alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            // Taps outside the dialog don't close it; the OK button cancels it.
                            alertDialog.setCanceledOnTouchOutside(false);
                        }else{

                            // Status 0 toggles to 2 and status 2 toggles to 0, each time writing
                            // the submit flag to the sales visit and to its order headers; status
                            // 1 changes nothing. The row is rebuilt with submit flag 1 or 0, so
                            // the adapter shows the new state after notifyDataSetChanged.
                            if(itemsStatusALL.get(position)==0){
                                itemsALL.set(position, new EntryItem(""+valuesDELETE.getNameAddr(),valuesDELETE.getNumber()+", "+valuesDELETE.getNameAcct(),
                                        valuesDELETE.getPlanInTimeStr(),1, valuesDELETE.getIsVisit(),valuesDELETE.getType(),valuesDELETE.getIsSync()));
                                itemsStatusALL.set(position,2);
                                dbSVST.updateIsSubmitted(itemsSvstInt.get(position), true);
                                orderHeaderDatabaseHelper.updateIsSubmittedAtSvst(itemsSvstInt.get(position), true);
                                adapterALLall.notifyDataSetChanged();
                            }
                            else if(itemsStatusALL.get(position)==2){
                                itemsALL.set(position, new EntryItem(""+valuesDELETE.getNameAddr(),valuesDELETE.getNumber()+", "+valuesDELETE.getNameAcct(),
                                        valuesDELETE.getPlanInTimeStr(),0, valuesDELETE.getIsVisit(),valuesDELETE.getType(),valuesDELETE.getIsSync()));
                                itemsStatusALL.set(position,0);
                                dbSVST.updateIsSubmitted(itemsSvstInt.get(position), false);
                                orderHeaderDatabaseHelper.updateIsSubmittedAtSvst(itemsSvstInt.get(position), false);
                                adapterALLall.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 1:
                        // On delete, a visit with a non-empty server id is only flagged as
                        // deleted, while one with an empty server id is removed outright.
                        valuesDELETE = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(position));

                        if (Integer.valueOf(valuesDELETE.getServerId().toString().length()) > 0) {
                            dbSVST.updateIsDelete(String.valueOf(itemsSvstIntALL.get(position)), true);
                        } else {
                            if (Integer.valueOf(valuesDELETE.getServerId().toString().length())==0){
                                dbSVST.deleteSalePlanVisit(itemsSvstIntALL.get(position));
                            }
                        }
                        // Whichever branch ran, the visit's order header, detail and temporary
                        // rows are then updated through updateDeleteByIdSvst with the same id.
                        orderHeaderDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));
                        orderDetailDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));
                        orderTemporaryDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));
                        // Status, row and id entries are removed at the same position so the
                        // lists stay aligned for the adapter and the later clicks.
                        itemsStatusALL.remove(position);
                        itemsALL.remove(position);
                        itemsSvstIntALL.remove(position);
                        itemsSvstInt.remove(position);
                        adapterALLall.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });

        // step 3. listener swipe event
        mListView2.setOnSwipeListener(new com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView.OnSwipeListener() {
            // The swipe callbacks do nothing; all work happens in the menu click handler above.
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }

            @Override
            public void onOpened(int position,String direction){
            }
        });

        // Empty click listener. When showResults found rows, it replaces this with the fragment
        // itself right after this method returns.
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }
    /**
     * Returns the pixel size of the given dp value for the current display, truncated to int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp
                , getResources().getDisplayMetrics());
    }


    /**
     * Opens the tapped visit on the map screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes itemsSvstInt. A header row holds id -1 and is ignored.
        if (itemsSvstInt.get(position) == -1) {
            return;
        }
        // Values are read fresh from the database by visit id and stored through setALLid for the
        // next screen to read.
        PlanTodayTomorrowPast svstvalues = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(position));
        String idAddr = svstvalues.getIdAddr();
        String idAcct = svstvalues.getIdAcct();
        String acctNumber= svstvalues.getNumber();
        String custName= svstvalues.getNameAcct();
        String planTime= svstvalues.getPlanInTimeStr();
        int idvst = svstvalues.getIdSvst();
        shrPrfStartVisit.setALLid(idvst,idAcct,custName,idAddr,acctNumber,planTime);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The transaction goes on the back stack, so Back returns to this list.
        fragmentTransaction.addToBackStack(null);
        TabletPlanActivity4Map fragment = new TabletPlanActivity4Map();
        fragmentTransaction.addToBackStack("xyz");
        fragmentTransaction.replace(R.id.master_Fragment, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Every click starts a transaction. The create and map buttons hide the keyboard and push
     * their screen onto the back stack, while the back button goes home.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.lnCreate:
                closeKeyboard(v, getActivity());
                TabletPlanCustomerList fragment = new TabletPlanCustomerList();
                fragmentTransaction.addToBackStack("xyz");
                fragmentTransaction.replace(R.id.master_Fragment, fragment);
                fragmentTransaction.commit();
                break;

            case R.id.goMap:
                closeKeyboard(v, getActivity());
                TabletMapForAllVisit3 fragments = new TabletMapForAllVisit3();
                fragmentTransaction.addToBackStack("xyz");
                fragmentTransaction.replace(R.id.master_Fragment, fragments);
                fragmentTransaction.commit();
                break;
            case R.id.LnLeft:
                // Gives the back button its pressed look before leaving.
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                // The list is cleared and reloaded unfiltered before the home fragment replaces
                // this one; this transaction is not added to the back stack.
                clearITEMs();
                showResults("");
                fragmentTransaction.replace(R.id.master_Fragment, new TabletMasterFragmentHome());
                fragmentTransaction.commit();
                break;

        }

    }

    /**
     * Maps the lower-case day label from the plan row to a section number: past 1, today 2,
     * tomorrow 3, future 4. Any other text gives -1, which no case in showResults handles, so that
     * row is dropped.
     */
    private int getSection(String dayString) {


        switch (dayString) {
            case "past":
                return 1;
            case "today":
                return 2;
            case "tomorrow":
                return 3;
            case "future":
                return 4;
        }
        return -1;
    }

    /**
     * Closing the search reloads the full list; returning false keeps the SearchView's default
     * close behavior.
     */
    @Override
    public boolean onClose() {
        clearITEMs();
        showResults("");
        return false;
    }

    /**
     * Submitting rebuilds the list from the database for the query; returning false leaves the
     * default submit handling to the SearchView.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        clearITEMs();
        showResults(query);
        return false;
    }

    /**
     * Runs on every keystroke, so each change queries the database again and builds a new adapter.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        clearITEMs();
        showResults(query);
        return false;
    }

    /**
     * Empties all sixteen lists and resets the four header flags, so the next showResults starts a
     * fresh build.
     */
    void clearITEMs(){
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
        itemsStatusToday.clear();
        itemsStatusTomorrow.clear();
        itemsStatusFuture.clear();
        itemsStatusPast.clear();
        itemsStatusALL.clear();
    }




    /**
     * Hides the soft keyboard using the clicked view's window token before moving to another
     * screen.
     */
    @Override
    public void closeKeyboard(View v, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
