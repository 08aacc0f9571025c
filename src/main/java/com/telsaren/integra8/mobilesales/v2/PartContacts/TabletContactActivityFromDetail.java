/*
 * Shows the contact list of one parent record and hands the user on to the contact detail, the add
 * form or the parent's own detail by replacing the master_Fragment container. onCreateView reads
 * the account and address ids from the contact prefs and resolves parentId before the first
 * showResults call, so every query goes to the same parent. Each search event reloads mContactList
 * and sets a new adapter, and onItemClick indexes that same list. The contact prefs act as shared
 * state: this screen writes the contact id or the account id there, and the screens it opens read
 * them back.
 */
package com.telsaren.integra8.mobilesales.v2.PartContacts;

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
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;
import com.telsaren.integra8.mobilesales.v2.adapters.ListContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts of one account or one address, as set in the contact preferences: a stored
 * address id means the address's contacts, otherwise the account's. The search text narrows the
 * list by first name, last name, position or title. A row opens its detail, "add" opens the empty
 * contact form, and back returns to the address or customer detail.
 */
public class TabletContactActivityFromDetail extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    /**
     * Contact prefs store shared with the detail and add screens; shrPrfContact wraps it for typed
     * reads and writes.
     */
    SharedPreferences sharedprefContact;
    SharedPrefContact shrPrfContact;

    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title, tvgoBack, tvAddContact;
    private ImageView goBack;
    private LinearLayout LnLeft, lnAddContact;
    private ListView listContact;
    private SearchView searchView;

    ContactDatabaseHelper mDBHelperCont;
    AccountDatabaseHelper acctDBHelper;
    AddressDatabaseHelper addrDBHelper;
    ListContactAdapter adapter;
    /**
     * Replaced wholesale on every showResults call, so it always matches the rows of the adapter
     * currently set on listContact.
     */
    List<Contact> mContactList = new ArrayList<Contact>();

    /**
     * Passed through unchanged to the detail and add screens. In the back path they are the
     * fallback name and number when the account row is not found.
     */
    String newId, newName, newNumber;
    /**
     * parentId is the id every contact query runs against: addrId when one is stored, otherwise
     * acctId.
     */
    String acctId, addrId, parentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_contact_list_from_detail, container, false);

        sharedprefContact = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.cont_pref), Context.MODE_PRIVATE);
        shrPrfContact = new SharedPrefContact(sharedprefContact, getActivity());

        // Without arguments the three values stay null and are put into the next screen's bundle
        // as null.
        if (getArguments() != null) {
            newId = getArguments().getString("getId");
            newName = getArguments().getString("getName");
            newNumber = getArguments().getString("getNumber");
        }

        mDBHelperCont = new ContactDatabaseHelper(getActivity());
        acctDBHelper = new AccountDatabaseHelper(getActivity());
        addrDBHelper = new AddressDatabaseHelper(getActivity());

        acctId = shrPrfContact.getContactPrefAcctId();
        addrId = shrPrfContact.getContactPrefAddrId();
        // A non-empty address id means the list belongs to that address. Example: addrId "A7" with
        // acctId "" gives parentId "A7", and acctId is then filled from the address row if it has
        // one.
        if (!addrId.isEmpty()) {
            parentId = addrId;
            // The contact form flags the account of an address contact for upload by the account
            // id in prefs, so it is filled from the address when it is not known yet.
            if (acctId.isEmpty()) {
                List<Address> listAddr = addrDBHelper.getListAddressSearchByIdAddr(addrId);
                // The first matching address is used. If there is none, or it has no account id,
                // acctId stays empty and nothing is written to prefs.
                if (listAddr.size() > 0 && listAddr.get(0).getAcctid() != null) {
                    acctId = listAddr.get(0).getAcctid();
                    shrPrfContact.setContactPrefAcctId(acctId);
                }
            }
        } else {
            parentId = acctId;
        }

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        tvgoBack = (TextView) view.findViewById(R.id.tvgoBack);
        tvAddContact = (TextView) view.findViewById(R.id.tvAddContact);
        goBack = (ImageView) view.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);
        lnAddContact = (LinearLayout) view.findViewById(R.id.lnAddContact);
        listContact = (ListView) view.findViewById(R.id.listContact);
        searchView = (SearchView) view.findViewById(R.id.search);

        toolbar_title.setTypeface(fontThSarabunBold);
        tvgoBack.setTypeface(fontThSarabunBold);
        tvAddContact.setTypeface(fontThSarabunBold);
        toolbar_title.setText("Contacts");

        LnLeft.setOnClickListener(this);
        lnAddContact.setOnClickListener(this);
        listContact.setOnItemClickListener(this);

        // Keeps the search field expanded, so the query box is always shown instead of a search
        // icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Fills the list once with an empty query before any search text is typed; parentId must
        // already be set here.
        showResults("");
        return view;
    }

    /**
     * Reloads the rows of the parent from the database, narrowed by the search text. A new adapter
     * is set each time, so list positions always index mContactList.
     */
    private void showResults(String query) {
        mContactList = mDBHelperCont.getListContactSearchById(parentId, query);
        adapter = new ListContactAdapter(getActivity(), mContactList);
        // The old adapter is dropped rather than updated, which keeps adapter positions and
        // mContactList in step.
        listContact.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        showResults(newText);
        // Returning false leaves SearchView's default handling of the text change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit runs the same reload as typing, so pressing search with unchanged text only
        // repeats the last query.
        showResults(query);
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search restores the unfiltered list for the parent; returning false lets
        // SearchView clear and collapse as usual.
        showResults("");
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen shows the contact whose id is in prefs.
        shrPrfContact.setContactPrefContId(mContactList.get(position).getId());
        TabletCustomer3ContactDetail fragment = new TabletCustomer3ContactDetail();
        Bundle bundle = new Bundle();
        bundle.putString("getId", newId);
        bundle.putString("getName", newName);
        bundle.putString("getNumber", newNumber);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The back stack entry lets system back return to this list from the detail.
        ft.addToBackStack("xyz");
        ft.replace(R.id.master_Fragment, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lnAddContact:
                // An empty contact id makes the contact form add a new contact under the parent in
                // prefs.
                shrPrfContact.setContactPrefContId("");
                TabletCustomer3ContactAdd addFragment = new TabletCustomer3ContactAdd();
                bundle.putString("getId", newId);
                bundle.putString("getName", newName);
                bundle.putString("getNumber", newNumber);
                addFragment.setArguments(bundle);
                ft.addToBackStack("xyz");
                ft.replace(R.id.master_Fragment, addFragment);
                ft.commit();
                break;
            case R.id.LnLeft:
                // Turns the back control orange as press feedback before the screen is replaced.
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                if (!addrId.isEmpty()) {
                    // The address detail reads its address from the map-address prefs.
                    ft.replace(R.id.master_Fragment, new AddressMapDetail());
                    // Committed without a back stack entry, so system back does not return to this
                    // list.
                    ft.commit();
                } else {
                    TabletCustomer2Detail2 detailFragment = new TabletCustomer2Detail2();
                    // Reloads the account so the customer detail gets its stored name and number.
                    // Example: if acctId finds a row named "Shop A", that name is sent; if no row
                    // is found, the name and number this screen received are passed on instead.
                    List<Account> account = acctDBHelper.getListAccountListBySearchId(acctId);
                    bundle.putString("getId", acctId);
                    if (account.size() > 0) {
                        bundle.putString("getName", account.get(0).getName());
                        bundle.putString("getNumber", account.get(0).getNumber());
                    } else {
                        bundle.putString("getName", newName);
                        bundle.putString("getNumber", newNumber);
                    }
                    detailFragment.setArguments(bundle);
                    ft.replace(R.id.master_Fragment, detailFragment);
                    ft.commit();
                }
                break;
        }
    }
}
