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
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenDetail.TabletDetailSetting;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;

import java.util.List;

/**
 * Home hub in master_Fragment: every job starts from one of its entries, and every screen's way
 * back replaces master_Fragment with a new instance of this. It copies the user's configuration
 * into myprefUserConfig, where the other screens read their permission flags.
 */
public class TabletMasterFragmentHome extends Fragment implements View.OnClickListener {
    public final static String myprefUserConfig = "myprefUserConfig";
    SharedPrefUserConfig shrPrfUserConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tablet_master_home, container, false);

        shrPrfUserConfig = new SharedPrefUserConfig(getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE), getActivity());
        List<UserConfiguration> userConfigs = new UserConfigurationDatabaseHelper(getActivity()).getListUserConfiguration();
        if (userConfigs.size() > 0) {
            UserConfiguration uc = userConfigs.get(0);
            // The table has no VAT flag, so is_vat stays off.
            shrPrfUserConfig.setUserConfig(uc.getId(), uc.isVisit_past(), uc.isEdit_today(), uc.isEdit_foc(), uc.isEdit_disc(),
                    uc.isCre_new_acct(), uc.isLocat_service(), uc.isCre_new_addr(), uc.isFoc_multiple(), false);
        }

        v.findViewById(R.id.home_birthday).setOnClickListener(this);
        v.findViewById(R.id.home_setting).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_birthday:
                open(new TabletMasterHBD());
                break;
            case R.id.home_setting:
                open(new TabletDetailSetting());
                break;
        }
    }

    private void open(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.master_Fragment, fragment);
        transaction.commit();
    }
}
