/*
 * Edits one product's line in a customer's order and shows it as rows in a list. onCreateView
 * binds views and reads the account, product, visit and order header ids from the arguments.
 * onStart reloads order rows, user configuration, the product, trade promotions and invoice sales
 * history, then rebuilds the adapter's rows in a fixed order: it must load orders and
 * configurations before the steps that read them. The adapter reports edits back through
 * onSetDataInformationChanged and onDataFocChanged, and Done writes the main, promotion and manual
 * FOC rows before returning to the product list.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.ProductDetailAdapter;
import com.telsaren.integra8.mobilesales.v2.v3.inf.CloseKeyboardInterface;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnDoneProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailCreateFoc;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailFocHeader;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailInfo;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailSalesHistoryHeader;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailTradePromotion;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailTradePromotionHeader;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;
import com.telsaren.integra8.mobilesales.v2.v3.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductDetailFragment extends CoreFragment implements View.OnClickListener, OnDoneProductDetailSection, CloseKeyboardInterface {

    /**
     * These views are assigned by ProductDetailFragment_ViewBinding, so they are null until
     * ButterKnife.bind runs and again after unbind.
     */
    View buttonCancel;
    TextView txtCustomerName;
    TextView txtCustomerId;
    View buttonDone;

    private OrderDetailDatabaseHelper orderDetailDatabaseHelper;
    private InvoiceDatabaseHelper invoiceDatabaseHelper;
    private ProductDatabaseHelper productDatabaseHelper;
    private UserConfigurationDatabaseHelper userConfigurationDatabaseHelper;
    private TradePromotionDatabaseHelper tradePromotionDatabaseHelper;

    /**
     * Read from the arguments; Bundle.getLong gives 0 for a missing key, so absent ids stay 0.
     */
    private long saleVisitId;
    private long noSalesVisitId;
    private long mOrderHeaderId;
    private long mOrderDetailId;
    private long mFOCDetailId; //For Manual FOC

    private String accountNumber;
    private String accountId;
    private String accountName;
    private String productName;
    private Product mProduct;

    /**
     * Line number used when the main row is saved: one more than the count of order rows not on
     * the manual FOC line, recomputed in addProductInfo.
     */
    private int currentLineNumber = 1;
    private String productCode;
    /**
     * Latest values reported by the adapter callbacks; they are what Done saves. quantity is first
     * seeded from an existing order row in addProductInfo.
     */
    private long foc = 0;
    private long quantity = 0;
    private double discount1 = 0;
    private double discount2 = 0;
    private double discount3 = 0;
    private String discount1Type = null;
    private String discount2Type = null;
    private String discount3Type = null;
    private double total;
    private List<OrderDetail> orders;
    private List<UserConfiguration> userConfigurations;
    /**
     * tradePromotion holds the promotion rules for this account and product; productTradePromotion
     * holds one displayed row per free product, shared by the display, calTradPromotion and Done.
     */
    private List<TradePromotion> tradePromotion = new ArrayList<>();
    private List<ProductDetailTradePromotion> productTradePromotion = new ArrayList<>();

    private ProductDetailAdapter mAdapter;
    /**
     * Used only to delay and collapse promotion recalculation after quantity edits.
     */
    private final Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // Binding must come before the listeners below, since buttonCancel and buttonDone are null
        // until bound.
        ButterKnife.bind(this, rootView);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_product_detail);
        mAdapter = new ProductDetailAdapter();

        //Adding Layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

        buttonCancel.setOnClickListener(this);
        buttonDone.setOnClickListener(this);

        Bundle arg = getArguments();

        // Without arguments every id and name keeps its default (null or 0), and the queries in
        // onStart run with those values.
        if (arg != null) {
            accountId = arg.getString("account_id");
            accountNumber = arg.getString("account_number");
            accountName = arg.getString("account_name");
            productCode = arg.getString("product_code");
            productName = arg.getString("product_name");
            saleVisitId = arg.getLong("sale_visit_id");
            noSalesVisitId = arg.getLong("no_sale_visit_id");
            // 0 when the argument is absent.
            mOrderHeaderId = arg.getLong("order_header_id", 0);
            // Kept so toProducts can find the fragment to refresh after Done.
            this.mBaseFragmentId = arg.getInt("base_fragment_id");
        }

        // Created once per view; the other helpers are recreated on every onStart by setDatabase.
        orderDetailDatabaseHelper = new OrderDetailDatabaseHelper(getActivity());

        return rootView;
    }

    private void setLayout(String customerName, String customerNumber){
        txtCustomerName.setText(customerName);
        txtCustomerId.setText(customerNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header text is reapplied on each resume from the argument values.
        setLayout(accountName, accountNumber);
    }

    @Override
    public void onStart() {
        super.onStart();
        setDatabase();
        getCurrentOrderDetail();
        // Rows are cleared before being re-added so that a second onStart does not duplicate them.
        mAdapter.clearItem();
        getUserConfiguration();
        addProductInfo();
        addFocHeader();
        getDefaultTradePromotion();
        getTradePromotion();
        addSalesHistoryHeader();
        addSalesHistory();
        // Uses the quantity the info row was seeded with, so saved promotion quantities are
        // recomputed before the first draw.
        calTradPromotion(mAdapter.getProductDetailInfo().getQuantity());
        mAdapter.notifyDataSetChanged();
    }

    private void setDatabase() {
        Activity activity = getActivity();
        invoiceDatabaseHelper = new InvoiceDatabaseHelper(activity);
        productDatabaseHelper = new ProductDatabaseHelper(activity);
        userConfigurationDatabaseHelper = new UserConfigurationDatabaseHelper(activity);
        tradePromotionDatabaseHelper = new TradePromotionDatabaseHelper(activity);
    }

    private void addProductInfo() {
        // The product code must resolve to a product, because mProduct is dereferenced below
        // without a check.
        mProduct = productDatabaseHelper.getProductDetail(productCode);

        ProductDetailInfo detailInfo = new ProductDetailInfo();

        // Reset because onStart runs again on each return to this screen; otherwise the count
        // would keep growing.
        currentLineNumber = 1;

        for (OrderDetail orderDetail : orders) {
            // A row for this product fills the info row, and its id goes into mOrderDetailId so
            // Done updates that row instead of inserting a new one.
            if (orderDetail.getProdCode().equals(mProduct.getCode())) {
                detailInfo.setDiscount1Type(orderDetail.getDiscount1Type());
                detailInfo.setDiscount2Type(orderDetail.getDiscount2Type());
                detailInfo.setDiscount3Type(orderDetail.getDiscount3Type());
                detailInfo.setDiscount1(orderDetail.getDiscount1());
                detailInfo.setDiscount2(orderDetail.getDiscount2());
                detailInfo.setDiscount3(orderDetail.getDiscount3());
                detailInfo.setQuantity(orderDetail.getQuantity());
                detailInfo.setOrderTemporary(true);
                quantity = detailInfo.getQuantity();
                mOrderDetailId = orderDetail.getId();
            }

            // This product's manual FOC row is remembered so Done can update or delete it. No
            // manual FOC row is counted as a line.
            if (orderDetail.getLineNum() == Constants.MANUAL_FOC_LINE_NUMBER) {
                if (orderDetail.getProdCode().equals(mProduct.getCode())) {
                    mFOCDetailId = orderDetail.getId();
                }
            } else {
                currentLineNumber++;
            }
        }

        detailInfo.setAccountId(accountId);
        detailInfo.setProductName(productName);
        detailInfo.setProductId(productCode);
        detailInfo.setProductPrice(mProduct.getUnitprice());
        detailInfo.setAvailableQty(mProduct.getAvailablequantity());
        detailInfo.setProductUnit(mProduct.getUom());
        detailInfo.setRowType(ProductDetailSection.PRODUCT_DETAIL_INFORMATION);

        // The info row is always the first row, and setData registers this fragment as the
        // adapter's callback listener.
        mAdapter.addItem(detailInfo);
        mAdapter.setData(this);
        mAdapter.addUserConfiguration(userConfigurations);
    }

    private void addFocHeader() {
        // One FOC header and one FOC entry row are added for each configuration with FOC editing
        // enabled, and none if no configuration allows it.
        for (UserConfiguration config : userConfigurations) {
            if (config.isEdit_foc()) {
                ProductDetailFocHeader focHeader = new ProductDetailFocHeader();
                focHeader.setRowType(ProductDetailSection.FOC_HEADER);
                mAdapter.addItem(focHeader);
                addCreateFoc();
            }
        }
    }

    private void addCreateFoc() {
        ProductDetailCreateFoc createFoc = new ProductDetailCreateFoc();
        int freeGoodQty = 0;
        // Example: two manual FOC rows for this product with quantities 2 and 3 make the entry row
        // show 5.
        for (OrderDetail orderDetail : orders) {
            // Only this product's rows both flagged FOC and on the manual FOC line number count
            // toward the free quantity shown.
            if (orderDetail.getIsFOC() && orderDetail.getLineNum() == Constants.MANUAL_FOC_LINE_NUMBER
                    && orderDetail.getProdCode().equals(productCode)) {
                freeGoodQty += orderDetail.getQuantity();
            }
        }
        createFoc.setQuantity(freeGoodQty);
        mAdapter.addItem(createFoc);
    }

    private void addSalesHistoryHeader() {
        ProductDetailSalesHistoryHeader salesHistoryHeader = new ProductDetailSalesHistoryHeader();
        salesHistoryHeader.setRowType(ProductDetailSection.SALES_HISTORY_HEADER);
        mAdapter.addItem(salesHistoryHeader);
    }

    private void addSalesHistory() {
        // Past invoice lines for this account and product are appended after the sales history
        // header.
        ArrayList<ProductItem> productItems = invoiceDatabaseHelper.productDetails(accountId, productCode);
        mAdapter.addItems(productItems);
    }

    private void toProducts(boolean refresh) {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        // The pop is immediate, so the lookup below already sees the fragment underneath rather
        // than this one.
        fragmentManager.popBackStackImmediate();

        // Only Done asks for a refresh; Cancel returns without reloading the product list.
        if (refresh) {
            Fragment fragment = fragmentManager.findFragmentById(this.mBaseFragmentId);
            if (fragment instanceof ProductFragment) {
                ((ProductFragment) fragment).updateView();
            }
        }
    }

    private void getUserConfiguration() {
        userConfigurations = userConfigurationDatabaseHelper.getListUserConfiguration();
    }

    private void getCurrentOrderDetail() {
        // Order rows are matched on account, order header and both visit ids; every later step
        // reads this list.
        orders = orderDetailDatabaseHelper.findOrderDetail(accountId, mOrderHeaderId, saleVisitId, noSalesVisitId);
    }

    private void getDefaultTradePromotion(){
        tradePromotion = tradePromotionDatabaseHelper.getTradePromotion(accountId, productCode, 0);
    }

    private void getTradePromotion(){
        productTradePromotion = tradePromotionDatabaseHelper.checkTradePromotion(accountId, productCode, orders, 0);
        // The header and promotion rows are added only when at least one promotion applies.
        if(productTradePromotion.size()>0){
            mAdapter.addItem(new ProductDetailTradePromotionHeader());
            mAdapter.addItems(productTradePromotion);
        }
    }

    private void addProductToOrderHeader() {
        // A positive quantity inserts or updates the main row with its discounts and unit price. A
        // zero quantity deletes the row only if one was loaded from the order.
        if (quantity > 0) {
            orderDetailDatabaseHelper.insertOrUpdateOrderDetail(
                    mOrderDetailId, mOrderHeaderId, this.currentLineNumber, saleVisitId, productCode,
                    quantity, discount1, discount1Type, discount2, discount2Type, discount3, discount3Type,
                    0, mProduct.getUnitprice(), accountId, noSalesVisitId
            );
        } else if (mOrderDetailId > 0) {
            orderDetailDatabaseHelper.deleteOrders(mOrderDetailId);
        }

        for(int i = 0; i < productTradePromotion.size(); i++) {
            ProductDetailTradePromotion tradePromotion = productTradePromotion.get(i);
            if(tradePromotion.getQuantity()>0){
               orderDetailDatabaseHelper.insertOrUpdateOrderDetail(
                    tradePromotion.getOrderDetailId(), mOrderHeaderId, i+2, saleVisitId, tradePromotion.getProductCodeFOC(),
                    tradePromotion.getQuantity(),0, "",0, "",0,"",
                    1, 0, accountId, noSalesVisitId
                    );
            }else if(tradePromotion.getOrderDetailId()!=0) {
                orderDetailDatabaseHelper.deleteOrders(tradePromotion.getOrderDetailId());
            }
        }

        // The manual FOC row always uses the fixed manual FOC line number, so addProductInfo and
        // addCreateFoc can tell it apart from ordinary rows.
        if (foc > 0) {
            orderDetailDatabaseHelper.insertOrUpdateOrderDetail(
                    mFOCDetailId, mOrderHeaderId, Constants.MANUAL_FOC_LINE_NUMBER, saleVisitId, productCode,
                    foc, 0, "", 0, "", 0, "",
                    1, 0, accountId, noSalesVisitId
            );
        } else if (mFOCDetailId != 0) {
            orderDetailDatabaseHelper.deleteOrders(mFOCDetailId);
        }

    }


    @Override
    public void onClick(View v) {
        // The dialog is built on every click but shown only for Cancel.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        Button yesBtn = (Button) dialogView.findViewById(R.id.dialog_yes);
        Button noBtn = (Button) dialogView.findViewById(R.id.dialog_no);
        // The keyboard is hidden first so that it does not stay open after the screen is popped.
        closeKeyboard(v, getActivity());

        switch (v.getId()) {
            case R.id.button_done:
                // Saving must come before toProducts, because the refreshed product list reads the
                // rows written here.
                addProductToOrderHeader();
                toProducts(true);
                break;
            case R.id.button_cancel:
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Yes leaves without saving, and No only closes the dialog, keeping any
                        // edits.
                        alertDialog.cancel();
                        toProducts(false);
                    }
                });

                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                // A transparent window background lets the custom layout define the dialog's look;
                // requireNonNull throws if the dialog has no window.
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Set after show, so a touch outside the dialog does not dismiss it, and the user
                // must pick Yes or No.
                alertDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    @Override
    public void onSetDataInformationChanged(ProductDetailInfo productDetailInfo) {
        quantity = productDetailInfo.getQuantity();
        discount1 = productDetailInfo.getDiscount1();
        discount2 = productDetailInfo.getDiscount2();
        discount3 = productDetailInfo.getDiscount3();
        discount1Type = productDetailInfo.getDiscount1Type();
        discount2Type = productDetailInfo.getDiscount2Type();
        discount3Type = productDetailInfo.getDiscount3Type();
        total = productDetailInfo.getTotalAmount();

        // Any pending recalculation is dropped, so only the last edit within 200 ms runs. Example:
        // typing 1 then 12 quickly recalculates once with 12, because the runnable reads the field
        // when it runs.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calTradPromotion(quantity);
            }
        }, 200);
    }

    @Override
    public void onDataFocChanged(int free) {
        // Stored only; it is written to the manual FOC row on Done.
        foc = free;
    }

    // Type 1 checks the given quantity, type 2 the total amount, type 3 the current quantity (FOC as a percentage).
    // Multiple promotions keep only the remainder for the following promotions.
    private void  calTradPromotion(long QUANTITY){
            // The qty and totalAmount copies, and the QUANTITY parameter, are set once per call,
            // so a remainder left by one free-product row carries into the next.
            int multiplier;
            int sumFOC = 0;
            long qty = this.quantity;
            double totalAmount = this.total;
            if (productTradePromotion.size() > 0) {
                for (int i = 0; i < productTradePromotion.size(); i++) {
                    // Reset for each displayed row, so each free product gets its own total.
                    sumFOC = 0;
                    for (int k = 0; k < tradePromotion.size(); k++) {
                        // Only the promotions whose free product is this row's are applied.
                        if (tradePromotion.get(k).getFocProdCode().equals(productTradePromotion.get(i).getProductCodeFOC())) {
                            if (tradePromotion.get(k).getType() == 1) {
                                if (QUANTITY >= tradePromotion.get(k).getOrderAmount()) {
                                    if (tradePromotion.get(k).isMultiple()) {
                                        multiplier = (int) Math.floor(QUANTITY / tradePromotion.get(k).getOrderAmount());
                                        // Example: QUANTITY 25, order amount 10 and FOC 2 give
                                        // multiplier 2 and sumFOC 4, and QUANTITY becomes 5 for
                                        // the promotions after it.
                                        QUANTITY = (int) Math.floor(QUANTITY % tradePromotion.get(k).getOrderAmount());
                                        sumFOC += multiplier * tradePromotion.get(k).getFoc();
                                    } else {
                                        sumFOC += tradePromotion.get(k).getFoc();
                                    }
                                }
                            } else if (tradePromotion.get(k).getType() == 2) {
                                if (totalAmount >= tradePromotion.get(k).getOrderAmount()) {
                                    if (tradePromotion.get(k).isMultiple()) {
                                        // Example: a total amount of 250 with an order amount of
                                        // 100 and FOC 3 gives multiplier 2 and adds 6, leaving 50.
                                        multiplier = (int) Math.floor(totalAmount / tradePromotion.get(k).getOrderAmount());
                                        totalAmount = (int) Math.floor(totalAmount % tradePromotion.get(k).getOrderAmount());
                                        sumFOC += multiplier * tradePromotion.get(k).getFoc();
                                    } else {
                                        sumFOC += tradePromotion.get(k).getFoc();
                                    }
                                }
                            } else if (tradePromotion.get(k).getType() == 3) {
                                if (qty >= tradePromotion.get(k).getOrderAmount()) {
                                    if (tradePromotion.get(k).isMultiple()) {
                                        multiplier = (int) Math.floor(qty / tradePromotion.get(k).getOrderAmount());
                                        qty = (int) Math.floor(qty % tradePromotion.get(k).getOrderAmount());
                                        // The percentage is taken of the quantity field, not of
                                        // the remaining qty. sumFOC is an int, so the compound
                                        // assignment truncates: FOC 4 with quantity 24 adds 0.96,
                                        // which becomes 0.
                                        sumFOC += multiplier * (tradePromotion.get(k).getFoc() * quantity / 100.0);
                                    } else {
                                        sumFOC += tradePromotion.get(k).getFoc() * quantity / 100.0;
                                    }
                                }
                            }
                        }
                    }
                // The adapter receives the summed free quantity for this row's free product code,
                // including 0 when no rule is met.
                mAdapter.addQuantityTradPromotion(sumFOC,productTradePromotion.get(i).getProductCodeFOC());
                }
            }

    }

    @Override
    public void closeKeyboard(View view, Context context) {
        // Hides the soft keyboard for the window holding the given view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
