/*
 * Shows one order's delivery details as a single RecyclerView list: a header card with bill-to and
 * ship-to addresses, delivery date, delivery mode, PO number, discount and remarks, then a totals
 * summary, a column header row and the order lines. The order header id and other keys come from
 * the fragment's argument Bundle, and that same Bundle is handed on to the picker fragments.
 * updateView rebuilds the whole list from the database each time the fragment starts. Discount, PO
 * number and delivery date are written to the database as soon as they change, while remarks are
 * held in fields until Done saves them. The Done button's label (Done or Edit) also decides what
 * both buttons do when clicked.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletCustomViewIconTextTabsActivity;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.DeliveryDetailAdapter;
import com.telsaren.integra8.mobilesales.v2.v3.inf.CloseKeyboardInterface;
import com.telsaren.integra8.mobilesales.v2.v3.inf.DeliveryDetailListener;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetail;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailInformation;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailSummary;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryHeaderItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DeliveryDetailFragment extends CoreFragment implements DeliveryDetailListener, DatePickerDialog.OnDateSetListener, View.OnClickListener, CloseKeyboardInterface {

    /**
     * Bound by id in the ViewBinding class; click listeners are attached only between onStart and
     * onStop.
     */
    View mButtonBack;

    /**
     * Its text is set in addHeader and read back in onClick to choose between the edit and save
     * paths.
     */
    TextView mButtonDone;

    private View root;
    private DeliveryDetailAdapter mAdapter;
    private DatePickerDialog mDatePicker;
    private Bundle mArguments;
    private String mAccountId;
    private long mOrderHeaderId;
    /**
     * Id of a backup copy of the order header; -1 means there is no backup.
     */
    private long mTempOrderHeaderId;

    /**
     * An empty string means nothing has been typed yet, so the stored remark is shown instead.
     */
    private String remarks = "";
    private String internalRemarks = "";
    /**
     * Total saved on Done. It is set from the rebuilt summary and again on each discount change.
     */
    private double totalAmount = 0.0;

    private OrderHeaderDatabaseHelper mHeaderDBHelper;
    private AddressDatabaseHelper mAddressDBHelper;

    private OrderHeader mOrderHeader;
    /**
     * Zero means no sale visit; Done then also drops the account keys from the arguments.
     */
    private long mSaleVisitId = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_delivery_detail, container, false);
        ButterKnife.bind(this, root);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        mAdapter = new DeliveryDetailAdapter();
        mAdapter.setDeliveryDetailListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

        // Kept as a field because changeFragment and onClick modify this same Bundle later.
        mArguments = getArguments();

        if (mArguments != null) {
            mOrderHeaderId = mArguments.getLong("order_header_id", 0);
            // Defaults to -1 so that a missing key means no backup header.
            mTempOrderHeaderId = mArguments.getLong("temporary_order_detail_id", -1);
            mAccountId = mArguments.getString("account_id");
            // Id of the container that picker, product and summary fragments are added to.
            mBaseFragmentId = mArguments.getInt("base_fragment_id");
            mSaleVisitId = mArguments.getLong("sale_visit_id");
        }

        mHeaderDBHelper = new OrderHeaderDatabaseHelper(getActivity());
        mAddressDBHelper = new AddressDatabaseHelper(getActivity());

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Opens on today's date; DatePickerDialog takes a zero-based month, as Calendar.MONTH
        // gives.
        mDatePicker = new DatePickerDialog(getActivity(), this, year, month, day);
        // Makes past days unselectable.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads from the database each time the fragment starts, so changes stored while it was
        // stopped appear.
        updateView();
        mButtonDone.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        mButtonDone.setOnClickListener(null);
        mButtonBack.setOnClickListener(null);

        super.onStop();
    }

    /**
     * The header card must be added first: it sits at adapter position 0, which onDateSet
     * refreshes. addSummaryAndDetail also reads the mOrderHeader that addHeader loads.
     */
    public void updateView() {
        mAdapter.clear();
        addHeader();
        addSummaryAndDetail();
        mAdapter.notifyDataSetChanged();
    }

    private void addHeader() {
        // Reloaded from the database on every rebuild rather than reusing the previous object.
        mOrderHeader = mHeaderDBHelper.getOrderById(mOrderHeaderId);

        if (mOrderHeader != null) {
            buildDelivery();
            // Synced orders get no Done/Edit button.
            if (mOrderHeader.isSync())
                mButtonDone.setVisibility(View.INVISIBLE);
            else mButtonDone.setVisibility(View.VISIBLE);

            // A created order opened without the order_editing flag gets Edit, which leads to the
            // product screen instead of saving.
            if (mOrderHeader.isCreated() && !mArguments.getBoolean("order_editing")) {
                mButtonDone.setText(R.string.Edit);
            } else mButtonDone.setText(R.string.Done);
        }
    }

    private void buildDelivery() {
        DeliveryDetailInformation deliveryDetailInformation = new DeliveryDetailInformation();

        // With no bill-to address set, the first address found for the account is taken and
        // written to the ordr_bill_to_id column, so later rebuilds find it already set.
        if (mOrderHeader.getIdBill() == null) {
            AddressDatabaseHelper addressDBHelper = new AddressDatabaseHelper(getActivity());
            List<Address> addressList = addressDBHelper.getListAddressSearchByIdBillTo(mArguments.getString("account_id"));

            if (addressList.size() > 0) {
                mOrderHeader.setIdBill(addressList.get(0).getId());
                OrderHeaderDatabaseHelper orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(getActivity());
                orderHeaderDatabaseHelper.updateAddressId(mOrderHeaderId, "ordr_bill_to_id", addressList.get(0).getId());
            }
        }

        // buildAddress always returns two entries, name then address line, both empty when nothing
        // matches.
        ArrayList<String> billAddress = buildAddress(mOrderHeader.getIdBill());
        ArrayList<String> shipAddress = buildAddress(mOrderHeader.getIdShip());

        deliveryDetailInformation.setBillName(billAddress.get(0));
        deliveryDetailInformation.setBillAddress(billAddress.get(1));

        deliveryDetailInformation.setShipName(shipAddress.get(0));
        deliveryDetailInformation.setShipAddress(shipAddress.get(1));

        deliveryDetailInformation.setDeliveryDate(getTimeString(mOrderHeader.getDelivDate()));
        deliveryDetailInformation.setDeliveryMode(mOrderHeader.getDeliveryMode());
        deliveryDetailInformation.setPurchaseOrder(mOrderHeader.getPoNumber());

        String discountType = mOrderHeader.getDiscType();
        // A missing discount type is shown as percent in the card; the summary below still
        // receives the raw stored value.
        if (discountType == null || discountType.equals(""))
            discountType = "percent";

        deliveryDetailInformation.setDiscount(mOrderHeader.getDiscRate());
        deliveryDetailInformation.setDiscountType(discountType);

        // Typed remarks take precedence, so a rebuild keeps text that has not been saved yet.
        if (remarks.equals("")) {
            deliveryDetailInformation.setRemarks(mOrderHeader.getRemark());
        } else {
            deliveryDetailInformation.setRemarks(remarks);
        }

        if (internalRemarks.equals("")) {
            deliveryDetailInformation.setInternalRemarks(mOrderHeader.getInternalRemarks());
        } else {
            deliveryDetailInformation.setInternalRemarks(internalRemarks);
        }

        boolean isSync = mOrderHeader.isSync();
        boolean isOrderEditing = mArguments.getBoolean("order_editing");

        // Synced orders are read-only; otherwise fields are editable only when order_editing is
        // true.
        if (isSync)
            deliveryDetailInformation.setEditable(false);
        else
            deliveryDetailInformation.setEditable(isOrderEditing);

        mAdapter.addItem(deliveryDetailInformation);
    }

    /**
     * Returns the first failing check, in the order bill-to, delivery date, delivery mode, or null
     * when all pass.
     */
    private String getErrorMessage() {
        String message = null;

        if (mOrderHeader.isBillToAddressError()) {
            message = "Please Select Bill To Address";
        } else if (mOrderHeader.isDeliveryDateError()) {
            message = "Please Select Delivery Date ";
        } else if (mOrderHeader.isDeliveryModeError()) {
            message = "Please Select Delivery Mode ";
        }
        return message;
    }

    /**
     * Builds the summary from the order lines' totals, the account's available credit and the
     * header's discount, then adds the column header row and the order lines after it.
     */
    private void addSummaryAndDetail() {
        DeliveryDetail deliveryDetail = new OrderDetailDatabaseHelper(getActivity()).getDeliveryOrders(mOrderHeaderId);
        Account account = new AccountDatabaseHelper(getActivity()).getAccount(mAccountId);

        DeliveryDetailSummary deliveryDetailSummary = new DeliveryDetailSummary();
        deliveryDetailSummary.setTotal(deliveryDetail.getTotal());
        deliveryDetailSummary.setVat(deliveryDetail.getVat());
        deliveryDetailSummary.setSubTotal(deliveryDetail.getSubtotal());
        deliveryDetailSummary.setAvailableCredit(account.getAvailCredit());
        deliveryDetailSummary.setDiscountRate(mOrderHeader.getDiscRate());
        deliveryDetailSummary.setDiscountType(mOrderHeader.getDiscType());
        // Must run after all the setters, since it works from the values they set.
        deliveryDetailSummary.calculateSummary();

        mAdapter.addItem(deliveryDetailSummary);
        mAdapter.addItem(new DeliveryHeaderItem());
        mAdapter.addItems(deliveryDetail.getItems());
        mAdapter.notifyDataSetChanged();

        // Overwrites any total from an earlier discount change. The discount is already stored in
        // the database, so the reloaded header carries the same rate.
        totalAmount = deliveryDetailSummary.getTotal();
    }

    /**
     * Uses only the first matching address. The line is its parts joined by single spaces, and
     * String.format writes a null part as "null".
     */
    private ArrayList<String> buildAddress(String mAdd_id) {
        ArrayList<String> addressArrayList = new ArrayList<>();
        List<Address> addressList = mAddressDBHelper.getListAddressSearchByIdAddress(mAdd_id);
        if (addressList.size() > 0) {
            String AddressLineOne = addressList.get(0).getAddrLine1();
            String SubDistrict = addressList.get(0).getSubDistrict();
            String District = addressList.get(0).getDistrict();
            String Province = addressList.get(0).getProvince();
            String PostalCode = addressList.get(0).getPostalCode();

            addressArrayList.add(addressList.get(0).getName());
            addressArrayList.add(String.format(Locale.getDefault(), "%s %s %s %s %s", AddressLineOne, SubDistrict, District, Province, PostalCode));
        } else {
            addressArrayList.add("");
            addressArrayList.add("");
        }
        return addressArrayList;
    }

    private String getTimeString(long date) {
        // Zero means no delivery date has been chosen, so the field shows blank.
        if (date == 0) {
            return "";
        }
        ClassifiedTime getDate = new ClassifiedTime();

        return getDate.getFormatDateBigDecimal(date);
    }

    /**
     * Adds the new fragment on top of this one in the base container, sharing this fragment's
     * Bundle with key set to value. The back stack entry lets back return here.
     */
    protected void changeFragment(Fragment fragment, String key, String value) {
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        mArguments.putString(key, value);
        fragment.setArguments(mArguments);
        transaction.add(mBaseFragmentId, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClickAddress(String type) {
        changeFragment(new ChooseAddressFragment(), "address_part", type);
    }

    @Override
    public void onClickDeliveryDate() {
        mDatePicker.show();
    }

    @Override
    public void onClickDeliveryMode(String type) {
        changeFragment(new ChooseDeliveryModeFragment(), "delivery_mode", type);
    }

    @Override
    public void onChangeRemarks(String key, String value) {
        // Any other key is ignored.
        if ("ordr_remarks".equals(key)) {
            remarks = value;
        } else if ("ordr_internal_remarks".equals(key)) {
            internalRemarks = value;
        }
    }

    @Override
    public void onDiscountChange(String discountType, double discountRate) {
        // Stored at once and pushed to the adapter so the summary follows without a full reload;
        // the total it works out is the one Done saves.
        mHeaderDBHelper.updateDiscount(mOrderHeaderId, discountType, discountRate);
        totalAmount = mAdapter.updateDiscount(discountType, discountRate);
    }

    @Override
    public void onPurchaseOrderChange(String poNumber) {
        // Stored at once; the card shows the value that was typed, so no rebuild is needed.
        mHeaderDBHelper.updatePurchaseOrder(mOrderHeaderId, poNumber);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        ClassifiedTime classifiedTime = new ClassifiedTime();

        // The DatePicker month is zero-based, for example 0 for January, and is passed on
        // unchanged.
        long component_time = classifiedTime.componentTimeToTimestamp(year, month, dayOfMonth);

        mHeaderDBHelper.updateDeliveryDate(mOrderHeaderId, component_time);
        // Also set in memory so the loaded header agrees with the database without a reload.
        mOrderHeader.setDelivDate(component_time);

        mAdapter.updateDeliveryDate(getTimeString(component_time));
        // Position 0 is the header card added first by updateView.
        mAdapter.notifyItemChanged(0);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void closeKeyboard(View view, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before either button acts.
        FragmentManager manager = getActivity().getFragmentManager();
        closeKeyboard(root, getActivity());

        switch (v.getId()) {
            case R.id.button_back:
                // In Done mode back just leaves. In Edit mode, when a backup exists, the order is
                // restored from it: the current row is deleted, the backup is copied under the
                // current id, and the backup is deleted only after it has been copied. Incomplete
                // detail and header rows are then removed.
                if (mButtonDone.getText().toString().equals(getString(R.string.Done))) {
                    manager.popBackStackImmediate();
                } else if (mButtonDone.getText().toString().equals(getString(R.string.Edit))) {
                    OrderHeaderDatabaseHelper orderHeaderDBHelper = new OrderHeaderDatabaseHelper(getActivity());

                    if (mTempOrderHeaderId != -1) {
                        orderHeaderDBHelper.remove(mOrderHeaderId);
                        orderHeaderDBHelper.copyDataRow(mTempOrderHeaderId, mOrderHeaderId);
                        orderHeaderDBHelper.remove(mTempOrderHeaderId);
                    }
                    OrderDetailDatabaseHelper orderDetailDBHelper = new OrderDetailDatabaseHelper(getActivity());
                    orderDetailDBHelper.removeIncomplete();
                    orderHeaderDBHelper.removeIncomplete();

                    manager.popBackStack();
                    if (getActivity() instanceof TabletCustomViewIconTextTabsActivity)
                        ((TabletCustomViewIconTextTabsActivity) getActivity()).setTabLayoutVisibility(View.VISIBLE);
                }
                break;

            case R.id.button_done:
                String message = getErrorMessage();

                // Edit opens the product screen with the same arguments. The back stack entry is
                // named after this class.
                if (mButtonDone.getText().toString().equals(getString(R.string.Edit))) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment mFragment = new ProductFragment();
                    mFragment.setArguments(getArguments());
                    transaction.add(mBaseFragmentId, mFragment);
                    transaction.addToBackStack(getClass().getSimpleName());
                    transaction.commit();
                } else {
                    if (message != null) {
                        showAlertDialog(message);
                    } else {
                        // Saves the remarks typed here and the total of the summary shown. The
                        // backup header is then discarded.
                        mHeaderDBHelper.updateReadyOrder(mOrderHeaderId, remarks, internalRemarks, totalAmount);
                        mHeaderDBHelper.remove(mTempOrderHeaderId);

                        // Outside a sale visit the account keys are dropped as well as the order
                        // keys.
                        if (mSaleVisitId == 0) {
                            mArguments.remove("account_id");
                            mArguments.remove("account_number");
                            mArguments.remove("account_name");
                            mArguments.remove("account_image");
                        }

                        mArguments.remove("order_header_id");
                        mArguments.remove("temporary_order_detail_id");

                        //pop to Order Summary Fragment

                        manager.popBackStackImmediate(OrderSummaryFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Fragment fragment = manager.findFragmentById(mBaseFragmentId);
                        if (fragment instanceof OrderSummaryFragment) {
                            OrderSummaryFragment summaryFragment = (OrderSummaryFragment) fragment;
                            summaryFragment.loadOrders();

                            if (summaryFragment.getActivity() instanceof TabletCustomViewIconTextTabsActivity)
                                ((TabletCustomViewIconTextTabsActivity) summaryFragment.getActivity()).setTabLayoutVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }
}
