/*
 * Shows one delivery order in read-only detail form: its header fields, its line items in a swipe
 * list, and VAT, total and credit figures. onCreateView binds every view through setLayout.
 * onActivityCreated then opens the preference wrappers, reads the visit and order ids, and builds
 * the database helpers. It then places a SetDeliveryDB2fragment in detail_Fragment and settles the
 * order header id. Last, it fills the header, totals and list. The shrPrfHeader2 preferences are
 * the shared state: they supply ids and header values, and this code writes back newIdSV, mode,
 * discType, ordr_id and SETorNOT.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderPromotionTemporary.OrderPromotionTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPrice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPriceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefDeliveryALL;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDelivery;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemDeliveryDetail.EntryAdapterDeliveryDetailitems_View_SF_ID;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetDeliveryDB2fragment;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetListview;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.calculatePrice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the bill-to, ship-to, back, delivery-mode, delivery-date,
 * bill/ship layout and discount-icon views. Its onClick switch handles no ids, so these clicks
 * currently do nothing here.
 */
public class TabletTab2deliveryDetail_View_SF_ID extends Fragment implements View.OnClickListener{
    private static final String TAG = "test";
    TextView editInternalRemarks;
    private SwipeMenuListView mListView2;
    TextView btnDelivAll, edPO, tvInternalRemarks;
    TextView editDiscount, editRemarks, tvAddProd;
    ImageView imgDisc;
    private TextView toolbar_title, summary_header, tvDevdate, tvgoBack;
    TextView tv_billship, tv_billship2, tv_state, tv_state2, tvtotalAmount, tvTitleRemain;
    private TextView tvDelDateDay, tv_overcredit, hdover_credit_limit, over_credit_limit;
    TextView tvBillto, tvBillto3;
    private TextView tvDelMode, tvDelSelectMode, tvDone;
    TextView tvShipto3, tvDevdate3, tvDevdate5, tvShipto;
    TextView tvBillToShow, tvShipToShow;
    private TextView total_amount, vat_amount, discount_amount;
    private Bundle args;
    private Typeface fontThSarabun, fontThSarabunBold;
    int delivdate;
    String newId, newIdAddr, newNumber, newTag;
    String newName;
    /**
     * Names of the private preference files opened in onActivityCreated, each wrapped by the
     * matching SharedPref* helper field below.
     */
    public static final String mypreference = "myprefOrderDeliv";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefSplit = "myprefOrderDelivSplit";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefProductDetail = "myprefProductDetail";
    public static final String myprefDeliveryALL = "myprefDeliveryALL";
    public static final String myprefUserConfig = "myprefUserConfig";
    SharedPreferences sharedpreferences, sharedprefHeader, sharedprefSplit, sharedprefStartVisit;
    SharedPreferences sharedprefProductDetail, sharedprefDeliveryALL, sharedprefUserConfig;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    SharedPrefOrderDelivery shrPrfOrd;
    SharedPrefOrderDeliverySplit shrPrfSplit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefProductDetail shrPrfProductDetail;
    SharedPrefDeliveryALL shrPrfDeliveryALL;
    SharedPrefUserConfig shrPrfUserConfig;
    AddressDatabaseHelper addressDBHelper;
    AccountDatabaseHelper acctDBHelper;
    OrderDetailDatabaseHelper orderDetailDBHelper;
    OrderHeaderDatabaseHelper orderHeaderDBHelper;
    OrderTemporaryDatabaseHelper orderTemporaryDBHelper;
    ProductDatabaseHelper prodDBHelper;
    PickListDatabaseHelper picklistDBHelper;
    EntryAdapterDeliveryDetailitems_View_SF_ID entry;
    SetListview setListview;
    SpecialDiscountDatabaseHelper dbSpecialDisc;
    ClassifiedTime classifiedTime;
    OrderPromotionTemporaryDatabaseHelper orderPromDBHelper;
    SpecialPriceDatabaseHelper dbSpecialPrice;
    TradePromotionDatabaseHelper dbTradePromotion;
    InvoiceDatabaseHelper mInvoiceDBHelper;
    LinearLayout layBillTo, layShipTo, over_credit, layAddProdMore;
    ImageView goBack;
    String setNameBillTo = "";
    String setNameShipTo = "";
    /**
     * Order id read from the header preferences key getIdOrder; it selects the detail rows and the
     * total summary.
     */
    long newIdOrder = 0;
    /**
     * Rows handed to the list adapter; cleared on every reload so rows are not duplicated.
     */
    ArrayList<Item> itemsProduct = new ArrayList<Item>();
    int newIdSV;
    int newIdNoSV;
    List<Integer> listFinal;
    List<OrderDetail> orderTempList = new ArrayList<>();
    OrderTempDelivery sumOrdDetail = new OrderTempDelivery(); // for summary
    OrderDetail ordDetailitem = new OrderDetail();
    SpecialDiscount spd;
    SpecialPrice spp;
    TradePromotion tpm;
    Double price;
    /**
     * Order header id handed to the list adapter, taken either from getLastIdOrderHeader or from
     * the stored ordr_id.
     */
    long sizeOrdHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.delivery_detail_view2, container, false);
        args = new Bundle();
        // Views must be bound here, since onActivityCreated and setDatabase use them straight
        // away.
        setLayout(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each preference file is opened in private mode and wrapped, so later reads and writes go
        // through the wrappers.
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        shrPrfOrd = new SharedPrefOrderDelivery(sharedpreferences, getActivity());
        sharedprefHeader = getActivity().getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, getActivity());
        sharedprefSplit = getActivity().getSharedPreferences(myprefSplit, Context.MODE_PRIVATE);
        shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit, getActivity());
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefProductDetail = getActivity().getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, getActivity());
        sharedprefDeliveryALL = getActivity().getSharedPreferences(myprefDeliveryALL, Context.MODE_PRIVATE);
        shrPrfDeliveryALL = new SharedPrefDeliveryALL(sharedprefDeliveryALL, getActivity());
        sharedprefUserConfig = getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, getActivity());

        // Visit identifiers from the start-visit preferences; newId is the account key used for
        // the detail rows and the credit lookup.
        newId = shrPrfStartVisit.getNewId();
        newIdSV = shrPrfStartVisit.getNewIdSV();
        newIdAddr = shrPrfStartVisit.getNewIdAddr();
        newName = shrPrfStartVisit.getNewName();
        newNumber = shrPrfStartVisit.getNewNumber();

        // newIdOrder must be read before setTvtotalAmount and addOrderRemainingToListview, which
        // query by it.
        newTag = shrPrfHeader2.getString("getTag");
        newIdOrder = shrPrfHeader2.getLong("getIdOrder");
        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();

        setListview = new SetListview(getActivity());


        // Copies the visit id into the header preferences and resets the add-more-products flag to
        // 0 each time this view opens.
        shrPrfHeader2.setInt("newIdSV", newIdSV);
        shrPrfStartVisit.setAddProdMore(0);

        // Must run before setTvtotalAmount and addOrderRemainingToListview, which use
        // orderDetailDBHelper and acctDBHelper; it also needs tvtotalAmount, which setLayout has
        // already bound.
        setDatabase(getActivity());

        // open DB fragment and set data
        SetDeliveryDB2fragment existingFragment = (SetDeliveryDB2fragment) getFragmentManager().findFragmentById(R.id.detail_Fragment);
        // A new instance is always created and used as a helper in the block below. It is only
        // attached to the layout when detail_Fragment holds no such fragment yet.
        SetDeliveryDB2fragment setDeliveryDB2fragment = new SetDeliveryDB2fragment();
        if (existingFragment == null) {
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.replace(R.id.detail_Fragment, setDeliveryDB2fragment);
            t.commit();
        }

        // An ordr_id of 0 means no header id is stored yet. In that case the last header id for
        // getIdOrder is looked up and saved under ordr_id. Otherwise the stored id loads the
        // header data and becomes sizeOrdHeader.
        if (shrPrfHeader2.getInt("ordr_id") == 0) {
            long getId = shrPrfHeader2.getLong("getIdOrder");

            sizeOrdHeader = setDeliveryDB2fragment.getLastIdOrderHeader(getActivity(), getId);
            shrPrfHeader2.setLong("ordr_id", sizeOrdHeader);
        } else {
            int getorid = shrPrfHeader2.getInt("ordr_id");
            setDeliveryDB2fragment.setDataByIdHeader(getActivity(), getorid);
            sizeOrdHeader = getorid;
        }

        // Runs after the header data is loaded, so the text views show the stored values.
        setSharedPref2TextView();

        classifiedTime = new ClassifiedTime();

        // Only these listeners are added here; the date, bill/ship layouts and discount icon were
        // registered in setLayout.
        tvBillto.setOnClickListener(this);
        tvShipto.setOnClickListener(this);
        tvgoBack.setOnClickListener(this);
        tvDelSelectMode.setOnClickListener(this);
        // The deliver-all button stays disabled in this view.
        btnDelivAll.setEnabled(false);

        // summary Order
        setTvtotalAmount();
        // Totals are computed before the list adapter is built, and the adapter is handed the same
        // summary views.
        addOrderRemainingToListview();
    }

    /**
     * Reads the header values from shrPrfHeader2 and copies them into the views. Before that, it
     * fills an empty mode and an empty discount type with defaults and writes those defaults back
     * to the preferences.
     */
    void setSharedPref2TextView() {
        String billtoName = shrPrfHeader2.getString("billtoName");
        String billtoAddress = shrPrfHeader2.getString("billtoAddress");
        String shiptoName = shrPrfHeader2.getString("shiptoName");
        String shiptoAddress = shrPrfHeader2.getString("shiptoAddress");
        String date = shrPrfHeader2.getString("date");
        String mode = shrPrfHeader2.getString("mode");
        String po = shrPrfHeader2.getString("po");
        String discType = shrPrfHeader2.getString("discType");
        double disc = shrPrfHeader2.getDouble("disc");
        String remarks = shrPrfHeader2.getString("remarks");
        String intremarks = shrPrfHeader2.getString("intremarks");
        shrPrfHeader2.getString("mode");
        // Falls back to the first pick-list entry of type 11. If that list is empty, mode stays
        // empty and the view shows nothing.
        if (mode.equals("")) {
            picklistDBHelper = new PickListDatabaseHelper(getActivity());

            // default delivery mode from the pick list
            List<PickList> plList = picklistDBHelper.getPickListSearchByType(11);
            if (plList.size() > 0) {
                shrPrfHeader2.setString("mode", plList.get(0).getValue());
                // Re-read from the preferences so the view shows exactly the stored value.
                mode = shrPrfHeader2.getString("mode");
            }
        }

        // An empty discount type is saved as percent and gets the percent icon. A stored value
        // that is neither amount nor percent leaves the icon unchanged.
        if (discType.equals("")) {
            shrPrfHeader2.setString("discType", "percent");
            imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
        } else {
            if (shrPrfHeader2.getString("discType").equals("amount")) {
                imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.baht_icon));
            } else if (shrPrfHeader2.getString("discType").equals("percent")) {
                imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
            }
        }
        tvBillToShow.setText(billtoName);
        tv_billship.setText(billtoAddress);
        tvShipToShow.setText(shiptoName);
        tv_billship2.setText(shiptoAddress);
        tvDelDateDay.setText(date);
        tvDelSelectMode.setText(mode);
        edPO.setText(po);
        // Shown through String.valueOf, so a stored 5 appears as "5.0".
        editDiscount.setText(String.valueOf(disc));
        editRemarks.setText(remarks);
        editInternalRemarks.setText(intremarks);

        // A canEdit of 0 hides the done button; any other value leaves it as laid out.
        if (shrPrfHeader2.getInt("canEdit") == 0)
            tvDone.setVisibility(View.GONE);
    }

    /**
     * Binds every view by id and applies the two Thai fonts loaded from assets. Header labels such
     * as hdtotal_amount are local because they are only styled, never updated later.
     */
    void setLayout(View view) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        //order page
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        tv_billship = (TextView) view.findViewById(R.id.tv_billship);
        tv_billship.setTypeface(fontThSarabunBold);
        TextView hdtotal_amount = (TextView) view.findViewById(R.id.hdtotal_amount);
        TextView hdvat_amount  = (TextView) view.findViewById(R.id.hdvat_amount);
        TextView tvtotalAmountTitle  = (TextView) view.findViewById(R.id.tvtotalAmountTitle);

        hdtotal_amount.setTypeface(fontThSarabunBold);
        hdvat_amount.setTypeface(fontThSarabunBold);
        tvtotalAmountTitle.setTypeface(fontThSarabunBold);
        tv_billship2 = (TextView) view.findViewById(R.id.tv_billship2);
        tv_billship2.setTypeface(fontThSarabunBold);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        tv_state.setTypeface(fontThSarabun);
        tv_state2 = (TextView) view.findViewById(R.id.tv_state2);
        tv_state2.setTypeface(fontThSarabun);
        mListView2 = (SwipeMenuListView) view.findViewById(R.id.listDelivery);

        // array list
        listFinal = new ArrayList<Integer>();


        goBack = (ImageView) view.findViewById(R.id.goBack);
        tvgoBack = (TextView) view.findViewById(R.id.tvgoCancel);
        tvDone = (TextView) view.findViewById(R.id.toolbar_done);
        tvBillToShow = (TextView) view.findViewById(R.id.tvBillToShow);
        tvShipToShow = (TextView) view.findViewById(R.id.tvShipToShow);
        tvtotalAmount = (TextView) view.findViewById(R.id.tvtotalAmount);
        tvTitleRemain = (TextView) view.findViewById(R.id.tvTitleRemain);
        hdover_credit_limit = (TextView) view.findViewById(R.id.hdover_credit_limit);
        over_credit_limit = (TextView) view.findViewById(R.id.over_credit_limit);


        tvBillto = (TextView) view.findViewById(R.id.tvBillTo);
        tvShipto = (TextView) view.findViewById(R.id.tvShipTo);
        tvDevdate = (TextView) view.findViewById(R.id.tvDelDate);
        tvDelDateDay = (TextView) view.findViewById(R.id.tvDelDateDay);
        tvDelDateDay.setOnClickListener(this);
        tvInternalRemarks = (TextView) view.findViewById(R.id.tvInternalRemarks);
        tvInternalRemarks.setTypeface(fontThSarabunBold);
        tv_overcredit = (TextView) view.findViewById(R.id.tv_overcredit);
        total_amount = (TextView) view.findViewById(R.id.total_amount);
        vat_amount = (TextView) view.findViewById(R.id.vat_amount);
        discount_amount = (TextView) view.findViewById(R.id.discount_amount);
        over_credit = (LinearLayout) view.findViewById(R.id.over_credit);
        summary_header = (TextView) view.findViewById(R.id.summary_header);
        summary_header.setTypeface(fontThSarabunBold);
        tv_overcredit.setTypeface(fontThSarabunBold);
        total_amount.setTypeface(fontThSarabunBold);
        vat_amount.setTypeface(fontThSarabunBold);
        discount_amount.setTypeface(fontThSarabunBold);
        hdover_credit_limit.setTypeface(fontThSarabunBold);
        over_credit_limit.setTypeface(fontThSarabunBold);

        // name set
        tvDelMode = (TextView) view.findViewById(R.id.tvDelMode);
        tvDelSelectMode = (TextView) view.findViewById(R.id.tvDelSelectMode);
        tvBillto3 = (TextView) view.findViewById(R.id.tvPO);
        tvShipto3 = (TextView) view.findViewById(R.id.tvDis);
        tvDevdate3 = (TextView) view.findViewById(R.id.tvRemarks);
        edPO = (TextView) view.findViewById(R.id.editPO);
        editDiscount = (TextView) view.findViewById(R.id.editDiscount);
        editRemarks = (TextView) view.findViewById(R.id.editRemarks);
        editInternalRemarks = (TextView) view.findViewById(R.id.editInternalRemarks);
        tvDevdate5 = (TextView) view.findViewById(R.id.tvItems);


        layBillTo = (LinearLayout) view.findViewById(R.id.layBillTo);
        layBillTo.setOnClickListener(this);
        layShipTo = (LinearLayout) view.findViewById(R.id.layShipTo);
        layShipTo.setOnClickListener(this);
        btnDelivAll = (TextView) view.findViewById(R.id.btnDelivAll);

        tvAddProd = (TextView) view.findViewById(R.id.tvAddProd);
        tvAddProd.setTypeface(fontThSarabunBold);
        imgDisc = (ImageView) view.findViewById(R.id.imgDisc);
        imgDisc.setOnClickListener(this);


        // fonts
        tvgoBack.setTypeface(fontThSarabunBold);
        tvDone.setTypeface(fontThSarabunBold);

        tvBillToShow.setTypeface(fontThSarabun);
        tvShipToShow.setTypeface(fontThSarabun);
        // Both names are still empty strings at this point; setSharedPref2TextView later
        // overwrites these views with the stored names.
        tvBillToShow.setText(setNameBillTo);
        tvShipToShow.setText(setNameShipTo);

        tvgoBack.setTypeface(fontThSarabunBold);
        tvtotalAmount.setTypeface(fontThSarabunBold);
        tvTitleRemain.setTypeface(fontThSarabun);
        editInternalRemarks.setTypeface(fontThSarabun);
        tvBillto.setTypeface(fontThSarabunBold);
        tvShipto.setTypeface(fontThSarabunBold);
        tvDevdate.setTypeface(fontThSarabunBold);
        tvDelDateDay.setTypeface(fontThSarabunBold);
        tvBillto3.setTypeface(fontThSarabunBold);
        tvShipto3.setTypeface(fontThSarabunBold);
        tvDevdate3.setTypeface(fontThSarabunBold);
        edPO.setTypeface(fontThSarabunBold);
        editDiscount.setTypeface(fontThSarabunBold);
        editRemarks.setTypeface(fontThSarabun);
        tvDevdate5.setTypeface(fontThSarabunBold);
        btnDelivAll.setTypeface(fontThSarabunBold);
        tvDelMode.setTypeface(fontThSarabunBold);
        tvDelSelectMode.setTypeface(fontThSarabun);
    }


    /**
     * Loads the order's detail rows for newIdOrder and newId and shows them in the swipe list.
     * itemsProduct is cleared first, so calling this again lists each row once. The
     * adapter is still set when there are no rows, which leaves an empty list.
     */
    private void addOrderRemainingToListview() {
        itemsProduct.clear();
        // summary order remaining
        orderTempList = orderDetailDBHelper.getListOrderDetailQTYBySvstID(newIdOrder, newId);

        if (orderTempList.size() > 0) {
            // display items in listview; the index is advanced when passed as the item number
            int i = 0;
            while (i < orderTempList.size()) {
                double disc1 = orderTempList.get(i).getDiscount1();
                double disc2 = orderTempList.get(i).getDiscount2();
                double disc3 = orderTempList.get(i).getDiscount3();

                String disc1_type = orderTempList.get(i).getDiscount1Type();
                String disc2_type = orderTempList.get(i).getDiscount2Type();
                String disc3_type = orderTempList.get(i).getDiscount3Type();

                int qty = orderTempList.get(i).getQuantity();

                price = orderTempList.get(i).getOrdt_unit_price();

                // The adapter takes free-of-charge as an int: true becomes 1 and false becomes 0.
                int isFoc = (orderTempList.get(i).getIsFOC()) ? 1 : 0;

                EntryItem eti = new EntryItem(orderTempList.get(i).getProdName(), orderTempList.get(i).getProdCode(), price,
                        isFoc, disc1, disc2, disc3, disc1_type, disc2_type, disc3_type, qty, 0, ++i, "yes");
                itemsProduct.add(eti);

            }
        }

        FragmentManager fmAdapter = getFragmentManager();
        // The adapter receives the total, discount, VAT and credit views, the done and back
        // controls, the fragment manager and sizeOrdHeader along with the rows.
        entry = new EntryAdapterDeliveryDetailitems_View_SF_ID(getActivity(), itemsProduct, newIdSV, newId, tvDone, goBack,
                tvgoBack, fmAdapter, sizeOrdHeader, tvtotalAmount, discount_amount, vat_amount, total_amount, over_credit, over_credit_limit);
        mListView2.setAdapter(entry);
        // Called after setAdapter so the list already holds its rows when height and swipe
        // handling are applied.
        setListview.setListViewHeightBasedOnChildren(mListView2);
        setListview.addSwipeToListView(mListView2);
        // Records in the header preferences that the list has been filled.
        shrPrfHeader2.setString("SETorNOT", "set");
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {

        }
    }


    /**
     * Creates one helper per table for this fragment. The order-detail helper also gets a
     * calculatePrice instance and the tvtotalAmount view.
     */
    void setDatabase(Context context) {
        calculatePrice crtPrice = new calculatePrice(context);
        orderHeaderDBHelper = new OrderHeaderDatabaseHelper(context);
        orderDetailDBHelper = new OrderDetailDatabaseHelper(context, crtPrice, tvtotalAmount);
        orderTemporaryDBHelper = new OrderTemporaryDatabaseHelper(context);
        orderPromDBHelper = new OrderPromotionTemporaryDatabaseHelper(context);
        prodDBHelper = new ProductDatabaseHelper(context);
        addressDBHelper = new AddressDatabaseHelper(context);
        acctDBHelper = new AccountDatabaseHelper(context);
        dbSpecialPrice = new SpecialPriceDatabaseHelper(context);
        dbTradePromotion = new TradePromotionDatabaseHelper(context);
        dbSpecialDisc = new SpecialDiscountDatabaseHelper(context);
        mInvoiceDBHelper = new InvoiceDatabaseHelper(getActivity());
    }

    /**
     * Uses the first string from getTotalSummaryVoidDup as the order total. If that list is empty,
     * none of the summary or credit views are updated.
     */
    void setTvtotalAmount() {
        List<String> sumlist = orderDetailDBHelper.getTotalSummaryVoidDup(newIdOrder, true);
        if (sumlist.size() > 0) {
            // Two to three decimals with grouping: 1234.5 shows as "1,234.50" and 2.1234 as
            // "2.123".
            DecimalFormat df = new DecimalFormat("#,##0.00#");
            if (shrPrfUserConfig.getIsVat()) {
                // stored total includes 7% VAT
                double totalWithVat = Double.valueOf(sumlist.get(0));
                // Worked example: a stored 107 gives 100 before VAT, VAT 7 and total 107, so the
                // total equals the stored value up to rounding.
                double exvatAmount = totalWithVat / 1.07;
                tvtotalAmount.setText(String.valueOf(df.format(exvatAmount)));
                double vat = 0.07 * exvatAmount;
                vat_amount.setText("" + df.format(vat));
                total_amount.setText("" + df.format(exvatAmount + vat));
            } else {
                // Here the stored total is treated as the pre-VAT amount. For example, 100 gives
                // VAT 7 and total 107.
                tvtotalAmount.setText(String.valueOf(df.format(Double.valueOf(sumlist.get(0)))));

                double vat = Double.valueOf(sumlist.get(0)) * 0.07;
                double total = Double.valueOf(sumlist.get(0)) + vat;
                vat_amount.setText("" + df.format(vat));
                total_amount.setText("" + df.format(total));
            }

            // Looks up the account by the visit's newId. With no account found, the available
            // credit stays 0, so any positive total counts as over the limit.
            List<Account> getAcct_data = acctDBHelper.getListAccountListBySearchId(shrPrfStartVisit
                    .getNewId());
            double creditLimit = 0.0;
            if (getAcct_data.size() > 0) {
                creditLimit = getAcct_data.get(0).getAvailCredit();
            }


            // The raw stored total is compared with credit. In VAT mode it already includes VAT;
            // in the other mode it does not.
            double sumOverlimit = Double.parseDouble(sumlist.get(0));

            // Over limit: with credit 500 and a total of 800, the view shows "-300.00" with the
            // suffix, on the first background color. An equal total takes the else branch.
            if (sumOverlimit > creditLimit) {
                over_credit.setVisibility(View.VISIBLE);
                tv_overcredit.setText("Over Credit Limit:");
                over_credit_limit.setText(df.format(creditLimit - sumOverlimit) + "benz");
                over_credit.setBackgroundColor(Color.parseColor("#b70a1e"));
            } else {
                // Within limit: with credit 1000 and a total of 800, the view shows "+200.00" with
                // the suffix, on the other background color. The panel is made visible in both
                // branches.
                over_credit.setVisibility(View.VISIBLE);
                tv_overcredit.setText("Credit Limit:");
                over_credit_limit.setText("+" + df.format(creditLimit - sumOverlimit) + "benz");
                over_credit.setBackgroundColor(Color.parseColor("#75a957"));
            }
        }
    }
}
