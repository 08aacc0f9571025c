/*
 * Shows the products of the current visit as one list for giving feedback, and opens the feedback
 * editor for a tapped product. onCreateView reads the visit ids from shared preferences, opens the
 * database helpers and calls showResults. showResults flattens purchased products and brand,
 * category and product rows into one ListView list, kept alongside parallel name, code and
 * feedback lists. Each search change, submit or close clears those lists and builds them again. A
 * tap on a product row makes sure a feedback record exists for the visit and product, stores the
 * product code in preferences and shows TabletTab1selectFeedBack on the back stack.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage.KeyMessage;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage.KeyMessageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedback;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedbackDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductFeedBackFOC_DBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa.ProductFeedBack_DBaaa;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProdFeedBackKeyMsg;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.Tab1FeedBack.TabletTab1selectFeedBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own list-click, query-text, search-close and view-click listener, so the
 * callbacks below are the handlers registered in onCreateView and showResults.
 */
public class TabletTab1FragmentFeedback extends Fragment  implements ListView.OnItemClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener,View.OnClickListener {


    int position;
    ImageView click1, click2, click3, click4;
    ListView lvProductALL;
    private SearchView searchView;
    EntryAdapterProductSectionColorFeedback adapterProduct;
    TextView toolbar_title,tvgoCancel;



    ProductFeedBackFOC_DBHelper mDatabase;
    ProductDatabaseHelper mDBHelper4;
    ProductFeedbackDatabaseHelper mDBprodFeedBack;
    KeyMessageDatabaseHelper mDBkeyMsg;
    OrderTemporaryDatabaseHelper dbOrderTemp;

    List<ProductFeedBack_DBaaa> getPurchasedList = new ArrayList<ProductFeedBack_DBaaa>();
    List<ProductFeedBack_DBaaa> getProdBrandList = new ArrayList<ProductFeedBack_DBaaa>();
    List<ProductFeedBack_DBaaa> getProdList = new ArrayList<ProductFeedBack_DBaaa>();

    /**
     * Feedback value for each list row, 0 for section and sub-section headers; it stays
     * index-aligned with itemsProduct, listprodName and listprodCode and is handed to the adapter.
     */
    List<Integer> listNewFeedback = new ArrayList<Integer>();
    int getFeedB,newIdSV,newIdNoSV;
    List<String> listprodName = new ArrayList<>();
    /**
     * Product code for each row, or "section" for header rows; onItemClick uses it to turn a
     * tapped position back into a product.
     */
    List<String> listprodCode = new ArrayList<>();

    List<Integer> listIsSelectedFOC = new ArrayList<>();

    String newName,newId,newDescription,newProdId;

    /**
     * showResults builds itemsProduct and then copies it into itemsALLProduct, which is the list
     * the adapter shows; clearITEMs empties both before each rebuild.
     */
    ArrayList<ItemSinglePage> itemsProduct = new ArrayList<ItemSinglePage>();
    ArrayList<ItemSinglePage> itemsALLProduct = new ArrayList<ItemSinglePage>();

    LinearLayout LnLeft;

    private Bundle args;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefProdFeedBackKeyMsg shrPrfKeyMsg;
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefKeyMsg = "myprefKeyMsg";
    SharedPreferences sharedprefStartVisit,sharedprefKeyMsg;

    AlertDialog alertDialog2;
    TextView productFeedBack;

    /**
     * A click's position indexes listprodCode directly, which works only because showResults adds
     * exactly one code entry for every item it shows, headers included.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        android.app.FragmentManager fragmentManager2 = getFragmentManager();
        FragmentTransaction transaction = fragmentManager2.beginTransaction();
        // Header rows hold "section", so clicks on them do nothing; any code containing that word
        // is treated the same way.
        if(listprodCode.get(position).contains("section"))
        {

        }
        else
        {String prodCode = listprodCode.get(position).toString();


            // Creates an empty feedback record for this visit and product the first time it is
            // opened, so the editor always finds one; later clicks reuse the existing record.
            List<ProductFeedback> listFeedback = mDBprodFeedBack.getListProductFeedBackByIdSvst(newIdSV,prodCode);
            if(listFeedback.size() == 0)
            {
                mDBprodFeedBack.addProductFeedback(newIdSV,prodCode);
            }


            // The editor fragment reads the chosen product from this preference, so it must be
            // written before the transaction commits.
            shrPrfKeyMsg.setProdCode(listprodCode.get(position).toString());
            Fragment tablet_1 = new TabletTab1selectFeedBack();

            transaction.replace(R.id. containerView1,tablet_1);
            // Adding to the back stack lets Back return to this list, which then runs onCreateView
            // again and rebuilds it.
            transaction.addToBackStack("feedbackList");
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_1products_feedback, container, false);

        Typeface line_thai = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface line_thai_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");


        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,getActivity());

        sharedprefKeyMsg= getActivity().getSharedPreferences(myprefKeyMsg, Context.MODE_PRIVATE);
        shrPrfKeyMsg = new SharedPrefProdFeedBackKeyMsg(sharedprefKeyMsg,getActivity());
        // Clearing the key-message preferences on every view creation drops the product chosen on
        // an earlier visit to the editor; onItemClick writes it again before each navigation.
        shrPrfKeyMsg.ClearPref();

        newId = shrPrfStartVisit.getNewId();
        newIdSV = shrPrfStartVisit.getNewIdSV();
        // newIdNoSV is passed as 0 to every product query in showResults.
        newIdNoSV = 0;

        // showResults appends with index i starting from 0, so the lists must be empty before it
        // runs.
        clearITEMs();

        lvProductALL = (ListView) v.findViewById(R.id.listview_foc);

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(line_thai_bold);

        tvgoCancel= (TextView) v.findViewById(R.id.tvgoCancel);
        tvgoCancel.setTypeface(line_thai_bold);

        final ImageView back = (ImageView)v.findViewById(R.id.goBack);
        LnLeft= (LinearLayout)v.findViewById(R.id.LnLeft);
        // Goes back by replacing this fragment with a new TabletTab1 in the same container without
        // a back-stack entry, passing the visit's name, id and SV id.
        LnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gives the back control its pressed colours before the fragment is replaced.
                tvgoCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                back.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                Fragment tablet1 = new TabletTab1();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                args = new Bundle();
                args.putString("getName", newName);
                args.putString("getId", newId);
                args.putInt("getIdSV", newIdSV);
                tablet1.setArguments(args);
                transaction.replace(R.id.containerView1, tablet1);
                transaction.commit();
            }
        });


        mDBHelper4 = new ProductDatabaseHelper(getActivity());
        mDatabase = new ProductFeedBackFOC_DBHelper(getActivity());
        mDBprodFeedBack = new ProductFeedbackDatabaseHelper(getActivity());
        mDBkeyMsg = new KeyMessageDatabaseHelper(getActivity());
        dbOrderTemp = new OrderTemporaryDatabaseHelper(getActivity());


        searchView = (SearchView) v.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Looks up the platform SearchView's internal text field by its resource name so the Thai
        // bold font can be set on it; the cast and setTypeface assume that view exists.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
        textView.setTypeface(line_thai_bold);

        // An empty query builds the full list when the view first appears.
        showResults("");
        return v;
    }


    /**
     * Builds the rows in order: a gray "Purchased Products" header and its products, then for each
     * brand a header, and for each of its categories a sub-header followed by its products. The
     * counter i always equals the current length of itemsProduct, listprodName, listprodCode and
     * listNewFeedback, so add(i, …) appends, and remove(i-1) drops the row just added.
     */
    void showResults(String query) {

        // The search query only filters this purchased-products call; the brand and category
        // queries below take no query.
        getPurchasedList = mDatabase.getListPurchasedProductFeedBack(newId, query);

        int p, q, r;
        int i = 0;
        String nameProd, codeProd;
        String idProdBrand,nameProdBrand,colorProdBrand,idProdCat,nameProdCat;
        int feedback;
        String keyMsgs,keyMsgs2;

        if (getPurchasedList.size() != 0) {

            // Each header appends one entry to every parallel list, with "section" as name and
            // code and feedback 0.
            itemsProduct.add(new SectionItemSinglePageFeedback("Purchased Products","#848484"));
            listprodName.add("section");listprodCode.add("section");listIsSelectedFOC.add(0);listNewFeedback.add(i, 0);
            i++;

            for (p = 0; p < getPurchasedList.size(); p++) {

                nameProd = getPurchasedList.get(p).getNameProd();
                codeProd = getPurchasedList.get(p).getCodeProd();
                // Purchased rows with a null name are skipped entirely, so they take no index.
                if (nameProd != null)
                {
                    itemsProduct.add(new ItemSinglePageFeedback(
                            "" + getPurchasedList.get(p).getNameProd(),
                            "" +getPurchasedList.get(p).getCodeProd()));
                    listprodName.add(nameProd);listprodCode.add(codeProd);
                    listNewFeedback.add(i, 0);                           listIsSelectedFOC.add(0);
                    i++;
                }
            }
        }


        // Brands are loaded without the query, so their products show whatever the search text is.
        getProdBrandList = mDatabase.getListProductBrandFeedBack();
        if (getProdBrandList.size() != 0)
        {
            String tempColorSection = "#848484";
            for (p = 0; p < getProdBrandList.size(); p++) {

                idProdBrand = getProdBrandList.get(p).getIdProdBrand();
                nameProdBrand = getProdBrandList.get(p).getNameProdBrand();
                nameProdCat = getProdBrandList.get(p).getNameProdCat();

                // A null colour resets the header to gray, a non-empty one is used as is, and an
                // empty string keeps the colour of the previous brand header.
                if(getProdBrandList.get(p).getColorProdBrand() == null) { tempColorSection = "#848484";}
                else if(getProdBrandList.get(p).getColorProdBrand().length() > 0) { tempColorSection = ""+getProdBrandList.get(p).getColorProdBrand();}
                itemsProduct.add(new SectionItemSinglePageFeedback(
                        " " + nameProdBrand,tempColorSection));
                listprodName.add("section");listprodCode.add("section");
                listNewFeedback.add(i, 0);
                i++;

                // The empty category argument asks for the brand's categories. The call below
                // passes the category id to get its products.
                List<ProductFeedBack_DBaaa> prodCatList = mDatabase.getListProductFeedBack(idProdBrand, "",newIdSV,newIdNoSV,newId);
                if (prodCatList.size() != 0)
                {
                    for (q = 0; q < prodCatList.size(); q++) {
                        idProdCat = prodCatList.get(q).getIdProdCat();
                        nameProdCat = prodCatList.get(q).getNameProdCat();

                        itemsProduct.add(new SubSectionItemSinglePageFeedback(""+nameProdCat));
                        listprodName.add("section");listprodCode.add("section");
                        listNewFeedback.add(i, 0);
                        i++;

                        List<ProductFeedBack_DBaaa> getProdListTemp = mDatabase.getListProductFeedBack(idProdBrand, idProdCat,newIdSV,newIdNoSV,newId);

                        if (getProdListTemp.size() != 0)
                        {
                            for (r = 0; r < getProdListTemp.size(); r++) {

                                nameProd = getProdListTemp.get(r).getNameProd();
                                codeProd = getProdListTemp.get(r).getCodeProd();

                                getProdListTemp.get(r).getQty();


                                // Feedback defaults to 0 and the key messages to empty when the
                                // visit has no record for this product.
                                List<ProductFeedback> listProdFB = mDBprodFeedBack.getFeedbackChkAddOrUpdate(newIdSV,codeProd);

                                feedback = 0; keyMsgs = "";keyMsgs2 = "";
                                if(listProdFB.size() > 0)
                                {

                                    feedback = (listProdFB.get(0).getFeedback());
                                    keyMsgs = (listProdFB.get(0).getKeyMsgs());

                                    if(keyMsgs.length() > 0)
                                    {
                                        // The stored indexes are split on ", ", and each index is
                                        // looked up for this product. For example, "1, 3", with
                                        // messages A and B, gives keyMsgs2 "1 : A\n3 : B", with no
                                        // newline after the last line.
                                        if(keyMsgs.contains(","))
                                        {
                                            String[] itemsKeyMsg = keyMsgs.split(", ");
                                            keyMsgs2 = "";
                                            for(int x=0; x<itemsKeyMsg.length; x++)
                                            {
                                                int KeyIndx = Integer.valueOf(itemsKeyMsg[x]);
                                                // An index with no matching key message shows an
                                                // empty message text.
                                                List<KeyMessage> keyMsg = mDBkeyMsg.getKeyMsgSearchByProdCodeNindx(codeProd,KeyIndx);
                                                String keyMsgText = keyMsg.size() > 0 ? keyMsg.get(0).getMessage() : "";
                                                if(x == itemsKeyMsg.length-1) {keyMsgs2 += itemsKeyMsg[x]+ " : " + keyMsgText;}
                                                else {keyMsgs2 += itemsKeyMsg[x]+ " : " + keyMsgText+"\n";}
                                            }
                                        }
                                        else
                                        {
                                            // A single index becomes "2 : text" only when a
                                            // message is found; otherwise keyMsgs2 stays empty.
                                            int KeyIndx = Integer.valueOf(keyMsgs);
                                            List<KeyMessage> keyMsg = mDBkeyMsg.getKeyMsgSearchByProdCodeNindx(codeProd,KeyIndx);

                                            keyMsgs2 = "";
                                            if(keyMsg.size() > 0)
                                            {
                                                keyMsgs2 = keyMsgs+ " : " + keyMsg.get(0).getMessage();
                                            }

                                        }
                                    }

                                }


                                // The row shows the raw indexes in brackets, e.g. "[ 1, 3 ]", and
                                // passes the formatted index : message lines as its detail text.
                                itemsProduct.add(new ItemSinglePageFeedback(
                                        "" + nameProd,
                                        1,
                                        "" +codeProd,
                                        feedback,
                                        "[ "+keyMsgs+" ]",
                                        keyMsgs2
                                ));
                                listprodName.add(nameProd);listprodCode.add(codeProd);
                                 listNewFeedback.add(i, feedback);

                                i++;
                            }
                        }
                        else
                        {
                            // no products in this category: drop its sub-section header again
                            itemsProduct.remove(i-1);
                            listprodName.remove(i-1);listprodCode.remove(i-1);
                            listNewFeedback.remove(i-1);
                            i--;
                        }
                    }
                }
                else
                {
                    // getProdList is not filled in this method, so a brand with no categories has
                    // its header removed again.
                    if (getProdList.size() != 0)
                    {}
                    else
                    {
                        itemsProduct.remove(i-1);
                        listprodName.remove(i-1);listprodCode.remove(i-1);
                        listNewFeedback.remove(i-1);
                        i--;
                    }
                }
            }
        }

        // The adapter gets the copied list together with listNewFeedback and listprodName, so
        // those three must keep the same order and length.
        itemsALLProduct.addAll(itemsProduct);


        adapterProduct = new EntryAdapterProductSectionColorFeedback(getActivity(), itemsALLProduct, newIdSV,newId,listNewFeedback,listprodName);
        lvProductALL.setAdapter(adapterProduct);
        lvProductALL.setOnItemClickListener(this);
    }






    @Override
    public boolean onClose() {
        // clearITEMs empties the item lists and the name, code and feedback lists before
        // showResults rebuilds them.
        clearITEMs();
        showResults("");
        // Returning false lets the SearchView go on with its own close handling after the list is
        // rebuilt.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        clearITEMs();
        showResults(query);
        // Returning false leaves the SearchView's default submit action in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        clearITEMs();
        showResults(newText);
        // Every keystroke empties the lists and queries the database again, rebuilding the whole
        // list from scratch.
        return false;
    }

    /**
     * Empties all row lists, listIsSelectedFOC included, so that showResults can start its index
     * at 0.
     */
    void clearITEMs() {
        itemsProduct.clear();
        itemsALLProduct.clear();
        listprodName.clear();
        listprodCode.clear();
        listNewFeedback.clear();
        listIsSelectedFOC.clear();
    }



    void setPosition(int pos)
    {    position = pos;    }

    int getRefNfeedBack()
    {    return getFeedB;    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
