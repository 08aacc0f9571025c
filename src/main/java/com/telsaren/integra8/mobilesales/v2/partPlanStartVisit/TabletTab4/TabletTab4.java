/*
 * Shows the merchandising list for the current visit and opens TabletTab4FragmentDetail in
 * containerView1 for the chosen record. onCreateView reads the visit ids newId and newIdSV from
 * shared preferences and creates the database helpers. It then fills the list through
 * setListMerchandising, which maps each merchandising record to its product brand name. Tapping a
 * row or the promotion layout replaces the content of containerView1 with the detail fragment,
 * passing the ids in its arguments. After the list is built, getSharedpreference moves to the
 * detail fragment at once when a tab 4 photo path has been stored.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab4;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.Merchandising;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.MerchandisingDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand.ProductBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DrawerLocker;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.EntryAdapterPickList;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.EntryItemPickList;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.ItemPicklist;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.List;

public class TabletTab4 extends Fragment{
    private TextView mTitle;
    ImageView iconNavi;
    String photopath_tab4_1;
    String photopath_tab4_2;

    /**
     * Visit ids are read from this file; sharedprefStartPhoto below is a separate file that holds
     * the tab 4 photo paths.
     */
    SharedPreferences sharedprefStartVisit;
    SharedPreferences sharedprefStartPhoto;
    public static final String myprefStartVisit = "myprefStartVisit";
    //list
    private ListView mListView2;

    //db
    MerchandisingDatabaseHelper merchandisingDBHelper;
    ProductBrandDatabaseHelper productBrandDBHelper;

    //value
    List<Merchandising> valuesMerch;
    ArrayList<ItemPicklist> itemsPickList = new ArrayList<>();
    /**
     * Becomes true after the first setListMerchandising call on this instance, so a later call,
     * such as from a second onCreateView, reuses the filled lists instead of appending duplicate
     * rows; it is set even when no records were found.
     */
    boolean chkListoneTime = false;
    String newId;
    int newIdSV;
    private Toolbar toolbar;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    /**
     * Parallel to itemsPickList: index i here is the id of the record whose brand name is shown at
     * index i there.
     */
    ArrayList<Integer> itemsALLStIdMerch = new ArrayList<>();
    /**
     * Id of the last tapped merchandising record; it stays at the int default 0 until a row is
     * clicked, and it lives on the fragment, so it survives view recreation.
     */
    int get2IdMerch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancesState) {
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,getActivity());
        newId = shrPrfStartVisit.getNewId();
        newIdSV = shrPrfStartVisit.getNewIdSV();

        sharedprefStartPhoto =  getActivity().getSharedPreferences("MY_PREFS_NAME_TAB4", Context.MODE_PRIVATE);

        View layoutView=inflater.inflate(R.layout.tab_4_1merchandising,container,false);


        Typeface fontThSarabunSt = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
       Typeface fontThSarabunBoldSt = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        mListView2 = (ListView) layoutView.findViewById(R.id.list);
        mTitle = (TextView) layoutView.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.merchandising_merchandising));
        mTitle.setTypeface(fontThSarabunBoldSt);
        iconNavi = (ImageView) layoutView.findViewById(R.id.iconNavi);
        // The hosting activity must implement DrawerLocker, otherwise this cast throws
        // ClassCastException on click.
        iconNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerLocker) getActivity()).setDrawerEnabled();
            }
        });

        LinearLayout layPromo = layoutView.findViewById(R.id.layPromo);
        TextView tvpromotion = layoutView.findViewById(R.id.tvpromotion);
        tvpromotion.setTypeface(fontThSarabunBoldSt);
        layPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment fragment = new TabletTab4FragmentDetail();
                // Unlike a list click, this path puts no getIdMerc, so the detail fragment
                // receives only the two visit ids.
                Bundle bundle = new Bundle();
                bundle.putString("getId", newId);
                bundle.putInt("getIdSV", newIdSV);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView1, fragment);
                fragmentTransaction.commit();
            }
        });
        // Both helpers must exist before setListMerchandising runs, because it queries both of
        // them.
        merchandisingDBHelper = new MerchandisingDatabaseHelper(getActivity());
        productBrandDBHelper = new ProductBrandDatabaseHelper(getActivity());
        setListMerchandising(newIdSV);
        // Runs after the list is set up; when a photo path is stored, this replaces the content of
        // containerView1 with the detail fragment before the list is seen.
        getSharedpreference();

        return layoutView;
    }

    private void getSharedpreference(){
        // Missing keys default to "", which the checks below treat as no stored photo.
        photopath_tab4_1 = sharedprefStartPhoto.getString("photopath_4_1","");
        photopath_tab4_2 = sharedprefStartPhoto.getString("photopath_4_2","");

        if(!photopath_tab4_1.equals("")){
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Fragment fragment = new TabletTab4FragmentDetail();
            Bundle bundle = new Bundle();
            bundle.putString("getId", newId);
            bundle.putInt("getIdSV", newIdSV);
            // get2IdMerch is still 0 here unless a row was tapped earlier on this same fragment
            // instance.
            bundle.putInt("getIdMerc", get2IdMerch);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.containerView1, fragment);
            fragmentTransaction.commit();
        }

        // When both paths are set, two transactions commit, and the second replaces the detail
        // fragment from the first with one that has identical arguments.
        if(!photopath_tab4_2.equals("")){
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Fragment fragment = new TabletTab4FragmentDetail();
            Bundle bundle = new Bundle();
            bundle.putString("getId", newId);
            bundle.putInt("getIdSV", newIdSV);
            bundle.putInt("getIdMerc", get2IdMerch);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.containerView1, fragment);
            fragmentTransaction.commit();
        }

    }

    void setListMerchandising(int mSearchId) {
        // Loads the records for this visit id; an empty result leaves the ListView without a new
        // adapter or click listener.
        valuesMerch = merchandisingDBHelper.getListMerchandisingListBySearchId(mSearchId);
        if (valuesMerch.size() != 0) {
            if (!chkListoneTime) {
                for (int x = 0; x < valuesMerch.size(); x++) {
                    String idpdbr = valuesMerch.get(x).getIdpdbr();
                    // Each record's idpdbr is resolved to a brand name, which becomes one picklist
                    // row at the same index as its record id.
                    String nVal = productBrandDBHelper.getProductBrandNameBySearchId(idpdbr);
                    itemsPickList.add(new EntryItemPickList(nVal));
                    itemsALLStIdMerch.add(valuesMerch.get(x).getId());
                }
            }
            // The adapter is rebuilt on every call from the retained lists, so a recreated view
            // shows the same rows.
            EntryAdapterPickList adapter = new EntryAdapterPickList(getActivity(), itemsPickList,false);
            mListView2.setAdapter(adapter);
            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        final int position, long id) {
                    // Worked example: records with ids 7 and 9 become rows 0 and 1, so tapping row
                    // 1 reads index 1 and sends getIdMerc 9 to the detail fragment.
                    get2IdMerch = itemsALLStIdMerch.get(position);

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    Fragment fragment = new TabletTab4FragmentDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("getId", newId);
                    bundle.putInt("getIdSV", newIdSV);
                    bundle.putInt("getIdMerc", get2IdMerch);
                    fragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.containerView1, fragment);
                    fragmentTransaction.commit();
                }
            });
        }
        chkListoneTime = true;
    }
}
