/*
 * Lists the bill-to or ship-to addresses of the customer whose details sit in the
 * "myprefMapAddress" preferences, with a search box that re-queries the address table. The
 * customer type string picks the address type: "BILLTO" gives 1, anything else 2, and both the
 * first load and every search use it. mAddressList always holds the rows the adapter shows, so tap
 * positions index into it. A tap opens AddressMapDetail, the add area opens
 * TabletCustomer1AddressEdit, and the back area returns to TabletCustomer1Addnew or
 * TabletCustomer2Detail2, depending on whether a generated account id exists.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetail;
import com.telsaren.integra8.mobilesales.v2.PartAddress.MAP_1_Address;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.adapters.adapter.ListAddressBillToAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabletCustomer2ListBillTo extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener
    {
    String getType,newName,newId,newNumber;
    LinearLayout LnLeft;
    TextView tvBack;
    Typeface fontThSarabun, fontThSarabunBold;
    String getPosition;
    SharedPreferences sharedprefAccount, sharedprefMapAddress;
    public static final String myprefAccount = "myprefAccount";
    public static final String myprefMapAddress = "myprefMapAddress";
    SharedPrefAccount shrPrfAccount;
    SharedPrefMapAddress shrPrfMapAddress;
    TextView tvCreateplan, tvAddAddress;
    ImageView imGoBack;
    LinearLayout createBillShip;
    MAP_1_Address fragTwo;
    String newAcctId, provName, distName;
    ListView lvAddress;
    ListAddressBillToAdapter adapter;
    AddressDatabaseHelper mDBHelper;
    /**
     * Set once in onCreateView and reused by showResults, so searches stay within the same address
     * kind.
     */
    int addrType;
    /**
     * Reassigned together with the adapter in both onCreateView and showResults, which keeps list
     * position i equal to mAddressList index i for onItemClick.
     */
    List<Address> mAddressList;
    SearchView searchView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_plan_delivery_address, container, false);

        sharedprefMapAddress = this.getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, this.getActivity());
        sharedprefAccount = this.getActivity().getSharedPreferences(myprefAccount, Context.MODE_PRIVATE);
        shrPrfAccount = new SharedPrefAccount(sharedprefAccount, this.getActivity());
        // Marks this list as the page the map-address flow came from before any child screen reads
        // it.
        shrPrfMapAddress.setFromPage("ListBillTo");


        // The id read here is replaced a few lines below by the customer id from the map-address
        // preferences, so that source decides newId.
        if(!sharedprefAccount.getString("getID", "").isEmpty()){
            newId = sharedprefAccount.getString("getID", "");
        }
        // Drops the "AddressCustomer" marker, which the add-address click sets again before it
        // opens the editor.
        if(!sharedprefAccount.getString("AddressCustomer", "").isEmpty()){
            shrPrfAccount.RemovePref("AddressCustomer");
        }



        newName = shrPrfMapAddress.getCustomerName();
        newId = shrPrfMapAddress.getCustomerId();
        newNumber = shrPrfMapAddress.getCustomerNumber();
        getType = shrPrfMapAddress.getCustomerTypeString();

        fontThSarabun = Typeface.createFromAsset(this.getActivity().getAssets(),
                "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(this.getActivity().getAssets(),
                "fonts/THSarabunBold.ttf");

        lvAddress = (ListView) rootView.findViewById(R.id.listview_plan);
        tvBack = (TextView) rootView.findViewById(R.id.tvgoBack);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        createBillShip = (LinearLayout) rootView.findViewById(R.id.createBillShip);
        tvAddAddress = (TextView) rootView.findViewById(R.id.tvNewCreateAddress);
        tvAddAddress.setTypeface(fontThSarabunBold);
        imGoBack = (ImageView) rootView.findViewById(R.id.goBack);
        createBillShip.setOnClickListener(this);

        tvBack.setTypeface(fontThSarabunBold);
        getActivity().setTitle(null);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setLogoDescription(getResources().getString(R.string.logo_desc));
        toolbar_title.setTypeface(fontThSarabunBold);

        mDBHelper = new AddressDatabaseHelper(getActivity());


        // Exact, case-sensitive match: "BILLTO" yields bill-to labels and type 1, while "SHIPTO"
        // or "billto" both yield ship-to labels and type 2.
        if (getType.equals("BILLTO")) {
            tvAddAddress.setText(getResources().getString(R.string.billTo_add_billTo_Address));
            toolbar_title.setText(getResources().getString(R.string.customerDetail_billTo));
            addrType = 1;
        } else {
            tvAddAddress.setText(getResources().getString(R.string.shipTo_add_shipTo_Address));
            toolbar_title.setText(getResources().getString(R.string.deliveryDetails_shipTo));
            addrType = 2;
        }

        // Initial load without search text. Each returned address is copied in order into a new
        // list for the adapter.
        mAddressList = mDBHelper.getListAddressSearchByIdType(newId,addrType);
        List<Address> list = new ArrayList<Address>();
        for (int i = 0; i < mAddressList.size(); i++) {
            String name = mAddressList.get(i).getName();
            String street = mAddressList.get(i).getStreet();
            String province = mAddressList.get(i).getState();
            String type = ""+mAddressList.get(i).getType();
            list.add(mAddressList.get(i));
        }
        adapter = new ListAddressBillToAdapter(getActivity(), list);
        lvAddress.setAdapter(adapter);
        lvAddress.setOnItemClickListener(this);
        ImageView imGoBack = (ImageView) rootView.findViewById(R.id.goBack);

        imGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        LnLeft.setOnClickListener(this);

        searchView = (SearchView) rootView.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The search field's text view id is not exposed in R, so it is resolved by name at run
        // time to apply the Thai font.
        int id = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
        textView.setTypeface(fontThSarabunBold);
        return rootView;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke re-queries the database. Returning false leaves the SearchView's default
        // handling in place.
        showResults(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showResults(query);
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search reruns the query with an empty string.
        showResults("");
        return false;
    }

    private void showResults(String query) {
        // Both the list and the adapter are rebuilt on each call rather than filtered in memory,
        // so positions always match the current query result.
        mAddressList = mDBHelper.getListAddressSearchByIdTypeTEXT(newId,addrType,query);


        List<Address> list = new ArrayList<Address>();
        for (int i = 0; i < mAddressList.size(); i++) {

            String name = mAddressList.get(i).getName();
            String street = mAddressList.get(i).getStreet();
            String province = mAddressList.get(i).getState();
            String type = ""+mAddressList.get(i).getType();
            list.add(mAddressList.get(i));


        }
        adapter = new ListAddressBillToAdapter(getActivity(), list);
        lvAddress.setAdapter(adapter);

    }
    @Override
    public void onClick(View v) {
        // One transaction is begun per click and committed only inside the matching case.
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        switch (v.getId()) {
            case R.id.LnLeft:
                tvBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                imGoBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                // Clears the map-address state before leaving. A non-empty generated account id
                // means a customer being created, so Back goes to the add screen; otherwise it
                // goes to the detail screen.
                shrPrfMapAddress.ClearPref();
                if(!shrPrfAccount.getString("genIDaccount").equals("")){
                    TabletCustomer1Addnew sendData = new TabletCustomer1Addnew();
                    extras.putString("getId", newId);
                    extras.putString("getName", newName);
                    extras.putString("getNumber", newNumber);
                    sendData.setArguments(extras);// put and send your data
                    // Both branches push onto the back stack under the same name, so Back from the
                    // target returns here.
                    ft.addToBackStack("xyz");
                    ft.replace(R.id.master_Fragment, sendData);
                    ft.commit();
                    break;
                }else{
                    TabletCustomer2Detail2 sendData = new TabletCustomer2Detail2();
                    extras.putString("getId", newId);
                    extras.putString("getName", newName);
                    extras.putString("getNumber", newNumber); sendData.setArguments(extras);// put and send your data
                    ft.addToBackStack("xyz");
                    ft.replace(R.id.master_Fragment, sendData);
                    ft.commit();
                }

                break;

            case R.id.createBillShip:

                // Sets the marker first, then clears the map-address preferences. Type and id
                // survive the clear because they were already copied into fields and are rewritten
                // into the account preferences for the editor.
                shrPrfAccount.setString("AddressCustomer","AddressCustomer");
                shrPrfMapAddress.ClearPref();
                shrPrfAccount.setString("getType", getType);
                shrPrfAccount.setString("getID", newId);
                TabletCustomer1AddressEdit sendData = new TabletCustomer1AddressEdit();
                extras.putString("getId", newId);
                extras.putString("getName", newName);
                extras.putString("getNumber", newNumber);
                extras.putString("getType", getType);
                sendData.setArguments(extras);// put and send your data
                ft.addToBackStack("xyz");
                ft.replace(R.id.master_Fragment, sendData);
                ft.commit();

                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses the position against mAddressList, which matches the adapter after any search.
        String idAddr = mAddressList.get(position).getId();
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        AddressMapDetail sendData = new AddressMapDetail();
        Bundle extras = new Bundle();
        extras.putString("getIdAddr", idAddr);
        // The address id goes both into the bundle and into the map-address preferences.
        // "fromPage" tells the detail screen it was opened from this list.
        shrPrfMapAddress.setIdAddr(idAddr);
        extras.putString("getId", newId);
        extras.putString("getName", newName);
        extras.putString("getNumber", newNumber);
        extras.putString("fromPage", "addrList");
        sendData.setArguments(extras);// put and send your data
        ft.addToBackStack("xyz");
        ft.replace(R.id.master_Fragment, sendData);
        ft.commit();
    }
}
