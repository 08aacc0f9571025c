/*
 * Binds the product rows of an order-entry list and turns each quantity typed into a row into
 * writes to a temporary order table, including any free goods a trade promotion grants. getView
 * picks a row type from each item's section flags, and only type 2 rows reach inflateEntry, which
 * reuses a holder and rebinds a click handler and a TextWatcher to the row's position. The watcher
 * calls addDBOrderTempQty and then addDBTradepromotion, and the second relies on the
 * trade-promotion helper field that the first (or the zero-quantity branch) creates. Each row's
 * quantity and product code sit in two arrays indexed by list position, sized once in the
 * constructor. The visit ids passed in key every database read and write, and clicking a product
 * row opens a detail fragment.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.PlanDetailwithSpecialPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose methods share state through fields: currentItem, the discount fields and the
 * database helpers are overwritten on each call, so a read sees whatever the last call stored.
 */
public class EntryAdapterProductSectionColor extends ArrayAdapter<ItemSinglePage> {

    private Context context;
    private ArrayList<ItemSinglePage> items;
    private LayoutInflater vi;
    /**
     * Static, so every adapter and holder shares them; both getView and the holder constructor
     * reload them from assets.
     */
    static Typeface fontThSarabunSt, fontThSarabunBoldSt;
    /**
     * newId goes to the discount and promotion lookups and to the detail bundle, while newIdSV and
     * newIdNoSV key the temporary order rows.
     */
    String newId;
    int newIdSV, newIdNoSV;

    SharedPreferences sharedprefStartVisit, sharedprefOrderByCust;
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;

    List<Integer> listNewFeedback = new ArrayList<Integer>();
    /**
     * Indexed by the same position as items; an entry equal to "section" makes that row ignore
     * clicks.
     */
    List<String> listprodName = new ArrayList<String>();
    ProductDatabaseHelper mDBHelper4;

    private LayoutInflater inflater;
    /**
     * Both arrays are sized from items once, in the constructor, and indexed by row position, so
     * they cover only the positions present at that time.
     */
    private Integer[] quantityList;
    private String[] prodCodeList;

    int sumOrder;
    int remaining;
    int newIdOrderTemp = 0;
    OrderTemporaryDatabaseHelper dbOrderTemp;
    OrderDetailDatabaseHelper mDBorderDetail;
    int sumDelv;
    int quantity;


    /**
     * Holds the position most recently passed to getView.
     */
    int indRef = 0;

    SubSectionItemSinglePageFeedback ssi;
    ItemSinglePageFeedback ei;
    SectionItemSinglePageFeedback si;
    ItemSinglePage currentItem;

    public EntryAdapterProductSectionColor(Context context, ArrayList<ItemSinglePage> items, int newIdSV, int newIdNoSV, String newId, List<Integer> listNewFeedback, List<String> listprodName) {
        super(context, 0, items);

        this.context = context;
        this.items = items;
        this.newId = newId;
        this.listprodName = listprodName;

        inflater = LayoutInflater.from(context);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.newIdSV = newIdSV;
        this.newIdNoSV = newIdNoSV;

        this.listNewFeedback = listNewFeedback;
        quantityList = new Integer[items.size()];
        prodCodeList = new String[items.size()];

        // These preferences supply the order-temp id, customer and address ids for new rows and
        // the flags that choose the fragment container on click.
        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);
        sharedprefOrderByCust = context.getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the values 0, 1 and 2 that getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Section only gives 0 and sub-section only gives 1, while both flags or neither give 2.
        // For example, an item with isSection true and isSubSection true is drawn like a plain
        // product row.
        int result = 0;
        // Also overwrites the shared currentItem field as a side effect.
        currentItem = items.get(position);
        if (currentItem.isSection() && !currentItem.isSubSection()) {
            result = 0;
        } else if (!currentItem.isSection() && !currentItem.isSubSection()) {
            result = 2;
        } else if (currentItem.isSection() && currentItem.isSubSection()) {
            result = 2;
        } else if (!currentItem.isSection() && currentItem.isSubSection()) {
            result = 1;
        }
        return result;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The fonts are created from assets again on every call.
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        indRef = i;
        View v = view;

        currentItem = items.get(i);
        positionIndex = i;

        int rowType = getItemViewType(i);

        // Only type 2 rows are inflated and bound here. Types 0 and 1 return the view passed in,
        // or an empty view when none is passed.
        switch (rowType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                // The cast requires type 2 items to be ItemSinglePageFeedback instances; any other
                // class throws ClassCastException.
                ei = (ItemSinglePageFeedback) currentItem;
                v = inflateEntry(view, viewGroup, ei, indRef);
                break;
        }
        if (v == null) {
            v = new View(context);
        }
        return v;
    }

    private View inflateEntry(View view, ViewGroup viewGroup, final ItemSinglePageFeedback ei, int i) {
        ViewHolderItemEntry holder;
        View v = view;

        // A layout is inflated only when there is no recycled view; a recycled view carries its
        // holder in the tag.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.fdb_entry_activity_product_hor, viewGroup, false);
            holder = new ViewHolderItemEntry(v, context);
            v.setTag(holder);
        }
        else{
            holder = (ViewHolderItemEntry) v.getTag();
        }

        final int position = i;
        final ViewHolderItemEntry viewHolder2 = holder;
        // The watcher reads viewHolder2.ref when it fires, so updating it here points a recycled
        // row's edits at this position's array slots.
        holder.ref = position;
        // The previous watcher is detached before the text is set below, and the new one is
        // attached only afterwards, so binding a row does not fire order writes.
        if (holder.watcher != null) {
            holder.tv_qty.removeTextChangedListener(holder.watcher);
        }

        if(ei != null){

            viewHolder2.tvName.setTag(ei.name);

            // A qty such as "5" stores 5 and shows "5". "0" or null store 0 and show an empty
            // field, and non-numeric text makes Integer.valueOf throw.
            if(ei.qty != null) {
                if(!ei.qty.equals("0")) {
                    quantityList[viewHolder2.ref] = Integer.valueOf(ei.qty);
                    viewHolder2.tv_qty.setText(String.valueOf(quantityList[viewHolder2.ref]));
                } else {
                    quantityList[viewHolder2.ref] = 0;
                    viewHolder2.tv_qty.setText("");
                    viewHolder2.tv_qty.setHint("");
                }
            }else{
                quantityList[viewHolder2.ref] = 0;
                viewHolder2.tv_qty.setText("");
            }

            // justSET 0 draws a colored header row with no code or quantity field and an empty
            // code, which the zero-quantity branch skips because of its isEmpty check. justSET 1
            // draws a product row with its code.
            if (ei.justSET == 0) {
                viewHolder2.tvName.setText(ei.name);
                viewHolder2.tvNumber.setVisibility(View.GONE);
                // Color.parseColor throws IllegalArgumentException if getColor returns text it
                // cannot parse.
                viewHolder2.lnFeedback.setBackgroundColor(Color.parseColor(ei.getColor()));
                viewHolder2.tv_qty.setVisibility(View.GONE);
                prodCodeList[viewHolder2.ref] = "";
            } else if (ei.justSET == 1) {
                viewHolder2.tvName.setText(ei.name);
                viewHolder2.tvNumber.setText(ei.number);
                viewHolder2.tvNumber.setVisibility(View.VISIBLE);
                viewHolder2.tv_qty.setVisibility(View.VISIBLE);
                viewHolder2.lnFeedback.setBackgroundColor(Color.TRANSPARENT);
                prodCodeList[viewHolder2.ref] = ei.number;
            }

            // The handler looks up product id, name and description by the name at this position,
            // then adds a detail fragment.
            viewHolder2.lnFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String getId;

                    if(!listprodName.get(position).equals("section")){
                        getName = listprodName.get(position).toString();

                        mDBHelper4 = new ProductDatabaseHelper(context);
                        getId = mDBHelper4.getProductDetailidBySearchName(getName);
                        String getProdName = mDBHelper4.getProductDetailnameBySearchName(getName);
                        String getDescription = mDBHelper4.getProductDetaildesBySearchName(getName);

                        FragmentManager fm = ((Activity) context).getFragmentManager();
                        fm.beginTransaction();

                        PlanDetailwithSpecialPrice frmPlanDetail = new PlanDetailwithSpecialPrice();
                        Bundle bundle = new Bundle();
                        // "getId" carries newId, and the product's own id travels under
                        // "getIdProduct".
                        bundle.putString("getId", newId);
                        bundle.putString("getProdName", getProdName);
                        bundle.putInt("getIdSV", newIdSV);
                        bundle.putString("getIdProduct", getId);
                        bundle.putString("getDescription", getDescription);

                        frmPlanDetail.setArguments(bundle);

                        FragmentTransaction ft = fm.beginTransaction();

                        // With no visit id (0) or when order-by-customer mode is 1, the detail
                        // goes in master_Fragment, otherwise in containerView1. Both are added to
                        // the back stack so Back returns to the list.
                        if(shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getUseThisMode() == 1){
                            ft.add(R.id.master_Fragment, frmPlanDetail);
                            ft.addToBackStack("ProductList");
                            ft.commit();
                        }else{
                            ft.add(R.id.containerView1, frmPlanDetail);
                            ft.addToBackStack("ProductList");
                            ft.commit();
                        }
                    }
                }
            });

            // A new watcher is made on every bind and kept in the holder so the next bind can
            // detach it.
            viewHolder2.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Integer.valueOf throws NumberFormatException for non-digit text or values
                    // beyond Integer.MAX_VALUE.
                    if(charSequence.toString().length() > 0) {
                        quantityList[viewHolder2.ref] = Integer.valueOf(charSequence.toString());
                        // A positive quantity is stored; clearing the field or typing 0 is handled
                        // below.
                        if (prodCodeList[viewHolder2.ref] != null && quantityList[viewHolder2.ref] > 0) {
                            addDBOrderTempQty(prodCodeList[viewHolder2.ref], quantityList[viewHolder2.ref], viewHolder2.ref);
                            addDBTradepromotion(prodCodeList[viewHolder2.ref], quantityList[viewHolder2.ref]);
                        }
                    } else {
                        quantityList[viewHolder2.ref] = 0;
                    }
                    // Clearing the field or typing 0 takes the product out of the order, with the
                    // free goods its quantity earned.
                    if (quantityList[viewHolder2.ref] == 0 && prodCodeList[viewHolder2.ref] != null && !prodCodeList[viewHolder2.ref].isEmpty()) {
                        dbOrderTemp = new OrderTemporaryDatabaseHelper(context);
                        // Created here because addDBTradepromotion reads this field, and if no
                        // positive quantity was entered yet, addDBOrderTempQty has not set it.
                        dbTradePromotion = new TradePromotionDatabaseHelper(context);
                        dbOrderTemp.deleteOrderTempRow(newIdSV, prodCodeList[viewHolder2.ref]);
                        // Passing 0 makes addDBTradepromotion take its zero-free-units branch.
                        addDBTradepromotion(prodCodeList[viewHolder2.ref], 0);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            viewHolder2.tv_qty.addTextChangedListener(viewHolder2.watcher);

        }

        return v;
    }

    /**
     * Holds the product name from the last row click, used for the three product lookups.
     */
    String getName;

    /**
     * Caches a row's views together with its current position and watcher.
     */
    static class ViewHolderItemEntry {

        TextView tvName, tvNumber;
        ImageView imgDis, imgPromDeal;
        int ref;
        TextWatcher watcher;
        TextView tv_qty;
        LinearLayout lnFeedback;

        public ViewHolderItemEntry(View v, Context context) {
            // The holder constructor overwrites the shared static fonts as well.
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            lnFeedback = (LinearLayout) v.findViewById(R.id.lnFeedback);
            tvName = (TextView) v.findViewById(R.id.title_name);
            tvNumber = (TextView) v.findViewById(R.id.title_number);
            imgPromDeal = (ImageView) v.findViewById(R.id.imgPromDeal);

            tv_qty = (TextView)v.findViewById(R.id.tv_qty);

            tvName.setTypeface(fontThSarabunBoldSt);
            tvNumber.setTypeface(fontThSarabunBoldSt);
            tv_qty.setTypeface(fontThSarabunBoldSt);
        }
    }

    /**
     * Writes qty for prodCode into the visit's temporary order. It sums the already ordered and
     * the deliverable quantities, then updates the existing row or adds a new one with the
     * discount tier for qty. Example: sumOrder 4 and sumDelv 3 with qty 2 gives 2 ≤ 3, so the row
     * and quantityList[rowNumber] become 3, while qty 5 updates the row to 5.
     */
    public void addDBOrderTempQty(String prodCode, int qty, int rowNumber){

        dbOrderTemp = new OrderTemporaryDatabaseHelper(context);
        mDBorderDetail = new OrderDetailDatabaseHelper(context);

        quantity = qty;
        remaining = qty;

        // The order-temp id from preferences scopes both sums below.
        newIdOrderTemp = shrPrfStartVisit.getNewIdOrderTemp();

        // SUM QTY in OrderTemp
        sumOrder = dbOrderTemp.getListOrderOrNotOrdTempBySvstIDprodCode(newIdSV, prodCode, 0, newIdOrderTemp, newIdNoSV);

        // SUM QTY OrderDetail
        sumDelv = mDBorderDetail.getListCanDELETEOrdDetailBySvstIDprodCode(newIdSV, prodCode, 0, newIdOrderTemp, newIdNoSV);

        dbSpecialDisc = new SpecialDiscountDatabaseHelper(context);
        dbTradePromotion = new TradePromotionDatabaseHelper(context);

        // The tier is chosen by the entered quantity. The discount fields it sets are passed only
        // to addOrderTemp, so updates of an existing row keep its stored discounts.
        spd = dbSpecialDisc.getSpecialDiscount(newId, prodCode, qty);
        // The discount fields take the matching tier's values when one exists. Otherwise they
        // are reset to their defaults.
        if(spd != null && spd.getPurchaseQty() > 0){
            discDB1 = spd.getDis1Rate();
            discDBType1 = spd.getDis1Type();

            discDB2 = spd.getDis2Rate();
            discDBType2 = spd.getDis2Type();

            discDB3 = spd.getDis3Rate();
            discDBType3 = spd.getDis3Type();
        } else {
            discDB1 = 0.00;
            discDBType1 = "percent";
            discDB2 = 0.00;
            discDBType2 = "percent";
            discDB3 = 0.00;
            discDBType3 = "percent";
        }

        // A positive sum means the product already has a row for this visit.
        if(sumOrder > 0){ // UPDATE
            if(quantity > sumDelv) {
                // UPDATE
                dbOrderTemp.updateOrderTemp(newIdSV, prodCode, quantity, newIdNoSV);
            }
            else {
                // quantity may not go below what is already delivered
                quantityList[rowNumber] = sumDelv;

                dbOrderTemp.updateOrderTemp(newIdSV, prodCode, sumDelv, newIdNoSV);
            }
        } else {
            // ADD
            dbOrderTemp.addOrderTemp(newIdSV, prodCode, quantity, remaining, 0, 0, discDB1, discDB2, discDB3, discDBType1, discDBType2, discDBType3, 0, prodCode, "N", 0, "", shrPrfStartVisit.getNewId(), shrPrfStartVisit.getNewIdAddr(), newIdNoSV);
        }
    }

    SpecialDiscount spd;
    SpecialDiscountDatabaseHelper dbSpecialDisc;

    TradePromotionDatabaseHelper dbTradePromotion;

    double price = 0.00;
    double discDB1 = 0.00;
    double discDB2 = 0.00;
    double discDB3 = 0.00;
    /**
     * The default type for each discount level when no tier matches.
     */
    String discDBType1 = "percent"; //percent
    String discDBType2 = "percent"; //percent
    String discDBType3 = "percent"; //percent
    double discountPercent = 00.0;
    double discountPercent2 = 00.0;
    double discountPercent3 = 00.0;

    /**
     * Looks up the product's promotion at qty. When one exists, it computes the free units and
     * upserts a free-goods row of type "T" whose parent is prodCode. dbTradePromotion must already
     * be set.
     */
    public void addDBTradepromotion(String prodCode, int qty){

        TradePromotion tp = dbTradePromotion.getListTradePromotion(newId, prodCode, qty);

        if(tp != null){

            int type = tp.getType();
            int newIdSVTrade = newIdSV;
            String orderPrdCodeTrade = tp.getFocProdCode();
            int orderPrdQtyTrade = 0;
            int origOrderPrdQty = 0;
            // set Trade Promotion
            double tradePro = setTradePromotion(type, prodCode, qty);
            // intValue truncates toward zero, so 4.9 free units become 4.
            orderPrdQtyTrade = convertDouble2Integer(tradePro);
            int orderPrdPriceTrade = 0;
            double orderPrdAmtTrade = 0;
            double discount1 = 0.00;
            double discount2 = 0.00;
            String discountType1 = "";
            String discountType2 = "";
            String discountType3 = "";
            // Group 1, type "T" and the parent code tie the free row to its product, and
            // deleteOrderTemporaryFOCzero finds free rows by that parent.
            int groupItem = 1;
            String prodCodeParent = prodCode;
            String typeItem = "T";
            int typeTrade = tp.getType();
            String tagId = tp.getId();

            // With 0 free units no tier applies, so the free-goods row that the product's promotion
            // granted earlier is set to 0 and removed with the group's other empty free rows.
            if(orderPrdQtyTrade != 0){
                dbOrderTemp.upsertOrderTempTrade(newIdSVTrade, orderPrdCodeTrade, orderPrdQtyTrade, orderPrdPriceTrade, origOrderPrdQty, 0, orderPrdAmtTrade, discount1, discount2, discountType1, discountType2, discountType3, groupItem, prodCodeParent, typeItem, typeTrade, tagId, shrPrfStartVisit.getNewId(), shrPrfStartVisit.getNewIdAddr(), newIdNoSV);
            } else if ((tp = dbTradePromotion.getListTradePromotion(newId, prodCode, 0)).getId() != null) {
                dbOrderTemp.upsertOrderTempTrade(newIdSVTrade, tp.getFocProdCode(), 0, orderPrdPriceTrade, origOrderPrdQty, 0, orderPrdAmtTrade, discount1, discount2, discountType1, discountType2, discountType3, groupItem, prodCodeParent, typeItem, tp.getType(), tp.getId(), shrPrfStartVisit.getNewId(), shrPrfStartVisit.getNewIdAddr(), newIdNoSV);
                dbOrderTemp.deleteOrderTemporaryFOCzero(newIdSVTrade, prodCodeParent, newIdNoSV);
            }
        }
    }

    /**
     * Only type 1 computes free goods; any other type returns 0. Each pass takes the tier for the
     * current amount, adds (amount / threshold) × free units, and keeps the remainder for the next
     * pass. Example: with a 10-for-2 tier, qty 25 adds 2 × 2 = 4 and leaves 5 for the tier lookup
     * at 5.
     */
    public double setTradePromotion(int type, String prodCode, int qty){
        double tradeProm = 0.00;
        double amt = Double.valueOf(qty);
        double x = 0.00;
        double y = 0.00;
        double z = 0.00;
        TradePromotion tp = dbTradePromotion.getListTradePromotion(newId, prodCode, qty);

        if(type == 1){
            x = tp.getOrderAmount();
            // The x != 0 test stops the loop when the lookup returns no threshold, which also
            // prevents division by zero.
            while(amt >= x && x != 0){
                // Both operands are cast to int, so y is the whole number of times the threshold
                // fits.
                y = (int)amt/(int)x;
                z = tp.getFoc();
                tradeProm = tradeProm + (y * z);
                // The remainder is always below x, so the next lookup is for a smaller amount.
                amt = amt % x;
                tp = dbTradePromotion.getListTradePromotion(newId, prodCode, (int) amt);
                x = tp.getOrderAmount();
            }
        }
        return tradeProm;
    }

    /**
     * Truncates toward zero; values beyond the int range saturate at Integer.MIN_VALUE or
     * MAX_VALUE, and NaN gives 0.
     */
    int convertDouble2Integer(double dbl){
        Double doubleValue = new Double(dbl);
        int intValue = doubleValue.intValue();

        return intValue;
    }

    /**
     * getView sets it to the position most recently drawn.
     */
    int positionIndex;
}
