/*
 * Shows a searchable list of customer accounts from the local database and, when one is picked,
 * writes that customer into shared-preference stores and moves the master pane to the next screen.
 * onCreateView binds the views, sets the search font, gates the create-account button on a
 * user-config flag, keeps the fragment arguments, then starts DownloadDatabase. DownloadDatabase
 * loads the accounts matching mSearch off the UI thread and hands them to the adapter. Each search
 * submit or text change updates mSearch and starts another load. onCustomerClick picks one of four
 * routes from stored mode values and the no_sale_visit_id argument, and onCreateNewAccount serves
 * both the create and back buttons.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.BillCollectionFragment;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.CustomerAdapter;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductFragment;
import com.telsaren.integra8.mobilesales.v2.v3.inf.CloseKeyboardInterface;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnCustomerClickListener;

import java.util.List;

/**
 * Acts as its own search listener, customer-click listener for the adapter and keyboard closer, so
 * all three callbacks land on this instance.
 */
public class TabletMasterCustomerList  extends CoreFragment implements SearchView.OnQueryTextListener, OnCustomerClickListener, CloseKeyboardInterface {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by the binding's unbind, so
     * they are usable only between those calls.
     */
    RecyclerView mRecyclerView;
    View mProgressView;
    SearchView mSearchView;
    View mButtonCreateNewAccount;
    ImageView mImageNewAccount;


    private CustomerAdapter mAdapterCustomer;
    /**
     * Starts empty, so the first load in onCreateView passes "" to getAccounts.
     */
    private String mSearch = "";
    View view;
    /**
     * Never null after onCreateView, because a missing argument bundle is replaced by an empty
     * one; onCustomerClick writes account keys into it and onResume removes them.
     */
    private Bundle arguments;




    public TabletMasterCustomerList() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user-config store decides below whether a new account may be created from this
        // screen.
        SharedPreferences myChkUseUnplan_mode = getActivity().getSharedPreferences("myprefUserConfig", Context.MODE_PRIVATE);
        final SharedPrefUserConfig mySharedPrefUserConfig = new SharedPrefUserConfig(myChkUseUnplan_mode,getActivity());

        view = inflater.inflate(R.layout.tablet_master_customer_activity1_addnew2, container, false);
        ButterKnife.bind(this, view);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        mProgressView.setVisibility(View.GONE);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);

        // Finds the SearchView's inner text field through its framework id, since the font can
        // only be set on that TextView.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setTypeface(font);

        // The click listener set by the binding is removed and the icon swapped, so the button can
        // still be shown but does nothing.
        if(!mySharedPrefUserConfig.getCanCreNewAcct()){
            mButtonCreateNewAccount.setOnClickListener(null);
            mImageNewAccount.setImageResource(R.drawable.disablecreat_customer);
        }

        arguments = getArguments();
        if(arguments != null) {
            // The button is shown only when the caller passes createAccount as true; otherwise the
            // layout's own visibility stands.
            if(arguments.getBoolean("createAccount")) {
                mButtonCreateNewAccount.setVisibility(View.VISIBLE);
            }
            // Bundle.getInt gives 0 when the key is absent; the field is inherited, since this
            // class does not declare it.
            mBaseFragmentId = arguments.getInt("base_fragment_id");
        } else {
            // The empty bundle lets the puts and removes in onCustomerClick and onResume run
            // without null checks.
            arguments = new Bundle();
        }

        mAdapterCustomer = new CustomerAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapterCustomer);



        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        new DownloadDatabase().execute();

        return view;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning true marks the query as handled, so the SearchView takes no default action on
        // submit.
        mSearch = s;
        new DownloadDatabase().execute();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each keystroke starts a new background load with the current text.
        mSearch = s;
        new DownloadDatabase().execute();
        return true;
    }


    @Override
    public void onCustomerClick(Account account) {

        String getId = account.getId();
        String getName = account.getName();
        String getNumber = account.getNumber();
        String getImage = account.getImage();
        String getAdrrId = "";



        AddressDatabaseHelper addressDBHelper = new AddressDatabaseHelper(getActivity());
        // Only the first address id is used; with no address the empty string set above is stored
        // instead.
        List<String> getArrrId = addressDBHelper.getAddressIdByAccId(getId);
        if(getArrrId.size() > 0){
            getAdrrId = getArrrId.get(0);
        }

        SharedPreferences myStartVisit = getActivity().getSharedPreferences("myprefStartVisit", Context.MODE_PRIVATE);
        final SharedPrefStartVisitALLid mySharedPrefStartVisit = new SharedPrefStartVisitALLid(myStartVisit,getActivity());

        SharedPreferences myOrderByCustomer = getActivity().getSharedPreferences("myprefOrderByCustomer", Context.MODE_PRIVATE);
        final SharedPrefOrderByCustomer mySharedPrefOrderByCustomer = new SharedPrefOrderByCustomer(myOrderByCustomer,getActivity());

        SharedPreferences myBillCollectionNoSVST = getActivity().getSharedPreferences("myprefBillCollectionNoSvst", Context.MODE_PRIVATE);
        final SharedPrefBillcollectionNoVisit mySharedPrefBillcollectionNoVisit = new SharedPrefBillcollectionNoVisit(myBillCollectionNoSVST, getActivity());


        // The start-visit record is seeded only when no id is stored yet, so an existing one is
        // not overwritten here.
        if(mySharedPrefStartVisit.getNewId().length() == 0){
            mySharedPrefStartVisit.setALLid(0,getId,getName,getAdrrId,getNumber,"");
        }


        NoSalesVisitDatabaseHelper mydb = new NoSalesVisitDatabaseHelper(getActivity());
        // The last no-sale-visit id is written into whichever store the chosen branch below uses.
        int newId = mydb.getLastIdNoSaleVisit();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        /** no visit **/
        if(mySharedPrefStartVisit.getOrderNoVisit().equals("novisitCustomerDetail")) {
            // This branch stores the customer in the order-by-customer store with mode 1 and the
            // no-sale-visit id.
            mySharedPrefOrderByCustomer.setALLid(1, newId, 0, getId, getName, getAdrrId, getNumber, "");
            mySharedPrefOrderByCustomer.setNewIdNoSV(newId);

            Fragment fragment = new TabletCustomer2Detail2();
            // The keys go into this fragment's own argument bundle, and the same bundle object
            // becomes the detail screen's arguments, so it also carries any keys the caller
            // passed.
            arguments.putString("getId", getId);
            arguments.putString("getName", getName);
            arguments.putString("getNumber", getNumber);
            fragment.setArguments(arguments);
            fragmentTransaction.addToBackStack("xyz");
            fragmentTransaction.replace(R.id.master_Fragment, fragment);
            fragmentTransaction.commit();
        }else if(arguments.getLong("no_sale_visit_id") != 0 ) {

            // Marks the visit as unplanned and records the customer and no-sale id before the
            // order screens open.
            mySharedPrefStartVisit.setALLid(0, getId, getName, getAdrrId, getNumber, "");
            mySharedPrefStartVisit.setNewIdNoSV(newId);
            mySharedPrefStartVisit.setUseThisMode_Unplan(1);

            arguments.putString("account_id", getId);
            arguments.putString("account_number", getNumber);
            arguments.putString("account_name", getName);
            arguments.putString("account_image", getImage);

            long noSaleId = arguments.getLong("no_sale_visit_id");
            OrderHeaderDatabaseHelper dbHelper = new OrderHeaderDatabaseHelper(getActivity());
            // Creates an empty order header tied to the no-sale visit; its id reaches the product
            // screen as order_header_id.
            long id = dbHelper.createEmptyHeader(0, noSaleId);

            arguments.putLong("order_header_id", id);
            ProductFragment productFragment = new ProductFragment();
            // A copy, so what the order screens write into it (order_editing) stays with this order.
            productFragment.setArguments(new Bundle(arguments));

            // add rather than replace keeps this list under the product screen, and the back-stack
            // entry is named after this class.
            fragmentTransaction.add(R.id.master_Fragment, productFragment);
            fragmentTransaction.addToBackStack(getClass().getSimpleName());
            fragmentTransaction.commit();

        }else if(mySharedPrefBillcollectionNoVisit.getUseThisMode() == 1){

            // The bill-collection store is cleared and refilled with this customer in addNew mode;
            // no back-stack entry is added, so back does not return to this list.
            mySharedPrefBillcollectionNoVisit.ClearPref();
            mySharedPrefBillcollectionNoVisit.setALLid(1,newId,0,getId,getName,getAdrrId,getNumber,"","addNew",0);

            fragmentTransaction.replace(R.id.master_Fragment, new TabletTab5());
            fragmentTransaction.commit();
        }else{

            // A fresh bundle with only the three customer keys, unlike the no-visit branch, which
            // reuses this fragment's arguments.
            Fragment fragment = new TabletCustomer2Detail2();
            Bundle bundle = new Bundle();
            bundle.putString("getId", getId);
            bundle.putString("getName", getName);
            bundle.putString("getNumber", getNumber);
            fragment.setArguments(bundle);

            fragmentTransaction.addToBackStack("xyz");
            fragmentTransaction.replace(R.id.master_Fragment, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the screen loses focus so it does not stay over the next
        // one.
        closeKeyboard(view, getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Removes the account keys that the no-sale branch of onCustomerClick adds, so they do not
        // carry over to a later pick.
        arguments.remove("account_id");
        arguments.remove("account_number");
        arguments.remove("account_name");
        arguments.remove("account_image");
        super.onResume();
    }

    @Override
    public void closeKeyboard(View view, Context context) {
        // Hides the soft keyboard for the window that the given view belongs to.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Each run reads the current mSearch, shows the progress view while it loads, then replaces
     * the whole adapter list.
     */
    private class DownloadDatabase extends AsyncTask<Void, Void, List<Account>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Account> doInBackground(Void... params) {
            // Runs on a worker thread; the helper is created with the activity context on each
            // run.
            AccountDatabaseHelper dbHelper = new AccountDatabaseHelper(getActivity());
            dbHelper.openDatabase();
            // mSearch is read when the task runs, so it holds the latest text set by the query
            // listeners.
            return dbHelper.getAccounts(mSearch);
        }

        @Override
        protected void onPostExecute(List<Account> arrayItems) {
            // The list's data changes on the UI thread only, where the RecyclerView lays it out.
            mAdapterCustomer.setAccounts(arrayItems);
            mAdapterCustomer.notifyDataSetChanged();
            // The progress view is hidden only after the new list is handed to the adapter.
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Both the create-account and back buttons are wired to this method, which tells them apart by
     * view id.
     */
    public void onCreateNewAccount(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (view.getId()) {
            case R.id.button_create_new_account:
                SharedPreferences myRefresh = getActivity().getSharedPreferences("myprefAccount", Context.MODE_PRIVATE);
                final SharedPrefAccount mySharedPrefAccount =  new SharedPrefAccount(myRefresh, getActivity());
                // The account store is cleared so the new-account form starts with no data from an
                // earlier account.
                mySharedPrefAccount.ClearPref();
                Fragment fragment = new TabletCustomer1Addnew();
                fragmentTransaction.addToBackStack("xyz");
                fragmentTransaction.replace(R.id.master_Fragment, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.button_back:

                SharedPreferences myStartVisit = getActivity().getSharedPreferences("myprefStartVisit", Context.MODE_PRIVATE);
                final SharedPrefStartVisitALLid mySharedPrefStartVisit = new SharedPrefStartVisitALLid(myStartVisit,getActivity());

                SharedPreferences myBillCollectionNoSVST = getActivity().getSharedPreferences("myprefBillCollectionNoSvst", Context.MODE_PRIVATE);
                final SharedPrefBillcollectionNoVisit mySharedPrefBillcollectionNoVisit = new SharedPrefBillcollectionNoVisit(myBillCollectionNoSVST,getActivity());

                // Bill-collection mode is checked first, so it wins over any stored order-no-visit
                // value.
                if(mySharedPrefBillcollectionNoVisit.getUseThisMode() == 1){
                    fragmentTransaction.replace(R.id.master_Fragment, new BillCollectionFragment());
                    fragmentTransaction.commit();
                }else if(mySharedPrefStartVisit.getOrderNoVisit().equals("novisit")){
                    // The transaction begun above is not used here; leaving goes through the back
                    // stack instead.
                    fragmentManager.popBackStack();
                }else if(mySharedPrefStartVisit.getOrderNoVisit().equals("novisitCustomerDetail")){
                    // This case and the default one both replace the pane with the home screen.
                    fragmentTransaction.replace(R.id.master_Fragment, new TabletMasterFragmentHome());
                    fragmentTransaction.commit();
                }else {
                    fragmentTransaction.replace(R.id.master_Fragment, new TabletMasterFragmentHome());
                    fragmentTransaction.commit();

                }
                break;
            default:
                break;
        }
    }

}
