/*
 * Shows the sales channel choices (pick-list entries of type 9) as a checkable list and records
 * the one the user taps. onCreateView reads the account id and the current "channels" value from
 * the "myprefAccount" preferences and builds one row per entry, checking the row equal to the
 * stored value. A row tap writes the chosen value and its position back to those preferences, then
 * swaps in TabletCustomer1Addnew. The back area opens the same screen with the same arguments but
 * leaves "channels" unchanged.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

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
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.EntryAdapterDeliveryMode;

import java.util.ArrayList;
import java.util.List;

public class TabletCustomer1channels extends Fragment implements
        AdapterView.OnItemClickListener,
        View.OnClickListener{
    SharedPreferences sharedprefAccount;
    public static final String myprefAccount = "myprefAccount";
    SharedPrefAccount shrPrfAccount;

    SalesVisitDatabaseHelper svDBHelper;

    private TextView toolbar_title,toolCancel;
    private Typeface fontThSarabun,fontThSarabunBold;
    LinearLayout LnLeft;
    ImageView goBack;
    private ListView listView;

    /**
     * Kept across view re-creation, so onCreateView clears it before refilling to avoid duplicate
     * rows.
     */
    ArrayList<ItemActivityPlan> itemsProduct = new ArrayList<ItemActivityPlan>();
    EntryAdapterDeliveryMode adapterActivity;

    VisitActivityPlanDatabaseHelper visitActDBHelper;
    PickListDatabaseHelper picklistDBHelper;

    /**
     * Parallel to itemsProduct: index i holds the same pick-list value in both, so an adapter
     * position from onItemClick maps straight back to the value.
     */
    ArrayList<String> activityName;

    int svId,svId2;
    String newId,newName,newIdAddress,isEdit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_2fragment_select_foc, container, false);
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/THSarabunBold.ttf");

        sharedprefAccount = this.getActivity().getSharedPreferences(myprefAccount, Context.MODE_PRIVATE);
        shrPrfAccount = new SharedPrefAccount(sharedprefAccount,this.getActivity());


        svDBHelper = new SalesVisitDatabaseHelper(getActivity());

        listView = (ListView) view.findViewById(R.id.listview_foc);

        // A generated account id wins over a stored one. If both are empty, newId keeps its
        // earlier value, which is null on first creation.
        if(!shrPrfAccount.getString("genIDaccount").equals("")){
            newId = shrPrfAccount.getString("genIDaccount");
        }else if (!shrPrfAccount.getString("IDaccount").equals("")) {
            newId = shrPrfAccount.getString("IDaccount");
        }
        // Needs an arguments bundle set by the caller, since getArguments() is dereferenced here.
        isEdit = getArguments().getString("getIsEdit");


        fontThSarabun = Typeface.createFromAsset(this.getActivity().getAssets(),
                "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(this.getActivity().getAssets(),
                "fonts/THSarabunBold.ttf");
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_title.setText("Channels");

        toolCancel = (TextView) view.findViewById(R.id.tvgoCancel);
        toolCancel.setTypeface(fontThSarabunBold);

        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);
        goBack = (ImageView)view.findViewById(R.id.goBack);

        activityName = new ArrayList<String>();
        itemsProduct.clear();
        picklistDBHelper = new PickListDatabaseHelper(getActivity());
        visitActDBHelper = new VisitActivityPlanDatabaseHelper(getActivity());
        /** ดึงข้อมูล ชนิด pick list string type = 9 */
        List<PickList> task = picklistDBHelper.getPickListSearchByType(9);
        // Rows follow the order the pick-list query returns, and that order is the position later
        // saved as "channels_index".
        for(int i = 0 ; i <task.size(); i++){
            int check = 0;
            // This is an equality test. Only the value that exactly matches the stored channel is
            // marked as checked.
            if(shrPrfAccount.getString("channels").equals(task.get(i).getValue())){
                check = 1;
            }
            activityName.add(task.get(i).getValue());
            itemsProduct.add(new ItemActivityPlan(task.get(i).getValue(), check));
        }
        adapterActivity = new EntryAdapterDeliveryMode(this.getActivity(), itemsProduct);
        listView.setAdapter(adapterActivity);
        listView.setOnItemClickListener(this);
        LnLeft.setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Value and index are written together, so either can be read back later. Tapping the
        // third row, for example, stores its value and "2".
        shrPrfAccount.setString("channels",activityName.get(position));
        shrPrfAccount.setString("channels_index",String.valueOf(position));
        String s = shrPrfAccount.getString("channels");
        // Replaces the tapped row with a checked copy so the adapter redraws it before the
        // fragment is swapped out.
        itemsProduct.set(position, new ItemActivityPlan(activityName.get(position), 1));
        adapterActivity.notifyDataSetChanged();
        // Uses replace without addToBackStack, so Back from the next screen does not return to
        // this list.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        TabletCustomer1Addnew sendData = new TabletCustomer1Addnew();
        Bundle extras = new Bundle();
        // The contact key is the account id with a suffix. For example, newId "A1" sends
        // "A1IdContact" and "A1".
        extras.putString("getIdContactChannel",newId+"IdContact");
        extras.putString("getIdChannel",newId);
        sendData.setArguments(extras);// put and send your data
        ft.replace(R.id.master_Fragment, sendData);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        switch (v.getId()) {
            case R.id.LnLeft:
                // Only the LnLeft area is registered with this listener. It shows the pressed
                // colours, then navigates without touching the stored channel.
                toolCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                TabletCustomer1Addnew sendData = new TabletCustomer1Addnew();
                extras.putString("getIdContactChannel",newId+"IdContact");
                extras.putString("getIdChannel",newId);
                sendData.setArguments(extras);// put and send your data
                ft.replace(R.id.master_Fragment, sendData);
                ft.commit();
                break;
        }
    }
}
