package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.EntryAdapterPickList;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.EntryItemPickList;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.ItemPicklist;
import com.telsaren.integra8.mobilesales.v2.PartContacts.TabletCustomer3ContactAdd;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice picker shown in place of a form. The CheckPickList argument picks the list
 * ("Relation": pick-list type 2, relations to the owner). The form sends all its field values in
 * the arguments, because this screen replaces it; a tap rebuilds the form named by
 * CheckFrgmtParent ("Tab3Add": the contact form) from those arguments, with the picked value under
 * "Relation", and also hands the value over through CommunicatorFragmentPickList. Back rebuilds
 * the form unchanged.
 */
public class TabletPickListSingleItem extends Fragment {

    /**
     * Implemented by the forms this picker returns to. checkRelation is the pick-list type of the
     * value (2 for a relation to the owner).
     */
    public interface CommunicatorFragmentPickList {
        void MessagePickList(int checkRelation, String message);
    }

    /**
     * Adapter row of the last pick, which carries the check icon. The form resets it to -1 when it
     * is left, so a new form starts with no row checked.
     */
    private static int positionReals = -1;

    public static void setPositionReals(int position) {
        positionReals = position;
    }

    private Typeface fontThSarabunBold;
    private TextView toolbar_title, tvgoBack;
    private ImageView goBack;
    private LinearLayout LnLeft;
    private ListView mListView;

    private PickListDatabaseHelper databasePickList;
    private List<PickList> valuesPickList = new ArrayList<PickList>();
    private ArrayList<ItemPicklist> itemsPickList = new ArrayList<ItemPicklist>();

    private Bundle arguments;
    private String newPickList, newFrgmnt;
    private int pickListType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_picklist_single_item, container, false);
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        newPickList = arguments.getString("CheckPickList", "");
        newFrgmnt = arguments.getString("CheckFrgmtParent", "");

        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        tvgoBack = (TextView) view.findViewById(R.id.tvgoBack);
        goBack = (ImageView) view.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);
        mListView = (ListView) view.findViewById(R.id.listPickList);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvgoBack.setTypeface(fontThSarabunBold);

        LnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                backToParent(null);
            }
        });

        if (newPickList.equals("Relation")) {
            toolbar_title.setText("Relation");
            pickListType = 2;
        }

        // Rows are " - " first, then one row per pick-list value, so row n is value n - 1.
        itemsPickList.clear();
        databasePickList = new PickListDatabaseHelper(getActivity());
        if (pickListType != 0) {
            valuesPickList = databasePickList.getPickListSearchByType(pickListType);
            itemsPickList.add(new EntryItemPickList("" + " - "));
            for (int i = 0; i < valuesPickList.size(); i++) {
                itemsPickList.add(new EntryItemPickList("" + " " + valuesPickList.get(i).getValue()));
            }
        }
        EntryAdapterPickList adapter = new EntryAdapterPickList(getActivity(), itemsPickList, positionReals);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String result;
                if (position == 0) {
                    result = "-";
                } else {
                    result = valuesPickList.get(position - 1).getValue();
                }
                positionReals = position;
                backToParent(result);
            }
        });
        return view;
    }

    /**
     * Rebuilds the parent form from the arguments. A null result means nothing was picked. The
     * edit form put this picker on the back stack, so that entry is popped first.
     */
    private void backToParent(String result) {
        FragmentManager fm = getFragmentManager();
        Bundle bundle = new Bundle(arguments);
        if (result != null) {
            bundle.putString("Relation", result);
        }
        Fragment parentForm = null;
        if (newFrgmnt.equals("Tab3Add")) {
            parentForm = new TabletCustomer3ContactAdd();
        }
        if (parentForm == null) {
            fm.popBackStack();
            return;
        }
        if (arguments.getString("titleName") != null) {
            fm.popBackStack();
        }
        parentForm.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.master_Fragment, parentForm);
        ft.commit();
        if (result != null && parentForm instanceof CommunicatorFragmentPickList) {
            fm.executePendingTransactions();
            if (parentForm.getView() != null) {
                ((CommunicatorFragmentPickList) parentForm).MessagePickList(pickListType, result);
            }
        }
    }
}
