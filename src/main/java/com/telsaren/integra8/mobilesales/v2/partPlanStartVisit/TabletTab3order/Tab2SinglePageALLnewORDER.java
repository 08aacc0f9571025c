/*
 * Builds a sectioned product list for one order screen: a header row per brand, a subheader per
 * category, and a row per product with price, availability, discount rates and shelf and stock
 * figures. Each load works the same way. An AsyncTask sleeps one second off the main thread and
 * returns the shared row list itemsProduct unchanged. Its onPostExecute then fills that list on
 * the main thread through setSection, setSubSection and setItems and hands it to a new
 * EntryAdapterSinglePage5new. The four tasks differ only in which rows they add: the full list, a
 * text search, products with a special discount, or the order view picked by the segmented button.
 * They share many instance fields (query results, discount values, inventory values and lists of
 * names already listed), so chkInventory must run just before each setItems, and callers clear
 * itemsProduct and detach the adapter before starting a reload.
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
 * Implements both SearchView listener interfaces so that typing, submitting and closing the search
 * field all go straight to showResults.
 */
public class Tab2SinglePageALLnewORDER extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener{
    private String hms;
    /**
     * Only tvFOC, tvQty and tvAmount are used beyond styling: every adapter gets these three
     * views. The ss_ views are column headings that only get the bold font here.
     */
    TextView ttAmount, tvAmount, ttFOC, tvFOC, ttQty, tvQty, ss_qty_price_unit, ss_onshelf, ss_instock, ss_quantity, ss_foc, ss_discount1, ss_amount;
    /**
     * newId comes from the "getId" argument and keys the purchased-product, category-product,
     * special-discount and purchased-check lookups. getInvShelf and getInvStock are the outputs of
     * chkInventory, read by the setItems call that follows it. colorDefault is set at the start of
     * each onPostExecute, before any setSection uses it.
     */
    String newId , newTime, newName, newNumber, newIdAddr, getInvShelf, getInvStock, colorDefault;
    /**
     * newIdSV comes from the "getIdSV" argument. It keys the inventory and order-temp lookups and
     * is passed to every adapter.
     */
    int newIdSV, countProduct, sngle;
    LinearLayout lnColorSection;
    ListView mListView;

    /**
     * The single list of rows on screen. Each doInBackground returns this same object, so the rows
     * onPostExecute adds to it are exactly the rows the adapter receives as result. It is only
     * changed on the main thread.
     */
    ArrayList<ItemSinglePage> itemsProduct = new ArrayList<ItemSinglePage>();
    ArrayList<ItemSinglePage> itemsALLProduct = new ArrayList<ItemSinglePage>();
    ArrayList<ItemSinglePage> itemsALLProductALL = new ArrayList<ItemSinglePage>();
    ArrayList<ItemSinglePage> itemsALLProductORDER = new ArrayList<ItemSinglePage>();

    /**
     * Each load creates a new adapter and stores it in one of these fields. entry is used by the
     * full and search loads, the other two by their own tasks.
     */
    EntryAdapterSinglePage5new entry, entryPromotion, entryOrder;
    private ProgressBar pb;
    Context mContext;

    private ArrayList<Integer> arrOnShelf = new ArrayList<Integer>();
    /**
     * Gets one 0 for every row that the three set methods add, and is passed to every adapter. It
     * is not cleared when itemsProduct is, so it keeps an entry for every row added since the
     * fragment was created.
     */
    private ArrayList<Integer> arrOnShelfNew = new ArrayList<Integer>();

    /**
     * Always equals arrOnShelfNew.size(). Both change only in the three set methods, each doing
     * one add and one increment, so add(arrOnShelfNewInt, 0) appends. Example: after a section, a
     * subsection and an item, both are 3, and the next add goes at index 3.
     */
    int arrOnShelfNewInt = 0;

    ArrayList arrProductList = new ArrayList<>();
    ArrayList arrProductCode = new ArrayList<>();
    ArrayList arrProductListALL = new ArrayList<>();
    ArrayList arrProductCodeALL = new ArrayList<>();
    ArrayList arrProductListOrder = new ArrayList<>();
    ArrayList arrProductCodeOrder = new ArrayList<>();

    List<String> listHeaderColorOrder = new ArrayList<String>();
    ArrayList<ItemSinglePage> itemsALLProductOrder = new ArrayList<ItemSinglePage>();

    /**
     * Source of the brand, category, product and purchased lists. It is created near the end of
     * onCreateView, after the first load has been started.
     */
    ProductOrderListDatabaseHelper mDatabase;
    /**
     * Query results are stored in fields rather than locals and are overwritten on each pass of
     * the nested loops, so each one is only meaningful right after it is assigned.
     */
    List<ProductOrderList> getListPurchased = new ArrayList<>();
    List<ProductOrderList> getListGETBrd = new ArrayList<>();
    List<ProductOrderList> getListGETGrpCat = new ArrayList<>();
    List<ProductOrderList> getListSearchIdCat = new ArrayList<>();
    /**
     * Brand names that setSection has added. The promotion and order loads check it to add each
     * brand header once. In this class only the segmented-button handler clears it.
     */
    ArrayList<String> checkProdNameList = new ArrayList<String>();
    /**
     * Category names added under the current brand. setSection clears it, so the same category
     * header can appear again under a different brand.
     */
    ArrayList<String> checkSubSectionPromotionList = new ArrayList<String>();

    SpecialDiscountDatabaseHelper mDBSpacDisc;
    OrderTemporaryDatabaseHelper mDBOrderTemp;
    PurchasedProductDatabaseHelper mDBPurchased;
    InventoryDatabaseHelper mDBChkShelf;

    /**
     * Filled by the three set methods. DownloadImageTaskSearch checks them to list each brand,
     * category and product code once. showResults clears all three before any reload.
     */
    ArrayList<String> checkSectionSearch = new ArrayList<>();
    ArrayList<String> checkSubSectionSearch = new ArrayList<>();
    ArrayList<String> checkItemCodeSearch = new ArrayList<>();

    private SearchView searchView;
    /**
     * searchText is the current query, with "" meaning no filter. It is set by showResults and
     * reset by the segmented button. The getDisc fields hold the special discount of the product
     * being added; "0" and "amount" are the values used when a product has no special-discount
     * record.
     */
    String searchText = "", getDisc1rate = "0", getDisc2rate = "0", getDisc3rate = "0",
            getDisc1type = "amount", getDisc2type = "amount", getDisc3type = "amount";

    /**
     * Two-button control: index 0 reloads the full list, index 1 the order view.
     */
    SegmentedButton3products buttons;

    Typeface fontThSarabun, fontThSarabunBold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View v = inflater.inflate(R.layout.activity_products_one_page2, container, false);
        // The fonts are loaded from the app's assets once per view creation and applied to the
        // totals, the column headings and the search text.
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        // Needs arguments set by whoever created the fragment. A missing "getId" yields null and a
        // missing "getIdSV" yields 0, which then flow into every lookup.
        newId = getArguments().getString("getId");
        newIdSV = getArguments().getInt("getIdSV");

        // The bar is hidden here but shown again below, so it stays visible until the first load's
        // onPostExecute hides it.
        pb = (ProgressBar) v.findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);

        mListView = (ListView) v.findViewById(R.id.list);
        ttAmount = (TextView)v.findViewById(R.id.total_amount);
        tvAmount = (TextView)v.findViewById(R.id.total_amount_value);
        ttFOC = (TextView)v.findViewById(R.id.foc);
        tvFOC = (TextView)v.findViewById(R.id.foc_value);
        ttQty = (TextView)v.findViewById(R.id.qty_of_products);
        tvQty = (TextView)v.findViewById(R.id.qty_of_products_value);
        pb.setVisibility(View.VISIBLE);
        tvQty.setText("0");
        ss_qty_price_unit = (TextView)v.findViewById(R.id.session_qty_price_unit);
        ss_onshelf = (TextView)v.findViewById(R.id.session_onshelf);
        ss_instock = (TextView)v.findViewById(R.id.session_instock);
        ss_quantity = (TextView)v.findViewById(R.id.session_quantity);
        ss_foc = (TextView)v.findViewById(R.id.session_foc);
        ss_discount1 = (TextView)v.findViewById(R.id.session_discount1);
        ss_amount = (TextView)v.findViewById(R.id.session_amount);

        lnColorSection = (LinearLayout)v.findViewById(R.id.lnColorSection);

        this.searchView = (SearchView)v.findViewById(R.id.search);
        // Keeps the search field always expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Looks up by name the framework's id for the SearchView's inner AutoCompleteTextView, so
        // the typed text can use the same bold font as the list.
        int id = this.searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) this.searchView.findViewById(id);
        textView.setTypeface(fontThSarabunBold);

        buttons = new SegmentedButton3products(getActivity());
        buttons = (SegmentedButton3products) v.findViewById(R.id.segmented);
        // The first label added gets index 0 and the second index 1, which is the order the switch
        // below relies on.
        buttons.addButtons(getString(R.string.friendsactivity_btn_all),getString(R.string.friendsactivity_btn_order));
        buttons.setPushedButtonIndex(0);// 0 is the default selected button
        buttons.setOnClickListener(new SegmentedButton3products.OnClickListenerSegmentedButton() {
            @Override
            public void onClick(int index) {
                // Both cases reset searchText and the brand and category lists used by the
                // promotion and order loads, empty the rows and detach the adapter before starting
                // the new task. Detaching matters because the old adapter holds the same
                // itemsProduct list that is about to be refilled. Unlike showResults, neither case
                // clears checkSectionSearch, checkSubSectionSearch or checkItemCodeSearch.
                switch (index) {
                    case 0:
                        buttons.setPushedButtonIndex(0);
                        searchText = "";
                        checkProdNameList.clear();
                        checkSubSectionPromotionList.clear();
                        itemsProduct.clear();
                        mListView.setAdapter(null);
                        pb.setVisibility(View.VISIBLE);
                        new DownloadImageTask().execute();
                        break;

                    case 1:
                        buttons.setPushedButtonIndex(1);
                        searchText = "";
                        checkProdNameList.clear();
                        checkSubSectionPromotionList.clear();
                        itemsProduct.clear();
                        mListView.setAdapter(null);
                        pb.setVisibility(View.VISIBLE);
                        new DownloadImageTaskORDER().execute();
                        break;

                    default:
                        break;
                }
            }
        });

        arrProductList = arrProductListALL;
        arrProductCode = arrProductCodeALL;
        // Starts the first load before the database helpers below exist. This works because
        // onPostExecute is posted to the main thread, which cannot run it until onCreateView has
        // returned; the one-second sleep adds further delay.
        new DownloadImageTask().execute();

        //Font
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

        // Every onPostExecute uses these helpers, so they must be in place before the first load
        // finishes.
        mDatabase = new ProductOrderListDatabaseHelper(getActivity());
        mDBSpacDisc = new SpecialDiscountDatabaseHelper(getActivity());
        mDBOrderTemp = new OrderTemporaryDatabaseHelper(getActivity());
        mDBPurchased = new PurchasedProductDatabaseHelper(getActivity());
        mDBChkShelf = new InventoryDatabaseHelper(getActivity());

        return v;
    }

    /**
     * Starts a brand block. It records the brand in both brand lists and clears both category
     * lists, so the new brand begins with no categories seen.
     */
    void setSection(String section){
        checkProdNameList.add(section);
        checkSectionSearch.add(section);
        checkSubSectionSearch.clear();
        checkSubSectionPromotionList.clear();
        arrOnShelfNew.add(arrOnShelfNewInt, 0);
        arrOnShelfNewInt++;
        // The header row carries fixed English column titles and colorDefault, which is why every
        // task sets colorDefault before adding any section.
        itemsProduct.add(new SectionItemSinglePage(" "+section+" " , "Available Qty\n" + "Price / Unit", "OnShelf", "InStock", "Quantity", "FOC", "Discount 1", "Amount", colorDefault));
    }

    /**
     * Records the category in both category lists so the search and promotion loads can skip a
     * repeat within the same brand, then adds the subheader prefixed with " + ".
     */
    void setSubSection(String subsection){
        checkSubSectionSearch.add(subsection);
        checkSubSectionPromotionList.add(subsection);
        arrOnShelfNew.add(arrOnShelfNewInt, 0);
        arrOnShelfNewInt++;
        itemsProduct.add(new SubSectionItemSinglePage(" + "+subsection+" "));
    }

    /**
     * Adds one product row and records its code in checkItemCodeSearch, even during a full load.
     * onShelf and inStock are the values just left by chkInventory.
     */
    void setItems(String prodName, String prodCode, String prodPrice, String prodUOM, String prodGroup, String prodDesc, String prodAva, String disc1, String disc2, String disc3, String disc1type, String disc2type, String disc3type, String onShelf, String inStock){

        checkItemCodeSearch.add(prodCode);
        arrOnShelfNew.add(arrOnShelfNewInt, 0);
        arrOnShelfNewInt++;

        // Display text is built from the raw values, which are also passed separately. Example:
        // name "Soap", code "P01", group "G", price "12.5", unit "Box" gives " Soap ", " P01  |  G
        // " and " 12.5/Box".
        itemsProduct.add(new EntryItemSinglePage(" "+prodName+" ", " "+prodCode+"  |  "+prodGroup+" ", prodAva, " "+prodPrice+"/"+prodUOM, 0.0, prodPrice, prodDesc, prodUOM, prodCode, disc1, disc2, disc3, disc1type, disc2type, disc3type, onShelf, inStock));
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every text change clears the rows and starts a new search task with its one-second
        // delay. Returning false leaves the SearchView's default handling in place.
        showResults(query);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting reloads the same way as typing. Returning false lets the SearchView go on
        // with its default submit action.
        showResults(query);
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search reloads the unfiltered list. Returning false lets the SearchView
        // clear and collapse as usual.
        showResults("");
        return false;
    }

    /**
     * Empties the rows and detaches the adapter before any reload, because the adapter holds the
     * same list object that the next task refills.
     */
    private void showResults(String query) {
        itemsProduct.clear();
        mListView.setAdapter(null);
        pb.setVisibility(View.VISIBLE);
        searchText = query;

        // Empty text loads the full tree, anything else the filtered one. Both branches clear the
        // three search lists first. A full load also fills checkItemCodeSearch through setItems,
        // so without clearing it, a search after the full list would find every code already
        // present and add no rows.
        if (searchText.length() == 0){
            checkSectionSearch.clear();
            checkSubSectionSearch.clear();
            checkItemCodeSearch.clear();
            new DownloadImageTask().execute();
        }else{
            checkSectionSearch.clear();
            checkSubSectionSearch.clear();
            checkItemCodeSearch.clear();
            new DownloadImageTaskSearch().execute();
        }
    }
    /**
     * Looks up inventory for the visit newIdSV and one product code, and uses only the first
     * matching record. Its shelf and stock values go into the shared fields that the next setItems
     * reads; with no match both become "0". Example: a record with shelf 4 and stock 10 gives "4"
     * and "10".
     */
    void chkInventory(String prodCode){
        List<Inventory> dataInv = mDBChkShelf.getInventoryListByIdSvstAndProdCode(newIdSV, prodCode);
        if (dataInv.size() > 0) {
            // exists
            getInvShelf = String.valueOf(dataInv.get(0).getShelf());
            getInvStock = String.valueOf(dataInv.get(0).getStock());
        } else {
            // no exits
            getInvShelf = "0";
            getInvStock = "0";
        }
    }
    void setPurchased() {
    }
    ///////////////////////////////Download Products///////////////////////////////////////////
    public class DownloadImageTask extends AsyncTask<String, Integer, ArrayList< ItemSinglePage >> {

        @Override
        protected ArrayList< ItemSinglePage > doInBackground(String... urls) {

            try {
                // The only work off the main thread is this one-second wait. All database reads
                // happen afterwards in onPostExecute on the main thread. An interrupt only cuts
                // the wait short.
                Thread.sleep(1000);              //1000 milliseconds is one second.
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            return itemsProduct;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(ArrayList< ItemSinglePage > result) {
            // Hides the bar before the queries run, so it is already gone while the rows are being
            // built.
            pb.setVisibility(View.GONE);
            // Clearing first keeps arrOnShelf at exactly 300 entries, 0 to 299, however often the
            // list reloads.
            arrOnShelf.clear();
            for (int aaa = 0; aaa < 300; aaa++) {
                arrOnShelf.add(aaa);
            }
            colorDefault = "#848484";

            // Purchased products are added first, as plain rows above the first brand header.
            // Their discount rates and types come from their own records, not from the
            // special-discount table.
            getListPurchased = mDatabase.getListPurchasedProduct(newId);
            if (getListPurchased.size() != 0) {
                for (int ii = 0; ii < getListPurchased.size(); ii++) {
                    String getDBName = getListPurchased.get(ii).getNameProd();
                    String getDBCode = getListPurchased.get(ii).getCodeProd();
                    String getDBPrice = String.valueOf(getListPurchased.get(ii).getUnitPrice());
                    String getDBProdUom = getListPurchased.get(ii).getUom();
                    String getDBProdGroup = getListPurchased.get(ii).getNameGroup();
                    String getDBProdDesc = getListPurchased.get(ii).getProdDesc();
                    String getDBProdAva = String.valueOf(getListPurchased.get(ii).getProdAvai());
                    String getDBDisc1 = String.valueOf(getListPurchased.get(ii).getDis1Rate());
                    String getDBDisc2 = String.valueOf(getListPurchased.get(ii).getDis2Rate());
                    String getDBDisc3 = String.valueOf(getListPurchased.get(ii).getDis3Rate());
                    String getDBDisc1Type = String.valueOf(getListPurchased.get(ii).getDis1Type());
                    String getDBDisc2Type = String.valueOf(getListPurchased.get(ii).getDis2Type());
                    String getDBDisc3Type = String.valueOf(getListPurchased.get(ii).getDis3Type());
                    // Must run just before setItems, since setItems reads the shelf and stock
                    // fields that this call sets.
                    chkInventory(getDBCode);
                    setItems(getDBName, getDBCode, getDBPrice, getDBProdUom, getDBProdGroup, getDBProdDesc, getDBProdAva, getDBDisc1, getDBDisc2, getDBDisc3, getDBDisc1Type, getDBDisc2Type, getDBDisc3Type, getInvShelf, getInvStock);

                }
            }
            ////Brand set section///
            getListGETBrd = mDatabase.getListProductOrderGETBrd();
            // Every brand gets a header and every category a subheader here, even when no products
            // follow them.
            if (getListGETBrd.size() != 0) {
                for (int ii = 0; ii < getListGETBrd.size(); ii++) {
                    String getProdBrd = getListGETBrd.get(ii).getNameProdBrand();
                    String getProdBrdId = getListGETBrd.get(ii).getIdProdBrand();
                    setSection(getProdBrd);
                    //////category///
                    getListGETGrpCat = mDatabase.getListProductOrderGETGrpCatSearchIdBrnd(getProdBrdId);
                    if (getListGETGrpCat.size() != 0) {
                        for (int iii = 0; iii < getListGETGrpCat.size(); iii++) {
                            String getProdCat = getListGETGrpCat.get(iii).getNameCat();
                            String getProdCatId = getListGETGrpCat.get(iii).getIdProdCat();
                            setSubSection(getProdCat);
                            //////showProduct///
                            getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getProdCatId, newId);
                            if (getListSearchIdCat.size() != 0) {
                                for (int iiii = 0; iiii < getListSearchIdCat.size(); iiii++) {
                                    String getProdName = getListSearchIdCat.get(iiii).getNameProd();
                                    String getProdCode = getListSearchIdCat.get(iiii).getCodeProd();
                                    String getProdPrice = String.valueOf(getListSearchIdCat.get(iiii).getUnitPrice());
                                    String getProdUom = getListSearchIdCat.get(iiii).getUom();
                                    String getProdGroup = getListSearchIdCat.get(iiii).getNameGroup();
                                    String getProdDesc = getListSearchIdCat.get(iiii).getProdDesc();
                                    String getProdAA = String.valueOf(getListSearchIdCat.get(iiii).getProdAvai());
                                    List<SpecialDiscount> tempSpacDis = new ArrayList<>();
                                    // Takes the first special-discount record for this account and
                                    // product. The else branch resets the shared fields, because
                                    // otherwise a product without a record would inherit the
                                    // previous product's discount.
                                    tempSpacDis = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId, getProdCode);
                                    if (tempSpacDis.size() > 0) {
                                        getDisc1rate = String.valueOf(tempSpacDis.get(0).getDis1Rate());
                                        getDisc2rate = String.valueOf(tempSpacDis.get(0).getDis2Rate());
                                        getDisc3rate = String.valueOf(tempSpacDis.get(0).getDis3Rate());
                                        getDisc1type = String.valueOf(tempSpacDis.get(0).getDis1Type());
                                        getDisc2type = String.valueOf(tempSpacDis.get(0).getDis2Type());
                                        getDisc3type = String.valueOf(tempSpacDis.get(0).getDis3Type());
                                    }else{
                                        getDisc1rate = "0";
                                        getDisc2rate = "0";
                                        getDisc3rate = "0";
                                        getDisc1type = "amount";
                                        getDisc2type = "amount";
                                        getDisc3type = "amount";
                                    }
                                    // Refreshes the shared shelf and stock fields for this product
                                    // just before they are read.
                                    chkInventory(getProdCode);
                                    setItems(getProdName, getProdCode, getProdPrice, getProdUom, getProdGroup, getProdDesc, getProdAA, getDisc1rate, getDisc2rate, getDisc3rate, getDisc1type, getDisc2type, getDisc3type, getInvShelf, getInvStock);

                                }
                            }
                            //////End showProduct///
                        }
                    }
                    ////End category///

                }
            }
            ////End Brand set section///

            entry = new EntryAdapterSinglePage5new(getActivity(), tvFOC, tvQty, tvAmount , result, arrOnShelfNew, newIdSV, newId);
            // result is the itemsProduct object, now filled by the loops above; the adapter gets
            // it together with the three total views.
            mListView.setAdapter(entry);
        }

    }
    /**
     * Builds the same brand and category tree as the full list, but a brand or category header is
     * added only when one of its products is actually listed, so empty branches disappear from
     * search results.
     */
    public class DownloadImageTaskSearch extends AsyncTask<String, Integer, ArrayList< ItemSinglePage >> {

        @Override
        protected ArrayList< ItemSinglePage > doInBackground(String... urls) {

            try {
                Thread.sleep(1000);              //1000 milliseconds is one second.
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            return itemsProduct;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(ArrayList< ItemSinglePage > result) {
            pb.setVisibility(View.GONE);

            arrOnShelf.clear();
            for (int aaa = 0; aaa < 300; aaa++) {
                arrOnShelf.add(aaa);
            }

            colorDefault = "#848484";

            getListPurchased = mDatabase.getListPurchasedProduct(newId);
            if (getListPurchased.size() != 0) {
                setPurchased();
                for (int ii = 0; ii < getListPurchased.size(); ii++) {
                    String getDBName = getListPurchased.get(ii).getNameProd();
                    String getDBCode = getListPurchased.get(ii).getCodeProd();
                    String getDBPrice = String.valueOf(getListPurchased.get(ii).getUnitPrice());
                    String getDBProdUom = getListPurchased.get(ii).getUom();
                    String getDBProdGroup = getListPurchased.get(ii).getNameGroup();
                    String getDBProdDesc = getListPurchased.get(ii).getProdDesc();
                    String getDBProdAva = String.valueOf(getListPurchased.get(ii).getProdAvai());
                }
            }
            ////Brand set section///
            getListGETBrd = mDatabase.getListProductOrderGETBrd();
            // No header is added at this level. The block further down adds brand and category
            // headers only when a matching product turns up.
            if (getListGETBrd.size() != 0) {
                for (int ii = 0; ii < getListGETBrd.size(); ii++) {
                    String getProdBrd = getListGETBrd.get(ii).getNameProdBrand();
                    String getProdBrdId = getListGETBrd.get(ii).getIdProdBrand();

                    //////category///
                    getListGETGrpCat = mDatabase.getListProductOrderGETGrpCatSearchIdBrnd(getProdBrdId);
                    if (getListGETGrpCat.size() != 0) {
                        for (int iii = 0; iii < getListGETGrpCat.size(); iii++) {
                            String getProdCat = getListGETGrpCat.get(iii).getNameCat();
                            String getProdCatId = getListGETGrpCat.get(iii).getIdProdCat();
                            //////showProduct///
                            if (searchText.length() == 0) {
                                getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getProdCatId, newId);
                            } else {
                                getListSearchIdCat = mDatabase.getListProductOrderSearchIdCatSearchView(getProdCatId, searchText);
                            }

                            if (getListSearchIdCat.size() != 0) {

                                for (int iiii = 0; iiii < getListSearchIdCat.size(); iiii++) {
                                    String getProdName = getListSearchIdCat.get(iiii).getNameProd();
                                    String getProdCode = getListSearchIdCat.get(iiii).getCodeProd();
                                    String getProdPrice = String.valueOf(getListSearchIdCat.get(iiii).getUnitPrice());
                                    String getProdUom = getListSearchIdCat.get(iiii).getUom();
                                    String getProdGroup = getListSearchIdCat.get(iiii).getNameGroup();
                                    String getProdDesc = getListSearchIdCat.get(iiii).getProdDesc();
                                    String getProdAA = String.valueOf(getListSearchIdCat.get(iiii).getProdAvai());

                                    List<SpecialDiscount> tempSpacDis = new ArrayList<>();
                                    tempSpacDis = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId, getProdCode);
                                    // Same discount rule as the full list: the first
                                    // special-discount record, else reset to "0" and "amount" so
                                    // no earlier product's values carry over.
                                    if (tempSpacDis.size() > 0) {
                                        getDisc1rate = String.valueOf(tempSpacDis.get(0).getDis1Rate());
                                        getDisc2rate = String.valueOf(tempSpacDis.get(0).getDis2Rate());
                                        getDisc3rate = String.valueOf(tempSpacDis.get(0).getDis3Rate());
                                        getDisc1type = String.valueOf(tempSpacDis.get(0).getDis1Type());
                                        getDisc2type = String.valueOf(tempSpacDis.get(0).getDis2Type());
                                        getDisc3type = String.valueOf(tempSpacDis.get(0).getDis3Type());
                                    }else{
                                        getDisc1rate = "0";
                                        getDisc2rate = "0";
                                        getDisc3rate = "0";
                                        getDisc1type = "amount";
                                        getDisc2type = "amount";
                                        getDisc3type = "amount";
                                    }

                                    // each product is listed once; its brand section and category are added on first match
                                    if (!(checkItemCodeSearch.contains(getProdCode))) {

                                            // Example: brand A, category X, products p1 and p2,
                                            // then brand B, category X, product p3. p1 adds header
                                            // A, subheader X and its row; p2 adds only its row. At
                                            // B, setSection clears checkSubSectionSearch, so X is
                                            // added again under B before p3. A product code seen a
                                            // second time adds nothing.
                                            if (!(checkSectionSearch.contains(getProdBrd))) {
                                                setSection(getProdBrd);
                                            }

                                            if (!(checkSubSectionSearch.contains(getProdCat))) {
                                                setSubSection(getProdCat);
                                            }

                                        // Inventory must be refreshed here, right before setItems
                                        // reads it.
                                        chkInventory(getProdCode);
                                        setItems(getProdName, getProdCode, getProdPrice, getProdUom, getProdGroup, getProdDesc, getProdAA, getDisc1rate, getDisc2rate, getDisc3rate, getDisc1type, getDisc2type, getDisc3type, getInvShelf, getInvStock);
                                    }

                                }

                            }
                            //////End showProduct///
                        }
                    }
                    ////End category///

                }
            }
            ////End Brand set section///

            entry = new EntryAdapterSinglePage5new(getActivity(), tvFOC, tvQty, tvAmount , result, arrOnShelfNew, newIdSV, newId);
            // The adapter gets the filled shared list, or an empty one if nothing matched.
            mListView.setAdapter(entry);
        }

    }
    ///////////////////////////////Download Products///////////////////////////////////////////
    public class DownloadImageTaskPROMOTION extends AsyncTask<String, Integer, ArrayList< ItemSinglePage >> {

        @Override
        protected ArrayList< ItemSinglePage > doInBackground(String... urls) {

            try {
                Thread.sleep(1000);              //1000 milliseconds is one second.
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            return itemsProduct;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(ArrayList< ItemSinglePage > result) {
            pb.setVisibility(View.GONE);
            arrOnShelf.clear();
            for (int aaa = 0; aaa < 300; aaa++) {
                arrOnShelf.add(aaa);
            }

            colorDefault = "#848484";


            getListPurchased = mDatabase.getListPurchasedProduct(newId);
            if (getListPurchased.size() != 0) {
                for (int ii = 0; ii < getListPurchased.size(); ii++) {
                    String getDBName = getListPurchased.get(ii).getNameProd();
                    String getDBCode = getListPurchased.get(ii).getCodeProd();
                    String getDBPrice = String.valueOf(getListPurchased.get(ii).getUnitPrice());
                    String getDBProdUom = getListPurchased.get(ii).getUom();
                    String getDBProdGroup = getListPurchased.get(ii).getNameGroup();
                    String getDBProdDesc = getListPurchased.get(ii).getProdDesc();
                    String getDBProdAva = String.valueOf(getListPurchased.get(ii).getProdAvai());
                }
            }
            ////Brand set section///
            getListGETBrd = mDatabase.getListProductOrderGETBrd();
            if (getListGETBrd.size() != 0) {
                for (int ii = 0; ii < getListGETBrd.size(); ii++) {
                    String getProdBrd = getListGETBrd.get(ii).getNameProdBrand();
                    String getProdBrdId = getListGETBrd.get(ii).getIdProdBrand();

                    //////category///
                    getListGETGrpCat = mDatabase.getListProductOrderGETGrpCatSearchIdBrnd(getProdBrdId);
                    if (getListGETGrpCat.size() != 0) {
                        for (int iii = 0; iii < getListGETGrpCat.size(); iii++) {
                            String getProdCat = getListGETGrpCat.get(iii).getNameCat();
                            String getProdCatId = getListGETGrpCat.get(iii).getIdProdCat();
                            String tempGetProdName = "", tempGetProdCode = "", tempGetProdPrice = "0", tempGetProdUom = "", tempGetProdGroup = "", tempGetProdDesc = "", tempGetProdAA = "0";
                            getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getProdCatId, newId);
                            if (getListSearchIdCat.size() != 0){
                                if (getListSearchIdCat.size() > 0){
                                    tempGetProdName = getListSearchIdCat.get(0).getNameProd();
                                    tempGetProdCode = getListSearchIdCat.get(0).getCodeProd();
                                    tempGetProdPrice = String.valueOf(getListSearchIdCat.get(0).getUnitPrice());
                                    tempGetProdUom = getListSearchIdCat.get(0).getUom();
                                    tempGetProdGroup = getListSearchIdCat.get(0).getNameGroup();
                                    tempGetProdDesc = getListSearchIdCat.get(0).getProdDesc();

                            //////showProduct///
                            getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getProdCatId, newId);
                            if (getListSearchIdCat.size() != 0) {
                                for (int iiii = 0; iiii < getListSearchIdCat.size(); iiii++) {
                                    String getProdName = getListSearchIdCat.get(iiii).getNameProd();
                                    String getProdCode = getListSearchIdCat.get(iiii).getCodeProd();
                                    String getProdPrice = String.valueOf(getListSearchIdCat.get(iiii).getUnitPrice());
                                    String getProdUom = getListSearchIdCat.get(iiii).getUom();
                                    String getProdGroup = getListSearchIdCat.get(iiii).getNameGroup();
                                    String getProdDesc = getListSearchIdCat.get(iiii).getProdDesc();
                                    String getProdAA = String.valueOf(getListSearchIdCat.get(iiii).getProdAvai());
                                    List<SpecialDiscount> tempSpacDis = new ArrayList<>();
                                    tempSpacDis = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId, getProdCode);
                                    // only products with a special discount are listed
                                    if (tempSpacDis.size() > 0) {
                                        // The two brand checks never add a header twice. Example:
                                        // with the list empty, the first check adds brand A, and
                                        // the second then finds A and skips it. checkProdNameList
                                        // is not cleared in this task, so the caller must clear it
                                        // beforehand, as the segmented-button handler does.
                                        if (checkProdNameList.size() == 0) {
                                            setSection(getProdBrd);
                                        }

                                        if (!(checkProdNameList.contains(getProdBrd))) {
                                            setSection(getProdBrd);
                                        }

                                        // The same idiom for categories. Because setSection has
                                        // just cleared checkSubSectionPromotionList when a new
                                        // brand starts, the category header always follows a new
                                        // brand header.
                                        if (checkSubSectionPromotionList.size() == 0) {
                                            setSubSection(getProdCat);
                                        }

                                        if (!(checkSubSectionPromotionList.contains(getProdCat))) {
                                            setSubSection(getProdCat);
                                        }

                                        // No reset branch is needed here, since a row is only
                                        // added when a discount record exists and these fields are
                                        // set from it first.
                                        getDisc1rate = String.valueOf(tempSpacDis.get(0).getDis1Rate());
                                        getDisc2rate = String.valueOf(tempSpacDis.get(0).getDis2Rate());
                                        getDisc3rate = String.valueOf(tempSpacDis.get(0).getDis3Rate());
                                        getDisc1type = String.valueOf(tempSpacDis.get(0).getDis1Type());
                                        getDisc2type = String.valueOf(tempSpacDis.get(0).getDis2Type());
                                        getDisc3type = String.valueOf(tempSpacDis.get(0).getDis3Type());

                                        // Inventory is refreshed right before setItems reads it.
                                        chkInventory(getProdCode);
                                        setItems(getProdName, getProdCode, getProdPrice, getProdUom, getProdGroup, getProdDesc, getProdAA, getDisc1rate, getDisc2rate, getDisc3rate, getDisc1type, getDisc2type, getDisc3type, getInvShelf, getInvStock);
                                    }
                                }
                            }
                                }
                            }
                            //////End showProduct///
                        }
                    }
                    ////End category///

                }
            }
            ////End Brand set section///

            entryPromotion = new EntryAdapterSinglePage5new(getActivity(), tvFOC, tvQty, tvAmount , result, arrOnShelfNew, newIdSV, newId);
            // The filled shared list goes to a new adapter kept in entryPromotion.
            mListView.setAdapter(entryPromotion);
        }

    }

    ///////////////////////////////Download Products///////////////////////////////////////////
    public class DownloadImageTaskORDER extends AsyncTask<String, Integer, ArrayList< ItemSinglePage >> {

        @Override
        protected ArrayList< ItemSinglePage > doInBackground(String... urls) {

            try {
                Thread.sleep(1000);              //1000 milliseconds is one second.
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            return itemsProduct;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(ArrayList< ItemSinglePage > result) {
            pb.setVisibility(View.GONE);
            arrOnShelf.clear();
            for (int aaa = 0; aaa < 300; aaa++) {
                arrOnShelf.add(aaa);
            }

            colorDefault = "#848484";

            getListPurchased = mDatabase.getListPurchasedProduct(newId);
            if (getListPurchased.size() != 0) {
                for (int ii = 0; ii < getListPurchased.size(); ii++) {
                    String getDBName = getListPurchased.get(ii).getNameProd();
                    String getDBCode = getListPurchased.get(ii).getCodeProd();
                    String getDBPrice = String.valueOf(getListPurchased.get(ii).getUnitPrice());
                    String getDBProdUom = getListPurchased.get(ii).getUom();
                    String getDBProdGroup = getListPurchased.get(ii).getNameGroup();
                    String getDBProdDesc = getListPurchased.get(ii).getProdDesc();
                    String getDBProdAva = String.valueOf(getListPurchased.get(ii).getProdAvai());
                }
            }
            ////Brand set section///

            getListGETBrd = mDatabase.getListProductOrderGETBrd();
            if (getListGETBrd.size() != 0) {
                for (int ii = 0; ii < getListGETBrd.size(); ii++) {
                    String getProdBrd = getListGETBrd.get(ii).getNameProdBrand();
                    String getProdBrdId = getListGETBrd.get(ii).getIdProdBrand();

                    //////category///
                    getListGETGrpCat = mDatabase.getListProductOrderGETGrpCatSearchIdBrnd(getProdBrdId);
                    if (getListGETGrpCat.size() != 0) {
                        for (int iii = 0; iii < getListGETGrpCat.size(); iii++) {

                            String getProdCat = getListGETGrpCat.get(iii).getNameCat();
                            String getProdCatId = getListGETGrpCat.get(iii).getIdProdCat();
                            //////showProduct///
                            getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getProdCatId, newId);
                            if (getListSearchIdCat.size() != 0) {

                                for (int iiii = 0; iiii < getListSearchIdCat.size(); iiii++) {
                                    String getProdName = getListSearchIdCat.get(iiii).getNameProd();
                                    String getProdCode = getListSearchIdCat.get(iiii).getCodeProd();
                                    String getProdPrice = String.valueOf(getListSearchIdCat.get(iiii).getUnitPrice());
                                    String getProdUom = getListSearchIdCat.get(iiii).getUom();
                                    String getProdGroup = getListSearchIdCat.get(iiii).getNameGroup();
                                    String getProdDesc = getListSearchIdCat.get(iiii).getProdDesc();

                                    // Both results are used only through the comparisons below:
                                    // the order-temp lookup is keyed by the visit id and the
                                    // purchased check by newId.
                                    int orderTemp = mDBOrderTemp.updateOrderTempOrNot(newIdSV, getProdCode);
                                    int prodCodePurchasedOrNot = mDBPurchased.checkPurchasedOrNot(newId, getProdCode);

                                    if (orderTemp >= 0 && prodCodePurchasedOrNot == 0) {

                                        // Same idiom as the promotion load: the second check finds
                                        // the brand that the first just added, so each brand
                                        // header appears once while checkProdNameList is kept.
                                        if (checkProdNameList.size() == 0) {
                                            setSection(getProdBrd);
                                        }

                                        if (!(checkProdNameList.contains(getProdBrd))) {
                                            setSection(getProdBrd);
                                        }


                                        // Added without a duplicate check. The break below ends
                                        // the product loop after the first product that passes, so
                                        // each category gets at most one subheader per brand.
                                        setSubSection(getProdCat);
                                        // Queries the same category again and walks it from index
                                        // 0, so products before the triggering one are also
                                        // considered. This reassigns the field the outer loop
                                        // iterates, but the outer loop is left by the break right
                                        // after, so it never reads the new list.
                                        getListSearchIdCat = mDatabase.getListProductOrderSearchIdCat(getProdCatId, newId);
                                            if (getListSearchIdCat.size() != 0) {

                                                for (int iiiii = 0; iiiii < getListSearchIdCat.size(); iiiii++) {
                                                    String getOSName = getListSearchIdCat.get(iiiii).getNameProd();
                                                    String getOSCode = getListSearchIdCat.get(iiiii).getCodeProd();
                                                    String getOSPrice = String.valueOf(getListSearchIdCat.get(iiiii).getUnitPrice());
                                                    String getOSProdUom = getListSearchIdCat.get(iiiii).getUom();
                                                    String getOSProdGroup = getListSearchIdCat.get(iiiii).getNameGroup();
                                                    String getOSProdDesc = getListSearchIdCat.get(iiiii).getProdDesc();
                                                    String getOSProdAva = String.valueOf(getListSearchIdCat.get(iiiii).getProdAvai());


                                                    // Shared discount fields are set or reset for every
                                                    // product so that no values carry over from the
                                                    // previous one.
                                                    List<SpecialDiscount> tempSpacDis = new ArrayList<>();
                                                    tempSpacDis = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId, getOSCode);
                                                    if (tempSpacDis.size() > 0) {
                                                        getDisc1rate = String.valueOf(tempSpacDis.get(0).getDis1Rate());
                                                        getDisc2rate = String.valueOf(tempSpacDis.get(0).getDis2Rate());
                                                        getDisc3rate = String.valueOf(tempSpacDis.get(0).getDis3Rate());
                                                        getDisc1type = String.valueOf(tempSpacDis.get(0).getDis1Type());
                                                        getDisc2type = String.valueOf(tempSpacDis.get(0).getDis2Type());
                                                        getDisc3type = String.valueOf(tempSpacDis.get(0).getDis3Type());
                                                    }else{
                                                        getDisc1rate = "0";
                                                        getDisc2rate = "0";
                                                        getDisc3rate = "0";
                                                        getDisc1type = "amount";
                                                        getDisc2type = "amount";
                                                        getDisc3type = "amount";
                                                    }

                                                    // This pass filters only on the order-temp result;
                                                    // the purchased check is not repeated. Example:
                                                    // category X holds p1 (order-temp -1), p2 (0,
                                                    // purchased 0) and p3 (2). p1 fails the outer test
                                                    // and p2 triggers the block. This pass then adds p2
                                                    // and p3 and skips p1.
                                                    int checkinOrderTemp = mDBOrderTemp.updateOrderTempOrNot(newIdSV, getOSCode);
                                                    if (checkinOrderTemp >= 0){
                                                        // Inventory is refreshed right before setItems reads
                                                        // it.
                                                        chkInventory(getOSCode);
                                                        setItems(getOSName, getOSCode, getOSPrice, getOSProdUom, getOSProdGroup, getOSProdDesc, getOSProdAva, getDisc1rate, getDisc2rate, getDisc3rate, getDisc1type, getDisc2type, getDisc3type, getInvShelf, getInvStock);
                                                    }

                                                }
                                            }

                                        // the whole category has been listed, go on with the next one
                                        break;
                                    }

                                }
                            }
                            //////End showProduct///

                        }
                    }
                    ////End category///

                }
            }

            ////End Brand set section///

            entryOrder = new EntryAdapterSinglePage5new(getActivity(), tvFOC, tvQty, tvAmount , result, arrOnShelfNew, newIdSV, newId);
            // The filled shared list goes to a new adapter kept in entryOrder.
            mListView.setAdapter(entryOrder);
        }

    }

}
