/*
 * Builds an order-entry product list inside a fragment: brand section headers, category
 * sub-headers and product rows, rendered by EntryAdapterSinglePage5new together with the total
 * views. A three-way segmented button and a SearchView pick which of three AsyncTask subclasses
 * rebuilds the list. Each task sleeps one second in the background and then does all its database
 * reads and row building in onPostExecute on the main thread. The tasks and the row builders
 * setSection, setSubSection and setItems share fragment state: the itemsProduct list that the
 * adapter renders, one arrOnShelfNew slot per row, the name lists used to avoid duplicate headers,
 * and scratch fields for discounts and inventory that are filled just before each setItems call. A
 * rebuild started from the buttons or the search clears itemsProduct and detaches the adapter,
 * then attaches a new adapter over the refilled list.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3order;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.Inventory;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPurchasedProduct.PurchasedProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductOrderList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductOrderListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.EntryItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.SectionItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.SubSectionItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.widget.SegmentedButton3products;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also serves as its own SearchView listener, so typing, submitting and closing the
 * search all come back into showResults.
 */
public class Tab2SinglePageALLnewORDER_Backup extends Fragment implements  SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    /**
     * The one row list that every task returns from doInBackground and hands to the adapter.
     * Because doInBackground returns this same object, rows appended in onPostExecute end up in
     * the list the adapter shows.
     */
    ArrayList<ItemSinglePage> itemsProduct = new ArrayList<>();

    /**
     * Holds the adapter built by the order task; entry holds the one built by the all-products and
     * search tasks.
     */
    EntryAdapterSinglePage5new entryOrder;
    EntryAdapterSinglePage5new entry;
    /**
     * The value views are passed to each adapter, which receives them with the rows. The tt labels
     * only get a font.
     */
    TextView tvAmount, tvFOC, tvQty ;
    TextView ttAmount, ttFOC, ttQty ;
    Context mContext;
    LinearLayout lnColorSection;
    TextView ss_qty_price_unit,ss_onshelf,ss_instock,ss_quantity, ss_foc,ss_discount1, ss_amount;

    int countProduct;
    /**
     * Colour string passed to every section header. Each task sets it at the start of
     * onPostExecute, before any setSection call reads it.
     */
    String colorDefault;
    ListView mListView;
    /**
     * newId comes from the "getId" argument and is passed to the purchased, product, special
     * discount and purchase check queries.
     */
    String newId,newName,newNumber;
    SegmentedButton3products buttons;
    private ProgressBar pb;
    private SearchView searchView;
    private String hms;
    String newTime;
    /**
     * Read from the "getIdSV" argument and passed to the order-temp and inventory lookups and to
     * each adapter.
     */
    int newIdSV;
    ArrayList<ItemSinglePage> itemsALLProduct = new ArrayList<>();
    ArrayList<ItemSinglePage> itemsALLProductALL = new ArrayList<>();
    ArrayList<ItemSinglePage> itemsALLProductORDER = new ArrayList<>();
    String newIdAddr;
    int sngle;
    private ArrayList<Integer> arrOnShelf = new ArrayList<>();
    /**
     * One zero per list row, appended by setSection, setSubSection and setItems and passed to each
     * adapter. arrOnShelfNewInt is the insert position and grows with it.
     */
    private ArrayList<Integer> arrOnShelfNew = new ArrayList<>();
    int arrOnShelfNewInt = 0;
    ArrayList arrProductList = new ArrayList<>();
    ArrayList arrProductCode = new ArrayList<>();
    ArrayList arrProductListALL = new ArrayList<>();
    ArrayList arrProductCodeALL = new ArrayList<>();
    ArrayList arrProductListOrder = new ArrayList<>();
    ArrayList arrProductCodeOrder = new ArrayList<>();
    List<String> listHeaderColorOrder = new ArrayList<>();

    ArrayList<ItemSinglePage> itemsALLProductOrder = new ArrayList<>();

    List<ProductOrderList> getListPurchased = new ArrayList<>();
    List<ProductOrderList> getListGETBrd = new ArrayList<>();
    List<ProductOrderList> getListGETGrpCat = new ArrayList<>();
    List<ProductOrderList> getListSearchIdCat = new ArrayList<>();
    /**
     * checkProdNameList holds brand names already given a header by setSection; only the order
     * task reads it.
     */
    ArrayList<String> checkProdNameList = new ArrayList<>();
    /**
     * The search task uses these three lists so that a brand header, a category header within the
     * current brand, and a product code each appear once per rebuild.
     */
    ArrayList<String> checkSectionSearch = new ArrayList<>();
    ArrayList<String> checkSubSectionSearch = new ArrayList<>();
    ArrayList<String> checkItemCodeSearch = new ArrayList<>();

    ProductOrderListDatabaseHelper mDatabase;
    SpecialDiscountDatabaseHelper mDBSpacDisc;
    OrderTemporaryDatabaseHelper mDBOrderTemp;
    PurchasedProductDatabaseHelper mDBPurchased;
    InventoryDatabaseHelper mDBChkShelf;
    /**
     * Empty text sends the search task to the unfiltered per-category query; anything else selects
     * the search query.
     */
    String searchText = "";
    /**
     * Discount scratch fields shared by every product row. Each task sets all six before each
     * setItems call, either from a special discount row or back to these defaults.
     */
    String getDisc1rate="0";
    String getDisc2rate="0";
    String getDisc3rate="0";
    String getDisc1type="amount";
    String getDisc2type="amount";
    String getDisc3type="amount";
    /**
     * Inventory scratch fields written by chkInventory and read by the setItems call that follows
     * it.
     */
    String getInvShelf,getInvStock;
    Typeface fontThSarabun, fontThSarabunBold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.activity_products_one_page2, container, false);

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        // Both keys come from the fragment's arguments. A missing string key yields null and a
        // missing int key yields 0.
        newId = getArguments().getString("getId");
        newIdSV = getArguments().getInt("getIdSV");

        pb  = (ProgressBar) view.findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);

        mListView = (ListView) view.findViewById(R.id.list);

        ttAmount = (TextView) view.findViewById(R.id.total_amount);
        tvAmount = (TextView) view.findViewById(R.id.total_amount_value);
        ttFOC = (TextView) view.findViewById(R.id.foc);
        tvFOC = (TextView) view.findViewById(R.id.foc_value);
        ttQty = (TextView) view.findViewById(R.id.qty_of_products);
        tvQty = (TextView) view.findViewById(R.id.qty_of_products_value);
        // The bar stays visible until the first task's onPostExecute hides it.
        pb.setVisibility(View.VISIBLE);

        tvQty.setText("0");

        ss_qty_price_unit = (TextView) view.findViewById(R.id.session_qty_price_unit);
        ss_onshelf = (TextView)view.findViewById(R.id.session_onshelf);
        ss_instock = (TextView)view.findViewById(R.id.session_instock);
        ss_quantity = (TextView)view.findViewById(R.id.session_quantity);
        ss_foc = (TextView)view.findViewById(R.id.session_foc);
        ss_discount1 = (TextView)view.findViewById(R.id.session_discount1);
        ss_amount = (TextView)view.findViewById(R.id.session_amount);

        lnColorSection = (LinearLayout) view.findViewById(R.id.lnColorSection);

        searchView = (SearchView) view.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The SearchView's inner text field has no public accessor, so it is found through the
        // platform id "android:id/search_src_text" in order to give it the bold font.
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null));
        searchTextView.setTypeface(fontThSarabunBold);


        buttons = new SegmentedButton3products(getActivity());
        buttons = (SegmentedButton3products) view.findViewById(R.id.segmented);
        // The three labels are added in index order 0, 1 and 2, which matches the cases in the
        // click switch below.
        buttons.addButtons(getString(R.string.friendsactivity_btn_all),
                getString(R.string.friendsactivity_btn_prom),
                getString(R.string.friendsactivity_btn_order)
        );
        buttons.setPushedButtonIndex(0);
        buttons.setOnClickListener(new SegmentedButton3products.OnClickListenerSegmentedButton(){
            @Override
            public void onClick(int index){
                // Index 0 rebuilds every product, 1 runs the search task with empty text (so it
                // takes the unfiltered query path), and 2 runs the order task. Each case clears
                // the search text and the row list and shows the progress bar first.
                switch (index) {
                    case 0:
                        buttons.setPushedButtonIndex(0);
                        searchText="";

                        itemsProduct.clear();

                        // The adapter is detached before the rows are refilled, so the list never
                        // draws from itemsProduct while a task is rebuilding it.
                        mListView.setAdapter(null);
                        pb.setVisibility(View.VISIBLE);
                        new DownloadImageTask().execute();
                        break;
                    case 1:
                        buttons.setPushedButtonIndex(1);
                        searchText="";

                        itemsProduct.clear();

                        mListView.setAdapter(null);
                        pb.setVisibility(View.VISIBLE);
                        new DownloadImageTaskSearch().execute();
                        break;
                    case 2:
                        buttons.setPushedButtonIndex(2);
                        searchText="";
                        // Cleared only here, because only the order task reads this list to decide
                        // whether a brand header already exists.
                        checkProdNameList.clear();

                        itemsProduct.clear();

                        mListView.setAdapter(null);
                        pb.setVisibility(View.VISIBLE);
                        new DownloadImageTaskORDER().execute();

                        break;
                }
            }
        } );

        arrProductList = arrProductListALL;
        arrProductCode = arrProductCodeALL;

        // The first load shows every product. onPostExecute cannot run until the main thread is
        // free, which is after this method has returned and the database helpers below have been
        // created.
        new DownloadImageTask().execute();

        ttAmount.setTypeface(fontThSarabunBold);
        tvAmount.setTypeface(fontThSarabunBold);
        ttFOC.setTypeface(fontThSarabunBold);
        tvFOC.setTypeface(fontThSarabunBold);
        ttQty.setTypeface(fontThSarabunBold);
        tvQty.setTypeface(fontThSarabunBold);
        ss_qty_price_unit.setTypeface(fontThSarabunBold);
        ss_onshelf.setTypeface(fontThSarabunBold);
        ss_instock.setTypeface(fontThSarabunBold);
        ss_quantity.setTypeface(fontThSarabunBold);
        ss_foc.setTypeface(fontThSarabunBold);
        ss_discount1.setTypeface(fontThSarabunBold);
        ss_amount.setTypeface(fontThSarabunBold);

        // Each helper is built from the activity context. The tasks' onPostExecute methods call
        // them and need them in place by then.
        mDatabase = new ProductOrderListDatabaseHelper(getActivity());
        mDBSpacDisc = new SpecialDiscountDatabaseHelper(getActivity());
        mDBOrderTemp = new OrderTemporaryDatabaseHelper(getActivity());
        mDBPurchased = new PurchasedProductDatabaseHelper(getActivity());
        mDBChkShelf = new InventoryDatabaseHelper(getActivity());

        return view;
    }

    /**
     * Adds a brand header row and records the brand in both name lists. Clearing the sub-section
     * list resets category deduplication for each brand, so a category name shared by two brands
     * gets a header under each.
     */
    void setSection(String getCatname){
        checkProdNameList.add(getCatname);
        checkSectionSearch.add(getCatname);
        checkSubSectionSearch.clear();

        // The insert index always equals the list size here, so this appends one zero slot for the
        // new row and keeps the slot count in step with the rows added.
        arrOnShelfNew.add(arrOnShelfNewInt,0);
        arrOnShelfNewInt += 1;
        // Header cells give the column titles for the rows beneath it. The brand name is padded
        // with a space on each side, and colorDefault supplies its colour.
        itemsProduct.add(new SectionItemSinglePage(" "+getCatname+" ", "Available Qty\nPrice / Unit",
                "OnShelf", "InStock", "Quantity", "FOC","Discount 1", "Amount",colorDefault
        ));
    }

    /**
     * Adds a category sub-header and records the name so the search task can skip a second header
     * for the same category within the current brand.
     */
    void setSubSection(String getCatNameList){
        checkSubSectionSearch.add(getCatNameList);
        arrOnShelfNew.add(arrOnShelfNewInt,0);
        arrOnShelfNewInt += 1;
        itemsProduct.add(new SubSectionItemSinglePage(" + "+getCatNameList+" "));
    }

    /**
     * Records the product code for search deduplication, appends one slot, and adds an entry row
     * with quantity 0. For name "Tea", code "A1", group "Box", price "12.5" and uom "box", the row
     * shows " Tea ", " A1  |  Box " and " 12.5/box", and the raw price, code, discounts and shelf
     * and stock values are passed along separately.
     */
    void setItems(String getProName, String getProCode, String getUnitPrice, String getUom, String getNameGroup,
                  String getProDesc, String getProAvai, String dis1rate, String dis2rate, String dis3rate,
                  String dis1type, String dis2type, String dis3type, String onshelf, String instock){
        checkItemCodeSearch.add(getProCode);
        arrOnShelfNew.add(arrOnShelfNewInt,0);
        arrOnShelfNewInt += 1;
        itemsProduct.add(new EntryItemSinglePage(" "+getProName+" ", " "+getProCode+"  |  "+getNameGroup+" ", getProAvai, " "+getUnitPrice+"/"+getUom, 0, getUnitPrice, getProDesc,getUom,getProCode,dis1rate,
                dis2rate, dis3rate, dis1type, dis2type, dis3type, onshelf, instock));
    }

    /**
     * Rebuilds the full list: purchased products first, then every brand, its categories and their
     * products for newId.
     */
    public class DownloadImageTask extends AsyncTask<String, Integer, ArrayList<ItemSinglePage>> {
        @Override
        protected ArrayList<ItemSinglePage> doInBackground(String... urls) {
            try {
                // A fixed one-second wait; the rows themselves are all built on the main thread in
                // onPostExecute.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Returns the shared list itself, so items in onPostExecute is itemsProduct.
            return itemsProduct;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemSinglePage> items) {

            pb.setVisibility(View.GONE);

            arrOnShelf.clear();
            for (int j=0;j<300;j++){
                arrOnShelf.add(j);
            }

            colorDefault = "#848484";

            // Purchased products come before any brand header. Their discount values come from the
            // purchased row itself, not from the special discount table.
            getListPurchased = mDatabase.getListPurchasedProduct(newId);
            if (getListPurchased.size()!=0){
                setPurchased();
                for (int i=0; i<getListPurchased.size();i++){
                    String getNameProd = getListPurchased.get(i).getNameProd();
                    String getCodeProd = getListPurchased.get(i).getCodeProd();
                    String getUnitPrice = String.valueOf(getListPurchased.get(i).getUnitPrice());
                    String getUom = getListPurchased.get(i).getUom();
                    String getNameGroup = getListPurchased.get(i).getNameGroup();
                    String getProdDesc = getListPurchased.get(i).getProdDesc();
                    String getProdAvai = String.valueOf(getListPurchased.get(i).getProdAvai());

                    String getdis1rate = String.valueOf(getListPurchased.get(i).getDis1Rate());
                    String getdis2rate = String.valueOf(getListPurchased.get(i).getDis2Rate());
                    String getdis3rate = String.valueOf(getListPurchased.get(i).getDis3Rate());
                    String getdis1type = String.valueOf(getListPurchased.get(i).getDis1Type());
                    String getdis2type = String.valueOf(getListPurchased.get(i).getDis2Type());
                    String getdis3type = String.valueOf(getListPurchased.get(i).getDis3Type());
                    // Must run right before setItems, because getInvShelf and getInvStock are
                    // shared fields and hold only the most recent lookup.
                    chkInventory(getCodeProd);

                    setItems(getNameProd, getCodeProd, getUnitPrice, getUom, getNameGroup,
                            getProdDesc, getProdAvai, getdis1rate, getdis2rate, getdis3rate, getdis1type, getdis2type,
                            getdis3type, getInvShelf, getInvStock);

                }
            }



            // Three nested queries: brands, then the categories of each brand by brand id, then
            // the products of each category by category id and newId. Each brand gets a header and
            // each category a sub-header even when it has no products.
            getListGETBrd = mDatabase.getListProductOrderGETBrd();
            if (getListGETBrd.size()!=0){
                for (int a =0; a<getListGETBrd.size();a++){
                    String getNameBrand = getListGETBrd.get(a).getNameProdBrand();
                    String getIdBrand = getListGETBrd.get(a).getIdProdBrand();
                    setSection(getNameBrand);

                    getListGETGrpCat = mDatabase.getListProductOrderGETGrpCatSearchIdBrnd(getIdBrand);

                    if (getListGETGrpCat.size()!=0){
                        for (int b =0; b<getListGETGrpCat.size();b++){
                            String getNameGrpCat = getListGETGrpCat.get(b).getNameCat();
                            String getIdCat = getListGETGrpCat.get(b).getIdProdCat();
                            setSubSection(getNameGrpCat);

                            getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getIdCat,newId);
                            if (getListSearchIdCat.size()!=0){
                                for (int c =0; c<getListSearchIdCat.size();c++){
                                    String getNameProd = getListSearchIdCat.get(c).getNameProd();
                                    String getCodeProd = getListSearchIdCat.get(c).getCodeProd();
                                    String getUnitPrice = String.valueOf(getListSearchIdCat.get(c).getUnitPrice());
                                    String getUom = getListSearchIdCat.get(c).getUom();
                                    String getNameGroup = getListSearchIdCat.get(c).getNameGroup();
                                    String getProdDesc = getListSearchIdCat.get(c).getProdDesc();
                                    String getProdAvai = String.valueOf(getListSearchIdCat.get(c).getProdAvai());
                                    List<SpecialDiscount> mSpDList = new ArrayList<>();
                                    // Only the first special discount row is used. When there is
                                    // none, the else branch resets all six fields.
                                    mSpDList = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId,getCodeProd);
                                    if(mSpDList.size()>0){
                                        getDisc1rate = String.valueOf(mSpDList.get(0).getDis1Rate());
                                        getDisc2rate = String.valueOf(mSpDList.get(0).getDis2Rate());
                                        getDisc3rate = String.valueOf(mSpDList.get(0).getDis3Rate());
                                        getDisc1type = String.valueOf(mSpDList.get(0).getDis1Type());
                                        getDisc2type = String.valueOf(mSpDList.get(0).getDis2Type());
                                        getDisc3type = String.valueOf(mSpDList.get(0).getDis3Type());
                                    } else {
                                        getDisc1rate = "0";
                                        getDisc2rate = "0";
                                        getDisc3rate = "0";
                                        getDisc1type = "amount";
                                        getDisc2type = "amount";
                                        getDisc3type = "amount";
                                    }

                                    chkInventory(getCodeProd);


                                    setItems(getNameProd, getCodeProd, getUnitPrice, getUom, getNameGroup,
                                             getProdDesc, getProdAvai, getDisc1rate, getDisc2rate, getDisc3rate, getDisc1type, getDisc2type,
                                             getDisc3type, getInvShelf, getInvStock);
                                }
                            }
                        }
                    }
                }
            }

            // A new adapter is built on every rebuild with the filled rows, the slot list, both
            // ids, and the value views it is handed.
            entry = new EntryAdapterSinglePage5new(getActivity(), tvFOC, tvQty, tvAmount, items, arrOnShelfNew, newIdSV, newId);
            mListView.setAdapter(entry);


        }

    }

    void setPurchased(){
    }

    /**
     * Runs a full rebuild on each text change. Returning false leaves the SearchView's default
     * handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        showResults(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showResults(query);
        return false;
    }

    /**
     * Closing the search is handled like clearing the text, so the full list comes back through
     * the empty-query path.
     */
    @Override
    public boolean onClose() {
        showResults("");
        return false;
    }

    /**
     * Clears the rows and the three search deduplication lists, then picks the task by query
     * length: empty starts the all-products task, anything else starts the search task.
     */
    private void showResults(String query) {

        itemsProduct.clear();
        mListView.setAdapter(null);
        pb.setVisibility(View.VISIBLE);

        searchText = query;

        if(searchText.length() ==0 ){

            checkSectionSearch.clear();
            checkSubSectionSearch.clear();
            checkItemCodeSearch.clear();

            new DownloadImageTask().execute();

        }else {
            checkSectionSearch.clear();
            checkSubSectionSearch.clear();
            checkItemCodeSearch.clear();

            new DownloadImageTaskSearch().execute();
        }
    }

    /**
     * Rebuilds the list by search text. Headers are added only for brands and categories that end
     * up with at least one matching product.
     */
    public class DownloadImageTaskSearch extends AsyncTask<String, Integer, ArrayList<ItemSinglePage>> {
        @Override
        protected ArrayList<ItemSinglePage> doInBackground(String... urls) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return itemsProduct;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemSinglePage> items) {

            pb.setVisibility(View.GONE);

            arrOnShelf.clear();
            for (int j=0;j<300;j++){
                arrOnShelf.add(j);
            }

            colorDefault = "#848484";

            getListPurchased = mDatabase.getListPurchasedProduct(newId);
            if (getListPurchased.size()!=0){
                setPurchased();
                for (int i=0; i<getListPurchased.size();i++){
                    getListPurchased.get(i).getNameProd();
                    getListPurchased.get(i).getCodeProd();
                    String.valueOf(getListPurchased.get(i).getUnitPrice());
                    getListPurchased.get(i).getUom();
                    getListPurchased.get(i).getNameGroup();
                    getListPurchased.get(i).getProdDesc();
                    String.valueOf(getListPurchased.get(i).getProdAvai());
                }
            }


            getListGETBrd = mDatabase.getListProductOrderGETBrd();
            if (getListGETBrd.size()!=0){
                for (int a =0; a<getListGETBrd.size();a++){
                    String getNameBrand = getListGETBrd.get(a).getNameProdBrand();
                    String getIdBrand = getListGETBrd.get(a).getIdProdBrand();

                    getListGETGrpCat = mDatabase.getListProductOrderGETGrpCatSearchIdBrnd(getIdBrand);

                    if (getListGETGrpCat.size()!=0){
                        for (int b =0; b<getListGETGrpCat.size();b++){
                            String getNameGrpCat = getListGETGrpCat.get(b).getNameCat();
                            String getIdCat = getListGETGrpCat.get(b).getIdProdCat();

                            // Empty text happens when segment 1 is pressed, and gives the same
                            // per-category query the all-products task uses. Non-empty text goes
                            // to the search query, which takes the search text instead of newId.
                            if(searchText.length() ==0 ){
                                getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getIdCat,newId);
                            }else {
                                getListSearchIdCat = mDatabase.getListProductOrderSearchIdCatSearchView(getIdCat,searchText);
                            }

                            if (getListSearchIdCat.size()!=0){
                                for (int c =0; c<getListSearchIdCat.size();c++){
                                    String getNameProd = getListSearchIdCat.get(c).getNameProd();
                                    String getCodeProd = getListSearchIdCat.get(c).getCodeProd();
                                    String getUnitPrice = String.valueOf(getListSearchIdCat.get(c).getUnitPrice());
                                    String getUom = getListSearchIdCat.get(c).getUom();
                                    String getNameGroup = getListSearchIdCat.get(c).getNameGroup();
                                    String getProdDesc = getListSearchIdCat.get(c).getProdDesc();
                                    String getProdAvai = String.valueOf(getListSearchIdCat.get(c).getProdAvai());
                                    List<SpecialDiscount> mSpDList = new ArrayList<>();
                                    mSpDList = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId,getCodeProd);
                                    if(mSpDList.size()>0){
                                        getDisc1rate = String.valueOf(mSpDList.get(0).getDis1Rate());
                                        getDisc2rate = String.valueOf(mSpDList.get(0).getDis2Rate());
                                        getDisc3rate = String.valueOf(mSpDList.get(0).getDis3Rate());
                                        getDisc1type = String.valueOf(mSpDList.get(0).getDis1Type());
                                        getDisc2type = String.valueOf(mSpDList.get(0).getDis2Type());
                                        getDisc3type = String.valueOf(mSpDList.get(0).getDis3Type());
                                    } else {
                                        getDisc1rate = "0";
                                        getDisc2rate = "0";
                                        getDisc3rate = "0";
                                        getDisc1type = "amount";
                                        getDisc2type = "amount";
                                        getDisc3type = "amount";
                                    }

                                    // A product code is added once per rebuild even if it matches
                                    // under several categories. Example: brand B with categories
                                    // C1 (no match) and C2 (matching "X1") produces the B header,
                                    // the C2 sub-header, and then X1; a second match of X1 later
                                    // is skipped.
                                    if (!checkItemCodeSearch.contains(getCodeProd)){

                                        // The brand header is created lazily on the first match,
                                        // and setSection records it so later matches under the
                                        // same brand add no new header.
                                        if (!checkSectionSearch.contains(getNameBrand)){
                                            setSection(getNameBrand);
                                        }

                                        // Since setSection clears the sub-section list, this check
                                        // only stops a repeat category header within the current
                                        // brand.
                                        if (!checkSubSectionSearch.contains(getNameGrpCat)){
                                            setSubSection(getNameGrpCat);
                                        }
                                        chkInventory(getCodeProd);
                                        setItems(getNameProd, getCodeProd, getUnitPrice, getUom, getNameGroup,
                                                getProdDesc, getProdAvai, getDisc1rate, getDisc2rate, getDisc3rate, getDisc1type, getDisc2type,
                                                getDisc3type, getInvShelf, getInvStock);
                                    }

                                }
                            }
                        }
                    }
                }
            }

            entry = new EntryAdapterSinglePage5new(getActivity(), tvFOC, tvQty, tvAmount, items, arrOnShelfNew, newIdSV, newId);
            mListView.setAdapter(entry);
        }

    }

    /**
     * Rebuilds the list for the order view. For each category, the first product that passes both
     * count checks causes the whole category to be listed, with each row then filtered again by
     * its own order-temp count.
     */
    public class DownloadImageTaskORDER extends AsyncTask<String, Integer, ArrayList<ItemSinglePage>> {
        @Override
        protected ArrayList<ItemSinglePage> doInBackground(String... urls) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return itemsProduct;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemSinglePage> items) {

            pb.setVisibility(View.GONE);

            arrOnShelf.clear();
            for (int j=0;j<300;j++){
                arrOnShelf.add(j);
            }

            colorDefault = "#848484";

            getListPurchased = mDatabase.getListPurchasedProduct(newId);
            if (getListPurchased.size()!=0){
                setPurchased();
                for (int i=0; i<getListPurchased.size();i++){
                    String getNameProd = getListPurchased.get(i).getNameProd();
                    String getCodeProd = getListPurchased.get(i).getCodeProd();
                    String getUnitPrice = String.valueOf(getListPurchased.get(i).getUnitPrice());
                    String getUom = getListPurchased.get(i).getUom();
                    String getNameGroup = getListPurchased.get(i).getNameGroup();
                    String getProdDesc = getListPurchased.get(i).getProdDesc();
                    String getProdAvai = String.valueOf(getListPurchased.get(i).getProdAvai());



                }
            }


            getListGETBrd = mDatabase.getListProductOrderGETBrd();
            if (getListGETBrd.size()!=0){
                for (int a =0; a<getListGETBrd.size();a++){
                    String getNameBrand = getListGETBrd.get(a).getNameProdBrand();
                    String getIdBrand = getListGETBrd.get(a).getIdProdBrand();


                    getListGETGrpCat = mDatabase.getListProductOrderGETGrpCatSearchIdBrnd(getIdBrand);

                    if (getListGETGrpCat.size()!=0){
                        for (int b =0; b<getListGETGrpCat.size();b++){
                            String getNameGrpCat = getListGETGrpCat.get(b).getNameCat();
                            String getIdCat = getListGETGrpCat.get(b).getIdProdCat();


                            // This first per-category query is used only to find a qualifying
                            // product; the rows themselves come from the re-query below.
                            getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getIdCat,newId);
                            if (getListSearchIdCat.size()!=0){
                                for (int c =0; c<getListSearchIdCat.size();c++){
                                    String getNameProd = getListSearchIdCat.get(c).getNameProd();
                                    String getCodeProd = getListSearchIdCat.get(c).getCodeProd();
                                    String getUnitPrice = String.valueOf(getListSearchIdCat.get(c).getUnitPrice());
                                    String getUom = getListSearchIdCat.get(c).getUom();
                                    String getNameGroup = getListSearchIdCat.get(c).getNameGroup();
                                    String getProdDesc = getListSearchIdCat.get(c).getProdDesc();

                                    // Both counts come from the helpers for this product, one
                                    // against newIdSV and one against newId. Only their values are
                                    // compared below.
                                    int countOrder = mDBOrderTemp.updateOrderTempOrNot(newIdSV,getCodeProd);
                                    int countPurchase = mDBPurchased.checkPurchasedOrNot(newId,getCodeProd);

                                    // A product qualifies when the order-temp count is zero or
                                    // more and the purchase count is exactly zero.
                                    if(countOrder>=0){
                                        if (countPurchase==0){
                                            // The first matching product adds the whole category, then the category loop stops
                                            if (checkProdNameList.size()==0){
                                                setSection(getNameBrand);
                                            }
                                            // When the name list is empty, the call above adds the
                                            // brand to it, so this contains check is then true and
                                            // no second header is added. Example: the first
                                            // qualifying product under brand B adds one B header;
                                            // a later category under B adds only its sub-header.
                                            if (!checkProdNameList.contains(getNameBrand)){
                                                setSection(getNameBrand);
                                            }
                                            // No deduplication here; each qualifying category gets
                                            // exactly one sub-header, because the break below
                                            // stops the scan of that category.
                                            setSubSection(getNameGrpCat);

                                            // The same category is queried again and every product
                                            // in it is visited, so products before and after the
                                            // qualifying one are included too.
                                            getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getIdCat,newId);
                                            if (getListSearchIdCat.size()!=0){
                                                for (int d =0; d<getListSearchIdCat.size();d++){
                                                    String getNameProdd = getListSearchIdCat.get(d).getNameProd();
                                                    String getCodeProdd = getListSearchIdCat.get(d).getCodeProd();
                                                    String getUnitPricee = String.valueOf(getListSearchIdCat.get(d).getUnitPrice());
                                                    String getUomm = getListSearchIdCat.get(d).getUom();
                                                    String getNameGroupp = getListSearchIdCat.get(d).getNameGroup();
                                                    String getProdDescc = getListSearchIdCat.get(d).getProdDesc();
                                                    String getProdAvai = String.valueOf(getListSearchIdCat.get(d).getProdAvai());
                                                    List<SpecialDiscount> mSpDList = new ArrayList<>();
                                                    mSpDList = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId,getCodeProdd);
                                                    if(mSpDList.size()>0){
                                                        getDisc1rate = String.valueOf(mSpDList.get(0).getDis1Rate());
                                                        getDisc2rate = String.valueOf(mSpDList.get(0).getDis2Rate());
                                                        getDisc3rate = String.valueOf(mSpDList.get(0).getDis3Rate());
                                                        getDisc1type = String.valueOf(mSpDList.get(0).getDis1Type());
                                                        getDisc2type = String.valueOf(mSpDList.get(0).getDis2Type());
                                                        getDisc3type = String.valueOf(mSpDList.get(0).getDis3Type());
                                                    } else {
                                                        getDisc1rate = "0";
                                                        getDisc2rate = "0";
                                                        getDisc3rate = "0";
                                                        getDisc1type = "amount";
                                                        getDisc2type = "amount";
                                                        getDisc3type = "amount";
                                                    }

                                                    // Each row is checked on its own with the same
                                                    // order-temp test, so a product with a negative
                                                    // count is left out of an otherwise listed category.
                                                    int countOrderItem = mDBOrderTemp.updateOrderTempOrNot(newIdSV,getCodeProdd);

                                                    if(countOrderItem>=0){

                                                        chkInventory(getCodeProdd);
                                                        setItems(getNameProdd, getCodeProdd, getUnitPricee, getUomm, getNameGroupp,
                                                                getProdDescc, getProdAvai, getDisc1rate, getDisc2rate, getDisc3rate,
                                                                getDisc1type, getDisc2type, getDisc3type, getInvShelf, getInvStock);

                                                    }
                                                }
                                            }
                                            // This break leaves the product loop for the current
                                            // category, so the scan moves on to the next category
                                            // of the same brand.
                                            break;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The order view keeps its adapter in entryOrder, not entry, but it is built from the
            // same shared rows and slot list.
            entryOrder = new EntryAdapterSinglePage5new(getActivity(), tvFOC, tvQty, tvAmount, items, arrOnShelfNew, newIdSV, newId);
            mListView.setAdapter(entryOrder);

        }

    }

    /**
     * Fills getInvShelf and getInvStock for one product code and newIdSV. Callers read them in the
     * setItems call that follows, before the next lookup overwrites them.
     */
    void chkInventory (String getCodePro){
        List<Inventory> mInventsheck = new ArrayList<>();
        mInventsheck = mDBChkShelf.getInventoryListByIdSvstAndProdCode(newIdSV, getCodePro);
        // Only the first inventory row is used. With no row both values become "0", so every
        // product row gets numeric-looking shelf and stock text.
        if(mInventsheck.size()>0){
            getInvShelf = String.valueOf(mInventsheck.get(0).getShelf());
            getInvStock = String.valueOf(mInventsheck.get(0).getStock());
        } else {
            getInvShelf = "0";
            getInvStock = "0";
        }
    }

}
