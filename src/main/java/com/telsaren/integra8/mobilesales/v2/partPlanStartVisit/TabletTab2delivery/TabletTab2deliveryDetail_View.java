/*
 * Shows one delivery order's header and line items in a tablet pane and lets the user edit the
 * header fields. onCreateView opens six private preference stores and reads the visit and order
 * ids from them. It resolves the order header id through a SetDeliveryDB2fragment, binds the
 * views, fills them from the header store, and loads the items with their totals. Edits to the PO,
 * discount, discount type, remarks and delivery date are written to the header store as they
 * happen, so that store holds the draft between this screen and the address pickers it opens.
 * Going back clears four of the stores and replaces the pane with either the order summary or the
 * delivery main screen, chosen by the "getView" flag.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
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
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefDeliveryALL;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDelivery;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliverySplit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemDeliveryDetail.EntryAdapterDeliveryDetailitems_View;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetDeliveryDB2fragment;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery.SetListview;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.DeliveryDetailAdapter;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The click handler, the text watcher and SelectDateFragment all read fields that are filled
 * during onCreateView. The listeners are attached only there, after setLayout has bound the views,
 * so none of them can run against unbound fields.
 */
public class TabletTab2deliveryDetail_View extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These are the names of the private preference files opened in onCreateView, each wrapped by
     * its own helper. Another screen reaches the same data only by opening the same file name.
     */
    public static final String mypreference = "myprefOrderDeliv";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefSplit = "myprefOrderDelivSplit";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefProductDetail = "myprefProductDetail";
    public static final String myprefDeliveryALL = "myprefDeliveryALL";
    SharedPreferences sharedpreferences, sharedprefStartVisit, sharedprefHeader, sharedprefSplit, sharedprefProductDetail, sharedprefDeliveryALL;
    OrderHeaderDatabaseHelper orderHeaderDBHelper;
    OrderDetailDatabaseHelper orderDetailDBHelper;
    OrderTemporaryDatabaseHelper orderTemporaryDBHelper;
    OrderPromotionTemporaryDatabaseHelper orderPromDBHelper;
    PickListDatabaseHelper picklistDBHelper;
    ProductDatabaseHelper prodDBHelper;
    AddressDatabaseHelper addressDBHelper;
    SpecialPriceDatabaseHelper dbSpecialPrice;
    TradePromotionDatabaseHelper dbTradePromotion;
    SpecialDiscountDatabaseHelper dbSpecialDisc;
    SpecialDiscount spd;
    List<SpecialPrice> spp;
    TradePromotion tpm;
    ClassifiedTime classifiedTime;
    SetListview setListview;
    EntryAdapterDeliveryDetailitems_View entry;
    View layBillTo, layShipTo;
    TextView tvBillto, tvShipto, tvBillto3, tvShipto3, tvDevdate3, tvDevdate5, tvBillToShow, tvShipToShow, tvInternalRemarks;
    private TextView tvDelDateDay, tvDelSelectMode;
    TextView edPO, editDiscount, editRemarks, editInternalRemarks;
    TextView btnDelivAll;
    LinearLayout over_credit;
    ImageView imgDisc;
    private TextView tvDone;
    private View mButtonBack;
    private DeliveryDetailAdapter mAdapter;
    private TextView mSubtotal;
    private TextView mTotal;
    private TextView mVat;

    /**
     * The steps run in a fixed order. The preference wrappers come first, because every later step
     * reads ids from them. Next the order header id is resolved. Then setLayout binds the views
     * before setSharedPref2TextView writes into them. The text watchers are attached last, so the
     * text set from the store does not flow back into it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_detail_view2, container, false);

        // getActivity() is non-null while onCreateView runs on an attached fragment, and
        // MODE_PRIVATE keeps each file to this app.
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

        // The visit and customer ids come from the start-visit store. newTag and newIdOrder come
        // from the header store and are passed on to the address pickers in updateFragment.
        newId = shrPrfStartVisit.getNewId();
        newIdSV = shrPrfStartVisit.getNewIdSV();
        newIdAddr = shrPrfStartVisit.getNewIdAddr();
        newName = shrPrfStartVisit.getNewName();
        newNumber = shrPrfStartVisit.getNewNumber();
        newTag = shrPrfHeader2.getString("getTag");
        newIdOrder = shrPrfHeader2.getLong("getIdOrder");
        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
        setListview = new SetListview(getActivity());
        // Each time the screen opens, the visit id is copied into the header store under
        // "newIdSV", and the start-visit store's AddProdMore value is reset to 0.
        shrPrfHeader2.setInt("newIdSV", newIdSV);
        shrPrfStartVisit.setAddProdMore(0);
        // Arguments are optional. Without them the account fields and mOrderHeader stay null.
        // addOrderRemainingToListview then reads the temporary order table, and the back button
        // passes the null account fields on.
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountId = bundle.getString("account_id");
            accountNumber = bundle.getString("account_number");
            accountName = bundle.getString("account_name");
            accountImage = bundle.getString("account_image");

            // A non-null header marks an order that is already saved, and its id selects the
            // detail rows to show.
            mOrderHeader = (OrderHeader) bundle.getSerializable("order_header");
        }
        //listView
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_delivery_item);
        // The adapter starts empty and is filled once by addOrderRemainingToListview, after
        // setLayout has bound the total views.
        mAdapter = new DeliveryDetailAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The divider follows the layout manager's orientation, which is vertical by default for
        // LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecoration(
                recyclerView.getContext(), layoutManager.getOrientation()));

        // containerView2 is checked for an existing SetDeliveryDB2fragment. Only when none is
        // there is the new instance placed in detail_Fragment. That new instance is still used
        // below to look up or load the header, whether or not it was added, and each call receives
        // the activity as its context.
        SetDeliveryDB2fragment db2fragment = (SetDeliveryDB2fragment) getFragmentManager().findFragmentById(R.id.containerView2);
        SetDeliveryDB2fragment setDeliveryDB2fragment = new SetDeliveryDB2fragment();
        FragmentTransaction fragmentTransaction;
        if (db2fragment == null) {
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.detail_Fragment, setDeliveryDB2fragment);
            fragmentTransaction.commit();
        }

        // A zero under "ordr_id" means no header id is stored yet. In that case the last header id
        // for the stored "getIdOrder" is looked up and saved. Otherwise the stored id names a
        // header whose data setDataByIdHeader loads. Either way, sizeOrdHeader ends up holding the
        // header id.
        if (shrPrfHeader2.getInt("ordr_id") == 0) {
            sizeOrdHeader = setDeliveryDB2fragment.getLastIdOrderHeader(getActivity(), shrPrfHeader2.getLong("getIdOrder"));
            shrPrfHeader2.setLong("ordr_id", sizeOrdHeader);
        } else {//ถ้ารับ Order Header Table Id มา edit
            int idOrderHeader = shrPrfHeader2.getInt("ordr_id");
            setDeliveryDB2fragment.setDataByIdHeader(getActivity(), idOrderHeader);
            sizeOrdHeader = idOrderHeader;
        }
        setDatabase(getActivity());
        // setLayout must come before setSharedPref2TextView and before the listener calls below,
        // since both use the view fields it assigns.
        setLayout(view);
        setSharedPref2TextView();
        // classifiedTime is read only when a date is picked, so creating it after the views are
        // filled is early enough.
        classifiedTime = new ClassifiedTime();

        tvBillto.setOnClickListener(this);
        tvShipto.setOnClickListener(this);
        tvDelSelectMode.setOnClickListener(this);
        // The deliver-all button is disabled and hidden, and no click listener is set on it here.
        btnDelivAll.setEnabled(false);
        btnDelivAll.setVisibility(View.GONE);
        mButtonBack.setOnClickListener(this);
        //load items in order detail table
        addOrderRemainingToListview();

        // The watcher is attached after setSharedPref2TextView has filled these fields, so that
        // initial text is not written back into the header store.
        edPO.addTextChangedListener(generalTextWatcher);
        editDiscount.addTextChangedListener(generalTextWatcher);
        editRemarks.addTextChangedListener(generalTextWatcher);
        editInternalRemarks.addTextChangedListener(generalTextWatcher);

        return view;
    }


    /**
     * Fills the header views from the header store and seeds two defaults there. An empty delivery
     * mode takes the value of the first pick-list row of type 11, and stays empty if no such row
     * exists. An empty discount type becomes "percent".
     */
    void setSharedPref2TextView() {

        String getBilltoName = shrPrfHeader2.getString("billtoName");
        String getBilltoAddress = shrPrfHeader2.getString("billtoAddress");
        String getShiptoName = shrPrfHeader2.getString("shiptoName");
        String getShiptoAddress = shrPrfHeader2.getString("shiptoAddress");
        String getDate = shrPrfHeader2.getString("date");
        String getMode = shrPrfHeader2.getString("mode");
        String getPO = shrPrfHeader2.getString("po");
        String getDiscType = shrPrfHeader2.getString("discType");
        // The discount is shown as "" + getDisc, which is Double's text form: a stored 0 appears
        // as "0.0" and 12.5 as "12.5".
        double getDisc = shrPrfHeader2.getDouble("disc");
        String getRemarks = shrPrfHeader2.getString("remarks");
        String getIntRemarks = shrPrfHeader2.getString("intremarks");
        shrPrfHeader2.getString("mode");

        if (getMode.equals("")) {
            picklistDBHelper = new PickListDatabaseHelper(getActivity());
            List<PickList> PickLists = picklistDBHelper.getPickListSearchByType(11);
            if (PickLists.size() > 0) {
                shrPrfHeader2.setString("mode", PickLists.get(0).getValue());
                getMode = shrPrfHeader2.getString("mode");
            }
        }

        // "amount" shows the baht icon and "percent" the percentage icon. Any other non-empty type
        // leaves the icon from the layout unchanged.
        if (getDiscType.equals("")) {
            shrPrfHeader2.setString("discType", "percent");
            imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
        } else if (shrPrfHeader2.getString("discType").equals("amount")) {
            imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.baht_icon));
        } else if (shrPrfHeader2.getString("discType").equals("percent")) {
            imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
        }

        // The address views hold addresses and the Show views hold names. These names replace the
        // empty setNameBillTo and setNameShipTo text set in setLayout.
        tvBillToShow.setText(getBilltoName);
        tv_billship.setText(getBilltoAddress);
        tvShipToShow.setText(getShiptoName);
        tv_billship2.setText(getShiptoAddress);
        tvDelDateDay.setText(getDate);
        tvDelSelectMode.setText(getMode);
        edPO.setText(getPO);
        editDiscount.setText("" + getDisc);
        editRemarks.setText(getRemarks);
        editInternalRemarks.setText(getIntRemarks);
        // Done is already invisible from setLayout, and a "canEdit" of 0 keeps it that way.
        if (shrPrfHeader2.getInt("canEdit") == 0) {
            tvDone.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds every view field to the inflated layout and applies the regular and bold faces loaded
     * from the app's assets. It also attaches click listeners to the date, the bill-to and ship-to
     * rows and the discount icon. The remaining listeners are set in onCreateView.
     */
    void setLayout(View view) {

        // createFromAsset loads each font file again every time setLayout runs.
        Typeface tfR = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface tfB = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        TextView mTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(tfB);

        tv_billship = (TextView) view.findViewById(R.id.tv_billship);
        tv_billship.setTypeface(tfB);
        tv_billship2 = (TextView) view.findViewById(R.id.tv_billship2);
        tv_billship2.setTypeface(tfB);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        tv_state.setTypeface(tfR);
        tv_state2 = (TextView) view.findViewById(R.id.tv_state2);
        tv_state2.setTypeface(tfR);

        listFinal = new ArrayList<>();

        tvDone = (TextView) view.findViewById(R.id.toolbar_done);
        // Done starts hidden; setSharedPref2TextView decides nothing that would show it again.
        tvDone.setVisibility(View.INVISIBLE);
        tvBillToShow = (TextView) view.findViewById(R.id.tvBillToShow);
        tvShipToShow = (TextView) view.findViewById(R.id.tvShipToShow);
        tvTitleRemain = (TextView) view.findViewById(R.id.tvTitleRemain);
        over_credit_limit = (TextView) view.findViewById(R.id.over_credit_limit);
        tvBillto = (TextView) view.findViewById(R.id.tvBillTo);
        tvShipto = (TextView) view.findViewById(R.id.tvShipTo);
        TextView tvDelDate = (TextView) view.findViewById(R.id.tvDelDate);
        tvDelDateDay = (TextView) view.findViewById(R.id.tvDelDateDay);
        tvDelDateDay.setOnClickListener(this);
        tvInternalRemarks = (TextView) view.findViewById(R.id.tvInternalRemarks);
        tvInternalRemarks.setTypeface(tfB);
        tv_overcredit = (TextView) view.findViewById(R.id.tv_overcredit);
        discount_amount = (TextView) view.findViewById(R.id.discount_amount);
        over_credit = (LinearLayout) view.findViewById(R.id.over_credit);

        ((TextView) view.findViewById(R.id.summary_header)).setTypeface(tfB);
        mTotal = (TextView) view.findViewById(R.id.total);
        mVat = (TextView) view.findViewById(R.id.vat);
        mSubtotal = (TextView) view.findViewById(R.id.subtotal);
        mTotal.setTypeface(tfB);
        mVat.setTypeface(tfB);
        mSubtotal.setTypeface(tfB);

        tv_overcredit.setTypeface(tfB);
        discount_amount.setTypeface(tfB);
        over_credit_limit.setTypeface(tfB);

        TextView tvDelMode = (TextView) view.findViewById(R.id.tvDelMode);
        tvDelSelectMode = (TextView) view.findViewById(R.id.tvDelSelectMode);
        // Going by the ids they are bound to, tvBillto3, tvShipto3, tvDevdate3 and tvDevdate5 hold
        // the PO, discount, remarks and items labels.
        tvBillto3 = (TextView) view.findViewById(R.id.tvPO);
        tvShipto3 = (TextView) view.findViewById(R.id.tvDis);
        tvDevdate3 = (TextView) view.findViewById(R.id.tvRemarks);
        edPO = (TextView) view.findViewById(R.id.editPO);
        editDiscount = (TextView) view.findViewById(R.id.editDiscount);
        editRemarks = (TextView) view.findViewById(R.id.editRemarks);
        editInternalRemarks = (TextView) view.findViewById(R.id.editInternalRemarks);
        tvDevdate5 = (TextView) view.findViewById(R.id.tvItems);

        // Both the whole bill-to and ship-to rows and their labels are clickable. Each route
        // reaches updateFragment with the same tag.
        layBillTo = (View) view.findViewById(R.id.layBillTo);
        layBillTo.setOnClickListener(this);
        layShipTo = (View) view.findViewById(R.id.layShipTo);
        layShipTo.setOnClickListener(this);
        btnDelivAll = (TextView) view.findViewById(R.id.btnDelivAll);

        imgDisc = (ImageView) view.findViewById(R.id.imgDisc);
        imgDisc.setOnClickListener(this);
        tvDone.setTypeface(tfB);
        tvBillToShow.setTypeface(tfR);
        tvShipToShow.setTypeface(tfR);
        // Both names are empty strings at this point and are replaced by the stored names in
        // setSharedPref2TextView.
        tvBillToShow.setText(setNameBillTo);
        tvShipToShow.setText(setNameShipTo);
        tvTitleRemain.setTypeface(tfR);
        editInternalRemarks.setTypeface(tfR);
        tvBillto.setTypeface(tfB);
        tvShipto.setTypeface(tfB);
        tvDelDate.setTypeface(tfB);
        tvDelDateDay.setTypeface(tfB);
        tvBillto3.setTypeface(tfB);
        tvShipto3.setTypeface(tfB);
        tvDevdate3.setTypeface(tfB);
        edPO.setTypeface(tfB);
        editDiscount.setTypeface(tfB);
        editRemarks.setTypeface(tfR);
        tvDevdate5.setTypeface(tfB);

        btnDelivAll.setTypeface(tfB);
        tvDelMode.setTypeface(tfB);
        tvDelSelectMode.setTypeface(tfR);
        // The back button is bound here, but its click listener is attached in onCreateView.
        mButtonBack = view.findViewById(R.id.button_back);

    }

    /**
     * Gets one DeliveryDetail that carries the rows together with the subtotal, VAT and total. It
     * comes from saved order details when a header arrived in the arguments, and otherwise from
     * the temporary order table keyed by the two visit ids. This method only formats the figures;
     * it computes none of them.
     */
    private void addOrderRemainingToListview() {
        DeliveryDetail deliveryDetail;
        if (mOrderHeader != null) {
            OrderDetailDatabaseHelper detailDatabaseHelper = new OrderDetailDatabaseHelper(getActivity());
            deliveryDetail = detailDatabaseHelper.getDeliveryOrders(mOrderHeader.getId());
        } else {
            OrderTemporaryDatabaseHelper temporaryDatabaseHelper = new OrderTemporaryDatabaseHelper(getActivity());
            // The second key is read from the store again, through the same getter that filled
            // newIdNoSV.
            deliveryDetail = temporaryDatabaseHelper.getDeliveryTemporary(newIdSV, shrPrfStartVisit.getNewIdNoSV());
        }

        mAdapter.addItems(deliveryDetail.getItems());
        mAdapter.notifyDataSetChanged();
        //sum with format
        DecimalFormat f = new DecimalFormat("#,###,###.00");
        mSubtotal.setText(f.format(deliveryDetail.getSubtotal()));
        mVat.setText(f.format(deliveryDetail.getVat()));
        mTotal.setText(f.format(deliveryDetail.getTotal()));

    }

    /**
     * Creates one database helper per table, all on the given context. It is called once from
     * onCreateView, after the header id is resolved.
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

    /**
     * Opens the bill-to or ship-to address picker in place of this screen. The picker receives
     * this fragment's own argument bundle, or a new one if there is none, with the order id, tag
     * and address tag added.
     */
    private void updateFragment(String tag) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Tags match case-sensitively. Any tag other than "Billto" or "ShipTo" commits an empty
        // transaction.
        if (tag.equals("Billto")) {
            TabletTab2setOrderSelectAddressBillTo setOrderSelectAddressBillTo = new TabletTab2setOrderSelectAddressBillTo();
            // For example, with newIdOrder 0 and newTag "1", the picker receives getIdOrder "0",
            // getTag "1" and getAddressTag "billAddress1".
            bundle.putString("getIdOrder", "" + newIdOrder);
            bundle.putString("getTag", newTag);
            bundle.putString("getAddressTag", "billAddress" + newTag);
            setOrderSelectAddressBillTo.setArguments(bundle);
            // A layout-master value of 0 uses master_Fragment and any other value uses
            // containerView1. The back button applies the same rule.
            if (shrPrfStartVisit.getLayoutMasterZero() == 0) {
                fragmentTransaction.replace(R.id.master_Fragment, setOrderSelectAddressBillTo);
            } else {
                fragmentTransaction.replace(R.id.containerView1, setOrderSelectAddressBillTo);
            }
        } else if (tag.equals("ShipTo")) {
            TabletTab2setOrderSelectAddressShipTo setOrderSelectAddressShipTo = new TabletTab2setOrderSelectAddressShipTo();
            bundle.putString("getIdOrder", "" + newIdOrder);
            bundle.putString("getTag", newTag);
            bundle.putString("getAddressTag", "shipAddress" + newTag);
            setOrderSelectAddressShipTo.setArguments(bundle);
            if (shrPrfStartVisit.getLayoutMasterZero() == 0) {
                fragmentTransaction.replace(R.id.master_Fragment, setOrderSelectAddressShipTo);
            } else {
                fragmentTransaction.replace(R.id.containerView1, setOrderSelectAddressShipTo);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Reached only from the btnDelivAll case in onClick.
     */
    void setDeliverALL() {
        addOrderRemainingToListviewSET();
        entry.notifyDataSetChanged();
    }

    private void addOrderRemainingToListviewSET() {

        Double getOrderSummary = 0.;
        Double getSubTotal = 0.;
        Double getTotal = 0.;

    }

    /**
     * A single watcher object serves four fields. It acts only after a change, so the other two
     * callbacks are left empty.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher serves four fields. The edited field is the one whose own text object is
            // the Editable just changed, so two fields with equal text are told apart.
            if (edPO.getText() == s) {
                // Each keystroke writes the whole current text, so the store always matches the
                // field without a separate save step.
                shrPrfHeader2.setString("po", s.toString());
            } else if (editDiscount.getText() == s) {
                // Empty text stores 0, so clearing the field resets the discount. Other text goes
                // through Double.valueOf: "12.5" stores 12.5, and text that is not yet a number,
                // such as a lone "." or "-", stores 0.
                if (s.toString().equals("")) {
                    shrPrfHeader2.setDouble("disc", 0.);
                } else if (s.toString().length() > 0) {
                    try {
                        shrPrfHeader2.setDouble("disc", Double.valueOf(s.toString()));
                    } catch (NumberFormatException e) {
                        shrPrfHeader2.setDouble("disc", 0.);
                    }
                } else {
                    shrPrfHeader2.setDouble("disc", 0.);
                }
            } else if (editRemarks.getText() == s) {
                // The remarks and internal remarks are stored verbatim, including an empty string
                // when a field is cleared.
                shrPrfHeader2.setString("remarks", s.toString());
            } else if (editInternalRemarks.getText() == s) {
                shrPrfHeader2.setString("intremarks", s.toString());
            }
        }
    };

    /**
     * The transaction and the "getView" flag are taken before the switch, but only the back case
     * uses and commits them. The address cases build their own transaction in updateFragment, and
     * the date case opens a dialog.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        int getZeroOrSecond = shrPrfHeader2.getInt("getView");
        switch (v.getId()) {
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
            case R.id.btnDelivAll:
                setDeliverALL();
                break;
            case R.id.tvDelDateDay: {
                // The picker is shown as a plain dialog that opens on today, as on the delivery
                // screen; the platform shows no inner fragment, so this one only takes the date.
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new SelectDateFragment(), today.get(Calendar.YEAR),
                        today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
            break;
            case R.id.imgDisc: {
                // Each tap swaps "amount" and "percent" along with the icon, and a type that is
                // neither changes nothing. Because setSharedPref2TextView writes "percent" when
                // the type is empty, the first tap on a new order switches to "amount".
                if (shrPrfHeader2.getString("discType").equals("amount")) {
                    shrPrfHeader2.setString("discType", "percent");
                    imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_percentage));
                } else if (shrPrfHeader2.getString("discType").equals("percent")) {
                    shrPrfHeader2.setString("discType", "amount");
                    imgDisc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.baht_icon));
                }
            }
            break;
            case R.id.button_back:
                Fragment fragment;
                if (getZeroOrSecond == 1) { //setOrderSummaryFragment
                    fragment = new OrderSummaryFragment();
                    shrPrfHeader2.setInt("getView", 0);
                } else {
                    fragment = new TabletTab2deliveryMain();
                }
                // Clears the header, order, split and deliver-all stores, dropping the draft. The
                // start-visit store is kept, so the layout-master value read below is still
                // present.
                shrPrfHeader2.ClearPref();
                shrPrfOrd.ClearPref();
                shrPrfSplit.ClearPrefSplit();
                shrPrfDeliveryALL.ClearPref();

                // The account fields are passed on as received, and are null when this screen had
                // no arguments. "from_page" is "OrderSummaryFragment" whichever fragment is built.
                Bundle bundle = new Bundle();
                bundle.putString("account_id", accountId);
                bundle.putString("account_name", accountName);
                bundle.putString("account_number", accountNumber);
                bundle.putString("account_image", accountImage);
                bundle.putString("from_page", "OrderSummaryFragment");

                fragment.setArguments(bundle);

                // The replace is added to the back stack, so a system back press reverses it.
                fragmentTransaction.addToBackStack("xyz");
                if (shrPrfStartVisit.getLayoutMasterZero() == 0) {
                    fragmentTransaction.replace(R.id.master_Fragment, fragment);
                } else {
                    fragmentTransaction.replace(R.id.containerView1, fragment);
                }
                fragmentTransaction.commit();
                break;

        } //end switch
    } //end onclick

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * As an inner class, SelectDateFragment writes straight into the outer fragment's fields and
     * stores. onClick uses it only as the date listener. When shown as a DialogFragment, its
     * onCreateDialog builds the same picker opening on today.
     */
    public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The DatePicker month is zero-based (January is 0) and is passed to populateSetDate
            // unchanged.
            populateSetDate(year, month, day);
        }

        public void populateSetDate(int year, int month, int day) {

            // The int timestamp is stored twice: as the order store's delivery time and under the
            // header's "ordr_delivery_date". The formatted date goes under "date", which
            // setSharedPref2TextView shows when the screen is rebuilt. The label itself is
            // formatted from the value read back from the order store.
            delivdate = classifiedTime.componentTimeToTimestamp(year, month, day);
            shrPrfOrd.setDelTime(delivdate);
            tvDelDateDay.setText(classifiedTime.getFormatDateNoTime(shrPrfOrd.getDelTime()));
            shrPrfHeader2.setInt("ordr_delivery_date", delivdate);
            shrPrfHeader2.setString("date", classifiedTime.getFormatDateNoTime(delivdate));
        }
    }

    SharedPrefDeliveryALL shrPrfDeliveryALL;
    private OrderHeader mOrderHeader;
    private String accountId, accountNumber, accountName, accountImage;
    SharedPrefOrderDelivery shrPrfOrd;
    SharedPrefOrderDeliverySplit shrPrfSplit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefProductDetail shrPrfProductDetail;
    /**
     * The header store is the shared draft. It holds the bill-to and ship-to names and addresses,
     * date, mode, PO, discount and type, remarks, "ordr_id", "getView" and "canEdit", and is read
     * and written across this class.
     */
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    String newId, newIdAddr, newName, newNumber, newTag;
    /**
     * newIdOrder stays 0 until onCreateView reads it. sizeOrdHeader holds the header id resolved
     * there.
     */
    long newIdOrder = 0, sizeOrdHeader;
    ArrayList<Item> itemsProduct = new ArrayList<Item>();
    OrderDetail ordDetailitem = new OrderDetail();
    /**
     * delivdate holds the last picked date as the int returned by componentTimeToTimestamp.
     */
    int newIdSV, newIdNoSV, delivdate;
    TextView tvTitleRemain, tv_billship, tv_billship2, tv_state, tv_state2;
    private TextView over_credit_limit, tv_overcredit, discount_amount;
    List<Integer> listFinal;
    /**
     * Both start empty and only fill the name views until setSharedPref2TextView replaces them.
     */
    String setNameBillTo = "", setNameShipTo = "";
}
