/*
 * Shows the product list for the customer being visited and lets the user search it, page through
 * it, switch to already-ordered products and open the promotion, delivery or previous screens.
 * onCreateView reads the customer and visit identifiers from one of two preference stores, then
 * DownloadDatabase fills the rows on the main thread. Every list builder clears and refills the
 * same shared fields: itemsProduct holds the working rows, itemsALLProduct the rows handed to both
 * the ListView adapter and the RecyclerView adapter, listprodName a name per row with "section"
 * for header rows, and listNewFeedback zeros. Typed search text goes through a CountDownTimer
 * delay into showResults, and reaching the bottom of the NestedScrollView raises loadCount or
 * loadCountWithSeach and rebuilds the rows for the next page.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporary;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductFeedBack_DBaaa;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductFeedBack_DBaaa_DatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DrawerLocker;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2Promotion2;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryMain;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts.EntryAdapterProductSectionColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that is also its own click, item-click, query, close and scroll listener, so one
 * instance receives every event from the views wired in onCreateView. Each builder method mutates
 * the shared list fields in place and then builds adapters over them, so whichever builder ran
 * last decides what the two list views show.
 */
public class Tab2FragmentALL3EditProductList extends Fragment implements View.OnClickListener,
        ListView.OnItemClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnScrollChangeListener {
    private String TAG = Tab2FragmentALL3EditProductList.class.getSimpleName();

    ProgressDialog pd;
    //Shared preference
    SharedPreferences sharedprefStartVisit, sharedprefOrderByCust;
    /**
     * Names of the two preference files; onCreateView opens both in private mode and wraps each in
     * its own helper so the identifiers can come from either store.
     */
    public static final String myprefStartVisit = "myprefStartVisit", myprefOrderByCust = "myprefOrderByCustomer";
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    /**
     * newIdSV is the sales visit id and newIdNoSV the no-sales-visit id; both go to every product
     * query and adapter. A newIdSV of 0 makes onCreateView record a no-sales visit.
     */
    int newIdSV, newIdNoSV;
    /**
     * Customer id, address id, name and number shown in the header and put into the bundles for
     * the promotion and delivery screens; newTime is only ever read into those bundles under
     * "getTime".
     */
    String newId, newIdAddr, newName, newNumber, newTime;
    AddressDatabaseHelper mDBHelperAddr;
    /**
     * Created by buildRows, searchViewEmpty, lazySearchViewEmpty and searchViewOrdered;
     * searchViewOrdered reads the ordered products through it.
     */
    OrderTemporaryDatabaseHelper mDBHelperOrdTemp;
    NoSalesVisitDatabaseHelper mNoSalesVisitDBHelper;


    //Font
    Typeface fontThSarabun, fontThSarabunBold;

    /**
     * ListView adapter, rebuilt by every builder; showResults calls clear on it, so the initial
     * load must have assigned it before a non-empty search runs.
     */
    EntryAdapterProductSectionColor adapterProduct;
    ProgressBar pb;
    TextView tvgoCancel;
    Button btnAll, btnOrdered;
    ImageView goBack, iconNavi, toolbar_arrowback;
    LinearLayout Deliv;

    /**
     * Source of the purchased, brand, category and product queries used by all list builders; each
     * builder creates a fresh helper before querying.
     */
    ProductFeedBack_DBaaa_DatabaseHelper mDatabase;
    ProductDatabaseHelper mDBHelper4;
    /**
     * Query results kept between calls. addITEMs reads brands from the getProdBrandList field,
     * whereas searchViewOn, lazyLoadSearchViewOn and DownloadDatabaseLoad declare a local list of
     * the same name, leaving the field as it was.
     */
    List<ProductFeedBack_DBaaa> getPurchasedList = new ArrayList<ProductFeedBack_DBaaa>(), getProdBrandList = new ArrayList<ProductFeedBack_DBaaa>(),
            getProdList = new ArrayList<ProductFeedBack_DBaaa>();
    /**
     * Rows from the temporary order table, filled by searchViewOrdered for the Ordered tab.
     */
    List<OrderTemporary> getOrderedList = new ArrayList<OrderTemporary>();
    /**
     * One zero inserted per row at the builder's running index; because every inserted value is 0,
     * the position only matters in that it must not be larger than the list's current size.
     */
    List<Integer> listNewFeedback = new ArrayList<Integer>();
    /**
     * One entry per row: "section" for header rows and the product name otherwise.
     * setListViewHeightBasedOnChildren reads it to size rows, and the search builders test it to
     * skip a product name already listed.
     */
    List<String> listprodName = new ArrayList<String>();
    /**
     * Page numbers passed to the product queries: loadCount for the list without a search and
     * loadCountWithSeach for searches. Both start at 1 and onScrollChange raises them by 1 per
     * bottom reach.
     */
    int loadCount = 1,
            loadCountWithSeach = 1;

    // define ListView & TextView & ImageView
    RecyclerView rvProduct;
    ListView lvProductALL;
    NestedScrollView scrollView;
    LinearLayout layPromo, lnLoadMore, layPromoNdeliv;
    TextView tvLoadMore;


    /**
     * Chooses the brand range in buildRows: false keeps the brands at positions 1 and 2, true
     * takes every brand. onCreateView sets it to false before the first load.
     */
    Boolean clickLoadMore;
    /**
     * itemsProduct is filled first and then copied into itemsALLProduct with addAll; the adapters
     * are constructed with itemsALLProduct, and onScrollChange compares the RecyclerView position
     * against its size.
     */
    ArrayList<ItemSinglePage> itemsProduct = new ArrayList<ItemSinglePage>(), itemsALLProduct = new ArrayList<ItemSinglePage>();
    RecyclerView customerRecyclerView;
    /**
     * Last query passed to showResults; lazy search paging and DownloadDatabaseLoad query with it.
     */
    String searchText = "";
    private ProductListAdapter rvAdapter;
    /**
     * True when the last search build produced fewer than 20 rows, which stops onScrollChange from
     * loading further pages; showResults clears it when the query becomes empty.
     */
    private boolean endLine;
    private SearchView searchView;
    /**
     * Set only after a text-change delay has fired; when non-empty, onScrollChange pages through
     * search results instead of the full list.
     */
    private String getTextSearch = "";
    /**
     * Pending delay timer shared by both query callbacks; each callback cancels it before starting
     * a new one, so only the last query typed within the delay gets shown.
     */
    CountDownTimer cdt = null;

    public Toolbar toolbar;

    public Tab2FragmentALL3EditProductList() {
        // Required empty public constructor
    }

    //LAYOUT

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tab_2fragment_edit, container, false);

        // Both stores are opened on every view creation, so the identifiers reflect whatever the
        // previous screen wrote last.
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());

        //get share preference
        if (shrPrfOrderByCust.getUseThisMode() == 1) {
            newId = shrPrfOrderByCust.getNewId();
            newIdSV = shrPrfOrderByCust.getNewIdSV();
            newIdAddr = shrPrfOrderByCust.getNewIdAddr();
            newName = shrPrfOrderByCust.getNewName();
            newNumber = shrPrfOrderByCust.getNewNumber();
            newIdNoSV = shrPrfOrderByCust.getNewIdNoSV();
        } else {
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
            newName = shrPrfStartVisit.getNewName();
            newNumber = shrPrfStartVisit.getNewNumber();
            newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
        }
        // Unplanned mode overrides the choice above: the identifiers come from the start-visit
        // store, the no-sales-visit id is forced to 0, and order-by-customer mode is written back
        // as 0 so later checks in this fragment, such as in onClick, take the start-visit
        // branches.
        if (shrPrfStartVisit.getUseThisMode_Unplan() == 1) {
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
            newName = shrPrfStartVisit.getNewName();
            newNumber = shrPrfStartVisit.getNewNumber();
            newIdNoSV = 0;

            shrPrfOrderByCust.setUseThisMode(0);
        }

        //Add No Visit
        if (newIdSV == 0) {
            addNoSalesVisit();
        }

        //Font
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        TextView tvPromotion = (TextView) view.findViewById(R.id.tvpromotion);
        layPromo = (LinearLayout) view.findViewById(R.id.layPromo);
        TextView tvToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        TextView tvDelivery = (TextView) view.findViewById(R.id.tvdelivery);
        Deliv = (LinearLayout) view.findViewById(R.id.layDelivery);
        btnAll = (Button) view.findViewById(R.id.btnAll);
        btnOrdered = (Button) view.findViewById(R.id.btnOrdered);

        //Set Font
        btnAll.setTypeface(fontThSarabunBold);
        btnOrdered.setTypeface(fontThSarabunBold);
        tvPromotion.setTypeface(fontThSarabunBold);
        tvDelivery.setTypeface(fontThSarabunBold);
        tvToolbarTitle.setTypeface(fontThSarabunBold);

        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);

        btnAll.setOnClickListener(this);
        btnOrdered.setOnClickListener(this);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        layPromoNdeliv = (LinearLayout) view.findViewById(R.id.layPromoNdeliv);
        ///Promotion layout & Delivery layout
        if (shrPrfStartVisit.getAddProdMore() == 1 || shrPrfOrderByCust.getAddProdMore() == 1) {
            layPromoNdeliv.setVisibility(View.GONE);
        } else {
            layPromoNdeliv.setVisibility(View.VISIBLE);
        }

        //Open Drawer
        if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getUseThisMode() == 1) {
            toolbar_arrowback = (ImageView) view.findViewById(R.id.toolbar_arrowback);
            toolbar_arrowback.setVisibility(View.VISIBLE);

            tvgoCancel = (TextView) view.findViewById(R.id.tvgoCancel);
            tvgoCancel.setTypeface(fontThSarabunBold);
            tvgoCancel.setText("Back");
            tvgoCancel.setVisibility(View.VISIBLE);
            iconNavi = (ImageView) view.findViewById(R.id.iconNavi);
            goBack = (ImageView) view.findViewById(R.id.toolbar_arrowback);
            iconNavi.setVisibility(View.GONE);

            tvgoCancel.setOnClickListener(this);

            //Cust list
            LinearLayout lnNovisitCustName = (LinearLayout) view.findViewById(R.id.ln_novisit_mode_cust_name);
            TextView ttNovisitCustName = (TextView) view.findViewById(R.id.tt_novisit_mode_cust_name);
            TextView tvNovisitCustName = (TextView) view.findViewById(R.id.tv_novisit_mode_cust_name);
            TextView tvCustomerNumber = (TextView) view.findViewById(R.id.tv_customernumber);
            ttNovisitCustName.setTypeface(fontThSarabunBold);
            tvNovisitCustName.setTypeface(fontThSarabunBold);
            tvCustomerNumber.setTypeface(fontThSarabun);
            tvCustomerNumber.setText(newNumber);
            lnNovisitCustName.setVisibility(View.VISIBLE);
            tvNovisitCustName.setText(newName);
        } else {
            iconNavi = (ImageView) view.findViewById(R.id.iconNavi);
            // The drawer icon casts the host activity to DrawerLocker, so the activity must
            // implement it or the tap throws ClassCastException.
            iconNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DrawerLocker) getActivity()).setDrawerEnabled();
                }
            });
        }
        // The ListView and the RecyclerView are fed the same row lists; the builders hide the
        // ListView on their first row, and the RecyclerView is what DownloadDatabase shows at the
        // end of the first load.
        lvProductALL = (ListView) view.findViewById(R.id.listview_all);

        lvProductALL.setOnItemClickListener(this);
        pb = (ProgressBar) view.findViewById(R.id.progressBar);
        this.searchView = (SearchView) view.findViewById(R.id.search);
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnCloseListener(this);

        // Resolves the SearchView's inner text field through its framework resource name so the
        // Thai font can be applied to what the user types.
        int id = this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) this.searchView.findViewById(id);
        textView.setTypeface(fontThSarabunBold);

        // Scroll events of the outer NestedScrollView drive paging in onScrollChange.
        scrollView.setOnScrollChangeListener(this);

        layPromo.setOnClickListener(this);
        Deliv.setOnClickListener(this);

        // The first load uses the limited brand range. DownloadDatabase's onPostExecute is posted
        // to the main thread and cannot run before this method returns, so rvProduct, which is
        // only looked up below, is already set when the task touches it.
        clickLoadMore = false;
        new DownloadDatabase().execute();

        rvProduct = (RecyclerView) view.findViewById(R.id.recycler_view_product_list);
        return view;

    }

    /**
     * Creates a no-sales-visit record with both flags false when the visit id is 0; onCreateView
     * calls it only in that case.
     */
    private void addNoSalesVisit() {
        mNoSalesVisitDBHelper = new NoSalesVisitDatabaseHelper(getActivity());
        if (newIdSV == 0) {
            mNoSalesVisitDBHelper.addNoSalesVisit(false, false);
        }
    }

    /**
     * Rebuilds the list without a search: a "Purchased Products" header and the customer's
     * purchased products, then brand, category and product rows from addITEMs. lines20 picks the
     * brand range as clickLoadMore does in buildRows. Returns itemsALLProduct, which
     * onScrollChange and DownloadDatabaseLoadText0 pass on.
     */
    private ArrayList<ItemSinglePage> searchViewEmpty(boolean lines20) {
        itemsProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        itemsProduct.clear();
        itemsALLProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        lvProductALL.setAdapter(null);
        itemsProduct.clear();
        itemsALLProduct.clear();

        mDBHelper4 = new ProductDatabaseHelper(getActivity());
        mDBHelperAddr = new AddressDatabaseHelper(getActivity());
        mDBHelperOrdTemp = new OrderTemporaryDatabaseHelper(getActivity());
        mDatabase = new ProductFeedBack_DBaaa_DatabaseHelper(getActivity());

        // Purchased Produc
        getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId, "", newIdSV, newIdNoSV);
        // index is the next insert position for listNewFeedback. Example: two purchased rows with
        // names give header 0, rows 1 and 2, and index 3 for addITEMs; a row with a null name adds
        // nothing and does not advance it.
        int index = 0;
        if (getPurchasedList.size() != 0) {
            itemsProduct.add(new ItemSinglePageFeedback("Purchased Products", 0, "#848484"));
            listprodName.add("section");
            listNewFeedback.add(0, 0);

            index = 1;
            for (int row = 0; row < getPurchasedList.size(); row++) {
                String nameProd = getPurchasedList.get(row).getNameProd();
                String codeProd = getPurchasedList.get(row).getCodeProd();
                int qty = getPurchasedList.get(row).getQty();
                if (nameProd != null) {
                    itemsProduct.add(new ItemSinglePageFeedback("" + getPurchasedList.get(row).getNameProd(), 1, "" + getPurchasedList.get(row).getCodeProd(), String.valueOf(qty)));
                    listprodName.add(nameProd);
                    listNewFeedback.add(index, 0);
                    index++;
                }
                if (row == 0) {
                    lvProductALL.setVisibility(View.GONE);
                }
            }
        }

        //// Get Prod Brand
        getProdBrandList = mDatabase.getListProductBrandFeedBackQry03();
        // Brand range: fewer than 3 brands takes all of them from position 0; otherwise false
        // takes positions 1 and 2, and true takes 1 up to the end followed by 0. Example: 5 brands
        // with true gives brands 1, 2, 3, 4, then 0. Both calls receive the same index, since
        // addITEMs changes only its own copy.
        if (getProdBrandList.size() != 0) {
            if (getProdBrandList.size() < 3) {
                addITEMs(index, "#848484", 0, getProdBrandList.size());
            } else {
                if (!lines20) {
                    addITEMs(index, "#848484", 1, 3);
                } else {

                    addITEMs(index, "#848484", 1, getProdBrandList.size());

                    addITEMs(index, "#848484", 0, 1);
                }
            }
        }

        // Built with itemsALLProduct before the addAll below fills it, then set on the ListView
        // once the rows are in.
        adapterProduct = new EntryAdapterProductSectionColor(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName);

        itemsALLProduct.addAll(itemsProduct);
        lvProductALL.setAdapter(adapterProduct);
        return itemsALLProduct;
    }

    /**
     * Same build as searchViewEmpty, used by showResults for an empty query; afterwards it also
     * creates a new RecyclerView adapter and layout manager, turns off nested scrolling so the
     * outer NestedScrollView does the scrolling, and fixes the ListView height from its rows.
     */
    private void lazySearchViewEmpty(boolean lines20) {
        itemsProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        itemsProduct.clear();
        itemsALLProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        lvProductALL.setAdapter(null);
        itemsProduct.clear();
        itemsALLProduct.clear();

        mDBHelper4 = new ProductDatabaseHelper(getActivity());
        mDBHelperAddr = new AddressDatabaseHelper(getActivity());
        mDBHelperOrdTemp = new OrderTemporaryDatabaseHelper(getActivity());
        mDatabase = new ProductFeedBack_DBaaa_DatabaseHelper(getActivity());

        // Purchased Produc
        getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId, "", newIdSV, newIdNoSV);
        int index = 0;
        if (getPurchasedList.size() != 0) {
            itemsProduct.add(new ItemSinglePageFeedback("Purchased Products", 0, "#848484"));
            listprodName.add("section");
            listNewFeedback.add(0, 0);

            index = 1;
            for (int row = 0; row < getPurchasedList.size(); row++) {
                String nameProd = getPurchasedList.get(row).getNameProd();
                String codeProd = getPurchasedList.get(row).getCodeProd();
                int qty = getPurchasedList.get(row).getQty();
                if (nameProd != null) {
                    itemsProduct.add(new ItemSinglePageFeedback("" + getPurchasedList.get(row).getNameProd(), 1, "" + getPurchasedList.get(row).getCodeProd(), String.valueOf(qty)));
                    listprodName.add(nameProd);
                    listNewFeedback.add(index, 0);
                    index++;
                }
                if (row == 0) {
                    lvProductALL.setVisibility(View.GONE);
                }
            }
        }

        //// Get Prod Brand
        getProdBrandList = mDatabase.getListProductBrandFeedBackQry03();
        if (getProdBrandList.size() != 0) {
            if (getProdBrandList.size() < 3) {
                addITEMs(index, "#848484", 0, getProdBrandList.size());
            } else {
                if (!lines20) {
                    addITEMs(index, "#848484", 1, 3);
                } else {

                    addITEMs(index, "#848484", 1, getProdBrandList.size());

                    addITEMs(index, "#848484", 0, 1);
                }
            }
        }

        itemsALLProduct.addAll(itemsProduct);
        adapterProduct = new EntryAdapterProductSectionColor(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName);
        rvAdapter = new ProductListAdapter(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName, getActivity());
        rvProduct.setAdapter(rvAdapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProduct.setNestedScrollingEnabled(false);
        lvProductALL.setAdapter(adapterProduct);
        setListViewHeightBasedOnChildren(lvProductALL);
    }

    /**
     * Ordered tab: lists the products held in the temporary order table for this customer and
     * visit under a teal "Products Ordered" header, with the stored quantity as text. With no
     * ordered products both views get adapters over empty lists.
     */
    private void searchViewOrdered() {
        itemsProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        itemsProduct.clear();
        itemsALLProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        lvProductALL.setAdapter(null);
        itemsProduct.clear();
        itemsALLProduct.clear();

        mDBHelper4 = new ProductDatabaseHelper(getActivity());
        mDBHelperAddr = new AddressDatabaseHelper(getActivity());
        mDBHelperOrdTemp = new OrderTemporaryDatabaseHelper(getActivity());
        mDatabase = new ProductFeedBack_DBaaa_DatabaseHelper(getActivity());

        // Filters by customer id and both visit ids, so products ordered in another visit are not
        // shown.
        getOrderedList = mDBHelperOrdTemp.getListOrdered(newId, newIdSV, newIdNoSV);
        if (getOrderedList.size() != 0) {
            itemsProduct.add(new ItemSinglePageFeedback("Products Ordered", 0, "#00bfa5"));
            listprodName.add("section");
            listNewFeedback.add(0, 0);
            int index = 1;
            for (int row = 0; row < getOrderedList.size(); row++) {
                String prodName = getOrderedList.get(row).getProdName();
                String productcode = getOrderedList.get(row).getProductcode();
                String quantity = String.valueOf(getOrderedList.get(row).getQuantity());
                // Rows whose product name is null are skipped and do not advance index.
                if (prodName != null) {
                    itemsProduct.add(new ItemSinglePageFeedback("" + prodName, 1, "" + productcode, "" + quantity));
                    listprodName.add(prodName);
                    listNewFeedback.add(index, 0);
                    index++;
                }

            }
        }

        itemsALLProduct.addAll(itemsProduct);
        rvAdapter = new ProductListAdapter(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName, getActivity());
        rvProduct.setAdapter(rvAdapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProduct.setNestedScrollingEnabled(false);

        adapterProduct = new EntryAdapterProductSectionColor(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName);
        lvProductALL.setAdapter(adapterProduct);
    }

    /**
     * Submitting waits 2000 ms before showing results, replacing any timer still pending.
     * Returning false leaves the SearchView's default submit handling in place. Unlike text
     * changes it does not set getTextSearch.
     */
    @Override
    public boolean onQueryTextSubmit(final String query) {

        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }

        // Only onFinish does work; the 1000 ms ticks are empty.
        cdt = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showResults(query, true);
            }
        }.start();

        return false;
    }

    /**
     * Each keystroke restarts a 500 ms delay. Example: typing "a" then "b" within 500 ms cancels
     * the "a" timer, so only "ab" is searched.
     */
    @Override
    public boolean onQueryTextChange(final String newText) {

        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }

        cdt = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // Show result
                showResults(newText, true);
                // Recorded after the rows are rebuilt; a non-empty value makes onScrollChange page
                // through search results.
                getTextSearch = newText;

            }
        }.start();

        return false;
    }

    /**
     * An empty query rebuilds the full list through lazySearchViewEmpty, resets the search page to
     * 1 and allows paging again; otherwise the cached query results and the ListView adapter are
     * cleared and searchViewOn runs with the current search page. The lines20 argument is not read
     * here.
     */
    private void showResults(String query, boolean lines20) {
        itemsProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        searchText = query;
        if (searchText.length() == 0) {
            itemsProduct.clear();
            itemsALLProduct.clear();
            listprodName.clear();
            listNewFeedback.clear();
            lvProductALL.setAdapter(null);

            lazySearchViewEmpty(false);
            loadCountWithSeach = 1;
            endLine = false;

        } else {
            itemsProduct.clear();
            itemsALLProduct.clear();
            listprodName.clear();
            listNewFeedback.clear();
            getOrderedList.clear();
            getPurchasedList.clear();
            getProdBrandList.clear();
            // adapterProduct must already be set, which holds once the initial load's
            // onPostExecute has run.
            adapterProduct.clear();
            getProdList.clear();
            lvProductALL.setAdapter(null);

            searchViewOn(searchText, loadCountWithSeach);
        }
    }

    /**
     * Builds search rows: purchased products matching the text without a header, then for each
     * brand returned by Qry09 its products matching the text on page loadCount. Sets endLine from
     * the row count and creates both adapters over the result.
     */
    void searchViewOn(String seachText, int loadCount) {
        itemsProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        itemsProduct.clear();
        itemsALLProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        lvProductALL.setAdapter(null);
        itemsProduct.clear();
        itemsALLProduct.clear();

        mDBHelper4 = new ProductDatabaseHelper(getActivity());
        mDatabase = new ProductFeedBack_DBaaa_DatabaseHelper(getActivity());

        // Purchased Produc
        getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId, seachText, newIdSV, newIdNoSV);
        int index = 0;
        if (getPurchasedList.size() != 0) {
            // Inserts an extra zero before the purchased rows, so in this builder listNewFeedback
            // is one longer than the rows whenever purchased products match.
            listNewFeedback.add(0, 0);
            for (int row = 0; row < getPurchasedList.size(); row++) {
                String nameProd = getPurchasedList.get(row).getNameProd();
                String codeProd = getPurchasedList.get(row).getCodeProd();
                int qty = getPurchasedList.get(row).getQty();
                itemsProduct.add(new ItemSinglePageFeedback("" + getPurchasedList.get(row).getNameProd(), 1, "" + getPurchasedList.get(row).getCodeProd(), String.valueOf(qty)));
                listprodName.add(nameProd);
                listNewFeedback.add(index, 0);
                index++;
            }
        }

        List<ProductFeedBack_DBaaa> getProdBrandList = mDatabase.getListProductFeedBackQry09(seachText, 0, "yesGroup");
        if (getProdBrandList.size() != 0) {
            String color = "#848484";


            for (int row = 0; row < getProdBrandList.size(); row++) {
                String idBrandProd = getProdBrandList.get(row).getIdProdBrand();
                String nameBrandProd = getProdBrandList.get(row).getNameProdBrand();
                String nameCatProd = getProdBrandList.get(row).getNameProdCat();

                // A null brand colour falls back to grey, a non-empty one is used, and an empty
                // one keeps whatever colour the previous brand set. Example: brand A "#ff0000",
                // then brand B "" gives B "#ff0000" too.
                if (getProdBrandList.get(row).getColorProdBrand() == null) {
                    color = "#848484";
                } else {
                    if (getProdBrandList.get(row).getColorProdBrand().length() > 0) {
                        color = getProdBrandList.get(row).getColorProdBrand();
                    }
                }

                if (seachText.toString().length() == 0) {// go inside if no any keywords
                    itemsProduct.add(new ItemSinglePageFeedback("" + nameBrandProd, 0, color));
                    listprodName.add("section");
                    listNewFeedback.add(index, 0);
                    index++;
                    itemsProduct.add(new ItemSinglePageFeedback("" + nameCatProd, 0, "#848484"));
                    listprodName.add("section");
                    listNewFeedback.add(index, 0);
                    index++;
                }
                // Products for the brand on the given page; names already in listprodName are
                // skipped, so a product listed among the purchased rows or under an earlier brand
                // appears once.
                getProdList = mDatabase.getListProductFeedBackQry08(idBrandProd, seachText, newIdSV, newIdNoSV, loadCount);
                if (getProdList.size() != 0) {
                    for (int k = 0; k < getProdList.size(); k++) {
                        if (!listprodName.contains(getProdList.get(k).getNameProd())) {
                            String nameProd = getProdList.get(k).getNameProd();
                            String codeProd = getProdList.get(k).getCodeProd();
                            int qty = getProdList.get(k).getQty();
                            itemsProduct.add(new ItemSinglePageFeedback("" + nameProd, 1, "" + codeProd, String.valueOf(qty)));
                            listprodName.add(nameProd);
                            listNewFeedback.add(index, 0);
                            index++;
                        }
                    }
                } else {
                    // When a brand yields no products, up to the last two rows are removed and
                    // index steps back once per removal. Example: index 5 removes rows 4 and 3 and
                    // leaves index 3. With an empty search these are the brand and category
                    // headers added just above.
                    if (getProdList.size() == 0) {
                        if (itemsProduct.size() > 0) {
                            int RemoveIdx2ndTime = index - 1;
                            if (RemoveIdx2ndTime > -1) {
                                itemsProduct.remove(RemoveIdx2ndTime);
                                listprodName.remove(RemoveIdx2ndTime);
                                listNewFeedback.remove(RemoveIdx2ndTime);
                                index = index - 1;
                            }
                            int RemoveIdx1stTime = index - 1;
                            if (RemoveIdx1stTime > -1) {
                                itemsProduct.remove(RemoveIdx1stTime);
                                listprodName.remove(RemoveIdx1stTime);
                                listNewFeedback.remove(RemoveIdx1stTime);
                                index = index - 1;

                            }
                        }

                    }
                }

                if (row == 0) {
                    lvProductALL.setVisibility(View.GONE);
                }

            }
        }

        itemsALLProduct.addAll(itemsProduct);

        // Example: 12 rows set endLine true and stop paging; 20 or more keep it false so the next
        // bottom reach loads another page.
        if (itemsProduct.size() >= 20) {
            endLine = false;
        } else {
            endLine = true;
        }


        adapterProduct = new EntryAdapterProductSectionColor(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName);
        rvAdapter = new ProductListAdapter(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName, getActivity());
        rvProduct.setAdapter(rvAdapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProduct.setNestedScrollingEnabled(false);

        lvProductALL.setAdapter(adapterProduct);
        setListViewHeightBasedOnChildren(lvProductALL);

    }

    /**
     * Gives the ListView a fixed height inside the scroll view: each row is measured with
     * unspecified height, header rows add a quarter and product rows half of their measured
     * height. Example: a 80 px header adds 20 and a 120 px product row adds 60. listprodName needs
     * at least as many entries as the adapter has rows, or the lookup below throws.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Width spec from the current ListView width in UNSPECIFIED mode, so rows measure at their
        // natural size.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row view back as the convert view, so one view is reused for
            // measuring every row.
            listItem = listAdapter.getView(i, listItem, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            if (listprodName.get(i) != null) {
                if (listprodName.get(i).equals("section")) {
                    totalHeight += listItem.getMeasuredHeight() / 4;
                } else {
                    totalHeight += listItem.getMeasuredHeight() / 2;
                }
            }

            if (i == 0) {
                lvProductALL.setVisibility(View.GONE);
            }

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;

        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {

        // The transaction, bundle, alert dialog and bill-to check are prepared for every click,
        // whichever view was tapped.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle mbundle = new Bundle();

        //For alert Dialog
        AlertDialog alertDialogOK;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_delivery, null);
        dialogBuilder.setView(dialogView);
        alertDialogOK = dialogBuilder.create();

        Button OKBtn = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView asking = (TextView) dialogView.findViewById(R.id.asking);
        asking.setText(" There is no BILL TO ");
        asking.setTypeface(fontThSarabunBold);

        // True when no address is found for the customer id. mDBHelperAddr is created in
        // buildRows, so the first load must have finished before any click.
        Boolean noBillTo = mDBHelperAddr.checkAddressIdByAccId(newId).size() == 0;

        //ACtion
        switch (v.getId()) {
            // Promotion opens TabletTab2Promotion2 with the customer identifiers, replacing the
            // content of master_Fragment when the start-visit store has no visit id and of
            // containerView1 otherwise, and it can be popped back to.
            case R.id.layPromo:


                TabletTab2Promotion2 TabletTab2Promotion = new TabletTab2Promotion2();
                mbundle.putString("getNumber", newNumber);
                mbundle.putString("getIdAdd", newIdAddr);
                mbundle.putString("getId", newId);
                mbundle.putString("getName", newName);
                mbundle.putString("getTime", newTime);
                mbundle.putInt("getIdSV", newIdSV);
                TabletTab2Promotion.setArguments(mbundle);

                ft.addToBackStack("xyz");
                if (shrPrfStartVisit.getNewIdSV() == 0) {
                    ft.replace(R.id.master_Fragment, TabletTab2Promotion);
                } else {
                    ft.replace(R.id.containerView1, TabletTab2Promotion);
                }
                ft.commit();

                break;


            // Ordered: marks the right toggle as selected and the left one as unselected, then
            // lists the ordered products.
            case R.id.btnOrdered:

                btnAll.setBackground(getResources().getDrawable(R.drawable.btn_left_border));
                btnOrdered.setBackground(getResources().getDrawable(R.drawable.btn_right_border_selected));
                btnAll.setTextColor(Color.parseColor("#0050FF"));
                btnOrdered.setTextColor(Color.WHITE);
                searchViewOrdered();
                break;

            // All: marks the left toggle as selected and rebuilds the full list through
            // showResults with an empty query, which also resets search paging.
            case R.id.btnAll:
                btnAll.setBackground(getResources().getDrawable(R.drawable.btn_left_border_selected));
                btnOrdered.setBackground(getResources().getDrawable(R.drawable.btn_right_border));
                btnAll.setTextColor(Color.WHITE);
                btnOrdered.setTextColor(Color.parseColor("#0050FF"));
                showResults("", false);
                break;

            //When click Delivery
            case R.id.layDelivery:
                // Without a bill-to address, a dialog without a title and with a transparent
                // background is shown; it stays up until OK is tapped because touches outside do
                // not close it.
                OKBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogOK.cancel();
                    }
                });
                alertDialogOK.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialogOK.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (noBillTo) {
                    alertDialogOK.show();
                    alertDialogOK.setCanceledOnTouchOutside(false);
                } else {
                    // With a bill-to address, the delivery screen is added on top of this list
                    // rather than replacing it, in master_Fragment outside a visit or in
                    // order-by-customer mode and in containerView1 otherwise, under back-stack
                    // name "ProductList".
                    TabletTab2deliveryMain deliv = new TabletTab2deliveryMain();
                    mbundle.putString("getNumber", newNumber);
                    mbundle.putString("getIdAdd", newIdAddr);
                    mbundle.putString("getId", newId);
                    mbundle.putString("getName", newName);
                    mbundle.putString("getTime", newTime);
                    mbundle.putInt("getIdSV", newIdSV);

                    deliv.setArguments(mbundle);

                    if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getUseThisMode() == 1) {
                        ft.add(R.id.master_Fragment, deliv);
                    } else {
                        ft.add(R.id.containerView1, deliv);
                    }

                    ft.addToBackStack("ProductList");
                    ft.commit();
                }
                break;

            //Back button
            case R.id.tvgoCancel:
                FragmentTransaction fragment = getFragmentManager().beginTransaction();

                // Only acts when the start-visit store holds a non-empty order-no-visit value.
                // Add-more mode returns to the delivery detail, order-by-customer mode to the
                // order summary, and every other value to the customer list. Each branch commits
                // just one of the two transactions.
                if (shrPrfStartVisit.getOrderNoVisit().toString().length() > 0) {
                    if (shrPrfStartVisit.getAddProdMore() == 1) {
                        fragment.replace(R.id.master_Fragment, new TabletTab2deliveryDetail());
                        fragment.commit();
                    } else if (shrPrfOrderByCust.getUseThisMode() == 1) {
                        ft.replace(R.id.master_Fragment, new OrderSummaryFragment());
                        ft.commit();
                    } else if (shrPrfStartVisit.getOrderNoVisit().toString().contains("novisit")) {
                        fragment.replace(R.id.master_Fragment, new TabletMasterCustomerList());
                        fragment.commit();
                    } else {
                        fragment.replace(R.id.master_Fragment, new TabletMasterCustomerList());
                        fragment.commit();
                    }
                }


                break;
        }
    }

    /**
     * Appends rows for brands start up to ending minus 1 of the getProdBrandList field: a brand
     * header, then for each of its categories a category header followed by that category's
     * products on page loadCount. Example: a brand with two categories, the first with 3 products
     * and the second with none, adds brand, category, three products and then drops the empty
     * second category header, 5 rows in all.
     */
    void addITEMs(int index, String nameColor, int start, int ending) {
        String color = nameColor;

        for (int i = start; i < ending; i++) {

            String idBrandProd = getProdBrandList.get(i).getIdProdBrand();
            String nameBrandProd = getProdBrandList.get(i).getNameProdBrand();
            String nameCatProd = getProdBrandList.get(i).getNameProdCat();

            if (getProdBrandList.get(i).getColorProdBrand() == null) {
                color = "#848484";
            } else {
                if (getProdBrandList.get(i).getColorProdBrand().length() > 0) {
                    color = getProdBrandList.get(i).getColorProdBrand();
                }
            }

            //Product Brand
            itemsProduct.add(new ItemSinglePageFeedback("" + nameBrandProd, 0, color));
            listprodName.add("section");
            listNewFeedback.add(index, 0);
            index++;

            // The same query with an empty category id returns the brand's categories; with a
            // category id it returns the products below.
            List<ProductFeedBack_DBaaa> getCategoryList = mDatabase.getListProductFeedBackLoadMoreQry05(idBrandProd, "", newIdSV, newIdNoSV, newId, loadCount);
            if (getCategoryList.size() != 0) {
                for (int p = 0; p < getCategoryList.size(); p++) {

                    String idCatProd = getCategoryList.get(p).getIdProdCat();
                    String nameCatProd2 = getCategoryList.get(p).getNameProdCat();

                    //Product Category
                    itemsProduct.add(new ItemSinglePageFeedback("" + nameCatProd2, 0, "#bcbaba"));
                    listprodName.add("section");
                    listNewFeedback.add(index, 0);
                    index++;

                    List<ProductFeedBack_DBaaa> getProdList = mDatabase.getListProductFeedBackLoadMoreQry05(idBrandProd, idCatProd, newIdSV, newIdNoSV, newId, loadCount);

                    if (getProdList.size() != 0) {
                        for (int f = 0, j = getProdList.size(); f < j; f++) {
                            String nameProd = getProdList.get(f).getNameProd();
                            String codeProd = getProdList.get(f).getCodeProd();
                            int qty = getProdList.get(f).getQty();

                            //Feedback
                            itemsProduct.add(new ItemSinglePageFeedback("" + nameProd, 1, "" + codeProd, String.valueOf(qty)));
                            listprodName.add(nameProd);
                            listNewFeedback.add(index, 0);
                            index++;

                        }

                    } else {

                        // Drop the category header that has no products
                        if (getProdList.size() == 0) {
                            index = itemsProduct.size() - 1;
                            itemsProduct.remove(index);
                            listprodName.remove(index);
                            listNewFeedback.remove(index);

                        }

                    }

                }
            } else {
                // A brand with no categories loses its header, which is the last row at this
                // point.
                index = itemsProduct.size() - 1;
                itemsProduct.remove(index);
                listprodName.remove(index);
                listNewFeedback.remove(index);
            }

        }
    }

    //Lazy Serach
    ArrayList<ItemSinglePage> lazyLoadSearchViewOn(String seachText, int loadCount) {
        itemsProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        itemsProduct.clear();
        itemsALLProduct.clear();
        listprodName.clear();
        listNewFeedback.clear();
        lvProductALL.setAdapter(null);
        itemsProduct.clear();
        itemsALLProduct.clear();

        mDBHelper4 = new ProductDatabaseHelper(getActivity());
        mDatabase = new ProductFeedBack_DBaaa_DatabaseHelper(getActivity());

        // Purchased Produc
        getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId, seachText, newIdSV, newIdNoSV);
        int index = 0;
        if (getPurchasedList.size() != 0) {
            // As in searchViewOn, an extra zero goes in before the purchased rows.
            listNewFeedback.add(0, 0);
            for (int row = 0; row < getPurchasedList.size(); row++) {
                String nameProd = getPurchasedList.get(row).getNameProd();
                String codeProd = getPurchasedList.get(row).getCodeProd();
                int qty = getPurchasedList.get(row).getQty();
                itemsProduct.add(new ItemSinglePageFeedback("" + getPurchasedList.get(row).getNameProd(), 1, "" + getPurchasedList.get(row).getCodeProd(), String.valueOf(qty)));
                listprodName.add(nameProd);
                listNewFeedback.add(index, 0);
                index++;
            }

        }

        List<ProductFeedBack_DBaaa> getProdBrandList = mDatabase.getListProductFeedBackQry09(seachText, 0, "yesGroup");
        if (getProdBrandList.size() != 0) {
            String color = "#848484";


            for (int row = 0; row < getProdBrandList.size(); row++) {
                String idBrandProd = getProdBrandList.get(row).getIdProdBrand();
                String nameBrandProd = getProdBrandList.get(row).getNameProdBrand();
                String nameCatProd = getProdBrandList.get(row).getNameProdCat();

                if (getProdBrandList.get(row).getColorProdBrand() == null) {
                    color = "#848484";
                } else {
                    if (getProdBrandList.get(row).getColorProdBrand().length() > 0) {
                        color = getProdBrandList.get(row).getColorProdBrand();
                    }
                }

                if (seachText.toString().length() == 0) {// go inside if no any keywords
                    itemsProduct.add(new ItemSinglePageFeedback("" + nameBrandProd, 0, color));
                    listprodName.add("section");
                    listNewFeedback.add(index, 0);
                    index++;
                    itemsProduct.add(new ItemSinglePageFeedback("" + nameCatProd, 0, "#848484"));
                    listprodName.add("section");
                    listNewFeedback.add(index, 0);
                    index++;
                }
                getProdList = mDatabase.getListProductFeedBackQry08(idBrandProd, seachText, newIdSV, newIdNoSV, loadCount);
                if (getProdList.size() != 0) {
                    for (int k = 0; k < getProdList.size(); k++) {
                        if (!listprodName.contains(getProdList.get(k).getNameProd())) {
                            String nameProd = getProdList.get(k).getNameProd();
                            String codeProd = getProdList.get(k).getCodeProd();
                            int qty = getProdList.get(k).getQty();
                            itemsProduct.add(new ItemSinglePageFeedback("" + nameProd, 1, "" + codeProd, String.valueOf(qty)));
                            listprodName.add(nameProd);
                            listNewFeedback.add(index, 0);
                            index++;
                        }
                    }
                } else {
                    // Drops up to the last two rows when the brand yields no products, stepping
                    // index back once per removal, as in searchViewOn.
                    if (getProdList.size() == 0) {
                        if (itemsProduct.size() > 0) {
                            int RemoveIdx2ndTime = index - 1;
                            if (RemoveIdx2ndTime > -1) {
                                itemsProduct.remove(RemoveIdx2ndTime);
                                listprodName.remove(RemoveIdx2ndTime);
                                listNewFeedback.remove(RemoveIdx2ndTime);
                                index = index - 1;
                            }
                            int RemoveIdx1stTime = index - 1;
                            if (RemoveIdx1stTime > -1) {
                                itemsProduct.remove(RemoveIdx1stTime);
                                listprodName.remove(RemoveIdx1stTime);
                                listNewFeedback.remove(RemoveIdx1stTime);
                                index = index - 1;

                            }
                        }

                    }
                }

                if (row == 0) {
                    lvProductALL.setVisibility(View.GONE);
                }

            }
        }
        itemsALLProduct.addAll(itemsProduct);

        // Same 20-row rule as searchViewOn: fewer rows stop further search paging.
        if (itemsProduct.size() >= 20) {
            endLine = false;
        } else {
            endLine = true;
        }

        adapterProduct = new EntryAdapterProductSectionColor(getActivity(), itemsALLProduct, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName);

        lvProductALL.setAdapter(adapterProduct);
        return itemsALLProduct;
    }

    /**
     * Returning false lets the SearchView run its default close handling.
     */
    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Paging fires when the scroll view is away from the top and can no longer scroll down (a
     * positive argument checks downward). The page counter goes up first, and the rows are rebuilt
     * only if the last completely visible RecyclerView row is the last row. Example: with 40 rows
     * and row 39 fully visible, the next page is loaded; otherwise the counter still rises by 1.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        if (scrollY > 0 && !v.canScrollVertically(130)) {
            if (!endLine) {
                // A non-empty delayed query pages search results; otherwise the full list is
                // rebuilt with every brand through searchViewEmpty(true).
                if (getTextSearch.length() > 0) {
                    loadCountWithSeach = loadCountWithSeach + 1;

                    // This branch casts and uses the layout manager without a null check, whereas
                    // the branch below checks it.
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvProduct.getLayoutManager();
                    int position = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    int c = itemsALLProduct.size() - 1;
                    if (position == c) {
                        lazyLoadSearchViewOn(searchText, loadCountWithSeach);
                        rvAdapter.notifyDataSetChanged();
                    }

                } else {
                    loadCount = loadCount + 1;
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvProduct.getLayoutManager();
                    if (mLayoutManager != null) {
                        int position = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        int c = itemsALLProduct.size() - 1;
                        if (position == c) {
                            searchViewEmpty(true);
                            rvAdapter.notifyDataSetChanged();
                        }
                    }
                }


            }

        }


    }

    /**
     * Builds the full list with every brand in doInBackground through searchViewEmpty(true), then
     * wraps the result in a new RecyclerView adapter in onPostExecute.
     */
    private class DownloadDatabaseLoadText0 extends AsyncTask<String, Integer, ArrayList<ItemSinglePage>> {
        @Override
        protected ArrayList<ItemSinglePage> doInBackground(String... params) {
            return Tab2FragmentALL3EditProductList.this.searchViewEmpty(true);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // Shows the progress bar and hides the RecyclerView when progress is published.
            pb.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemSinglePage> result) {
            rvAdapter = new ProductListAdapter(getActivity(), result, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName, getActivity());
            rvProduct.setAdapter(rvAdapter);
        }
    }

    /**
     * Builds search rows for searchText on page loadCountWithSeach in doInBackground, posting the
     * view changes to the ListView's thread; onPostExecute then notifies the existing RecyclerView
     * adapter that its last row changed.
     */
    private class DownloadDatabaseLoad extends AsyncTask<String, Integer, ArrayList<ItemSinglePage>> {
        @Override
        protected ArrayList<ItemSinglePage> doInBackground(String... params) {
            itemsProduct.clear();
            listprodName.clear();
            listNewFeedback.clear();
            itemsProduct.clear();
            itemsALLProduct.clear();
            listprodName.clear();
            listNewFeedback.clear();
            lvProductALL.post(new Runnable() { // views are touched on the main thread only
                @Override
                public void run() {
                    lvProductALL.setAdapter(null);
                }
            });
            itemsProduct.clear();
            itemsALLProduct.clear();

            mDBHelper4 = new ProductDatabaseHelper(getActivity());
            mDatabase = new ProductFeedBack_DBaaa_DatabaseHelper(getActivity());

            // Purchased Produc
            getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId, searchText, newIdSV, newIdNoSV);
            int index = 0;
            if (getPurchasedList.size() != 0) {
                // As in the other search builders, an extra zero goes in before the purchased
                // rows.
                listNewFeedback.add(0, 0);
                for (int row = 0; row < getPurchasedList.size(); row++) {
                    String nameProd = getPurchasedList.get(row).getNameProd();
                    String codeProd = getPurchasedList.get(row).getCodeProd();
                    int qty = getPurchasedList.get(row).getQty();
                    itemsProduct.add(new ItemSinglePageFeedback("" + getPurchasedList.get(row).getNameProd(), 1, "" + getPurchasedList.get(row).getCodeProd(), String.valueOf(qty)));
                    listprodName.add(nameProd);
                    listNewFeedback.add(index, 0);
                    index++;
                }

            }

            List<ProductFeedBack_DBaaa> getProdBrandList = mDatabase.getListProductFeedBackQry09(searchText, 0, "yesGroup");
            if (getProdBrandList.size() != 0) {
                String color = "#848484";


                for (int row = 0; row < getProdBrandList.size(); row++) {
                    String idBrandProd = getProdBrandList.get(row).getIdProdBrand();
                    String nameBrandProd = getProdBrandList.get(row).getNameProdBrand();
                    String nameCatProd = getProdBrandList.get(row).getNameProdCat();

                    if (getProdBrandList.get(row).getColorProdBrand() == null) {
                        color = "#848484";
                    } else {
                        if (getProdBrandList.get(row).getColorProdBrand().length() > 0) {
                            color = getProdBrandList.get(row).getColorProdBrand();
                        }
                    }

                    if (searchText.toString().length() == 0) {// go inside if no any keywords
                        itemsProduct.add(new ItemSinglePageFeedback("" + nameBrandProd, 0, color));
                        listprodName.add("section");
                        listNewFeedback.add(index, 0);
                        index++;
                        itemsProduct.add(new ItemSinglePageFeedback("" + nameCatProd, 0, "#848484"));
                        listprodName.add("section");
                        listNewFeedback.add(index, 0);
                        index++;
                    }
                    getProdList = mDatabase.getListProductFeedBackQry08(idBrandProd, searchText, newIdSV, newIdNoSV, loadCountWithSeach);
                    if (getProdList.size() != 0) {
                        for (int k = 0; k < getProdList.size(); k++) {
                            if (!listprodName.contains(getProdList.get(k).getNameProd())) {
                                String nameProd = getProdList.get(k).getNameProd();
                                String codeProd = getProdList.get(k).getCodeProd();
                                int qty = getProdList.get(k).getQty();
                                itemsProduct.add(new ItemSinglePageFeedback("" + nameProd, 1, "" + codeProd, String.valueOf(qty)));
                                listprodName.add(nameProd);
                                listNewFeedback.add(index, 0);
                                index++;
                            }
                        }
                    } else {
                        // Drops up to the last two rows when the brand yields no products,
                        // stepping index back once per removal, as in searchViewOn.
                        if (getProdList.size() == 0) {
                            if (itemsProduct.size() > 0) {
                                int RemoveIdx2ndTime = index - 1;
                                if (RemoveIdx2ndTime > -1) {
                                    itemsProduct.remove(RemoveIdx2ndTime);
                                    listprodName.remove(RemoveIdx2ndTime);
                                    listNewFeedback.remove(RemoveIdx2ndTime);
                                    index = index - 1;
                                }
                                int RemoveIdx1stTime = index - 1;
                                if (RemoveIdx1stTime > -1) {
                                    itemsProduct.remove(RemoveIdx1stTime);
                                    listprodName.remove(RemoveIdx1stTime);
                                    listNewFeedback.remove(RemoveIdx1stTime);
                                    index = index - 1;

                                }
                            }

                        }
                    }

                    if (row == 0) {
                        lvProductALL.post(new Runnable() {
                            @Override
                            public void run() {
                                lvProductALL.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            }

            itemsALLProduct.addAll(itemsProduct);

            return itemsALLProduct;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemSinglePage> result) {

            // Notifies only the last position, so rvAdapter must already exist from an earlier
            // build.
            rvAdapter.notifyItemChanged(itemsALLProduct.size() - 1);
        }
    }

    /**
     * Initial load: doInBackground does nothing and returns null, and onPostExecute builds the
     * rows on the main thread and installs both adapters.
     */
    private class DownloadDatabase extends AsyncTask<String, Integer, ArrayList<ItemSinglePage>> {


        @Override
        protected ArrayList<ItemSinglePage> doInBackground(String... params) {
            return null;
        }

        /**
         * Builds the rows on the main thread, from onPostExecute: the adapters read these lists there,
         * and the search box rebuilds them there when the list comes back with its empty query.
         */
        private ArrayList<ItemSinglePage> buildRows() {
            itemsProduct.clear();
            listprodName.clear();
            listNewFeedback.clear();
            itemsProduct.clear();
            // Every list is emptied and the ListView adapter removed before rebuilding, so nothing
            // from an earlier build is left.
            itemsALLProduct.clear();
            listprodName.clear();
            listNewFeedback.clear();
            lvProductALL.setAdapter(null);
            itemsProduct.clear();
            itemsALLProduct.clear();

            mDBHelper4 = new ProductDatabaseHelper(getActivity());
            // Creating the address helper here is what lets onClick check the bill-to address once
            // the first load is done.
            mDBHelperAddr = new AddressDatabaseHelper(getActivity());
            mDBHelperOrdTemp = new OrderTemporaryDatabaseHelper(getActivity());
            mDatabase = new ProductFeedBack_DBaaa_DatabaseHelper(getActivity());


            // Purchased Produc
            getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId, "", newIdSV, newIdNoSV);
            int index = 0;
            if (getPurchasedList.size() != 0) {
                // The purchased section follows the same steps as searchViewEmpty: a grey header
                // at position 0, then one row per purchased product with a name.
                itemsProduct.add(new ItemSinglePageFeedback("Purchased Products", 0, "#848484"));
                listprodName.add("section");
                listNewFeedback.add(0, 0);

                index = 1;
                for (int row = 0; row < getPurchasedList.size(); row++) {
                    String nameProd = getPurchasedList.get(row).getNameProd();
                    String codeProd = getPurchasedList.get(row).getCodeProd();
                    int qty = getPurchasedList.get(row).getQty();
                    if (nameProd != null) {
                        itemsProduct.add(new ItemSinglePageFeedback("" + getPurchasedList.get(row).getNameProd(), 1, "" + getPurchasedList.get(row).getCodeProd(), String.valueOf(qty)));
                        listprodName.add(nameProd);
                        listNewFeedback.add(index, 0);
                        index++;
                    }
                    if (row == 0) {
                        lvProductALL.setVisibility(View.GONE);
                    }
                }
            }

            //// Get Prod Brand
            getProdBrandList = mDatabase.getListProductBrandFeedBackQry03();
            if (getProdBrandList.size() != 0) {
                // Brand range as in searchViewEmpty, with clickLoadMore in place of lines20; since
                // onCreateView sets it false, the first load shows brands 1 and 2 when there are 3
                // or more.
                if (getProdBrandList.size() < 3) {
                    addITEMs(index, "#848484", 0, getProdBrandList.size());
                } else {
                    if (!clickLoadMore) {
                        addITEMs(index, "#848484", 1, 3);
                    } else {

                        addITEMs(index, "#848484", 1, getProdBrandList.size());

                        addITEMs(index, "#848484", 0, 1);
                    }
                }
            }

            itemsALLProduct.addAll(itemsProduct);
            return itemsALLProduct;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            pb.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemSinglePage> none) {
            // The argument is the null returned by doInBackground, so the rows come from buildRows
            // here instead.
            ArrayList<ItemSinglePage> result = buildRows();
            adapterProduct = new EntryAdapterProductSectionColor(getActivity(), result, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName);

            lvProductALL.setAdapter(adapterProduct);

            rvAdapter = new ProductListAdapter(getActivity(), result, newIdSV, newIdNoSV, newId, listNewFeedback, listprodName, getActivity());
            rvProduct.setAdapter(rvAdapter);
            rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvProduct.setNestedScrollingEnabled(false);

            // The progress bar is hidden and the RecyclerView shown only after both adapters are
            // installed.
            pb.setVisibility(View.GONE);
            rvProduct.setVisibility(View.VISIBLE);

        }
    }

}
