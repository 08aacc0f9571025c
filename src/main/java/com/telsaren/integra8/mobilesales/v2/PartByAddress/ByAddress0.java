/*
 * Lists provinces from the address database, each with a number beside it, above a map of
 * addresses, and lets the user search provinces, open a province, go home or open the customer
 * list. onCreateView places a MAP_1_Address showing all addresses in framelayoutMap, builds the
 * province list and wires the sliding panel. Each search change swaps in a cursor-backed list from
 * searchCustomer3 and replaces the map with one filtered to the typed text, or showing everything
 * when the text is empty. A province from the first list reaches ByAddress2ProvinceHeader through
 * shared preferences, but one from search results goes as a getProvName argument.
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.ByAddress;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.EntryAdapterProvinceNumber;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.EntryItemNameCode;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.ItemNameCode;
import com.telsaren.integra8.mobilesales.v2.Library.SlidingView.SlidingUpPanelLayout;
import com.telsaren.integra8.mobilesales.v2.Library.SlidingView.SlidingUpPanelLayout.PanelSlideListener;
import com.telsaren.integra8.mobilesales.v2.Library.SlidingView.SlidingUpPanelLayout.PanelState;
import com.telsaren.integra8.mobilesales.v2.PartAddress.MAP_1_Address;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ByAddress0 extends Fragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private static final String TAG = "SlidingView";
    /**
     * Static, so a single inflated view is shared by every instance of this fragment.
     */
    private static View rootView;
    private ListView mListView;

    ImageView goBack;
    TextView toolbar_title, tvcreatenewdev, tvgoBack;
    LinearLayout LnLeft, createNewAccount;
    private SlidingUpPanelLayout mLayout;
    private ImageView expandArrow;

    private FrameLayout panelContainer;

    private SearchView searchView;
    /**
     * Map fragment currently in framelayoutMap; each search replaces it with a new one.
     */
    MAP_1_Address fragTwo;
    List<ByAddress> mByAddressList; // province

    /*----------------------------------------------------------*/
    HashMap<String, List<String>> listDataChild;
    HashMap<String, List<String>> listDataChildName;
    HashMap<String, List<String>> listDataChildAccId;

    /**
     * Display names in list order; onItemClick indexes this list by row position, so it must stay
     * aligned with itemNameCodes.
     */
    List<String> listDataHeader;
    List<String> listDataHeaderNumber;
    List<String> listDataHeaderName;
    List<String> listDataHeaderAccId;

    private Typeface fontThSarabun, fontThSarabunBold;

    /**
     * Same preferences name as in MAP_1_Address, so both fragments share the stored map-address
     * values.
     */
    public static final String myprefMapAddress = "myprefMapAddress";
    SharedPreferences sharedprefMapAddress;
    SharedPrefMapAddress shrPrfMapAddress;
    /**
     * Rows for the province adapter, cleared and refilled by prepareListData.
     */
    private ArrayList<ItemNameCode> itemNameCodes = new ArrayList<>();
    AddressDatabaseHelper mDBHelper;

    /*----------------------------------------------------------*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Reuse the inflated view, detaching it from its old parent
        if (rootView != null) {
            // Adding a view that still has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            rootView = inflater.inflate(R.layout.map_1_address, container, false);
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
        }

        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());
        // ClearPref runs on every view creation, ahead of setFromPage further down, so "addr2" is
        // written after it.
        shrPrfMapAddress.ClearPref();

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        manager.beginTransaction();

        // This map transaction goes on the back stack under MAP1, and the fragment is also tagged
        // MAP1, so the first back press undoes this map placement.
        String stringBox = "MAP1";
        transaction.addToBackStack(stringBox);

        fragTwo = new MAP_1_Address();
        Bundle setArguments = new Bundle();
        // The first map shows every address: typeAddress "All" and no filterArea.
        setArguments.putString("typeAddress", "All");
        fragTwo.setArguments(setArguments);

        transaction.replace(R.id.framelayoutMap, fragTwo, stringBox);
        transaction.commit();

        shrPrfMapAddress.setFromPage("addr2");

        panelContainer = (FrameLayout) rootView.findViewById(R.id.framelayoutMap);

        // Thai Sarabun regular and bold fonts loaded from assets, used for the toolbar texts, the
        // search field and the search result rows.
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        searchView = (SearchView) rootView.findViewById(R.id.search);
        // Keeps the search field expanded, and routes text changes, submits and close to this
        // fragment.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Finds the platform's inner search text view by its framework id name, so the bold font
        // can be applied to typed text.
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchTextView.setTypeface(fontThSarabunBold);


        tvgoBack = (TextView) rootView.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        tvcreatenewdev = (TextView) rootView.findViewById(R.id.tvcreatenewdev);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        createNewAccount = (LinearLayout) rootView.findViewById(R.id.createNewAccount);


        goBack = (ImageView) rootView.findViewById(R.id.goBack);
        expandArrow = (ImageView) rootView.findViewById(R.id.addv);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvcreatenewdev.setTypeface(fontThSarabunBold);


        mDBHelper = new AddressDatabaseHelper(getActivity());
        // Loads the province rows once per view creation; prepareListData turns them into adapter
        // items.
        mByAddressList = mDBHelper.getListByAddress();

        mListView = (ListView) rootView.findViewById(R.id.list);
        mListView.setTextFilterEnabled(true);

        // Must run after mByAddressList is loaded and before the adapter is built from
        // itemNameCodes.
        prepareListData();

        EntryAdapterProvinceNumber adapter = new EntryAdapterProvinceNumber(getActivity(), itemNameCodes);




        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);


        // Back button: turns the label orange and swaps in the back drawable, then replaces
        // master_Fragment with the home screen without a back stack entry.
        LnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                TabletMasterFragmentHome fragmentTwo = new TabletMasterFragmentHome();

                transaction.replace(R.id.master_Fragment, fragmentTwo);
                transaction.commit();

            }
        });

        // Opens the customer list in master_Fragment, with a back stack entry tagged addr2 so back
        // returns here.
        createNewAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                TabletMasterCustomerList fragmentTwo = new TabletMasterCustomerList();

                String stringBox = "addr2";

                transaction.addToBackStack(stringBox);

                transaction.replace(R.id.master_Fragment, fragmentTwo);
                transaction.commit();

            }
        });

        // Needs rootView inflated, since it looks up the sliding layout in it.
        addSlidingView();
        return rootView;
    }

    /*----------------------------------------------------------*/
    private void prepareListData() {

        // Clearing first stops repeated calls from duplicating rows, because itemNameCodes is
        // created once per fragment instance.
        itemNameCodes.clear();
        listDataHeader = new ArrayList<>();
        listDataHeaderNumber = new ArrayList<String>();
        listDataHeaderName = new ArrayList<>();
        listDataHeaderAccId = new ArrayList<>();

        listDataChild = new HashMap<>();
        listDataChildName = new HashMap<>();
        listDataChildAccId = new HashMap<>();

        // Each ByAddress row becomes one adapter item and one listDataHeader entry at the same
        // index.
        for (int i = 0; i < mByAddressList.size(); i++) {

            String ProvName = mByAddressList.get(i).getProvince();
            String ProvNumber = mByAddressList.get(i).getNumberProvince();

           // An empty province name is shown as " - ". For example, a row with province "" and
           // number "4" appears as " - " beside "4". getProvince must not return null, or length()
           // throws.
           if (ProvName.length() == 0) {
               ProvName = " - ";
            }

            listDataHeader.add(ProvName);
            listDataHeaderNumber.add(ProvNumber);
            listDataHeaderName.add(ProvName);
            listDataHeaderAccId.add(ProvName);

            itemNameCodes.add(new EntryItemNameCode(ProvName,ProvNumber));
        }
    }

    /*----------------------------------------------------------*/
    private void addSlidingView() {

        mLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        mLayout.addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // While the panel slides, the map container is set to fill its parent vertically.
                LinearLayout.LayoutParams newLayoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                newLayoutParams1.gravity = Gravity.FILL_VERTICAL;
                panelContainer.setLayoutParams(newLayoutParams1);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {

                switch (newState) {
                    case DRAGGING:
                        // On drag, the container gets half its current layout size, truncated. For
                        // example, 500 becomes 250, and MATCH_PARENT, which is -1, becomes 0.
                        int width = panelContainer.getLayoutParams().width / 2;
                        int height = panelContainer.getLayoutParams().height / 2;
                        LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(
                                width, height);
                        panelContainer.setLayoutParams(newLayoutParams);
                        break;
                    // Fully expanded: the container fills its parent and the arrow points up.
                    case EXPANDED:
                        LinearLayout.LayoutParams newLayoutParams1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        newLayoutParams1.gravity = Gravity.FILL_VERTICAL;
                        panelContainer.setLayoutParams(newLayoutParams1);

                        expandArrow.setImageResource(R.drawable.double_arrow_up_64);

                        break;
                    // Every other state pins the container to the bottom at 500 pixels high and
                    // shows the down arrow.
                    default:
                        LinearLayout.LayoutParams newLayoutParams3 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 500);
                        newLayoutParams3.gravity = Gravity.BOTTOM;
                        panelContainer.setLayoutParams(newLayoutParams3);

                        expandArrow.setImageResource(R.drawable.double_arrow_down_64);
                        break;
                }
            }
        });

        // Tapping the faded area collapses the panel.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(PanelState.COLLAPSED);
            }
        });

    }

    /*----------------------------------------------------------*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes listDataHeader, which matches the province adapter only. After a
        // search, showResults installs its own item listener, so this method no longer runs.
        String getProvName = listDataHeader.get(position).toString();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        ByAddress2ProvinceHeader fragTwo = new ByAddress2ProvinceHeader();

        // The chosen province reaches the next screen through shared preferences; the search path
        // passes it as an argument instead.
        shrPrfMapAddress.setProvName(getProvName);

        String stringBox = "addr2";

        transaction.addToBackStack(stringBox);

        transaction.replace(R.id.master_Fragment, fragTwo, stringBox);
        transaction.commit();

    }

    /*----------------------------------------------------------*/
    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke requeries and rebuilds both the list and the map; returning false lets
        // the SearchView also apply its default handling.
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
        // Closing the search runs an empty query, which restores the all-addresses map.
        showResults("");
        return false;
    }

    private void showResults(String query) {

        // Only a null query is replaced by "@@@@"; the empty string from onClose goes to the
        // database as it is.
        String mFilterString = query != null ? query.toString() : "@@@@";

        // When searchCustomer3 returns null, neither the list nor the map changes.
        Cursor cursor = mDBHelper.searchCustomer3(mFilterString);

        if (cursor != null) {

            // SimpleCursorAdapter looks these columns up by name and throws
            // IllegalArgumentException if one is missing; CursorAdapter also needs an _id column
            // in the cursor.
            String[] from = new String[] {"addr_province", "Number of addr_province"};

            int[] to = new int[]{R.id.list_item_customer_name, R.id.list_item_customer_code};

            SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list_byaddress_item, cursor, from, to) {

                // Chooses the font for each target view; a view id outside these two cases gets no
                // text, because super.setViewText is called only inside them.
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

                    }
                }
            };

            // changeCursor(null) closes the previous search cursor before the new adapter takes
            // over.
            closeSearchCursor();
            mListView.setAdapter(cursorAdapter);

            // Replaces this fragment as the item listener, so taps now read the province from the
            // cursor row instead of from listDataHeader.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Read the province of the tapped row
                    cursor.moveToPosition(position);
                    // Throws IllegalArgumentException if the cursor has no addr_province column.
                    int provinceColumn = cursor.getColumnIndexOrThrow("addr_province");

                    String getProvName = cursor.getString(provinceColumn);

                    // Opens the province header without a back stack entry, with the name as an
                    // argument, unlike the addr2 entry made from the first list.
                    FragmentTransaction transaction3 = getFragmentManager().beginTransaction();

                    ByAddress2ProvinceHeader fragTwo2 = new ByAddress2ProvinceHeader();
                    Bundle setArguments = new Bundle();
                    setArguments.putString("getProvName",getProvName);

                    fragTwo2.setArguments(setArguments);

                    transaction3.replace(R.id.master_Fragment, fragTwo2);
                    transaction3.commit();

                }
            });

            //************************* map ******************************* (S)
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction2 = fragmentManager.beginTransaction();
            fragmentManager.beginTransaction();

            fragTwo = new MAP_1_Address();

            Bundle setArguments = new Bundle();
            // Empty text restores the all-addresses map. Otherwise the typed text becomes the
            // filter: for example, "Ch" gives typeAddress "specProvince", filterArea "Ch" and spec
            // "All".
            if(query.length()==0){
                setArguments.putString("typeAddress", "All");
            }else {
                setArguments.putString("spec", "All");
                setArguments.putString("typeAddress", "specProvince");
                setArguments.putString("filterArea", query);
            }

            fragTwo.setArguments(setArguments);

            // Unlike the first map placed in onCreateView, this replacement adds no back stack
            // entry.
            transaction2.replace(R.id.framelayoutMap, fragTwo);
            transaction2.commit();
            //************************* map ******************************* (E)

        }


    }

    /*----------------------------------------------------------*/
    @Override
    public void onDestroyView() {
        // Closes any search cursor still held by the list before the view is torn down.
        closeSearchCursor();
        super.onDestroyView();
    }

    private void closeSearchCursor() {
        // Only a search adapter holds a cursor. The instanceof check skips the province adapter,
        // and a null list or adapter does nothing.
        if (mListView != null && mListView.getAdapter() instanceof SimpleCursorAdapter) {
            ((SimpleCursorAdapter) mListView.getAdapter()).changeCursor(null);
        }
    }

}
