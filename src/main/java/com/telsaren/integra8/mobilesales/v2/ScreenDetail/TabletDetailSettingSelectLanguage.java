/*
 * Language picker fragment: it lists English and Thai, with a flag marking the one whose name the
 * saved language contains. A tap stores the chosen display name in the shared user config
 * preferences and sets the app resources to the matching locale. It then replaces itself with a
 * new settings fragment, which inflates in the new locale and shows the saved name. The back row
 * returns to settings without changing anything. Row order is the contract between building the
 * list and handling taps: position 0 is English and position 1 is Thai.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenDetail;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.ItemActivityPlan;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.EntryAdapterDeliveryMode;

import java.util.ArrayList;
import java.util.Locale;

public class TabletDetailSettingSelectLanguage extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    ArrayList<String> activityName;
    /**
     * The list is created with the field and cleared on each view creation, so rebuilding the view
     * does not append duplicate rows.
     */
    ArrayList<ItemActivityPlan> itemsProduct = new ArrayList<ItemActivityPlan>();
    EntryAdapterDeliveryMode adapterActivity;
    VisitActivityPlanDatabaseHelper visitActDBHelper;
    PickListDatabaseHelper picklistDBHelper;
    private ListView listView;
    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;

    String newName, newId,newIdAddress,isEdit;
    int svId,svId2;
    LinearLayout LnLeft;
    SharedPrefUserConfig shrPrfUserConfig;
    SharedPreferences sharedprefUserConfig;
    public final static String myprefUserConfig="myprefUserConfig";
    ImageView goBack;

    private TextView toolbar_title;
    private   TextView toolCancel;

    public static final Locale THAI = new Locale("THAI", "th", "TH");

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.tablet_plan_select_activity, container, false);

        // Same preferences file as the settings screen, so the name saved here is the one that
        // screen displays.
        sharedprefUserConfig =getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig,getActivity());
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        listView = (ListView) rootView.findViewById(R.id.listView);

        toolbar_title = (TextView)rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_title.setText("Select Language");

        toolCancel = (TextView)rootView.findViewById(R.id.tvgoCancel);
        toolCancel.setTypeface(fontThSarabunBold);
        LnLeft =(LinearLayout)rootView.findViewById(R.id.LnLeft);
        goBack =(ImageView)rootView.findViewById(R.id.goBack);

        activityName = new ArrayList<>();
        itemsProduct.clear();

        picklistDBHelper = new PickListDatabaseHelper(getActivity());

        visitActDBHelper = new VisitActivityPlanDatabaseHelper(getActivity());

        // Build the language list, marking the currently selected language
        for(int i=0 ;i<2; i++){

            // A row is flagged 1 when the saved language contains its name. For example, a saved
            // "English" gives English 1 and Thai 0, and an empty saved value flags neither row.
            String app_language = shrPrfUserConfig.getLanguage();
            boolean isEcode = false;
            if(i == 0) {
                activityName.add("English");
                isEcode = app_language.contains(activityName.get(i).toString());
                itemsProduct.add(new ItemActivityPlan("English", isEcode ? 1 : 0));
            }else if(i==1){
                activityName.add("ไทย");
                isEcode = app_language.contains(activityName.get(i).toString());
                itemsProduct.add(new ItemActivityPlan("ไทย", isEcode ? 1 : 0));
            }
        }
        // The adapter is given the itemsProduct list itself, so the set() in onItemClick followed
        // by notifyDataSetChanged updates the visible rows.
        adapterActivity = new EntryAdapterDeliveryMode(getActivity(), itemsProduct,svId2,isEdit);
        listView.setAdapter(adapterActivity);

        listView.setOnItemClickListener(this);

        LnLeft.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The display name, not a locale code, is saved; the settings screen shows it, and the
        // contains() check above matches it.
        shrPrfUserConfig.setLanguage(activityName.get(position));

        // Only the clicked row is set to 1; the other row keeps its flag, and the screen is
        // replaced right afterwards.
        itemsProduct.set(position, new ItemActivityPlan(activityName.get(position), 1));
        adapterActivity.notifyDataSetChanged();

        // The new Configuration carries only the locale. Position 0 maps to English; position 1
        // maps to Thai with country and variant TH.
        Configuration conf = new Configuration();
        if(position == 0){
            conf.locale = Locale.ENGLISH;
        }else if(position == 1){
            conf.locale = new Locale("th","th","TH");
        }
        // updateConfiguration changes the app's resources, so later string lookups resolve in the
        // chosen locale; passing null leaves the display metrics as they are.
        getResources().updateConfiguration(conf, null);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // A new settings fragment is built, so its onCreateView re-reads the saved name and
        // inflates its layout with the updated locale.
        transaction.replace(R.id.master_Fragment, new TabletDetailSetting());
        transaction.commit();
    }

    private void updateLocaleConfiguration(Context context, Locale locale) {
        // This sets the locale on the current configuration only below API 17; on newer versions
        // the method changes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.locale = locale;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(configuration, displayMetrics);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.LnLeft:
                // The same pressed feedback as the settings screen, then a return to a new
                // settings fragment with the language left unchanged.
                toolCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                transaction.replace(R.id.master_Fragment, new TabletDetailSetting());
                transaction.commit();

                break;
        }
    }

    private void setupLocale(Locale locale) {}
}
