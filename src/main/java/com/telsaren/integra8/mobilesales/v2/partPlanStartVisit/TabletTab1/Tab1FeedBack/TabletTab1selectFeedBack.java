/*
 * Lets the user pick key messages for one product during a sales visit and rate the product on a
 * four-level feedback scale, passing each change at once to the product feedback database helper.
 * onCreateView finds the visit id, loads the key messages for the product code held in the key
 * message preferences, and marks each one selected if its index appears in the stored feedback
 * row. Row clicks toggle chkActivity, itemsProduct and getIndex together, then updateKeyMsg
 * rebuilds and saves the comma-separated index string. Icon clicks save a feedback level and
 * restyle the four options. The back area clears the key message preferences and pops the back
 * stack.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.Tab1FeedBack;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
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

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage.KeyMessage;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage.KeyMessageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedback;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedbackDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.ItemActivityPlan;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProdFeedBackKeyMsg;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabletTab1selectFeedBack extends android.app.Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout productFeedBack;
    /**
     * One entry per key message, in the same order as the list rows; the adapter displays it and
     * onItemClick replaces entries by position.
     */
    ArrayList<ItemActivityPlan> itemsProduct = new ArrayList<ItemActivityPlan>();
    LinearLayout LnLeft;
    LinearLayout lnClick1,lnClick2,lnClick3,lnClick4;
    ImageView goBack,click1, click2,click3,click4;
    private Typeface fontThSarabun, fontThSarabunBold;
    private ListView listView;
    /**
     * Message text by position, used to rebuild an item when its row is toggled.
     */
    ArrayList<String> activityName;
    AlertDialog alertDialog2;
    EntryAdapterFeedBack adapterActivity;

    KeyMessageDatabaseHelper keyMsgDBHelper;
    /**
     * Selected state per row position, 0 or 1, sized to the key message count so indexes match
     * list positions.
     */
    private Integer[] chkActivity;
    /**
     * Key index per row position as a string; this is the value added to or removed from getIndex.
     */
    private String[] keyIndexByPos;

    SharedPreferences sharedprefStartVisit;
    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPreferences sharedprefHeader;
    public static final String myprefHeader = "myprefOrderDelivHeader";
    SharedPrefOrderDeliveryHeader shrPrfHeader2;

    SharedPreferences sharedprefKeyMsg;
    public static final String myprefKeyMsg = "myprefKeyMsg";
    SharedPrefProdFeedBackKeyMsg shrPrfKeyMsg;


    /**
     * svId is the id read from the start-visit preferences; svId2 is the id every feedback read
     * and write uses.
     */
    int svId2, svId;
    private TextView toolbar_title,toolCancel;
    SalesVisitDatabaseHelper svDBHelper;

    /**
     * Key index strings currently selected, in the order they were added; updateKeyMsg joins them
     * into the saved string.
     */
    List<String> getIndex = new ArrayList<String>();
    ProductFeedbackDatabaseHelper prodFeedBack;
    List<ProductFeedback> prodFBInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.tablet_plan_select_keymsg_feedback, container, false);


        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());

        sharedprefHeader = getActivity().getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, getActivity());

        sharedprefKeyMsg = getActivity().getSharedPreferences(myprefKeyMsg, Context.MODE_PRIVATE);
        shrPrfKeyMsg = new SharedPrefProdFeedBackKeyMsg(sharedprefKeyMsg, getActivity());


        svDBHelper = new SalesVisitDatabaseHelper(getActivity());
        keyMsgDBHelper = new KeyMessageDatabaseHelper(getActivity());
        prodFeedBack = new ProductFeedbackDatabaseHelper(getActivity());

        productFeedBack = (LinearLayout) rootView.findViewById(R.id.productFeedBack);
        listView=(ListView)rootView.findViewById(R.id.listView);

        //SalesVisitId
        svId = shrPrfStartVisit.getNewIdSV();
        // A stored id of 0 means no new visit id was saved, so the last sales visit id from the
        // database is used instead.
        if (svId == 0) {
            svId2 = svDBHelper.getLastIdSaleVisit();
        } else {
            svId2 = svId;
        }

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView ) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);

        toolCancel = (TextView ) rootView.findViewById(R.id.tvgoCancel);
        toolCancel.setTypeface(fontThSarabunBold);

        LnLeft=(LinearLayout)rootView.findViewById(R.id.LnLeft); //Cancel Button
        goBack=(ImageView) rootView.findViewById(R.id.goBack);


        //layout
        lnClick1 = (LinearLayout) rootView.findViewById(R.id.lnClick1);
        lnClick2 = (LinearLayout) rootView.findViewById(R.id.lnClick2);
        lnClick3 = (LinearLayout) rootView.findViewById(R.id.lnClick3);
        lnClick4 = (LinearLayout) rootView.findViewById(R.id.lnClick4);


        //image sign
        click1 = (ImageView) rootView.findViewById(R.id.click1);
        click2 = (ImageView) rootView.findViewById(R.id.click2);
        click3 = (ImageView) rootView.findViewById(R.id.click3);
        click4 = (ImageView) rootView.findViewById(R.id.click4);

        click1.setOnClickListener(this);
        click2.setOnClickListener(this);
        click3.setOnClickListener(this);
        click4.setOnClickListener(this);
        lnClick1.setOnClickListener(this);
        lnClick2.setOnClickListener(this);
        lnClick3.setOnClickListener(this);
        lnClick4.setOnClickListener(this);

        activityName = new ArrayList<String>();

        // Fields outlive the view, and onCreateView can run again for the same fragment, so the
        // list is emptied before it is refilled.
        itemsProduct.clear();

        List<KeyMessage> getKeyMsg = keyMsgDBHelper.getKeyMsgSearchByProdCode(shrPrfKeyMsg.getProdCode());

        chkActivity = new Integer[getKeyMsg.size()];
        keyIndexByPos = new String[getKeyMsg.size()];

        // Feedback rows for this visit and product; only the first row is read, both for the
        // selected key messages and for the feedback level.
        prodFBInfo = prodFeedBack.getListProductFeedBackByIdSvst(svId2, shrPrfKeyMsg.getProdCode());

        for(int i=0; i < getKeyMsg.size(); i++) {

            int chk = 0;

            // With no feedback row, every key message starts unselected.
            if (prodFBInfo.size() > 0) {

                // Indexes are compared as strings. With stored key messages "2, 5" the split
                // yields "2" and "5", so a key message with index 5 gets chk 1. The local getIndex
                // shadows the field, which is why the add uses this.getIndex.
                String getIndex = String.valueOf(getKeyMsg.get(i).getKeyIndex());
                // A key message counts as selected when its index equals an entry in the stored
                // comma-separated key message string. Only the first feedback row for this visit
                // and product is consulted.
                if (Arrays.asList(prodFBInfo.get(0).getKeyMsgs().trim().split("\\s*,\\s*")).contains(getIndex)) {
                    this.getIndex.add(getIndex);
                    chk = 1;
                }
            }
            chkActivity[i] = chk;
            keyIndexByPos[i] = String.valueOf(getKeyMsg.get(i).getKeyIndex());

            activityName.add(getKeyMsg.get(i).getMessage());
            itemsProduct.add(new ItemActivityPlan(getKeyMsg.get(i).getMessage(), chk ));
        }

        // itemsProduct is later changed in place through set, followed by notifyDataSetChanged, to
        // refresh rows.
        adapterActivity = new EntryAdapterFeedBack(getActivity(), itemsProduct, svId2);

        // no stored feedback falls through to the default level
        int prodFnb = prodFBInfo.size() > 0 ? prodFBInfo.get(0).getFeedback() : 0;
        // Stored levels 1 to 3 highlight their own option. Any other stored value also shows level
        // 4.
        switch(prodFnb) {
            case 1:
                updateFeedbackActive(1);
                break;
            case 2:
                updateFeedbackActive(2);
                break;
            case 3:
                updateFeedbackActive(3);
                break;
            default:
                updateFeedbackActive(4);
        }


        listView.setAdapter(adapterActivity);
        listView.setOnItemClickListener(this);

        LnLeft.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Toggles the row. A 0 becomes 1 and its key index is added to getIndex; a 1 becomes 0 and
        // the key index string is removed. The stored key message string is rewritten on every
        // click.
        if(chkActivity[position] == 0 ) {
            // The item is replaced instead of edited. chkActivity must change too, because the
            // next click on this row reads it to decide the direction.
            itemsProduct.set(position, new ItemActivityPlan(activityName.get(position), 1));
            adapterActivity.notifyDataSetChanged();
            chkActivity[position] = 1;

            getIndex.add(keyIndexByPos[position]);

        } else {
            itemsProduct.set(position, new ItemActivityPlan(activityName.get(position), 0));
            adapterActivity.notifyDataSetChanged();
            chkActivity[position] = 0;

            // remove(Object) drops the first string equal to this key index, for example "5", and
            // leaves the order of the others as it was.
            getIndex.remove(keyIndexByPos[position]);

        }
        updateKeyMsg();
    }


    /**
     * Joins getIndex with ", ", so "2" then "5" becomes "2, 5", which the split pattern in
     * onCreateView reads back. The order is selection order, not list order. An empty selection
     * saves an empty string.
     */
    void updateKeyMsg() {
        StringBuilder builderIndex = new StringBuilder();
        for (int i = 0; i < getIndex.size(); i++) {
            if (i == getIndex.size() - 1) {
                builderIndex.append(getIndex.get(i));
            } else {
                builderIndex.append(getIndex.get(i) + ", ");
            }
        }
        String get = builderIndex.toString();
        System.out.println(" get: " + get);
        prodFeedBack.updateFeedbackKeyMsg(svId2, shrPrfKeyMsg.getProdCode(), get);
    }



    @Override
    public void onClick(View v) {

        FragmentManager ft = getFragmentManager();
        ft.beginTransaction();
        Bundle bundle = new Bundle();

        switch(v.getId()) {
            case R.id.LnLeft:

                // Selections and levels were already saved on each click, so leaving only clears
                // the key message preferences, including the product code, and pops back to and
                // including the "feedbackList" entry.
                shrPrfKeyMsg.ClearPref();
                toolCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                ft.popBackStack("feedbackList",ft.POP_BACK_STACK_INCLUSIVE);

                break;

            // The icons map to levels in reverse for the first three: click1 saves 3, click2 saves
            // 2, click3 saves 1 and click4 saves 4. updateFeedbackActive uses the same mapping, so
            // the highlight follows the icon that was tapped.
            case R.id.click1:

                updateFeedback(3);
                updateFeedbackActive(3);

                break;
            case R.id.click2:

                updateFeedback(2);
                updateFeedbackActive(2);
                break;
            case R.id.click3:

                updateFeedback(1);
                updateFeedbackActive(1);
                break;
            case R.id.click4:

                updateFeedback(4);
                updateFeedbackActive(4);

                break;
        }
    }


    /**
     * Gives one container the transparentlevel2 background and makes the other three transparent.
     * Level 1 highlights lnClick3, 2 highlights lnClick2, 3 highlights lnClick1, and 4 or any
     * other value highlights lnClick4. For levels 1 to 3 the matching icon is shown in its
     * coloured image and the other two in grey. click4's image is never changed here.
     */
    void updateFeedbackActive(int feedback) {

        switch(feedback) {
            case 1:

                lnClick3.setBackgroundColor(getResources().getColor(R.color.transparentlevel2));
                click1.setImageDrawable(getResources().getDrawable(R.drawable.click1_2_grey));
                click2.setImageDrawable(getResources().getDrawable(R.drawable.click2_2_grey));
                click3.setImageDrawable(getResources().getDrawable(R.drawable.click3_2));

                lnClick1.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick2.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick4.setBackgroundColor(getResources().getColor(R.color.transparent));

                break;
            case 2:
                lnClick2.setBackgroundColor(getResources().getColor(R.color.transparentlevel2));
                click1.setImageDrawable(getResources().getDrawable(R.drawable.click1_2_grey));
                click2.setImageDrawable(getResources().getDrawable(R.drawable.click2_2));
                click3.setImageDrawable(getResources().getDrawable(R.drawable.click3_2_grey));

                lnClick1.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick3.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick4.setBackgroundColor(getResources().getColor(R.color.transparent));

                break;
            case 3:

                lnClick1.setBackgroundColor(getResources().getColor(R.color.transparentlevel2));
                click1.setImageDrawable(getResources().getDrawable(R.drawable.click1_2));
                click2.setImageDrawable(getResources().getDrawable(R.drawable.click2_2_grey));
                click3.setImageDrawable(getResources().getDrawable(R.drawable.click3_2_grey));

                lnClick2.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick3.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick4.setBackgroundColor(getResources().getColor(R.color.transparent));

                break;
            case 4:

                lnClick4.setBackgroundColor(getResources().getColor(R.color.transparentlevel2));
                click1.setImageDrawable(getResources().getDrawable(R.drawable.click1_2_grey));
                click2.setImageDrawable(getResources().getDrawable(R.drawable.click2_2_grey));
                click3.setImageDrawable(getResources().getDrawable(R.drawable.click3_2_grey));

                lnClick1.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick2.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick3.setBackgroundColor(getResources().getColor(R.color.transparent));

                break;
            default:
                lnClick4.setBackgroundColor(getResources().getColor(R.color.transparentlevel2));
                click1.setImageDrawable(getResources().getDrawable(R.drawable.click1_2_grey));
                click2.setImageDrawable(getResources().getDrawable(R.drawable.click2_2_grey));
                click3.setImageDrawable(getResources().getDrawable(R.drawable.click3_2_grey));

                lnClick1.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick2.setBackgroundColor(getResources().getColor(R.color.transparent));
                lnClick3.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }


    /**
     * Saves the level for the current visit and product code. onClick calls it before
     * updateFeedbackActive, so the stored value and the highlighted option agree.
     */
    void updateFeedback(int feedback) {
        prodFeedBack.updateFeedback(svId2, shrPrfKeyMsg.getProdCode(), feedback);
    }

}
