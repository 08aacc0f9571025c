/*
 * Tablet home screen that resets per-visit state every time it is created. It empties a series of
 * private SharedPreferences files, through wrapper classes or editors directly, and has order
 * helpers drop incomplete rows. It then adds the master home fragment to the master container.
 * Fragments call changePage to swap content into the master or detail container. The preference
 * file names are public constants, so other screens that open the same names see the emptied data.
 * The back key is swallowed, so leaving this screen relies on code elsewhere.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefInvoice;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefPhoto;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryDetail;

public class HomeTabletMainActivity extends Activity implements FragmentManager.OnBackStackChangedListener
{
    Context mContext;

    com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid shrPrfStartVisit;
    android.content.SharedPreferences sharedprefStartVisit;
    /**
     * Each constant names a private preferences file; these are the names other classes must use
     * to reach the same data.
     */
    public static final String myprefStartVisit = "myprefStartVisit";

    com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail shrPrfProductDetail;
    android.content.SharedPreferences sharedprefProductDetail;
    public static final String myprefProductDetail = "myprefProductDetail";

    com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader shrPrfHeader2;
    android.content.SharedPreferences sharedprefHeader;
    public static final String myprefHeader = "myprefOrderDelivHeader";

    com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit shrPrfSplit;
    android.content.SharedPreferences sharedprefSplit;
    public static final String myprefSplit = "myprefOrderDelivSplit";

    com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefPhoto shrPrfPhoto;
    android.content.SharedPreferences sharedprefPhoto;
    public static final String myprefPhoto = "myprefPhoto";
    android.content.SharedPreferences sharedprefStartPhoto;

    SharedPrefMapAddress shrPrfMapAddress;
    SharedPreferences sharedprefMapAddress;
    public static final String myprefMapAddress = "myprefMapAddress";

    SharedPrefAccount shrPrfAccount;
    SharedPreferences sharedprefAccount;
    public static final String myprefAccount = "myprefAccount";

    SharedPrefContact shrPrfContact;
    SharedPreferences sharedprefContact;

    public static final String MY_PREFS_NAME_NEWCUSTOMER = "myprefIdNewCustomer";
    public static final String MY_PREFS_NAME = "myprefIdAttach";

    Fragment frgMaster;
    Fragment frgDetail;
    int whatSide;

    //Layout
    LinearLayout ln;

    /**
     * Editors kept as fields. setPhotoSharedf is reassigned several times during onCreate and ends
     * up pointing at the TAB4 file.
     */
    SharedPreferences.Editor sharedIdAttach;
    SharedPreferences.Editor sharedidNewCustomer;
    SharedPreferences.Editor setPhotoSharedf;
    SharedPrefInvoice shrPrfInvoice;
    SharedPreferences sharedprefInvoice;
    public static final String myprefInvoice = "myprefInvoice";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrappers below receive this activity cast to Activity.
        mContext=this;
        setContentView(R.layout.tablet_activity_home);

        // Each block opens a private file by name, wraps it, and calls the wrapper's clear method
        // at once. Files without a wrapper are emptied with editor clear().apply().
        sharedprefStartVisit = getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,(Activity)mContext);
        shrPrfStartVisit.ClearPref();

        sharedprefProductDetail = getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail,(Activity)mContext);
        shrPrfProductDetail.ClearPref();

        sharedprefHeader = getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader,(Activity)mContext);
        shrPrfHeader2.ClearPref();

        sharedprefSplit = getSharedPreferences(myprefSplit, Context.MODE_PRIVATE);
        shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit,(Activity)mContext);
        // The split wrapper is reset through ClearPrefSplit rather than ClearPref.
        shrPrfSplit.ClearPrefSplit();

        sharedprefPhoto = getSharedPreferences(myprefPhoto, Context.MODE_PRIVATE);
        shrPrfPhoto = new SharedPrefPhoto(sharedprefPhoto,(Activity)mContext);
        shrPrfPhoto.ClearPref();

        sharedprefMapAddress = getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress,(Activity)mContext);
        shrPrfMapAddress.ClearPref();

        sharedprefAccount = getSharedPreferences(myprefAccount, Context.MODE_PRIVATE);
        shrPrfAccount = new SharedPrefAccount(sharedprefAccount,(Activity)mContext);
        shrPrfAccount.ClearPref();

        // This file's name comes from a string resource rather than a constant in this class.
        sharedprefContact = getSharedPreferences(getResources().getString(R.string.cont_pref), Context.MODE_PRIVATE);
        shrPrfContact = new SharedPrefContact(sharedprefContact,(Activity)mContext);
        shrPrfContact.ClearPref();

        sharedidNewCustomer = mContext.getSharedPreferences(MY_PREFS_NAME_NEWCUSTOMER, Context.MODE_PRIVATE).edit();
        // apply writes to disk in the background, but the in-memory copy is empty at once for any
        // later read in this process.
        sharedidNewCustomer.clear().apply();

        sharedIdAttach = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        sharedIdAttach.clear().apply();

        // "MY_PREFS_NAME_EDIT" is a literal file name, separate from the file named by the
        // MY_PREFS_NAME constant.
        setPhotoSharedf = mContext.getSharedPreferences("MY_PREFS_NAME_EDIT", Context.MODE_PRIVATE).edit();
        setPhotoSharedf.clear().apply();

        sharedprefInvoice = getSharedPreferences(myprefInvoice, Context.MODE_PRIVATE);
        shrPrfInvoice = new SharedPrefInvoice(sharedprefInvoice,(Activity)mContext);
        // The invoice wrapper is built, but the file is emptied through the editor instead.
        sharedprefInvoice.edit().clear().apply();

        // The TAB5 handles are used only to clear that file. The fields are rebound to TAB4 right
        // after.
        setPhotoSharedf = mContext.getSharedPreferences("MY_PREFS_NAME_TAB5", Context.MODE_PRIVATE).edit();
        sharedprefStartPhoto = mContext.getSharedPreferences("MY_PREFS_NAME_TAB5", Context.MODE_PRIVATE);
        setPhotoSharedf.clear().apply();

        setPhotoSharedf = mContext.getSharedPreferences("MY_PREFS_NAME_TAB4", Context.MODE_PRIVATE).edit();
        sharedprefStartPhoto = mContext.getSharedPreferences("MY_PREFS_NAME_TAB4", Context.MODE_PRIVATE);
        setPhotoSharedf.clear().apply();

        //--- Shared Pref ATTACH PHOTO
        sharedprefPhoto = getSharedPreferences("myprefPhotoAttach", Context.MODE_PRIVATE);
        shrPrfPhoto = new SharedPrefPhoto(sharedprefPhoto,(Activity)mContext);
        sharedprefPhoto.edit().clear().apply();
        shrPrfPhoto.ClearPref();

        OrderDetailDatabaseHelper helper = new OrderDetailDatabaseHelper(this);
        // Incomplete detail rows are removed before incomplete header rows.
        helper.removeIncomplete();
        OrderHeaderDatabaseHelper helper2= new OrderHeaderDatabaseHelper(this);
        helper2.removeIncomplete();

        OrderHeaderDatabaseHelper helper3= new OrderHeaderDatabaseHelper(this);
        helper3.remove(0L);

        TabletMasterFragmentHome theFragmentMaster = new TabletMasterFragmentHome();

        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Goes on the back stack as "main", but the empty onBackPressed means the back key never
        // pops it.
        fragmentTransaction.addToBackStack ("main");
        fragmentTransaction.add(R.id.master_Fragment, theFragmentMaster);
        fragmentTransaction.commit(); //NOTE, pake commit biasa , jangan pake commitallow...
        //end set awal
    }

    /**
     * Same transaction shape as onCreate, but it adds a TabletTab2deliveryDetail into the master
     * container on top of what is already there.
     */
    private void GotoTestThisFragment() {

        TabletTab2deliveryDetail theFragmentMaster = new TabletTab2deliveryDetail();
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack ("main");
        fragmentTransaction.add(R.id.master_Fragment, theFragmentMaster);
        fragmentTransaction.commit(); //NOTE, pake commit biasa , jangan pake commitallow...
        //end set awal
    }

    /**
     * PageID 0 replaces the master container and 1 replaces the detail container. Any other value
     * begins a transaction that is never committed, so nothing changes. No back-stack entry is
     * made, so the replaced fragment cannot be restored with back.
     */
    public void changePage(int PageID, Fragment pagePost){
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (PageID==0) {fragmentTransaction.replace(R.id.master_Fragment, pagePost);fragmentTransaction.commit();}
        else if (PageID==1) {fragmentTransaction.replace(R.id.detail_Fragment, pagePost);fragmentTransaction.commit();}
    }

    /**
     * super is not called, so the back key neither pops fragments nor finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // back button is ignored
        FragmentManager fragmentManager=getFragmentManager();
    }
    /**
     * Required by the interface; back-stack changes trigger no action.
     */
    @Override
    public void onBackStackChanged() {
    }
}
