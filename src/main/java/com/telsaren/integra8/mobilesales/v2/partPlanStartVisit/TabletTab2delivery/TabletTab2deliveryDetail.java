/*
 * Runs the tablet delivery-detail screen for one customer order: it restores the order header
 * (bill-to, ship-to, delivery date and mode, PO, discount, remarks) from a header preference store
 * and lists the remaining temporary order lines. onCreateView builds the database helpers,
 * preference wrappers and views, and onStart reads the customer and visit ids from either the
 * order-by-customer store or the start-visit store. onStart then fills the views, attaches
 * listeners and starts QueryData, which loads the lines off the UI thread and hands them to the
 * list adapter. Edits, the date picker and clicks write back into the header store, which the
 * address, delivery-mode and product screens opened from here also use. DeliveryAllTask rebuilds
 * the loaded items in place, so it needs the adapter and list that QueryData has already built.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderPromotionTemporary.OrderPromotionTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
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
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefDeliveryALL;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDelivery;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemDeliveryDetail.EntryAdapterDeliveryDetailitems;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetDeliveryDB2fragment;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetListview;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as its own click, list-item and date-set listener, so every click lands in one switch on
 * the view id and the picked date comes back through onDateSet.
 */
public class TabletTab2deliveryDetail extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {

    ClassifiedTime classifiedTime;
    EntryAdapterDeliveryDetailitems entry;
    TextView tvTitleRemain, tvAddProd, tvtotalAmount, tv_state, tv_state2, tvInternalRemarks, tvBillToShow, tvBillto, tvShipto, tvBillto3, tvShipto3,
            tvDevdate3, tvDevdate5, btnDelivAll, tvShipToShow, tv_billship, tv_billship2;
    private TextView hdover_credit_limit, tvFilter01, tvFilter02, tvFilter03, toolbar_title, tvgoBack, tvDevdate;
    OrderPromotionTemporaryDatabaseHelper orderPromDBHelper;
    OrderHeaderDatabaseHelper orderHeaderDBHelper;
    OrderDetailDatabaseHelper orderDetailDBHelper;
    OrderTemporaryDatabaseHelper orderTemporaryDBHelper;
    SpecialPriceDatabaseHelper dbSpecialPrice;
    SpecialDiscountDatabaseHelper dbSpecialDisc;
    TradePromotionDatabaseHelper dbTradePromotion;
    ProductDatabaseHelper prodDBHelper;
    InvoiceDatabaseHelper mInvoiceDBHelper;
    AddressDatabaseHelper addressDBHelper;
    PickListDatabaseHelper picklistDBHelper;
    ImageView imgDisc;
    LinearLayout layAddProdMore, over_credit, layBillTo, layShipTo;
    private LinearLayout lnFilter01, lnFilter02, lnFilter03;
    /**
     * Only its group is set, once per listed line, so after a load it holds the group of the last
     * line.
     */
    OrderDetail ordDetailitem = new OrderDetail();
    /**
     * Written by both list-building loops for each line; it holds the special price, or the unit
     * price when the special price is 0.
     */
    Double price;
    SpecialPrice spp;
    SpecialDiscount spd;
    TradePromotion tpm;
    /**
     * Names of the preference files opened with MODE_PRIVATE in onCreateView; each one is wrapped
     * in the matching SharedPref helper below.
     */
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    public static final String mypreference = "myprefOrderDeliv";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefProductDetail = "myprefProductDetail";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefSplit = "myprefOrderDelivSplit";
    public static final String myprefDeliveryALL = "myprefDeliveryALL";
    public static final String myprefUserConfig = "myprefUserConfig";
    SharedPreferences sharedpreferences, sharedprefStartVisit, sharedprefOrderByCust, sharedprefUserConfig, sharedprefProductDetail, sharedprefDeliveryALL,
            sharedprefHeader, sharedprefSplit;
    SharedPrefDeliveryALL shrPrfDeliveryALL;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPrefOrderDelivery shrPrfOrd;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefUserConfig shrPrfUserConfig;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    SharedPrefOrderDeliverySplit shrPrfSplit;
    SharedPrefProductDetail shrPrfProductDetail;

    private SwipeMenuListView mListView2;

    EditText edPO, editDiscount, editRemarks, editInternalRemarks;
    /**
     * delivdate holds the timestamp from ClassifiedTime for the picked day; newIdSV and newIdNoSV
     * are filled in onStart from whichever preference store is active.
     */
    int delivdate, newIdSV, newIdNoSV;
    /**
     * Holds the order header id taken from "ordr_id" in onStart; it is passed to the adapter,
     * written into every split entry and used to exclude the current header from the "Ordered"
     * sums.
     */
    long sizeOrdHeader;
    /**
     * Either the fragment's arguments or a Bundle built when first needed; the same Bundle is
     * handed to the address and delivery-mode screens, so keys put for one screen stay present for
     * the next.
     */
    private Bundle mArguments;
    private DatePickerDialog mDatePicker;

    private Typeface fontThSarabun, fontThSarabunBold;

    private TextView tvDelSelectMode, tvDelMode, tvDelDateDay;
    String newName, newTag;
    private String accountName, accountNumber, accountId, accountImage;

    private TextView total_amount, vat_amount, discount_amount;
    private TextView over_credit_limit;

    /**
     * Shown by setLayout before onStart replaces them with the stored bill-to and ship-to names.
     */
    String setNameBillTo = "", setNameShipTo = "";
    private TextView tvDone;

    // UI references.
    private View mProgressView;
    /**
     * Read from the header store in onStart and passed as a string to the address screens.
     */
    long newIdOrder = 0;
    String newId, newNumber, newIdAddr;
    SetListview setListview;

    /**
     * Replaced by a new list in QueryData.onPreExecute and filled in the background;
     * DeliveryAllTask then overwrites its elements by index, so the adapter, which holds this same
     * list, sees the changes after notifyDataSetChanged.
     */
    ArrayList<EntryItem> itemsProduct = new ArrayList<EntryItem>();
    /**
     * Keeps the result of the last query; when the first query of a load returns no rows, the list
     * from an earlier load is reused.
     */
    List<OrderTempDelivery> orderTempList = new ArrayList<>();
    OrderTempDelivery sumOrdDetail = new OrderTempDelivery();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.delivery_detail, container, false);
        mInvoiceDBHelper = new InvoiceDatabaseHelper(getActivity());
        // Every preference store is opened and wrapped here, before setLayout and onStart, which
        // both read from them.
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        shrPrfOrd = new SharedPrefOrderDelivery(sharedpreferences, getActivity());
        sharedprefHeader = getActivity().getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, getActivity());
        sharedprefSplit = getActivity().getSharedPreferences(myprefSplit, Context.MODE_PRIVATE);
        shrPrfSplit = new SharedPrefOrderDeliverySplit(sharedprefSplit, getActivity());
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());
        sharedprefProductDetail = getActivity().getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, getActivity());
        sharedprefDeliveryALL = getActivity().getSharedPreferences(myprefDeliveryALL, Context.MODE_PRIVATE);
        shrPrfDeliveryALL = new SharedPrefDeliveryALL(sharedprefDeliveryALL, getActivity());
        sharedprefUserConfig = getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, getActivity());


        // The picker opens on today's date, and the minimum date of the current time keeps earlier
        // days from being chosen.
        Calendar mcurrentDate = Calendar.getInstance();

        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        mDatePicker = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        // Arguments may be absent; the account fields then stay null until updateFragment or
        // onClick builds a new Bundle.
        mArguments = getArguments();
        if (mArguments != null) {
            accountId = mArguments.getString("account_id");
            accountNumber = mArguments.getString("account_number");
            accountName = mArguments.getString("account_name");
            accountImage = mArguments.getString("account_image");

        }
        // The database helpers must exist before onStart, because setSharedPref2TextView reads
        // addresses through addressDBHelper.
        setDatabase(getActivity());
        setLayout(rootView);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // A use-this-mode value of 1 takes the ids from the order-by-customer store, and any other
        // value takes them from the start-visit store. Only the chosen store has its add-more flag
        // cleared; the other keeps whatever layAddProdMore set.
        if (shrPrfOrderByCust.getUseThisMode() == 1) {
            newId = shrPrfOrderByCust.getNewId();
            newIdSV = shrPrfOrderByCust.getNewIdSV();
            newIdAddr = shrPrfOrderByCust.getNewIdAddr();
            newName = shrPrfOrderByCust.getNewName();
            newNumber = shrPrfOrderByCust.getNewNumber();
            newIdNoSV = shrPrfOrderByCust.getNewIdNoSV();
            shrPrfOrderByCust.setAddProdMore(0);
        } else {
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
            newName = shrPrfStartVisit.getNewName();
            newNumber = shrPrfStartVisit.getNewNumber();
            newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
            shrPrfStartVisit.setAddProdMore(0);
        }

        // The tag picks the summary query used for each line: "Ordered" leaves out the current
        // header, while "addNew" adds no filter.
        newTag = shrPrfHeader2.getString("getTag");
        newIdOrder = shrPrfHeader2.getLong("getIdOrder");


        setListview = new SetListview(getActivity());
        // Copies the visit id into the header store so it can be read there along with the other
        // header values.
        shrPrfHeader2.setInt("newIdSV", newIdSV);


        FragmentManager fragmentManager = getFragmentManager();
        // A new SetDeliveryDB2fragment is placed in detail_Fragment only when containerView2 holds
        // no such fragment. The new instance is used below for the header lookups whether or not
        // the transaction runs.
        SetDeliveryDB2fragment fragm2 = (SetDeliveryDB2fragment) fragmentManager.findFragmentById(R.id.containerView2);

        SetDeliveryDB2fragment setDelivDB2 = new SetDeliveryDB2fragment();
        if (fragm2 == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.detail_Fragment, setDelivDB2);
            fragmentTransaction.commit();
        }
        // An "ordr_id" of 0 means no header has been chosen yet, so the last header id for
        // "getIdOrder" is looked up and stored. Otherwise the stored id is cast to int and that
        // header's data is loaded.
        if (shrPrfHeader2.getLong("ordr_id") == 0) {
            sizeOrdHeader = setDelivDB2.getLastIdOrderHeader(getActivity(), shrPrfHeader2.getLong("getIdOrder"));
            shrPrfHeader2.setLong("ordr_id", sizeOrdHeader);
        } else {
            int ordrId = (int) shrPrfHeader2.getLong("ordr_id");
            setDelivDB2.setDataByIdHeader(getActivity(), ordrId);
            sizeOrdHeader = ordrId;
        }


        // The views are filled before the text watchers are attached, so putting the stored PO,
        // discount and remarks back into the fields does not write them to the store again.
        setSharedPref2TextView();
        classifiedTime = new ClassifiedTime();
        mListView2.setOnItemClickListener(this);
        tvBillto.setOnClickListener(this);
        tvShipto.setOnClickListener(this);
        tvgoBack.setOnClickListener(this);
        tvDelSelectMode.setOnClickListener(this);
        btnDelivAll.setOnClickListener(this);

        edPO.addTextChangedListener(generalTextWatcher);
        editDiscount.addTextChangedListener(generalTextWatcher);
        editRemarks.addTextChangedListener(generalTextWatcher);
        editInternalRemarks.addTextChangedListener(generalTextWatcher);
        // Starts a new background load on every onStart, so each return to this screen rebuilds
        // the line list.
        new QueryData().execute();

    }

    /**
     * Copies the stored header values into the views, after first filling a default bill-to
     * address and a default discount type when none is stored.
     */
    void setSharedPref2TextView() {

        String BillTo = shrPrfHeader2.getString("billtoName");
        String BillToAddr = shrPrfHeader2.getString("billtoAddress");
        String shipTo = shrPrfHeader2.getString("shiptoName");
        String shipToAddr = shrPrfHeader2.getString("shiptoAddress");
        String dDate = shrPrfHeader2.getString("date");
        String dMode = shrPrfHeader2.getString("mode");
        String dPo = shrPrfHeader2.getString("po");
        String discType = shrPrfHeader2.getString("discType");
        double Disc = shrPrfHeader2.getDouble("disc");
        String dRemarks = shrPrfHeader2.getString("remarks");
        String intRemarks = shrPrfHeader2.getString("intremarks");
        String mode = shrPrfHeader2.getString("mode");

        // Bill-to addresses for the current customer id; only the first one is used, and only when
        // no bill-to name is stored yet.
        List<Address> setAdd = addressDBHelper.getListAddressSearchByIdBillTo(newId);

        if (setAdd.size() > 0 && shrPrfHeader2.getString("billtoName").length() == 0) {
            String billtoId = setAdd.get(0).getId();
            String billToName = setAdd.get(0).getName();

            // Joins five address parts with single spaces; for example "12 Main Rd", "Sub",
            // "Dist", "Prov" and "10110" give "12 Main Rd Sub Dist Prov 10110".
            String billToAddr = setAdd.get(0).getAddrLine1() + " "
                    + setAdd.get(0).getSubDistrict() + " "
                    + setAdd.get(0).getDistrict() + " "
                    + setAdd.get(0).getProvince() + " "
                    + setAdd.get(0).getPostalCode();


            shrPrfHeader2.setString("ordr_bill_to_id", billtoId);
            shrPrfHeader2.setString("billtoName", billToName);
            shrPrfHeader2.setString("billtoAddress", billToAddr);
        } else {
            shrPrfHeader2.getString("billtoName");
            shrPrfHeader2.getString("billtoAddress");
        }
        // Read again so that a default written just above is shown rather than the empty value
        // read at the start.
        BillTo = shrPrfHeader2.getString("billtoName");
        BillToAddr = shrPrfHeader2.getString("billtoAddress");


        if (mode.equals("")) {
            picklistDBHelper = new PickListDatabaseHelper(getActivity());
            picklistDBHelper.getPickListSearchByType(11);
        }


        //** ถ้ายังไม่มีประเภทส่วนลด ให้เป็น %
        if (discType.equals("")) {
            // The local discType still holds "", so the checks below read the type again from the
            // store and see "percent".
            shrPrfHeader2.setString("discType", "percent");
            imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
        }

        // When editing is allowed, the icon follows the stored type. Otherwise both the field and
        // the icon are disabled, and setLayout never attaches the icon's click listener.
        if (shrPrfUserConfig.getCanEditDisc()) {
            //**  ถ้าค่าแก้ไขได้ true
            editDiscount.setEnabled(true);
            if (shrPrfHeader2.getString("discType").equals("amount")) {
                imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.baht_icon));
            } else if (shrPrfHeader2.getString("discType").equals("percent")) {
                imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
            }
        } else {
            editDiscount.setEnabled(false);
            imgDisc.setEnabled(false);

        }


        tvBillToShow.setText(BillTo);
        tv_billship.setText(BillToAddr);
        tvShipToShow.setText(shipTo);
        tv_billship2.setText(shipToAddr);
        // Shows the formatted date text that onDateSet saved under "date".
        tvDelDateDay.setText(dDate);
        tvDelSelectMode.setText(dMode);
        edPO.setText(dPo);
        // Shows two to three decimals with grouping; for example 1234.5 is shown as "1,234.50" and
        // 2 as "2.00".
        DecimalFormat df = new DecimalFormat("#,##0.00#");
        // A stored discount of 0 or below is shown as the hint "0" and stored again as 0.00, so a
        // negative value is reset to zero.
        if (Disc > 0) {
            editDiscount.setText(df.format(Disc));
            shrPrfHeader2.setDouble("disc", Disc);
        } else {
            editDiscount.setHint("0");
            shrPrfHeader2.setDouble("disc", 0.00);
        }
        editRemarks.setText(dRemarks);
        editInternalRemarks.setText(intRemarks);


    }

    /**
     * Creates the helpers used by the list loads and address lookups; the invoice helper is
     * created in onCreateView and the pick-list helper in setSharedPref2TextView.
     */
    void setDatabase(Context context) {
        orderHeaderDBHelper = new OrderHeaderDatabaseHelper(context);
        orderDetailDBHelper = new OrderDetailDatabaseHelper(context);
        orderTemporaryDBHelper = new OrderTemporaryDatabaseHelper(context);
        orderPromDBHelper = new OrderPromotionTemporaryDatabaseHelper(context);
        prodDBHelper = new ProductDatabaseHelper(context);
        addressDBHelper = new AddressDatabaseHelper(context);
        dbSpecialPrice = new SpecialPriceDatabaseHelper(context);
        dbTradePromotion = new TradePromotionDatabaseHelper(context);
        dbSpecialDisc = new SpecialDiscountDatabaseHelper(context);

    }

    void setLayout(View rootView) {

        // Both Thai typefaces are loaded from assets once per view creation and then applied to
        // the labels below.
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        // The customer block is shown when there is no visit id or when order-by-customer mode is
        // on. It puts the account name into the view with id tv_customernumber and the account
        // number into tv_novisit_mode_cust_name.
        if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getUseThisMode() == 1) {
            LinearLayout ln_novisit_mode_cust_name = (LinearLayout) rootView.findViewById(R.id.ln_novisit_mode_cust_name);
            TextView tt_novisit_mode_cust_name = (TextView) rootView.findViewById(R.id.tt_novisit_mode_cust_name);
            TextView tv_novisit_mode_cust_name = (TextView) rootView.findViewById(R.id.tv_novisit_mode_cust_name);
            TextView tv_customername = (TextView) rootView.findViewById(R.id.tv_customernumber);
            tt_novisit_mode_cust_name.setTypeface(fontThSarabunBold);
            tv_novisit_mode_cust_name.setTypeface(fontThSarabunBold);
            tv_customername.setTypeface(fontThSarabun);

            tv_customername.setText(accountName);
            ln_novisit_mode_cust_name.setVisibility(View.VISIBLE);
            tv_novisit_mode_cust_name.setText(accountNumber);

        }

        mProgressView = rootView.findViewById(R.id.progress_view);

        // Hidden until QueryData or DeliveryAllTask shows it while loading.
        mProgressView.setVisibility(View.GONE);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);

        tv_billship = (TextView) rootView.findViewById(R.id.tv_billship);
        tv_billship.setTypeface(fontThSarabunBold);
        tv_billship2 = (TextView) rootView.findViewById(R.id.tv_billship2);
        tv_billship2.setTypeface(fontThSarabunBold);

        tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        tv_state.setTypeface(fontThSarabun);
        tv_state2 = (TextView) rootView.findViewById(R.id.tv_state2);
        tv_state2.setTypeface(fontThSarabun);
        mListView2 = (SwipeMenuListView) rootView.findViewById(R.id.listDelivery);

        tvgoBack = (TextView) rootView.findViewById(R.id.tvgoCancel);
        tvDone = (TextView) rootView.findViewById(R.id.toolbar_done);
        tvInternalRemarks = (TextView) rootView.findViewById(R.id.tvInternalRemarks);
        tvInternalRemarks.setTypeface(fontThSarabunBold);

        tvBillToShow = (TextView) rootView.findViewById(R.id.tvBillToShow);
        tvShipToShow = (TextView) rootView.findViewById(R.id.tvShipToShow);

        tvtotalAmount = (TextView) rootView.findViewById(R.id.tvtotalAmount);
        tvTitleRemain = (TextView) rootView.findViewById(R.id.tvTitleRemain);
        hdover_credit_limit = (TextView) rootView.findViewById(R.id.hdover_credit_limit);
        over_credit_limit = (TextView) rootView.findViewById(R.id.over_credit_limit);

        tvBillto = (TextView) rootView.findViewById(R.id.tvBillTo);
        tvShipto = (TextView) rootView.findViewById(R.id.tvShipTo);
        tvDevdate = (TextView) rootView.findViewById(R.id.tvDelDate);
        tvDelDateDay = (TextView) rootView.findViewById(R.id.tvDelDateDay);
        // Tapping the date text opens the picker built in onCreateView.
        tvDelDateDay.setOnClickListener(this);

        discount_amount = (TextView) rootView.findViewById(R.id.discount_amount);
        vat_amount = (TextView) rootView.findViewById(R.id.vat_amount);
        total_amount = (TextView) rootView.findViewById(R.id.total_amount);

        tvDelMode = (TextView) rootView.findViewById(R.id.tvDelMode);
        tvDelSelectMode = (TextView) rootView.findViewById(R.id.tvDelSelectMode);
        tv_overcredit = (TextView) rootView.findViewById(R.id.tv_overcredit);



        total_amount.setTypeface(fontThSarabunBold);
        vat_amount.setTypeface(fontThSarabunBold);
        discount_amount.setTypeface(fontThSarabunBold);
        tv_overcredit.setTypeface(fontThSarabunBold);
        hdover_credit_limit.setTypeface(fontThSarabunBold);
        over_credit_limit.setTypeface(fontThSarabunBold);


        tvBillto3 = (TextView) rootView.findViewById(R.id.tvPO);
        tvShipto3 = (TextView) rootView.findViewById(R.id.tvDis);
        tvDevdate3 = (TextView) rootView.findViewById(R.id.tvRemarks);

        edPO = (EditText) rootView.findViewById(R.id.editPO);
        editDiscount = (EditText) rootView.findViewById(R.id.editDiscount);
        editRemarks = (EditText) rootView.findViewById(R.id.editRemarks);
        editInternalRemarks = (EditText) rootView.findViewById(R.id.editInternalRemarks);

        tvDevdate5 = (TextView) rootView.findViewById(R.id.tvItems);
        lnFilter01 = (LinearLayout) rootView.findViewById(R.id.lnFilter01);
        lnFilter02 = (LinearLayout) rootView.findViewById(R.id.lnFilter02);
        lnFilter03 = (LinearLayout) rootView.findViewById(R.id.lnFilter03);

        tvFilter01 = (TextView) rootView.findViewById(R.id.tvFilter01);
        tvFilter02 = (TextView) rootView.findViewById(R.id.tvFilter02);
        tvFilter03 = (TextView) rootView.findViewById(R.id.tvFilter03);

        tvFilter01.setTypeface(fontThSarabunBold);
        tvFilter02.setTypeface(fontThSarabunBold);
        tvFilter03.setTypeface(fontThSarabunBold);

        lnFilter01.setOnClickListener(this);
        lnFilter02.setOnClickListener(this);
        lnFilter03.setOnClickListener(this);


        layBillTo = (LinearLayout) rootView.findViewById(R.id.layBillTo);
        layBillTo.setOnClickListener(this);
        layShipTo = (LinearLayout) rootView.findViewById(R.id.layShipTo);
        layShipTo.setOnClickListener(this);
        btnDelivAll = (TextView) rootView.findViewById(R.id.btnDelivAll);

        layAddProdMore = (LinearLayout) rootView.findViewById(R.id.layAddProdMore);
        layAddProdMore.setOnClickListener(this);
        tvAddProd = (TextView) rootView.findViewById(R.id.tvAddProd);
        tvAddProd.setTypeface(fontThSarabunBold);

        over_credit = (LinearLayout) rootView.findViewById(R.id.over_credit);
        imgDisc = (ImageView) rootView.findViewById(R.id.imgDisc);
        // The discount icon gets a click listener only when the user config allows discount edits.
        if (shrPrfUserConfig.getCanEditDisc()) {
            imgDisc.setOnClickListener(this);
        }

        tvgoBack.setTypeface(fontThSarabunBold);
        tvDone.setTypeface(fontThSarabunBold);
        tvBillToShow.setTypeface(fontThSarabun);
        tvShipToShow.setTypeface(fontThSarabun);

        // Both values are still empty here; onStart puts the stored names in.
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
        editRemarks.setTypeface(fontThSarabun, Typeface.ITALIC);

        tvDevdate5.setTypeface(fontThSarabunBold);
        btnDelivAll.setTypeface(fontThSarabunBold);
        tvDelMode.setTypeface(fontThSarabunBold);
        tvDelSelectMode.setTypeface(fontThSarabun);





    }

    /**
     * Found in setLayout and styled with the other credit-limit labels.
     */
    private TextView tv_overcredit;

    /**
     * Runs on QueryData's background thread and appends one EntryItem per remaining temporary line
     * to itemsProduct. On the first load after SETorNOT was cleared, it also copies each line into
     * the split store.
     */
    private void addOrderRemainingToListview() {

        // In no-visit or add-more mode the query is narrowed to the current no-visit id with a
        // where clause such as " and odrt_nosvst_id = '7' ". The quantity of the first row is
        // passed into a second query with the same filters, and that second result becomes the
        // list.
        if(shrPrfStartVisit.getOrderNoVisit().contains("novisit") || shrPrfOrderByCust.getAddProdMore()==1){
            String whereNoSVST=" and odrt_nosvst_id = '" + newIdNoSV + "' ";
            List<OrderTempDelivery> orderTempDelivery = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "",whereNoSVST);

            if (orderTempDelivery.size() > 0) {

                int X = orderTempDelivery.get(0).getQuantity();
                orderTempList = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "",whereNoSVST, X);
            }
        }else{
            List<OrderTempDelivery> orderTempDelivery = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "","");

            if (orderTempDelivery.size() > 0) {

                int X = orderTempDelivery.get(0).getQuantity();
                orderTempList = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "","", X);
            }
        }



        // Line numbers are 1-based (i + 1), and the same numbers are used in the summary queries,
        // the split keys and the EntryItem.
        if (orderTempList.size() > 0) {


            for (int i = 0; i < orderTempList.size(); i++) {
                dbSpecialPrice.getListSpecialPrice(newId, orderTempList.get(i).getProductcode(),  orderTempList.get(i).getQuantity());

                tpm = dbTradePromotion.getTradePromotion(newId, orderTempList.get(i).getProductcode());


                int X = orderTempList.get(i).getQuantity();
                // Looks up the special discount using this line's own quantity.
                spd = dbSpecialDisc.getSpecialDiscount(newId, orderTempList.get(i).getProductcode(), X);

                double dPer1;
                double dPer2;
                double dPer3;

                dPer1 = orderTempList.get(i).getDispercent1();
                dPer2 = orderTempList.get(i).getDispercent2();
                dPer3 = orderTempList.get(i).getDispercent3();

                ///ส่วนลด
                String dType1 = orderTempList.get(i).getDispercent1type();
                String dType2 = orderTempList.get(i).getDispercent2type();
                String dType3 = orderTempList.get(i).getDispercent3type();

                int orderTempID = orderTempList.get(i).getOrderTempID();

                // "Ordered" sums the order details while leaving out the current header id.
                // "addNew" passes a single-space clause, so no extra filter is added. Any other
                // tag leaves sumOrdDetail as it was.
                switch (newTag) {
                    case "Ordered":
                        String wherePrd = " and OrderDetail.ordt_ordr_id  != " + sizeOrdHeader + " ";
                        sumOrdDetail = orderHeaderDBHelper.getListSumOrdDetailBySvstIDprodCode(newIdSV, orderTempList.get(i).getProductcode(), wherePrd, i + 1,newIdNoSV);
                        break;

                    case "addNew":
                        wherePrd=" ";

                        sumOrdDetail = orderHeaderDBHelper.getListSumOrdDetailBySvstIDprodCode(newIdSV, orderTempList.get(i).getProductcode(), wherePrd, i + 1,newIdNoSV);

                        break;

                }
                int quantity = orderTempList.get(i).getQuantity();

                // A special price of 0 falls back to the unit price; for example special 0 and
                // unit 45.0 give 45.0, while special 40.0 is kept.
                price = orderTempList.get(i).getSpecPrice();
                if (price == 0) {
                    price = orderTempList.get(i).getUnitPrice();
                }
                // Split entries are written only while SETorNOT is empty. QueryData sets it to
                // "set" when it finishes, so later reloads keep the stored split values until
                // layAddProdMore clears the flag.
                if (shrPrfHeader2.getString("SETorNOT").equals("")) {
                    // The quantity stored in the split entry comes from the order detail query for
                    // this header and line, not from the temporary line's own quantity.
                    int splitSVstOrdr4ddPrdMore = orderHeaderDBHelper.getListQuanOrdDetailBySvstIDprodCode(newIdSV, orderTempList.get(i).getProductcode(), sizeOrdHeader, i + 1,newIdNoSV);
                    add2SharedPref(orderTempList.get(i), i + 1, splitSVstOrdr4ddPrdMore);
                }

                ordDetailitem.setOrdt_odrt_group(orderTempList.get(i).getGroup());
                EntryItem item = new EntryItem(orderTempList.get(i).getProdName(), orderTempList.get(i).getProductcode(), price, orderTempList.get(i).getIsFoc(), dPer1, dPer2, dPer3, dType1, dType2, dType3, quantity, orderTempID, i + 1, "yes");

                itemsProduct.add(item);

            }

        }

    }

    void add2SharedPref(OrderTempDelivery itemsHeader, int lastlineRN, int quanRN) {
        double price;
        List<SpecialPrice> listSPrice = dbSpecialPrice.getListSpecialPrice(newId, itemsHeader.getProductcode(), itemsHeader.getQuantity());
        if (listSPrice.size() > 0) {
            price = itemsHeader.getSpecPrice();
        } else {
            price = itemsHeader.getUnitPrice();
        }

        // The header id is stored as an int, so it keeps only the low 32 bits of the long.
        shrPrfSplit.setInt("ordt_ordr_id" + lastlineRN, (int) sizeOrdHeader);
        shrPrfSplit.setInt("ordt_svst_id" + lastlineRN, newIdSV);
        shrPrfSplit.setInt("ordt_line_num" + lastlineRN, lastlineRN);
        shrPrfSplit.setString("ordt_prod_code" + lastlineRN, itemsHeader.getProductcode());
        shrPrfSplit.setInt("ordt_quantity" + lastlineRN, quanRN);
        shrPrfSplit.setInt("ordt_foc" + lastlineRN, itemsHeader.getFoc());
        shrPrfSplit.setDouble("ordt_discount1" + lastlineRN, itemsHeader.getDispercent1());
        shrPrfSplit.setString("ordt_discount1_type" + lastlineRN, itemsHeader.getDispercent1type());
        shrPrfSplit.setDouble("ordt_discount2" + lastlineRN, itemsHeader.getDispercent2());
        shrPrfSplit.setString("ordt_discount2_type" + lastlineRN, itemsHeader.getDispercent2type());
        shrPrfSplit.setDouble("ordt_discount3" + lastlineRN, itemsHeader.getDispercent3());
        shrPrfSplit.setString("ordt_discount3_type" + lastlineRN, itemsHeader.getDispercent3type());
        shrPrfSplit.setInt("ordt_is_foc" + lastlineRN, itemsHeader.getIsFoc());
        shrPrfSplit.setDouble("ordt_unit_price" + lastlineRN, price);
        shrPrfSplit.setString("ordt_odrt_id" + lastlineRN, String.valueOf(itemsHeader.getOrderTempID()));
        shrPrfSplit.setString("ordt_odrt_group" + lastlineRN, itemsHeader.getGroup());
        shrPrfSplit.setString("ordt_odrt_type" + lastlineRN, itemsHeader.getType());

    }


    /**
     * Opens the bill-to or ship-to address screen for "Billto" or "ShipTo". Any other value leaves
     * the transaction uncommitted, so nothing changes.
     */
    private void updateFragment(String stypePage) {

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Rebuilds the account keys when the fragment had no arguments, so the address screen
        // still gets the customer.
        if (mArguments == null) {
            mArguments =new Bundle();
            mArguments.putString("account_id", accountId);
            mArguments.putString("account_name", accountName);
            mArguments.putString("account_number", accountNumber);
            mArguments.putString("account_image", accountImage);

        }

        if (stypePage.equals("Billto")) {

            TabletTab2setOrderSelectAddressBillTo setOrderAddr = new TabletTab2setOrderSelectAddressBillTo();
            // The address tag joins a prefix with the order tag; for example tag "Ordered" gives
            // "billAddressOrdered".
            mArguments.putString("getIdOrder", newIdOrder + "");
            mArguments.putString("getTag", newTag);
            mArguments.putString("getAddressTag", "billAddress" + newTag);
            setOrderAddr.setArguments(mArguments);
            // A layout-master value of 0 in either store puts the address screen in
            // master_Fragment; otherwise it goes into containerView1.
            if(shrPrfStartVisit.getLayoutMasterZero()==0 || shrPrfOrderByCust.getLayoutMasterZero()==0){
                fragmentTransaction.replace(R.id.master_Fragment, setOrderAddr);
            }else{
                fragmentTransaction.replace(R.id.containerView1, setOrderAddr);
            }

            fragmentTransaction.commit();

        } else if (stypePage.equals("ShipTo")) {
            TabletTab2setOrderSelectAddressShipTo setOrderAddr = new TabletTab2setOrderSelectAddressShipTo();
            mArguments.putString("getIdOrder", newIdOrder + "");
            mArguments.putString("getTag", newTag);
            mArguments.putString("getAddressTag", "shipAddress" + newTag);
            setOrderAddr.setArguments(mArguments);
            if(shrPrfStartVisit.getLayoutMasterZero()==0 || shrPrfOrderByCust.getLayoutMasterZero()==0){
                fragmentTransaction.replace(R.id.master_Fragment, setOrderAddr);
            }else{
                fragmentTransaction.replace(R.id.containerView1, setOrderAddr);
            }
            fragmentTransaction.commit();
        }


    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // DatePicker months start at 0, and the values are passed on as received. The timestamp
        // goes into both the order store and the header store, and its formatted text is saved
        // under "date" for setSharedPref2TextView.
        delivdate = classifiedTime.componentTimeToTimestamp(year, monthOfYear, dayOfMonth);
        shrPrfOrd.setDelTime(delivdate);
        tvDelDateDay.setText(classifiedTime.getFormatDateNoTime(shrPrfOrd.getDelTime()));
        shrPrfHeader2.setInt("ordr_delivery_date", delivdate);
        shrPrfHeader2.setString("date", classifiedTime.getFormatDateNoTime(delivdate));

    }

    /**
     * Shared by the PO, discount and remarks fields and attached in onStart; each change is
     * written straight to the header store.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // One watcher serves four fields, and the field that changed is found by comparing the
            // Editable with each field's own text object.
            if (edPO.getText() == editable) {
                // The PO is stored exactly as typed, including an empty string.
                shrPrfHeader2.setString("po", editable.toString());
            } else if (editDiscount.getText() == editable) {
                // Empty text stores 0.00, and other text is stored as a number after removing
                // commas, so "1,234.50" becomes 1234.5. Text that is still not a number, such as a
                // lone ".", is stored as 0.00.
                if (editable.toString() == "") {
                    shrPrfHeader2.setDouble("disc", 0.00);
                } else if (editable.toString().length() > 0) {
                    // the field is filled with grouped numbers ("#,##0.00#"), so drop the separators before parsing
                    try {
                        shrPrfHeader2.setDouble("disc", Double.valueOf(editable.toString().replace(",", "")));
                    } catch (NumberFormatException e) {
                        shrPrfHeader2.setDouble("disc", 0.00);
                    }
                } else {
                    shrPrfHeader2.setDouble("disc", 0.00);


                }
            } else if (editRemarks.getText() == editable) {
                // Remarks and internal remarks are stored as typed under "remarks" and
                // "intremarks".
                shrPrfHeader2.setString("remarks", editable.toString());
            } else if (editInternalRemarks.getText() == editable) {
                shrPrfHeader2.setString("intremarks", editable.toString());
            }


        }
    };

    /**
     * Registered in onStart but empty, so tapping a row does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {

        // A transaction is started for every click but committed only by the cases that replace a
        // fragment.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (v.getId()) {

            case R.id.btnDelivAll:

                // Rebuilds the loaded items in place; it uses the adapter created by QueryData's
                // onPostExecute.
                new DeliveryAllTask().execute();
                break;

            case R.id.layAddProdMore:
                // Clears the order, split and delivery-all stores and empties SETorNOT, so the
                // next load writes the split entries again. It sets the add-more flag in both id
                // stores so the next load uses the no-visit filter.
                shrPrfOrd.ClearPref();
                shrPrfSplit.ClearPrefSplit();
                shrPrfDeliveryALL.ClearPref();
                shrPrfHeader2.setString("SETorNOT", "");
                shrPrfStartVisit.setAddProdMore(1);
                shrPrfOrderByCust.setAddProdMore(1);

                // The product screen gets this fragment's original arguments, not the Bundle that
                // updateFragment may have built.
                Fragment fragment = new ProductFragment();
                fragment.setArguments(getArguments());

                fragmentTransaction.replace(R.id.master_Fragment, fragment);
                fragmentTransaction.commit();

                break;
            // The three filter tabs change only their colours: the tapped tab gets the blue
            // selection background, and the other two are reset.
            case R.id.lnFilter01:
                tvFilter01.setBackgroundResource(R.color.blue_selection);
                tvFilter01.setTextColor(getResources().getColor(R.color.colorTextBtn));
                tvFilter02.setBackgroundResource(R.color.colorTextBtn);
                tvFilter02.setTextColor(getResources().getColor(R.color.contents_text));
                tvFilter03.setBackgroundResource(R.color.colorTextBtn);
                tvFilter03.setTextColor(getResources().getColor(R.color.contents_text));
                break;
            case R.id.lnFilter02:
                tvFilter02.setBackgroundResource(R.color.blue_selection);
                tvFilter02.setTextColor(getResources().getColor(R.color.colorTextBtn));
                tvFilter01.setBackgroundResource(R.color.colorTextBtn);
                tvFilter01.setTextColor(getResources().getColor(R.color.contents_text));
                tvFilter03.setBackgroundResource(R.color.colorTextBtn);
                tvFilter03.setTextColor(getResources().getColor(R.color.contents_text));
                break;
            case R.id.lnFilter03:
                tvFilter03.setBackgroundResource(R.color.blue_selection);
                tvFilter03.setTextColor(getResources().getColor(R.color.colorTextBtn));
                tvFilter02.setBackgroundResource(R.color.colorTextBtn);
                tvFilter02.setTextColor(getResources().getColor(R.color.contents_text));
                tvFilter01.setBackgroundResource(R.color.colorTextBtn);
                tvFilter01.setTextColor(getResources().getColor(R.color.contents_text));
                break;

            case R.id.imgDisc:
                // Switches between "amount" and "percent" and updates the icon to match. Any other
                // stored type is left as it is, and the stored discount number is not converted.
                if (shrPrfHeader2.getString("discType").equals("amount")) {
                    shrPrfHeader2.setString("discType", "percent");

                    imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
                } else if (shrPrfHeader2.getString("discType").equals("percent")) {
                    shrPrfHeader2.setString("discType", "amount");

                    imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.baht_icon));
                }

                break;


            // The bill-to label and its layout both open the same address screen, and the ship-to
            // pair works the same way.
            case R.id.tvBillTo:
                updateFragment("Billto");
                break;


            case R.id.tvShipTo:
                updateFragment("ShipTo");

                break;
            case R.id.layBillTo:
                updateFragment("Billto");

                break;
            case R.id.layShipTo:
                updateFragment("ShipTo");
                break;
            case R.id.tvDelDateDay:

                mDatePicker.show();
                break;
            case R.id.tvDelSelectMode:

                // "modeTemp" is cleared before the delivery-mode screen opens; that screen gets
                // the customer id and name and an empty edit flag.
                shrPrfHeader2.setString("modeTemp", "");
                TabletTab2selectDeliveryMode selectDelivMode = new TabletTab2selectDeliveryMode();
                if (mArguments == null)
                    mArguments =new Bundle();
                mArguments.putString("getId", newId);
                mArguments.putString("getName", newName);
                mArguments.putString("getIsEdit", "");
                selectDelivMode.setArguments(mArguments);

                // Uses the same container choice as updateFragment.
                if(shrPrfStartVisit.getLayoutMasterZero()==0 || shrPrfOrderByCust.getLayoutMasterZero()==0){
                    fragmentTransaction.replace(R.id.master_Fragment, selectDelivMode);
                }else{
                    fragmentTransaction.replace(R.id.containerView1, selectDelivMode);
                }

                fragmentTransaction.commit();
                break;

        }

    }


    /**
     * Loads the line list off the UI thread and then builds the adapter on the UI thread.
     */
    private class QueryData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Display progress
            mProgressView.setVisibility(View.VISIBLE);
            // A new list for each run, so loading again after onStart does not add the same lines
            // twice.
            itemsProduct = new ArrayList<EntryItem>();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs all the database reads for the list, and sometimes the split-store writes, on
            // the background thread.
            addOrderRemainingToListview();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            FragmentManager fragmentManager = getFragmentManager();

            // The adapter receives the total, discount, VAT and credit-limit views and the
            // discount field so it can update them itself.
            entry = new EntryAdapterDeliveryDetailitems(getActivity(), itemsProduct,
                    newIdSV,
                    newId,
                    tvDone, tvgoBack,
                    fragmentManager, sizeOrdHeader,
                    tvtotalAmount,
                    discount_amount, vat_amount, total_amount,
                    over_credit, over_credit_limit,editDiscount,getArguments());

            mListView2.setAdapter(entry);
            // Sizes the list to fit all its rows and then adds the swipe menu.
            setListview.setListViewHeightBasedOnChildren( mListView2);
            setListview.addSwipeToListView( mListView2);
            // Marks the split entries as written, so the next load skips add2SharedPref.
            shrPrfHeader2.setString("SETorNOT", "set");
            mProgressView.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds each loaded item from the current temporary lines and then refreshes the adapter
     * that QueryData created.
     */
    class DeliveryAllTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Display progress
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            addOrderRemainingToListviewSET();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            entry.notifyDataSetChanged();
            mProgressView.setVisibility(View.GONE);
        }
    }

    ///ดูรายละเอียดรวม ALL
    private void addOrderRemainingToListviewSET() {

        // Builds the same items as the first load but replaces itemsProduct by index and writes
        // nothing to the split store. It therefore needs at least as many items already in the
        // list as there are lines, or set throws IndexOutOfBoundsException.
        if(shrPrfStartVisit.getOrderNoVisit().contains("novisit") || shrPrfOrderByCust.getAddProdMore()==1){
            String whereNoSVST=" and odrt_nosvst_id = '" + newIdNoSV + "' ";
            List<OrderTempDelivery> orderTempDelivery = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "",whereNoSVST);

            if (orderTempDelivery.size() > 0) {

                int X = orderTempDelivery.get(0).getQuantity();
                orderTempList = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "",whereNoSVST, X);
            }
        }else{
            List<OrderTempDelivery> orderTempDelivery = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "","");

            if (orderTempDelivery.size() > 0) {

                int X = orderTempDelivery.get(0).getQuantity();
                orderTempList = orderTemporaryDBHelper.getListOrderTempQTYBySvstID(newIdSV, newId, "","", X);
            }
        }


        if (orderTempList.size() > 0) {


            for (int i = 0; i < orderTempList.size(); i++) {
                dbSpecialPrice.getListSpecialPrice(newId, orderTempList.get(i).getProductcode(), orderTempList.get(i).getQuantity());

                tpm = dbTradePromotion.getTradePromotion( newId,  orderTempList.get(i).getProductcode());

                // Here the special discount is looked up with the "odrt_quantity" value from the
                // product-detail store, which is the same for every line, instead of each line's
                // own quantity.
                int X = shrPrfProductDetail.getInt("odrt_quantity");
                spd = dbSpecialDisc.getSpecialDiscount(newId, orderTempList.get(i).getProductcode(), X);

                double dPer1;
                double dPer2;
                double dPer3;

                dPer1 = orderTempList.get(i).getDispercent1();
                dPer2 = orderTempList.get(i).getDispercent2();
                dPer3 = orderTempList.get(i).getDispercent3();


                ///ส่วนลด
                String dType1 = orderTempList.get(i).getDispercent1type();
                String dType2 = orderTempList.get(i).getDispercent2type();
                String dType3 = orderTempList.get(i).getDispercent3type();

                int orderTempID = orderTempList.get(i).getOrderTempID();

                // Uses the same tag rule as the first load: "Ordered" leaves out the current
                // header, while "addNew" adds no filter.
                switch (newTag) {
                    case "Ordered":
                        String wherePrd = " and OrderDetail.ordt_ordr_id  != " + sizeOrdHeader + " ";
                        sumOrdDetail = orderHeaderDBHelper.getListSumOrdDetailBySvstIDprodCode(newIdSV, orderTempList.get(i).getProductcode(), wherePrd, i + 1,newIdNoSV);
                        break;

                    case "addNew":
                        wherePrd = " ";
                        sumOrdDetail = orderHeaderDBHelper.getListSumOrdDetailBySvstIDprodCode(newIdSV, orderTempList.get(i).getProductcode(), wherePrd, i + 1,newIdNoSV);

                        break;
                }


                int quantity = orderTempList.get(i).getQuantity();

                // Uses the same price rule as the first load: a special price of 0 falls back to
                // the unit price.
                price = orderTempList.get(i).getSpecPrice();
                if (price == 0) {
                    price = orderTempList.get(i).getUnitPrice();
                }

                ordDetailitem.setOrdt_odrt_group(orderTempList.get(i).getGroup());
                EntryItem item = new EntryItem(orderTempList.get(i).getProdName(), orderTempList.get(i).getProductcode(), price, orderTempList.get(i).getIsFoc(), dPer1, dPer2, dPer3, dType1, dType2, dType3, quantity, orderTempID, i + 1, "yes");
                // Replacing the element keeps the adapter's list object and its size, so
                // notifyDataSetChanged in onPostExecute shows the new values.
                itemsProduct.set(i, item);

            }


        }

    }


}
