/*
 * Shows a searchable list of order headers in a RecyclerView. AsyncOrders loads them off the main
 * thread, filtered by the search text and by the account id and sale visit id taken from the
 * fragment arguments. Typing in or submitting the search restarts a two-second timer, and the list
 * reloads when it finishes. Without a sale visit id, rows can be swiped to delete, submit or
 * unsubmit an order, and a toolbar action submits every unsynced order; these handlers use the
 * orders list and database helper left by the last load. The create button starts a new order,
 * either through the customer list or straight into product entry with a new empty header.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.PlanTodayTomorrowPastDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DrawerLocker;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductFragment;
import com.telsaren.integra8.mobilesales.v2.v3.inf.CloseKeyboardInterface;

import java.util.ArrayList;
import java.util.List;

public class OrderSummaryFragment extends CoreFragment implements View.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener, CloseKeyboardInterface {

    SwipeMenuListView mListView2;
    ImageView       goBack;
    LinearLayout    LnLeft;

    View view;
    /**
     * Created inside AsyncOrders.doInBackground, so it stays null until the first load runs; the
     * swipe and submit-all handlers need a load to have happened first.
     */
    OrderHeaderDatabaseHelper orderHeaderDatabaseHelper;
    /**
     * Replaced as a whole on each load. The swipe and submit handlers index it by adapter
     * position, so it must line up with the adapter's rows.
     */
    List<OrderHeader> orders;
    /**
     * Names of the private preference files read through the SharedPrf wrappers below.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPreferences sharedprefOrderByCust;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    PlanTodayTomorrowPastDatabaseHelper datasourceSV;
    /**
     * Read with getLong, which gives 0 when the key is absent. Zero means the screen is not inside
     * a sale visit, and that choice drives the swipe actions, the toolbar buttons and the
     * container for new orders.
     */
    private long mSaleVisitId;
    /**
     * Holds the search text that was last applied once the debounce timer finished; loadOrders
     * reuses it.
     */
    private String mSearchString = "";
    /**
     * Empty means no customer was given, so creating an order goes through the customer list
     * first.
     */
    private String mAccountId = "";
    private LinearLayout lnCreate;
    /**
     * Kept for the fragment's lifetime and written to by create clicks, which is why onClick
     * passes on a copy rather than this instance.
     */
    private Bundle arguments;
    private RecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Built only outside a sale visit; it stays null otherwise.
     */
    SwipeController swipeController=null;
    // Debounce timer for search input
    private CountDownTimer cdt;
    private LinearLayout lnProgressBar;
    private ProgressBar pb;
    private TextView tvgoBack;
    private TextView toolbar_submitAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each preference file is opened and wrapped before inflation, so the click handlers can
        // use the wrappers directly.
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,getActivity());
        sharedprefHeader = getActivity().getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader,getActivity());
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust,getActivity());
        view = inflater.inflate(R.layout.tablet_master_ordersummary, container, false);
        datasourceSV = new PlanTodayTomorrowPastDatabaseHelper(getActivity());
        mAdapter = new RecyclerViewAdapter();
        arguments = getArguments();
        // Callers that pass nothing (home, the older delivery screens) get an empty bundle, which
        // lnCreate fills and hands on.
        if(arguments==null) {
            arguments = new Bundle();
        }
        mSaleVisitId = arguments.getLong("sale_visit_id");
        mAccountId = arguments.getString("account_id", "");
        // Falls back to the master container when the caller gives no base fragment id. It goes on
        // in the bundle, so the order screens opened from here add into the same container.
        int baseFragmentId = arguments.getInt("base_fragment_id", R.id.master_Fragment);
        arguments.putInt("base_fragment_id", baseFragmentId);
        mAdapter.setBaseFragmentId(baseFragmentId);
        setLayout(view);
        LnLeft.setOnClickListener(this);
        lnCreate.setOnClickListener(this);

        // The list rows are shown through this RecyclerView; the adapter gets its context after
        // being attached.
        mRecyclerView =  view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));

        mAdapter.setContext(getActivity());

        // Swipe actions (delete, submit, unsubmit) are enabled only when the screen is not tied to
        // a sale visit.
        if(mSaleVisitId == 0) {
            addSwipeControlItem();
        }

        // The first load uses an empty search string, so it lists every order the helper returns
        // for this account and visit.
        loadOrders();
        return view;
    }

    /**
     * Attaches the swipe controller through an ItemTouchHelper, then adds a decoration that
     * forwards each draw pass so the controller can paint its buttons under the swiped row.
     */
    private void addSwipeControlItem() {
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                closeKeyboard(view,getActivity());

                // Deletion waits for the confirmation dialog. The database row goes first, then
                // the adapter row; notifyItemRangeChanged rebinds the rows after it so their
                // positions are current.
                showAlertDialog(getString(R.string.confirm_delete_order), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderHeaderDatabaseHelper.remove(orders.get(position).getId());

                        mAdapter.items.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.notifyItemRangeChanged(position,mAdapter.getItemCount());
                    }
                });
            }

            @Override
            public void onSubmitClicked(int position) {
                closeKeyboard(view,getActivity());
                // The row is marked in the adapter right away, then the change is stored through
                // updateSubmitOrders with a one-element id list.
                mAdapter.setSubmit(position, true);
                mAdapter.notifyItemChanged(position);

                ArrayList<Long> ids = new ArrayList<>();
                ids.add(orders.get(position).getId());
                orderHeaderDatabaseHelper.updateSubmitOrders(ids, true);

                // The super call runs the controller's default handling after the order has been
                // stored.
                super.onSubmitClicked(position);
            }

            @Override
            public void onUnSubmitClicked(int position) {
                closeKeyboard(view,getActivity());
                // Mirrors onSubmitClicked but passes false, clearing the submitted flag in the
                // adapter and the database.
                mAdapter.setSubmit(position, false);
                mAdapter.notifyItemChanged(position);

                ArrayList<Long> ids = new ArrayList<>();
                ids.add(orders.get(position).getId());
                orderHeaderDatabaseHelper.updateSubmitOrders(ids, false);

                super.onUnSubmitClicked(position);
            }
        });

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(mRecyclerView);

        // Without this decoration the swipe buttons would never be drawn, since SwipeController
        // paints them from its onDraw.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
    }

    /**
     * Public so other screens can refresh the list; it reruns the query with the current search
     * string.
     */
    public void loadOrders() {
        AsyncOrders asyncOrders = new AsyncOrders();
        asyncOrders.execute(mSearchString);
    }

    @Override
    public void closeKeyboard(View view,Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setLayout(View v){
        // This one font asset is applied to the toolbar, back label, create label and the search
        // field.
        Typeface tf = Typeface.createFromAsset(this.getActivity().getAssets(),
                "fonts/THSarabunBold.ttf");

        lnProgressBar = v.findViewById(R.id.lnProgressBar);
        pb = v.findViewById(R.id.progressBar1);
        tvgoBack = v.findViewById(R.id.tvgoBack);
        TextView title = v.findViewById(R.id.toolbar_title);
        TextView tvNewDev = v.findViewById(R.id.tvcreatenewdev);
        lnCreate = v.findViewById(R.id.lnCreate);


        toolbar_submitAll = v.findViewById(R.id.toolbar_submitAll);
        toolbar_submitAll.setTypeface(tf);

        LnLeft = v.findViewById(R.id.LnLeft);

        View buttonHamburger = v.findViewById(R.id.button_hamburger);
        // Outside a visit the back area and submit-all are shown and the hamburger is hidden and
        // inert. Inside a visit it is the other way round.
        if(mSaleVisitId==0) {
            LnLeft.setVisibility(View.VISIBLE);

            buttonHamburger.setVisibility(View.INVISIBLE);
            buttonHamburger.setOnClickListener(null);

            toolbar_submitAll.setOnClickListener(this);
            toolbar_submitAll.setVisibility(View.VISIBLE);
        }
        else {
            LnLeft.setVisibility(View.INVISIBLE);

            buttonHamburger.setVisibility(View.VISIBLE);

            toolbar_submitAll.setOnClickListener(null);
            toolbar_submitAll.setVisibility(View.INVISIBLE);

            buttonHamburger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DrawerLocker)getActivity()).setDrawerEnabled();
                }
            });
        }
        goBack = v.findViewById(R.id.goBack);
        tvgoBack.setTypeface(tf);
        title.setTypeface(tf);
        tvNewDev.setTypeface(tf);
        title.setText(getResources().getString(R.string.home_order_summary));
        tvNewDev.setText(getResources().getString(R.string.Create_New_Order));
        mListView2 = v.findViewById(R.id.list);
        SearchView mySearchView = v.findViewById(R.id.search);
        mySearchView.setIconifiedByDefault(false);
        mySearchView.setOnQueryTextListener(this);
        mySearchView.setOnCloseListener(this);
        // SearchView does not expose its text field, so it is found by the framework id name in
        // order to set the font.
        int id2 = mySearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView txt_search = mySearchView.findViewById(id2);
        txt_search.setTypeface(tf);
    }

    @Override
    public boolean onQueryTextSubmit(final String s) {

        // Cancelling the pending timer keeps at most one reload queued. Typing "ab" and then "abc"
        // within two seconds drops the first timer, so only "abc" is searched.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }

        // Only onFinish matters; the one-second ticks do nothing, so the reload runs two seconds
        // after the last keystroke.
        cdt = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mSearchString = s;

                AsyncOrders a = new AsyncOrders();
                a.execute(mSearchString);
            }
        }.start();
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }

        cdt = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The text is stored before the task starts, so a later loadOrders call repeats
                // the same filter.
                mSearchString = newText;

                AsyncOrders a = new AsyncOrders();
                a.execute(mSearchString);
            }
        }.start();
        return false;
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, but only the back and create branches commit it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch(v.getId()){
            case R.id.LnLeft:
                // The back button is recoloured before the transaction swaps this screen out.
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackground(getResources().getDrawable(R.drawable.back_onclick));
                // A mode value of 1 sends back to the customer detail; any other value goes to the
                // home screen.
                if(shrPrfOrderByCust.getUseThisMode()==1){
                    ft.replace(R.id.master_Fragment, new TabletCustomer2Detail2());
                    ft.commit();
                }
                else {
                    ft.replace(R.id.master_Fragment, new TabletMasterFragmentHome());
                    ft.commit();
                }
                break;
            case R.id.toolbar_submitAll:
                toolbar_submitAll.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                // The confirmation uses the shared alert_dialog layout with its own yes and no
                // buttons rather than the builder's buttons.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                View mViewsm = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog, null);
                mBuilder.setView(mViewsm);
                final AlertDialog dialog = mBuilder.create();
                final Button dialog_yes = mViewsm.findViewById(R.id.dialog_yes);
                final Button dialog_no = mViewsm.findViewById(R.id.dialog_no);
                ((TextView)mViewsm.findViewById(R.id.asking)).setText(R.string.do_you_want_to_submit_all_order);
                dialog_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<Long> ids = new ArrayList<>();

                        // Only orders not yet synced are marked, and their ids are gathered so the
                        // database is updated in one call. If all orders are synced, the list
                        // passed on is empty.
                        for(int i=0; i<orders.size(); i++) {
                            if(!orders.get(i).isSync()) {
                                mAdapter.setSubmit(i, true);
                                mAdapter.notifyItemChanged(i);

                                ids.add(orders.get(i).getId());
                            }
                        }

                        orderHeaderDatabaseHelper.updateSubmitOrders(ids, true);

                        dialog.cancel();

                        // The toolbar label goes back to blue on either answer, undoing the
                        // pressed colour set when the dialog opened.
                        toolbar_submitAll.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });

                dialog_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();

                        toolbar_submitAll.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });

                // The window feature is requested before show, because it must be set before the
                // dialog's content is created.
                dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                // The dialog is shown only when it has a window.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
                break;
            case R.id.lnCreate:
                // Both preference wrappers reset their layout master value to 0 before a new order
                // starts.
                shrPrfStartVisit.setLayoutMasterZero(0);
                shrPrfOrderByCust.setLayoutMasterZero(0);

                long noSaleVisitId = 0;
                // Outside a visit, a new no-sales-visit record is created and its id is added to
                // the bundle. Inside a visit, noSaleVisitId stays 0.
                if(mSaleVisitId == 0) {
                    NoSalesVisitDatabaseHelper db = new NoSalesVisitDatabaseHelper(getActivity());
                    noSaleVisitId = db.addNoSalesVisit(false, false);

                    arguments.putLong("no_sale_visit_id", noSaleVisitId);
                }

                Fragment fragment;
                // With no customer, the user picks one from the customer list. Otherwise an empty
                // header is created right away, linked to the sale visit or the no-sales visit,
                // and product entry opens for it.
                if(mAccountId.equals("")) {
                    fragment = new TabletMasterCustomerList();
                }
                else {
                    OrderHeaderDatabaseHelper db = new OrderHeaderDatabaseHelper(getActivity());
                    long orderHeaderId = db.createEmptyHeader(mSaleVisitId, noSaleVisitId);

                    arguments.putLong("order_header_id", orderHeaderId);

                    fragment = new ProductFragment();
                }

                // A copy of the bundle is passed on, so sale_visit_id, account_id and any ids added
                // above reach the next screen, while what the order screens write into it or
                // remove from it (order_editing, the account keys on Done) stays with that order.
                fragment.setArguments(new Bundle(arguments));

                // Same split as the layout: outside a visit the new screen goes into the master
                // container, inside a visit into containerView1.
                if(mSaleVisitId == 0) {
                    ft.add(R.id.master_Fragment, fragment);
                }
                else {
                    ft.add(R.id.containerView1, fragment);
                }

                // Added rather than replaced and put on the back stack, so going back returns to
                // this list.
                ft.addToBackStack(this.getClass().getSimpleName());
                ft.commit();
                break;
        }

        // Runs after every click, whatever branch was taken.
        closeKeyboard(view,getActivity());
    }

    /**
     * The background step sets the shared helper and orders fields; onPostExecute, on the main
     * thread, hands the result to the adapter. Each debounce finish and each loadOrders call
     * starts a new instance.
     */
    class AsyncOrders extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Only the first parameter is read, and it is the search text.
            String searchText = params[0];

            orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(getActivity());
            // The account id and sale visit id come from the arguments, so the list stays limited
            // to the context the screen was opened in.
            orders = orderHeaderDatabaseHelper.getListOrderListBySearchTEXTallANDcustomer(searchText, mAccountId, mSaleVisitId, false, 0);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress overlay stays up until onPostExecute hides it.
            lnProgressBar.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            pb.setIndeterminate(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            lnProgressBar.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);

            // The list is cast to ArrayList for the adapter, which replaces its rows and is then
            // told to redraw them all.
            mAdapter.setItems((ArrayList<OrderHeader>) orders);

            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public boolean onClose() {
        return false;
    }
}
