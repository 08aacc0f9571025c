/*
 * Shows a bank list and records the user's pick in the bill-collection shared preferences. The
 * rows come from picklist entries of type 10, and the row matching the stored bank starts flagged.
 * A row tap stores that value, flags the row and opens TabletTab5FragmentDetail3. The back control
 * opens the same screen without changing the stored bank. Both paths place it in master_Fragment
 * when the start-visit preferences hold no visit id (0), otherwise in containerView1.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.ItemActivityPlan;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.List;

public class TabletTab5selectBank extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;
    private ListView listView;
    LinearLayout LnLeft;
    ImageView goBack;
    EntryAdapterBank adapterActivity;
    /**
     * Parallel to activityName: the same position in both lists refers to the same picklist entry,
     * which onItemClick relies on.
     */
    ArrayList<ItemActivityPlan> itemsProduct = new ArrayList<>();
    ArrayList<String> activityName;
    private TextView toolCancel;
    private TextView toolbar_title;

    // Sales visit
    SalesVisitDatabaseHelper svDBHelper;
    int svId;
    /**
     * The visit id passed to the adapter: the stored start-visit id, or the last saved visit's id
     * when none is stored.
     */
    int svId2;


    // Picklist Helper
    PickListDatabaseHelper picklistDBHelper;
    VisitActivityPlanDatabaseHelper visitActDBHelper;

    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPreferences sharedprefStartVisit;
    /**
     * Preference file names; the same names must be used wherever these preference wrappers are
     * read, or stored values won't be shared.
     */
    public static final String  myprefStartVisit = "myprefStartVisit";

   SharedPreferences sharedprefBillCollectionNoSvst;
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.tablet_plan_select_activity, container, false);

        sharedprefStartVisit= getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit =new SharedPrefStartVisitALLid(sharedprefStartVisit,getActivity());
        sharedprefBillCollectionNoSvst= getActivity().getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);
        shrPrfBillCollectionNoSvst  = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst,getActivity());
        svDBHelper = new SalesVisitDatabaseHelper(getActivity());

        listView = (ListView) rootView.findViewById(R.id.listView);

        // sales visit id from shared preferences, falls back to the last stored visit
        svId = shrPrfStartVisit.getNewIdSV();

        if (svId == 0) {
            svId2 = svDBHelper.getLastIdSaleVisit();
        } else {
            svId2 = svId;
        }

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_title.setText("Bank List");
         toolCancel = (TextView) rootView.findViewById(R.id.tvgoCancel);
        toolCancel.setTypeface(fontThSarabunBold);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        goBack = (ImageView) rootView.findViewById(R.id.goBack);




        activityName = new ArrayList<>();
        // itemsProduct is created once with the fragment but refilled each time the view is built,
        // so clearing it keeps rows from doubling when the view is recreated, e.g. on return from
        // the back stack.
        itemsProduct.clear();
        picklistDBHelper = new PickListDatabaseHelper(getActivity());
        visitActDBHelper = new VisitActivityPlanDatabaseHelper(getActivity());

        // The list order returned here fixes the row positions used by both parallel lists.
        List<PickList> banks     = picklistDBHelper.getPickListSearchByType(10);

        for(int i =0 ; i<banks.size(); i++){
            // 1 marks the row as selected in ItemActivityPlan, 0 as not selected.
            int Acheck =0;
            // A row starts flagged 1 when the stored bank value equals this picklist value;
            // otherwise it stays 0.
            if (shrPrfBillCollectionNoSvst.getBank().equals(banks.get(i).getValue())){
                Acheck = 1;
            }

            activityName.add(banks.get(i).getValue());
            itemsProduct.add(new ItemActivityPlan(banks.get(i).getValue(),Acheck));

        }

        // The adapter holds itemsProduct itself, so the later itemsProduct.set shows up after
        // notifyDataSetChanged.
        adapterActivity = new EntryAdapterBank(getActivity(),itemsProduct,svId2);
        listView.setAdapter(adapterActivity);

        listView.setOnItemClickListener(this);
        LnLeft.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // activityName and itemsProduct were filled in the same order, so position indexes both;
        // e.g. a tap on the third row stores activityName.get(2).
        shrPrfBillCollectionNoSvst.setBank(activityName.get(position));
        shrPrfBillCollectionNoSvst.getBank();

        // Only the tapped row is rebuilt with flag 1; the other rows keep the flags they already
        // had.
        itemsProduct.set(position, new ItemActivityPlan(activityName.get(position),1));
        adapterActivity.notifyDataSetChanged();
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        TabletTab5FragmentDetail3 fragment1 = new TabletTab5FragmentDetail3();

        // Reads the stored visit id again instead of using svId, so the container follows the
        // current preference value: 0 targets master_Fragment, any other id targets
        // containerView1.
        if(shrPrfStartVisit.getNewIdSV() == 0) {
            fragmentManager.replace(R.id.master_Fragment, fragment1);
        }else{
            fragmentManager.replace(R.id.containerView1, fragment1);
        }

        fragmentManager.commit();
    }

    @Override
    public void onClick(View v) {

        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        // Left empty; the detail fragment gets an arguments Bundle with no entries.
        Bundle bundle = new Bundle();


        int vId = v.getId();

        // LnLeft is the only view given this listener, so other ids fall through without action.
        if (vId == R.id.LnLeft) {

            // Recolors the cancel text and back icon as pressed feedback before the screen is
            // replaced.
            toolCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
            goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
            TabletTab5FragmentDetail3 fragment1 = new TabletTab5FragmentDetail3();
            fragment1.setArguments(bundle);

            // Same container choice as in onItemClick, so going back and picking a bank lead to
            // the same place.
            if(shrPrfStartVisit.getNewIdSV() == 0) {
                fragmentManager.replace(R.id.master_Fragment, fragment1);
            }else{
                fragmentManager.replace(R.id.containerView1, fragment1);
            }

            fragmentManager.commit();
        }

    }
}
