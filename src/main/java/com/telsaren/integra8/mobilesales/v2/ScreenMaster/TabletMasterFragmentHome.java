/*
 * Runs its setup each time its view is created, so every return to home reapplies the
 * configuration and resets the modes. onCreateView copies the first UserConfiguration row into
 * myprefUserConfig, blanks orderNoVisit and clears two other preference files. It then registers
 * the same listener on nine entries. onClick maps each entry to a new screen, and only the
 * customer and order-summary entries write an orderNoVisit value first. open swaps the screen into
 * master_Fragment.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.HTTPGetProgressBarSQLiteDB3FragmentTLS;
import com.telsaren.integra8.mobilesales.v2.HTTPGetProgressBarSQLiteDB3FragmentTLSNew_SalesVisit;
import com.telsaren.integra8.mobilesales.v2.PartByAddress.ByAddress1Address;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletMasterPlan6search;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenDetail.TabletDetailSetting;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;

import java.util.List;

/**
 * Home hub in master_Fragment: every job starts from one of its entries, and every screen's way
 * back replaces master_Fragment with a new instance of this. It copies the user's configuration
 * into myprefUserConfig, where the other screens read their permission flags, and resets the
 * order-without-visit, order-by-customer and bill-collection modes, which its entries set again.
 */
public class TabletMasterFragmentHome extends Fragment implements View.OnClickListener {
    public final static String myprefUserConfig = "myprefUserConfig";
    SharedPrefUserConfig shrPrfUserConfig;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tablet_master_home, container, false);

        shrPrfUserConfig = new SharedPrefUserConfig(getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE), getActivity());
        // If the table is empty, setUserConfig is not called, and myprefUserConfig keeps whatever
        // it held before.
        List<UserConfiguration> userConfigs = new UserConfigurationDatabaseHelper(getActivity()).getListUserConfiguration();
        if (userConfigs.size() > 0) {
            // Only the first row is used, even if the table holds more than one.
            UserConfiguration uc = userConfigs.get(0);
            // The table has no VAT flag, so is_vat stays off.
            shrPrfUserConfig.setUserConfig(uc.getId(), uc.isVisit_past(), uc.isEdit_today(), uc.isEdit_foc(), uc.isEdit_disc(),
                    uc.isCre_new_acct(), uc.isLocat_service(), uc.isCre_new_addr(), uc.isFoc_multiple(), false);
        }

        // Kept in a field because onClick writes orderNoVisit again for two of the entries.
        shrPrfStartVisit = new SharedPrefStartVisitALLid(getActivity().getSharedPreferences("myprefStartVisit", Context.MODE_PRIVATE), getActivity());
        // An empty value resets the mode; home_customer and home_order_summary set their own
        // values before opening.
        shrPrfStartVisit.setOrderNoVisit("");
        new SharedPrefOrderByCustomer(getActivity().getSharedPreferences("myprefOrderByCustomer", Context.MODE_PRIVATE), getActivity()).ClearPref();
        new SharedPrefBillcollectionNoVisit(getActivity().getSharedPreferences("myprefBillCollectionNoSvst", Context.MODE_PRIVATE), getActivity()).ClearPref();

        // Each id must exist in tablet_master_home, because findViewById would return null and
        // setOnClickListener would throw.
        int[] entries = {R.id.home_plan, R.id.home_customer, R.id.home_by_address, R.id.home_order_summary, R.id.home_bill_collection,
                R.id.home_birthday, R.id.home_setting, R.id.home_sync, R.id.home_send_visits};
        for (int id : entries) {
            v.findViewById(id).setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_plan:
                open(new TabletMasterPlan6search());
                break;
            case R.id.home_customer:
                // The customer list then opens the customer's detail, in order-by-customer mode.
                shrPrfStartVisit.setOrderNoVisit("novisitCustomerDetail");
                Fragment customerList = new TabletMasterCustomerList();
                Bundle args = new Bundle();
                args.putBoolean("createAccount", true);
                customerList.setArguments(args);
                open(customerList);
                break;
            case R.id.home_by_address:
                open(new ByAddress1Address());
                break;
            case R.id.home_order_summary:
                // Written before open, like home_customer's value, but with "novisit" instead of
                // "novisitCustomerDetail".
                shrPrfStartVisit.setOrderNoVisit("novisit");
                open(new OrderSummaryFragment());
                break;
            case R.id.home_bill_collection:
                // No mode is written here; the bill-collection preferences were already cleared in
                // onCreateView.
                open(new BillCollectionFragment());
                break;
            case R.id.home_birthday:
                open(new TabletMasterHBD());
                break;
            case R.id.home_setting:
                open(new TabletDetailSetting());
                break;
            case R.id.home_sync:
                open(new HTTPGetProgressBarSQLiteDB3FragmentTLS());
                break;
            case R.id.home_send_visits:
                open(new HTTPGetProgressBarSQLiteDB3FragmentTLSNew_SalesVisit());
                break;
        }
    }

    /**
     * The transaction is not added to the back stack, so Back does not return to home. The screens
     * come back by replacing master_Fragment with a new home instance, which runs onCreateView
     * again.
     */
    private void open(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.master_Fragment, fragment);
        transaction.commit();
    }
}
