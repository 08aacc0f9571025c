/*
 * Shows a list of provinces with their address counts, read from the address database, above a map
 * fragment in a sliding panel. Typing in the search box replaces that list with a cursor-backed
 * list from searchCustomer3 and reloads the map filtered by the query text. Tapping a province row
 * stores the province in the map-address shared preference and swaps the master area to
 * ByAddress2ProvinceHeader. The inflated view is kept in a static field shared by all instances
 * and released in onDestroyView, along with any search cursor.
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.ByAddress;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.EntryAdapterProvinceNumber;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.EntryItemNameCode;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForNameAndCode.ItemNameCode;
import com.telsaren.integra8.mobilesales.v2.Library.SlidingView.SlidingUpPanelLayout;
import com.telsaren.integra8.mobilesales.v2.PartAddress.MAP_1_Address;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ByAddress1Address extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener,OnMapReadyCallback{
  /**
   * fragTwo holds the map fragment most recently created; onCreateView and every showResults call
   * overwrite it with a new instance.
   */
  MAP_1_Address fragTwo; private static final String TAG = "SlidingView";
  private FrameLayout ll; private TextView tvgoBack;
  /**
   * The initial list adapter is given this same list object, so prepareListData must refill it in
   * place rather than assign a new list.
   */
  private ArrayList<ItemNameCode> itemNameCodes = new ArrayList<ItemNameCode>();
  /**
   * listDataHeader holds province names in the same order as the rows of itemNameCodes, because
   * onItemClick looks a name up by row position.
   */
  HashMap<String, List<String>> listDataChild;List<String> listDataHeader;
  List<String> listDataHeaderNumber,listDataHeaderName,listDataHeaderAccId;
  HashMap<String, List<String>> listDataChildName,listDataChildAccId;
  List<ByAddress> mByAddressList; private SlidingUpPanelLayout mLayout;
  private Typeface fontThSarabun;  private Typeface fontThSarabunBold;
  private ImageView addv; private ListView mListView;
  private SearchView searchView; LinearLayout createNewAccount ;
  AddressDatabaseHelper mDBHelper; private TextView toolbar_title; LinearLayout LnLeft;
  ImageView goBack,imgCreateNewAccount; private TextView tvcreatenewdev;
  /**
   * These names select the SharedPreferences files opened in onCreateView.
   */
  public static final String myprefUserConfig = "myprefUserConfig";
  public static final String myprefMapAddress = "myprefMapAddress";
  SharedPreferences sharedprefMapAddress; SharedPrefUserConfig shrPrfUserConfig;
  SharedPreferences sharedprefUserConfig; SharedPrefMapAddress shrPrfMapAddress;

  /**
   * Being static, one inflated view is shared by every instance of this fragment until
   * onDestroyView sets it back to null.
   */
  private static View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // rootView is static and is cleared in onDestroyView; if still set, it must be detached from its old
    // parent before it is reused, because a view that still has a parent cannot be added again. If
    // inflation throws InflateException, the previous rootView stays in use.
    if (rootView != null) {   ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {   parent.removeView(rootView);  }
    }   try {      rootView = inflater.inflate(R.layout.map_1_address, container, false);
    } catch (InflateException e) {}

    // Find View ของ Shared Preference SharedPrefUserConfig,sharedprefMapAddress,SharedPrefMapAddress
    sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
    shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());
    // The clear runs before setFromPage, so the "addr2" marker written next is not wiped by it.
    shrPrfMapAddress.ClearPref();
    sharedprefUserConfig = getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
    shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, getActivity());
    shrPrfMapAddress.setFromPage("addr2");
    ll  = (FrameLayout)rootView.findViewById(R.id.framelayoutMap);
    fontThSarabun    = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
    fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
    searchView = (SearchView) rootView.findViewById(R.id.search);
    searchView.setIconifiedByDefault(false); // Set SearchView default to not-iconified.
    searchView.setOnQueryTextListener(this);searchView.setOnCloseListener(this);
    // SearchView has no font setter, so its inner text field is looked up by the platform resource
    // name; the next line assumes the lookup finds it.
    AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(  searchView.getContext()
    .getResources().getIdentifier("android:id/search_src_text", null, null)); // เซ็ท freiends thaisarban ตรงช่อง seach
    searchTextView.setTypeface(fontThSarabunBold);
    tvgoBack = (TextView)rootView.findViewById(R.id.tvgoBack);
    toolbar_title = (TextView)rootView.findViewById(R.id.toolbar_title);
    tvcreatenewdev= (TextView)rootView.findViewById(R.id.tvcreatenewdev);
    LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
    createNewAccount = (LinearLayout) rootView.findViewById(R.id.createNewAccount);
    goBack = (ImageView)rootView.findViewById(R.id.goBack);
    imgCreateNewAccount = (ImageView)rootView.findViewById(R.id.imgCreateNewAccount);
    addv= (ImageView)rootView.findViewById(R.id.addv);
    tvgoBack.setTypeface(fontThSarabunBold);
    toolbar_title.setTypeface(fontThSarabunBold);
    tvcreatenewdev.setTypeface(fontThSarabunBold);
    mDBHelper = new AddressDatabaseHelper(getActivity());
    // The address rows are loaded once per onCreateView, and prepareListData builds the list from
    // this snapshot.
    mByAddressList = mDBHelper.getListByAddress(); // Get Address ทั้งหมด
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    // Because this replace is on the back stack under "MAP1", a Back press first undoes it before
    // leaving the screen; later map swaps in showResults are not added.
    transaction.addToBackStack("MAP1");
    fragTwo = new MAP_1_Address(); Bundle args2 = new Bundle();
    args2.putString("typeAddress", "All");
    fragTwo.setArguments(args2); transaction.replace(R.id.framelayoutMap, fragTwo, "MAP1");
    transaction.commit(); // ...End Map
    // ...Start Li_province
    mListView = (ListView) rootView.findViewById(R.id.list);
    mListView.setTextFilterEnabled(true);
    // This must run before the adapter is built, since the adapter reads itemNameCodes.
    // prepareListData clears itemNameCodes first, so each call rebuilds the full set of rows.
    prepareListData();
    EntryAdapterProvinceNumber adapter = new EntryAdapterProvinceNumber(getActivity(), itemNameCodes);
    mListView.setAdapter(adapter);
    mListView.setOnItemClickListener(this);
    // setOnClick needs shrPrfUserConfig, and addSlidingView needs ll and addv, which are all
    // assigned above.
    setOnClick(); addSlidingView();  return rootView;
  }

  /**
   * LnLeft is always clickable; createNewAccount gets a listener only when the user config allows
   * new addresses, otherwise only its icon changes to the disabled image and taps do nothing.
   */
  public void setOnClick(){
    LnLeft.setOnClickListener(this);
    if (shrPrfUserConfig.getCanCreNewAddr()==true){
      createNewAccount.setOnClickListener(this); }else {
      imgCreateNewAccount.setImageResource(R.drawable.disablecreat_address);
    }
  }

  /**
   * Each ByAddress becomes one row, and an empty province name is shown as " - "; for example,
   * entries ("", "3") and ("X", "5") give rows " - "/3 and X/5, and a tap on row 0 stores " - " as
   * the province.
   */
  private void prepareListData() {
    itemNameCodes.clear();
    listDataHeader = new ArrayList<String>();
    listDataHeaderNumber = new ArrayList<String>();
    listDataHeaderName = new ArrayList<String>();
    listDataHeaderAccId = new ArrayList<String>();
    listDataChild = new HashMap<String, List<String>>();
    listDataChildName = new HashMap<String, List<String>>();
    listDataChildAccId = new HashMap<String, List<String>>();
    for (int i = 0; i < mByAddressList.size(); i++) {
      String province = mByAddressList.get(i).getProvince();
      String number = mByAddressList.get(i).getNumberProvince();
      if(province.length()==0){ province = " - "; }
      listDataHeader.add(province);
      listDataHeaderNumber.add(number);
      listDataHeaderName.add(province);
      listDataHeaderAccId.add(province);
      itemNameCodes.add((new EntryItemNameCode(province, number)));
    }
  }

  /**
   * The panel listener resizes the map container ll as the panel moves, and the arrow icon addv
   * shows whether the panel is expanded.
   */
  private void addSlidingView() {
    mLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
    mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override
      public void onPanelSlide(View panel, float slideOffset) {
        // While sliding, the map is reset to fill its parent on every callback.
        LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
        prams.gravity = Gravity.FILL_VERTICAL; ll.setLayoutParams(prams);
      }
      @Override
      public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
        switch (newState) {
          case DRAGGING:
            // The current layout size is halved; for example, a height of 500 becomes 250.
            int drWidth = ll.getLayoutParams().width / 2;
            int drHeight = ll.getLayoutParams().height / 2;
            ll.setLayoutParams(new LinearLayout.LayoutParams(drWidth, drHeight));
            break;
          case EXPANDED:
            prams.gravity = Gravity.FILL_VERTICAL;
            ll.setLayoutParams(prams);
            addv.setImageResource(R.drawable.double_arrow_up_64);
            break;
          // Any state other than DRAGGING or EXPANDED pins the map to a 500-pixel height at the
          // bottom; LayoutParams sizes are raw pixels, not dp.
          default:
            prams.height = 500;
            prams.gravity = Gravity.BOTTOM;
            ll.setLayoutParams(prams);
            addv.setImageResource(R.drawable.double_arrow_down_64);
            break;
        }
      }
    });
    mLayout.setFadeOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the faded area collapses the panel, which then goes through the default branch
        // above.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      }
    });
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    showResults(newText);
    // Returning false leaves the SearchView free to run its own default handling as well.
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    showResults(query);
    return false;
  }

  @Override
  public boolean onClose() {
    // Closing the search runs showResults with an empty query, which reloads the map with every
    // address.
    showResults("");
    return false;
  }

  /**
   * A null cursor leaves both the list and the map as they were; otherwise the list switches to
   * the cursor rows and the map is rebuilt for the query.
   */
  private void showResults(String query) {
    final Cursor cursor = mDBHelper.searchCustomer3(query != null ? query : "@@@@");
    if (cursor == null) {
      // There are no results
    } else {
      // These names must match the cursor's columns, or SimpleCursorAdapter throws; as with any
      // CursorAdapter, the cursor also needs an _id column.
      String[] from = new String[] {"addr_province", "Number of addr_province"};
      int[] to = new int[] {R.id.list_item_customer_name,R.id.list_item_customer_code}; // from `cursor`TO`view`
      SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list_byaddress_item,
      cursor,from,to) {
        @Override // เซตมาสเตอร์ ของ li_province ให้ถูกต้อง
        public void setViewText(TextView v, String text) {
          switch (v.getId()) {
            case R.id.list_item_customer_code:v.setTypeface(fontThSarabun);
              super.setViewText(v, text);break;
            case R.id.list_item_customer_name:v.setTypeface(fontThSarabunBold);
              super.setViewText(v, text); break;
            default:break;
          }
        }
      };
      // changeCursor(null) closes the previous search cursor; on the first search the adapter is
      // the province list adapter, so there is nothing to close.
      if (mListView.getAdapter() instanceof SimpleCursorAdapter) {
        ((SimpleCursorAdapter) mListView.getAdapter()).changeCursor(null); }
      mListView.setAdapter(cursorAdapter);
      // This replaces the fragment's own item listener, so after any search the rows are read from
      // the cursor. The province goes to the shared preference, where the province screen reads
      // it, as in onItemClick, but with no back stack entry.
      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View itemView, int position, final long selectedId) {
          // List rows map one to one onto cursor rows, so the click position is used directly as
          // the cursor position.
          cursor.moveToPosition(position);
          String provName = cursor.getString(cursor.getColumnIndexOrThrow("addr_province"));
          FragmentTransaction transaction = getFragmentManager().beginTransaction();
          ByAddress2ProvinceHeader head = new ByAddress2ProvinceHeader();
          Bundle arg = new Bundle(); arg.putString("getProvName", provName);
          shrPrfMapAddress.setProvName(provName);
          head.setArguments(arg); transaction.replace(R.id.master_Fragment, head);
          transaction.commit();
        }
      });//...End ใส่เชเช่นและตอนกด li_province
      // ...Start Map
      FragmentManager supportFragmentManager = getFragmentManager();
      FragmentTransaction transactionMap = supportFragmentManager.beginTransaction();
      supportFragmentManager.beginTransaction();
      // The map is rebuilt on every query change; for example, the query "Chi" gives typeAddress
      // "specProvince" with filterArea "Chi", while an empty query gives typeAddress "All".
      fragTwo = new MAP_1_Address();
      Bundle	argMap = new Bundle();
      if(query.length()==0){
        argMap.putString("typeAddress", "All");
      }else {
        argMap.putString("spec", "All");
        argMap.putString("typeAddress", "specProvince");
        argMap.putString("filterArea", query);
      } fragTwo.setArguments(argMap);
      transactionMap.replace(R.id.framelayoutMap, fragTwo);
      transactionMap.commit();
      // ...End Map
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The search cursor is closed here, and clearing rootView makes the next onCreateView inflate
    // a fresh view.
    if (mListView != null && mListView.getAdapter() instanceof SimpleCursorAdapter) {
      ((SimpleCursorAdapter) mListView.getAdapter()).changeCursor(null); }
    rootView = null;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View itemView, int itemIndex, long clickID) {
    // This row-position lookup is valid only while the list built by prepareListData is attached.
    String prov_name = listDataHeader.get(itemIndex);
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    ByAddress2ProvinceHeader head = new ByAddress2ProvinceHeader();
    // The province is passed only through the shared preference, with no arguments bundle, and the
    // "addr2" back stack entry lets Back return to this list.
    shrPrfMapAddress.setProvName(prov_name);
    transaction.addToBackStack("addr2");
    transaction.replace(R.id.master_Fragment, head, "addr2");
    transaction.commit();
  }

  @Override
  public void onClick(View v) {
    // A transaction is started for every click but is committed only for the two ids handled
    // below.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    switch (v.getId()){
      case R.id.LnLeft:
        tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
        goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
        // The home screen replaces this fragment with no back stack entry, so Back does not return
        // here.
        transaction.replace(R.id.master_Fragment, new TabletMasterFragmentHome());transaction.commit();
      break;
      case R.id.createNewAccount:
        TabletMasterCustomerList tabeletMaster = new TabletMasterCustomerList();
        // The customer list is opened on the back stack under "addr2", so Back comes back to this
        // screen.
        transaction.addToBackStack("addr2"); transaction.replace(R.id.master_Fragment, tabeletMaster);
        transaction.commit(); break;
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) { }
}
