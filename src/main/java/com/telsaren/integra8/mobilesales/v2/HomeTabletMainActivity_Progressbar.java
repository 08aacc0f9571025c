/*
 * Tablet activity that shows a progress layout and hosts HTTPGetProgressBarSQLiteDB3FragmentTLS in
 * its one_Fragment container. The fragment is placed only on a fresh start, and the back key is
 * ignored so the screen cannot be left while it runs.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

public class HomeTabletMainActivity_Progressbar extends Activity
{
    Context mContext;

    Fragment frgMaster;
    Fragment frgDetail;
    int whatSide;

    //Layout
    LinearLayout ln;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.tablet_activity_home_progress);
        // On recreation the fragment manager restores the earlier fragment, so returning here
        // keeps that instance instead of starting a new one.
        if (savedInstanceState != null) return;
        HTTPGetProgressBarSQLiteDB3FragmentTLS theHTTPFragment = new HTTPGetProgressBarSQLiteDB3FragmentTLS();
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.one_Fragment, theHTTPFragment);
        fragmentTransaction.commit();
    }

    /**
     * super is not called, so the back key does nothing at all.
     */
    @Override
    public void onBackPressed() {
        //disable back button will not do anything.
    }

}
