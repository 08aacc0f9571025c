/*
 * Shows a searchable list of the current customer's ship-to addresses, headed by a "No Ship To
 * address" entry, and lets the user pick one. The customer, visit and address ids come from one of
 * two preference stores, chosen by the order-by-customer mode flag. Picking a row saves the
 * address name and id in the delivery preferences, passes the id to the delivery form fragment,
 * and then swaps the delivery detail screen back in. The left panel and the back arrow return to
 * that screen without choosing. Which container gets replaced depends on the layout-master flags
 * of both preference stores.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.app.Fragment;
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
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDelivery;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.adapters.adapter.ListAddressBillToAdapter;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetDeliveryDB2fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment whose whole setup happens in onCreateView; the click and text listeners there capture
 * the fields below.
 */
public class TabletTab2setOrderSelectAddressShipTo extends android.app.Fragment {
    ListAddressBillToAdapter adapter;
    EditText editsearch;
    ListView lvAddress;
    ImageView goBack;
    LinearLayout LnLeft;
    String newId,newIdAddr;
    int newIdSV;
    TextView tvgoBack,tvCreateplan;
    AddressDatabaseHelper mDBHelper;
    List<Address> mAddressList;
    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title;
    private Bundle args;
    private Bundle mArguments;
    SharedPrefOrderDelivery shrPrfOrd;
    private Fragment frg;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPreferences sharedpreferences,sharedprefStartVisit, sharedprefOrderByCust;
    /**
     * Names of the private preference files opened in onCreateView, each wrapped by its matching
     * helper class.
     */
    public static final String mypreference = "myprefOrderDeliv";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";

    /**
     * Stays 0 unless the caller passes a getIdOrder argument, and is always forwarded as a string.
     */
    int newIdOrder = 0;
    String newTag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_plan_delivery_address_edittext, container, false);
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        shrPrfOrd = new SharedPrefOrderDelivery(sharedpreferences, getActivity());
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,getActivity());
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust,getActivity());
        // Mode 1 takes the ids from the order-by-customer store; any other value falls back to the
        // start-visit store.
        if(shrPrfOrderByCust.getUseThisMode()==1){
            newId = shrPrfOrderByCust.getNewId();
            newIdSV = shrPrfOrderByCust.getNewIdSV();
            newIdAddr = shrPrfOrderByCust.getNewIdAddr();
        }
        else{
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
        }
        // This is the same Bundle the fragment was given, so the left-panel handler's putString
        // calls write into this fragment's own arguments before handing them on.
        mArguments = getArguments();
        setLayout(view);
        args = new Bundle();
        // The caller must set arguments before this fragment is shown, because getArguments() is
        // dereferenced directly here.
        newTag=getArguments().getString("getTag");
        // A value such as "12" becomes 12, and a missing value leaves the default 0; non-numeric
        // text makes parseInt throw NumberFormatException.
        if(getArguments().getString("getIdOrder")!=null)newIdOrder = Integer.parseInt(getArguments().getString("getIdOrder"));
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(),"fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/THSarabunBold.ttf");
        lvAddress = view.findViewById(R.id.listview_plan);
        tvCreateplan = view.findViewById(R.id.tvcreatenewdev);
        tvgoBack = view.findViewById(R.id.tvgoBack);
        tvgoBack.setTypeface(fontThSarabunBold);
        LnLeft = view.findViewById(R.id.LnLeft);
        goBack = view.findViewById(R.id.goBack);
        LnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows pressed-state feedback on the label and arrow just before the screen is
                // replaced.
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                android.app.FragmentManager fragmentManager = getFragmentManager();
                android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                TabletTab2deliveryDetail fragment = new TabletTab2deliveryDetail();
                // Creates a bundle when the fragment was started without arguments, so the puts
                // below have a target.
                if(mArguments == null){
                    mArguments = new Bundle();
                }
                // The int is turned into text, so the default 0 is passed on as "0".
                mArguments.putString("getIdOrder",""+newIdOrder);
                mArguments.putString("getAddressTag",getArguments().getString("getAddressTag"));
                fragment.setArguments(mArguments);
                // Only when both stores report a nonzero layout-master value does the detail go
                // into containerView1; if either is 0, master_Fragment is replaced instead.
                if(shrPrfStartVisit.getLayoutMasterZero() != 0 && shrPrfOrderByCust.getLayoutMasterZero() != 0){
                    transaction.replace(R.id.containerView1,fragment);
                }else{
                    transaction.replace(R.id.master_Fragment,fragment);
                }
                transaction.commit();
            }
        });
        mDBHelper = new AddressDatabaseHelper(getActivity());
        final List listFinal = new ArrayList<>();
        // First entry lets the user choose no ship-to address
        Address newAddrX = new Address();
        // An empty id is what gets saved as the ship-to id when this placeholder row is chosen.
        newAddrX.setId("");
        newAddrX.setName("No Ship To address");
        newAddrX.setStreet("");
        newAddrX.setState("");
        newAddrX.setAddrLine1("");
        newAddrX.setSubDistrict("");
        newAddrX.setDistrict("");
        newAddrX.setProvince("");
        newAddrX.setPostalCode("");
        newAddrX.setType(2);
        listFinal.add(newAddrX);

        // These are the addresses found for customer id newId. They are appended after the
        // placeholder, so listFinal position n holds element n-1 of this list.
        final List<Address> mAddressList = mDBHelper.getListAddressSearchByIdShipTo(newId);
        // Copies the loaded addresses into listFinal in database order.
        for(int i = 0 ; i < mAddressList.size(); i++) {
            mAddressList.get(i).getName();
            mAddressList.get(i).getStreet();
            mAddressList.get(i).getState();
            mAddressList.get(i).getType();
            listFinal.add(mAddressList.get(i));
        }
        // Setup the list item to the UI
        adapter = new ListAddressBillToAdapter(getActivity(), listFinal);
        lvAddress.setAdapter(adapter);


        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listFinal directly, so position 0 is the placeholder and
                // position 1 is the first loaded address.
                String itemNameCh = ((Address) listFinal.get(position)).getName();
                String item_id = ((Address) listFinal.get(position)).getId();
                // The key includes the visit id, so newIdSV 5 gives "shipto5" and each visit keeps
                // its own ship-to name.
                shrPrfOrd.SaveShipToSv("shipto"+newIdSV,itemNameCh);
                shrPrfOrd.setShiptoIdDel(item_id);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The delivery form is looked up in containerView2 first, then in detail_Fragment,
                // and receives the chosen id before the detail screen is replaced.
                SetDeliveryDB2fragment frag = (SetDeliveryDB2fragment) fragmentManager.findFragmentById(R.id.containerView2);
                if (frag != null) {
                    frag.setAddressShipTo(getActivity(),item_id);
                } else {
                    frag = (SetDeliveryDB2fragment) fragmentManager.findFragmentById(R.id.detail_Fragment);
                    frag.setAddressShipTo(getActivity(),item_id);
                }
                TabletTab2deliveryDetail fragment = new TabletTab2deliveryDetail();
                // Reuses the incoming arguments unchanged, unlike the arrow handler, which builds
                // its own bundle.
                fragment.setArguments(mArguments);
                if(shrPrfStartVisit.getLayoutMasterZero() != 0 && shrPrfOrderByCust.getLayoutMasterZero() != 0){
                    transaction.replace(R.id.containerView1,fragment);
                }else{
                    transaction.replace(R.id.master_Fragment,fragment);
                }
                transaction.commit();
            }
        });


        // Clicking the arrow builds a complete bundle of ids from the resolved fields rather than
        // forwarding this fragment's arguments.
        final ImageView imgGoBack = view.findViewById(R.id.goBack);
        imgGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.FragmentManager fragmentManager = getFragmentManager();
                android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                TabletTab2deliveryDetail fragment = new TabletTab2deliveryDetail();
                // args is created once per view, so repeated clicks overwrite the same keys
                // instead of adding new ones.
                args.putString("getId", newId);
                args.putInt("getIdSV",newIdSV);
                args.putString("getTag", newTag);
                args.putString("getIdOrder",""+newIdOrder);
                args.putString("getAddressTag",getArguments().getString("getAddressTag"));
                args.putString("getIdAdd",newIdAddr);
                fragment.setArguments(args);
                if(shrPrfStartVisit.getLayoutMasterZero() != 0 && shrPrfOrderByCust.getLayoutMasterZero() != 0){
                    transaction.replace(R.id.containerView1,fragment);
                }else{
                    transaction.replace(R.id.master_Fragment,fragment);
                }
                transaction.commit();
            }
        });

        editsearch = view.findViewById(R.id.search);
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the device locale, and the adapter is refiltered
                // after every edit.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });



        return view;
    }

    /**
     * Applies the bold font to the toolbar title. It must run after inflation while the fragment
     * is attached, since it reads the activity's assets.
     */
    private void setLayout(View v) {
       fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
       toolbar_title.setTypeface(fontThSarabunBold);
    }

}
