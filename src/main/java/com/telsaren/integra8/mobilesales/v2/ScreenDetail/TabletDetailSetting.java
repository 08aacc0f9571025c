/*
 * Settings screen fragment: it inflates the layout, applies the Sarabun fonts, and shows the
 * language saved in the user config preferences, falling back to English when none is saved. Taps
 * go through onClick, which swaps the master_Fragment container. The back row leads to the home
 * master fragment, and the language row leads to the language selection screen. That selection
 * screen saves the chosen name to the same preferences file and then replaces itself with a new
 * instance of this class, which reads the saved value again.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenDetail;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;

public class TabletDetailSetting extends Fragment implements View.OnClickListener {
    /**
     * Static, so one view reference is shared by every instance of this fragment, and each
     * onCreateView overwrites it.
     */
    private static View rootView;
    TextView title ;
    TextView ttSelectLang;
    TextView tvSelectLang;
    TextView tvgoBack;
    ImageView goBack;
    LinearLayout ln_select_lang;
    LinearLayout ln_about;
    LinearLayout LnLeft;
    SharedPreferences sharedprefUserConfig;
    private ListView mListView;
    SharedPrefUserConfig shrPrfUserConfig;
    /**
     * The language selection fragment uses this same file name, so both screens read and write one
     * preferences store.
     */
    public final static String myprefUserConfig="myprefUserConfig";
    TextView ttAbout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.activity_main, container, false);

        // Fonts are loaded from assets each time the view is created; bold goes on titles and the
        // back label, regular on the language value.
        Typeface fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        title = (TextView)rootView.findViewById(R.id.toolbar_title);
        ttSelectLang = (TextView)rootView.findViewById(R.id.ttSelectLang);
        ttAbout = (TextView)rootView.findViewById(R.id.ttAbout);
        tvSelectLang = (TextView)rootView.findViewById(R.id.tvSelectLang);
        goBack =(ImageView)rootView.findViewById(R.id.goBack);
        tvgoBack =(TextView)rootView.findViewById(R.id.tvgoCancel);
        tvgoBack.setTypeface(fontThSarabunBold);
        LnLeft =(LinearLayout)rootView.findViewById(R.id.LnLeft);
        ln_select_lang = (LinearLayout)rootView.findViewById(R.id.ln_select_lang);
        ln_about = (LinearLayout)rootView.findViewById(R.id.ln_about);

        title.setTypeface(fontThSarabunBold);
        ttSelectLang.setTypeface(fontThSarabunBold);
        ttAbout.setTypeface(fontThSarabunBold);
        tvSelectLang.setTypeface(fontThSarabun);

        LnLeft.setOnClickListener(this);
        ln_select_lang.setOnClickListener(this);
        ln_about.setOnClickListener(this);

        title.setTypeface(fontThSarabunBold);

        sharedprefUserConfig =getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig,getActivity());

        // An empty saved value means no language was chosen yet, so English is shown; otherwise
        // the saved display name, such as the Thai entry, is shown as stored.
        String app_language = shrPrfUserConfig.getLanguage();
        if(app_language.length() == 0){
            tvSelectLang.setText("English");
        }else{
            tvSelectLang.setText(app_language);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click but is committed only in the two handled cases.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.LnLeft:
                // The back label and icon take their pressed colour and drawable just before the
                // container is swapped to the home fragment.
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                transaction.replace(R.id.master_Fragment, new TabletMasterFragmentHome());
                transaction.commit();
                break;
            case R.id.ln_select_lang:
                // The tag lets the fragment manager find the language screen later under the name
                // "selectlanguage".
                transaction.replace(R.id.master_Fragment, new TabletDetailSettingSelectLanguage(),"selectlanguage");
                transaction.commit();
                break;
        }

    }
}
