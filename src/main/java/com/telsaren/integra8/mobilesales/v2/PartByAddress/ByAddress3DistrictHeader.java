/*
 * Shows the addresses of one district, together with a map of that district. The district and
 * province come from the map-address preferences, and the addresses come from the local address
 * database. onCreateView reads those filters and puts a MAP_1_Address fragment in the map frame.
 * It then fills itemNameCodes through prepareListData and shows those rows. Typing in the search
 * box calls showResults, which queries the database again, swaps the list to a cursor adapter and
 * replaces the map with one built from the search. Tapping a row stores its address id in the
 * preferences and opens AddressMapDetail. The inflated view lives in a static field, so
 * onCreateView reuses it and onDestroyView clears it.
 */
package com.telsaren.integra8.mobilesales.v2.PartByAddress;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.ByAddress;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.EntryAdapterShopNumber;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.EntryItemNameCode;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.ItemNameCode;
import com.telsaren.integra8.mobilesales.v2.Library.SlidingView.SlidingUpPanelLayout;
import com.telsaren.integra8.mobilesales.v2.Library.SlidingView.SlidingUpPanelLayout.PanelState;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetail;
import com.telsaren.integra8.mobilesales.v2.PartAddress.MAP_1_Address;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click, list-item, query-text and search-close listener, so every handler
 * below is wired to `this`.
 */
public class ByAddress3DistrictHeader extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private static final String TAG = "SlidingView";
    /**
     * Names of the preference files passed to getSharedPreferences in onCreateView.
     */
    public static final String myprefMapAddress = "myprefMapAddress";
    public static final String myprefUserConfig = "myprefUserConfig";
    SharedPreferences sharedprefMapAddress;
    SharedPreferences sharedprefUserConfig;
    SharedPrefMapAddress shrPrfMapAddress;
    SharedPrefUserConfig shrPrfUserConfig;

    /**
     * Static, so it is shared by every instance of this fragment; onCreateView detaches it from
     * any earlier parent before reusing it.
     */
    private static View v;
    String provName, distName;
    /**
     * Rows for the first list adapter; prepareListData clears and refills this same list object.
     */
    private ArrayList<ItemNameCode> itemNameCodes = new ArrayList<ItemNameCode>();
    List<String> itemWhProv = new ArrayList<String>();
    /**
     * These lists run parallel to itemNameCodes, with one entry per row at the same index, so
     * onItemClick can turn a row position into an account id.
     */
    List<String> itemWhtName = new ArrayList<String>();
    List<String> itemWhtAccId = new ArrayList<String>();

    /**
     * The map fragment in framelayoutMap; showResults replaces it with a new one on every search.
     */
    MAP_1_Address fragTwo;

    AddressDatabaseHelper mDBHelper;
    List<ByAddress> mByAddressList;
    /**
     * Database rows for the current district and province, which prepareListData turns into list
     * rows.
     */
    List<ByAddress> mByAddressListWhProv;

    LinearLayout LnLeft, createNewAccount;
    private TextView tvgoBack, toolbar_title, tvcreatenewdev;
    ImageView goBack, imgCreateNewAccount;
    private Typeface fontThSarabunBold, fontThSarabun;

    private ListView mListView;

    private SlidingUpPanelLayout mLayout;
    private FrameLayout ll;
    private ImageView addv;
    private SearchView searchView;

    /**
     * Reset to new empty containers on every prepareListData call.
     */
    HashMap<String, List<String>> listDataChild, listDataChildName, listDataChildAccId;

    List<String> listDataHeader, listDataHeaderNumber, listDataHeaderName, listDataHeaderAccId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent cannot be returned again, so the reused static view is
        // first removed from its old container.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        // If inflation throws, v keeps whatever view it held before, and that view is what the
        // rest of the method works on.
        try {
            v = inflater.inflate(R.layout.map_3_districtheader, container, false);
        } catch (InflateException e) {
	        /* map is already there, just return view as it is */
        }

        // The preference wrappers must exist before provName and distName are read from them just
        // below.
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());

        sharedprefUserConfig = getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, getActivity());

        // distName is used three times here: as the toolbar title, as the map filter and as the
        // list query.
        provName = shrPrfMapAddress.getProvName();
        distName = shrPrfMapAddress.getDistName();

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        tvgoBack = (TextView) v.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        tvcreatenewdev = (TextView) v.findViewById(R.id.tvcreatenewdev);
        LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);
        goBack = (ImageView) v.findViewById(R.id.goBack);
        imgCreateNewAccount = (ImageView) v.findViewById(R.id.imgCreateNewAccount);
        createNewAccount = (LinearLayout) v.findViewById(R.id.createNewAccount);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvcreatenewdev.setTypeface(fontThSarabunBold);
        toolbar_title.setText(distName);

        searchView = (SearchView) v.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Finds the SearchView's internal text field by its framework id name so the bold font can
        // be applied to the typed text.
        final AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTypeface(fontThSarabunBold);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentTransaction mt = fm.beginTransaction();
        // The map replacement is recorded on the back stack, and the map fragment gets the tag
        // "MAP3".
        ft.addToBackStack(null);

        fragTwo = new MAP_1_Address();
        Bundle bundleTwo = new Bundle();
        // These arguments tell the map fragment to show the whole district named by filterArea.
        bundleTwo.putString("typeAddress", "district");
        bundleTwo.putString("filterArea", distName);
        fragTwo.setArguments(bundleTwo);

        ft.replace(R.id.framelayoutMap, fragTwo, "MAP3");
        ft.commit();

        // Records "addr4" as the page the user came from; the same string is the back-stack name
        // used when a detail page is opened.
        shrPrfMapAddress.setFromPage("addr4");

        ll = (FrameLayout) v.findViewById(R.id.framelayoutMap);
        addv = (ImageView) v.findViewById(R.id.addv);

        // One helper per view creation, shared by prepareListData and showResults.
        mDBHelper = new AddressDatabaseHelper(getActivity());
        mByAddressList = mDBHelper.getListByAddress();

        mListView = (ListView) v.findViewById(R.id.list);
        mListView.setTextFilterEnabled(true);

        // The list must be filled before the adapter is built, because the adapter is handed the
        // itemNameCodes list itself.
        prepareListData(distName);
        EntryAdapterShopNumber adapter = new EntryAdapterShopNumber(getActivity(), itemNameCodes);
        mListView.setAdapter(adapter);
        // This fragment's own onItemClick works only for the first adapter; showResults installs
        // its own listener for its cursor rows.
        mListView.setOnItemClickListener(this);

        setOnClick();
        addSlidingView();

        return v;
    }

    /**
     * The back button is always active. The create-new button gets a listener only when the user
     * config allows new addresses; otherwise it shows the disabled icon and ignores taps.
     */
    public void setOnClick() {
        LnLeft.setOnClickListener(this);
        if (shrPrfUserConfig.getCanCreNewAddr()){
            createNewAccount.setOnClickListener(this);}
        else {
            imgCreateNewAccount.setImageResource(R.drawable.disablecreat_address);
        }
    }

    /**
     * Clears every row list, queries the shops of the given district in provName, and builds one
     * display row per result, in query order.
     */
    private void prepareListData(String strDistName) {
        itemNameCodes.clear();
        itemWhProv.clear();
        itemWhtName.clear();
        itemWhtAccId.clear();
        listDataHeader = new ArrayList<String>();
        listDataHeaderNumber = new ArrayList<String>();
        listDataHeaderName = new ArrayList<String>();
        listDataHeaderAccId = new ArrayList<String>();

        listDataChild = new HashMap<String, List<String>>();
        listDataChildName = new HashMap<String, List<String>>();
        listDataChildAccId = new HashMap<String, List<String>>();

        String distname = strDistName;
        String prov = provName;
        // A district of exactly " - " is sent to the query as an empty string.
        if (" - ".equals(strDistName)) {
            distname = "";
        }
        mByAddressListWhProv = mDBHelper.getListByAddressShopByDistrict(distname, prov);
        String addrLine1;
        for (int i = 0; i < mByAddressListWhProv.size(); i++) {
            String province = mByAddressListWhProv.get(i).getProvince();
            String name = mByAddressListWhProv.get(i).getName();
            String accId = mByAddressListWhProv.get(i).getId();
            String addr = mByAddressListWhProv.get(i).getAddrLine1();
            itemWhProv.add(province);
            itemWhtName.add(name);
            itemWhtAccId.add(accId);
            // Long addresses are shortened for the row. A 60-character address becomes its first
            // 42 characters plus "...", 45 in all. A 50-character address stays as it is, since
            // only lengths above 50 are cut.
            if (addr.length() > 50) {
                addrLine1 = addr.substring(0, 42) + "...";
            } else {
                addrLine1 = addr;
            }
            itemNameCodes.add(new EntryItemNameCode(name, addrLine1));
        }
    }

    /**
     * Resizes the map frame as the sliding panel moves, and switches the arrow icon to match the
     * panel state.
     */
    private void addSlidingView() {
        mLayout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_layout);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // While the panel slides, the map frame is set to fill its parent.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.FILL_VERTICAL;
                ll.setLayoutParams(lp);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                switch (newState) {
                    // When fully expanded, the map fills the space and the arrow points up.
                    case EXPANDED: {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        lp.gravity = Gravity.FILL_VERTICAL;
                        ll.setLayoutParams(lp);
                        addv.setImageResource(R.drawable.double_arrow_up_64);
                        break;
                    }

                    case DRAGGING: {
                        int width = ll.getLayoutParams().width / 2;
                        int heigth = ll.getLayoutParams().height / 2;
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, heigth);
                        ll.setLayoutParams(lp);
                        break;
                    }

                    // Every other state, such as collapsed, gives the map a fixed 500-pixel height
                    // anchored to the bottom, with the arrow pointing down.
                    default: {
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 500);
                        lp1.gravity = Gravity.BOTTOM;
                        ll.setLayoutParams(lp1);
                        addv.setImageResource(R.drawable.double_arrow_down_64);
                        break;
                    }

                }
            }
        });
        // Tapping the faded area outside the panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(PanelState.COLLAPSED);
            }
        });
    }

    /**
     * Closing the search runs an empty query, which restores the full district list and the
     * district map. Returning false leaves the SearchView's default close handling in place.
     */
    @Override
    public boolean onClose() {
        showResults("");
        return false;
    }

    /**
     * Each keystroke runs a fresh database query and map replacement.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        showResults(query);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showResults(query);
        return false;
    }

    /**
     * Queries addresses matching the text within distName and provName, and shows them through a
     * new cursor adapter. It closes the cursor of any earlier cursor adapter, rewires row taps,
     * replaces the map fragment and finally closes the helper's database.
     */
    private void showResults(final String query) {
        Cursor address = null;
        // A null query is passed to the database as a fixed marker string instead.
        String queryCursor = query != null ? query : "@@@@";

        address = mDBHelper.searchCustomer5(distName, provName, queryCursor);

        if (address != null) {
            final Cursor cursor = address;
            // Maps the name and first-address-line columns onto the two text views of each row, in
            // matching order.
            String[] from = new String[]{"addr_name",
                    "addr_addr_line1",};

            int[] to = new int[]{R.id.list_item_customer_name,
                    R.id.list_item_customer_code,};

            SimpleCursorAdapter customers = new SimpleCursorAdapter(getActivity(), R.layout.list_byaddressshop_item, cursor, from, to) {
                @Override
                public void setViewText(TextView v, String text) {
                    switch (v.getId()) {
                        case R.id.list_item_customer_name:
                            v.setTypeface(fontThSarabunBold);
                            super.setViewText(v, text);
                            break;

                        case R.id.list_item_customer_code:
                            v.setTypeface(fontThSarabun);
                            super.setViewText(v, text);
                            break;

                        default:
                            break;
                    }
                }
            };

            // The old adapter is read before the swap, so its cursor is closed only after the list
            // no longer uses it.
            ListAdapter previous = mListView.getAdapter();
            mListView.setAdapter(customers);
            if (previous instanceof SimpleCursorAdapter && ((SimpleCursorAdapter) previous).getCursor() != null) {
                ((SimpleCursorAdapter) previous).getCursor().close();
            }

            // After a search, rows follow the cursor, not itemWhtAccId. So the id is read from the
            // cursor's _id column at the tapped position.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    cursor.moveToPosition(position);
                    String accId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                    FragmentTransaction fm = getFragmentManager().beginTransaction();
                    AddressMapDetail fragTwo = new AddressMapDetail();
                    // The chosen id goes into the preferences before the detail fragment is
                    // committed.
                    shrPrfMapAddress.setIdAddr(accId);
                    fm.addToBackStack("addr4");
                    fm.replace(R.id.master_Fragment, fragTwo);
                    fm.commit();
                }
            });

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            FragmentTransaction mt = fm.beginTransaction();
            fragTwo = new MAP_1_Address();
            Bundle bundleTwo = new Bundle();
            // An empty query shows the district map again. Otherwise the map gets typeAddress
            // "specShop", with the query as filterArea and the district under "spec". For example,
            // typing "abc" gives filterArea "abc" and spec equal to distName.
            if (query.length() == 0) {
                bundleTwo.putString("typeAddress", "district");
                bundleTwo.putString("filterArea", distName);

            } else {
                bundleTwo.putString("spec", distName);
                bundleTwo.putString("typeAddress", "specShop");
                bundleTwo.putString("filterArea", query);
            }

            fragTwo.setArguments(bundleTwo);
            ft.replace(R.id.framelayoutMap, fragTwo);
            ft.commit();
        }
        // Runs after every search, whether or not a cursor came back.
        mDBHelper.closeDatabase();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static view goes with this view, so it does not keep the activity's view tree alive.
        v = null;
    }

    /**
     * Handles taps on the first list built by prepareListData, using position as an index into
     * itemWhtAccId. It stores that id, then opens AddressMapDetail in master_Fragment under the
     * back-stack name and tag "addr4".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String accId = itemWhtAccId.get(position);

        FragmentTransaction fm = getFragmentManager().beginTransaction();
        AddressMapDetail fragTwo = new AddressMapDetail();
        shrPrfMapAddress.setIdAddr(accId);

        fm.addToBackStack("addr4");
        fm.replace(R.id.master_Fragment, fragTwo, "addr4");
        fm.commit();
    }

    /**
     * One transaction is opened per tap and is committed only by the branch that matches the view
     * id.
     */
    @Override
    public void onClick(View v) {

        FragmentTransaction fm = getFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.LnLeft:
                // Shows the pressed style, then goes to the province screen with provName as its
                // argument; this replacement adds no back-stack entry.
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                ByAddress2ProvinceHeader fragTwo = new ByAddress2ProvinceHeader();
                Bundle bundle = new Bundle();
                bundle.putString("getProvName", provName);
                fragTwo.setArguments(bundle);
                fm.replace(R.id.master_Fragment, fragTwo);
                fm.commit();
                break;

            // Opens the customer list with a back-stack entry named "addr4", so Back returns here.
            case R.id.createNewAccount:
                TabletMasterCustomerList fragTwo1 = new TabletMasterCustomerList();
                fm.addToBackStack("addr4");
                fm.replace(R.id.master_Fragment, fragTwo1);
                fm.commit();
                break;
        }
    }
}
