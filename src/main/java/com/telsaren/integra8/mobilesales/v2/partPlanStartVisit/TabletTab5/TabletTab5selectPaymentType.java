/*
 * Lets the user pick a payment type for a bill collection and then returns to
 * TabletTab5FragmentDetail3. The options are fixed: "-", Cash, Cheque and Transfer. Each option is
 * flagged when the payment type stored in the no-visit bill-collection preferences contains its
 * name. A tap saves the chosen name there before switching screens. A sales visit id, taken from
 * the start-visit preferences or else the newest visit in the database, goes to the adapter along
 * with the "getIsEdit" argument. Both exits choose master_Fragment when no visit id is stored and
 * containerView1 otherwise.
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

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.ItemActivityPlan;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.List;

public class TabletTab5selectPaymentType extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView toolbar_title,toolCancel;
    LinearLayout LnLeft;
    /**
     * Option names in row order; onItemClick reads the tapped name from here by position.
     */
    ArrayList<String> activityName;
    private ListView listView;
    ImageView goBack;

    EntryAdapterPaymentType adapterActivity;


    /**
     * A field that outlives the view, so it is cleared before each rebuild to avoid duplicate
     * rows.
     */
    ArrayList<ItemActivityPlan> itemsProduct = new ArrayList<>();
    PickListDatabaseHelper picklistDBHelper;

    int svId;
    /**
     * Sales visit id given to the adapter: the stored visit id, or the newest one in the database
     * when none is stored.
     */
    int svId2;
    String isEdit;
    SalesVisitDatabaseHelper svDBHelper;
    VisitActivityPlanDatabaseHelper visitActDBHelper;
    SharedPreferences sharedprefBillCollectionNoSvst;
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;
    String newId,newIdAddress,newName;

    private Typeface fontThSarabunBold,fontThSarabun;

    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    /**
     * The same preference file names as the invoice screen, so both read and write the same stored
     * values.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.tablet_plan_select_activity, container, false);
        sharedprefStartVisit = this.getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,this.getActivity());

        sharedprefBillCollectionNoSvst = this.getActivity().getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);
        shrPrfBillCollectionNoSvst = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst,this.getActivity());

        svDBHelper = new SalesVisitDatabaseHelper(this.getActivity());
        listView = (ListView) v.findViewById(R.id.listView);


        newId = getArguments().getString("getId");
        newName = getArguments().getString("getName");

        svId = shrPrfStartVisit.getNewIdSV();
        // A stored id of 0 means no visit is active, so the newest sales visit from the database
        // is used instead.
        if (svId == 0) {
            svId2 = svDBHelper.getLastIdSaleVisit();
        }else {
            svId2 = svId;
        }

        isEdit = getArguments().getString("getIsEdit");

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_title.setText(getResources().getString(R.string.Collection_paymentType));

        toolCancel= (TextView) v.findViewById(R.id.tvgoCancel);

        toolCancel.setTypeface(fontThSarabunBold);

        LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);

        goBack = (ImageView) v.findViewById(R.id.goBack);
        activityName = new ArrayList<String>();
        itemsProduct.clear();

        picklistDBHelper = new PickListDatabaseHelper(this.getActivity());
        visitActDBHelper= new VisitActivityPlanDatabaseHelper(this.getActivity());
        // Indices 0 to 3 fix the row order, and positions from list clicks map straight back to
        // these names.
        List<String> stringNew = new ArrayList<>();
        stringNew.add(0,"-");
        stringNew.add(1,"Cash");
        stringNew.add(2,"Cheque");
        stringNew.add(3,"Transfer");

        for (int i = 0; i < stringNew.size();i++){
            int flag;
            // A row is preselected when the stored payment type contains its name, so a saved
            // "Cash" flags only the Cash row.
            if (shrPrfBillCollectionNoSvst.getPaymentType().contains(stringNew.get(i))) {
                flag = 1;
            }else{
                flag = 0;
            }
            // Both lists grow together, keeping activityName and itemsProduct aligned by position.
            activityName.add(stringNew.get(i));
            itemsProduct.add(new ItemActivityPlan(stringNew.get(i),flag));
        }

        // The adapter also receives the resolved visit id and the edit flag taken from the
        // arguments.
        adapterActivity = new EntryAdapterPaymentType(this.getActivity(), itemsProduct, svId2,isEdit);
        listView.setAdapter(adapterActivity);
        listView.setOnItemClickListener(this);
        LnLeft.setOnClickListener(this);
        return v;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is persisted first, so the detail fragment can read it after the switch.
        shrPrfBillCollectionNoSvst.setPaymentType(activityName.get(position));
        shrPrfBillCollectionNoSvst.getPaymentType();
        int flag = 1;
        // Only the tapped row is set to 1; the refresh redraws the list just before the screen is
        // replaced.
        itemsProduct.set(position, new ItemActivityPlan(activityName.get(position),flag));
        adapterActivity.notifyDataSetChanged();

        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Created without arguments, unlike the invoice screen's exits.
        final TabletTab5FragmentDetail3 fragment = new TabletTab5FragmentDetail3();

        // Decided from the stored visit id, not the mode flag: 0 goes to master_Fragment, anything
        // else to containerView1.
        if (shrPrfStartVisit.getNewIdSV() == 0) {
            transaction.replace(R.id.master_Fragment, fragment);
        }else {
            transaction.replace(R.id.containerView1, fragment);
        }
        transaction.commit();

    }


    @Override
    public void onClick(View v) {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.LnLeft:
                // Shows the back control as pressed before leaving.
                toolCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                final TabletTab5FragmentDetail3 fragment2 = new TabletTab5FragmentDetail3();
                // The bundle is empty, so the detail fragment opens with no "getId" or other
                // values.
                fragment2.setArguments(bundle);

                // The same container rule as onItemClick, so both exits land in the same place.
                if (shrPrfStartVisit.getNewIdSV() == 0) {
                    transaction.replace(R.id.master_Fragment, fragment2);
                }else {
                    transaction.replace(R.id.containerView1, fragment2);
                }
                transaction.commit();

                break;
        }
    }

}
