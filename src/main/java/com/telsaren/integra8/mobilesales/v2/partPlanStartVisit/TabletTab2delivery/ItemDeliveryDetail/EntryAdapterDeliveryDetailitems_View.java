/*
 * Shows the lines of a delivery order as list rows, each with an editable delivered quantity
 * checked against the quantity still to deliver. Each typed quantity is written to the split
 * preference store under "ordt_quantity" plus the 1-based row number. The row's net price is then
 * worked out through CalDiscount and kept per row, and all rows are summed, reduced by the header
 * discount and written to the total, VAT and credit views the caller passed in. The adapter is
 * also the click listener for the done and cancel views. Done copies header and detail values from
 * the preference stores into the order tables, and cancel clears the stores; both then replace the
 * current fragment.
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
 * Registered in the constructor as the click listener of tvDone and tvgoBack, so onClick tells the
 * two apart by view id.
 */
public class EntryAdapterDeliveryDetailitems_View extends BaseAdapter implements View.OnClickListener {

	String TAG = EntryAdapterDeliveryDetailitems_View.class.getSimpleName();

    /**
     * Kept only to build the arguments of the fragment opened by the cancel branch of onClick.
     */
    private String accountId, accountNumber, accountName, accountImage;
	/**
	 * Names of the preference files; the constructor opens each with MODE_PRIVATE and wraps it in
	 * its helper class.
	 */
	public static final String mypreference = "myprefOrderDeliv";
	public static final String myprefHeader = "myprefOrderDelivHeader";
	public static final String myprefSplit = "myprefOrderDelivSplit";
	public static final String myprefDeliveryALL = "myprefDeliveryALL";
	public static final String myprefUserConfig = "myprefUserConfig";
	public static final String myprefStartVisit = "myprefStartVisit";
	/**
	 * Reloaded from assets on every getView call; each ViewHolderItem2 also loads its own copies
	 * and uses those for its views.
	 */
	static Typeface fontThSarabunSt,fontThSarabunBoldSt;

	private Context context;
	/**
	 * Items read by getView and onClick; refresh swaps in a new list, but the per-row arrays below
	 * keep the size of the list given to the constructor.
	 */
	private ArrayList<Item> items;
	/**
	 * Item of the row bound most recently; each getView call overwrites it.
	 */
	private Item currentItem;
	EntryItem currentEntryItem;
	
	private TextView tvDone;
	private ImageView goBack;
	private TextView tvgoBack;
	
	
	FragmentManager manager;
	String newId;
	/**
	 * sizeOrdHeader and newIdSV, together with newIdNoSV, are the keys handed to every order
	 * header and detail database call.
	 */
	int sizeOrdHeader,newIdSV;
	private Bundle mArguments;

	InventoryDatabaseHelper mDBinvent;
	AccountDatabaseHelper acctDBHelper;

	// database
	OrderTemporaryDatabaseHelper mDBOrderTemp;
	InventoryDatabaseHelper mDBChkShelf;
	SpecialDiscountDatabaseHelper mDBSpacDisc;
	TradePromotionDatabaseHelper mDBTradeProm;
	OrderHeaderDatabaseHelper mDBorderHeader;
	OrderDetailDatabaseHelper mDBorderDetail;

	// Var Array
	private int[] arrOrdDetailQty;
	/**
	 * Quantity still to deliver per row, copied from EntryItem.diffQTY; typed quantities above it
	 * are capped to it.
	 */
	private int[] arrDiffQty;
	private double[] arrPrice;
	/**
	 * 1 when the row is free of charge and 0 otherwise; setTotal leaves totals untouched for rows
	 * holding 1.
	 */
	private int[] arrHasFOC;
	private double[] arrDisc1, arrDisc2, arrDisc3;
	private String[] arrTypeDisc1, arrTypeDisc2, arrTypeDisc3;

	// SharedPreference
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

	/**
	 * Read once from the start-visit preferences in the constructor and passed on to the order
	 * table helpers.
	 */
	int newIdNoSV;

	// For Credit Summary
	TextView tvtotalAmount, discount_amount, vat_amount, total_amount, over_credit_limit;
	LinearLayout over_credit;


    /**
     * Works out one row's net price per call; the adapter reads the result back right after each
     * calculate3steps call.
     */
    CalDiscount calDiscount;
	/**
	 * Parallel lists: value.get(i) is the latest net price recorded for row netPriceIds.get(i),
	 * and their sum is the pre-discount order total.
	 */
	private List<Integer> netPriceIds;
	private List<Double> value;

	/**
	 * Only stores references and builds helpers; acctDBHelper and mDBinvent are assigned later in
	 * getView, and setTvtotalAmount, which queries acctDBHelper, runs only from watchers that
	 * getView attaches.
	 */
	public EntryAdapterDeliveryDetailitems_View(Context context, ArrayList<Item> items, int newIdSV, String newId,
												TextView tvDone, ImageView goBack, TextView tvgoBack,FragmentManager manager,
					int sizeOrdHeader, TextView tvtotalAmount, TextView discount_amount, TextView vat_amount,
                  TextView total_amount, LinearLayout over_credit, TextView over_credit_limit,
                    String accountId, String accountNumber, String accountName, String accountImage, Bundle args) {
        this.accountId = accountId;
        this.accountNumber = accountNumber;
        this.accountName = accountName;
        this.accountImage = accountImage;

		this.newId = newId;
		this.context = context;
		this.items = items;
		this.newIdSV = newIdSV;
		this.tvDone = tvDone;
		this.goBack = goBack;
		this.tvgoBack = tvgoBack;
		this.manager = manager;
		this.sizeOrdHeader = sizeOrdHeader;

		// totalAmount Item at first step
		this.tvtotalAmount = tvtotalAmount;

		// Clicks on these two views reach onClick below; goBack only gets its background changed
		// there.
		this.tvgoBack.setOnClickListener(EntryAdapterDeliveryDetailitems_View.this);
		this.tvDone.setOnClickListener(EntryAdapterDeliveryDetailitems_View.this);

		// Credit Summary
		this.discount_amount = discount_amount;
		this.vat_amount = vat_amount;
		this.total_amount = total_amount;
		this.over_credit = over_credit;
		this.over_credit_limit = over_credit_limit;
		this.mArguments = args;
		

		// init Instant
		this.mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);		
		this.mDBChkShelf = new InventoryDatabaseHelper(context);		
		this.mDBSpacDisc = new SpecialDiscountDatabaseHelper(context);		
		this.mDBTradeProm = new TradePromotionDatabaseHelper(context);
		
		this.mDBorderDetail = new OrderDetailDatabaseHelper(context);
		this.mDBorderHeader = new OrderHeaderDatabaseHelper(context);
		
		
		// Per-row arrays indexed by list position, sized once from the constructor's list;
		// inflateEntry fills a slot when that row is bound, and the row's watcher reads the same
		// slot later.
		this.arrOrdDetailQty = new int[items.size()];
		this.arrDiffQty = new int[items.size()];
		this.arrPrice = new double[items.size()];
		this.arrHasFOC = new int[items.size()];
		this.arrDisc1 = new double[items.size()];
		this.arrDisc2 = new double[items.size()];
		this.arrDisc3 = new double[items.size()];
		this.arrTypeDisc1 = new String[items.size()];
		this.arrTypeDisc2 = new String[items.size()];
		this.arrTypeDisc3 = new String[items.size()];

		this.sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, context.MODE_PRIVATE);
		this.shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,context);

		this.sharedpreferences = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
		this.shrPrfOrd = new SharedPrefOrderDelivery(sharedpreferences,context);
		
		this.sharedprefHeader = context.getSharedPreferences(myprefHeader, context.MODE_PRIVATE);
		this.shrPrfHeader = new SharedPrefOrderDeliveryHeader(sharedprefHeader,context);
		
		this.sharedprefSplit = context.getSharedPreferences(myprefSplit, context.MODE_PRIVATE);
		this.shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit,context);

		this.sharedprefDeliveryALL = context.getSharedPreferences(myprefDeliveryALL, context.MODE_PRIVATE);
		this.shrPrfDeliveryALL  = new SharedPrefDeliveryALL(sharedprefDeliveryALL,context);

		this.sharedprefUserConfig = context.getSharedPreferences(myprefUserConfig, context.MODE_PRIVATE);
		this.shrPrfUserConfig  = new SharedPrefUserConfig(sharedprefUserConfig,context);

		// The id is read at construction, so a later change in the start-visit store is not seen
		// by this adapter.
		newIdNoSV = shrPrfStartVisit.getNewIdNoSV();

        this.calDiscount = new CalDiscount();
        this.netPriceIds = new ArrayList<>();
        this.value = new ArrayList<Double>();

	}

	/**
	 * Replaces the list and redraws; the per-row arrays and recorded net prices are kept as they
	 * are.
	 */
	public void refresh(ArrayList<Item> oneday_tomorrow_items) {
		this.items = oneday_tomorrow_items;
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
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type, so any recycled row view can be rebound to any position.
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Every item must be an EntryItem, because the cast below would throw otherwise; font and
	 * database helper objects are created again on each call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// --------setFont
		fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
		fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");		
		
		// Initial databaseHelper
		mDBinvent = new InventoryDatabaseHelper(context);	
		acctDBHelper = new AccountDatabaseHelper(context);

		// change layout,view
		this.currentItem = this.items.get(position);

		currentEntryItem = (EntryItem) currentItem;
		convertView = inflateEntry(convertView, parent, currentEntryItem, position);

		return convertView;
	}

	/**
	 * Reuses the ViewHolderItem2 stored in a recycled view's tag and updates its ref, because a
	 * recycled view can be showing a different position than before.
	 */
	private View inflateEntry(View convertView, ViewGroup parent, EntryItem mEntryItem, int ref) {
		ViewHolderItem2 viewHolderInflate;
		
		if (convertView == null) {

			LayoutInflater vi = LayoutInflater.from(context);
			convertView = vi.inflate(R.layout.item_order_detail2edit_view, parent, false);

			// well set up the ViewHolder
			viewHolderInflate = new ViewHolderItem2(convertView, context);

			// store the holder with the view.
			convertView.setTag(viewHolderInflate);
			
		} else {
			// we've just avoided calling findViewById() on resource everytime
			// just use the viewHolder
			viewHolderInflate = (ViewHolderItem2) convertView.getTag();
		}	
		

		
		// INITIALIZE
		viewHolderInflate.ref = ref;
		
		// Final copy so the anonymous TextWatcher can capture the holder.
		final ViewHolderItem2 viewHolder = viewHolderInflate;
		
		if (mEntryItem != null) {
			String result="";

			final String strPordName = mEntryItem.prodName;
			final String strProdCode = mEntryItem.prodCode;
			final Double dProdPrice = mEntryItem.prodPrice;
			final Double dProdPercentDisc = mEntryItem.prodPercentDisc;
			final int nHasFOC = mEntryItem.hasFOC;
			final int nDiffQTY = mEntryItem.diffQTY;
			
			final double dDisc1 = mEntryItem.disc1;
			final double dDisc2 = mEntryItem.disc2;
			final double dDisc3 = mEntryItem.disc3;

			// getSign maps "amount" and "percent" to a symbol and any other type to an empty
			// string.
			final String strDiscType1 = mEntryItem.discType1;  // amount or percent
			final String strDiscType2 = mEntryItem.discType2;  // amount or percent
			final String strDiscType3 = mEntryItem.discType3;  // amount or percent

			// Builds the discount label from the nonzero steps, for example disc1 5 percent, disc2
			// 10 amount and disc3 0 give "5.0%, 10.0฿"; the last two branches produce the same
			// text.
			if (dDisc3 > 0)
				result = dDisc1 + getSign(strDiscType1) + ", " + dDisc2 + getSign(strDiscType2) + ", " + dDisc3 + getSign(strDiscType3);
			else if (dDisc2 > 0 && dDisc3 == 0)
				result = dDisc1 + getSign(strDiscType1) + ", " + dDisc2 + getSign(strDiscType2);
			else if (dDisc1 > 0 && dDisc2 == 0 && dDisc3 == 0)
				result = dDisc1 + getSign(strDiscType1);
			else
				result = dDisc1 + getSign(strDiscType1);

			// layout view
			viewHolder.tvName.setText(strPordName);
			viewHolder.tvCode.setText(strProdCode);

			viewHolder.tvPrice.setText(String.valueOf(dProdPrice));
			// Price and discounts are copied to the row's slots so the watcher can rerun the
			// calculation without the EntryItem.
			arrPrice[viewHolder.ref] = mEntryItem.prodPrice;
			arrDisc1[viewHolder.ref] = mEntryItem.disc1;
			arrDisc2[viewHolder.ref] = mEntryItem.disc2;
			arrDisc3[viewHolder.ref] = mEntryItem.disc3;

			// Type fields must be non-null here; an empty type is stored as "default" before it is
			// handed to calculate3steps.
			if (mEntryItem.discType1.length() > 0)
				arrTypeDisc1[viewHolder.ref] = mEntryItem.discType1;
			else arrTypeDisc1[viewHolder.ref] = "default";

			if (mEntryItem.discType2.length() > 0)
				arrTypeDisc2[viewHolder.ref] = mEntryItem.discType2;
			else arrTypeDisc2[viewHolder.ref] = "default";

			if (mEntryItem.discType3.length() > 0)
				arrTypeDisc3[viewHolder.ref] = mEntryItem.discType3;
			else arrTypeDisc3[viewHolder.ref] = "default";

			// Set label
			if (mEntryItem.disc1 > 0 || mEntryItem.disc2 > 0 || mEntryItem.disc3 > 0){
				// The label only appears when at least one discount step is above zero; otherwise
				// the text is cleared.
				viewHolder.tvDisc.setText(result);
			} else {
				viewHolder.tvDisc.setText("");
			}

			// A negative hasFOC matches neither branch, so the slot and the FOC marker keep
			// whatever the previous bind left.
			if (nHasFOC == 0) {
				arrHasFOC[viewHolder.ref] = 0;
				viewHolder.layFOC.setVisibility(View.GONE);
			} else if (nHasFOC > 0) {
				arrHasFOC[viewHolder.ref] = 1;
				viewHolder.layFOC.setVisibility(View.VISIBLE);
			}

			// Preference keys use 1-based numbering, so row 0 reads and writes "ordt_quantity1".
			String nItem = String.valueOf(viewHolder.ref+1);

			// SET QTY	
			if (mEntryItem.setDeliverALL.equals("yes")) {

				shrPrfSplit.setInt("ordt_quantity"+nItem,nDiffQTY); // NEW RECORD
				arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+nItem);

			} else if (mEntryItem.setDeliverALL.equals("no")) {
				// shrPrfSplit.getInt("ordt_quantity") MUST HAVE
				arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+nItem);

			}	
			
			arrDiffQty[viewHolder.ref] = mEntryItem.diffQTY;
			
			// With nothing left to deliver the input and slash are hidden; the remaining count is
			// shown in both branches.
			if (mEntryItem.diffQTY == 0) {				
				viewHolder.etSubQTY.setVisibility(View.GONE);
				viewHolder.tvSubSlash.setVisibility(View.GONE);
				viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref]  - arrOrdDetailQty[viewHolder.ref]));

			} else {
				viewHolder.etSubQTY.setVisibility(View.VISIBLE);
				viewHolder.tvSubSlash.setVisibility(View.VISIBLE);
				viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref]  - arrOrdDetailQty[viewHolder.ref]));
			}
			
			// The previous watcher is removed first, so setting the text below does not run it; it
			// holds the item of whatever row this view showed before.
			if (viewHolder.watcher != null)
				viewHolder.etSubQTY.removeTextChangedListener(viewHolder.watcher);

			// Only a quantity in the range 1 to diffQTY is shown; 0 or a larger stored value
			// leaves the field empty.
			if (arrOrdDetailQty[viewHolder.ref] <= arrDiffQty[viewHolder.ref] && arrOrdDetailQty[viewHolder.ref] != 0) 
				viewHolder.etSubQTY.setText(String.valueOf(arrOrdDetailQty[viewHolder.ref]));
			else viewHolder.etSubQTY.setText("");
			// Added after setText so binding the row does not count as an edit; the holder keeps
			// it so the next bind can remove it.
			viewHolder.etSubQTY.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
				
			    @Override
			    public void afterTextChanged(Editable ed) {

			    	// Recomputed from the holder's current ref rather than taken from the outer
			    	// variable.
			    	String nItem = String.valueOf(viewHolder.ref+1);
			    	// A typed quantity replaces deliver-all for this row, so a rebind shows it again.
			    	mEntryItem.setDeliverALL = "no";

			    	 if (ed.toString().length() > 0) {
			    		 // Example with 10 remaining: typing 12 stores 10 and shows 0 remaining,
			    		 // while typing 4 stores 4 and shows 6 remaining.
			    		 if (Integer.valueOf(ed.toString()) > arrDiffQty[viewHolder.ref]) {

			    			 // The field is cleared with this watcher detached, so an entry above
			    			 // the remaining quantity keeps the capped quantity.
			    			 shrPrfSplit.setInt("ordt_quantity"+nItem,nDiffQTY); // NEW RECORD
			    			 arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+nItem);
			    			  viewHolder.etSubQTY.removeTextChangedListener(this);
			    			  viewHolder.etSubQTY.setText("");	
			    			  viewHolder.etSubQTY.addTextChangedListener(this);
			    			  viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref]  - arrOrdDetailQty[viewHolder.ref]));
			    			 
			    		 } else if (Integer.valueOf(ed.toString()) <= arrDiffQty[viewHolder.ref]) {
			    			  
			    			  shrPrfSplit.setInt("ordt_quantity"+nItem,Integer.valueOf(ed.toString())); // NEW RECORD
			    			  arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+nItem);
			    			  viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref]  - arrOrdDetailQty[viewHolder.ref]));
			    		 }

                         // Calculate
                         calDiscount.calculate3steps(Double.valueOf(arrOrdDetailQty[viewHolder.ref]), arrPrice[viewHolder.ref],
                                 arrDisc1[viewHolder.ref], arrTypeDisc1[viewHolder.ref],
                                 arrDisc2[viewHolder.ref], arrTypeDisc2[viewHolder.ref],
                                 arrDisc3[viewHolder.ref], arrTypeDisc3[viewHolder.ref], arrHasFOC[viewHolder.ref]);

                         double netPrice = calDiscount.getNetPriceDouble();

                         // Recorded both in CalDiscount and, through setTotal, in this adapter's
                         // own netPriceIds and value lists, which feed the totals.
                         calDiscount.setNetPriceDoubleAll(netPrice, viewHolder.ref);
                         setTotal(arrTypeDisc1[viewHolder.ref], netPrice, viewHolder.ref);

			    	} else {

		    			 // Clearing the field stores 0, so the row's net price is price times 0
		    			 // and it adds nothing to the order total.
		    			 shrPrfSplit.setInt("ordt_quantity"+nItem,0); // NEW RECORD
		    			 arrOrdDetailQty[viewHolder.ref] = shrPrfSplit.getInt("ordt_quantity"+nItem);
			    		 viewHolder.tvRemain.setText(String.valueOf(arrDiffQty[viewHolder.ref] - arrOrdDetailQty[viewHolder.ref]));

                         double netPrice = (arrPrice[viewHolder.ref]*Double.valueOf(arrOrdDetailQty[viewHolder.ref]));
                         setTotal(arrTypeDisc1[viewHolder.ref], netPrice, viewHolder.ref);
			    	 }

			    }

			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

			});
			
		}
		
		return convertView;
	}
	
	/**
	 * Throws on null input; callers pass the EntryItem discount types that inflateEntry has
	 * already checked by length.
	 */
	String getSign(String in) {
		String out = "";
		
		switch (in) {
		case "amount" : 
			out = "฿";
			break;
		case "percent" : 
			out = "%";
			break;
		}
		
		return out;
	}



	/**
	 * FOC rows never reach setTvtotalAmount, so their price is not recorded in the totals. The
	 * header discount arguments are always 0 here, so discount_amount always shows 0.00.
	 */
	void setTotal(String strDiscType1, double netPrice, int ref) {

		// CALCULATE FOR SHOW
		double header_discx=0, header_discy=0;
		if (arrHasFOC[ref] == 0) {
			setTvtotalAmount(header_discx, netPrice, 0, header_discy, ref);
		}
	}

	/**
	 * Records subTotal for this row, applies the header discount to the sum of all rows, and refreshes the
	 * summary and credit views.
	 */
	void setTvtotalAmount(double headerDiscx, double subTotal, int quantity, double headerDiscy, int ref) {

        // The header discount is reapplied to the full sum on every call, so it is not deducted
        // twice as rows change.
        double headerPercent = 0;

		// Discount for Header Amount or Percent
        String discType_     = shrPrfHeader.getString("discType");
        // Header discount settings come from the header preference store; a type other than
        // "amount" or "percent" leaves the sum unchanged.
        double header_disc = shrPrfHeader.getDouble("disc");

        // The row's net price is recorded first, and the header discount is taken once off the
        // summed net prices of all rows.
        setNetPriceDoubleAll(subTotal, ref); // ราคาหลังลด
        // Example: rows recorded at 100 and 50 sum to 150; a 10 percent header discount removes 15
        // for 135, and an amount discount of 20 gives 130.
        subTotal = getNetPriceDoubleAll();
        switch (discType_) {
            case "amount":
                subTotal = subTotal - header_disc;
                break;

            case "percent":
                headerPercent = (header_disc/100)*subTotal;
                subTotal = subTotal - headerPercent;
                break;
        }

        // Two to three decimals with grouping, so 1234.5 prints as 1,234.50 and 1234.567 as
        // 1,234.567.
        DecimalFormat df = new DecimalFormat("#,##0.00#");

		// When the VAT flag is set the sum is taken as VAT-inclusive: 107 splits into 100 plus 7
		// VAT, total 107. Otherwise VAT is added on top: 100 gives 7 VAT and 107 total. The stored
		// totalAmount is the pre-VAT figure in both cases.
		if (shrPrfUserConfig.getIsVat()) {
			// If totalAmount have VAT
			double CalWithVat = subTotal/1.07;
			tvtotalAmount.setText(String.valueOf(df.format(CalWithVat)));

			shrPrfHeader.setDouble("totalAmount",CalWithVat);

			double vat = CalWithVat*0.07;
			
			discount_amount.setText("" + df.format(headerDiscx+headerDiscy));
			vat_amount.setText("" + df.format(vat));
			total_amount.setText("" + df.format(CalWithVat + vat));		
		}
		else {
			// set credit summary


			tvtotalAmount.setText(String.valueOf(df.format(subTotal)));

			shrPrfHeader.setDouble("totalAmount",subTotal);	

			double vat = 0.07 * subTotal;
			
			discount_amount.setText("" + df.format(headerDiscx+headerDiscy));
			vat_amount.setText("" + df.format(vat));
			total_amount.setText("" + df.format(subTotal + vat));
		}


		// SHOW CREDIT LIMIT LAYOUT		
		List<Account> acctList = acctDBHelper.getListAccountListBySearchId(newId);
		// The first matching account's available credit is the limit. With no match the limit is
		// 0, so any positive order total counts as over the limit.
		double credit_limit = 0;
		if (acctList.size() > 0) {
			credit_limit = acctList.get(0).getAvailCredit();
		}
		
		double orderTotal = mDBorderHeader.getTotalAmount(newId);
		CalculateVat cal = new CalculateVat();
		double totalWithVat = cal.availableVat(subTotal);	
		
		// The credit panel is shown in both cases, red when the summed order total exceeds the limit and
		// green otherwise. It shows the limit minus the CalculateVat result, with "+" only in the
		// green case.
		if ((subTotal) > credit_limit) {
			// Over Credit Limit
			over_credit.setVisibility(View.VISIBLE);
			
			// With a limit of 1000 and a CalculateVat result of 1070, the label shows -70.00 on
			// the red background.
			double overlimit2 = credit_limit-totalWithVat;
			
			over_credit_limit.setText(String.valueOf(df.format(overlimit2)));
			over_credit.setBackgroundColor(Color.parseColor("#b70a1e"));			
			
		} else  {
			// In Credit Limit
			over_credit.setVisibility(View.VISIBLE);			
			
			double overlimit3 = credit_limit-totalWithVat;
			over_credit_limit.setText("+"+df.format(overlimit3));			
			over_credit.setBackgroundColor(Color.parseColor("#75a957"));		
		}
	}

    // Get Unit Price of each Item after Discount
    public void setNetPriceDoubleAll(double _value, Integer netPriceID) {

        // A row's net price is recorded the first time that row is seen. Later calls for the same
        // row replace its value.
        int idx = netPriceIds.indexOf(netPriceID);
        // Example: calls for rows 0, 2, then 0 again leave ids [0, 2], with the third call
        // replacing row 0's value.
        if(idx < 0) {
            netPriceIds.add(netPriceID);
            value.add(_value);
        } else {
            value.set(idx, _value);
        }
    }

    /**
     * Returns 0 when no row has been recorded yet.
     */
    public double getNetPriceDoubleAll() {
        double netPrice = 0;

        for (int i = 0; i < value.size(); i++) {
            netPrice += (value.get(i));
        }

        return netPrice;
    }
	
	// DELETE
	void dbDeleteRow(int newIdSV, String strProdCode) {
		mDBOrderTemp.deleteOrderTempRow(newIdSV, strProdCode);
	}

	


	// GO BACK TO DETAIL PAGE
	@Override
	public void onClick(View arg0) {

		// The context given to the constructor must be an Activity, because both branches start a
		// fragment transaction from it.
		final Activity act  = (Activity) context;
	    FragmentTransaction ft = act.getFragmentManager().beginTransaction();
	    // The header store's "getView" value picks the destination: 1 leads to the detail screen
	    // on done and to the order summary on cancel.
	    int isViewWhat = shrPrfHeader.getInt("getView");

	    LayoutInflater inflater = act.getLayoutInflater();
	    View dialogView = inflater.inflate(R.layout.alert_dialog,null);
	    AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(dialogView);


	    switch (arg0.getId()) {
	    case R.id.toolbar_done:
	    	
	    	tvDone.setTextColor(arg0.getResources().getColor(R.color.custom_btn_pressed_orange));
	    	
	    	Fragment fragment2 = null;
	    	
			boolean isExistDetail =false;
			
			// find the first item with a quantity while the header fields are filled in
			for (int j = 0; j < items.size(); j++) {

				String nitem = String.valueOf(j+1);
				if (shrPrfSplit.getInt("ordt_quantity" + nitem) <= 0
						|| shrPrfHeader.getString("ordr_bill_to_id").equals("")
						|| shrPrfHeader.getString("ordr_ship_to_id").equals("")
						|| shrPrfHeader.getInt("ordr_delivery_date") == 0) {
					continue;
				}

				int exist =mDBorderHeader.updateOrderHeaderOrNot(newIdSV, sizeOrdHeader, newIdNoSV);
				if (exist != -1) {
					updateToDBHeader();
				}
				isExistDetail=true;
				break; //exit loop if found
			}
			
			// Each row with an existing detail record gets its stored product code and quantity
			// written back. Rows without one are inserted only when the loop above found a
			// qualifying row, and then every such row is inserted, including rows with a quantity
			// of 0.
			for (int group = 0; group < items.size(); group++) {
				
				int rowDetail   =mDBorderDetail.updateOrderDetailOrNot(newIdSV, sizeOrdHeader, group + 1, newIdNoSV);

				if (rowDetail > 0) { 
					
					String nOrd = String.valueOf(group+1);
					String strProductCode = shrPrfSplit.getString("ordt_prod_code" + nOrd);
					int orderQuantity = shrPrfSplit.getInt("ordt_quantity" + nOrd);
					
					mDBorderDetail.updateOrderDetail(sizeOrdHeader, newIdSV, strProductCode, orderQuantity, group+1, newIdNoSV);

				}
				else if ( isExistDetail ) {
					addOrdDetailToDB(group+1);
				}	
				
			}
			
			// Going back to the main screen also clears the header store; the detail screen keeps
			// it.
			if (isViewWhat == 1) fragment2 = new TabletTab2deliveryDetail();
			else { 
				fragment2 = new TabletTab2deliveryMain();
				shrPrfHeader.ClearPref();
				}

            // Arguments given to the constructor are reused and extended with the order ids, so
            // other keys they already held reach the new fragment.
            if (mArguments == null) mArguments = new Bundle();
            mArguments.putString("getId", newId);
            mArguments.putInt("getIdSV", newIdSV);
            fragment2.setArguments(mArguments);
			
			// The container depends on the start-visit layout setting: master_Fragment when it is
			// 0, containerView1 otherwise.
			if (shrPrfStartVisit.getLayoutMasterZero() == 0) {	
	        	ft.replace(R.id.master_Fragment, fragment2);
	        } else {
	        	ft.replace(R.id.containerView1, fragment2);
	        }
			
			// Done does not add the transaction to the back stack, unlike cancel below.
			ft.commit();
	    	
	        break;
	        
	    
	    // Cancel clears the header, order, split and deliver-all stores, so unsaved quantities and
	    // header fields are dropped before the screen changes.
	    case R.id.tvgoCancel:
	    	
	    	goBack.setBackgroundDrawable(arg0.getResources().getDrawable(R.drawable.back_onclick));
	    	tvgoBack.setTextColor(arg0.getResources().getColor(R.color.custom_btn_pressed_orange));
	    	
	    	Fragment fragment = null;
	    	if (isViewWhat == 1) { 
	    		fragment = new OrderSummaryFragment();	
	    		shrPrfHeader.setInt("getView", 0);
	    	}
	    	else fragment = new TabletTab2deliveryMain();
	    	
	    	shrPrfHeader.ClearPref();
			shrPrfOrd.ClearPref();
			shrPrfSplit.ClearPrefSplit();
			shrPrfDeliveryALL.ClearPref();

            // replace data
            Bundle b = new Bundle();
            b.putString("account_id", accountId);
            b.putString("account_name", accountName);
            b.putString("account_number", accountNumber);
            b.putString("account_image", accountImage);
            b.putString("from_page", "OrderSummaryFragment");
            fragment.setArguments(b);

	        ft.addToBackStack("xyz");
	        if (shrPrfStartVisit.getLayoutMasterZero() == 0) {	
	        	ft.replace(R.id.master_Fragment, fragment);
	        } else {
	        	ft.replace(R.id.containerView1, fragment);
	        }
	        
	        ft.commit();
	    	
	        break;
	    }
	    

	}


	// UPDATE Order Header
	void updateToDBHeader() {
		
		// update row in the database for the category we were editing	
		shrPrfHeader.getInt("newIdSV");
		String ordertAccId   = shrPrfHeader.getString("ordr_bill_to_id");
		String ordrShipToId  = shrPrfHeader.getString("ordr_ship_to_id");
		int deliveryDate   = shrPrfHeader.getInt("ordr_delivery_date");
		String modeDeliv   = shrPrfHeader.getString("mode");
		String poNumber   = shrPrfHeader.getString("po"); 
		double disc   = shrPrfHeader.getDouble("disc");
		String discType   = shrPrfHeader.getString("discType");
		String remarks   = shrPrfHeader.getString("remarks");
		String intRemarks   = shrPrfHeader.getString("intremarks");
		boolean isSync   = shrPrfHeader.getBoolean("isSync");
		boolean isNew   = shrPrfHeader.getBoolean("isNew");
		shrPrfHeader.getIdServer("idServer");

		mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_bill_to_id", ordertAccId, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_ship_to_id", ordrShipToId, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRowInt(sizeOrdHeader, newIdSV, "ordr_delivery_date", deliveryDate, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_delivery_mode", modeDeliv, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_po_number", poNumber, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRowDouble(sizeOrdHeader, newIdSV, "ordr_discount_rate", disc, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_discount_type", discType, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_remarks", remarks, newIdNoSV);
		mDBorderHeader.updateOrderHeaderRow(sizeOrdHeader, newIdSV, "ordr_internal_remarks", intRemarks, newIdNoSV);
		
	}	
	
	
	// ADD Order Detail
	void addOrdDetailToDB(int n) {
		
		String nOrder = String.valueOf(n);
		
		int ordt_ordr_id   = shrPrfSplit.getInt("ordt_ordr_id"+nOrder);
		int ordt_svst_id   = shrPrfSplit.getInt("ordt_svst_id"+nOrder);
		int ordt_line_num   = shrPrfSplit.getInt("ordt_line_num"+nOrder);
		String ordt_prod_code   = shrPrfSplit.getString("ordt_prod_code"+nOrder);
		int ordt_quantity   = shrPrfSplit.getInt("ordt_quantity"+nOrder);
		int ordt_foc   = shrPrfSplit.getInt("ordt_foc"+nOrder);
		double ordt_discount1   = shrPrfSplit.getDouble("ordt_discount1"+nOrder);
		String ordt_discount1_type   = shrPrfSplit.getString("ordt_discount1_type"+nOrder);
		double ordt_discount2   = shrPrfSplit.getDouble("ordt_discount2"+nOrder);
		String ordt_discount2_type   = shrPrfSplit.getString("ordt_discount2_type"+nOrder);
		double ordt_discount3   = shrPrfSplit.getDouble("ordt_discount3"+nOrder);
		String ordt_discount3_type   = shrPrfSplit.getString("ordt_discount3_type"+nOrder);
		int ordt_prom_quantity   = shrPrfSplit.getInt("ordt_prom_quantity"+nOrder);
		int ordt_prom_foc   = shrPrfSplit.getInt("ordt_prom_foc"+nOrder);
		String ordt_server_id   = shrPrfSplit.getString("ordt_server_id"+nOrder);
		int ordt_is_foc   = shrPrfSplit.getInt("ordt_is_foc"+nOrder);
		double ordt_unit_price   = shrPrfSplit.getDouble("ordt_unit_price"+nOrder);
		
		String ordt_odrt_id   = shrPrfSplit.getString("ordt_odrt_id"+nOrder);
		String ordt_odrt_group  = shrPrfSplit.getString("ordt_odrt_group"+nOrder);
		String ordt_odrt_type  = shrPrfSplit.getString("ordt_odrt_type"+nOrder);

		mDBorderDetail.insertOrUpdateOrderDetail(0, ordt_ordr_id, ordt_line_num, ordt_svst_id, ordt_prod_code, ordt_quantity, ordt_discount1, ordt_discount1_type,
				ordt_discount2, ordt_discount2_type, ordt_discount3, ordt_discount3_type, ordt_is_foc, ordt_unit_price, newId, newIdNoSV);
		
	}


		
		
	/**
	 * One holder per inflated view, stored in its tag; ref and watcher are rebound each time the
	 * view shows another position.
	 */
	static class ViewHolderItem2 {
		
		int ref;
		Typeface fontThSarabun,fontThSarabunBold;
		
		TextView tvName;
		TextView tvCode;
		TextView tvPrice;
		TextView tvDisc; 
		TextView tvRemain;
		
		/**
		 * Found under R.id.tvSub and typed as TextView, which is enough to set text and attach the
		 * TextWatcher.
		 */
		TextView etSubQTY;
		TextView tvSubSlash;
		
		ImageView layFOC;
		TextWatcher watcher;

		
		public ViewHolderItem2(View v, Context context) { 
			
			this.fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
			this.fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
			
			tvName = (TextView) v.findViewById(R.id.tvName);
			tvCode = (TextView) v.findViewById(R.id.tvCode);
			tvPrice = (TextView) v.findViewById(R.id.tvPrice);
			tvDisc = (TextView) v.findViewById(R.id.tvDisc);
			tvRemain = (TextView) v.findViewById(R.id.tvRemain);
			

			etSubQTY = (TextView) v.findViewById(R.id.tvSub);
			tvSubSlash = (TextView) v.findViewById(R.id.tvSubSlash);
			
	        layFOC = (ImageView) v.findViewById(R.id.layFOC);
			
			// Product names use the bold face and the other labels the regular one, except the
			// quantity field, which is also bold.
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
