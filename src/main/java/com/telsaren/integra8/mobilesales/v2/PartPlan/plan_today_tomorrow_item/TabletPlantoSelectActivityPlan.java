/*
 * Fragment that lists type-1 pick-list values as selectable activities for a sales visit and keeps
 * each selection in the myprefActivityPlan shared preferences. onCreateView reads the arguments
 * and resolves the visit id. It asks the visit-activity table whether each value is active for
 * that visit, copying active ones into preferences with the value as both key and content. It then
 * builds the ItemActivityPlan list for EntryAdapterActivity. A row tap toggles the preference
 * between the value and an empty string and replaces that row's item with flag 1 or 0. Tapping
 * LnLeft swaps in TabletPlantoSelectAfter with the same arguments.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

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
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlantoSelectAfter;
import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.EntryAdapterActivity;
import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.ItemActivityPlan;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefActivityPlan;

import java.util.ArrayList;
import java.util.List;

public class TabletPlantoSelectActivityPlan extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageView goBack;
    LinearLayout LnLeft;
    private Typeface fontThSarabun, fontThSarabunBold;

    EntryAdapterActivity adapterActivity;
    private ListView listView;
    private TextView toolbar_title, toolCancel;

    /**
     * Name of the preferences file that holds one entry per activity, keyed by the activity value.
     */
    public static final String myprefActivityPlan = "myprefActivityPlan";
    SharedPreferences sharedprefActivityPlan;
    SharedPrefActivityPlan shrPrfActivityPlan;

    String newId, newName, newIdAddress, isEdit;
    ArrayList<String> activityName;
    ArrayList<ItemActivityPlan> itemsProduct = new ArrayList<>();
    /**
     * svId is the id passed in and may be 0; svId2 is the id actually used for database lookups
     * and handed to the adapter.
     */
    int svId, svId2;
    PickListDatabaseHelper picklistDBHelper;
    VisitActivityPlanDatabaseHelper visitActDBHelper;
    SalesVisitDatabaseHelper svDBHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.tablet_plan_select_activity, container, false);

        //Set Pref
        sharedprefActivityPlan = getActivity().getSharedPreferences(myprefActivityPlan, Context.MODE_PRIVATE);
        shrPrfActivityPlan = new SharedPrefActivityPlan(sharedprefActivityPlan, getActivity());
        svDBHelper = new SalesVisitDatabaseHelper(getActivity());

        listView = (ListView) view.findViewById(R.id.listView);
        // getArguments must be non-null. A missing getIdSV key makes getInt return 0, which
        // triggers the last-visit fallback below.
        newId = getArguments().getString("getId");
        newName = getArguments().getString("getName");
        newIdAddress = getArguments().getString("getIdAddress");
        svId = getArguments().getInt("getIdSV");

        //No sales visit given: use the last one
        if (svId == 0) {
            svId2 = svDBHelper.getLastIdSaleVisit();
        } else {
            svId2 = svId;
        }

        isEdit = getArguments().getString("getIsEdit");

        //Fonts
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolCancel = (TextView) view.findViewById(R.id.tvgoCancel);
        toolCancel.setTypeface(fontThSarabunBold);

        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);
        goBack = (ImageView) view.findViewById(R.id.goBack);

        //GET NAME ACTIVITY
        activityName = new ArrayList<String>();
        // The field initializer runs once per fragment instance, so the list is cleared before
        // refilling. Without this, duplicate rows would appear whenever the view is rebuilt.
        itemsProduct.clear();

        //FOR DB
        picklistDBHelper = new PickListDatabaseHelper(getActivity());
        visitActDBHelper = new VisitActivityPlanDatabaseHelper(getActivity());

        List<PickList> activities = picklistDBHelper.getPickListSearchByType(1);

        for (int i = 0; i < activities.size(); i++) {

            // Only a result of 1 writes the preference. Any other result leaves whatever value is
            // already stored under this key untouched.
            int chkActive = visitActDBHelper.getVisitActivityChkAddOrUpdate(svId2, activities.get(i).getValue());

            if (chkActive == 1) {
                shrPrfActivityPlan.setString(activities.get(i).getValue(), activities.get(i).getValue());
            }

            // activityName and itemsProduct are filled at the same index, which onItemClick relies
            // on to map a tapped position to its activity.
            activityName.add(activities.get(i).getValue());
            itemsProduct.add(new ItemActivityPlan(activities.get(i).getValue(), chkActive));
        }

        adapterActivity = new EntryAdapterActivity(getActivity(), itemsProduct, svId2, isEdit);
        listView.setAdapter(adapterActivity);
        listView.setOnItemClickListener(this);

        LnLeft.setOnClickListener(this);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // An empty stored value means not selected, so the tap selects the activity. For a value
        // stored as "", the preference becomes the value itself and the row flag 1; tapping again
        // stores "" and flag 0.
        if (shrPrfActivityPlan.getString(activityName.get(position)).toString().length() == 0) {
            picklistDBHelper.getPickListSearchByType(1);
            shrPrfActivityPlan.setString(activityName.get(position), activityName.get(position));
            // The row is replaced with a new ItemActivityPlan rather than changed in place, and
            // notifyDataSetChanged then redraws the list from itemsProduct.
            itemsProduct.set(position, new ItemActivityPlan(activityName.get(position), 1));//Update Select
            adapterActivity.notifyDataSetChanged();
        } else {
            picklistDBHelper.getPickListSearchByType(1);
            shrPrfActivityPlan.setString(activityName.get(position), "");
            itemsProduct.set(position, new ItemActivityPlan(activityName.get(position), 0));//Update Select
            adapterActivity.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        Bundle extras;

        // Only the LnLeft click is acted on. The cancel text and back icon change appearance
        // before this fragment is replaced.
        if (v.getId() == R.id.LnLeft) {
            toolCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
            goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
            Fragment myFragment = new TabletPlantoSelectAfter();

            extras = new Bundle();
            extras.putString("getId", newId);
            extras.putString("getName", newName);
            extras.putString("getIdAddress", newIdAddress);
            // Passes the original svId, not the resolved svId2, so a 0 received here is passed on
            // as 0.
            extras.putInt("getIdSV", svId);
            extras.putString("getIsEdit", isEdit);
            myFragment.setArguments(extras);

            // replace removes this fragment from master_Fragment. No addToBackStack is called, so
            // Back does not return to this screen.
            tx.replace(R.id.master_Fragment, myFragment);
            tx.commit();
        }
    }

}
