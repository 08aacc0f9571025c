/*
 * Lists the products that can be picked as free-of-charge (FOC) items for the product opened in
 * the current visit, and records each pick in the temporary order table. showResults builds the
 * rows in itemsProduct, along with index-aligned lists of names, codes, FOC flags and feedback
 * markers. The rows are a Current Product section, an optional Purchased Products section, then a
 * brand section and a category sub-section for each brand that has matching products. showResults
 * only appends, so every rebuild must be preceded by clearITEMs. Tapping a row toggles its FOC
 * flag and inserts or deletes its order row; the back control stacks the product detail fragment
 * on top.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductFeedBackFOC_DBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductFeedBack_DBaaa;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts.EntryAdapterProductSectionColorFOC;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailForSelectFOC extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener,SearchView.OnQueryTextListener,SearchView.OnCloseListener {

    ImageView goBack;
    TextView toolbar_title,tvgoCancel;
    LinearLayout LnLeft;
    /**
     * Read from the start-visit preferences in onCreateView and passed to the product query and to
     * every temporary-order insert and delete.
     */
    int newIdSV,newIdNoSV;
    public static final String myprefProductDetail = "myprefProductDetail";
    public static final String myprefStartVisit = "myprefStartVisit";

    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    String newId, newProdName, newDescription, newProdId;
    SharedPreferences sharedprefProductDetail;
    SharedPrefProductDetail shrPrfProductDetail;

    ListView lvProductALL;
    EntryAdapterProductSectionColorFOC adapterProduct;
    private SearchView searchView;
    EditText editsearch;

    ProductFeedBackFOC_DBHelper mDatabase;
    ProductDatabaseHelper mDBHelper4;

    /**
     * Each rebuild replaces these with the results of the helper calls.
     */
    List<ProductFeedBack_DBaaa> getPurchasedList = new ArrayList<>();
    List<ProductFeedBack_DBaaa> getProdBrandList = new ArrayList<>();
    List<ProductFeedBack_DBaaa> getProdList = new ArrayList<>();

    private Typeface fontThSarabun,fontThSarabunBold;

    /**
     * These run parallel to itemsProduct: index i of each list describes row i. Section rows carry
     * the name and code "section" and a flag of 0.
     */
    List<Integer> listNewFeedback = new ArrayList<>();
    List<String> listprodName = new ArrayList<>();
    List<String> listprodCode = new ArrayList<>();
    List<Integer> listIsSelectedFOC = new ArrayList<>();

    /**
     * itemsALLProduct is filled as a copy of itemsProduct at the end of showResults and is the
     * list given to the adapter, so onItemClick edits this one, not itemsProduct.
     */
    ArrayList<ItemSinglePage> itemsProduct = new ArrayList<>();
    ArrayList<ItemSinglePage> itemsALLProduct = new ArrayList<>();

    private String accountName,productName,accountNumber,accountId,productId;

    int foc,remaining;

    double discDB1 = 0.0;
    double discDB2 = 0.0;
    double discDB3 = 0.0;
    String discDBType1 = "";
    String discDBType2 = "";
    String discDBType3 = "";

    OrderTemporaryDatabaseHelper dbOrderTemp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theLayout = inflater.inflate(R.layout.tab_2fragment_select_foc, container, false);

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());

        sharedprefProductDetail = getActivity().getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, getActivity());

        ////get ids from preference
        newId = shrPrfStartVisit.getNewId();
        newProdName = shrPrfProductDetail.getString("getProdName");
        newDescription = shrPrfProductDetail.getString("getDescription");
        newIdSV = shrPrfStartVisit.getNewIdSV();
        newProdId = shrPrfProductDetail.getString("getIdProduct");
        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();

        // The lists are instance fields, which outlive the view when the fragment is shown again,
        // so they are emptied before the first build.
        clearITEMs();

        toolbar_title = (TextView)theLayout.findViewById(R.id.toolbar_title);
        tvgoCancel = (TextView)theLayout.findViewById(R.id.tvgoCancel);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvgoCancel.setTypeface(fontThSarabunBold);

        LnLeft = (LinearLayout)theLayout.findViewById(R.id.LnLeft);
        LnLeft.setOnClickListener(this);

        lvProductALL = (ListView)theLayout.findViewById(R.id.listview_foc);

        goBack = (ImageView)theLayout.findViewById(R.id.goBack);

        mDBHelper4 = new ProductDatabaseHelper(getActivity());
        mDatabase = new ProductFeedBackFOC_DBHelper(getActivity());

        dbOrderTemp = new OrderTemporaryDatabaseHelper(getActivity());

        searchView = (SearchView)theLayout.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Looks up the platform's internal id of the SearchView's text field so the bold font can
        // be applied; the cast assumes that view is an AutoCompleteTextView.
        int searchTextID = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(searchTextID);
        searchTextView.setTypeface(fontThSarabunBold);

        // The first build uses an empty query and runs before the arguments are read; showResults
        // does not depend on the bundle values.
        showResults("");

        // The arguments must have been set by whoever created this fragment; the values are only
        // kept so onClick can pass them back.
        Bundle bundle = getArguments();
        accountName = bundle.getString("accountName");
        accountNumber = bundle.getString("accountNumber");
        accountId = bundle.getString("accountId");
        productId = bundle.getString("productId");
        productName = bundle.getString("productName");

        return theLayout;

    }

    /**
     * w counts the rows appended so far, so it always equals the size of each parallel list. It is
     * used as the index for listNewFeedback inserts and for removing rows.
     */
    void showResults(String query) {

        itemsProduct.add(new SectionItemSinglePageFeedback("Current Product", "#848484"));
        listprodName.add("section");
        listprodCode.add("section");
        listIsSelectedFOC.add(0);

        int w = 0;

        ///=============================== Current product ===================================//

        listNewFeedback.add(w,0);
        w++;


        // The current product comes from the product-detail preferences, and its FOC flag always
        // starts at 0.
        itemsProduct.add(new ItemSinglePageFeedback("" + newProdName, "" + newProdId));
        listprodName.add(newProdName);
        listprodCode.add(newProdId);
        listNewFeedback.add(w,0);
        w++;
        listIsSelectedFOC.add(0);

        ///=============================== get Purchased ===================================//

        getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId,"");

        if(getPurchasedList.size()!=0){
            itemsProduct.add(new SectionItemSinglePageFeedback("Purchased Products", "#848484"));
            listprodName.add("section");
            listprodCode.add("section");
            listIsSelectedFOC.add(0);
            listNewFeedback.add(w,0);
            w++;

            for(int x =0;x<getPurchasedList.size();x++){
                String getPurchasedProductName = getPurchasedList.get(x).getNameProd();
                String getPurchasedCodeProd = getPurchasedList.get(x).getCodeProd();

                // Rows with a null name are skipped and do not advance w. A null code is still
                // added: it appears as the text "null" in the item but is stored as null in
                // listprodCode.
                if(getPurchasedProductName!=null){
                    itemsProduct.add(new ItemSinglePageFeedback("" + getPurchasedList.get(x).getNameProd(), "" + getPurchasedList.get(x).getCodeProd()));
                    listprodName.add(getPurchasedProductName);
                    listprodCode.add(getPurchasedCodeProd);
                    listNewFeedback.add(w, 0);
                    listIsSelectedFOC.add(0);
                    w++;
                }
            }
        }

        ///=============================== get list of brand sections ===================================//
        getProdBrandList = mDatabase.getListProductBrandFeedBack();

        if(getProdBrandList.size()!=0){
            // an empty brand color keeps the previous brand's color
            String color = "#848484";

            for(int i=0;i<getProdBrandList.size();i++){

                String getIdProdBrand = getProdBrandList.get(i).getIdProdBrand();
                String getNameProdBrand = getProdBrandList.get(i).getNameProdBrand();
                String getNameCatBrand = getProdBrandList.get(i).getNameProdCat();


                // A null color resets to the default gray.
                if(getProdBrandList.get(i).getColorProdBrand()==null){
                    color = "#848484";
                }else {
                    if (getProdBrandList.get(i).getColorProdBrand().length() > 0) {
                        color = getProdBrandList.get(i).getColorProdBrand();
                    }
                }

                // Each brand first adds two header rows: its name with a leading space, then its
                // category name as a sub-section.
                itemsProduct.add(new SectionItemSinglePageFeedback(" " + getNameProdBrand, color));
                listprodName.add("section");
                listprodCode.add("section");
                listIsSelectedFOC.add(0);
                listNewFeedback.add(w,0);
                w++;

                itemsProduct.add(new SubSectionItemSinglePageFeedback("" + getNameCatBrand));
                listprodName.add("section");
                listprodCode.add("section");
                listIsSelectedFOC.add(0);
                listNewFeedback.add(w,0);
                w++;

                ///=============================== get list product feedback ===================================//
                getProdList = mDatabase.getListProductFeedBack(getIdProdBrand,newIdSV,newIdNoSV,newProdId,0,query);

                if(getProdList.size()!=0){
                    for (int k = 0;k<getProdList.size();k++){
                        String getNameProd = getProdList.get(k).getNameProd();
                        String getCodeProd = getProdList.get(k).getCodeProd();

                        itemsProduct.add(new ItemSinglePageFeedback("" + getNameProd, "" + getCodeProd,getProdList.get(k).getIsFOC()));
                        listprodName.add(getNameProd);
                        listprodCode.add(getCodeProd);
                        // The stored isFOC value seeds the flag, so if it is 1 the first tap
                        // deletes the order row instead of adding one.
                        listIsSelectedFOC.add(getProdList.get(k).getIsFOC());
                        listNewFeedback.add(w,0);
                        w++;
                    }
                }else if(getProdList.size()==0){
                    // no products: drop the brand section and its sub-section again
                    itemsProduct.remove(w-1);
                    listprodName.remove(w-1);
                    listprodCode.remove(w-1);
                    listIsSelectedFOC.remove(w-1);
                    listNewFeedback.remove(w-1);
                    w--;
                    itemsProduct.remove(w-1);
                    listprodName.remove(w-1);
                    listprodCode.remove(w-1);
                    listIsSelectedFOC.remove(w-1);
                    listNewFeedback.remove(w-1);
                    w--;
                }
            }
        }
        itemsALLProduct.addAll(itemsProduct);

        // A new adapter and click listener are installed on every rebuild.
        adapterProduct = new EntryAdapterProductSectionColorFOC(getActivity(),itemsALLProduct,newIdSV,newId,listNewFeedback,listprodName);
        lvProductALL.setAdapter(adapterProduct);
        lvProductALL.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the parallel lists directly, which works because they are built in the
        // same order as itemsALLProduct.
        String selectClickProd = (listprodName.get(position)).toString();
        String selectClickProdCode = (listprodCode.get(position)).toString();

        // Header rows are recognised by their "section" marker, so a product whose name is
        // literally "section" is ignored as well.
        if(!(listprodName.get(position)).equals("section")) {
            // Toggle: flag 0 adds the order row, swaps in an item built with flag 1, redraws and
            // stores 1; flag 1 reverses each step. Any other flag value does nothing.
            if (listIsSelectedFOC.get(position) == 0) {
                addFOCtoDB(selectClickProdCode);
                itemsALLProduct.set(position, new ItemSinglePageFeedback("" + selectClickProd, "" + selectClickProdCode,1));
                adapterProduct.notifyDataSetChanged();
                listIsSelectedFOC.set(position, 1);
            } else if (listIsSelectedFOC.get(position) == 1) {
                deleteFOCtoDB(selectClickProdCode);
                itemsALLProduct.set(position, new ItemSinglePageFeedback("" + selectClickProd, "" + selectClickProdCode,0));
                adapterProduct.notifyDataSetChanged();
                listIsSelectedFOC.set(position, 0);
            }
        }

    }

    private void addFOCtoDB(String selectClickProdCode) {
        // foc and remaining are never assigned in this class, so they are passed as 0, along with
        // discounts of 0.0 and empty discount types.
        dbOrderTemp.addOrderTemp(newIdSV,selectClickProdCode,foc,remaining,0,0, discDB1,discDB2,discDB3,discDBType1,discDBType2,discDBType3,1,newProdId,"",0,"",shrPrfStartVisit.getNewId(),newIdNoSV);

    }

    private void deleteFOCtoDB(String selectClickProdCode) {
        // The delete is keyed by the same visit ids, product code and newProdId that the insert
        // used.
        dbOrderTemp.deleteOrderTemporaryFOC(newIdSV,selectClickProdCode,newProdId,newIdNoSV);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.LnLeft){
            // Shows the pressed style on the back control before navigating.
            tvgoCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
            goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
            // Back to the product detail, which takes its product from the product-detail
            // preferences; the arguments this fragment received are passed on.
            FragmentTransaction ft = (getFragmentManager()).beginTransaction();
            Fragment frag = new PlanDetailwithSpecialPrice();

            Bundle bundle = new Bundle();
            bundle.putString("accountName", accountName);
            bundle.putString("accountNumber", accountNumber);
            bundle.putString("accountId", accountId);
            bundle.putString("productName", productName);
            bundle.putString("productId", productId);
            frag.setArguments(bundle);

            ft.addToBackStack(null);

            // The visit id is read from the preferences again here, and it selects the container:
            // 0 uses master_Fragment, anything else containerView1. Because ft.add is used, this
            // fragment stays underneath, and the back-stack entry lets Back return to it.
            if (shrPrfStartVisit.getNewIdSV() == 0) {
                ft.add(R.id.master_Fragment,frag);
            }else {
                ft.add(R.id.containerView1,frag);
            }
            ft.commit();
        }

    }

    @Override
    public boolean onClose() {
        // Rebuilds the full list with no filter; returning false keeps the SearchView's default
        // close behaviour.
        clearITEMs();
        showResults("");
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        clearITEMs();
        showResults(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every keystroke clears and rebuilds the list, querying the database again for each
        // brand.
        clearITEMs();
        showResults(query);
        return false;
    }

    /**
     * Must run before each showResults; both item lists are cleared together with the parallel
     * lists so their indexes stay aligned.
     */
    void clearITEMs () {
        itemsProduct.clear();
        itemsALLProduct.clear();
        listprodName.clear();
        listprodCode.clear();
        listIsSelectedFOC.clear();
        listNewFeedback.clear();
    }
}
