/*
 * Shows one product's return quantity split over return reasons, which are the type-7 pick-list
 * entries. Creating the view loads the visit ids and the chosen product from two preference files.
 * When retn_prod_code is empty, it copies stored quantities from the product-return table into the
 * product-detail preferences, then lists one row per reason from those preferences. Tapping the
 * back area stores the sum as retn_quantity and replaces this fragment with
 * PlanDetailwithSpecialPrice. Each pick-list value is both the reason key in the table and the
 * preference key for its quantity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn.ProductReturn;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn.ProductReturnDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.SwipeListViewFOC.EntryAdapterProductReturn;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts.EntryAdapterProductSectionColorFOC;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailForProductReturn extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    LinearLayout lnSearch, LnLeft;
    ImageView goBack;
    TextView toolbar_title, tvgoCancel;
    /**
     * Read from the product-detail preferences when the view is created. newProdId also keys the
     * return rows and the cached retn_prod_code.
     */
    String newProdId, newDescription, newProdName;
    /**
     * Read from the start-visit preferences. newIdSV also goes to the adapter and into the next
     * fragment's arguments.
     */
    int newIdSV, newIdNoSV;
    private Typeface fontThSarabun, fontThSarabunBold;
    EntryAdapterProductReturn entry;

    List<Integer> listNewFeedback = new ArrayList<Integer>();
    List<String> listprodName = new ArrayList<String>();
    List<String> listprodCode = new ArrayList<String>();
    List<Integer> listIsSelectedFOC = new ArrayList<Integer>();

    SharedPreferences sharedprefStartVisit, sharedprefProductDetail;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefProductDetail shrPrfProductDetail;

    public static final String myprefStartVisit = "myprefStartVisit";
    PickListDatabaseHelper pickListDBHelper;
    ProductReturnDatabaseHelper dbProductReturn;
    OrderTemporaryDatabaseHelper dbOrderTemp;
    public static final String myprefProductDetail = "myprefProductDetail";
    EntryAdapterProductSectionColorFOC adapterProduct;
    ListView mListView2;

    /**
     * Backing rows for the return-reason list, one EntryItem per pick-list entry.
     */
    ArrayList<Item> itemsProduct = new ArrayList<Item>();
    ArrayList<ItemSinglePage> itemsALLProduct = new ArrayList<ItemSinglePage>();

    ListView lvProductALL;
    int remaining, foc;
    double discDB1 = 0.00;
    double discDB2 = 0.00;
    double discDB3 = 0.00;
    String discDBType1 = "";
    String discDBType2 = "";
    String discDBType3 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.tab_2fragment_select_foc, container, false);

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        // All ids and per-reason quantities in this class are read and written through the two
        // wrappers built from these preference files.
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefProductDetail = getActivity().getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, getActivity());
        newIdSV = shrPrfStartVisit.getNewIdSV();
        newProdId = shrPrfProductDetail.getString("getIdProduct");
        newProdName = shrPrfProductDetail.getString("getProdName");
        newDescription = shrPrfProductDetail.getString("getDescription");
        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();

        pickListDBHelper = new PickListDatabaseHelper(getActivity());
        dbProductReturn = new ProductReturnDatabaseHelper(getActivity());
        // The lists are instance fields and setFOCList appends to them. Clearing here keeps rows
        // from doubling if the view is created again for the same fragment.
        itemsProduct.clear();
        itemsALLProduct.clear();

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        tvgoCancel = (TextView) rootView.findViewById(R.id.tvgoCancel);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_title.setText("Return Reasons");
        tvgoCancel.setTypeface(fontThSarabunBold);
        goBack = (ImageView) rootView.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        LnLeft.setOnClickListener(this);
        mListView2 = (ListView) rootView.findViewById(R.id.listview_foc);
        lnSearch = (LinearLayout) rootView.findViewById(R.id.lnSearch);
        lnSearch.setVisibility(View.GONE);

        // Order matters: the list reads its quantities from the preferences, so they must be
        // seeded from the database first.
        setDBtoSharedPref();
        setFOCList();
        return rootView;
    }

    // Copies the stored return quantity of each reason into the preferences, once per product
    private void setDBtoSharedPref() {
        // The check is only for an empty value, not for a match with newProdId. Once the key holds
        // any code, later openings skip the database and show the preference values as they stand.
        if ("".equals(shrPrfProductDetail.getString("retn_prod_code"))) {
            shrPrfProductDetail.setString("retn_prod_code", newProdId);
            // This is the same type-7 pick-list used for the rows. Each entry's value is the
            // reason key for the lookup and the preference key for its quantity.
            List<PickList> listPickList = pickListDBHelper.getPickListSearchByType(7);
            for (int s = 0; s < listPickList.size(); s++) {
                ProductReturn productReturn = dbProductReturn.getProductReturn(newIdSV, newProdId, listPickList.get(s).getValue());
                // The stored quantity is truncated to an int, so 2.7 would be cached as 2.
                int qty = new Double(productReturn.getQuantity()).intValue();
                shrPrfProductDetail.setInt(listPickList.get(s).getValue(), qty);
            }
        }
    }

    /**
     * Builds one row per reason from the cached quantities and binds them to mListView2. It
     * appends to itemsProduct, so it relies on the clear done earlier in onCreateView.
     */
    void setFOCList() {
        List<PickList> listPickList = pickListDBHelper.getPickListSearchByType(7);
        for (int i = 0; i < listPickList.size(); i++) {
            ProductReturn productReturn = dbProductReturn.getProductReturn(newIdSV, newProdId, listPickList.get(i).getValue());
            // The quantity is read by pick-list value, the same key setProductReturnALL sums by.
            int qty = shrPrfProductDetail.getInt(listPickList.get(i).getValue());
            // Rows follow pick-list order, each pairing the reason value with its cached quantity.
            itemsProduct.add(new EntryItem(listPickList.get(i).getValue(), qty));
        }
        // A new adapter is built on each call and is given the visit id along with the rows.
        entry = new EntryAdapterProductReturn(getActivity(), itemsProduct,newIdSV);
        mListView2.setAdapter(entry);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String prodName = listprodName.get(position).toString();
        String prodCode = listprodCode.get(position).toString();
        if (listIsSelectedFOC.get(position) == 0) {
            addFOCtoDB(prodCode);
            itemsALLProduct.set(position, new ItemSinglePageFeedback("" + prodName, "" + prodCode, 1));
            adapterProduct.notifyDataSetChanged();
            listIsSelectedFOC.set(position, 1);
        } else if (listIsSelectedFOC.get(position) == 1) {
            deleteFOCtoDB(prodCode);
            itemsALLProduct.set(position, new ItemSinglePageFeedback("" + prodName, "" + prodCode, 0));
            adapterProduct.notifyDataSetChanged();
            listIsSelectedFOC.set(position, 0);
        }
    }

    private void addFOCtoDB(String prodCode) {
        dbOrderTemp.addOrderTemp(
                newIdSV,
                prodCode,
                foc,
                remaining,
                0,
                0,
                discDB1,
                discDB2,
                discDB3,
                discDBType1,
                discDBType2,
                discDBType3,
                1,
                newProdId,
                "",
                0,
                "",
                shrPrfStartVisit.getNewId(),
                newIdNoSV
        );
    }

    private void deleteFOCtoDB(String prodCode) {
        dbOrderTemp.deleteOrderTemporaryFOC(newIdSV, prodCode, newProdId, newIdNoSV);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LnLeft:
                // Pressed colours are applied before leaving the screen.
                tvgoCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                // Totals are written before the transaction, so retn_quantity already matches the
                // per-reason values when this fragment is replaced.
                setProductReturnALL();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                PlanDetailwithSpecialPrice fragment = new PlanDetailwithSpecialPrice();
                Bundle bundle = new Bundle();
                // The next fragment gets the visit id, product code and description, but not the
                // product name.
                bundle.putInt("getIdSV", newIdSV);
                bundle.putString("getIdProduct", newProdId);
                bundle.putString("getDescription", newDescription);
                fragment.setArguments(bundle);
                // The transaction is added to the back stack, so Back returns to this screen and
                // its onCreateView runs again.
                transaction.addToBackStack("xyz");
                // The container is chosen from the start-visit id as read from preferences now: 0
                // selects master_Fragment, and any other value selects containerView1.
                if (shrPrfStartVisit.getNewIdSV() == 0) {
                    transaction.replace(R.id.master_Fragment, fragment);
                } else {
                    transaction.replace(R.id.containerView1, fragment);
                }
                transaction.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Sums the per-reason quantities into retn_quantity; for reasons holding 2, 0 and 3, the total
     * is 5. It reads the preference values, not the product-return table.
     */
    void setProductReturnALL() {
        List<PickList> listPickList = pickListDBHelper.getPickListSearchByType(7);
        int total = 0;
        for (int s = 0; s < listPickList.size(); s++) {
            total += shrPrfProductDetail.getInt(listPickList.get(s).getValue());
        }
        shrPrfProductDetail.setInt("retn_quantity", total);
    }
}
