/*
 * Builds a searchable customer list and, on a tap, hands the chosen customer to the plan form.
 * onCreateView loads the fonts, finds the views, creates acctDBHelper and the adapter, and only
 * then calls showResults. showResults depends on both of those, so nothing may call it before
 * onCreateView has run. Every query change re-reads the database through showResults and redraws
 * the whole list. A tap comes back from CustomerAdapter through onCustomerClick, which looks up an
 * address and replaces master_Fragment with the form.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.CustomerAdapter;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnCustomerClickListener;

import java.util.List;

/**
 * First step of a new visit plan, opened by "create" on the plan list: lists the customers, with
 * a search on name or number, and hands the chosen one with its first address to
 * TabletPlantoSelectAfter, the plan form. Back returns to the plan list.
 */
public class TabletPlanCustomerList extends Fragment implements View.OnClickListener,
        SearchView.OnQueryTextListener, OnCustomerClickListener {

    /**
     * Loaded from the app's assets each time the view is created; the regular face is for the
     * search text and the bold one for the toolbar.
     */
    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title, tvgoBack;
    private ImageView goBack;
    LinearLayout LnLeft;
    private SearchView searchView;
    private RecyclerView mRecyclerView;
    private CustomerAdapter mAdapterCustomer;
    /**
     * Assigned in onCreateView; showResults dereferences it, so it is null and unusable before
     * that.
     */
    AccountDatabaseHelper acctDBHelper;

    public TabletPlanCustomerList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tablet_plan_customer_list, container, false);

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        tvgoBack = (TextView) rootView.findViewById(R.id.tvgoBack);
        goBack = (ImageView) rootView.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        searchView = (SearchView) rootView.findViewById(R.id.searchPlanCustomer);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerPlanCustomer);

        toolbar_title.setTypeface(fontThSarabunBold);
        tvgoBack.setTypeface(fontThSarabunBold);

        // Keeps the search field open and ready for typing instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        // The platform SearchView keeps its text field under the framework id search_src_text.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) searchView.findViewById(id);
        // If the framework id is not found, no text view comes back, and the field keeps the
        // platform's default font.
        if (searchText != null) {
            searchText.setTypeface(fontThSarabun);
        }

        acctDBHelper = new AccountDatabaseHelper(getActivity());
        // The adapter gets this fragment as its OnCustomerClickListener, so row taps arrive at
        // onCustomerClick.
        mAdapterCustomer = new CustomerAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapterCustomer);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));
        // Fills the list before any typing, using the same empty query that a cleared search box
        // sends through onQueryTextChange.
        showResults("");

        LnLeft.setOnClickListener(this);
        return rootView;
    }

    /**
     * Each call runs a fresh query and swaps the adapter's whole list; notifyDataSetChanged then
     * redraws every row, not just the rows that changed.
     */
    private void showResults(String query) {
        List<Account> accounts = acctDBHelper.getAccounts(query);
        mAdapterCustomer.setAccounts(accounts);
        mAdapterCustomer.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showResults(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        showResults(newText);
        return true;
    }

    /**
     * The plan starts on the customer's first address; the form lets the user pick another one.
     * An empty getIdSV and a getIsEdit other than "isEdit" make the form create a new plan.
     */
    @Override
    public void onCustomerClick(Account account) {
        // The search field may still hold focus here, and the keyboard would otherwise stay over
        // the next screen.
        closeKeyboard(mRecyclerView, getActivity());

        String idAddr = "";
        // A customer with no address leaves idAddr as "", which the form's showAddress treats as
        // empty and shows as "Address: -".
        List<String> addrIds = new AddressDatabaseHelper(getActivity()).getAddressIdByAccId(account.getId());
        if (addrIds.size() > 0) {
            idAddr = addrIds.get(0);
        }

        Bundle bundle = new Bundle();
        bundle.putString("getId", account.getId());
        bundle.putString("getName", account.getName());
        bundle.putString("getNumber", account.getNumber());
        bundle.putString("getIdAddress", idAddr);
        bundle.putInt("getIdSV", 0);
        bundle.putString("getIsEdit", "isNew");

        TabletPlantoSelectAfter fragment = new TabletPlantoSelectAfter();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Because this transaction is on the back stack, the system Back key returns from the form
        // to this list.
        fragmentTransaction.addToBackStack("xyz");
        fragmentTransaction.replace(R.id.master_Fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // LnLeft is the only view registered with this listener.
        if (v.getId() == R.id.LnLeft) {
            closeKeyboard(v, getActivity());
            tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
            goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Unlike onCustomerClick, this transaction is not added to the back stack, so Back
            // does not return to the customer list.
            fragmentTransaction.replace(R.id.master_Fragment, new TabletMasterPlan6search());
            fragmentTransaction.commit();
        }
    }

    private void closeKeyboard(View v, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token must come from a view attached to a window; flags 0 hides the keyboard however
        // it was opened.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
