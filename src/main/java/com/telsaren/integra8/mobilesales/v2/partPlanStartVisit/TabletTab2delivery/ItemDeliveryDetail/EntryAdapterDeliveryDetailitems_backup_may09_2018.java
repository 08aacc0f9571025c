/*
 * Binds order lines for a delivery-split screen into list rows, lets the user type a delivery
 * quantity for each line, and keeps the footer totals, VAT and credit-limit status current. Price,
 * discount and quantity data for each row sit in arrays indexed by list position. Quantities are
 * also written to a split preference store under keys ending in the 1-based line number, and the
 * save path reads those same keys back. Binding a row installs a TextWatcher whose edits recompute
 * the row subtotal through setSub2 and every footer figure through setTotal and setTvtotalAmount.
 * The done button validates the input, writes header and detail rows to the database and swaps
 * fragments; the cancel button clears the stored preferences and leaves.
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
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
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
 * List adapter for one delivery order, and also the click listener for the toolbar's done and
 * go-back labels, which the constructor registers with itself.
 */
public class EntryAdapterDeliveryDetailitems_backup_may09_2018 extends  BaseAdapter implements View.OnClickListener{

    /** The TAG. */
    private String TAG = EntryAdapterDeliveryDetailitems_backup_may09_2018.class.getSimpleName();

    /** The context. */
    private Context context;

    /** The items. */
    private ArrayList<Item> items;

    /** The current item. */
    private Item currentItem;

    /**
     * Visit id used with sizeOrdHeader and newIdNoSV to find the header and detail rows that the
     * save path updates or inserts.
     */
    int newIdSV;

    /**
     * Account id, used for the credit lookup in setTvtotalAmount and written as the account of new
     * header and detail rows.
     */
    String newId;

    TextView tvDone;

    TextView tvgoBack;

    FragmentManager manager;

    /**
     * Header key passed to every header and detail query and update in the save path.
     */
    int sizeOrdHeader;
    /**
     * Footer labels and the over-credit banner, owned by the hosting screen; setTvtotalAmount
     * rewrites all of them after each quantity change.
     */
    TextView tvtotalAmount;
    TextView discount_amount,vat_amount,total_amount;
    LinearLayout over_credit;
    TextView over_credit_limit;
    EditText editDiscount;

    /** The font th sarabun. */
    static Typeface fontThSarabunSt;

    /** The font th sarabun bold. */
    static Typeface fontThSarabunBoldSt;

    OrderTemporaryDatabaseHelper mDBOrderTemp;
    InventoryDatabaseHelper mDBChkShelf;
    SpecialDiscountDatabaseHelper mDBSpacDisc;
    TradePromotionDatabaseHelper mDBTradeProm;
    OrderDetailDatabaseHelper mDBorderDetail;
    OrderHeaderDatabaseHelper mDBorderHeader;
    InventoryDatabaseHelper mDBinvent;
    AccountDatabaseHelper acctDBHelper;


    /**
     * Parallel per-row arrays indexed by list position and sized once in the constructor.
     * inflateEntry fills them as rows are bound, and setTotal and onClick read them for every
     * position. A row that has never been bound keeps 0, 0.0 or null here.
     */
    private int[] arrOrdDetailQty;
    private int[] arrDiffQty;
    private double[] arrPrice;
    private int[] arrHasFOC;
    private double[] arrDisc1;
    private double[] arrDisc2;
    private String[] arrTypeDisc1;
    private String[] arrTypeDisc2;

    EntryItem ei;

    /**
     * Preference file names; each one backs the matching wrapper object created in the
     * constructor.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    SharedPreferences sharedprefOrderByCust;
    SharedPrefOrderByCustomer shrPrfOrderByCust;

    /**
     * Visit-less id, address, name and number taken from whichever preference source the
     * constructor selects.
     */
    int newIdNoSV;
    String newIdAddr;
    String newName;
    String newNumber;

    public static final String mypreference = "myprefOrderDeliv";
    SharedPreferences sharedpreferences;
    SharedPrefOrderDelivery shrPrfOrd;
    public static final String myprefHeader = "myprefOrderDelivHeader";
    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliveryHeader shrPrfHeader;
    public static final String myprefSplit = "myprefOrderDelivSplit";
    SharedPreferences sharedprefSplit;
    SharedPrefOrderDeliverySplit shrPrfSplit;

    public static final String myprefDeliveryALL = "myprefDeliveryALL";
    SharedPreferences sharedprefDeliveryALL;
    SharedPrefDeliveryALL shrPrfDeliveryALL;

    public static final String myprefUserConfig = "myprefUserConfig";
    SharedPreferences sharedprefUserConfig;
    SharedPrefUserConfig shrPrfUserConfig;

    public static final String myprefProductDetail = "myprefProductDetail";
    SharedPreferences sharedprefProductDetail;
    SharedPrefProductDetail  shrPrfProductDetail;

    public static final String myprefOrderByCust = "myprefOrderByCustomer";


    /**
     * Instantiates a new entry adapter2.
     *
     * @param context the context
     * @param items             the items
     */
    public EntryAdapterDeliveryDetailitems_backup_may09_2018(Context context, ArrayList<Item> items, int newIdSV, String newId,
                                                              TextView tvDone, TextView tvgoBack, FragmentManager manager, int sizeOrdHeader,
                                                              TextView tvtotalAmount,
                                                              TextView discount_amount,
                                                              TextView vat_amount,
                                                              TextView total_amount,
                                                              LinearLayout over_credit,
                                                              TextView over_credit_limit,
                                                              EditText editDiscount) {
        // Stores the caller's widgets and ids, opens the database helpers, sizes the per-row
        // arrays to the current item count and attaches every preference wrapper. Because refresh
        // replaces the list without resizing these arrays, a later list must not hold more items
        // than the first one.
        this.newId = newId;
        this.context = context;
        this.items = items;
        this.newIdSV = newIdSV;
        this.tvDone = tvDone;
        this.tvgoBack = tvgoBack;
        this.manager = manager;
        this.sizeOrdHeader = sizeOrdHeader;
        this.tvtotalAmount = tvtotalAmount;

        // Both toolbar labels route to onClick below, which tells them apart by view id.
        tvgoBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        this.discount_amount = discount_amount;
        this.vat_amount = vat_amount;
        this.total_amount = total_amount;
        this.over_credit = over_credit;
        this.over_credit_limit = over_credit_limit;
        this.editDiscount = editDiscount;

        mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);
        mDBChkShelf = new InventoryDatabaseHelper(context);
        mDBSpacDisc = new SpecialDiscountDatabaseHelper(context);
        mDBTradeProm = new TradePromotionDatabaseHelper(context);
        mDBorderDetail = new OrderDetailDatabaseHelper(context);
        mDBorderHeader = new OrderHeaderDatabaseHelper(context);

        // All eight arrays share one length so that index i refers to the same order line in each
        // of them.
        arrOrdDetailQty = new int[items.size()];
        arrDiffQty = new int[items.size()];
        arrPrice = new double[items.size()];
        arrHasFOC = new int[items.size()];
        arrDisc1 = new double[items.size()];
        arrDisc2 = new double[items.size()];
        arrTypeDisc1 = new String[items.size()];
        arrTypeDisc2 = new String[items.size()];

        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);

        sharedprefOrderByCust = context.getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, context);

        sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        shrPrfOrd = new SharedPrefOrderDelivery(sharedpreferences, context);
        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);

        sharedprefSplit = context.getSharedPreferences(myprefSplit, Context.MODE_PRIVATE);
        shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit, context);

        sharedprefDeliveryALL = context.getSharedPreferences(myprefDeliveryALL, Context.MODE_PRIVATE);
        shrPrfDeliveryALL = new SharedPrefDeliveryALL(sharedprefDeliveryALL, context);

        sharedprefUserConfig = context.getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, context);

        sharedprefProductDetail = context.getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, context);

        // A flag value of 1 selects the order-by-customer preference source and any other value
        // selects the start-visit source. The chosen source supplies the address, name, number and
        // visit-less id, and its add-more-products flag is reset to 0.
        if(shrPrfOrderByCust.getUseThisMode()==1){
            shrPrfOrderByCust.getNewId();
            shrPrfOrderByCust.getNewIdSV();
            newIdAddr = shrPrfOrderByCust.getNewIdAddr();
            newName = shrPrfOrderByCust.getNewName();
            newNumber = shrPrfOrderByCust.getNewNumber();
            newIdNoSV = shrPrfOrderByCust.getNewIdNoSV();
            shrPrfOrderByCust.setAddProdMore(0);
        }else {
            shrPrfStartVisit.getNewId();
            shrPrfStartVisit.getNewIdSV();
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
            newName = shrPrfStartVisit.getNewName();
            newNumber = shrPrfStartVisit.getNewNumber();
            newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
            shrPrfStartVisit.setAddProdMore(0);
        }

    }

    /**
     * Refresh.
     *
     * @param items the items
     */
    public void refresh(ArrayList<Item> items) {
        // Swaps in a new list and redraws it; the per-row arrays and the stored quantities stay as
        // they are.
        this.items = items;
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Row count comes straight from the list, so an empty list shows no rows and setTotal does
        // no work.
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The static bold font set here is the one onClick later applies to its dialog text, so it
        // holds a value only after at least one row has been bound.
        fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

        // The account helper created here is the one setTvtotalAmount uses for the credit lookup.
        mDBinvent = new InventoryDatabaseHelper(context);
        acctDBHelper = new AccountDatabaseHelper(context);

        currentItem = items.get(position);
        // Every item must be an EntryItem, because the cast is made without a type check.
        ei = (EntryItem) currentItem;
        return inflateEntry(convertView, parent, ei, position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Inflate entry.
     *
     * @param convertView    the convert view
     * @param parent         the parent
     * @param entry          the entry
     * @param position       the position
     * @return the view
     */
    private View inflateEntry(View convertView, ViewGroup parent, EntryItem entry, int position) {
        // Standard view-holder reuse: a fresh row is inflated and tagged with a new holder, and a
        // recycled row takes its holder back from the tag.
        ViewHolderItem2 holder;
        View vi;
        if (convertView == null) {
            // set the layout
            vi = LayoutInflater.from(context).inflate(R.layout.item_order_detail2edit, parent, false);
            // create the viewHolder and set in the view's tag 
            holder = new ViewHolderItem2(vi, context);
            vi.setTag(holder);
        } else {
            // get the view holder
            vi = convertView;
            holder = (ViewHolderItem2) convertView.getTag();
        }

        // The holder's ref is reset on every bind, so the watcher attached below always writes to
        // the row position the view shows right now.
        holder.ref = position;
        // The watcher from the previous bind is detached before any setText below. Otherwise those
        // calls would fire it and write this row's text into the other row's stored quantity.
        if (holder.watcher != null) holder.etSubQTY.removeTextChangedListener(holder.watcher);

        if (entry != null) {
            String prodName = entry.prodName;
            String prodCode = entry.prodCode;
            Double prodPrice = entry.prodPrice;
            Double prodPercentDisc = entry.prodPercentDisc;
            int hasFOC = entry.hasFOC;
            int diffQTY1 = entry.diffQTY;

            double disc1 = entry.disc1;
            double disc2 = entry.disc2;
            double disc3 = entry.disc3;
            String discType1 = entry.discType1;
            String discType2 = entry.discType2;
            String discType3 = entry.discType3;

            // Builds the discount summary from the entry's discounts. If disc3 is positive all
            // three are listed; if only disc2 is positive the first two are listed; otherwise only
            // disc1 is shown. For example disc1 10 percent with disc2 5 amount gives "10.0%,
            // 5.0฿", since String.valueOf prints a double with at least one decimal.
            String setDisc = "";
            if(disc3>0){
                String sign1 = getSign(discType1);
                String sign2 = getSign(discType2);
                String sign3 = getSign(discType3);
                setDisc = String.valueOf(disc1)+sign1+", "+ String.valueOf(disc2)+sign2+", "+ String.valueOf(disc3)+sign3;
            }else if(disc2>0 && disc3==0){
                String sign1 = getSign(discType1);
                String sign2 = getSign(discType2);
                setDisc = String.valueOf(disc1)+sign1+", "+ String.valueOf(disc2)+sign2;
            }else {
                String sign1 = getSign(discType1);
                setDisc = String.valueOf(disc1)+sign1;
            }



            holder.tvName.setText(prodName);
            holder.tvCode.setText(prodCode);
            holder.tvPrice.setText(String.valueOf(prodPrice));
            // These arrays feed setSub2 and setTotal. An empty discount type is stored as
            // "default", which both methods treat as no discount, so the subtotal becomes price
            // times quantity.
            arrPrice[holder.ref] = entry.prodPrice;
            arrDisc1[holder.ref] = entry.disc1;
            arrDisc2[holder.ref] = entry.disc2;
            if(entry.discType1.length()>0){
                arrTypeDisc1[holder.ref] = entry.discType1;
            }else {
                arrTypeDisc1[holder.ref] = "default";
            }
            if(entry.discType2.length()>0){
                arrTypeDisc2[holder.ref] = entry.discType2;
            }else {
                arrTypeDisc2[holder.ref] = "default";
            }

            // The discount label is set only when disc1 is positive and its type is amount or
            // percent; in any other case this bind leaves the label's text unchanged.
            if(entry.disc1 > 0){
                switch (arrTypeDisc1[holder.ref]) {
                    case "amount":
                        holder.tvDisc.setText(String.valueOf(setDisc));
                        break;
                    case "percent":
                        holder.tvDisc.setText(String.valueOf(setDisc));
                        break;
                    default:
                        break;
                }
            }

            // The FOC flag is normalized to 0 or 1. A flagged row shows the FOC icon, and setSub2
            // and setTotal give it no amount.
            if(hasFOC == 0){
                arrHasFOC[holder.ref] = 0;
                holder.layFOC.setVisibility(View.GONE);
            }else if(hasFOC > 0){
                arrHasFOC[holder.ref] = 1;
                holder.layFOC.setVisibility(View.VISIBLE);
            }

            // seq is the 1-based line suffix shared with onClick and addOrdDetailToDB; position 0
            // reads and writes "ordt_quantity1".
            final String seq = String.valueOf(holder.ref+1);
            // With "yes" the full outstanding quantity is stored as this row's delivery quantity;
            // with "no" the quantity already stored is used. Any other value leaves the array
            // entry from an earlier bind. Either branch refreshes the footer totals.
            if(entry.setDeliverALL.equals("yes")){
                shrPrfSplit.setInt("ordt_quantity"+seq,diffQTY1);
                arrOrdDetailQty[holder.ref] = shrPrfSplit.getInt("ordt_quantity"+seq);
                setTotal(arrTypeDisc1[holder.ref]);
            }else if(entry.setDeliverALL.equals("no")){
                arrOrdDetailQty[holder.ref] = shrPrfSplit.getInt("ordt_quantity"+seq);
                setTotal(arrTypeDisc1[holder.ref]);
            }

            // The remaining count is outstanding minus delivered; for example an outstanding 10
            // with 4 entered shows 6. When nothing is outstanding the quantity editor and its
            // slash are hidden.
            arrDiffQty[holder.ref] = entry.diffQTY;

            if(entry.diffQTY==0){
                holder.etSubQTY.setVisibility(View.GONE);
                holder.tvSubSlash.setVisibility(View.GONE);
                holder.tvRemain.setText(String.valueOf(arrDiffQty[holder.ref]-arrOrdDetailQty[holder.ref]));
            }else {
                holder.tvRemain.setText(String.valueOf(arrDiffQty[holder.ref]-arrOrdDetailQty[holder.ref]));
            }

            // The editor is pre-filled only when the stored quantity lies between 1 and the
            // outstanding quantity, and the row subtotal is shown with it. Otherwise the editor is
            // cleared and the subtotal label keeps its current text.
            if(arrOrdDetailQty[holder.ref] <= arrDiffQty[holder.ref] && arrOrdDetailQty[holder.ref] != 0){
                holder.etSubQTY.setText(String.valueOf(arrOrdDetailQty[holder.ref]));
                holder.tvSub2.setText(setSub2(Double.valueOf(arrOrdDetailQty[holder.ref]),arrPrice[holder.ref],arrDisc1[holder.ref],arrTypeDisc1[holder.ref],arrDisc2[holder.ref],arrTypeDisc2[holder.ref],arrHasFOC[holder.ref]));
            }else {
                holder.etSubQTY.setText("");
            }

            // Final copies so the anonymous watcher can use them; the watcher reads
            // viewHolder2.ref when it fires, not the position as it was at bind time.
            final ViewHolderItem2 viewHolder2 = holder;
            final int diffQTY = diffQTY1;
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit recomputes the key suffix from the holder's current ref, so it
                    // matches the row the view shows at the moment of the edit.
                    final String seq = String.valueOf(viewHolder2.ref+1);
                    // A typed quantity replaces deliver-all for this row, so a rebind shows it again.
                    entry.setDeliverALL = "no";
                    if(s.toString().length()>0){
                        // A value above the outstanding quantity first stores the full outstanding
                        // amount and then clears the field. The watcher is still attached, so that
                        // setText("") runs afterTextChanged again with empty text, and the empty
                        // branch then stores 0. For example an outstanding 5 with 8 typed ends
                        // with 0 stored and an empty field.
                        if(Integer.valueOf(s.toString())>arrDiffQty[viewHolder2.ref]) {
                            shrPrfSplit.setInt("ordt_quantity"+seq, diffQTY);
                            arrOrdDetailQty[viewHolder2.ref] = shrPrfSplit.getInt("ordt_quantity"+seq);
                            viewHolder2.etSubQTY.setText("");
                            viewHolder2.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder2.ref]-arrOrdDetailQty[viewHolder2.ref]));
                        }else if(Integer.valueOf(s.toString())<= arrDiffQty[viewHolder2.ref]){
                            // A value within range is stored as typed and read back, so the array
                            // always mirrors the preference store.
                            shrPrfSplit.setInt("ordt_quantity"+seq, Integer.valueOf(s.toString()));
                            arrOrdDetailQty[viewHolder2.ref] = shrPrfSplit.getInt("ordt_quantity"+seq);
                            viewHolder2.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder2.ref]-arrOrdDetailQty[viewHolder2.ref]));

                        }
                        // Footer totals are recomputed across all rows.
                        setTotal(arrTypeDisc1[viewHolder2.ref]);
                        // The row subtotal uses this row's price, discounts and FOC flag with the
                        // new quantity.
                        viewHolder2.tvSub2.setText(setSub2(arrOrdDetailQty[viewHolder2.ref],arrPrice[viewHolder2.ref],arrDisc1[viewHolder2.ref],arrTypeDisc1[viewHolder2.ref],arrDisc2[viewHolder2.ref],arrTypeDisc2[viewHolder2.ref],arrHasFOC[viewHolder2.ref]));

                    }else {
                        // Clearing the field counts as a quantity of 0: the store, the remaining
                        // label, the footers and the subtotal all reset to match.
                        shrPrfSplit.setInt("ordt_quantity"+seq, 0);
                        arrOrdDetailQty[viewHolder2.ref] = shrPrfSplit.getInt("ordt_quantity"+seq);
                        viewHolder2.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder2.ref]-arrOrdDetailQty[viewHolder2.ref]));
                        setTotal(arrTypeDisc1[viewHolder2.ref]);
                        viewHolder2.tvSub2.setText(setSub2(0,arrPrice[viewHolder2.ref],arrDisc1[viewHolder2.ref],arrTypeDisc1[viewHolder2.ref],arrDisc2[viewHolder2.ref],arrTypeDisc2[viewHolder2.ref],arrHasFOC[viewHolder2.ref]));

                    }
                }
            };
            // Attached only after the setText calls above, so binding a row does not itself count
            // as an edit.
            holder.etSubQTY.addTextChangedListener(holder.watcher);

        }
        return vi;
    }

    /**
     * Returns the row's net amount as formatted text. An amount disc1 comes off each unit and a
     * percent disc1 scales the unit price. A second discount then applies once to the whole line,
     * as a flat amount or a percent of the line. A "default" disc1 type skips both discounts. For
     * example price 100, amount disc1 10, quantity 3 gives 270, and a percent disc2 of 5 then
     * gives 256.5, shown as "256.50". An FOC row always yields "0.00".
     */
    String setSub2(double subQty, double Price, double disc1, String disc1type,
                   double disc2, String disc2type, int hasFOC){
        //default, amount, percent
        DecimalFormat formatter = new DecimalFormat("#,##0.00#");
        double subTotal=0;
        if(hasFOC==0){
            switch (disc1type) {
                case "amount":
                    subTotal = (Price-disc1)*subQty;
                    switch (disc2type){
                        case "amount": subTotal = subTotal-disc2;break;
                        case "percent": subTotal = subTotal-( (disc2/100)*(subTotal) ) ;break;
                    }
                    break;
                case "percent":
                    subTotal = ((100-disc1)/100)*Price*subQty;
                    switch (disc2type){
                        case "amount": subTotal = subTotal-disc2;break;
                        case "percent": subTotal = subTotal-( (disc2/100)*(subTotal) ) ;break;
                    }
                    break;
                default:
                    subTotal = (Price)*subQty;
                    break;
            }
        }
        return String.valueOf(formatter.format(subTotal));
    }

    /**
     * Recomputes the footer figures from the per-row arrays. setTvtotalAmount runs once per
     * non-FOC row with the running figures so far, so the labels end up showing the state after
     * the last such row. If every row has arrHasFOC set or a disc1 type other than "amount" or
     * "percent", the labels are not touched. Each row's own arrTypeDisc1 picks its branch, and
     * the disc1type argument is not used.
     */
    void setTotal(String disc1type){
        double totalAmount = 0;
        double totalDiscount = 0;
        double totalDiscountp = 0;

        // Runs over every position, so the footer reflects all rows, including ones that have
        // scrolled away, as long as they were bound at least once.
        for(int i=0;i<items.size();i++){
            if(arrHasFOC[i]==0){
                switch (arrTypeDisc1[i] != null ? arrTypeDisc1[i] : "default") {
                    case "amount":
                        // The amount branch subtracts disc1 per unit and records qty times disc1
                        // as this row's discount. For example price 100, disc1 10 and quantity 2
                        // add 180 to the total and 20 to the discount.
                        totalAmount = totalAmount + (arrPrice[i]-arrDisc1[i])*arrOrdDetailQty[i];
                        totalDiscountp = arrOrdDetailQty[i]*arrDisc1[i];
                        if(arrDisc2[i] > 0){
                            double tmpPrice = arrPrice[i];
                            double tmpDisc1 = arrDisc1[i];
                            double tmpDisc2 = arrDisc2[i];
                            double pDisc2 = tmpDisc2;
                            double tmpSub1 = (tmpPrice-tmpDisc1)*arrOrdDetailQty[i];
                            // A second discount comes off the running total once per row: an
                            // amount disc2 as a flat sum, a percent disc2 as a share of this row's
                            // post-disc1 line. A disc2 type other than these two makes no footer
                            // call for this row.
                            switch (arrTypeDisc2[i]){
                                case "amount":
                                    double tmp2Sub1 = tmpSub1-tmpDisc2;
                                    totalAmount = totalAmount-tmpDisc2;
                                    pDisc2 = tmpDisc2;
                                    setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp+pDisc2);
                                    break;
                                case "percent":
                                    pDisc2 = tmpDisc2/100*tmpSub1;
                                    double tmp3Sub1 = tmpSub1-pDisc2;
                                    totalAmount = totalAmount-pDisc2;
                                    setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp+pDisc2);
                                    break;
                            }
                        }else {
                            setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp);
                        }

                        break;
                    case "percent":
                        // The percent branch scales the unit price; for example price 50, disc1 10
                        // and quantity 1 add 45 to the total and 5 to the discount. The footer
                        // call then receives the earlier rows' discount plus this row's.
                        double tmpPrice1 = (arrPrice[i]*((100-arrDisc1[i])/100));
                        totalAmount += tmpPrice1*arrOrdDetailQty[i];
                        totalDiscountp = arrOrdDetailQty[i]*(arrPrice[i]*arrDisc1[i]/100);
                        if(arrDisc2[i]>0){

                            double tmpPrice = arrPrice[i];
                            double tmpDisc1 = arrDisc1[i];
                            double tmpDisc2 = arrDisc2[i];
                            double pDisc2 = tmpDisc2;
                            double tmpSub1 = tmpPrice1*arrOrdDetailQty[i];
                            switch (arrTypeDisc2[i]){
                                case "amount":
                                    double tmp2Sub1 = tmpSub1-tmpDisc2;
                                    totalAmount = totalAmount-tmpDisc2;
                                    pDisc2 = tmpDisc2;
                                    setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp+pDisc2);
                                    break;
                                case "percent":
                                    pDisc2 = tmpDisc2/100*tmpSub1;
                                    double tmp3Sub1 = tmpSub1-pDisc2;
                                    totalAmount = totalAmount-pDisc2;
                                    setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp+pDisc2);
                                    break;
                            }

                        }else {
                            setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp);
                        }

                        break;
                    default:
                        // A row with a "default" type adds nothing to the total or the discount
                        // and makes no footer call.
                        totalDiscountp = 0;
                        break;
                }

                // totalDiscountp holds only the current row's discount; adding it here after the
                // footer call keeps the running sum for the next row.
                totalDiscount+=totalDiscountp;

            }
        }

    }

    /**
     * Computes the footers using the caller's disc1 type for every row rather than each row's own,
     * and it ignores second discounts. Rows whose type is neither "amount" nor "percent" make no
     * footer call.
     */
    void setTotalDisc2(String disc1type){
        double totalAmount = 0;
        double totalDiscount = 0;
        double totalDiscountp = 0;

        for(int i=0;i<items.size();i++){
            if(arrHasFOC[i]==0){
                switch (disc1type) {
                    case "amount":
                        totalAmount = totalAmount + (arrPrice[i]-arrDisc1[i])*arrOrdDetailQty[i];
                        totalDiscountp = arrOrdDetailQty[i]*arrDisc1[i];

                        setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp);

                        break;
                    case "percent":
                        double tmpPrice1 = (arrPrice[i]*((100-arrDisc1[i])/100));
                        totalAmount += tmpPrice1*arrOrdDetailQty[i];
                        totalDiscountp = arrOrdDetailQty[i]*((100-arrDisc1[i])/100);
                        setTvtotalAmount(totalDiscount,totalAmount,arrOrdDetailQty[i],totalDiscountp);
                        break;
                }
                totalDiscount+=totalDiscountp;
            }
        }


    }

    /**
     * Applies the header-level discount from the header preferences to the running total: an
     * amount is subtracted, a percent takes its share off, and any other type leaves the total
     * unchanged. It then fills the footer labels and the credit banner. The discount label shows
     * disc plus totalDiscount.
     */
    void setTvtotalAmount(double disc,double total, int ordDetailQty, double totalDiscount){

        String discType = shrPrfHeader.getString("discType");
        double discount = shrPrfHeader.getDouble("disc");
        switch (discType) {
            case "amount":
                total = total-discount;
                break;
            case "percent":
                total = total-(discount/100*total);
                break;
        }
        DecimalFormat formatter = new DecimalFormat("#,##0.00#");
        // With VAT on, the total is treated as VAT-inclusive: 107 becomes 100 net, 7 VAT and 107
        // overall. With VAT off it is treated as net: 100 shows 7 VAT and 107 overall. In both
        // cases the net figure goes to the header's "totalAmount", which the header save methods
        // write to the database.
        if(shrPrfUserConfig.getIsVat()){
            double vat=0.07;
            double totalAmount=0;
            totalAmount = total/(1+vat);
            tvtotalAmount.setText(String.valueOf(formatter.format(totalAmount)));
            shrPrfHeader.setDouble("totalAmount",totalAmount);

            vat = vat*totalAmount;
            discount_amount.setText(""+formatter.format(disc+totalDiscount));
            vat_amount.setText(""+formatter.format(vat));
            total_amount.setText(""+formatter.format(totalAmount+vat));

        }else {
            tvtotalAmount.setText(String.valueOf(formatter.format(total)));
            shrPrfHeader.setDouble("totalAmount",total);

            double vat=0.07;
            vat = vat*total;
            discount_amount.setText(""+formatter.format(disc+totalDiscount));
            vat_amount.setText(""+formatter.format(vat));
            total_amount.setText(""+formatter.format(total+vat));

        }

        // Available credit comes from the first account matching newId and stays 0 when none is
        // found. It is compared with the discounted total before the VAT split. For example a
        // limit of 1000 against 1200 shows "-200.00" on one background colour, and against 800 it
        // shows "+200.00" on another. The banner is made visible in both cases.
        double creditLimit = 0;
        List<Account> acctList = acctDBHelper.getListAccountListBySearchId(newId);

        if(acctList.size()>0) {
            creditLimit = acctList.get(0).getAvailCredit();
        }
        mDBorderHeader.getTotalAmount(newId);

        if(total>creditLimit){
            over_credit.setVisibility(View.VISIBLE);
            over_credit_limit.setText(String.valueOf(formatter.format(creditLimit-total)));
            over_credit.setBackgroundColor(Color.parseColor("#b70a1e"));
        }else {
            over_credit.setVisibility(View.VISIBLE);
            over_credit_limit.setText("+"+formatter.format(creditLimit-total));
            over_credit.setBackgroundColor(Color.parseColor("#75a957"));
        }
    }

    /**
     * Maps a discount type to the symbol used in the row's discount text; any type other than
     * "amount" or "percent" gives an empty sign.
     */
    String getSign( String discType) {
        String sign = "";
        switch (discType) {
            case "amount":
                sign = "฿";
                break;
            case "percent":
                sign = "%";
                break;
        }
        return sign;
    }

    /**
     * The Class ViewHolderItem2.
     */
    static class ViewHolderItem2{

        /** The font th sarabun. */
        Typeface fontThSarabun;
        /** The font th sarabun bold. */
        Typeface fontThSarabunBold;
        TextView tvName;
        TextView tvCode;
        TextView tvPrice;
        TextView tvDisc;
        TextView tvRemain;
        EditText etSubQTY;
        TextView tvSubSlash;
        ImageView layFOC;
        TextView tvSub2;
        /**
         * Row position from the latest bind, read by the watcher each time it fires.
         */
        int ref;
        /** Quantity watcher attached at the last bind. */
        TextWatcher watcher;

        /**
         * Instantiates a new view holder item2.
         *
         * @param view The View
         */
        public ViewHolderItem2(View view, Context context) {
            // load the fonts from the assets
            fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCode = (TextView) view.findViewById(R.id.tvCode);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvDisc = (TextView) view.findViewById(R.id.tvDisc);
            tvRemain = (TextView)view.findViewById(R.id.tvRemain);
            etSubQTY = (EditText)view.findViewById(R.id.tvSub);
            tvSubSlash = (TextView)view.findViewById(R.id.tvSubSlash);
            layFOC = (ImageView)view.findViewById(R.id.layFOC);
            tvSub2 = (TextView)view.findViewById(R.id.tvSub2);
            tvName.setTypeface(fontThSarabunBold);
            tvCode.setTypeface(fontThSarabun);
            tvPrice.setTypeface(fontThSarabun);
            tvDisc.setTypeface(fontThSarabun);
            tvRemain.setTypeface(fontThSarabun);
            etSubQTY.setTypeface(fontThSarabunBold);
            tvSubSlash.setTypeface(fontThSarabun);
            tvSub2.setTypeface(fontThSarabunBold);


        }

    }

    @Override
    public void onClick(View v) {
        // The getView flag from the header store decides which fragment opens after either action;
        // a value of 1 is reset to 0 once the summary screen is chosen.
        int getView = shrPrfHeader.getInt("getView");

        // One dialog builder serves both branches: the done branch builds its message dialog from
        // it, and the cancel branch swaps in the confirm layout before creating its own dialog.
        final AlertDialog.Builder dialogYES = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        final View dialogView1 = inflater.inflate(R.layout.alert_dialog_delivery, null);
        dialogYES.setView(dialogView1);
        final AlertDialog alertDialogOK = dialogYES.create();

        Button dialogOk = (Button)dialogView1.findViewById(R.id.dialog_ok);
        TextView askingok = (TextView)dialogView1.findViewById(R.id.asking);
        askingok.setTypeface(fontThSarabunBoldSt);

        String ordr_ship_to_id =  shrPrfHeader.getString("ordr_ship_to_id");
        String mode =  shrPrfHeader.getString("mode");
        int ordr_delivery_date =  shrPrfHeader.getInt("ordr_delivery_date");

        switch (v.getId()) {
            case R.id.toolbar_done:
                String a = " Please ";
                boolean checkin = false;
                int total = 0;
                // Validation sums the in-memory quantities, so only rows that have been bound
                // count toward the total. A delivery date of 0 means none was picked, and each
                // failure adds a line to the message.
                for(int i=0;i<arrOrdDetailQty.length;i++){
                    total = total+arrOrdDetailQty[i];
                }
                if(ordr_delivery_date==0){
                    a = a + "\n Select Delivery Date ";
                    checkin = true;
                }
                if(total==0){
                    a = a + "\n Fill in the delivery quantity ";
                    checkin = true;
                }
                askingok.setText(a);

                // The done label is drawn in the pressed colour until the message dialog's OK
                // button restores it.
                tvDone.setTextColor(v.getResources().getColor(R.color.custom_btn_pressed_orange));
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogOK.cancel();
                        tvDone.setTextColor(v.getResources().getColor(R.color.colorBlue));
                    }
                });
                alertDialogOK.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialogOK.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The dialog opens only when a check fails; otherwise the order is saved and the
                // screen moves on without a dialog.
                if(checkin){
                    alertDialogOK.show();
                    alertDialogOK.setCanceledOnTouchOutside(false);
                }else {
                    boolean addheader = false;
                    // The first line with a stored quantity above 0, a non-empty bill-to id and a
                    // delivery date decides the header write, and the loop then stops. A result of
                    // -1 from the header lookup inserts a new header from the preferences; any
                    // other result updates the existing one. addheader records whether either
                    // write happened.
                    for(int i=0;i<items.size();i++){
                        int j=i+1;
                        String seq = String.valueOf(j);
                        if(shrPrfSplit.getInt("ordt_quantity"+seq)>0 && !"".equals(shrPrfHeader.getString("ordr_bill_to_id")) && shrPrfHeader.getInt("ordr_delivery_date")!=0){
                            int reqHeader = mDBorderHeader.updateOrderHeaderOrNot(newIdSV,sizeOrdHeader,newIdNoSV);
                            if(reqHeader==-1 && items.size()>0){
                                addSharedToDBheader();
                                addheader = true;
                            }else if(reqHeader!=-1){
                                updateToDBHeader();
                                addheader = true;
                            }
                            break;
                        }
                    }

                    // Each line k is matched to a detail row by the same keys. An existing row
                    // gets only its product code and quantity updated; a missing row is inserted
                    // in full, but only when a header was written in this click.
                    for(int i=0;i<items.size();i++){
                        int k = i+1;
                        int reqDetail = mDBorderDetail.updateOrderDetailOrNot(newIdSV,sizeOrdHeader,k,newIdNoSV);
                        if(reqDetail>0){
                            String seq = String.valueOf(k);
                            String prodCode = shrPrfSplit.getString("ordt_prod_code"+seq);
                            mDBorderDetail.updateOrderDetail(sizeOrdHeader,newIdSV,prodCode,shrPrfSplit.getInt("ordt_quantity"+seq),k, newIdNoSV);
                        }else if(addheader==true){
                            addOrdDetailToDB(k);
                        }

                    }

                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment;
                    // The target fragment goes into the master container when either preference
                    // source reports a layout master value of 0, and into the second container
                    // otherwise.
                    if(getView==1){
                        fragment = new OrderSummaryFragment();
                        shrPrfHeader.setInt("getView",0);
                    }else {
                        fragment = new TabletTab2deliveryMain();
                    }
                    if(shrPrfStartVisit.getLayoutMasterZero() == 0 || shrPrfOrderByCust.getLayoutMasterZero() == 0){
                        transaction.replace(R.id.master_Fragment, fragment);
                    }else {
                        transaction.replace(R.id.containerView1, fragment);
                    }
                    transaction.commit();
                    // The header store is cleared only after the header writes above have read
                    // from it.
                    shrPrfHeader.ClearPref();
                }
                break;
            case R.id.tvgoCancel:
                // The cancel branch asks for confirmation first; nothing is cleared unless the
                // user presses yes.
                View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                dialogYES.setView(dialogView);
                final AlertDialog alertDialogYES = dialogYES.create();

                Button buttonYes = (Button)dialogView.findViewById(R.id.dialog_yes);
                Button buttonNo = (Button)dialogView.findViewById(R.id.dialog_no);
                TextView askingyes = (TextView)dialogView.findViewById(R.id.asking);
                askingyes.setText(" Do you want to discard? ");

                tvgoBack.setTextColor(v.getResources().getColor(R.color.custom_btn_pressed_orange));
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Yes clears the header, delivery, split, deliver-all and product-detail
                        // stores, then replaces the fragment with the back-stack entry added. This
                        // branch uses the activity's fragment manager, not the one passed to the
                        // constructor.
                        FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();
                        Fragment fragment;
                        if(shrPrfHeader.getInt("getView")==1){
                            fragment = new OrderSummaryFragment();
                            shrPrfHeader.setInt("getView",0);
                        }else {
                            fragment = new TabletTab2deliveryMain();
                        }
                        shrPrfHeader.ClearPref();
                        shrPrfOrd.ClearPref();
                        shrPrfSplit.ClearPrefSplit();
                        shrPrfDeliveryALL.ClearPref();
                        shrPrfProductDetail.ClearPref();
                        transaction.addToBackStack("xyz");
                        if(shrPrfStartVisit.getLayoutMasterZero() == 0 || shrPrfOrderByCust.getLayoutMasterZero() == 0){
                            transaction.replace(R.id.master_Fragment, fragment);
                        }else {
                            transaction.replace(R.id.containerView1, fragment);
                        }
                        transaction.commit();
                        alertDialogYES.cancel();
                    }
                });

                // No closes the dialog and restores the back label's normal colour.
                buttonNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogYES.cancel();
                        tvgoBack.setTextColor(v.getResources().getColor(R.color.colorBlue));
                    }
                });
                alertDialogYES.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialogYES.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialogYES.show();
                alertDialogYES.setCanceledOnTouchOutside(false);

                break;
            default:
                break;
        }

    }

    /**
     * Inserts a new order header built from the header preferences, with the account id and
     * address from the constructor. The order date is the current Unix time in seconds, cast to
     * int. The stored total is the net figure that setTvtotalAmount saved last.
     */
    void addSharedToDBheader(){

        int idSvst = shrPrfHeader.getInt("newIdSV");
        String ordr_bill_to_id = shrPrfHeader.getString("ordr_bill_to_id");
        String ordr_ship_to_id = shrPrfHeader.getString("ordr_ship_to_id");
        int ordr_delivery_date = shrPrfHeader.getInt("ordr_delivery_date");
        String po = shrPrfHeader.getString("po");
        String remark = shrPrfHeader.getString("remarks");
        String intremark = shrPrfHeader.getString("intremarks");
        boolean isSync = shrPrfHeader.getBoolean("isSync");
        boolean isNew = shrPrfHeader.getBoolean("isNew");
        String idServer = shrPrfHeader.getIdServer("idServer");
        String mode = shrPrfHeader.getString("mode");
        double disc = shrPrfHeader.getDouble("disc");
        String discType = shrPrfHeader.getString("discType");
        String accId = newId;
        String addrId = newIdAddr;
        String sfdcNumber = "";
        double ortTotalAmt = shrPrfHeader.getDouble("totalAmount");
        long unixTime = new Date().getTime()/1000;
        int p_orderDate = (int) unixTime;
        mDBorderHeader.addOrderHeader(idSvst, ordr_bill_to_id, ordr_ship_to_id, 0.0, ordr_delivery_date, po, remark, intremark, idServer, disc, discType, accId, addrId, sfdcNumber, mode,newIdNoSV,ortTotalAmt,p_orderDate);
    }

    /**
     * Rewrites the existing header one column per call, each located by sizeOrdHeader, newIdSV and
     * newIdNoSV, with the values currently held in the header preferences.
     */
    void updateToDBHeader(){
        int idSvst = shrPrfHeader.getInt("newIdSV");
        String ordr_bill_to_id = shrPrfHeader.getString("ordr_bill_to_id");
        String ordr_ship_to_id = shrPrfHeader.getString("ordr_ship_to_id");
        int ordr_delivery_date = shrPrfHeader.getInt("ordr_delivery_date");
        String mode = shrPrfHeader.getString("mode");
        String po = shrPrfHeader.getString("po");
        double disc = shrPrfHeader.getDouble("disc");
        String discType = shrPrfHeader.getString("discType");
        String remark = shrPrfHeader.getString("remarks");
        String intremark = shrPrfHeader.getString("intremarks");
        boolean isSync = shrPrfHeader.getBoolean("isSync");
        boolean isNew = shrPrfHeader.getBoolean("isNew");
        String idServer = shrPrfHeader.getIdServer("idServer");
        double ortTotalAmt = shrPrfHeader.getDouble("totalAmount");

        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader,newIdSV,"ordr_bill_to_id",ordr_bill_to_id,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader,newIdSV,"ordr_ship_to_id",ordr_ship_to_id,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRowInt(sizeOrdHeader,newIdSV,"ordr_delivery_date",ordr_delivery_date,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader,newIdSV,"ordr_delivery_mode",mode,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader,newIdSV,"ordr_po_number",po,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRowDouble(sizeOrdHeader,newIdSV,"ordr_discount_rate",disc,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader,newIdSV,"ordr_discount_type",discType,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader,newIdSV,"ordr_remarks",remark,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader,newIdSV,"ordr_internal_remarks",intremark,newIdNoSV);
        mDBorderHeader.updateOrderHeaderRowDouble(sizeOrdHeader,newIdSV,"ordr_total_amount",ortTotalAmt,newIdNoSV);
    }

    /**
     * Inserts or updates one detail line from the split preferences whose keys end in k. Its
     * quantity is the one the watcher or the deliver-all path stored for that line.
     */
    void addOrdDetailToDB(int k){
        String seq = String.valueOf(k);
        int ordt_ordr_id = shrPrfSplit.getInt("ordt_ordr_id"+seq);
        int ordt_svst_id = shrPrfSplit.getInt("ordt_svst_id"+seq);
        int ordt_line_num = shrPrfSplit.getInt("ordt_line_num"+seq);
        String ordt_prod_code = shrPrfSplit.getString("ordt_prod_code"+seq);
        int ordt_quantity = shrPrfSplit.getInt("ordt_quantity"+seq);
        int ordt_foc_quantity = shrPrfSplit.getInt("ordt_foc"+seq);
        double ordt_discount1 = shrPrfSplit.getDouble("ordt_discount1"+seq);
        String ordt_discount1_type = shrPrfSplit.getString("ordt_discount1_type"+seq);
        double ordt_discount2 = shrPrfSplit.getDouble("ordt_discount2"+seq);
        String ordt_discount2_type = shrPrfSplit.getString("ordt_discount2_type"+seq);
        double ordt_discount3 = shrPrfSplit.getDouble("ordt_discount3"+seq);
        String ordt_discount3_type = shrPrfSplit.getString("ordt_discount3_type"+seq);
        int ordt_prom_quantity = shrPrfSplit.getInt("ordt_prom_quantity"+seq);
        int ordt_prom_foc_quantity = shrPrfSplit.getInt("ordt_prom_foc"+seq);
        String ordt_server_id = shrPrfSplit.getString("ordt_server_id"+seq);

        int ordt_is_foc = shrPrfSplit.getInt("ordt_is_foc"+seq);
        double ordt_unit_price = shrPrfSplit.getDouble("ordt_unit_price"+seq);
        String ordt_odrt_id = shrPrfSplit.getString("ordt_odrt_id"+seq);
        String ordt_odrt_group = shrPrfSplit.getString("ordt_odrt_group"+seq);
        String ordt_odrt_type = shrPrfSplit.getString("ordt_odrt_type"+seq);
        // Passes 0 as the first argument along with the account id and the visit-less id; the FOC,
        // promotion and order-type values read above are not passed.
        mDBorderDetail.insertOrUpdateOrderDetail(0,ordt_ordr_id,ordt_line_num,ordt_svst_id,ordt_prod_code,ordt_quantity,ordt_discount1,ordt_discount1_type,
                ordt_discount2,ordt_discount2_type,ordt_discount3,ordt_discount3_type,ordt_is_foc,ordt_unit_price,newId,newIdNoSV);

    }
}
