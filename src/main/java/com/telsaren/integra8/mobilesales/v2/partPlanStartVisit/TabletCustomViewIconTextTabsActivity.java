/*
 * Runs one sales visit. onCreate writes the visit from the extras into the start-visit store,
 * resets the order-by-customer and collection stores, then copies the visit ids into fields that
 * showTab and endVisit use. The tab strip and the drawer both end up in showTab, which empties the
 * back stack and puts a new fragment in containerView1. The drawer opens only through
 * setDrawerEnabled and locks again once it closes. "End visit" goes through a confirm dialog to
 * endVisit, which updates the visit row and returns to home.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DrawerLocker;
import com.telsaren.integra8.mobilesales.v2.HomeTabletMainActivity;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetDeliveryDB2fragment;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryMain;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.Tab2FragmentALL3EditProductList;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab4.TabletTab4;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5;

import java.util.Date;

/**
 * The visit: five icon-and-text tabs (visit, delivery, order, merchandising, collection) over
 * containerView1, and a drawer with the same tabs and "End visit". The visit is the one in
 * myprefStartVisit; a planned start (TabletPlanActivity4Map) also passes it as extras getIdSV,
 * getId, getName, getIdAdd, getNumber, getTime. Ending the visit stores the check-out time, marks
 * the visit submitted for the visit sync and goes back to home.
 */
public class TabletCustomViewIconTextTabsActivity extends Activity implements DrawerLocker {

    /**
     * Names passed to getSharedPreferences with MODE_PRIVATE, so any screen of the app that opens
     * the same name reads and writes the same file.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";

    SharedPreferences sharedprefStartVisit, sharedprefOrderByCust, sharedprefBillCollectionNoSvst;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;

    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    LinearLayout mTabLayout;
    /**
     * Index i holds the view for tab i + 1, the same numbering that showTab and markTab use.
     */
    TextView[] mTabs = new TextView[5];

    /**
     * Filled once in onCreate from the store; showTab and endVisit read these fields, so store
     * changes made later during the visit do not reach them.
     */
    String newId, newName, newIdAddr, newNumber, newTime;
    int newIdSV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablet_visit_tabs_activity);

        sharedprefStartVisit = getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, this);
        sharedprefOrderByCust = getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, this);
        sharedprefBillCollectionNoSvst = getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);
        shrPrfBillCollectionNoSvst = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst, this);

        // getExtras returns null when the intent carries no extras, hence the null check before
        // containsKey.
        Bundle extras = getIntent().getExtras();
        // The extras of a planned start name the same visit the preferences hold; they are
        // written back so every tab reads one place.
        if (extras != null && extras.containsKey("getIdSV")) {
            shrPrfStartVisit.setALLid(extras.getInt("getIdSV"), extras.getString("getId"),
                    extras.getString("getName"), extras.getString("getIdAdd"),
                    extras.getString("getNumber"), extras.getString("getTime"));
        }
        // Inside a visit the shared screens must use containerView1: no order-by-customer,
        // no order or collection without visit, no master layout.
        shrPrfOrderByCust.ClearPref();
        shrPrfBillCollectionNoSvst.ClearPref();
        shrPrfStartVisit.setOrderNoVisit("");
        shrPrfStartVisit.setLayoutMasterZero(1);

        // Read after setALLid, so when a planned start passed extras these fields already hold the
        // extras' values.
        newIdSV = shrPrfStartVisit.getNewIdSV();
        newId = shrPrfStartVisit.getNewId();
        newName = shrPrfStartVisit.getNewName();
        newIdAddr = shrPrfStartVisit.getNewIdAddr();
        newNumber = shrPrfStartVisit.getNewNumber();
        newTime = shrPrfStartVisit.getNewTime();

        // Loaded once and shared by all five tab titles rather than created per tab.
        Typeface fontThSarabunBold = Typeface.createFromAsset(getAssets(), "fonts/THSarabunBold.ttf");

        mTabLayout = (LinearLayout) findViewById(R.id.visitTabLayout);
        int[] tabIds = new int[]{R.id.visitTab1, R.id.visitTab2, R.id.visitTab3, R.id.visitTab4, R.id.visitTab5};
        for (int i = 0; i < tabIds.length; i++) {
            // A final per-iteration copy for the click listener to capture; i itself cannot be
            // captured because it changes.
            final int tab = i + 1;
            mTabs[i] = (TextView) findViewById(tabIds[i]);
            mTabs[i].setTypeface(fontThSarabunBold);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }

        setDrawer();

        // SetDeliveryDB2fragment is the hidden helper the delivery screens look for in
        // containerView2.
        getFragmentManager().beginTransaction()
                .replace(R.id.containerView2, new SetDeliveryDB2fragment())
                .commit();
        // Committed after the containerView2 transaction, so the helper fragment is queued ahead
        // of the first tab.
        showTab(1);
    }

    /**
     * The drawer stays locked closed; the menu button of a screen opens it (setDrawerEnabled),
     * and it locks again once closed.
     */
    private void setDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.visitDrawerLayout);
        mDrawerList = (ListView) findViewById(R.id.visitDrawerList);

        String[] menu = new String[]{
                getResources().getString(R.string.visit_tab_visit),
                getResources().getString(R.string.visit_tab_delivery),
                getResources().getString(R.string.visit_tab_order),
                getResources().getString(R.string.merchandising_merchandising),
                getResources().getString(R.string.visit_tab_collection),
                getResources().getString(R.string.visit_end_visit)};
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menu));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Drawer rows 0 to 4 map to tabs 1 to 5 (row 2 opens tab 3, the order); row 5 is
                // "End visit".
                if (position < 5) {
                    showTab(position + 1);
                } else {
                    confirmEndVisit();
                }
            }
        });

        // Locked closed, the drawer cannot be opened by swiping from the edge.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Locked again after every close, so the next opening has to go through
                // setDrawerEnabled.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    @Override
    public void setDrawerEnabled() {
        // Unlocked so the user can drag it shut while it is open; onDrawerClosed restores the
        // lock.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * v3 ProductFragment hides the tab bar while it is up; it and DeliveryDetailFragment show it
     * again.
     */
    public void setTabLayoutVisibility(int visibility) {
        mTabLayout.setVisibility(visibility);
    }

    /**
     * Starts the tab afresh in containerView1, dropping whatever the previous tab had stacked.
     */
    private void showTab(int tab) {
        Fragment fragment;
        // Tab 1 and any number outside 2 to 5 fall to default, which also resets tab to 1 so
        // markTab highlights the first tab; showTab(7) shows the visit tab.
        switch (tab) {
            case 2: {
                fragment = new TabletTab2deliveryMain();
                Bundle args = new Bundle();
                args.putBoolean("from_tab", true);
                args.putString("account_id", newId);
                args.putString("account_number", newNumber);
                args.putString("account_name", newName);
                // Stays null when no account matches newId; otherwise the image of the first match
                // is passed.
                String image = null;
                java.util.List<Account> accounts = new AccountDatabaseHelper(this).getListAccountListBySearchId(newId);
                if (accounts.size() > 0) {
                    image = accounts.get(0).getImage();
                }
                args.putString("account_image", image);
                fragment.setArguments(args);
                break;
            }
            case 3:
                fragment = new Tab2FragmentALL3EditProductList();
                break;
            case 4:
                fragment = new TabletTab4();
                break;
            case 5:
                fragment = new TabletTab5();
                break;
            default:
                tab = 1;
                fragment = new TabletTab1();
                break;
        }
        markTab(tab);

        FragmentManager fragmentManager = getFragmentManager();
        // Pops every back stack entry right away, before the replace, so a screen stacked by the
        // previous tab cannot come back over the new one on back.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // A v3 ProductFragment popped above may have left the bar hidden, so every tab switch
        // shows it again.
        setTabLayoutVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.containerView1, fragment);
        fragmentTransaction.commit();
    }

    private void markTab(int tab) {
        for (int i = 0; i < mTabs.length; i++) {
            // With tab 3, only index 2 turns blue and the other four turn grey.
            mTabs[i].setTextColor(getResources().getColor(i + 1 == tab ? R.color.colorBlue : R.color.colorHeavyGrey));
        }
    }

    private void confirmEndVisit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated without a parent because AlertDialog hosts the view itself.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        TextView asking = (TextView) dialogView.findViewById(R.id.asking);
        asking.setText(getResources().getString(R.string.visit_end_visit_confirm));
        Button dialogYes = (Button) dialogView.findViewById(R.id.dialog_yes);
        Button dialogNo = (Button) dialogView.findViewById(R.id.dialog_no);
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before endVisit calls finish, so the dialog is not still showing when the
                // activity ends.
                alertDialog.cancel();
                endVisit();
            }
        });
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        // A transparent window lets only the shape drawn by the inflated layout show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Set after show; a touch outside does not close it, while the back key still can because
        // the dialog stays cancelable.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Check-out now (seconds, as check-in), submitted and not yet synced, so the visit sync sends
     * it; then a fresh home, which also clears the visit preferences.
     */
    private void endVisit() {
        SalesVisitDatabaseHelper salesVisitDatabaseHelper = new SalesVisitDatabaseHelper(this);
        // Milliseconds divided by 1000 to give seconds in an int: 1500000000123 ms becomes
        // 1500000000.
        salesVisitDatabaseHelper.updateCheckOut(newIdSV, (int) (new Date().getTime() / 1000));
        salesVisitDatabaseHelper.updateIsSubmitted(newIdSV, true);

        Intent intent = new Intent(this, HomeTabletMainActivity.class);
        // With CLEAR_TOP, if home is already in the task, the activities above it are closed;
        // finish() still ends this activity if home was not below it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * As on the other activities the back key does nothing: a visit is left through "End visit".
     */
    @Override
    public void onBackPressed() {
        //disable back button will not do anything.
    }
}
