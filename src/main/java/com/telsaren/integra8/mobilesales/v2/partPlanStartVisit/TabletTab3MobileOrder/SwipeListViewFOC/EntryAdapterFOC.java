/*
 * Backs a ListView of product rows where the user types a quantity for each product. Each row
 * shows the name and code of an EntryItem. Its field is filled from the item's quantity, which is
 * also written to a preference store keyed by product code. Typing into a field parses the number
 * and compares it with two totals, one read from the temporary order table and one from the order
 * detail table. Depending on that comparison, the number is written to the temporary order row and
 * to the preference store. Two arrays indexed by row position hold each row's current quantity and
 * code. refresh() swaps in a new list and grows those arrays before the list is redrawn.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.SwipeListViewFOC;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;
import java.util.Arrays;

public class EntryAdapterFOC extends BaseAdapter {

    public static final String myprefStartVisit = "myprefStartVisit", myprefHeader = "myprefOrderDelivHeader",
                                myprefSplit = "myprefOrderDelivSplit",myprefProductDetail = "myprefProductDetail";

    private ArrayList<Item> items;
    String newId;
    EntryItem ei;
    private Item i;
    /**
     * sumOrder and sumDelv are scratch values that hold the totals read on the most recent text
     * change.
     */
    int newIdSV, sumOrder, sumDelv;

    private int[] arrOrdDetailQty;
    private String[] arrOrdDetailCode;

    OrderTemporaryDatabaseHelper mDBOrderTemp; InventoryDatabaseHelper mDBChkShelf;
    SpecialDiscountDatabaseHelper mDBSpacDisc; TradePromotionDatabaseHelper mDBTradeProm;
    OrderDetailDatabaseHelper mDBorderDetail; OrderHeaderDatabaseHelper mDBorderHeader;
    InventoryDatabaseHelper mDBinvent;

    SharedPreferences sharedprefStartVisit, sharedprefHeader, sharedprefSplit,sharedprefProductDetail;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderDeliveryHeader shrPrfHeader;
    SharedPrefOrderDeliverySplit shrPrfSplit;
    SharedPrefProductDetail shrPrfProductDetail;

    int newIdNoSV,newIdOrderTemp, quantity;
    /**
     * These typefaces are static, so every adapter instance shares them; getView and each new
     * holder reload them from assets.
     */
    static Typeface fontThSarabunSt, fontThSarabunBoldSt;
    private Context context;

    int getOrderTempSize = 0;
    String noVisitOrderTemp = "";
    int noVisitOrderDetail;

    /**
     * items must contain only EntryItem elements, because getView casts every element to that
     * type.
     */
    public EntryAdapterFOC(Context context, ArrayList<Item> items, int newIdSV,String newId) {

        this.newId = newId;
        this.context = context;
        this.items = items;
        this.newIdSV = newIdSV;
        mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);
        mDBChkShelf = new InventoryDatabaseHelper(context);
        mDBSpacDisc = new SpecialDiscountDatabaseHelper(context);
        mDBTradeProm = new TradePromotionDatabaseHelper(context);
        mDBorderDetail = new OrderDetailDatabaseHelper(context);
        mDBorderHeader = new OrderHeaderDatabaseHelper(context);

        // One slot per row position, sized from the list given to the constructor and grown by refresh().
        arrOrdDetailQty = new int[items.size()];
        arrOrdDetailCode = new String[items.size()];

        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);

        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);
        sharedprefSplit = context.getSharedPreferences(myprefSplit, Context.MODE_PRIVATE);
        shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit, context);

        sharedprefProductDetail = context.getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, context);

        // Both ids are read once here, so later changes to the start-visit store are not seen by
        // this adapter.
        newIdOrderTemp = shrPrfStartVisit.getNewIdOrderTemp();
        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();

        if (shrPrfStartVisit.getOrderNoVisit().toString().contains("novisit")) {
            noVisitOrderTemp = " and odrt_nosvst_id = '"+shrPrfStartVisit.getNewIdNoSV()+"' ";
        }

    }

    /**
     * The arrays only ever grow. Going from 5 to 8 rows copies them to length 8, keeping the old
     * values and filling the new slots with 0 or null. Going from 8 to 3 leaves them at length 8,
     * with stale slots that are simply never read.
     */
    public void refresh(ArrayList<Item> items) {
        this.items = items;
        if (items.size() > arrOrdDetailQty.length) {
            arrOrdDetailQty = Arrays.copyOf(arrOrdDetailQty, items.size());
            arrOrdDetailCode = Arrays.copyOf(arrOrdDetailCode, items.size());
        }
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
        // The row id is the position itself, so ids are not stable across refresh().
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so any recycled view carries a ViewHolderItem2 tag.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

        mDBinvent = new InventoryDatabaseHelper(context);

        // Throws ClassCastException if this element is not an EntryItem.
        i = items.get(position);
        ei = (EntryItem) i;
        convertView = inflateEntry(convertView, parent, ei, position);
        return convertView;
    }

    private View inflateEntry(View convertView, ViewGroup parent, EntryItem entry, final int position) {
        View view = convertView;
        ViewHolderItem2 viewHolderItem;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_foc, parent, false);
            viewHolderItem = new ViewHolderItem2(view, context);
            view.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem2) view.getTag();
        }

        // ref is updated on every bind, and the watcher reads holder.ref when it fires, so edits
        // land in the slot of the row now shown, not the row the view was first made for.
        viewHolderItem.ref = position;
        // The old watcher must be removed before any setText below. Otherwise the programmatic
        // text change would fire it and write the previous row's quantity to the database.
        if (viewHolderItem.watcher != null) {
            viewHolderItem.etSubQTY.removeTextChangedListener(viewHolderItem.watcher);
        }
        if (entry != null) {
            String name = entry.prodName;
            String number = entry.prodCode;
            Double price = entry.prodPrice;
            viewHolderItem.tvName.setText(name);
            viewHolderItem.tvCode.setText(number);

            viewHolderItem.tvName.setTypeface(fontThSarabunSt);
            viewHolderItem.tvCode.setTypeface(fontThSarabunSt);

            // On every bind, the item's quantity overwrites both the array slot and the preference
            // entry for this code. A quantity of 0 clears the field instead of showing "0".
            arrOrdDetailQty[viewHolderItem.ref] = entry.getQTYfoc;
            arrOrdDetailCode[viewHolderItem.ref] = entry.prodCode;
            if (arrOrdDetailQty[viewHolderItem.ref] == 0) {
                viewHolderItem.etSubQTY.setText("");
                shrPrfProductDetail.setInt(arrOrdDetailCode[viewHolderItem.ref],0);
            } else {
                shrPrfProductDetail.setInt(arrOrdDetailCode[viewHolderItem.ref],arrOrdDetailQty[viewHolderItem.ref]);
            }

            // The field is then filled from the preference entry for this code, with 0 again shown
            // as empty.
            if (shrPrfProductDetail.getInt(arrOrdDetailCode[viewHolderItem.ref]) == 0) {
                viewHolderItem.etSubQTY.setText("");
            } else {
                viewHolderItem.etSubQTY.setText(String.valueOf(shrPrfProductDetail.getInt(arrOrdDetailCode[viewHolderItem.ref])));
            }

            final ViewHolderItem2 holder = viewHolderItem;
            // A fresh watcher is made on each bind and captures this holder, so it always follows
            // the holder's current ref.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This fires after every edit. Typing "12" runs it once with "1" and again
                    // with "12", and each run can write to the database.
                    if (s.toString().length()>0) {
                        // The field must hold only an integer within int range. Any other
                        // text is ignored.
                        try {
                            // "-3" parses to -3 and goes on to the checks below. Text such as
                            // "abc", or a number beyond int range, throws; the return then leaves
                            // the slot and the database unchanged.
                            arrOrdDetailQty[holder.ref] = Integer.valueOf(s.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Both totals are for this product code under the current sale visit,
                        // temporary order and no-sale visit ids, with 1 passed as the fourth
                        // argument.
                        sumOrder = mDBOrderTemp.getListOrderOrNotOrdTempBySvstIDprodCode(newIdSV, arrOrdDetailCode[holder.ref], 1, newIdOrderTemp, newIdNoSV);
                        sumDelv = mDBorderDetail.getListCanDELETEOrdDetailBySvstIDprodCode(newIdSV, arrOrdDetailCode[holder.ref], 1, newIdOrderTemp, newIdNoSV);
                        // Save the FOC quantity when nothing is ordered yet, or when it exceeds the deletable delivered amount
                        if (sumOrder == 0) {
                            mDBOrderTemp.updateOrderTempFOC(newIdSV, arrOrdDetailCode[holder.ref],
                                    arrOrdDetailQty[holder.ref], newIdNoSV);
                            shrPrfProductDetail.setInt(arrOrdDetailCode[holder.ref],arrOrdDetailQty[holder.ref]);
                        } else {
                            // The comparison is strict. With sumOrder 2 and sumDelv 5, typing 4 or
                            // 5 saves nothing, while typing 6 updates the temporary order and the
                            // preference entry.
                            if (arrOrdDetailQty[holder.ref] > sumDelv) {
                                mDBOrderTemp.updateOrderTempFOC(newIdSV, arrOrdDetailCode[holder.ref],
                                        arrOrdDetailQty[holder.ref], newIdNoSV);
                                shrPrfProductDetail.setInt(arrOrdDetailCode[holder.ref],arrOrdDetailQty[holder.ref]);
                            }
                        }
                    } else if (s.toString().length() == 0) {
                        // Clearing the field only zeroes the array slot; the database and the
                        // preference entry keep their last saved value.
                        arrOrdDetailQty[holder.ref] = 0;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.etSubQTY.addTextChangedListener(holder.watcher);
        }
        return view;
    }

    /**
     * Caches one row's views. ref is the position the row was last bound to, and watcher is the
     * listener to remove on the next bind.
     */
    static class ViewHolderItem2 {

        TextView tvName, tvCode, tvRemain;
        EditText etSubQTY;
        Typeface fontThSarabun, fontThSarabunBold;
        int ref;
        TextWatcher watcher;

        public ViewHolderItem2(View itemView, Context context) {
            // Building a holder also overwrites the adapter's shared static typefaces.
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
            this.fontThSarabun = fontThSarabunSt;
            this.fontThSarabunBold = fontThSarabunBoldSt;

            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.tvCode = (TextView) itemView.findViewById(R.id.tvCode);
            this.tvRemain = (TextView) itemView.findViewById(R.id.tvRemain);
            // The quantity field has the layout id tvSub.
            this.etSubQTY = (EditText) itemView.findViewById(R.id.tvSub);

            this.etSubQTY.setTypeface(fontThSarabun);
            this.tvName.setTypeface(fontThSarabun);
            this.tvCode.setTypeface(fontThSarabun);
            this.tvRemain.setTypeface(fontThSarabun);
        }
    }

}
