/*
 * Binds order lines to rows where the user enters how many units of each line's remaining quantity
 * to deliver, and turns those entries into order totals and database writes. Each edit of a row's
 * quantity goes into per-position arrays and into the split SharedPreferences under a key built
 * from the 1-based row number. The row's discounted net price is then recomputed and kept in a
 * per-row list, whose sum drives the total, VAT and credit-limit views. The header discount, the
 * VAT setting and the account credit come from header preferences, user config and the account
 * table. On done, the stored quantities and header fields are written to the order header and
 * detail tables and the screen switches fragment; on cancel the delivery preferences are cleared
 * and the screen navigates back.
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
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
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
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDelivery;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryMain;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the list adapter and the click listener for the done and cancel views passed to
 * the constructor, so onClick only has to handle those two ids.
 */
public class EntryAdapterDeliveryDetailitems_View_backup_may11_2018 extends BaseAdapter implements View.OnClickListener {

    //Log
    String TAG = EntryAdapterDeliveryDetailitems_View_backup_may11_2018.class.getSimpleName();
    // Declare Variables
    private Context context;
    /**
     * getView casts every element to EntryItem, so the list must hold only EntryItem instances or
     * binding throws ClassCastException.
     */
    private ArrayList<Item> items;

    /**
     * Visit id that, together with sizeOrdHeader and newIdNoSV, selects the order header and
     * detail rows to update; it is also passed on to the next fragment as "getIdSV".
     */
    int newIdSV;
    private Item currentItem;

    //Button with dilog
    private TextView tvDone;
    private ImageView goBack;
    private TextView tvgoBack;
    /**
     * Id used to look up the account whose available credit is compared with the order total, and
     * passed on to the next fragment as "getId".
     */
    String newId;

    //Dialog tvs
    TextView tvtotalAmount;
    /**
     * These summary views sit outside the list and are rewritten by setTvtotalAmount after every
     * quantity edit.
     */
    TextView discount_amount;
    TextView vat_amount;
    TextView total_amount;
    LinearLayout over_credit;
    TextView over_credit_limit;

    //Fonts
    static Typeface fontThSarabunSt;
    static Typeface fontThSarabunBoldSt;


    // Arrays for save the value of the qty default,section 4.4 index list to database table order detail
    private int[] arrOrdDetailQty;
    /**
     * Remaining quantity per row; a typed quantity above it is capped to it, and the row's remain
     * label shows this value minus arrOrdDetailQty.
     */
    private int[] arrDiffQty;
    private double[] arrPrice;
    /**
     * 1 for a free-of-charge row, 0 otherwise; setTotal skips rows holding 1, so their net price
     * never enters the order sum.
     */
    private int[] arrHasFOC;
    private double[] arrDisc1;
    private double[] arrDisc2;
    private double[] arrDisc3;
    /**
     * Discount type per row, with "default" stored when the item's type string is empty; the
     * string is passed to CalDiscount and matches neither label case during binding.
     */
    private String[] arrTypeDisc1;
    private String[] arrTypeDisc2;
    private String[] arrTypeDisc3;

    EntryItem entryItem;

    // Declare a temparary database for query a lot of interaction : order temporary
    OrderTemporaryDatabaseHelper mDBOrderTemp;

    //Declare a temparary database for query a lot of interaction : inventory
    InventoryDatabaseHelper mDBChkShelf, mDBinvent;
    SpecialDiscountDatabaseHelper mDBSpacDisc;
    TradePromotionDatabaseHelper mDBTradeProm;
    OrderDetailDatabaseHelper mDBorderDetail;
    OrderHeaderDatabaseHelper mDBorderHeader;
    /**
     * Opened in getView, so setTvtotalAmount, which reaches it only through a row's quantity
     * watcher, always runs after at least one row has been bound.
     */
    AccountDatabaseHelper acctDBHelper;

    //List of discount
    private List<Integer> refIndexes;
    /**
     * Parallel to refIndexes: the entry at position i is the latest net price for the row index
     * held at position i in refIndexes.
     */
    private List<Double> value;



    //Shared prefs
    SharedPreferences sharedprefStartVisit,sharedpreferences,sharedprefHeader,sharedprefSplit,
                        sharedprefDeliveryALL,sharedprefUserConfig;
    /**
     * Wrappers around the six preference files below; the split file carries per-row values keyed
     * as field name plus 1-based row number, and the header file carries order-level fields.
     */
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderDelivery shrPrfOrd;
    SharedPrefOrderDeliveryHeader shrPrfHeader;
    SharedPrefOrderDeliverySplit shrPrfSplit;
    SharedPrefDeliveryALL shrPrfDeliveryALL;
    SharedPrefUserConfig shrPrfUserConfig;

    // Section 4. Key Pref
    public static final String mypreference = "myprefOrderDeliv";
    /**
     * Names of the preference files opened in the constructor, all in MODE_PRIVATE.
     */
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefSplit = "myprefOrderDelivSplit";
    public static final String myprefDeliveryALL = "myprefDeliveryALL";
    public static final String myprefUserConfig = "myprefUserConfig";
    public static final String myprefStartVisit = "myprefStartVisit";

    /**
     * Read once from the start-visit preferences in the constructor and passed to every header and
     * detail database call.
     */
    int newIdNoSV;
    int sizeOrdHeader;

    /**
     * One calculator is shared by all rows; its net price is read right after calculate3steps in
     * the same watcher call.
     */
    CalDiscount calDiscount;

    FragmentManager manager;

    /**
     * The per-row arrays are sized from this list once, so later refresh calls must not pass a
     * list longer than this one, or binding would index past their end.
     */
    public EntryAdapterDeliveryDetailitems_View_backup_may11_2018 (Context context,
                                 ArrayList<Item> items,
                                                                    int idsv,
                                                                    String id,
                                 TextView tvDone,
                                 ImageView goBack,
                                 TextView tvgoBack,
                                                                    FragmentManager manager,
                                 int sizeordheader,
                                                                    TextView tvtotalAmount,
                                                                    TextView discount_amount,
                                                                    TextView vat_amount,
                                                                    TextView total_amount,
                                                                    LinearLayout over_credit,
                                                                    TextView over_credit_limit) {

        this.newId = id;
        this.context = context;
        this.items = items;
        this.newIdSV = idsv;
        this.tvDone = tvDone;
        this.goBack = goBack;
        this.tvgoBack = tvgoBack;
        this.manager = manager;
        this.sizeOrdHeader = sizeordheader;
        this.tvtotalAmount = tvtotalAmount;
        // Registers this adapter as the listener; onClick then tells the two views apart by id.
        tvgoBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        this.discount_amount = discount_amount;
        this.vat_amount = vat_amount;
        this.total_amount = total_amount;
        this.over_credit = over_credit;
        this.over_credit_limit = over_credit_limit;


        // init database
        mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);
        // These helpers are opened once and kept for the adapter's lifetime, while mDBinvent and
        // acctDBHelper are created anew on each getView.
        mDBChkShelf = new InventoryDatabaseHelper(context);
        mDBSpacDisc = new SpecialDiscountDatabaseHelper(context);
        mDBTradeProm = new TradePromotionDatabaseHelper(context);
        mDBorderDetail = new OrderDetailDatabaseHelper(context);
        mDBorderHeader = new OrderHeaderDatabaseHelper(context);

        // Each array slot is addressed by row position, and Java fills new slots with 0, 0.0 or
        // null until a row is bound.
        arrOrdDetailQty = new int [items.size()];
        arrDiffQty = new int [items.size()];
        arrPrice = new double [items.size()];
        arrHasFOC = new int [items.size()];
        arrDisc1 = new double [items.size()];
        arrDisc2 = new double [items.size()];
        arrDisc3 = new double [items.size()];
        arrTypeDisc1 = new String [items.size()];
        arrTypeDisc2 = new String [items.size()];
        arrTypeDisc3 = new String [items.size()];


        //Section 4. Init values
        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        // Each SharedPreferences file is wrapped in its helper class, and all of these helpers are
        // used by the binding and click code below.
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,context);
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

        // newIdNoSV is taken here once, so a later change in the start-visit preferences is not
        // seen by this adapter.
        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();

        calDiscount = new CalDiscount();

        // Start empty, so the order sum is 0.0 until a quantity edit records a row's price.
        refIndexes = new ArrayList<>();
        value = new ArrayList<Double>();

    }

    /**
     * Swaps the list and redraws it, but leaves the per-row arrays and the recorded net prices as
     * they are, so the order sum still holds entries from the previous list's row indexes.
     */
    public void refresh(ArrayList<Item> items) {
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
        // The row position doubles as the id, matching the position-based keys used in the arrays
        // and preferences.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type is reported, so a recycled convertView always comes from the same row
        // layout and its holder cast in inflateEntry holds.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;


        //Fonts
        fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        // Both fonts are loaded from assets on every getView call.
        fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

        // acctDBHelper must exist before any quantity watcher fires, because setTvtotalAmount
        // queries it for the account's credit.
        mDBinvent = new InventoryDatabaseHelper(context);
        acctDBHelper = new AccountDatabaseHelper(context);


        //the current order item
        currentItem = items.get(position);
        // The same EntryItem is bound into the row and captured by that row's quantity watcher.
        entryItem = (EntryItem) currentItem;
        // inflate a view based on the instance of the order item
        rowView = inflateEntry(convertView, parent, entryItem,position);


        return rowView;
    }


    /**
     * Builds or reuses a row, fills its labels, stores the item's price and discounts into the
     * position arrays, restores the stored quantity and installs a fresh quantity watcher.
     */
    private View inflateEntry(View convertView, ViewGroup parent, EntryItem currentItem, int position) {


        ViewHolderItem2 viewHolder;
        View rowView = null;

        // A new row is inflated and gets a holder in its tag only when nothing is recycled;
        // otherwise the existing holder is reused and rebound.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_order_detail2edit_view, parent, false);
            viewHolder = new ViewHolderItem2(rowView,context);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem2) convertView.getTag();
            rowView = convertView;
        }

        // save index
        viewHolder.ref = position;

        // viewHolder.ref has just been set to this position, and the watcher reads ref when it
        // fires, so a recycled row writes to the position it currently shows.
        if(currentItem != null){

            // diffQTY is captured at bind time and used by the watcher as the cap it stores when
            // the typed value is too large.
            String title = currentItem.prodName;
            final String code = currentItem.prodCode;
            Double price = currentItem.prodPrice;
            final Double perdisc = currentItem.prodPercentDisc;
            final int hasFoc = currentItem.hasFOC;
            final int diffQTY = currentItem.diffQTY;

            //Disc setText
            double disc1 = currentItem.disc1;
            // The three discount values and types feed both the discount label and the per-row
            // arrays that the watcher passes to CalDiscount.
            double disc2 = currentItem.disc2;
            double disc3 = currentItem.disc3;
            String typ_disc_1 = currentItem.discType1;
            String typ_disc_2 = currentItem.discType2;
            String typ_disc_3 = currentItem.discType3;


            // Shows as many discount steps as are in use, each followed by its sign from getSign.
            // Example: disc1 5 percent, disc2 10 amount, disc3 0 gives "5.0%, 10.0฿".
            String dicsResult = "";
            if(disc3 > 0){
                String s1 = getSign(typ_disc_1);
                String s2 = getSign(typ_disc_2);
                String s3 = getSign(typ_disc_3);
                dicsResult = String.valueOf(disc1) + s1 + ", " +  String.valueOf(disc2) + s2 + ", " + String.valueOf(disc3) + s3;
            }else if(disc2 > 0 && disc3 == 0){
                String s1 = getSign(typ_disc_1);
                String s2 = getSign(typ_disc_2);
                dicsResult = String.valueOf(disc1) + s1  + ", " + String.valueOf(disc2) + s2;
            }else{
                String s1 = getSign(typ_disc_1);
                dicsResult = String.valueOf(disc1) + s1 ;
            }

            // The price label uses String.valueOf on a Double, so 120 shows as "120.0".
            viewHolder.tvName.setText(title);
            viewHolder.tvCode.setText(code);
            viewHolder.tvPrice.setText(String.valueOf(price));


            // Save price to adapter for calulation sum (sub total amount)
            arrPrice[viewHolder.ref] = currentItem.prodPrice;
            // These arrays hold the values from the row's latest bind, and the watcher uses them
            // for every later recalculation of that row.
            arrDisc1[viewHolder.ref] = currentItem.disc1;
            arrDisc2[viewHolder.ref] = currentItem.disc2;
            arrDisc3[viewHolder.ref] = currentItem.disc3;

            // The type strings must not be null, since length() is called on them; only an empty
            // type is replaced by "default".
            if(currentItem.discType1.length()>0){
                arrTypeDisc1[viewHolder.ref] = currentItem.discType1;
            }else{
                arrTypeDisc1[viewHolder.ref] = "default";
            }

            if(currentItem.discType2.length()>0){
                arrTypeDisc2[viewHolder.ref] = currentItem.discType2;
            }else {
                arrTypeDisc2[viewHolder.ref] = "default";
            }
            if(currentItem.discType3.length()>0){
                arrTypeDisc3[viewHolder.ref] = currentItem.discType3;
            }else {
                arrTypeDisc3[viewHolder.ref] = "default";
            }





            // The label is cleared first because a recycled row may still show another item's
            // discounts; it is filled only when disc1 is positive and its type is "amount" or
            // "percent".
            viewHolder.tvDisc.setText("");
            if(currentItem.disc1 > 0 ){
                switch (arrTypeDisc1[viewHolder.ref]){
                    case "amount":
                        viewHolder.tvDisc.setText(String.valueOf(dicsResult));
                        break;
                    case "percent":
                        viewHolder.tvDisc.setText(String.valueOf(dicsResult));
                        break;
                }

            }


            // init the default value
            if(hasFoc == 0) {
                // A zero hasFOC clears the row's flag and hides the free-of-charge icon, a
                // positive one stores 1 and shows it, and a negative one changes neither.
                arrHasFOC[viewHolder.ref] = 0;
                viewHolder.layFOC.setVisibility(View.GONE);
            }else if(hasFoc > 0){
                arrHasFOC[viewHolder.ref] = 1;
                viewHolder.layFOC.setVisibility(View.VISIBLE);
            }

            // 1-based key, so position 0 reads and writes "ordt_quantity1"; onClick and
            // addOrdDetailToDB use the same numbering when saving.
            String getKey = String.valueOf(viewHolder.ref + 1) ;
            // With deliver-all set to "yes", the whole remaining quantity is written as the
            // default delivery for the row; with "no", the quantity stored earlier is restored;
            // any other value keeps the array slot as it was.
            if(currentItem.setDeliverALL.equals("yes")){
                // set default value
                shrPrfSplit.setInt("ordt_quantity"+getKey,diffQTY);
                // The value is read back from the preferences, so the array and the stored split
                // value stay equal.
                arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+getKey);
            }else if(currentItem.setDeliverALL.equals("no")){
                arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+getKey);
            }


            // The array slot for the remaining quantity is refreshed on each bind from the item.
            arrDiffQty[viewHolder.ref] = currentItem.diffQTY;

            // A row with nothing left to deliver hides the entry field and slash; both branches
            // show remain as diffQTY minus the stored quantity, e.g. 10 and 4 show "6".
            if(currentItem.diffQTY == 0){
                viewHolder.etSubQTY.setVisibility(View.GONE);
                viewHolder.tvSubSlash.setVisibility(View.GONE);
                viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref] -  arrOrdDetailQty[viewHolder.ref]));
            }else {
                viewHolder.etSubQTY.setVisibility(View.VISIBLE);
                viewHolder.tvSubSlash.setVisibility(View.VISIBLE);
                viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref] -  arrOrdDetailQty[viewHolder.ref]));
            }

            // The previous watcher is detached before setText so that filling the field for this
            // bind does not fire a watcher and overwrite the stored quantity.
            if(viewHolder.qtyWatcher != null){
                viewHolder.etSubQTY.removeTextChangedListener(viewHolder.qtyWatcher);
            }

            // The field shows the stored quantity only when it is between 1 and diffQTY; a stored
            // 0 leaves it empty.
            if(arrOrdDetailQty[viewHolder.ref] <= arrDiffQty[viewHolder.ref] && arrOrdDetailQty[viewHolder.ref] != 0){
                viewHolder.etSubQTY.setText(String.valueOf(arrOrdDetailQty[viewHolder.ref]));
            }else {
                viewHolder.etSubQTY.setText("");
            }


            // Created per bind and kept in the holder so the next bind of this row view can detach
            // it.
            viewHolder.qtyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Key recomputed when the edit happens, from the position the row shows at
                    // that moment.
                    String getKey = String.valueOf(viewHolder.ref + 1) ;
                    // A typed quantity replaces deliver-all for this row, so a rebind shows it again.
                    currentItem.setDeliverALL = "no";

                    // Text longer than zero is treated as a number; empty text is handled by the
                    // else branch below.
                    if(s.toString().length() > 0){
                        // Text must parse as an int, or Integer.valueOf throws
                        // NumberFormatException. A value above the remaining quantity stores the
                        // full diffQTY and clears the field. The field is cleared with this watcher
                        // detached, so the capped quantity stays. Example:
                        // diffQTY 10, typed 12, ends with quantity 10 and remain 0.
                        if(Integer.valueOf(s.toString()) > arrDiffQty[viewHolder.ref]){
                            //set data to SharedPref as a SPlit List for update DB when click next
                            shrPrfSplit.setInt("ordt_quantity"+getKey,diffQTY);
                            arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+getKey);
                            viewHolder.etSubQTY.removeTextChangedListener(this);
                            viewHolder.etSubQTY.setText("");
                            viewHolder.etSubQTY.addTextChangedListener(this);
                            viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref] -  arrOrdDetailQty[viewHolder.ref]));

                        }else if(Integer.valueOf(s.toString()) <= arrDiffQty[viewHolder.ref]){
                            //set data to SharedPref as a SPlit List for update DB when click next
                            shrPrfSplit.setInt("ordt_quantity"+getKey,Integer.valueOf(s.toString()));
                            arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+getKey);
                            viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref] -  arrOrdDetailQty[viewHolder.ref]));
                        }
                        /** Calculation to the each text view **/
                        int qty = arrOrdDetailQty[viewHolder.ref];
                        // Computes the row's net price from quantity, unit price, up to three
                        // discounts with their types and the free-of-charge flag.
                        calDiscount.calculate3steps(
                                Double.valueOf(qty),
                                arrPrice[viewHolder.ref],
                                arrDisc1[viewHolder.ref],
                                arrTypeDisc1[viewHolder.ref],
                                arrDisc2[viewHolder.ref],
                                arrTypeDisc2[viewHolder.ref],
                                arrDisc3[viewHolder.ref],
                                arrTypeDisc3[viewHolder.ref],
                                arrHasFOC[viewHolder.ref]
                        );

                        // Read straight after calculate3steps, since the calculator instance is
                        // shared by all rows.
                        double netPrice = calDiscount.getNetPriceDouble();
                        // Records the price in the calculator's own per-row store; the total below
                        // is built from this adapter's refIndexes and value lists, not from the
                        // calculator's.
                        calDiscount.setNetPriceDoubleAll(netPrice,viewHolder.ref);
                        // Updates the order sum with this row's price and redraws totals, unless
                        // the row is free of charge.
                        setTotal(arrTypeDisc1[viewHolder.ref],netPrice,viewHolder.ref);

                    }else {
                        // Clearing the field stores quantity 0 for the row, so remain shows the
                        // full diffQTY again.
                        shrPrfSplit.setInt("ordt_quantity"+getKey,0);
                        arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+getKey);
                        viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref] -  arrOrdDetailQty[viewHolder.ref]));
                        // With quantity 0 the product below is 0.0, so this row adds nothing to
                        // the order sum; e.g. price 250 gives 250 × 0 = 0.
                        double newNetPrice = 0;
                        // New when space Total amount will be 0
                        newNetPrice = arrPrice[viewHolder.ref] * Double.valueOf(arrOrdDetailQty[viewHolder.ref]);
                        // Redraws the totals so the cleared row drops out of the displayed amounts
                        // at once.
                        setTotal(arrTypeDisc1[viewHolder.ref],newNetPrice,viewHolder.ref);
                    }
                }
            };
            viewHolder.etSubQTY.addTextChangedListener(viewHolder.qtyWatcher);
        }

        return  rowView;

    }

    /**
     * Maps a discount type to its label sign; "amount" gives the baht sign, "percent" gives "%",
     * anything else gives "". A null type would throw NullPointerException in the string switch.
     */
    String getSign(String s){
        switch(s){
            case "amount":
                return "฿" ;
            case "percent":
                return "%" ;
            default:
                return "";

        }
    }

    /**
     * Free-of-charge rows are skipped, so their entry in the sum stays at whatever was recorded
     * before, or is never added.
     */
    void setTotal(String typeDisc1, double netprice,int ref){

        // arrHasFOC holds 1 for free-of-charge rows, so only rows stored as 0 reach the totals.
        if(arrHasFOC[ref] == 0){
            setTvtotalAmount(0.0,netprice,0,0.0,ref);
        }

    }


    /**
     * setTotal passes 0.0 for both discount arguments, so the discount view then always shows
     * "0.00".
     */
    void setTvtotalAmount(double sumDisc1,double netprice,int quantity,double discountaddDisc,int ref){

        //Amount
        String discType = shrPrfHeader.getString("discType");
        // Order-level discount settings saved in the header preferences.
        Double disc = shrPrfHeader.getDouble("disc");
        // Grouping plus two to three decimals: 1234.5 shows as "1,234.50" and 1234.5678 as
        // "1,234.568".
        DecimalFormat df= new DecimalFormat("#,##0.00#");

        // The row's price is stored first and then replaced by the sum over all recorded rows, so
        // the discount and VAT below apply to the whole order.
        setNetPriceDoubleAll(netprice,ref);
        netprice = getNetPriceDoubleAll();

        // The header discount is applied to the order's summed net price. "amount" subtracts it flat.
        // "percent" turns it into an amount first: 10 on 2000 gives 200, leaving 1800. Any other
        // type leaves netprice unchanged. A null discType throws in the string switch.
        switch (discType) {
            case "amount":
                netprice = netprice - disc;
                break;
            case "percent":
                // disc share commission of percent
                disc = disc / 100 * netprice;
                // (Original price) - the percent disc share commission
                netprice = netprice - disc ;
                break;
        }

        // With VAT enabled, netprice is treated as VAT-inclusive: 1070 gives 1000 before VAT, 70
        // VAT and 1070 total. Otherwise VAT is added on top: 1000 gives 70 VAT and 1070 total.
        if (shrPrfUserConfig.getIsVat()) {
            // The figure saved as "totalAmount" is therefore always the pre-VAT amount.
            Double novat = netprice / 1.07;
            tvtotalAmount.setText(String.valueOf(df.format(novat)));

            //Save to SharedPref
            shrPrfHeader.setDouble("totalAmount", novat);

            double amountVat = novat * 0.07;
            discount_amount.setText("" + df.format(sumDisc1 + discountaddDisc));
            vat_amount.setText("" + df.format(amountVat));
            total_amount.setText("" + df.format(novat + amountVat));

        } else {

            //Total Amount
            tvtotalAmount.setText(String.valueOf(df.format(netprice)));

            //Save to SharedPref
            shrPrfHeader.setDouble("totalAmount", netprice);


            //Vat
            double amountVat = netprice * 0.07;
            // The same pattern as the VAT branch, with netprice already being the pre-VAT amount.
            discount_amount.setText("" + df.format(sumDisc1 + discountaddDisc));
            vat_amount.setText("" + df.format(amountVat));
            total_amount.setText("" + df.format(netprice + amountVat));
        }


        // Available credit comes from the first account returned for newId, and stays 0.0 when
        // none is found, so any positive total is then over the limit.
        List<Account> acctLists = acctDBHelper.getListAccountListBySearchId(newId);
        double credit = 0.0;
        if (acctLists.size() > 0) {
            credit = acctLists.get(0).getAvailCredit();
        }

        mDBorderHeader.getTotalAmount(newId);
        // The limit check compares the order's discounted net total with the credit.
        // Over the limit it shows red with a negative gap: credit 1000, net 1800 gives
        // "-800.00". Otherwise it shows green with a leading '+': credit 5000, net 1800 gives
        // "+3,200.00".
        if(netprice > credit){
            // The banner is shown in both cases; only its text and colour differ.
            over_credit.setVisibility(View.VISIBLE);
            over_credit_limit.setText(String.valueOf(df.format(credit - netprice)));
            over_credit.setBackgroundColor(Color.parseColor("#b70a1e"));
        }else{
            over_credit.setVisibility(View.VISIBLE);
            over_credit_limit.setText('+'+(df.format(credit - netprice)));
            over_credit.setBackgroundColor(Color.parseColor("#75a957"));
        }

    }


    /** Store the latest net price for each row index **/
    public void setNetPriceDoubleAll(double netpricee,Integer index) {
        // Each row index keeps only its latest net price, and getNetPriceDoubleAll() sums them.
        int pos = refIndexes.indexOf(index);
        // indexOf compares boxed Integers with equals, so a repeated row index is found by value.
        // Example: row 2 set to 100 and then 150 leaves one entry, 150.
        if(pos >= 0) {
            value.set(pos, netpricee);
        } else {
            refIndexes.add(index);
            value.add(netpricee);
        }
    }

    /** Sum the list of total netprice**/
    public double getNetPriceDoubleAll() {
        // An empty list sums to 0.0.
        double sum = 0.0;
        for (int i = 0; i < value.size(); i++) {
            sum += value.get(i);
        }
        return sum;
    }


    /**
     * Removes the temporary order row for the given visit id and product code.
     */
    void dbDeleteRow(int idSv,String prodCode) {
        // delete row database order temp
        mDBOrderTemp.deleteOrderTempRow(idSv, prodCode);
    }


    /**
     * Handles the done and cancel views; both replace the current fragment, and "getView" in the
     * header preferences decides which screen comes next.
     */
    @Override
    public void onClick(View v) {

        Fragment newFragment = null;
        // The context must be an Activity, because its fragment manager and layout inflater are
        // taken through this cast.
        FragmentTransaction transaction = ((Activity) context).getFragmentManager().beginTransaction();

        // Read before any preferences are cleared, so the choice of the next screen still sees it.
        int getview = shrPrfHeader.getInt("getView");

        AlertDialog.Builder alertDilog = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        int layout = R.layout.alert_dialog;
        View dialogView = inflater.inflate(layout, null);
        alertDilog.setView(dialogView);

        switch (v.getId()) {

            // Writes the header and detail rows from the stored values, then moves on without
            // clearing the split preferences.
            case R.id.toolbar_done:
                // view Tablet
                tvDone.setTextColor(v.getResources().getColor(R.color.custom_btn_pressed_orange));

                // refbol turns true only after the header has been checked, and it gates the
                // inserting of new detail rows below.
                int qtyCheck = 0;
                boolean refbol = false;

                // Stops at the first row whose stored quantity is positive, provided bill-to,
                // ship-to and delivery date are all set, so the header is checked at most once.
                for (int i = 0; i < items.size(); i++) {
                    int listIndex = i + 1;
                    String getKey = String.valueOf(listIndex);
                    qtyCheck = shrPrfSplit.getInt("ordt_quantity" + getKey);
                    // if quantity is greater than 0 and the header fields are set, header DB will be checked
                    if (qtyCheck > 0 && !"".equals(shrPrfHeader.getString("ordr_bill_to_id")) && !"".equals(shrPrfHeader.getString("ordr_ship_to_id")) && shrPrfHeader.getInt("ordr_delivery_date") != 0) {

                        /** only works when an item has some value more than zero **/
                        int headerUpdate = mDBorderHeader.updateOrderHeaderOrNot(newIdSV, sizeOrdHeader, newIdNoSV);
                        // A result of -1 only sets refbol; any other result writes the header
                        // fields from the preferences first.
                        if (headerUpdate == -1 && items.size() > 0) {
                            refbol = true;
                        } else if (headerUpdate != -1) {
                            updateToDBHeader();
                            refbol = true;
                        }
                        break;
                    }
                }

                // Goes over every line by 1-based number: an existing detail row gets its quantity
                // updated, and a missing one is inserted only if refbol is true.
                for (int i = 0; i < items.size(); i++) {
                    int listIndex = i + 1;
                    // Asks the detail table whether this line already exists, using the same
                    // visit, header and line keys as the update.
                    int getOrdDetailOrNot = mDBorderDetail.updateOrderDetailOrNot(newIdSV, sizeOrdHeader, listIndex, newIdNoSV);
                    // update database order detail
                    if (getOrdDetailOrNot > 0) {
                        String getKey = String.valueOf(listIndex);
                        String prodCode = shrPrfSplit.getString("ordt_prod_code" + getKey);
                        mDBorderDetail.updateOrderDetail(sizeOrdHeader, newIdSV, prodCode, shrPrfSplit.getInt("ordt_quantity" + getKey), listIndex, newIdNoSV);
                    } else {
                        // Without a qualifying row in the first loop, refbol stays false and no
                        // new detail rows are inserted.
                        if (refbol == true) {
                            addOrdDetailToDB(listIndex);
                        }
                    }
                }

                // View 1 returns to the detail screen and keeps the header preferences; any other
                // value goes to the main screen and clears them.
                if (getview == 1) {
                    newFragment = new TabletTab2deliveryDetail();
                } else {
                    newFragment = new TabletTab2deliveryMain();
                    shrPrfHeader.ClearPref();
                }

                // Both ids are handed to the next fragment so it can load the same order.
                Bundle extras = new Bundle();
                extras.putString("getId", newId);
                extras.putInt("getIdSV", newIdSV);
                newFragment.setArguments(extras);
                // Which container holds the screen depends on the layout flag kept in the
                // start-visit preferences.
                if (shrPrfStartVisit.getLayoutMasterZero() == 0) {
                    transaction.replace(R.id.master_Fragment, newFragment);
                } else {
                    transaction.replace(R.id.containerView1, newFragment);
                }
                transaction.commit();
                break;

            // Leaves without saving: clears header, order, split and deliver-all preferences
            // before navigating.
            case R.id.tvgoCancel:
                goBack.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.back_onclick));
                tvgoBack.setTextColor(v.getResources().getColor(R.color.custom_btn_pressed_orange));


                // From view 1 it returns to the order summary and resets "getView" to 0; otherwise
                // it goes to the main screen.
                if (getview == 1) {
                    newFragment = new OrderSummaryFragment();
                    shrPrfHeader.setInt("getView", 0);
                } else {
                    newFragment = new TabletTab2deliveryMain();

                }
                shrPrfHeader.ClearPref();
                shrPrfOrd.ClearPref();
                shrPrfSplit.ClearPrefSplit();
                shrPrfDeliveryALL.ClearPref();

                // Adding to the back stack lets the back button undo this replacement.
                transaction.addToBackStack("xyz");
                if (shrPrfStartVisit.getLayoutMasterZero() == 0) {
                    transaction.replace(R.id.master_Fragment, newFragment);
                } else {
                    transaction.replace(R.id.containerView1, newFragment);
                }
                transaction.commit();

                break;

        }

    }


    /**
     * Copies the order-level fields from the header preferences into the order-header row selected
     * by sizeOrdHeader, newIdSV and newIdNoSV, one column per call.
     */
    void updateToDBHeader(){
        int getIdSV = shrPrfHeader.getInt("newIdSV");
        String bill2id = shrPrfHeader.getString("ordr_bill_to_id");
        String ship2id = shrPrfHeader.getString("ordr_ship_to_id");
        int deliveryDate = shrPrfHeader.getInt("ordr_delivery_date");
        String mode = shrPrfHeader.getString("mode");
        String getPO = shrPrfHeader.getString("po");
        double getDiscHeader = shrPrfHeader.getDouble("disc");
        String discTyp = shrPrfHeader.getString("discType");
        String remark = shrPrfHeader.getString("remarks");
        String internalremark = shrPrfHeader.getString("intremarks");
        boolean getSyn = shrPrfHeader.getBoolean("isSync");
        boolean getNew = shrPrfHeader.getBoolean("isNew");
        shrPrfHeader.getIdServer("idServer");


        // Text, int and double columns go through matching update methods, so a field's type must
        // match the method used for its column.
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_bill_to_id", bill2id,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_ship_to_id", ship2id,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRowInt(sizeOrdHeader, newIdSV, "ordr_delivery_date", deliveryDate,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_delivery_mode", mode,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_po_number", getPO,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRowDouble(sizeOrdHeader, newIdSV, "ordr_discount_rate", getDiscHeader,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_discount_type", discTyp,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_remarks", remark,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_internal_remarks", internalremark,newIdNoSV);


    }

    /**
     * Builds a new detail row for one 1-based line from the values stored under that line number
     * in the split preferences.
     */
    void addOrdDetailToDB(int ind){

        // Same 1-based numbering as the "ordt_quantity" keys, so ind 1 reads the values stored for
        // the first row.
        String getKey = String.valueOf(ind);
        int getOrdtOrdrId = shrPrfSplit.getInt("ordt_ordr_id" + getKey);
        int getOrdtSvstId = shrPrfSplit.getInt("ordt_svst_id" + getKey);
        int getOrdtLineNum = shrPrfSplit.getInt("ordt_line_num" + getKey);
        String getOrdtProdCode = shrPrfSplit.getString("ordt_prod_code" + getKey);
        int getOrdtQuantity = shrPrfSplit.getInt("ordt_quantity" + getKey);
        int getOrdtFoc = shrPrfSplit.getInt("ordt_foc" + getKey);
        double getDisc1 = shrPrfSplit.getDouble("ordt_discount1" + getKey);
        String getType1 = shrPrfSplit.getString("ordt_discount1_type" + getKey);
        double getDisc2 = shrPrfSplit.getDouble("ordt_discount2" + getKey);
        String getType2 = shrPrfSplit.getString("ordt_discount2_type" + getKey);
        double getDisc3 = shrPrfSplit.getDouble("ordt_discount3" + getKey);
        String getType3 = shrPrfSplit.getString("ordt_discount3_type" + getKey);
        int getOrdtPromQty = shrPrfSplit.getInt("ordt_prom_quantity" + getKey);
        int getOrdtPromFoc = shrPrfSplit.getInt("ordt_prom_foc" + getKey);
        String getOrdtServerId = shrPrfSplit.getString("ordt_server_id" + getKey);
        int getIsFoc = shrPrfSplit.getInt("ordt_is_foc" + getKey);
        double getUnitPrice = shrPrfSplit.getDouble("ordt_unit_price" + getKey);
        String getOrdtOdrt_id = shrPrfSplit.getString("ordt_odrt_id" + getKey);
        String getOrdtOdrt_group = shrPrfSplit.getString("ordt_odrt_group" + getKey);
        String getOrdtOdrt_type = shrPrfSplit.getString("ordt_odrt_type" + getKey);

        // 0 is passed as the first argument, and newId with newIdNoSV tie the row to the account
        // and visit.
        mDBorderDetail.insertOrUpdateOrderDetail(0,getOrdtOrdrId,getOrdtLineNum,getOrdtSvstId,getOrdtProdCode,getOrdtQuantity,getDisc1,getType1,
                getDisc2,getType2,getDisc3,getType3,getIsFoc,getUnitPrice,newId,newIdNoSV);
    }


    /**
     * Caches a row's views, the position it currently shows and its quantity watcher, so a
     * recycled row can be rebound and its old watcher detached.
     */
    static class ViewHolderItem2 {

        //Section 4.1 define value of the id, code, name and qty
        TextView tvName;
        TextView tvCode;
        TextView tvPrice;
        TextView tvDisc;
        TextView tvRemain;
        /**
         * Typed as TextView, which is enough here since only text, visibility and text watchers
         * are used on it.
         */
        TextView etSubQTY;
        TextView tvSubSlash;


        ImageView layFOC;

        //Typeface
        Typeface fontThSarabun;
        Typeface fontThSarabunBold;

        /**
         * Position of the row this view currently shows; set on every bind and read by the watcher
         * when it fires.
         */
        int ref;
        TextWatcher qtyWatcher;

        /**
         * Looks up the row's views once per inflated row and sets their fonts, so rebinding only
         * changes text and visibility.
         */
        public ViewHolderItem2(View view, Context context) {

            // Fonts are loaded from assets for each new holder.
            fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCode = (TextView) view.findViewById(R.id.tvCode);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvDisc = (TextView) view.findViewById(R.id.tvDisc);
            tvRemain = (TextView) view.findViewById(R.id.tvRemain);
            etSubQTY = (TextView) view.findViewById(R.id.tvSub);
            tvSubSlash = (TextView) view.findViewById(R.id.tvSubSlash);
            layFOC = (ImageView) view.findViewById(R.id.layFOC);


            tvName.setTypeface(fontThSarabunBold);
            tvCode.setTypeface(fontThSarabun);
            tvPrice.setTypeface(fontThSarabun);
            tvDisc.setTypeface(fontThSarabun);
            tvRemain.setTypeface(fontThSarabun);
            etSubQTY.setTypeface(fontThSarabunBold);
            tvSubSlash.setTypeface(fontThSarabun);

        }
    }
}
