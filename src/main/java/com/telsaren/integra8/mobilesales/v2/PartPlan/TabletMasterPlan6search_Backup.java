/*
 * Shows the sales visit plans from the local database as one swipeable list, grouped into today,
 * tomorrow, future and past and filtered by the SearchView text. Each rebuild runs clearITEMs and
 * then showResults, which sorts every plan row into per-group item, visit-id and status lists and
 * puts a header row before each group's first entry. addALLDatatoArrayList then joins the groups
 * into index-aligned combined lists that back the adapter. Swipe actions toggle a plan's submitted
 * flag or delete it in the database and edit the combined lists in place. Tapping a row stores its
 * ids in shared preferences and opens the map fragment.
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
 * The fragment itself receives toolbar clicks, row taps and SearchView query and close events; all
 * are registered in onCreateView and setLayout.
 */
public class TabletMasterPlan6search_Backup extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,  SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * LnLeft is the clickable back area; goBack is its icon, which is recoloured when the area is
     * pressed.
     */
    LinearLayout LnLeft;
    ImageView goBack;

    /**
     * A new adapter is built on every call to addALLDatatoArrayList, so any reference held from an
     * earlier rebuild is stale.
     */
    EntryBaseAdapter adapterALLall;

    private SwipeMenuListView mListView2;

    /**
     * Created once in onCreateView. It runs the search query and also looks up a single plan by
     * visit id for the tap and swipe handlers.
     */
    PlanTodayTomorrowPastDatabaseHelper datasourceSV;
    List<PlanTodayTomorrowPast> valuesPlan;
    SalesVisitDatabaseHelper dbSVST;
    /**
     * These helpers are created again on every showResults call, and the swipe handlers use
     * whichever instances were created last.
     */
    OrderHeaderDatabaseHelper orderHeaderDatabaseHelper;
    OrderDetailDatabaseHelper orderDetailDatabaseHelper;
    OrderTemporaryDatabaseHelper orderTemporaryDatabaseHelper;

    /**
     * Gets exactly the same values as itemsSvstIntALL in checkSizeZero. The tap and submit
     * handlers read from this list, the delete handler reads from the ALL list, and a delete
     * removes the entry from both.
     */
    ArrayList<Integer> itemsSvstInt = new ArrayList<>();
    /**
     * Visit ids for each group, in the same order as the group's item list; a header row stores
     * -1.
     */
    ArrayList<Integer> itemsSvstIntPast = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntToday = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntTomorrow = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntFuture = new ArrayList<>();
    ArrayList<Integer> itemsSvstIntALL = new ArrayList<>();

    SharedPreferences sharedprefStartVisit;

    /**
     * Display rows for each group, including that group's header row when the group has any
     * entries.
     */
    ArrayList<Item> itemsToday = new ArrayList<>();
    ArrayList<Item> itemsTomorrow = new ArrayList<>();
    ArrayList<Item> itemsFuture = new ArrayList<>();
    ArrayList<Item> itemsPast = new ArrayList<>();
    ArrayList<Item> itemsALL = new ArrayList<>();

    /**
     * Status for each group's rows: -1 for a header, otherwise the 0/1/2 statusSubmit value
     * computed in showResults.
     */
    ArrayList<Integer> itemsStatusToday = new ArrayList<>();
    ArrayList<Integer> itemsStatusTomorrow = new ArrayList<>();
    ArrayList<Integer> itemsStatusFuture = new ArrayList<>();
    ArrayList<Integer> itemsStatusPast = new ArrayList<>();
    ArrayList<Integer> itemsStatusALL = new ArrayList<>();

    String valueIdAddr;

    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPrefStartVisitALLid shrPrfStartVisit;

    private ImageView goMap;

    private LinearLayout lnCreate;
    private TextView tvcreatenewdev;

    private TextView tvgoBack, toolbar_title;

    private Typeface fontThSarabun, fontThSarabunBold;

    /**
     * True until the group's header row has been added during a rebuild; clearITEMs sets them back
     * to true so each rebuild adds each header once.
     */
    Boolean chkDateToday = true;
    Boolean chkDateTomorrow = true;
    Boolean chkDateFuture = true;
    Boolean chkDatePast = true;

    private android.widget.SearchView searchView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle b) {

        // The preference file is opened in private mode. onItemClick later writes the chosen visit
        // into it through shrPrfStartVisit.
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);

        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,getActivity() );
        // ClearPref runs each time the view is created, before any row tap can store a new
        // selection with setALLid.
        shrPrfStartVisit.ClearPref();

        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.tablet_master_plan, vg, false);

        datasourceSV = new PlanTodayTomorrowPastDatabaseHelper(getActivity());

        // setLayout assigns LnLeft, lnCreate and goMap, so it has to run before their click
        // listeners are set below.
        setLayout(v);

        LnLeft.setOnClickListener(this);
        lnCreate.setOnClickListener(this);

        goMap.setOnClickListener(this);

        return v;
    }

    private void setLayout(View view) {

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        tvgoBack = (TextView) view.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        tvcreatenewdev = (TextView) view.findViewById(R.id.tvcreatenewdev);

        lnCreate = (LinearLayout) view.findViewById(R.id.lnCreate);
        goMap = (ImageView) view.findViewById(R.id.goMap);

        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);
        goBack = (ImageView) view.findViewById(R.id.goBack);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvcreatenewdev.setTypeface(fontThSarabunBold);

        mListView2 = (SwipeMenuListView) view.findViewById(R.id.list);

        searchView = (android.widget.SearchView) view.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Looks up the SearchView's internal text field by its platform resource name, so the Thai
        // font can be applied to the text the user types.
        int id = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
        textView.setTypeface(fontThSarabunBold);

        // Loads the list with an empty query. The lists are cleared first, as for later searches.
        clearITEMs();
        showResults("");
    }

    private void showResults(String query) {

        // The query string is passed straight to the helper; an empty string is also used for the
        // unfiltered list.
        valuesPlan = datasourceSV.getListPlanTodayTomorrowPastNEW(query);

        dbSVST = new SalesVisitDatabaseHelper(getActivity());
        orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(getActivity());
        orderDetailDatabaseHelper = new OrderDetailDatabaseHelper(getActivity());
        orderTemporaryDatabaseHelper = new OrderTemporaryDatabaseHelper(getActivity());


        // An empty result skips the loop and goes to the else branch, which still sets an empty
        // adapter so earlier rows disappear.
        if (valuesPlan.size() != 0) {

            for ( int i = 0; i < valuesPlan.size(); i++) {

                int typeStatus      = valuesPlan.get(i).getType();
                int syncStatus      = valuesPlan.get(i).getIsSync();
                int isSubmitted     = valuesPlan.get(i).getIsSubmitted();

                // 1 = synced, 2 = submitted but not synced, 0 = otherwise
                int statusSubmit = 0;
                // Example: isSync 0 with isSubmitted 1 gives 2. A row with isSync 2 and
                // isSubmitted 1 matches none of the branches and keeps the initial 0.
                if (valuesPlan.get(i).getIsSync() == 1) {
                    statusSubmit = 1;
                } else if (valuesPlan.get(i).getIsSync() == 0 && valuesPlan.get(i).getIsSubmitted() == 1) {
                    statusSubmit = 2;
                } else if (valuesPlan.get(i).getIsSubmitted() == 0) {
                    statusSubmit = 0;
                }

                valueIdAddr = valuesPlan.get(i).getIdAddr();
                // A plan with a null address id is skipped completely; it gets no row and does not
                // trigger its group's header.
                if (valueIdAddr == null) {
                } else {

                    valueIdAddr = valuesPlan.get(i).getIdAddr();

                    int whatDayInt = -1;

                    // Any whatDay text other than the four listed leaves whatDayInt at -1, and the
                    // second switch then drops that plan.
                    switch (valuesPlan.get(i).getWhatDay()) {
                        case "past":
                              whatDayInt = 0;
                            break;
                        case "today":
                              whatDayInt = 1;
                            break;
                        case "tomorrow":
                             whatDayInt = 2;
                            break;
                        case "future":
                           whatDayInt = 3;
                            break;

                        default:
                            break;
                    }

                    // the first entry of each group is preceded by a header row (svst id and status -1)
                    switch (whatDayInt) {
                        // Example: two past plans give itemsPast = [header, p1, p2],
                        // itemsSvstIntPast = [-1, id1, id2] and itemsStatusPast = [-1, s1, s2].
                        // The three lists have to grow together.
                        case 0:
                            if (chkDatePast) {
                                itemsPast.add(new EntryItem( getString(R.string.past), "", "", 0, 0, 0, 0));
                                itemsSvstIntPast.add(-1);
                                chkDatePast = false;
                                itemsStatusPast.add(-1);
                            }

                            // The subtitle joins the address number and account name with a comma.
                            // The submitted, visit, type and sync flags go to the adapter
                            // unchanged.
                            itemsPast.add(new EntryItem("" + valuesPlan.get(i).getNameAddr(), valuesPlan.get(i).getNumber() + ", " + valuesPlan.get(i).getNameAcct(), valuesPlan.get(i).getPlanInTimeStr(), isSubmitted, valuesPlan.get(i).getIsVisit(), typeStatus, syncStatus));
                            itemsStatusPast.add(statusSubmit);
                            itemsSvstIntPast.add(valuesPlan.get(i).getIdSvst());

                            break;

                        case 1:
                            if (chkDateToday) {
                                itemsToday.add(new EntryItem( getString(R.string.today),  "", "", 0, 0, 0, 0));
                                itemsSvstIntToday.add(-1);
                                chkDateToday = false;
                                itemsStatusToday.add(-1);
                            }
                            itemsToday.add(new EntryItem("" + valuesPlan.get(i).getNameAddr(), valuesPlan.get(i).getNumber() + ", " + valuesPlan.get(i).getNameAcct(), valuesPlan.get(i).getPlanInTimeStr(), isSubmitted, valuesPlan.get(i).getIsVisit(), typeStatus, syncStatus));
                            itemsStatusToday.add(statusSubmit);
                            itemsSvstIntToday.add(valuesPlan.get(i).getIdSvst());
                            break;

                        case 2:
                            if (chkDateTomorrow) {
                                itemsTomorrow.add(new EntryItem(getString(R.string.tomorrow), "", "", 0, 0, 0, 0));
                                itemsSvstIntTomorrow.add(-1);
                                chkDateTomorrow = false;
                                itemsStatusTomorrow.add(-1);
                            }

                            itemsTomorrow.add(new EntryItem("" + valuesPlan.get(i).getNameAddr(), valuesPlan.get(i).getNumber() + ", " + valuesPlan.get(i).getNameAcct(), valuesPlan.get(i).getPlanInTimeStr(), isSubmitted, valuesPlan.get(i).getIsVisit(), typeStatus, syncStatus));
                            itemsStatusTomorrow.add(statusSubmit);
                            itemsSvstIntTomorrow.add(valuesPlan.get(i).getIdSvst());
                            break;

                        case 3:
                            if (chkDateFuture) {
                                itemsFuture.add(new EntryItem(getString(R.string.future), "", "", 0, 0, 0, 0));
                                itemsSvstIntFuture.add(-1);
                                chkDateFuture = false;
                                itemsStatusFuture.add(-1);
                            }

                            itemsFuture.add(new EntryItem("" + valuesPlan.get(i).getNameAddr(), valuesPlan.get(i).getNumber() + ", " + valuesPlan.get(i).getNameAcct(), valuesPlan.get(i).getPlanInTimeStr(), isSubmitted, valuesPlan.get(i).getIsVisit(), typeStatus, syncStatus));
                            itemsStatusFuture.add(statusSubmit);
                            itemsSvstIntFuture.add(valuesPlan.get(i).getIdSvst());
                            break;

                        default:
                            break;
                    }

                }
            }

            // addALLDatatoArrayList installs an empty item click listener, so this line has to
            // come after it for the fragment's own onItemClick to take effect.
            addALLDatatoArrayList();
            mListView2.setOnItemClickListener(this);


        } else {

            // The lists are already empty here, because every caller runs clearITEMs before
            // showResults.
            clearITEMs();

            addALLDatatoArrayList();

        }

    }

    /**
     * Appends a group's rows and ids to both combined id lists. An empty group adds nothing, so it
     * also gets no header.
     */
    public void checkSizeZero(ArrayList<Item> itm, ArrayList<Integer> itmInt) {
        if (itm.size() != 0)  {
            itemsALL.addAll(itm);
            itemsSvstIntALL.addAll(itmInt);
            itemsSvstInt.addAll(itmInt);
        }
    }

    /**
     * Groups are always joined in the order today, tomorrow, future, past, whatever order the
     * query returns. Example: one today plan and one past plan give [Today, t1, Past, p1].
     */
    public void addALLDatatoArrayList() {

        checkSizeZero(itemsToday,itemsSvstIntToday);

        checkSizeZero(itemsTomorrow,itemsSvstIntTomorrow);

        checkSizeZero(itemsFuture,itemsSvstIntFuture);

        checkSizeZero(itemsPast,itemsSvstIntPast);

        // These are added without a size check; an empty group's status list is empty as well, so
        // the combined status list stays aligned with itemsALL.
        itemsStatusALL.addAll(itemsStatusToday);
        itemsStatusALL.addAll(itemsStatusTomorrow);
        itemsStatusALL.addAll(itemsStatusFuture);
        itemsStatusALL.addAll(itemsStatusPast);

        // The adapter receives the combined lists themselves, so changes made later by the swipe
        // handler show up after notifyDataSetChanged.
        adapterALLall = new EntryBaseAdapter(getActivity(), itemsALL, itemsSvstIntALL, itemsStatusALL);
        mListView2.setAdapter(adapterALLall);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The view type comes from the adapter. Types 0 and 2 get a two-button menu, while
                // -1 and any other type get none.
                switch (menu.getViewType()) {
                    case -1:
                        break;
                    case 0:
                        createMenu1(menu);
                        break;
                    case 2:
                        createMenu2(menu);
                        break;
                }
            }

            // submit and delete
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());

                // Both buttons are 90 dp wide; button 0 is submit and button 1 is delete, matching
                // the indexes used in onMenuItemClick.
                openItem.setBackground(new ColorDrawable(Color.parseColor("#047ccc")));
                openItem.setWidth(dp2px(90));

                openItem.setTitle(R.string.submit);
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item2.setWidth(dp2px(90));
                item2.setTitle(R.string.delete);
                item2.setTitleSize(16);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);

            }

            // unsubmit and delete
            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());

                // Color.parseColor reads an eight-digit value as ARGB, so this background is
                // partly transparent.
                openItem.setBackground(new ColorDrawable(Color.parseColor("#7f0099cc")));
                openItem.setWidth(dp2px(90));
                openItem.setTitle("UNSUBMIT");
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item2.setWidth(dp2px(90));
                item2.setTitle(R.string.delete);
                item2.setTitleSize(16);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);

            }

        };


        mListView2.setMenuCreator(creator);

        // position is the row's index in the combined lists and index is the button that was
        // tapped: 0 for submit or unsubmit, 1 for delete.
        mListView2.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:

                        PlanTodayTomorrowPast modelPlan = new PlanTodayTomorrowPast();

                        // Reloads the plan from the database by visit id, so the checks below use
                        // stored values rather than the adapter's copy.
                        modelPlan = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(position));

                        // A plan with isVisit 0 cannot be submitted; the dialog is shown and
                        // neither the lists nor the database are changed.
                        if (modelPlan.getIsVisit() == 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog_delivery, null);
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();
                            Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);

                            TextView title = (TextView) dialogView.findViewById(R.id.asking);
                            title.setText("Alert\nThere are orders have not yet been delivered\nor the plan have not yet to visit.");


                            dialog_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.cancel();
                                }
                            });

                            // The window feature is requested before show, because a window
                            // feature cannot be requested after the dialog's content has been set.
                            alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);

              } else {

                            // Toggles the status: 0 becomes 2 and is written as submitted, 2
                            // becomes 0 and is written as not submitted. Status 1 (synced) falls
                            // through with no change.
                            if (itemsStatusALL.get(position) == 0) {
                                itemsALL.set(position,
                                        new EntryItem("" + modelPlan.getNameAddr(),
                                                modelPlan.getNumber() + ", " + modelPlan.getNameAcct(), modelPlan.getPlanInTimeStr(), 1, modelPlan.getIsVisit(), modelPlan.getType(), modelPlan.getIsSync()));

                                itemsStatusALL.set(position, 2);


                                // The submitted flag is written both to the visit record and to
                                // the order headers of that visit, which keeps the two consistent.
                                dbSVST.updateIsSubmitted(itemsSvstInt.get(position), true);

                                orderHeaderDatabaseHelper.updateIsSubmittedAtSvst(itemsSvstInt.get(position), true);


                                // Only the row at position is replaced, so the list keeps its
                                // place and no new query is run.
                                adapterALLall.notifyDataSetChanged();

                            } else if (itemsStatusALL.get(position) == 2) {
                                itemsALL.set(position,
                                        new EntryItem("" + modelPlan.getNameAddr(),
                                                modelPlan.getNumber() + ", " + modelPlan.getNameAcct(), modelPlan.getPlanInTimeStr(), 0, modelPlan.getIsVisit(), modelPlan.getType(), modelPlan.getIsSync()));

                                itemsStatusALL.set(position, 0);

                                dbSVST.updateIsSubmitted(itemsSvstInt.get(position), false);

                                orderHeaderDatabaseHelper.updateIsSubmittedAtSvst(itemsSvstInt.get(position), false);


                                adapterALLall.notifyDataSetChanged();

                            }
                        }
                        break;
                    case 1:

                        // This reuses the modelPlan variable declared in case 0, because both
                        // cases share the switch block's scope.
                        modelPlan = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(position));


                        // plans already on the server are flagged as deleted, local-only ones are removed
                        if (modelPlan.getServerId().toString().length() > 0) {
                            // itemsSvstIntALL holds the same id as itemsSvstInt at every position,
                            // so this is the same visit that was looked up above.
                            dbSVST.updateIsDelete(String.valueOf(itemsSvstIntALL.get(position)), true);
                        } else if (modelPlan.getServerId().toString().length() == 0) {
                            dbSVST.deleteSalePlanVisit(itemsSvstIntALL.get(position));
                        }

                        // The order header, detail and temporary rows for this visit are marked
                        // deleted in either case, whether the visit itself was flagged or removed.
                        orderHeaderDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));
                        orderDetailDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));
                        orderTemporaryDatabaseHelper.updateDeleteByIdSvst(String.valueOf(itemsSvstIntALL.get(position)));

                        // The row is removed from all four combined lists at the same index so
                        // they stay aligned. The group header stays even if its last entry is
                        // removed.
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

        // All three swipe callbacks are empty; the listener only takes part in the swipe events
        // without acting on them.
        mListView2.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }

            @Override
            public void onOpened(int position, String isLeft) {
            }
        });

        // Does nothing when a row is tapped. After a non-empty search, showResults replaces it
        // with the fragment's own listener; after an empty search it stays in place.
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Converts dp to whole pixels using the screen density. Example: 90 dp at density 2.0 gives
     * 180 px, and any fraction is dropped by the cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * index is the row's position in the combined lists. The plan is reloaded from the database by
     * the visit id stored at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        PlanTodayTomorrowPast modelPlan = datasourceSV.getListPlanTodayTomorrowPastBtSvstId(itemsSvstInt.get(index));

        String Addr_id, Acct_id;

        Addr_id = modelPlan.getIdAddr();
        Acct_id = modelPlan.getIdAcct();

        String num_addr, NetworkName, planDate;
        num_addr = modelPlan.getNumber();
        NetworkName = modelPlan.getNameAcct();
        planDate = modelPlan.getPlanInTimeStr();
        int idSvst = modelPlan.getIdSvst();

        // Saves the visit, account and address details through setALLid; the map fragment opened
        // next starts from that saved selection.
        shrPrfStartVisit.setALLid(idSvst, Acct_id, NetworkName, Addr_id, num_addr, planDate);

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        TabletPlanActivity4Map fragDetail = new TabletPlanActivity4Map();
        // Adding to the back stack means the back key returns to this plan list.
        ft.addToBackStack("xyz");
        ft.replace(R.id.master_Fragment, fragDetail);
        ft.commit();

    }


    @Override
    public void onClick(View v) {
        // The transaction is started before the switch; a click on any other view leaves it
        // uncommitted.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.LnLeft:

                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                // Rebuilds the list with an empty query before leaving, which clears any search
                // filter.
                clearITEMs();
                showResults("");

                // This replace is not added to the back stack, so the back key does not return to
                // the plan list after going home.
                ft.replace(R.id.master_Fragment, new TabletMasterFragmentHome());
                ft.commit();

                break;
            case R.id.goMap:

                // The map and create screens are added to the back stack, so the back key returns
                // here.
                TabletMapForAllVisit3 mapForAllOrder = new TabletMapForAllVisit3();
                ft.addToBackStack("xyz");
                ft.replace(R.id.master_Fragment, mapForAllOrder);
                ft.commit();

                break;
            case R.id.lnCreate:

                TabletPlanCustomerList f2 = new TabletPlanCustomerList();
                ft.addToBackStack("xyz");

                ft.replace(R.id.master_Fragment, f2);
                ft.commit();

                break;
            default:
                break;
        }
    }

    /**
     * Closing the search shows the full list again. Returning false lets the SearchView carry out
     * its own default close handling.
     */
    @Override
    public boolean onClose() {
        clearITEMs();
        showResults("");

        return false;
    }

    /**
     * Rebuilds the list for the submitted text. Returning false leaves the SearchView's default
     * submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        clearITEMs();
        showResults(newText);
        return false;
    }

    /**
     * Reruns the database query and rebuilds the adapter on every text change, so typing filters
     * the list as the user goes.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        clearITEMs();
        showResults(query);
        return false;
    }

    /**
     * Must run before each showResults call. Otherwise rows would pile up across rebuilds, and the
     * header flags would stay false so new headers would not be added.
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

        itemsStatusToday.clear();
        itemsStatusTomorrow.clear();
        itemsStatusFuture.clear();
        itemsStatusPast.clear();
        itemsStatusALL.clear();
    }

}
