/*
 * Backs a list of order lines for splitting a delivery, where each row shows a product with its
 * price, discount text and open quantity, and takes the quantity to deliver now. Quantities live
 * in the split SharedPreferences store under keys ending in the row's 1-based index, and are
 * mirrored in per-row arrays. On each change setTotal reads those arrays to rebuild the running
 * total, applies the header discount and colours the credit banner against the account's available
 * credit. Done writes the header and each line into the order databases and swaps in the next
 * fragment; cancel clears the stores and swaps without saving. Header fields such as bill-to,
 * ship-to and delivery date are read here but never written in this class.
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
import android.util.Log;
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
import java.util.Locale;

/**
 * Also serves as the click listener for the done and cancel views handed to the constructor, so
 * the context it gets must be an Activity for onClick and the fragment swap to work.
 */
public class EntryAdapterDeliveryDetailitems_View_SF_ID extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "test";
    static Typeface fontThSarabunBoldSt;
    static Typeface fontThSarabunSt;
    /**
     * Names of the SharedPreferences files the constructor opens in private mode; each one is
     * wrapped by its own helper below.
     */
    public static final String mypreference = "myprefOrderDeliv";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefSplit = "myprefOrderDelivSplit";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefDeliveryALL = "myprefDeliveryALL";
    public static final String myprefUserConfig = "myprefUserConfig";
    LinearLayout over_credit;
    TextView tvtotalAmount,discount_amount,vat_amount,total_amount,over_credit_limit;
    /**
     * Passed with newIdSV and newIdNoSV into every header and detail database call, so these three
     * values together pick the rows that are read and written.
     */
    long sizeOrdHeader;
    OrderTemporaryDatabaseHelper mDBOrderTemp;
    int newIdNoSV;
    InventoryDatabaseHelper mDBChkShelf;
    SpecialDiscountDatabaseHelper mDBSpacDisc;
    TradePromotionDatabaseHelper mDBTradeProm;
    OrderDetailDatabaseHelper mDBorderDetail;
    AccountDatabaseHelper acctDBHelper;
    OrderHeaderDatabaseHelper mDBorderHeader;
    private Context context;
    private ArrayList<Item> items;
    private Item currentItem;
    EntryItem entryItem;
    InventoryDatabaseHelper mDBinvent;
    int newIdSV;
    String newId;
    private ImageView goBack;
    private TextView tvDone,tvgoBack;
    /**
     * Per-row mirrors indexed by list position and sized once from the constructor's list; refresh
     * must not pass a longer list, or writes at the new positions overflow them. A slot keeps its
     * default of 0 or null until inflateEntry has bound that row.
     */
    private int[] arrOrdDetailQty;
    private int[] arrDiffQty;
    private double[] arrPrice;
    private int[] arrHasFOC;
    private double[] arrDisc1;
    private double[] arrDisc2;
    private String[] arrTypeDisc1;
    private String[] arrTypeDisc2;
    FragmentManager manager;

    // Shared Preferences
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    SharedPreferences sharedpreferences;
    SharedPrefOrderDelivery shrPrfOrd;

    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliveryHeader shrPrfHeader;

    SharedPreferences sharedprefSplit;
    SharedPrefOrderDeliverySplit shrPrfSplit;

    SharedPreferences sharedprefDeliveryALL;
    SharedPrefDeliveryALL shrPrfDeliveryALL;

    SharedPreferences sharedprefUserConfig;
    SharedPrefUserConfig shrPrfUserConfig;
    // End Shared Preferences


    public EntryAdapterDeliveryDetailitems_View_SF_ID(Context context1,
                                                      ArrayList<Item> items1,int newIdSV1,String newId1
            ,TextView tvDone1,ImageView goBack1, TextView tvgoBack1,FragmentManager manager1,long sizeOrdHeader1
            ,TextView tvtotalAmount1,TextView discount_amount1,TextView vat_amount1,TextView total_amount1,LinearLayout over_credit1,TextView over_credit_limit1) {
        newId = newId1;
        context = context1;
        items = items1;
        newIdSV = newIdSV1;
        tvDone = tvDone1;
        goBack = goBack1;
        tvgoBack = tvgoBack1;
        manager = manager1;
        sizeOrdHeader = sizeOrdHeader1;
        tvtotalAmount = tvtotalAmount1;

        // onClick's switch matches R.id.toolbar_done and R.id.tvgoCancel, so the views passed as
        // tvDone and tvgoBack must carry those ids or their clicks do nothing.
        tvgoBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        discount_amount = discount_amount1;
        vat_amount = vat_amount1;
        total_amount = total_amount1;
        over_credit = over_credit1;
        over_credit_limit = over_credit_limit1;

        mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);
        mDBChkShelf = new InventoryDatabaseHelper(context);
        mDBSpacDisc = new SpecialDiscountDatabaseHelper(context);
        mDBTradeProm = new TradePromotionDatabaseHelper(context);
        mDBorderDetail = new OrderDetailDatabaseHelper(context);
        mDBorderHeader = new OrderHeaderDatabaseHelper(context);
        arrOrdDetailQty = new int[items.size()];
        arrDiffQty = new int[items.size()];
        arrPrice = new double[items.size()];
        arrHasFOC = new int[items.size()];
        arrDisc1 = new double[items.size()];
        arrDisc2 = new double[items.size()];
        arrTypeDisc1 = new String[items.size()];
        arrTypeDisc2 = new String[items.size()];

        // Shared Preferences
        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);

        sharedpreferences = context.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        shrPrfOrd = new SharedPrefOrderDelivery(sharedpreferences, context);

        sharedprefHeader = context.getSharedPreferences(myprefHeader,
                Context.MODE_PRIVATE);
        shrPrfHeader = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);

        sharedprefSplit = context.getSharedPreferences(myprefSplit,
                Context.MODE_PRIVATE);
        shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit, context);

        sharedprefDeliveryALL = context.getSharedPreferences(myprefDeliveryALL,
                Context.MODE_PRIVATE);
        shrPrfDeliveryALL = new SharedPrefDeliveryALL(sharedprefDeliveryALL, context);

        sharedprefUserConfig = context.getSharedPreferences(myprefUserConfig,
                Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, context);
        // End Shared Preferences

        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
    }

    @Override
    public void onClick(View view) {
        // Casting context to Activity throws ClassCastException if the adapter was built with any
        // other kind of Context.
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A getView value of 1 sends done to TabletTab2deliveryDetail and cancel to
        // OrderSummaryFragment; any other value sends both to TabletTab2deliveryMain.
        int getView = shrPrfHeader.getInt("getView");

        Fragment fragment;

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = (((Activity) context).getLayoutInflater());
        View alertDialogView = inflater.inflate(R.layout.alert_dialog, null);
        alert.setView(alertDialogView);

        switch (view.getId()) {
            case R.id.toolbar_done:
                tvDone.setTextColor(view.getResources().getColor(R.color.custom_btn_pressed_orange));
                Boolean isUpdateHds = false;
                // Looks for the first row with a positive stored quantity, but only while bill-to
                // and ship-to are non-empty and a delivery date is set. Once such a row is found
                // the loop always breaks, so the header check runs at most once.
                for (int i = 0; i < items.size(); i++) {
                    int idx = i + 1;
                    String idxStr = String.valueOf(idx);

                    if (shrPrfSplit.getInt("ordt_quantity"+idxStr) > 0
                            && !"".equals(shrPrfHeader.getString("ordr_bill_to_id"))
                            && !"".equals(shrPrfHeader.getString("ordr_ship_to_id"))
                            && shrPrfHeader.getInt("ordr_delivery_date")!=0) {
                        // A result of -1 takes the add path, which writes nothing to the header
                        // and only sets isUpdateHds so the detail loop may insert lines. Any other
                        // result rewrites the existing header from the header store.
                        int resultHds = mDBorderHeader.updateOrderHeaderOrNot(newIdSV, sizeOrdHeader,newIdNoSV);

                        if (resultHds == -1 && items.size() > 0) {
                            // Add

                            isUpdateHds = true;
                            break;
                        } else if (resultHds != -1) {
                            // Update
                            updateToDBHeader();

                            isUpdateHds = true;
                            break;
                        }
                    }
                }

                // Handles every row, including those with quantity 0. Detail rows that already
                // exist get only their product code and quantity updated from the split store.
                for (int i = 0; i < items.size(); i++) {
                    int idx = i + 1;

                    int result = mDBorderDetail.updateOrderDetailOrNot(newIdSV, sizeOrdHeader, idx,newIdNoSV);

                    if (result > 0) {
                        // Update

                        String idxStr = String.valueOf(idx);

                        String prodCode = shrPrfSplit.getString("ordt_prod_code"+idxStr);
                        int qty = shrPrfSplit.getInt("ordt_quantity"+idxStr);

                        mDBorderDetail.updateOrderDetail(sizeOrdHeader, newIdSV, prodCode, qty,idx,newIdNoSV);
                    } else {
                        // New detail rows are inserted only when the header loop qualified; if no
                        // row had a quantity or a header field was missing, lines that are not yet
                        // stored are not saved.
                        if (isUpdateHds) {
                            // Add

                            addOrdDetailToDB(idx);
                        }
                    }
                }

                // The header store is cleared only when going back to the main list; the detail
                // screen reached with getView 1 can still read it.
                if (getView == 1) {
                    fragment = new TabletTab2deliveryDetail();
                } else {
                    fragment = new TabletTab2deliveryMain();

                    shrPrfHeader.ClearPref();
                }

                // The next fragment is handed the account id and the visit id, under the keys
                // getId and getIdSV.
                Bundle bundles = new Bundle();
                bundles.putString("getId", newId);
                bundles.putInt("getIdSV", newIdSV);
                fragment.setArguments(bundles);

                // Apply the fragment to the activity using FragmentTransaction
                if (shrPrfStartVisit.getLayoutMasterZero() == 0) {
                    // getLayoutMasterZero() of 0 places the fragment in master_Fragment, otherwise
                    // in containerView1; both branches of onClick use the same rule.
                    fragmentTransaction.replace(R.id.master_Fragment, fragment);
                } else {
                    fragmentTransaction.replace(R.id.containerView1, fragment);
                }

                // Commit the transaction
                fragmentTransaction.commit();

                break;

            case R.id.tvgoCancel:
                goBack.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.back_onclick));
                tvgoBack.setTextColor(view.getResources().getColor(R.color.custom_btn_pressed_orange));

                if (getView == 1) {
                    fragment = new OrderSummaryFragment();

                    // The getView flag is reset before shrPrfHeader.ClearPref() below runs.
                    shrPrfHeader.setInt("getView",0);
                } else {
                    fragment = new TabletTab2deliveryMain();
                }

                // All four order stores are cleared and nothing is written to the database, so
                // every typed quantity on this screen is dropped.
                shrPrfHeader.ClearPref();
                shrPrfOrd.ClearPref();
                shrPrfSplit.ClearPrefSplit();
                shrPrfDeliveryALL.ClearPref();

                // Only the cancel transaction goes on the back stack, so pressing back afterwards
                // reverses it. The done transaction cannot be popped that way.
                fragmentTransaction.addToBackStack("xyz");

                if (shrPrfStartVisit.getLayoutMasterZero() == 0) {
                    fragmentTransaction.replace(R.id.master_Fragment, fragment);
                } else {
                    fragmentTransaction.replace(R.id.containerView1, fragment);
                }

                // Commit the transaction
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * Rebinding through notifyDataSetChanged refills the per-row arrays for visible rows only; the
     * arrays keep their original length.
     */
    public void refresh(ArrayList<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable across refresh.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;

        fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
        // acctDBHelper is first set here, so setTvtotalAmount depends on at least one getView
        // having run. That holds because setTotal is only reached from a row bind or a row's
        // watcher.
        mDBinvent = new InventoryDatabaseHelper(context);
        acctDBHelper = new AccountDatabaseHelper(context);
        currentItem = items.get(position);
        // Every element in items must be an EntryItem, or this cast throws ClassCastException.
        entryItem = (EntryItem) currentItem;

        listItemView = inflateEntry(convertView, parent, entryItem, position);

        return listItemView;
    }

    private View inflateEntry(View convertView, ViewGroup parent, final EntryItem currentEntry, int position) {

        View view;
        ViewHolderItem2 viewHolder2;

        // Standard recycling: a fresh row is inflated only when there is no view to reuse, and the
        // holder rides on the view's tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_order_detail2edit_view, parent, false);

            viewHolder2 = new ViewHolderItem2(view, context);

            view.setTag(viewHolder2);
        } else {
            view = convertView;

            viewHolder2 = (ViewHolderItem2) view.getTag();
        }

        // ref is rewritten on each bind, so a recycled holder always points at the position it now
        // shows; the watcher reads ref when text changes, not when it was created.
        viewHolder2.ref = position;
        // The previous watcher must come off before the setText calls below. Otherwise it would
        // fire for the recycled row, write the split store under the new position's key and flip
        // setDeliverALL on the old entry.
        if (viewHolder2.watcher != null) {
            viewHolder2.etSubQTY.removeTextChangedListener(viewHolder2.watcher);
        }

        if (currentEntry != null) {
            String prodName = currentEntry.prodName;
            String prodCode = currentEntry.prodCode;
            Double prodPrice = currentEntry.prodPrice;
            Double prodPercentDisc = currentEntry.prodPercentDisc;
            int hasFOC = currentEntry.hasFOC;
            int itemDiffQty = currentEntry.diffQTY;

            double dDisc1 = currentEntry.disc1;
            double dDisc2 = currentEntry.disc2;
            double dDisc3 = currentEntry.disc3;

            String cTypeDisc1 = currentEntry.discType1;
            String cTypeDisc2 = currentEntry.discType2;
            String cTypeDisc3 = currentEntry.discType3;

            String result = "";
            // Builds the discount label from up to three parts, each value followed by the sign
            // from getSign. For example, disc1 10 percent and disc2 5 amount with disc3 0 gives
            // "10.0%, 5.0" plus the amount sign.
            if (dDisc3 > 0) {
                String str1 = getSign(cTypeDisc1);
                String str2 = getSign(cTypeDisc2);
                String str3 = getSign(cTypeDisc3);

                result = String.valueOf(dDisc1) + str1+", "+String.valueOf(dDisc2) + str2+", "+String.valueOf(dDisc3) + str3;
            } else if (dDisc2 > 0 && dDisc3 == 0) {
                String str1 = getSign(cTypeDisc1);
                String str2 = getSign(cTypeDisc2);

                result = String.valueOf(dDisc1) + str1+", "+String.valueOf(dDisc2) + str2;
            } else {
                String str1 = getSign(cTypeDisc1);
                result = String.valueOf(dDisc1) + str1;
            }

            viewHolder2.tvName.setText(prodName);
            viewHolder2.tvCode.setText(prodCode);
            viewHolder2.tvPrice.setText(String.valueOf(prodPrice));

            // These slots are what setTotal reads; a row that has never been bound contributes
            // nothing because its type slot is still null.
            arrPrice[viewHolder2.ref] = currentEntry.prodPrice;

            arrDisc1[viewHolder2.ref] = currentEntry.disc1;
            arrDisc2[viewHolder2.ref] = currentEntry.disc2;

            // discType1 and discType2 must be non-null. An empty type becomes "default", which
            // leaves tvDisc untouched here and makes setTotal skip that row.
            if (currentEntry.discType1.length() > 0) {
                arrTypeDisc1[viewHolder2.ref] = currentEntry.discType1;
            } else {
                arrTypeDisc1[viewHolder2.ref] = "default";
            }

            if (currentEntry.discType2.length() > 0) {
                arrTypeDisc2[viewHolder2.ref] = currentEntry.discType2;
            } else {
                arrTypeDisc2[viewHolder2.ref] = "default";
            }

            // The label is shown only when disc1 is positive and disc1's type is amount or
            // percent.
            if (currentEntry.disc1 > 0) {
                switch (arrTypeDisc1[viewHolder2.ref]) {
                    case "amount":
                        viewHolder2.tvDisc.setText(result);
                        break;

                    case "percent":
                        viewHolder2.tvDisc.setText(result);
                        break;

                    default:
                        break;
                }
            }

            // Rows flagged FOC get arrHasFOC 1, and setTotal skips them. A negative hasFOC matches
            // neither branch, so the slot and icon keep their earlier state.
            if (hasFOC == 0) {
                arrHasFOC[viewHolder2.ref] = 0;
                viewHolder2.layFOC.setVisibility(View.GONE);
            } else if (hasFOC > 0) {
                arrHasFOC[viewHolder2.ref] = 1;
                viewHolder2.layFOC.setVisibility(View.VISIBLE);
            }

            // Split-store keys use position + 1; onClick and addOrdDetailToDB use the same 1-based
            // index, so the three must stay in step.
            int i = viewHolder2.ref + 1;
            String idxStr = String.valueOf(i);

            // Deliver-all writes the whole diffQTY as this row's quantity. For example, diffQTY 8
            // stores 8 and leaves a remainder of 0.
            if (currentEntry.setDeliverALL.equals("yes")) {
                shrPrfSplit.setInt("ordt_quantity" + idxStr, itemDiffQty);

                arrOrdDetailQty[viewHolder2.ref] = shrPrfSplit.getInt("ordt_quantity"+idxStr);
                setTotal(arrTypeDisc1[viewHolder2.ref]);
            } else if (currentEntry.setDeliverALL.equals("no")) {
                // A row not set to deliver all keeps whatever quantity is already in the split
                // store, such as one typed earlier. Any other setDeliverALL value leaves the array
                // slot untouched on this bind.
                arrOrdDetailQty[viewHolder2.ref] = shrPrfSplit.getInt("ordt_quantity"+idxStr);
                setTotal(arrTypeDisc1[viewHolder2.ref]);
            }

            arrDiffQty[viewHolder2.ref] = currentEntry.diffQTY;

            // With nothing left to deliver, the input and its slash are hidden and the remainder
            // shows diffQTY minus the stored quantity.
            if (currentEntry.diffQTY == 0) {
                viewHolder2.etSubQTY.setVisibility(View.GONE);
                viewHolder2.tvSubSlash.setVisibility(View.GONE);

                viewHolder2.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder2.ref] - arrOrdDetailQty[viewHolder2.ref]));
            } else {
                viewHolder2.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder2.ref] - arrOrdDetailQty[viewHolder2.ref]));
            }

            // The field shows the quantity only when it lies between 1 and diffQTY. For example,
            // diffQTY 10 with stored 4 shows "4" and a remainder of 6, while stored 0 shows an
            // empty field and a remainder of 10.
            if (arrOrdDetailQty[viewHolder2.ref] > arrDiffQty[viewHolder2.ref] || arrOrdDetailQty[viewHolder2.ref] == 0) {
                viewHolder2.etSubQTY.setText("");
            } else {
                viewHolder2.etSubQTY.setText(String.valueOf(arrOrdDetailQty[viewHolder2.ref]));
            }

            // Captured so the watcher reaches this holder and this row's diffQTY; the holder's ref
            // is still read live.
            final ViewHolderItem2 finalViewHolder = viewHolder2;
            final int finalItemDiffQty = itemDiffQty;

            // A new watcher is made on every bind and kept on the holder, so the next bind of this
            // view can detach exactly this one.
            viewHolder2.watcher = new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                    // The key index comes from the holder's current ref, so it matches the row on
                    // screen when the text changes.
                    int idx = finalViewHolder.ref + 1;
                    // A typed quantity replaces deliver-all for this row, so a rebind shows it again.
                    currentEntry.setDeliverALL = "no";
                    String idxStr = String.valueOf(idx);

                    if (s.toString().length() > 0) {

                        // Integer.valueOf throws NumberFormatException on text that is not a whole
                        // number, so the field must accept digits only.
                        if (Integer.valueOf(s.toString()) > arrDiffQty[finalViewHolder.ref]) {
                            shrPrfSplit.setInt("ordt_quantity"+idxStr,finalItemDiffQty);
                            arrOrdDetailQty[finalViewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+idxStr);

                            finalViewHolder.etSubQTY.setText("");
                            finalViewHolder.tvRemain.setText(String.valueOf(arrDiffQty[finalViewHolder.ref] - arrOrdDetailQty[finalViewHolder.ref]));

                        } else if (Integer.valueOf(s.toString()) <= arrDiffQty[finalViewHolder.ref]){
                            // A value within range becomes the stored quantity. For example,
                            // diffQTY 10 and typed 4 store 4 and show a remainder of 6.
                            shrPrfSplit.setInt("ordt_quantity"+idxStr,Integer.valueOf(s.toString()));
                            arrOrdDetailQty[finalViewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+idxStr);

                            finalViewHolder.tvRemain.setText(String.valueOf(arrDiffQty[finalViewHolder.ref] - arrOrdDetailQty[finalViewHolder.ref]));
                        }

                        // Every accepted change reruns the full total across all rows.
                        setTotal(arrTypeDisc1[finalViewHolder.ref]);
                    } else {
                        // Clearing the field stores 0, so setTotal counts nothing for this row and
                        // the remainder shows the full diffQTY.
                        shrPrfSplit.setInt("ordt_quantity"+idxStr,0);
                        arrOrdDetailQty[finalViewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+idxStr);

                        finalViewHolder.tvRemain.setText(String.valueOf(arrDiffQty[finalViewHolder.ref] - arrOrdDetailQty[finalViewHolder.ref]));

                        setTotal(arrTypeDisc1[finalViewHolder.ref]);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            };
            // Attached only after the bind's own setText calls above, so filling the field during
            // binding does not trigger a write.
            viewHolder2.etSubQTY.addTextChangedListener(viewHolder2.watcher);
        }

        return view;
    }

    /**
     * Caches one row's views together with the position it currently shows and the watcher
     * attached to its quantity field. Both typefaces are loaded once for each newly inflated row.
     */
    static class ViewHolderItem2 {
        Typeface fontThSarabun, fontThSarabunBold;
        TextView tvName, tvCode, tvPrice, tvDisc, tvRemain, etSubQTY, tvSubSlash;
        ImageView layFOC;
        int ref;
        TextWatcher watcher;

        public ViewHolderItem2(View row, Context context) {
            fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            tvName = (TextView) row.findViewById(R.id.tvName);
            tvCode = (TextView) row.findViewById(R.id.tvCode);
            tvPrice = (TextView) row.findViewById(R.id.tvPrice);
            tvDisc = (TextView) row.findViewById(R.id.tvDisc);
            tvRemain = (TextView) row.findViewById(R.id.tvRemain);
            etSubQTY = (TextView) row.findViewById(R.id.tvSub);
            tvSubSlash = (TextView) row.findViewById(R.id.tvSubSlash);

            layFOC = (ImageView) row.findViewById(R.id.layFOC);

            tvName.setTypeface(fontThSarabunBold);
            tvCode.setTypeface(fontThSarabun);
            tvPrice.setTypeface(fontThSarabun);
            tvDisc.setTypeface(fontThSarabun);
            tvRemain.setTypeface(fontThSarabun);
            etSubQTY.setTypeface(fontThSarabunBold);
            tvSubSlash.setTypeface(fontThSarabun);
        }
    }

    /**
     * Maps "amount" to a currency sign character and "percent" to "%", and anything else to an
     * empty string. A null argument throws NullPointerException from the string switch.
     */
    String getSign(String getString) {
        String rString = "";

        switch(getString) {
            case "amount":
                rString = String.valueOf('\u0E3F');
                break;

            case "percent":
                rString = "%";
                break;
        }

        return rString;
    }

    /**
     * Recomputes over all rows on every change. Each row's own disc1 type decides how its disc1
     * is applied; typeDisc is not used for that. setTvtotalAmount runs once
     * per counted row, so the last counted row sets what is shown.
     */
    void setTotal(String typeDisc) {
        // The running total starts at 0 on each call and is rebuilt from the per-row arrays; rows
        // are never counted incrementally.
        double getTotal = 0.0;
        double sumDisc1 = 0.0;
        for (int i = 0; i < items.size(); i++) {
            double tempPrice = 0;

            double disc1 = 0.0;
            double disc2 = 0.0;

            // FOC rows add nothing to the total and nothing to sumDisc1.
            if (arrHasFOC[i] == 0) {
                // Rows not yet bound, and rows whose disc1 type is default, match no case and so
                // add nothing. arrTypeDisc2[i] is filled in the same bind as arrTypeDisc1[i], so
                // it is never null when a named case runs.
                switch(arrTypeDisc1[i] != null ? arrTypeDisc1[i] : "default") {
                    case "amount":
                        // Amount type takes disc1 off each unit. For example, price 100, disc1 10
                        // and quantity 3 give a unit price of 90, add 270 to the total and count
                        // disc1 as 30.
                        tempPrice = arrPrice[i] - arrDisc1[i];

                        getTotal += (tempPrice * arrOrdDetailQty[i]);

                        disc1 = arrOrdDetailQty[i] * arrDisc1[i];

                        // If disc2's type is neither percent nor amount, nothing is subtracted and
                        // setTvtotalAmount is not called for this row.
                        if (arrDisc2[i] > 0) {
                            disc2 = arrDisc2[i];

                            double amtDisc2 = arrPrice[i] - arrDisc1[i];
                            amtDisc2 *= arrOrdDetailQty[i];

                            // start check disc2 type
                            switch (arrTypeDisc2[i]) {
                                case "percent":
                                    // disc2 is treated as a percentage of the line after disc1.
                                    // For example, 5 on a line of 270 gives 13.5, which is taken
                                    // off the running total.
                                    double crtDiscAmt = disc2 / 100;

                                    crtDiscAmt = amtDisc2 * crtDiscAmt;

                                    getTotal -= crtDiscAmt;

                                    setTvtotalAmount(sumDisc1, getTotal, arrOrdDetailQty[i], disc1 + crtDiscAmt);
                                    break;

                                case "amount":
                                    // An amount disc2 comes off the line once, not per unit; for
                                    // example, 270 minus a disc2 of 20 leaves 250.
                                    getTotal -= disc2;

                                    setTvtotalAmount(sumDisc1, getTotal, arrOrdDetailQty[i], disc1+disc2);
                                    break;
                            }
                            // end check disc2 type
                        } else {
                            setTvtotalAmount(sumDisc1, getTotal, arrOrdDetailQty[i],disc1);
                        }

                        break;

                    case "percent":
                        // Percent type scales the unit price. For example, price 100 with disc1 10
                        // gives 90 each, so quantity 3 adds 270 and counts disc1 as 3 × 100 × 10 /
                        // 100 = 30.
                        tempPrice = arrPrice[i] * ((100 - arrDisc1[i]) / 100);

                        getTotal += (tempPrice * arrOrdDetailQty[i]);

                        disc1 = arrOrdDetailQty[i] * arrPrice[i] * arrDisc1[i] / 100;

                        if (arrDisc2[i] > 0) {
                            disc2 = arrDisc2[i];

                            // The percent disc2 is taken from the line after disc1; for example, 5
                            // on 270 removes 13.5.
                            double amtDisc3 = tempPrice;
                            amtDisc3 *= arrOrdDetailQty[i];

                            // start check disc2 type
                            switch (arrTypeDisc2[i]) {

                                case "percent":
                                    double cDiscAmt = disc2 / 100;

                                    cDiscAmt = amtDisc3 * cDiscAmt;

                                    getTotal -= cDiscAmt;

                                    setTvtotalAmount(sumDisc1, getTotal, arrOrdDetailQty[i],disc1 + cDiscAmt);
                                    break;

                                case "amount":
                                    // As in the amount branch, this disc2 is subtracted once per
                                    // line whatever the quantity.
                                    getTotal -= disc2;

                                    setTvtotalAmount(sumDisc1, getTotal, arrOrdDetailQty[i], disc1+disc2);
                                    break;
                            }// end check disc2 type
                        } else {
                            setTvtotalAmount(sumDisc1, getTotal, arrOrdDetailQty[i],disc1);
                        }
                        break;
                }

                // The disc1 of rows already counted is handed to later setTvtotalAmount calls as
                // sumDisc1.
                sumDisc1 = sumDisc1 + disc1;
            }
        }
    }

    void setTvtotalAmount(double sumDisc1, double getTotal,int orderQTY,double disc1) {
        // start discount header
        String cTypeDiscHds = shrPrfHeader.getString("discType");
        // The header discount is applied to the cumulative total passed in, not to a single line,
        // and the result is local to this call.
        double discHds = shrPrfHeader.getDouble("disc");

        // Types other than amount and percent leave the total as it is.
        switch(cTypeDiscHds) {
            case "amount":

                // For example, a total of 250 with a header amount of 30 becomes 220.
                getTotal = getTotal - discHds;
                break;

            case "percent":
                // For example, a total of 250 with a header discount of 10 percent loses 25 and
                // becomes 225.
                double cDiscAmt = discHds / 100;

                cDiscAmt = getTotal * cDiscAmt;

                getTotal = getTotal - cDiscAmt;
                break;
        }
        // End discount header

        DecimalFormat formatter = new DecimalFormat("#,##0.00#");

        //vat
        shrPrfUserConfig.getIsVat();

        // Available credit comes from the first account matching newId; when no account matches,
        // the limit stays 0.0, so any positive total shows as over.
        List<Account> listAcc = acctDBHelper.getListAccountListBySearchId(newId);

        double creditLimit = 0.0;

        if (listAcc.size() > 0) {
            creditLimit = listAcc.get(0).getAvailCredit();
        }

        mDBorderHeader.getTotalAmount(newId);

        CalculateVat calVat = new CalculateVat();

        // The banner figure subtracts this result from the credit limit, while the over or under
        // decision below compares the discounted total itself.
        double calVatX = calVat.availableVat(getTotal);
        Log.d(TAG, "setTvtotalAmount: " + calVat.availableVat(getTotal));
        {
            // Over the limit shows a red banner with the plain difference; otherwise the banner is
            // green and the figure gets a "+" prefix.
            if (getTotal > creditLimit) {
                over_credit.setVisibility(View.VISIBLE);
                // The pattern gives two to three decimals with grouping; for example, 1234.5 shows
                // as "1,234.50" and 1234.5678 as "1,234.568".
                over_credit_limit.setText(String.valueOf(formatter.format(creditLimit-calVatX)));
                over_credit.setBackgroundColor(Color.parseColor("#b70a1e"));

            } else {
                over_credit.setVisibility(View.VISIBLE);
                over_credit_limit.setText(String.format(Locale.getDefault(), "+%s", formatter.format(creditLimit-calVatX)));
                over_credit.setBackgroundColor(Color.parseColor("#75a957"));
            }
        }
        //end vat
    }

    /**
     * Removes the temporary order row for the given visit id and product code.
     */
    void dbDeleteRow(int idSv, String prodCode) {
        mDBOrderTemp.deleteOrderTempRow(idSv, prodCode);
    }

    /**
     * Copies the header store into the existing order header row picked by sizeOrdHeader, newIdSV
     * and newIdNoSV.
     */
    void updateToDBHeader() {
        shrPrfHeader.getInt("newIdSV");

        // The store keys differ from the column names for some fields: mode goes to
        // ordr_delivery_mode, po to ordr_po_number, disc to ordr_discount_rate, discType to
        // ordr_discount_type, remarks to ordr_remarks and intremarks to ordr_internal_remarks.
        String strBillTo = shrPrfHeader.getString("ordr_bill_to_id");
        String strShipTo = shrPrfHeader.getString("ordr_ship_to_id");
        int strDeliveryDate = shrPrfHeader.getInt("ordr_delivery_date");
        String strDeliveryMode = shrPrfHeader.getString("mode");
        String strPO = shrPrfHeader.getString("po");
        double strDiscountRate = shrPrfHeader.getDouble("disc");
        String strDiscountType = shrPrfHeader.getString("discType");
        String strRemark = shrPrfHeader.getString("remarks");
        String strIntRemark = shrPrfHeader.getString("intremarks");

        shrPrfHeader.getBoolean("isSync");
        shrPrfHeader.getBoolean("isNew");

        shrPrfHeader.getIdServer("idServer");

        // Each column is written by its own update call, using the typed variant for int and
        // double fields.
        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV,
                "ordr_bill_to_id",
                strBillTo,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV,
                "ordr_ship_to_id",
                strShipTo,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRowInt(sizeOrdHeader, newIdSV,
                "ordr_delivery_date",
                strDeliveryDate,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV,
                "ordr_delivery_mode",
                strDeliveryMode,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV,
                "ordr_po_number",
                strPO,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRowDouble(sizeOrdHeader, newIdSV,
                "ordr_discount_rate",
                strDiscountRate,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV,
                "ordr_discount_type",
                strDiscountType,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV,
                "ordr_remarks",
                strRemark,newIdNoSV);

        mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV,
                "ordr_internal_remarks",
                strIntRemark,newIdNoSV);
    }

    /**
     * Inserts or updates one order line from the split store, where idx is the same 1-based index
     * used by the row's quantity key.
     */
    void addOrdDetailToDB(int idx) {
        String id = String.valueOf(idx);

        // Each field is read from the split store under its key plus the row index, such as
        // ordt_prod_code3 for the third row.
        int ordrId = shrPrfSplit.getInt("ordt_ordr_id"+id);
        int svstId = shrPrfSplit.getInt("ordt_svst_id"+id);
        int lineNum = shrPrfSplit.getInt("ordt_line_num"+id);
        String prodCode = shrPrfSplit.getString("ordt_prod_code"+id);

        int ordtQty = shrPrfSplit.getInt("ordt_quantity"+id);
        int ordtFoc = shrPrfSplit.getInt("ordt_foc"+id);

        double ordtDisc1 = shrPrfSplit.getDouble("ordt_discount1" + id);
        String ordtDisc1Type = shrPrfSplit.getString("ordt_discount1_type"+id);

        double ordtDisc2 = shrPrfSplit.getDouble("ordt_discount2"+id);
        String ordtDisc2Type = shrPrfSplit.getString("ordt_discount2_type"+id);

        double ordtDisc3 = shrPrfSplit.getDouble("ordt_discount3"+id);
        String ordtDisc3Type = shrPrfSplit.getString("ordt_discount3_type"+id);

        int ordtPromQty = shrPrfSplit.getInt("ordt_prom_quantity"+id);
        int ordtPromFoc = shrPrfSplit.getInt("ordt_prom_foc"+id);

        String ordtServerId = shrPrfSplit.getString("ordt_server_id"+id);

        int ordtIsFoc = shrPrfSplit.getInt("ordt_is_foc"+id);

        double ordtUnitPrice = shrPrfSplit.getDouble("ordt_unit_price"+id);

        String ordtOdrtId = shrPrfSplit.getString("ordt_odrt_id"+id);
        String ordtOdrtGroup = shrPrfSplit.getString("ordt_odrt_group"+id);
        String ordrOdrtType = shrPrfSplit.getString("ordt_odrt_type"+id);

        // Passes 0 as the first argument and the current account id and newIdNoSV last; the
        // quantity is the one typed or set by deliver-all on this screen.
        mDBorderDetail.insertOrUpdateOrderDetail(0,ordrId,lineNum,svstId,prodCode,ordtQty,ordtDisc1,ordtDisc1Type,ordtDisc2,ordtDisc2Type,
                ordtDisc3,ordtDisc3Type,ordtIsFoc,ordtUnitPrice,newId,newIdNoSV);
    }
}
