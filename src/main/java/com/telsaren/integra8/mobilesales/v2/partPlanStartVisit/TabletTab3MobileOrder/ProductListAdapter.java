/*
 * Feeds a RecyclerView with product rows: each row inflates item_product_view_holder and hands its
 * filling to ProductListViewHolder.init, together with the shared name list and the whole item
 * list. The constructor stores the visit ids and lists, opens the start-visit and
 * order-by-customer preferences, and sizes the quantity and product-code arrays to the item count
 * at that moment. Every view holder receives the same context and visit ids.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListViewHolder> {

    /**
     * mContext is first the given Context, used to read preferences and build the inflaters, and
     * is then replaced by mContext2 (see below). Later inflation and the view holders therefore
     * use the Activity.
     */
    public ProductListAdapter(Context mContext, ArrayList<ItemSinglePage> items, int newIdSV, int newIdNoSV, String newId, List<Integer> listNewFeedback, List<String> listprodName, Activity mContext2) {
        this.mContext = mContext;
        this.items = items;
        this.newId = newId;
        this.listprodName = listprodName;
        inflater = LayoutInflater.from(mContext);
        systemInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.newIdSV = newIdSV;
        this.newIdNoSV = newIdNoSV;
        this.listNewFeedback = listNewFeedback;
        // These arrays are sized once from items.size(); if items grows later they keep their
        // original length, while getItemCount follows the list.
        this.quantityList = new Integer[items.size()];
        this.prodCodeList = new String[items.size()];

        sharedprefStartVisit = mContext.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,mContext);

        sharedprefOrderByCust = mContext.getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust,mContext);

        // From here on, mContext refers to the Activity passed as the last argument.
        this.mContext = mContext2;

        Log.d(TAG, "ProductListAdapter: " + items.size());
    }

    private static final String TAG = "beznnz";

    private Context mContext;
    private LayoutInflater inflater,systemInflater;
    private ArrayList<ItemSinglePage> items;
    String newId;
    List<String> listprodName;
    static Typeface fontThSarabunBoldSt, fontThSarabunSt;
    private List<Integer> listNewFeedback;
    private String[] prodCodeList;
    int newIdSV,newIdNoSV,indRef=0,newIdOrderTemp=0;
    double discountPercent,discountPercent2,discountPercent3;
    double price=0,discDB1=0,discDB2=0,discDB3=0;
    String discDBType1="percent",discDBType2="percent",discDBType3="percent";

    ProductDatabaseHelper mDBHelper4;

    int quantity,remaining,positionIndex;
    private Integer[] quantityList;

    OrderTemporaryDatabaseHelper dbOrderTemp;
    OrderDetailDatabaseHelper mDBorderDetail;
    SpecialDiscountDatabaseHelper dbSpecialDisc;
    TradePromotionDatabaseHelper dbTradePromotion;

    SectionItemSinglePageFeedback currentSection;
    SubSectionItemSinglePageFeedback currentSubSection;
    ItemSinglePage currentItem;
    ItemSinglePageFeedback currentEntry;

    SpecialDiscount specialDiscount;

    String getName;
    int sumOrder,sumDelv;

    //share pref
    public static final String myprefStartVisit = "myprefStartVisit";

    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    public static final String myprefOrderByCust = "myprefOrderByCustomer";

    SharedPreferences sharedprefOrderByCust;
    SharedPrefOrderByCustomer shrPrfOrderByCust;

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // At this point mContext is the Activity assigned at the end of the constructor.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_view_holder, parent, false);

        return new ProductListViewHolder(view,mContext,newId,newIdSV,newIdNoSV);
    }

    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, final int position) {

        // currentEntry is a single field that each bind overwrites. The cast needs the item at
        // this position to be an ItemSinglePageFeedback; any other ItemSinglePage type fails with
        // ClassCastException.
        currentEntry =(ItemSinglePageFeedback) items.get(position) ;
        holder.init(listprodName,currentEntry,items);
    }

    @Override
    public int getItemCount() {
        // The count is read from the live list on each call, not from the size recorded in the
        // constructor.
        return items.size();
    }
}
