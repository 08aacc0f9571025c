/*
 * Drives the delivery-detail list: each EntryItem becomes a row showing product, price, discount
 * chain, remaining quantity and line totals. Delivery quantities go to a split SharedPreferences
 * store under keys ending in the row's position plus one. Each row's net price is recorded in one
 * shared CalDiscount, and setTotal rebuilds the order totals, VAT and credit headroom from those
 * nets and the header discount held in the header store. The done and cancel views send their
 * clicks here: done checks mode, date and quantity, writes an order header before its detail
 * lines, then switches fragments, while cancel clears the delivery stores after confirmation.
 * getView has to run before setTotal, because it creates the account helper that the credit check
 * uses.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemDeliveryDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.CalDiscount;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefDeliveryALL;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDelivery;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryMain;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the list adapter and the click listener for the done and cancel views passed to
 * the constructor. onClick tells them apart by view id, so those views must carry the toolbar_done
 * and tvgoCancel ids for either branch to run.
 */
public class EntryAdapterDeliveryDetailitems extends BaseAdapter implements View.OnClickListener {

    /**
     * Names of the SharedPreferences files the constructor opens. Each one is wrapped in its
     * matching SharedPref helper, and the split file holds per-row quantities and line fields
     * whose keys end in a line number.
     */
    public static final String mypreference = "myprefOrderDeliv";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefProductDetail = "myprefProductDetail";
    public static final String myprefSplit = "myprefOrderDelivSplit";
    public static final String myprefDeliveryALL = "myprefDeliveryALL";

    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    public static final String myprefUserConfig = "myprefUserConfig";


    /**
     * Customer id from the constructor. It is used to look up the account's available credit and
     * is written as the customer on the header and detail rows.
     */
    String newId;
    /**
     * Filled in the constructor from whichever preference store is active. newIdAddr goes on the
     * order header, and newIdNoSV goes on the header, detail and temporary-order rows.
     */
    String newIdAddr;
    String newName,newNumber;
    int newIdSV,newIdNoSV;
    long sizeOrdHeader;
    private TextView tvtotalAmount;
    private TextView discount_amount, vat_amount, total_amount;
    private LinearLayout over_credit;
    private TextView over_credit_limit;
    /**
     * Row id of the header saved by addOrderHeader. addOrdDetailToDB attaches every line to it, so
     * it only refers to the current delivery after addOrderHeader has run in the same done click.
     */
    private int lastIdOrderHeader;
    EditText editDiscount;
    /**
     * A single calculator shared by all rows. Each calculate3steps result is read back at once,
     * and the net is stored under the row position so setTvtotalAmount can take the order total
     * from getNetPriceDoubleAll.
     */
    CalDiscount calDiscount;

    private Context context;
    private ArrayList<EntryItem> items;
    private EntryItem ei;
    private AccountDatabaseHelper acctDBHelper;
    private InventoryDatabaseHelper mDBinvent;
    private OrderTemporaryDatabaseHelper mDBOrderTemp;
    private InventoryDatabaseHelper mDBChkShelf;
    private SpecialDiscountDatabaseHelper mDBSpacDisc;
    private TradePromotionDatabaseHelper mDBTradeProm;
    private OrderDetailDatabaseHelper mDBorderDetail;
    private OrderHeaderDatabaseHelper mDBorderHeader;
    private Item i;
    private TextView tvDone,tvgoBack;
    SharedPrefOrderDelivery shrPrfOrd;
    SharedPreferences sharedpreferences;
    SharedPrefOrderDeliveryHeader shrPrfHeader;
    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliverySplit shrPrfSplit;
    SharedPreferences sharedprefSplit;
    SharedPrefDeliveryALL shrPrfDeliveryALL;
    SharedPreferences sharedprefDeliveryALL;
    SharedPrefProductDetail shrPrfProductDetail;
    SharedPreferences sharedprefProductDetail;
    SharedPrefUserConfig shrPrfUserConfig;
    SharedPreferences sharedprefUserConfig;

    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPreferences sharedprefOrderByCust;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    FragmentManager manager;
    private Bundle bundle;

    /**
     * Per-row caches indexed by list position, filled by inflateEntry on each bind and read by the
     * watcher and onClick. An entry keeps its initial zero or null until its row has been bound at
     * least once.
     */
    private int[] arrOrdDetailQty;
    private int[] arrDiffQty;
    private double[] arrPrice;
    private int[] arrHasFOC;
    private double[] arrDisc1;
    private double[] arrDisc2;
    private double[] arrDisc3;
    private String[] arrTypeDisc1;
    private String[] arrTypeDisc2;
    private String[] arrTypeDisc3;

    /**
     * Static faces reset on every getView call. onClick uses the bold one for the dialog message.
     */
    private static Typeface fontThSarabunSt,fontThSarabunBoldSt;

    /**
     * Stores the views it updates, registers itself as the click listener on done and cancel,
     * opens the database helpers and preference stores, and picks where customer ids come from.
     * The order-by-customer store is used when its use-this-mode flag is 1, otherwise the
     * start-visit store. Either way, the chosen store's add-more-products flag is reset to 0.
     */
    public EntryAdapterDeliveryDetailitems(Context context, ArrayList<EntryItem> items, int newIdSV,  String newId,
                                        TextView tvDone,TextView tvgoBack,FragmentManager fm,
                                           long sizeOrdHeader, TextView tvtotalAmount,TextView discount_amount, TextView vat_amount, TextView total_amount, LinearLayout over_credit, TextView over_credit_limit, EditText editDiscount, Bundle bundle) {


        this.newId = newId;
        this.context = context;
        this.items = items;
        this.newIdSV = newIdSV;
        this.tvDone = tvDone;
        this.tvgoBack = tvgoBack;
        manager = fm;
        this.sizeOrdHeader = sizeOrdHeader;
        this.tvtotalAmount = tvtotalAmount;
        tvgoBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        this.discount_amount = discount_amount;
        this.vat_amount = vat_amount;
        this.total_amount = total_amount;
        this.over_credit = over_credit;
        this.over_credit_limit = over_credit_limit;
        this.editDiscount = editDiscount;
        this.bundle = bundle;

        mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);
        mDBChkShelf = new InventoryDatabaseHelper(context);
        mDBSpacDisc = new SpecialDiscountDatabaseHelper(context);
        mDBTradeProm = new TradePromotionDatabaseHelper(context);
        mDBorderDetail = new OrderDetailDatabaseHelper(context);
        mDBorderHeader = new OrderHeaderDatabaseHelper(context);

        // Every array takes its length from the list given here, so valid indexes are the
        // positions of that list.
        arrOrdDetailQty = new int[items.size()];
        arrDiffQty = new int[items.size()];
        arrPrice = new double[items.size()];
        arrHasFOC = new int[items.size()];
        arrDisc1 = new double[items.size()];
        arrDisc2 = new double[items.size()];
        arrDisc3 = new double[items.size()];
        arrTypeDisc1 = new String[items.size()];
        arrTypeDisc2 = new String[items.size()];
        arrTypeDisc3 = new String[items.size()];

        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,context);
        sharedprefOrderByCust = context.getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust,context);
        sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        shrPrfOrd = new SharedPrefOrderDelivery(sharedpreferences,context);
        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader = new SharedPrefOrderDeliveryHeader(sharedprefHeader,context);
        sharedprefSplit = context.getSharedPreferences(myprefSplit, Context.MODE_PRIVATE);
        shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit,context);
        sharedprefDeliveryALL = context.getSharedPreferences(myprefDeliveryALL, Context.MODE_PRIVATE);
        shrPrfDeliveryALL = new SharedPrefDeliveryALL(sharedprefDeliveryALL,context);
        sharedprefUserConfig = context.getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig,context);
        sharedprefProductDetail = context.getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail,context);

        // The results of getNewId and getNewIdSV are discarded here. newId and newIdSV keep the
        // values passed to the constructor.
        if(shrPrfOrderByCust.getUseThisMode() == 1){
            shrPrfOrderByCust.getNewId();
            shrPrfOrderByCust.getNewIdSV();
            this.newIdAddr = shrPrfOrderByCust.getNewIdAddr();
            this.newName = shrPrfOrderByCust.getNewName();
            this.newNumber = shrPrfOrderByCust.getNewNumber();
            this.newIdNoSV = shrPrfOrderByCust.getNewIdNoSV();
            shrPrfOrderByCust.setAddProdMore(0);
        }else {
            shrPrfStartVisit.getNewId();
            shrPrfStartVisit.getNewIdSV();
            this.newIdAddr = shrPrfStartVisit.getNewIdAddr();
            this.newName = shrPrfStartVisit.getNewName();
            this.newNumber = shrPrfStartVisit.getNewNumber();
            this.newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
            shrPrfStartVisit.setAddProdMore(0);
        }
        calDiscount = new CalDiscount();
    }

    /**
     * Swaps the backing list and redraws. The per-row arrays keep the length they were given in
     * the constructor.
     */
    public void refresh(ArrayList<EntryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Reloads both typefaces into the static fields and creates inventory and account helpers on
     * every call before binding. The account helper is the one setTvtotalAmount queries. The
     * element is cast to EntryItem, so every list element must be one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
        mDBinvent = new InventoryDatabaseHelper(context);
        acctDBHelper = new AccountDatabaseHelper(context);
        i = items.get(position);
        ei = (EntryItem) i;
        return inflateEntry(convertView, parent, ei, position);
    }

    /**
     * Reuses the recycled row's ViewHolderItem2 or inflates a new one and points its ref at this
     * position. It then copies the item into the per-row arrays, restores the delivery quantity
     * from the split store, draws the line totals and reinstalls the quantity watcher.
     */
    private View inflateEntry(View convertView, ViewGroup parent, EntryItem ei, final int position){

        View view;
        final ViewHolderItem2 viewHolder;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail2edit, parent, false);
            viewHolder = new ViewHolderItem2(view,context);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolderItem2) view.getTag();
        }

        // Setting ref first means any listener already on this recycled row reads the new position
        // from now on.
        viewHolder.ref = position;

        final String prodName, prodCode, discType1, discType2, discType3, discount;
        final Double prodPrice, prodPercentDisc;
        final double disc1, disc2, disc3;
        final int hasFOC;
        final int diffQTY;

        // For a null entry the row is returned with ref updated, but with no text, array or
        // watcher changes.
        if (ei != null) {

            prodName = ei.prodName;
            prodCode = ei.prodCode;
            prodPrice = ei.prodPrice;
            prodPercentDisc = ei.prodPercentDisc;
            hasFOC = ei.hasFOC;
            diffQTY = ei.diffQTY;
            disc1 = ei.disc1;
            disc2 = ei.disc2;
            disc3 = ei.disc3;
            discType1 = ei.discType1;
            discType2 = ei.discType2;
            discType3 = ei.discType3;

            // Lists only as many discounts as are in use, each followed by its unit sign. For
            // example, disc1 5.0 percent, disc2 10.0 amount and disc3 0 give "5.0%, 10.0฿". A
            // non-zero disc3 lists all three, even when disc2 is zero.
            if(disc3 > 0){
                discount = disc1 + getSign(discType1) + ", " + disc2 + getSign(discType2) + ", " + disc3+ getSign(discType3);
            }else if(disc2 > 0 && disc3 == 0){
                discount = disc1 + getSign(discType1) + ", " + disc2 + getSign(discType2);
            }else{
                discount = disc1+ getSign(discType1) ;
            }

            viewHolder.tvName.setText(prodName);
            viewHolder.tvCode.setText(prodCode);
            viewHolder.tvPrice.setText(String.valueOf(prodPrice));
            arrPrice[viewHolder.ref] = ei.prodPrice;
            arrDisc1[viewHolder.ref] = ei.disc1;
            arrDisc2[viewHolder.ref] = ei.disc2;
            arrDisc3[viewHolder.ref] = ei.disc3;
            // An empty discount type is cached as "default", which takes the default branch in
            // getSign and setSub2. There it means no sign and a plain price times quantity.
            if(ei.discType1.length() > 0) {
                arrTypeDisc1[viewHolder.ref] = ei.discType1;
            }else {
                arrTypeDisc1[viewHolder.ref] = "default";
            }
            if(ei.discType2.length() > 0) {
                arrTypeDisc2[viewHolder.ref] = ei.discType2;
            }else {
                arrTypeDisc2[viewHolder.ref] = "default";
            }
            if(ei.discType3.length() > 0) {
                arrTypeDisc3[viewHolder.ref] = ei.discType3;
            }else {
                arrTypeDisc3[viewHolder.ref] = "default";
            }


            // The discount label is only written when at least one discount is positive.
            if(ei.disc1 > 0 || ei.disc2 > 0 || ei.disc3 > 0){
                viewHolder.tvDisc.setText(discount);
            }

            // Split keys use position plus one, the same line number onClick passes to
            // addOrdDetailToDB, so row 0 reads ordt_quantity1.
            String refInt = String.valueOf(viewHolder.ref+1);

            // With setDeliverALL "yes", the whole remaining quantity is saved as this row's
            // delivery. With "no", the quantity saved earlier is restored. Any other value leaves
            // the array entry from an earlier bind.
            if(ei.setDeliverALL.equals("yes")){

                shrPrfSplit.setInt("ordt_quantity"+refInt, diffQTY);
                arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+refInt);
                setTotal(arrTypeDisc1[viewHolder.ref]);

            } else if(ei.setDeliverALL.equals("no")){
                arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+refInt);
                setTotal(arrTypeDisc1[viewHolder.ref]);
            }

            // FOC rows hide the price, discount and line-total views with INVISIBLE so the row
            // keeps its layout. A negative hasFOC matches neither branch and leaves these views
            // and arrHasFOC as they were.
            if(hasFOC == 0){
                arrHasFOC[viewHolder.ref] = 0;
                viewHolder.layFOC.setVisibility(View.GONE);
                viewHolder.tvSub1.setVisibility(View.VISIBLE);
                viewHolder.tvSub2.setVisibility(View.VISIBLE);
                viewHolder.textDisc.setVisibility(View.VISIBLE);
                viewHolder.priceAndDiscount.setVisibility(View.VISIBLE);

            }else if(hasFOC > 0){
                arrHasFOC[viewHolder.ref] = 1;
                viewHolder.layFOC.setVisibility(View.VISIBLE);
                viewHolder.tvSub1.setVisibility(View.INVISIBLE);
                viewHolder.tvSub2.setVisibility(View.INVISIBLE);
                viewHolder.textDisc.setVisibility(View.INVISIBLE);
                viewHolder.priceAndDiscount.setVisibility(View.INVISIBLE);

            }
            // The remaining quantity is cached and shown. A row with nothing remaining loses its
            // quantity field and slash.
            arrDiffQty[viewHolder.ref] = ei.diffQTY ;
            if(ei.diffQTY == 0){
                viewHolder.etSubQTY.setVisibility(View.GONE);
                viewHolder.tvSubSlash.setVisibility(View.GONE);

            }
            viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref]));
            // Only a saved quantity from 1 up to the remaining amount is shown and priced. With 10
            // remaining, a saved 4 fills the field and prices four units, while 0 or 12 leaves the
            // field blank and skips the calculation.
            if(arrOrdDetailQty[viewHolder.ref] <= arrDiffQty[viewHolder.ref]
                    && arrOrdDetailQty[viewHolder.ref] != 0){
                viewHolder.etSubQTY.setText(String.valueOf(arrOrdDetailQty[viewHolder.ref]));
                calDiscount.calculate3steps(arrOrdDetailQty[viewHolder.ref], arrPrice[viewHolder.ref],arrDisc1[viewHolder.ref],
                        arrTypeDisc1[viewHolder.ref],arrDisc2[viewHolder.ref],arrTypeDisc2[viewHolder.ref],arrDisc3[viewHolder.ref],
                        arrTypeDisc3[viewHolder.ref],arrHasFOC[viewHolder.ref]);

                viewHolder.tvSub1.setText(calDiscount.getDiscount());
                viewHolder.tvSub2.setText(calDiscount.getNetPrice());

                // The net stored under the row position is what setTvtotalAmount reads back
                // through getNetPriceDoubleAll.
                double netPrice = calDiscount.getNetPriceDouble();
                calDiscount.setNetPriceDoubleAll(netPrice, viewHolder.ref);

                setTotal(arrTypeDisc1[viewHolder.ref]);
            }else{
                viewHolder.etSubQTY.setText("");

            }

            // With the field disabled the user cannot type into it. Its text, and so this watcher,
            // change only through setText calls made by this adapter.
            viewHolder.etSubQTY.setEnabled(false);
            viewHolder.tvRemain.setVisibility(View.INVISIBLE);
            // Each bind replaces the watcher on a recycled field. The watcher reads
            // viewHolder.ref when it fires, so it acts on the row the view currently shows.
            if (viewHolder.watcher != null) {
                viewHolder.etSubQTY.removeTextChangedListener(viewHolder.watcher);
            }
            viewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String refInt = String.valueOf(viewHolder.ref+1);
                    int diffQ = arrDiffQty[viewHolder.ref];
                    int entered = 0;

                    // Empty or non-numeric text leaves entered at 0 and takes the clearing branch.
                    try {
                        entered = Integer.parseInt(s.toString());
                    } catch(NumberFormatException nfe) {
                    }

                    if(entered > 0){
                        if (entered > diffQ) {
                            // more than remaining: cap at the full quantity and clear the field
                            shrPrfSplit.setInt("ordt_quantity"+refInt, diffQTY);
                            arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+refInt);
                            viewHolder.etSubQTY.setText("");
                            viewHolder.tvRemain.setText(String.valueOf(diffQ - arrOrdDetailQty[viewHolder.ref]));
                        }else {
                            // Example: with 10 remaining and 4 entered, 4 is saved under this
                            // row's key and 6 is shown as remaining.
                            shrPrfSplit.setInt("ordt_quantity"+refInt, entered);
                            arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+refInt);
                            viewHolder.tvRemain.setText(String.valueOf(diffQ - arrOrdDetailQty[viewHolder.ref]));
                        }

                        // The three-step discount is recomputed for the saved quantity from the
                        // cached price and discounts, and its net is stored for this row before
                        // the order totals are refreshed.
                        calDiscount.calculate3steps(arrOrdDetailQty[viewHolder.ref], arrPrice[viewHolder.ref],arrDisc1[viewHolder.ref],
                                arrTypeDisc1[viewHolder.ref],arrDisc2[viewHolder.ref],arrTypeDisc2[viewHolder.ref],arrDisc3[viewHolder.ref],
                                arrTypeDisc3[viewHolder.ref],arrHasFOC[viewHolder.ref]);

                        viewHolder.tvSub1.setText(calDiscount.getDiscount());//set Sub1
                        viewHolder.tvSub2.setText(calDiscount.getNetPrice());//set Sub2

                        double netPrice = calDiscount.getNetPriceDouble();
                        calDiscount.setNetPriceDoubleAll(netPrice,viewHolder.ref);

                        setTotal(arrTypeDisc1[viewHolder.ref]);
                    }else {
                        // A zero or unreadable entry saves 0 and shows the full remaining
                        // quantity. The line total comes from setSub2 with quantity 0.0, which
                        // formats as 0.00.
                        shrPrfSplit.setInt("ordt_quantity"+refInt,0);
                        arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+refInt);
                        viewHolder.tvRemain.setText(String.valueOf(diffQ - arrOrdDetailQty[viewHolder.ref]));
                        viewHolder.tvSub2.setText(setSub2(0.0, arrPrice[viewHolder.ref], arrDisc1[viewHolder.ref],
                                                        arrTypeDisc1[viewHolder.ref], arrDisc2[viewHolder.ref],
                                                        arrTypeDisc2[viewHolder.ref],arrHasFOC[viewHolder.ref]));
                        setTotal(arrTypeDisc1[viewHolder.ref]);
                    }

                }
            };
            viewHolder.etSubQTY.addTextChangedListener(viewHolder.watcher);
        }

        return view;
    }

    /**
     * Holds one row's views, the position it currently shows and the watcher it has installed.
     * Each holder loads its own copies of both typefaces and applies them once, when the row is
     * inflated.
     */
    static class ViewHolderItem2 {

        TextView tvName,tvCode,tvPrice,tvDisc,tvRemain,tvSubSlash,tvSub1,tvSub2,textDisc;
        EditText etSubQTY;
        ImageView layFOC;
        View priceAndDiscount;
        int ref;
        TextWatcher watcher;
        Typeface fontThSarabun,fontThSarabunBold;

        public ViewHolderItem2(View v, Context context) {

            fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            tvName = (TextView)v.findViewById(R.id.tvName);
            tvCode = (TextView)v.findViewById(R.id.tvCode);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            tvDisc = (TextView) v.findViewById(R.id.tvDisc);
            tvRemain = (TextView) v.findViewById(R.id.tvRemain);
            etSubQTY = (EditText) v.findViewById(R.id.tvSub);
            tvSubSlash = (TextView) v.findViewById(R.id.tvSubSlash);
            layFOC = (ImageView) v.findViewById(R.id.layFOC);
            tvSub1 = (TextView) v.findViewById(R.id.tvSub1);
            tvSub2 = (TextView) v.findViewById(R.id.tvSub2);
            priceAndDiscount = (View) v.findViewById(R.id.price_and_discount);
            textDisc = (TextView) v.findViewById(R.id.text_disc);

            tvName.setTypeface(fontThSarabunBold);
            tvCode.setTypeface(fontThSarabun);
            tvPrice.setTypeface(fontThSarabun);
            tvDisc.setTypeface(fontThSarabun);
            tvRemain.setTypeface(fontThSarabun);
            etSubQTY.setTypeface(fontThSarabunBold);
            tvSubSlash.setTypeface(fontThSarabun);
            tvSub1.setTypeface(fontThSarabunBold);
            tvSub2.setTypeface(fontThSarabunBold);
        }
    }

    /**
     * Maps a discount type to the symbol shown after its value: "amount" to the baht sign,
     * "percent" to %, and anything else, "default" included, to nothing.
     */
    String getSign(String stringForTest){
        switch (stringForTest) {
            case "amount":
                return "฿";
            case "percent":
                return "%";
            default:
                return "";
        }
    }

    /**
     * Computes a line total from at most two discounts, with FOC lines at 0. An "amount" first
     * discount comes off the unit price before multiplying, and a "percent" one scales the whole
     * line. The second discount is then taken off that line total as a flat amount or a percentage
     * of it. Any other first type ignores both discounts. Example: price 100, quantity 3, 10
     * percent then 20 amount gives 270, then 250, shown as "250.00".
     */
    String setSub2(double arrOrdDetailQty, double arrPrice, double arrDisc1, String arrTypeDisc1
            , double arrDisc2, String arrTypeDisc2,int arrIsFOC){

        double cullSub2 = 0.0;
        // Thousands grouping with two to three decimals, so 1234.5 formats as 1,234.50.
        DecimalFormat df2 = new DecimalFormat( "#,##0.00#" );

        if(arrIsFOC == 0){

            switch (arrTypeDisc1) {
                case "amount":
                    cullSub2 = (arrPrice - arrDisc1) * arrOrdDetailQty;
                    switch (arrTypeDisc2) {
                        case "amount":
                            cullSub2 = cullSub2 - arrDisc2;
                            break;
                        case "percent":
                            cullSub2 = cullSub2 - ((arrDisc2 / 100) * cullSub2);
                            break;
                    }
                    break;
                case "percent":
                    cullSub2 = ((100 - arrDisc1) / 100) * arrPrice * arrOrdDetailQty;
                    switch (arrTypeDisc2) {
                        case "amount":
                            cullSub2 = cullSub2 - arrDisc2;
                            break;
                        case "percent":
                            cullSub2 = cullSub2 - ((arrDisc2 / 100) * cullSub2);
                            break;
                    }
                    break;
                default:
                    cullSub2 = arrPrice * arrOrdDetailQty;
                    break;
            }

        }else {
            cullSub2 = 0.0;
        }
        return String.valueOf(df2.format(cullSub2));
    }

    /**
     * Ignores its argument and recomputes the order totals with zero discounts and quantity, so
     * the discount label always shows the sum of two zeros.
     */
    void setTotal(String arrTypeDisc1){
        setTvtotalAmount(0.0,0.0,0,0.0);
    }

    /**
     * Starts from the stored net of all rows and applies the header discount read from the header
     * store. It then fills the amount, discount, VAT and grand-total labels, saves the amount as
     * totalAmount for addOrderHeader, and shows the credit panel.
     */
    void setTvtotalAmount(double arrDisc1, double arrDisc2, int arrOrdDetailQty, double arrDisc3){

        /**
         * Set Vat Amount
         *
         * */
        double discount = 0;

        double cullSub2 = 0.0;
        double tvtotalAmount_d, disc_d;

        tvtotalAmount_d = calDiscount.getNetPriceDoubleAll();

        String discType = shrPrfHeader.getString("discType");//get Data Header
        disc_d = shrPrfHeader.getDouble("disc");//get Data Header
        cullSub2 = tvtotalAmount_d;

        // An "amount" header discount is subtracted as is. A "percent" one is converted first, so
        // 10 percent of 1,000 removes 100. Any other type leaves the total unchanged.
        switch (discType) {
            case "amount":
                cullSub2 = tvtotalAmount_d - disc_d;
                break;
            case "percent":
                disc_d = (disc_d / 100) * tvtotalAmount_d;
                cullSub2 = tvtotalAmount_d - disc_d;
                break;
        }

        // Thousands grouping with exactly two decimals, so 963 shows as 963.00.
        final DecimalFormat df = new DecimalFormat("#,###,###.00");

        // Example with VAT-inclusive prices: a net of 1,070 shows 1,000.00 before VAT, 70.00 VAT
        // and 1,070.00 grand total, and 1,000 is saved as totalAmount.
        if(shrPrfUserConfig.getIsVat()){

            // prices include VAT: the header discount is not applied here
            cullSub2 = calDiscount.getNetPriceDoubleAll();
            double exvatAmount = cullSub2 / 1.07;
            tvtotalAmount.setText(String.valueOf(
                    df.format(exvatAmount)
            ));

            shrPrfHeader.setDouble("totalAmount",exvatAmount);//set Data Header
            double vat_amount = exvatAmount * 0.07;
            double grand_total = exvatAmount + vat_amount;
            discount = arrDisc1 + arrDisc3;
            discount_amount.setText(df.format(discount));
            this.vat_amount.setText(df.format(vat_amount));
            total_amount.setText(df.format(grand_total));

        }else {
            // Example without VAT-inclusive prices: a net of 1,000 with a 10 percent header
            // discount shows 900.00, VAT 63.00 and a grand total of 963.00, and 900 is saved as
            // totalAmount.
            tvtotalAmount.setText(String.valueOf(
                    df.format(cullSub2)
            ));

            shrPrfHeader.setDouble("totalAmount",cullSub2);//set Data Header
            double vat_amount = cullSub2 * 0.07;
            double grand_total = cullSub2 + vat_amount;
            discount = arrDisc1 + arrDisc3;
            discount_amount.setText(df.format(discount));
            this.vat_amount.setText(df.format(vat_amount));
            total_amount.setText(df.format(grand_total));
        }
        // Available credit comes from the first account matching the customer id. With no match it
        // stays 0, so any positive total is shown as over credit.
        List<Account> acctList = acctDBHelper.getListAccountListBySearchId(newId);
        double availableCredit = 0.0;

        if(acctList.size() > 0){
            availableCredit = acctList.get(0).getAvailCredit();
        }
        mDBorderHeader.getTotalAmount(newId);
        // The panel is made visible in both branches. It gets over-limit colouring when cullSub2
        // exceeds the credit, and the other colour with a leading plus otherwise. The figure is
        // the credit minus what CalculateVat.availableVat returns for that total. In VAT mode
        // cullSub2 is the net before the header discount.
        CalculateVat cVAT = new CalculateVat();
        double overCredit = cVAT.availableVat(cullSub2);
        if(cullSub2 > availableCredit) {//isOverCredit
            over_credit.setVisibility(View.VISIBLE);
            over_credit_limit.setText(String.valueOf(df.format(availableCredit - overCredit)));
            over_credit.setBackgroundColor(Color.parseColor("#b70a1e"));
        }else {
            over_credit.setVisibility(View.VISIBLE);
            over_credit_limit.setText("+" + df.format(availableCredit - overCredit));
            over_credit.setBackgroundColor(Color.parseColor("#75a957"));
        }

    }

    /**
     * Reads the view flag, delivery mode, ship-to id and delivery date from the header store and
     * builds a dialog, then acts on the view id. Done checks and saves the delivery, and cancel
     * asks before discarding it.
     */
    @Override
    public void onClick(final View v) {

        int getView = shrPrfHeader.getInt("getView");
        final int[] arrGet = {0};
        String mode = "", ordr_ship_to_id = "", field = " Please ";
        int deliveryDate = 0;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_delivery, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        final Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView asking = (TextView) dialogView.findViewById(R.id.asking);

        asking.setTypeface(fontThSarabunBoldSt);
        ordr_ship_to_id = shrPrfHeader.getString("ordr_ship_to_id");
        mode = shrPrfHeader.getString("mode");
        deliveryDate = shrPrfHeader.getInt("ordr_delivery_date");

        switch (v.getId()){
            case R.id.toolbar_done :

                // The quantity check sums the cached per-row quantities, so only rows bound at
                // least once contribute.
                int totalQty = 0;
                for (int i = 0; i < arrOrdDetailQty.length; i++) {
                    totalQty += arrOrdDetailQty[i];
                }

                // Each missing item adds a line to the message and sets the flag. For example, no
                // mode and no date give " Please " followed by two lines.
                if(mode.equals("")){
                    arrGet[0] = 1;
                    field += "\n Select Delivery Mode ";
                }
                if(deliveryDate == 0){
                    arrGet[0] = 1;
                    field += "\n Select Delivery Date ";
                }

                if(totalQty == 0){
                    arrGet[0] = 1;
                    field += "\n Fill in the delivery quantity ";
                }
                asking.setText(field);
                tvDone.setTextColor(v.getResources().getColor(R.color.custom_btn_pressed_orange));
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        tvDone.setTextColor(v.getResources().getColor(R.color.colorBlue));
                    }
                });
                alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                 // Nothing is saved while any check fails. The dialog's OK button only closes it
                 // and restores the done colour.
                 if(arrGet[0] == 1){
                     alertDialog.show();
                     alertDialog.setCanceledOnTouchOutside(false);
                 }else{
            // The done view is disabled before saving, so further taps on it no longer reach this
            // handler.
            tvDone.setEnabled(false);
                    OrderTemporaryDatabaseHelper mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);

                    // The header is saved before the loop, because every detail line is written
                    // under lastIdOrderHeader.
                    addOrderHeader();

                    // Each item updates its temporary-order row and writes a detail line. Line
                    // number i+1 matches the split-store key suffix used when the row was bound.
                    for (int i = 0; i < items.size(); i++) {
                        EntryItem ei = items.get(i);
                        mDBOrderTemp.updateOrderQuantity(ei.orderTempID, newIdSV, newIdNoSV, ei.prodCode, ei.diffQTY);
                        String orderNum = String.valueOf(i+1);
                        addOrdDetailToDB(orderNum, items.get(i).diffQTY);
                    }

            boolean deliverALL = false;
                    NoSalesVisitDatabaseHelper mDBNoSalesVisit = new NoSalesVisitDatabaseHelper(context);
            mDBNoSalesVisit.addNoSalesVisit(false, deliverALL);

            // getView 1 returns to the order summary and resets the flag; otherwise the delivery
            // main screen is shown. Both go into containerView1 when both stores report a non-zero
            // layout master value, and into master_Fragment otherwise.
            FragmentTransaction ft = manager.beginTransaction();
            if(getView == 1){
                OrderSummaryFragment fragmentOrdSummary = new OrderSummaryFragment();
                shrPrfHeader.setInt("getView",0);
                fragmentOrdSummary.setArguments(bundle);
                if(shrPrfStartVisit.getLayoutMasterZero() != 0 && shrPrfOrderByCust.getLayoutMasterZero() != 0){
                    ft.replace(R.id.containerView1, fragmentOrdSummary);
                }else{
                    ft.replace(R.id.master_Fragment, fragmentOrdSummary);
                }
                ft.commit();
            }else{
                TabletTab2deliveryMain fragmentMain = new TabletTab2deliveryMain();
                fragmentMain.setArguments(bundle);
                if(shrPrfStartVisit.getLayoutMasterZero() != 0 && shrPrfOrderByCust.getLayoutMasterZero() != 0){
                    ft.replace(R.id.containerView1, fragmentMain);
                }else{
                    ft.replace(R.id.master_Fragment,fragmentMain);
                }
                ft.commit();
            }

            // The header store is cleared only after addOrderHeader has read it and the
            // transaction is committed. The start-visit store then records the delivery as
            // complete.
            shrPrfHeader.ClearPref();
                    shrPrfStartVisit.setCompleteDelivery(true);

        }break;

        // Cancel shows a yes/no confirmation, and nothing is cleared until yes is pressed.
        case R.id.tvgoCancel :

        AlertDialog.Builder builderYES = new AlertDialog.Builder(context);
        LayoutInflater layoutYES = ((Activity) context).getLayoutInflater();
        View dialogViewYES = layoutYES.inflate(R.layout.alert_dialog, null);
        builderYES.setView(dialogViewYES);
        final AlertDialog alertDialogYES = builderYES.create();
        Button dialog_yes = (Button) dialogViewYES.findViewById(R.id.dialog_yes);
        Button dialog_no = (Button) dialogViewYES.findViewById(R.id.dialog_no);
        TextView asking_YES = (TextView) dialogViewYES.findViewById(R.id.asking);
        asking_YES.setText(R.string.do_you_want_to_discard);

        tvgoBack.setTextColor(v.getResources().getColor(R.color.custom_btn_pressed_orange));
        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment fragment = null;
                int getView = shrPrfHeader.getInt("getView");

                if(getView == 1){
                    fragment = new OrderSummaryFragment();
                    shrPrfHeader.setInt("getView",0);
                }else{
                    fragment = new TabletTab2deliveryMain();
                }

                // Yes clears the header, order, split, delivery-all and product-detail stores. It
                // then swaps in the summary or main screen using the same container rule as done,
                // but also adds the transaction to the back stack.
                shrPrfHeader.ClearPref();
                shrPrfOrd.ClearPref();
                shrPrfSplit.ClearPrefSplit();
                shrPrfDeliveryALL.ClearPref();
                shrPrfProductDetail.ClearPref();
                fragmentTransaction.addToBackStack("xyz");

                if(shrPrfStartVisit.getLayoutMasterZero() != 0 && shrPrfOrderByCust.getLayoutMasterZero() != 0){
                    fragmentTransaction.replace(R.id.containerView1, fragment);
                }else{
                    fragmentTransaction.replace(R.id.master_Fragment,fragment);
                }

                // Arguments are set before commit, while the new fragment is not yet attached.
                fragment.setArguments(bundle);
                fragmentTransaction.commit();

                alertDialogYES.cancel();

            }
        });
        // No closes the dialog and restores the cancel view's colour.
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogYES.cancel();
                tvgoBack.setTextColor(v.getResources().getColor(R.color.colorBlue));
            }
        });
        alertDialogYES.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        alertDialogYES.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogYES.show();
        alertDialogYES.setCanceledOnTouchOutside(false);

            break;
    }
    }

    /**
     * Saves one order header from the values collected in the header store, the customer and
     * address ids from the constructor, and the totalAmount last saved by setTvtotalAmount. It
     * stamps the header with the current time in whole seconds, then records the new header's id
     * for addOrdDetailToDB.
     */
    void addOrderHeader(){

        // This newIdSV is read from the header store and shadows the field set in the constructor.
        int newIdSV = shrPrfHeader.getInt("newIdSV");
        String ordr_bill_to_id = shrPrfHeader.getString("ordr_bill_to_id");
        String ordr_ship_to_id = shrPrfHeader.getString("ordr_ship_to_id");
        int ordr_delivery_date = shrPrfHeader.getInt("ordr_delivery_date");
        String po = shrPrfHeader.getString("po");
        String remarks = shrPrfHeader.getString("remarks");
        String intRemarks = shrPrfHeader.getString("intremarks");
        String idServer = shrPrfHeader.getIdServer("idServer");
        String mode = shrPrfHeader.getString("mode");
        double disc = shrPrfHeader.getDouble("disc");
        String discType = shrPrfHeader.getString("discType");
        String CustID = newId;
        String addrID = newIdAddr;

        double totalAmount = shrPrfHeader.getDouble("totalAmount");
        // Milliseconds since the epoch divided by 1000, then cast to int when passed on.
        long time = new Date().getTime();
        time /= 1000;

            mDBorderHeader.addOrderHeader(newIdSV, ordr_bill_to_id, ordr_ship_to_id, 0.0
                    , ordr_delivery_date, po, remarks, intRemarks, idServer
                    , disc, discType, CustID, addrID ,"", mode,newIdNoSV, totalAmount, (int)time);

        /*Get LastIdOrderHeader*/
        lastIdOrderHeader = mDBorderHeader.getLastIdOrderHeader();
    }

    void updateToDBHeader(){
        int newIdSV = shrPrfHeader.getInt("newIdSV");
        String ordr_bill_to_id = shrPrfHeader.getString("ordr_bill_to_id");
        String ordr_ship_to_id = shrPrfHeader.getString("ordr_ship_to_id");
        int ordr_delivery_date = shrPrfHeader.getInt("ordr_delivery_date");
        String mode = shrPrfHeader.getString("mode");
        String po = shrPrfHeader.getString("po");
        double disc = shrPrfHeader.getDouble("disc");
        String discType = shrPrfHeader.getString("discType");
        String remarks = shrPrfHeader.getString("remarks");
        String intRemarks = shrPrfHeader.getString("intremarks");
        boolean isSync = shrPrfHeader.getBoolean("isSync");
        boolean isNew = shrPrfHeader.getBoolean("isNew");
        String idServer = shrPrfHeader.getIdServer("idServer");
        double totalAmount = shrPrfHeader.getDouble("totalAmount");

    }

    /**
     * Every field is looked up with the line-number suffix, so orderNum must be position plus one,
     * as onClick passes it.
     */
    void addOrdDetailToDB(String orderNum, int diffQTY){

        // reads the split line values and writes the line, with the quantity delivered, under the
        // header addOrderHeader has just saved
        int ordt_svst_id = shrPrfSplit.getInt("ordt_svst_id"+orderNum);
        int ordt_line_num =shrPrfSplit.getInt("ordt_line_num"+orderNum);
        String ordt_prod_code = shrPrfSplit.getString("ordt_prod_code"+orderNum);
        int ordt_foc = shrPrfSplit.getInt("ordt_foc"+orderNum);
        double ordt_discount1 = shrPrfSplit.getDouble("ordt_discount1"+orderNum);
        String ordt_discount1_type = shrPrfSplit.getString("ordt_discount1_type"+orderNum);
        double ordt_discount2 = shrPrfSplit.getDouble("ordt_discount2"+orderNum);
        String ordt_discount2_type = shrPrfSplit.getString("ordt_discount2_type"+orderNum);
        double ordt_discount3 = shrPrfSplit.getDouble("ordt_discount3"+orderNum);
        String ordt_discount3_type = shrPrfSplit.getString("ordt_discount3_type"+orderNum);
        int ordt_prom_quantity = shrPrfSplit.getInt("ordt_prom_quantity"+orderNum);
        int ordt_prom_foc = shrPrfSplit.getInt("ordt_prom_foc"+orderNum);
        int ordt_is_foc = shrPrfSplit.getInt("ordt_is_foc"+orderNum);
        double ordt_unit_price = shrPrfSplit.getDouble("ordt_unit_price"+orderNum);
        String ordt_odrt_id = shrPrfSplit.getString("ordt_odrt_id"+orderNum);
        String ordt_odrt_group = shrPrfSplit.getString("ordt_odrt_group"+orderNum);
        String ordt_odrt_type = shrPrfSplit.getString("ordt_odrt_type"+orderNum);
        // The quantity written is the diffQTY argument, not the value under this line's
        // ordt_quantity key.
        mDBorderDetail.insertOrUpdateOrderDetail(0, lastIdOrderHeader, ordt_line_num, ordt_svst_id, ordt_prod_code, diffQTY,
                ordt_discount1, ordt_discount1_type, ordt_discount2, ordt_discount2_type, ordt_discount3, ordt_discount3_type,
                ordt_is_foc, ordt_unit_price, newId, newIdNoSV);
    }

}
