/*
 * Shows the districts of one province, taken from the map-address shared preferences, as a
 * searchable list above a map held in a sliding panel. onCreateView reads the province name,
 * places a MAP_1_Address child in the map frame and fills the list from AddressDatabaseHelper.
 * Typing in the search box swaps the list to a cursor adapter and reloads the map with a matching
 * filter. Tapping a row stores the chosen district in shared preferences and replaces the master
 * fragment with ByAddress3DistrictHeader. provName, mDBHelper and the static root view are set in
 * onCreateView, so search and click callbacks rely on it having run first.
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
import com.telsaren.integra8.mobilesales.v2.PartAddress.MAP_1_Address;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own listener for toolbar clicks, list row clicks, search text changes and search
 * close, so each callback below shares the fields set in onCreateView.
 */
public class ByAddress2ProvinceHeader extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	/**
	 * Static; cleared in onDestroyView so it does not keep the activity's view tree alive.
	 */
	private static View v;

	private ImageView addv;
	private ListView mListView;
	AddressDatabaseHelper mDBHelper;
	/**
	 * Map container whose layout params the sliding-panel callbacks keep replacing to resize the
	 * map.
	 */
	private FrameLayout ll;
	SharedPreferences sharedprefMapAddress;
	public static final String myprefMapAddress = "myprefMapAddress";

	SharedPreferences sharedprefUserConfig;
	public static final String myprefUserConfig = "myprefUserConfig";

	SharedPrefUserConfig shrPrfUserConfig;
	SharedPrefMapAddress shrPrfMapAddress;

	/**
	 * Loaded once per onCreateView; prepareListData turns each entry into one list row.
	 */
	List<ByAddress> mByAddressList;
	LinearLayout createNewAccount, LnLeft;
	private ImageView goBack;
	ImageView imgCreateNewAccount;
	private TextView tvgoBack, toolbar_title, tvcreatenewdev;
	/**
	 * Replaced by a new instance on every search, so it only refers to the latest map fragment.
	 */
	MAP_1_Address fragTwo;
	/**
	 * Used as the database filter, the toolbar title, the map filter and the province passed
	 * onward; " - " from preferences is turned into an empty string.
	 */
	String provName;

	// **** Module Typeface
	private Typeface fontThSarabun;
	private Typeface fontThSarabunBold;

	private static final String TAG = "SlidingView";
	private com.telsaren.integra8.mobilesales.v2.Library.SlidingView.SlidingUpPanelLayout mLayout;

	// **** SearchView
	private SearchView searchView;

	// *** List
	HashMap<String, List<String>> listDataChild;
	HashMap<String, List<String>> listDataChildName;
	HashMap<String, List<String>> listDataChildAccId;
	/**
	 * Indexed by list position in onItemClick, so it must stay in the same order as itemNameCodes.
	 */
	List<String> listDataHeaderDist;
	List<String> listDataHeaderNumber;
	List<String> listDataHeaderName;
	List<String> listDataHeaderAccId;

	/**
	 * Backs the initial list adapter; cleared at the start of prepareListData so a rebuild does
	 * not append duplicates.
	 */
	private ArrayList<ItemNameCode> itemNameCodes = new ArrayList<ItemNameCode>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The static view may still be attached to an earlier parent, and Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null)
				parent.removeView(v);
		}
		// If inflation throws, any view still held is kept and used instead.
		try {
			v = inflater.inflate(R.layout.map_2_provinceheader, container, false);
		} catch (InflateException e) {
			/* map is already there, just return view as it is */
		}

		sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress,
				Context.MODE_PRIVATE);
		shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());

		sharedprefUserConfig = getActivity().getSharedPreferences(myprefUserConfig,
				Context.MODE_PRIVATE);
		shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, getActivity());

		fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(),"fonts/THSarabun.ttf");
		fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/THSarabunBold.ttf");

		// **** Disp Search Box
		searchView = (SearchView) v.findViewById(R.id.search);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);

		// Looks up the platform id of the SearchView's inner text field so its font can be set;
		// SearchView exposes no direct setter for it.
		int id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);

		//**** fontThSarabunBold
		AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView
				.findViewById(id);
		autoCompleteTextView.setTypeface(fontThSarabunBold);


		provName = shrPrfMapAddress.getProvName();

		// " - " is the text used for an empty name, as prepareListData also does, so it is mapped
		// back to "" before being used as a query filter or title.
		if (" - ".equals(provName)) {
			provName = "";
		}

		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fm.beginTransaction();
		// Recording this transaction on the back stack lets Back undo the map placement.
		fragmentTransaction.addToBackStack(null);

		fragTwo = new MAP_1_Address();


		Bundle b = new Bundle();
		// Tells the map fragment to show the whole province named in filterArea.
		b.putString("typeAddress", "province");
		b.putString("filterArea", provName);
		fragTwo.setArguments(b);

		fragmentTransaction.replace(R.id.framelayoutMap, fragTwo, "MAP2");
		fragmentTransaction.commit();

		// Records "addr3" as the current page in the map-address preferences.
		shrPrfMapAddress.setFromPage("addr3");

		ll = (FrameLayout) v.findViewById(R.id.framelayoutMap);
		addv = (ImageView) v.findViewById(R.id.addv);
		tvgoBack = (TextView) v.findViewById(R.id.tvgoBack);
		toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
		tvcreatenewdev = (TextView) v.findViewById(R.id.tvcreatenewdev);
		LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);
		tvgoBack.setTypeface(fontThSarabunBold);
		toolbar_title.setTypeface(fontThSarabunBold);
		tvcreatenewdev.setTypeface(fontThSarabunBold);
		goBack = (ImageView) v.findViewById(R.id.goBack);
		imgCreateNewAccount = (ImageView) v.findViewById(R.id.imgCreateNewAccount);
		createNewAccount = (LinearLayout) v.findViewById(R.id.createNewAccount);

		toolbar_title.setText(provName);

		mDBHelper = new AddressDatabaseHelper(getActivity());
		// Districts are fetched once here; later searches query the helper again through
		// searchCustomer4 instead of filtering this list.
		mByAddressList = mDBHelper.getListByAddressDistrictByProvince(provName);
		mListView = (ListView) v.findViewById(R.id.list);

		mListView.setTextFilterEnabled(true);

		// preparing list data
		prepareListData();

		// setting list adapter
		EntryAdapterProvinceNumber eaNameCode = new EntryAdapterProvinceNumber(getActivity(),
				itemNameCodes);
		// This first adapter and this fragment's onItemClick stay in use until a search with a
		// non-null cursor replaces both.
		mListView.setAdapter(eaNameCode);
		mListView.setOnItemClickListener(this);

		setOnClick();
		addSlidingView();

		return v;
	}

	public void setOnClick() {

		LnLeft.setOnClickListener(this);

		// Only when the config allows it does the button get a listener; otherwise the icon is
		// swapped to the disabled drawable and tapping it does nothing.
		if (shrPrfUserConfig.getCanCreNewAddr() == true) {
			// **** Enable Create New Customer Btn
			createNewAccount.setOnClickListener(this);
		} else {
			imgCreateNewAccount
					.setImageResource(R.drawable.disablecreat_address);
		}

	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		itemNameCodes.clear();
		listDataHeaderDist = new ArrayList<String>();
		listDataHeaderNumber = new ArrayList<String>();
		listDataHeaderName = new ArrayList<String>();
		listDataHeaderAccId = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		listDataChildName = new HashMap<String, List<String>>();
		listDataChildAccId = new HashMap<String, List<String>>();

		// Adding header data
		for (int i = 0; i < mByAddressList.size(); i++) {
			String dist = mByAddressList.get(i).getDistrict();
			String numberDist = mByAddressList.get(i).getNumberProvince();
			// An empty district still gets a row, e.g. district "" with number "12" becomes (" -
			// ", "12"), and " - " is also what onItemClick later stores as the selected district.
			if (dist.length() == 0) {
				dist = " - ";
			}
			listDataHeaderDist.add(dist);
			listDataHeaderNumber.add(numberDist);
			listDataHeaderName.add(dist);
			listDataHeaderAccId.add(dist);

			itemNameCodes.add(new EntryItemNameCode(dist, numberDist));
		}
	}


	private void addSlidingView(){
		mLayout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_layout);
		mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// While the panel moves, the map is stretched to fill its parent vertically.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				param.gravity = Gravity.FILL_VERTICAL;
				ll.setLayoutParams(param);
			}
			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				// Although default is listed first, Java still matches EXPANDED and DRAGGING by
				// label; every other state pins the map to the bottom at 500 px high and shows the
				// down arrow.
				switch (newState) {
					default:

						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 500);
						param.gravity = Gravity.BOTTOM;
						ll.setLayoutParams(param);

						addv.setImageResource(R.drawable.double_arrow_down_64);

						break;
					case EXPANDED:

						LinearLayout.LayoutParams paramExpanded = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						paramExpanded.gravity = Gravity.FILL_VERTICAL;
						ll.setLayoutParams(paramExpanded);

						addv.setImageResource(R.drawable.double_arrow_up_64);
						break;
					case DRAGGING:

						// Halves the current size, so a map last set to 500 px high becomes 250 px
						// while dragging; no gravity is set on these params.
						int widthDragging = ll.getLayoutParams().width / 2;
						int heightDragging = ll.getLayoutParams().height / 2;
						LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
								widthDragging,heightDragging);
						ll.setLayoutParams(param2);
						break;
				}
			}
		});

		// Tapping the faded area collapses the panel, which then goes through the non-expanded
		// branch above.
		mLayout.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});

	}


	@Override
	public boolean onQueryTextChange(String newText) {
		// Update the search results as the text changes
		showResults(newText);
		// Returning false leaves SearchView to apply its own default handling as well.
		return false;
	}


	@Override
	public boolean onQueryTextSubmit(String query) {
		showResults(query);
		return false;
	}

	@Override
	public boolean onClose() {
		// Closing the search reruns it with an empty query, which puts the map back to the
		// whole-province view.
		showResults("");
		return false;
	}

	private void showResults(String query) {

		// The query and province go to searchCustomer4; the returned cursor is owned by the
		// adapter built below until it is swapped or the view is destroyed.
		final Cursor cursor = mDBHelper
				.searchCustomer4(provName, query != null ? query.toString()
						: "@@@@");


		// With a null cursor the previous list adapter, click listener and map all stay as they
		// were.
		if (cursor != null) {

			// Maps the cursor columns addr_district and "Number of addr_district" onto the name
			// and code text views of each row.
			String[] from = new String[]{
					"addr_district",
					"Number of addr_district"};
			int[] to = new int[]{R.id.list_item_customer_name,
					R.id.list_item_customer_code};

			final SimpleCursorAdapter autoAdapter = new
					SimpleCursorAdapter(
					getActivity(), R.layout.list_byaddress_item, cursor,
					from, to) {

				@Override
				public void setViewText(TextView v, String text) {

					switch (v.getId()) {
						case R.id.list_item_customer_code:
							v.setTypeface(fontThSarabun);
							super.setViewText(v, text);
							break;

						case R.id.list_item_customer_name:
							v.setTypeface(fontThSarabunBold);
							super.setViewText(v, text);
							break;

						default:
							break;
					}

				}


			};

			// changeCursor(null) closes the previous search's cursor, so repeated searches do not
			// leave cursors open.
			if (mListView.getAdapter() instanceof SimpleCursorAdapter) {
				((SimpleCursorAdapter) mListView.getAdapter()).changeCursor(null);
			}
			mListView.setAdapter(autoAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int group, long l) {
					// Reads from the cursor captured for this search, so the row position indexes
					// the same results the list shows.
					cursor.moveToPosition(group);
					String selectedDist = cursor.getString(cursor.getColumnIndexOrThrow("addr_district"));

					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					ByAddress3DistrictHeader fragment3 = new ByAddress3DistrictHeader();
					Bundle b = new Bundle();
					b.putString("getDistName", selectedDist);
					b.putString("getProvName", provName);
					// Unlike onItemClick, this path also passes the district and province in the
					// arguments, besides the shared preference.
					shrPrfMapAddress.setDistName(selectedDist);
					fragment3.setArguments(b);
					transaction.addToBackStack("addr3");
					transaction.replace(R.id.master_Fragment, fragment3);
					transaction.commit();

				}
			});



			FragmentManager fm = getFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fm.beginTransaction();
			fragTwo = new MAP_1_Address();

			Bundle b = new Bundle();
			// An empty query restores the province view; otherwise the map filters on the query,
			// e.g. "Ba" gives typeAddress "specDistrict", filterArea "Ba" and spec set to the
			// province.
			if (query.length() == 0) {
				b.putString("typeAddress", "province");
				b.putString("filterArea", provName);
			} else {
				b.putString("spec", provName);
				b.putString("typeAddress", "specDistrict");
				b.putString("filterArea", query);
			}

			fragTwo.setArguments(b);
			// Unlike the first map placement, this replace has no tag and no back-stack entry, so
			// each search just swaps the map in place.
			fragmentTransaction.replace(R.id.framelayoutMap, fragTwo);
			fragmentTransaction.commit();


		}

	}


	@Override
	public void onDestroyView() {
		// Closes the search cursor when the view goes away, and clearing the static view releases
		// the reference that survives the fragment.
		if (mListView != null && mListView.getAdapter() instanceof SimpleCursorAdapter) {
			((SimpleCursorAdapter) mListView.getAdapter()).changeCursor(null);
		}
		v = null;
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list built by prepareListData, which matches the rows only
		// while the initial adapter is shown.
		String selectedDist = listDataHeaderDist.get(position).toString();

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		ByAddress3DistrictHeader fragment3 = new ByAddress3DistrictHeader();

		// The district reaches the next fragment through shared preferences, here and on the search
		// path.
		shrPrfMapAddress.setDistName(selectedDist);

		// The "addr3" back-stack entry lets Back return to this district list.
		transaction.addToBackStack("addr3");
		transaction.replace(R.id.master_Fragment, fragment3, "addr3");
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		int id = v.getId();
		switch (id) {
			// Highlights the back control, then replaces the master fragment with
			// ByAddress1Address without a back-stack entry.
			case R.id.LnLeft:

				tvgoBack.setTextColor(getResources().getColor(
						R.color.custom_btn_pressed_orange));
				goBack.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.back_onclick));

				transaction.replace(R.id.master_Fragment, new ByAddress1Address());
				transaction.commit();
				break;

			// Only reachable when setOnClick registered this view, i.e. when the config allows
			// creating new addresses.
			case R.id.createNewAccount:

				TabletMasterCustomerList fragment4 = new TabletMasterCustomerList();

				transaction.addToBackStack("addr3");
				transaction.replace(R.id.master_Fragment, fragment4);
				transaction.commit();

				break;
		}

	}

}
