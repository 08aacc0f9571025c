/*
 * Shows the current customer's bill-to addresses in a searchable list and sends the user back to
 * TabletTab2deliveryDetail. onCreateView takes the customer, visit and address ids from one of two
 * preference files, chosen by the order-by-customer mode, and loads the addresses for that
 * customer id. The screen can be left three ways: the left bar, the back arrow, or a row tap. A
 * row tap first hands the chosen address id to a SetDeliveryDB2fragment. All three exits go
 * through backToDeliveryDetail, which picks the container from layout values held in both
 * preference files.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.adapters.adapter.ListAddressBillToAdapter;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetDeliveryDB2fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the customer's active bill-to addresses. Picking one passes its id to
 * SetDeliveryDB2fragment, which writes the bill-to id, name and address into the header prefs that
 * TabletTab2deliveryDetail shows, and returns to TabletTab2deliveryDetail. There is no "none"
 * entry: an order always has a bill-to address.
 */
public class TabletTab2setOrderSelectAddressBillTo extends android.app.Fragment {
    /**
     * Shows listFinal, and its filter method is called with the search text.
     */
    ListAddressBillToAdapter adapter;
    EditText editsearch;
    ListView lvAddress;
    ImageView goBack;
    LinearLayout LnLeft;
    /**
     * newId is the customer id the address query uses; newIdAddr is only handed back by the
     * back-arrow handler.
     */
    String newId, newIdAddr;
    int newIdSV;
    TextView tvgoBack;
    AddressDatabaseHelper mDBHelper;
    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title;
    /**
     * Fresh bundle that only the back-arrow handler fills, so it carries none of the incoming
     * keys.
     */
    private Bundle args;
    /**
     * The left bar and the row tap pass this same Bundle on as the next fragment's arguments, so
     * keys put into it here reach TabletTab2deliveryDetail.
     */
    private Bundle mArguments;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPreferences sharedprefStartVisit, sharedprefOrderByCust;
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";

    /**
     * Stays 0 when no order id was passed.
     */
    int newIdOrder = 0;
    String newTag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_plan_delivery_address_billto, container, false);
        // Both wrappers are built whatever the mode, because backToDeliveryDetail reads a layout
        // value from each of them.
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());
        // Mode 1 reads the ids from the order-by-customer preferences, and any other value reads
        // them from the start-visit preferences. newId selects the addresses.
        if (shrPrfOrderByCust.getUseThisMode() == 1) {
            newId = shrPrfOrderByCust.getNewId();
            newIdSV = shrPrfOrderByCust.getNewIdSV();
            newIdAddr = shrPrfOrderByCust.getNewIdAddr();
        } else {
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
        }
        // Opening without arguments gives null; the empty Bundle lets the later getString calls
        // return null instead of failing.
        mArguments = getArguments();
        if (mArguments == null) {
            mArguments = new Bundle();
        }
        setLayout(view);
        args = new Bundle();
        // Null when the caller sent no "getTag"; the back-arrow handler passes it back as it is.
        newTag = mArguments.getString("getTag");
        // The order id arrives as a string, as TabletTab2deliveryDetail puts it, and stays 0 when
        // absent.
        if (mArguments.getString("getIdOrder") != null) {
            // The string must hold a decimal integer: "42" gives 42.
            newIdOrder = Integer.parseInt(mArguments.getString("getIdOrder"));
        }
        lvAddress = view.findViewById(R.id.listview_plan);
        tvgoBack = view.findViewById(R.id.tvgoBack);
        tvgoBack.setTypeface(fontThSarabunBold);
        LnLeft = view.findViewById(R.id.LnLeft);
        goBack = view.findViewById(R.id.goBack);
        LnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                TabletTab2deliveryDetail fragment = new TabletTab2deliveryDetail();
                // The order id goes back as a string, in the same form it arrived.
                mArguments.putString("getIdOrder", "" + newIdOrder);
                // Writes back the value it reads, so getAddressTag leaves exactly as it arrived.
                mArguments.putString("getAddressTag", mArguments.getString("getAddressTag"));
                fragment.setArguments(mArguments);
                backToDeliveryDetail(fragment);
            }
        });

        mDBHelper = new AddressDatabaseHelper(getActivity());
        // Declared final so the row listener can index it.
        final List<Address> listFinal = new ArrayList<>(mDBHelper.getListAddressSearchByIdBillTo(newId));
        adapter = new ListAddressBillToAdapter(getActivity(), listFinal);
        lvAddress.setAdapter(adapter);

        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listFinal, the list the adapter shows (and filters in place).
                String item_id = listFinal.get(position).getId();
                FragmentManager fragmentManager = getFragmentManager();
                // Lookup order: containerView2 first, then detail_Fragment, then a new instance
                // that is not added to any manager. Whatever sits in either container must be a
                // SetDeliveryDB2fragment for the cast to hold.
                SetDeliveryDB2fragment frag = (SetDeliveryDB2fragment) fragmentManager.findFragmentById(R.id.containerView2);
                if (frag == null) {
                    frag = (SetDeliveryDB2fragment) fragmentManager.findFragmentById(R.id.detail_Fragment);
                }
                if (frag == null) {
                    frag = new SetDeliveryDB2fragment();
                }
                // Receives the activity as its context and the id of the address tapped.
                frag.setAddressBillTo(getActivity(), item_id);
                TabletTab2deliveryDetail fragment = new TabletTab2deliveryDetail();
                // Selecting an address forwards the incoming arguments without change.
                fragment.setArguments(mArguments);
                backToDeliveryDetail(fragment);
            }
        });

        // Unlike the left bar, the arrow rebuilds the arguments from the stored ids, so only these
        // six keys reach the detail screen and other incoming keys are dropped.
        final ImageView imgGoBack = view.findViewById(R.id.goBack);
        imgGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabletTab2deliveryDetail fragment = new TabletTab2deliveryDetail();
                args.putString("getId", newId);
                args.putInt("getIdSV", newIdSV);
                args.putString("getTag", newTag);
                // For example, newIdOrder 0 is sent as "0", not left absent.
                args.putString("getIdOrder", "" + newIdOrder);
                args.putString("getAddressTag", mArguments.getString("getAddressTag"));
                args.putString("getIdAdd", newIdAddr);
                fragment.setArguments(args);
                backToDeliveryDetail(fragment);
            }
        });

        editsearch = view.findViewById(R.id.search);
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s and lowercases it with the device locale;
                // clearing the field sends "" to the filter.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

        return view;
    }

    /**
     * Both layout values nonzero means containerView1, otherwise master_Fragment, the same rule
     * TabletTab2deliveryDetail uses to open this picker.
     */
    private void backToDeliveryDetail(TabletTab2deliveryDetail fragment) {
        // For example, a start-visit layout value of 1 with an order-by-customer value of 0 fails
        // the test and replaces master_Fragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (shrPrfStartVisit.getLayoutMasterZero() != 0 && shrPrfOrderByCust.getLayoutMasterZero() != 0) {
            transaction.replace(R.id.containerView1, fragment);
        } else {
            transaction.replace(R.id.master_Fragment, fragment);
        }
        // No back stack entry is added, so the system back key does not return to this picker.
        transaction.commit();
    }

    /**
     * Loads both fonts, although only the bold one is used in this class.
     */
    private void setLayout(View v) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
    }

}
