/*
 * Shows the delivery modes stored as pick-list values of type 11 and checks the one matching the
 * "mode" value in the delivery header preferences. Tapping a row saves its value under "mode" and
 * replaces this screen with the delivery detail screen. The back button returns to that detail
 * screen without changing the saved mode. Both paths pass this fragment's own arguments on
 * unchanged. The visit id given to the adapter is the start-visit id, or the last sale visit id in
 * the database when that is 0.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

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
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.List;

public class TabletTab2selectDeliveryMode extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These are the same preference file names used by the delivery list screen, so the mode
     * written here is read from the same store.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefHeader = "myprefOrderDelivHeader";

    SharedPreferences sharedprefHeader;
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;

    EntryAdapterDeliveryMode adapterActivity;
    private ListView listView;

    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;
    private TextView toolbar_title;
    private TextView toolCancel;

    LinearLayout LnLeft;
    ImageView goBack;

    ArrayList<String> activityName;
    String newId;
    String newName;

    String newIdAddress;
    int svId;
    /**
     * Holds the visit id handed to the adapter. It is the stored start-visit id when non-zero, or
     * the last sale visit id otherwise.
     */
    int svId2;
    String isEdit;

    SalesVisitDatabaseHelper svDBHelper;
    VisitActivityPlanDatabaseHelper visitActDBHelper;
    PickListDatabaseHelper picklistDBHelper;

    ArrayList<ItemActivityPlan> itemsProduct = new ArrayList<>();

    public TabletTab2selectDeliveryMode() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.tablet_plan_select_activity, container,
                false);

        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefHeader = getActivity().getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, getActivity());
        svDBHelper = new SalesVisitDatabaseHelper(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);

        // Reads getId, getName and getIsEdit from the arguments without a null check. The fragment
        // must therefore be created with an arguments bundle.
        newId = getArguments().getString("getId");
        newName = getArguments().getString("getName");
        svId = shrPrfStartVisit.getNewIdSV();
        // A start-visit id of 0 falls back to the most recent sale visit from the database, so the
        // adapter still receives a visit id outside an active visit.
        if(svId==0){
            svId2 = svDBHelper.getLastIdSaleVisit();
        }else {
            svId2 = svId;
        }
        isEdit = getArguments().getString("getIsEdit");
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_title.setText("Delivery Mode");
        toolCancel = (TextView) rootView.findViewById(R.id.tvgoCancel);
        toolCancel.setTypeface(fontThSarabunBold);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        goBack = (ImageView) rootView.findViewById(R.id.goBack);
        activityName = new ArrayList<>();

        itemsProduct.clear();

        picklistDBHelper = new PickListDatabaseHelper(getActivity());
        visitActDBHelper = new VisitActivityPlanDatabaseHelper(getActivity());

        // Each pick-list row of this type becomes one list row, in the order the helper returns
        // them.
        List<PickList> pickListVisitStatus = picklistDBHelper.getPickListSearchByType(11);

        // activityName and itemsProduct are filled together, so index i in both refers to the same
        // mode. onItemClick relies on this to look up the tapped value.
        for (int i = 0; i < pickListVisitStatus.size(); i++) {
            int check = 0;
            // Matching uses equals, so only the row whose value is the stored mode is checked.
            if (shrPrfHeader2.getString("mode").equals(pickListVisitStatus.get(i).getValue())) {
                check = 1;
            }
            // The plain value list is what onItemClick saves, so the stored mode is exactly the
            // pick-list value text.
            activityName.add(pickListVisitStatus.get(i).getValue());
            itemsProduct.add(new ItemActivityPlan(pickListVisitStatus.get(i).getValue(), check));
        }

        adapterActivity = new EntryAdapterDeliveryMode(getActivity(), itemsProduct, svId2, isEdit);
        listView.setAdapter(adapterActivity);
        listView.setOnItemClickListener(this);

        LnLeft.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Saving the value here is what onCreateView compares against next time, so it decides
        // which row appears checked when this screen reopens.
        shrPrfHeader2.setString("mode", activityName.get(i));
        String getS = shrPrfHeader2.getString("mode");
        // Replaces the tapped row with a checked copy and refreshes the adapter before this screen
        // is replaced. Rows that were already checked keep their flag.
        itemsProduct.set(i, new ItemActivityPlan(activityName.get(i), 1));
        adapterActivity.notifyDataSetChanged();

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        TabletTab2deliveryDetail fragment1 = new TabletTab2deliveryDetail();

        // Forwards this fragment's arguments, so the detail screen gets the same getId, getName
        // and getIsEdit values it sent here.
        fragment1.setArguments(getArguments());
        // The container test here uses only the start-visit id. The by-customer flag that the
        // delivery list screen also checks is not read.
        if (shrPrfStartVisit.getNewIdSV() == 0) {
            fragmentTransaction.replace(R.id.master_Fragment, fragment1);
        } else {
            fragmentTransaction.replace(R.id.containerView1, fragment1);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            // The back button shows its pressed colours, then replaces this screen with the detail
            // screen without saving any mode. Like onItemClick, this transaction is not added to
            // the back stack.
            case R.id.LnLeft:
                toolCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                TabletTab2deliveryDetail fragment1 = new TabletTab2deliveryDetail();
                fragment1.setArguments(getArguments());
                if (shrPrfStartVisit.getNewIdSV() == 0) {
                    fragmentTransaction.replace(R.id.master_Fragment, fragment1);
                } else {
                    fragmentTransaction.replace(R.id.containerView1, fragment1);
                }
                fragmentTransaction.commit();
                break;
        }
    }
}
