package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.Inventory;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail.InvoiceDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderPromotionTemporary.OrderPromotionTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporary;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn.ProductReturnDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.Promotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.PromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboBenefit.PromotionComboBenefit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboBenefit.PromotionComboBenefitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboCriteria.PromotionComboCriteria;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboCriteria.PromotionComboCriteriaDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteria.PromotionCriteriaDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaDetail.PromotionCriteriaDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPrice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPriceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenu;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuCreator;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuItem;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.SwipeListViewFOC.EntryAdapterFOC;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.DeliveryDetailAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fragment is its own click listener, so a single onClick switch serves the three
 * discount-type icons, both add-FOC controls, the returns field, cancel and done. The fields below
 * are shared between onCreateView, the text watchers and onClick, so most of them are set once
 * during creation and then read or overwritten by whichever handler fires.
 */
public class PlanDetailwithSpecialPrice extends Fragment implements View.OnClickListener {

    /**
     * Product whose code matches the trade promotion's FOC product code; setTradePromotion puts
     * its name and code in the FOC labels, so it must be loaded before that method runs.
     */
    Product prodGetName;
    TextView tvaddfoc, tv0, tv1, tv2, tv3, tv4, tv5, tv7, tv7_2, tv7_3, tv9, tvDis1, tvDis2, tvDis3;
    TextView ttUnitPrice, tvUnitPriceValue, ttAvailable, tvAvailableValue, tvUnit, tvUnitValue, tv1Quan, tv2FOC, tv_promotioncombo, tv5Free, disc_free;
    TextView tvName, tvId, tvDesc, goBack, tvDone, tvNameB;
    TextView tvProductCode, tvPrice, tvNameFree, ed4B, ed3, tvFOCCode;
    private TextView tvAvailableValueFree;

    EditText ed1, ed2, ed4, ed4Free, ed6, ed6_2, ed6_3, edDis1, edDis2, edDis3;
    private EditText edDisFree1, edDisFree2, edDisFree3;
    TextView ed8TotalAmount, ed8TotalAmountB;

    /**
     * Block of shelf and stock inputs that onCreateView hides when there is no start-visit id.
     */
    LinearLayout hideThisInventory;
    /**
     * Values parsed on confirm in the combo path: 1 to 3 come from product B's discount fields and
     * 4 to 6 from product A's. A field that fails to parse leaves the value from an earlier parse,
     * because the catch blocks assign nothing.
     */
    Double discount1 = 0.0, discount2 = 0.0, discount3 = 0.0, discount4 = 0.0, discount5 = 0.0, discount6 = 0.0;

    InventoryDatabaseHelper dbInvertory;
    ProductDatabaseHelper dbProduct;
    ProductReturnDatabaseHelper dbProductReturn;
    OrderTemporaryDatabaseHelper dbOrderTemp;
    OrderPromotionTemporaryDatabaseHelper dbOrderPromTemp;
    PickListDatabaseHelper pickListDBHelper;
    SpecialPriceDatabaseHelper dbSpecialPrice;
    SpecialDiscountDatabaseHelper dbSpecialDisc;
    TradePromotionDatabaseHelper dbTradePromotion;
    OrderHeaderDatabaseHelper mDBorderHeader;
    OrderDetailDatabaseHelper mDBorderDetail;
    NoSalesVisitDatabaseHelper mNoSalesVisitDBHelper;
    InvoiceDetailDatabaseHelper mInvoiceDetailDBHelper;
    InvoiceDatabaseHelper mInvoiceDBHelper;


    /**
     * List of past sales; onCreateView gives it a vertical layout manager, dividers and mAdapter,
     * and buildSectionInvoice fills the adapter.
     */
    RecyclerView mRecyclerInvoice;
    private DeliveryDetailAdapter mAdapter;

    //***** Declare for Combo Edit Free EditText-Discount *****//
    LinearLayout lnDiscountCombo, lnDiscountComboB;
    //****** Declare for Layout *******//
    LinearLayout lnTradeProm1, lnTradeProm2, lnTradeProm3;
    /**
     * Both this layout and tvaddfoc open the FOC selection screen through onClick.
     */
    LinearLayout layAddFOC;

    //***** Declare for Imageview Icon *****//
    ImageView img1disc, img2disc, img3disc, img1discFree, img2discFree, img3discFree;
    /**
     * sumOrder starts as the non-FOC order-temp quantity of this product and decides between
     * update and insert on confirm; addDBFOC later reuses it for FOC rows. sumDelv is the
     * order-detail count that a new quantity must exceed before an existing row is updated.
     * sumOrderB is product B's order-temp quantity in combo mode.
     */
    int sumOrder, sumDelv, sumOrderB;
    /**
     * Adapter over itemsProduct; the swipe delete notifies it after removing a row.
     */
    EntryAdapterFOC entry;
    private SwipeMenuListView mListView2;
    String productcode;
    /**
     * FOC quantity parsed from ed6 in addDBOrderTemp, by way of Double so that text such as "4.0"
     * is accepted.
     */
    int foc;

    /**
     * Code of the FOC product chosen by the current trade promotion type; set in
     * setTradePromotion.
     */
    String focCode;
    String idserver;

    Typeface fontThSarabun, fontThSarabunBold;
    List<Product> lsProduct;

    SpecialDiscount spd;
    List<SpecialPrice> spp;

    private String TAG = PlanDetailwithSpecialPrice.class.getSimpleName();
    /**
     * Parent id shared by the two combo criteria; it selects the benefit rows and is stored with
     * the free-product row on confirm.
     */
    String parent_id = "";
    /**
     * Trade promotion for this customer and product at a given quantity. The database call may
     * return null, and every use below checks for that before reading it.
     */
    TradePromotion tpmList = new TradePromotion();

    int svstid;

    //สร้าง shared preferences
    public static final String myprefUserConfig = "myprefUserConfig";
    /**
     * Names of the preference files; the same names must be used by every screen that shares these
     * values, or they would read separate files.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    public static final String myprefProductDetail = "myprefProductDetail";
    /**
     * Raw preference files, each wrapped by one of the helper objects below, which are what the
     * rest of the class reads and writes.
     */
    SharedPreferences sharedprefUserConfig, sharedprefStartVisit, sharedprefOrderByCust, sharedprefProductDetail;

    SharedPrefUserConfig shrPrfUserConfig;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPrefProductDetail shrPrfProductDetail;

    /**
     * Criteria-detail ids linked to this product's code; setDatabase maps each to a promotion id
     * and then to a Promotion in getPromotion.
     */
    List<String> getCriDet;
    List<String> getPromId;
    PromotionCriteriaDatabaseHelper mDBCri;
    PromotionCriteriaDetailDatabaseHelper mDBCriDet;
    private PromotionComboCriteriaDatabaseHelper promoComboCriteria;
    private PromotionComboBenefitDatabaseHelper benefitDatabaseHelper;
    PromotionDatabaseHelper mDBHelper;
    List<Promotion> getPromotion;
    /**
     * Price helper for the product being edited (product A). It is created in setLayout only when
     * the product lookup found a row, and every repricing path goes through it.
     */
    calculatePrice calculatePrice;
    /**
     * Writes product A, product B and the free product to the order-temp table in the combo path
     * on confirm.
     */
    DealWithOrderTempDB dealWithOrderTempDB;

    CheckDoubleNull checkDoubleNull;

    //สร้าง Textwatcher ขึ้นมาเป็น Global เพราะ จะต้องมาเป็น อันเดียวกันที่ใช้ ทั้งสองแสดง
    private TextWatcher generalTextWatcher = new TextWatcher() {
        // Nothing to do before the edit; only the final text matters.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Left empty; the check is done once the text has changed.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // One instance is added to all three discount fields. The hashCode comparison tells which
        // field changed, so the watcher does nothing for any other Editable it is given.
        @Override
        public void afterTextChanged(Editable s) {
            // Only react to changes of the three discount fields
            if (edDis1.getText().hashCode() == s.hashCode()
                    || edDis2.getText().hashCode() == s.hashCode()
                    || edDis3.getText().hashCode() == s.hashCode()) {
                shrPrfProductDetail.getInt("odrt_quantity");
                // Every branch ends in recalDiscount. When the last of the three fields is
                // emptied, each field also gets a "0" hint first, so the row still shows a value.
                if (s.toString().length() == 0) {
                    if (edDis1.getText().toString().length() == 0
                            && edDis2.getText().toString().length() == 0
                            && edDis3.getText().toString().length() == 0) {
                        edDis1.setHint("0");
                        edDis2.setHint("0");
                        edDis3.setHint("0");
                        recalDiscount();
                    } else {
                        recalDiscount();
                    }
                } else if (s.toString().length() > 0) {
                    recalDiscount();
                }
            }
        }
    };
    /**
     * Identifiers from the start-visit or order-by-customer preferences, plus the product id, name
     * and description. newIdSV of 0 means there is no start-visit id; the inventory inputs are
     * then disabled and the customer name block is shown.
     */
    String newId, newProdId, newProdName, newDescription, newName, newNumber;
    /**
     * newIdOrderTemp is read only in start-visit mode and stays 0 in order-by-customer mode, and
     * it is passed to every order-temp query.
     */
    int newIdNoSV, newIdSV, newIdOrderTemp;
    /**
     * Promotion ids already added to getPromotion. It is a field, so ids seen in an earlier
     * setDatabase call on the same instance still count as seen.
     */
    Set<String> set = new HashSet<>();

    /**
     * Rows of the FOC list. Position i here matches position i in orderTemp, and the swipe delete
     * relies on that to remove the same entry from both.
     */
    ArrayList<Item> itemsProduct = new ArrayList<Item>();
    CheckNull ck;
    /**
     * quantity and remaining are both parsed from ed4 in addDBOrderTemp, with empty text giving 0.
     */
    int quantity;

    int remaining;
    /**
     * Free quantity from calculatePromoCombo. It is shown in ed4B and written as the free
     * product's quantity on confirm.
     */
    private int FreeFoc;
    /**
     * Text captured from the quantity and FOC fields when saving; addDBFOCTradepromotion reads
     * ed4Quantity, so confirm must set it first.
     */
    String ed4Quantity,ed6FOC,ed7Unitprice;
    /**
     * FOC order-temp rows for this product, loaded in setFOCList and reloaded in addDBFOC.
     */
    List<OrderTemporary> orderTemp=new ArrayList<OrderTemporary>();
    /**
     * isRequiredA and isRequiredB are the minimum flags of the clicked and the other combo
     * criterion. isTotal comes from the first criterion and decides whether the combined quantity
     * is counted.
     */
    boolean isRequiredA, isRequiredB, isTotal;

    /**
     * Criterion codes of A and B, and the benefit's product code (criteriaC), which becomes the
     * free product on confirm.
     */
    private String criteriaA, criteriaB, criteriaC;
    /**
     * When true, the combo round count is multiplied by comboFOC and stored in the preferences.
     */
    boolean isMultiple=false;
    /**
     * Benefit quantity, cast to int so any fractional part is dropped; it is 0 when no benefit row
     * exists.
     */
    private int comboFOC;
    /**
     * Quantities each combo criterion asks for; they are the divisors in calculatePromoCombo.
     */
    double purchaseQtyA, purchaseQtyB;
    /**
     * Priced totals of product A and product B. setTotalAmount is given their sum, so B must be 0
     * when there is no combo for the total to show A alone.
     */
    private double totalPriceA, totalPriceB;
    /**
     * Current A and B quantities and their criteria sum. Every caller sets these just before
     * calculatePromoCombo, which reads totalTarget without setting it.
     */
    double GetA,GetB, totalTarget;
    /**
     * Codes of the clicked and the other combo product; the confirm handler uses them to write
     * each product's own order-temp row.
     */
    private String productcode_clicked = "", productcode_unclicked;

    private List<PromotionComboCriteria> promotionComboCriteriaList = new ArrayList<>();
    private List<PromotionComboBenefit> benefitList = new ArrayList<>();

    /**
     * Price helper for product B. It stays null unless two combo criteria exist and one of them
     * does not match the clicked code, so callers check it before use.
     */
    calculatePrice calculatePriceCombo;

    // Setup For Spec Disc
    private String discDBType1 = "percent";
    private String discDBType2 = "percent";
    private String discDBType3 = "percent";


    /**
     * Builds the screen and restores the saved state. The helper calls run in a fixed order
     * because each needs fields the one before it filled: DB helpers, then the seeded preferences,
     * then the views and calculatePrice, then the watchers, then the FOC list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.plan_productdetail2, container, false);
        ButterKnife.bind(this, view);
        // Sales-history list: a vertical LinearLayoutManager, a divider between rows and an
        // adapter that buildSectionInvoice fills at the end of onCreateView.
        mAdapter = new DeliveryDetailAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerInvoice.setLayoutManager(layoutManager);
        mRecyclerInvoice.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerInvoice.getContext(),
                layoutManager.getOrientation());
        mRecyclerInvoice.addItemDecoration(dividerItemDecoration);

        // Both typefaces are loaded before setLayout, which applies them to nearly every view;
        // loading them later would leave those calls with null typefaces.
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        //receive id from all fragment in main function
        sharedprefUserConfig = getActivity().getSharedPreferences(myprefUserConfig, Context.MODE_PRIVATE);
        shrPrfUserConfig = new SharedPrefUserConfig(sharedprefUserConfig, getActivity());

        //receive id from all fragment in main function
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());

        //receive id from all fragment in main function
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());

        //receive id from all fragment in main function
        sharedprefProductDetail = getActivity().getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, getActivity());

        // In order-by-customer mode (flag 1) the ids come from that file and newIdOrderTemp stays
        // 0; otherwise all ids, including newIdOrderTemp, come from the start-visit file.
        if (shrPrfOrderByCust.getUseThisMode() == 1) {
            newId = shrPrfOrderByCust.getNewId();
            newIdSV = shrPrfOrderByCust.getNewIdSV();
            newIdNoSV = shrPrfOrderByCust.getNewIdNoSV();
            newName = shrPrfOrderByCust.getNewName();
            newNumber = shrPrfOrderByCust.getNewNumber();
        } else {
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdOrderTemp = shrPrfStartVisit.getNewIdOrderTemp();
            newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
            newName = shrPrfStartVisit.getNewName();
            newNumber = shrPrfStartVisit.getNewNumber();
        }

        // **** Check for bundle every time *****//
        if (shrPrfProductDetail.getString("getProdName") == "") {
            if (getArguments() != null) {
                shrPrfProductDetail.setString("getIdProduct", getArguments().getString("getIdProduct"));
                shrPrfProductDetail.setString("getProdName", getArguments().getString("getProdName"));
                shrPrfProductDetail.setString("getDescription", getArguments().getString("getDescription"));
            }
            newProdId = shrPrfProductDetail.getString("getIdProduct");
            newProdName = shrPrfProductDetail.getString("getProdName");
            newDescription = shrPrfProductDetail.getString("getDescription");
        } else { // use Shared instead
            newProdId = shrPrfProductDetail.getString("getIdProduct");
            newProdName = shrPrfProductDetail.getString("getProdName");
            newDescription = shrPrfProductDetail.getString("getDescription");
        }

        // for quantity from previously order temporary
        setDatabase();
        // setDatabase must run before this line because it creates dbOrderTemp and mDBorderDetail.
        // The 0 flag asks for the non-FOC rows of this product; the result decides between insert
        // and update on confirm.
        sumOrder = dbOrderTemp.getListOrderOrNotOrdTempBySvstIDprodCode(newIdSV, newProdId, 0, newIdOrderTemp, newIdNoSV);
        //**************Delete ***************//
        sumDelv = mDBorderDetail.getListCanDELETEOrdDetailBySvstIDprodCode(newIdSV, newProdId, 0, newIdOrderTemp, newIdNoSV);

        // Order matters here: setDBtoSharedPref needs sumOrder; setLayout creates calculatePrice
        // and loads the combo criteria; setEditText reads both; setFOCList uses calculatePrice for
        // row prices.
        ck = new CheckNull();
        setDBtoSharedPref();
        setLayout(view);
        setEditText();
        setOnClickList();
        setFOCList();
        buildSectionInvoice();



        // Without a start-visit id, shelf, stock and returns cannot be edited and the inventory
        // block is hidden.
        if (newIdSV == 0) {
            ed1.setEnabled(false);
            ed2.setEnabled(false);
            ed3.setEnabled(false);
            hideThisInventory.setVisibility(View.GONE);
        }

        // Only when the user config allows editing are the discount fields, the type icons and the
        // shared watcher enabled. The watcher is added after setEditText has filled ed4, so
        // restoring a saved discount below reprices with the restored quantity.
        if (shrPrfUserConfig.getCanEditDisc()) {
            edDis1.setEnabled(true);
            edDis2.setEnabled(true);
            edDis3.setEnabled(true);

            img1disc.setOnClickListener(this);
            img2disc.setOnClickListener(this);
            img3disc.setOnClickListener(this);

            edDis1.addTextChangedListener(generalTextWatcher);
            edDis2.addTextChangedListener(generalTextWatcher);
            edDis3.addTextChangedListener(generalTextWatcher);

            // Discounts saved earlier for this product come from the first matching order-temp
            // row; any later rows are ignored.
            List<OrderTemporary> mOrdtempList = dbOrderTemp.getListOrderTempBySvstIDprodCode(newIdSV, newProdId, 0, newIdOrderTemp, newIdNoSV);

            // Each discount is restored separately. A positive saved value brings back its text,
            // its type and the matching icon. A zero value sets the type to "amount" with a "0"
            // hint. With no saved row at all, every type starts as "percent".
            if (mOrdtempList.size() > 0) {

                //  Discount 1
                if (mOrdtempList.get(0).getDispercent1() > 0) {
                    double discDB1 = mOrdtempList.get(0).getDispercent1();
                    discDBType1 = mOrdtempList.get(0).getDispercent1type();

                    try {
                        edDis1.setText(String.valueOf(discDB1));

                    } catch (NumberFormatException e) {

                    }
                    // Only "percent" and "amount" change the icon; any other stored type leaves
                    // the icon from the layout.
                    switch (discDBType1) {
                        case "percent":
                            img1disc.setImageResource(R.drawable.ic_percentage);
                            break;
                        case "amount":
                            img1disc.setImageResource(R.drawable.bath_icon);
                            break;
                    }
                } else {
                    // A discount saved as 0 starts in amount mode, so the first icon click
                    // switches it to percent.
                    discDBType1 = "amount";
                    edDis1.setHint("0");
                }

                //  Discount 2
                if (mOrdtempList.get(0).getDispercent2() > 0) {
                    double discDB2 = mOrdtempList.get(0).getDispercent2();
                    discDBType2 = mOrdtempList.get(0).getDispercent2type();

                    try {
                        edDis2.setText(String.valueOf(discDB2));

                    } catch (NumberFormatException e) {

                    }

                    switch (discDBType2) {
                        case "percent":
                            img2disc.setImageResource(R.drawable.ic_percentage);
                            break;
                        case "amount":
                            img2disc.setImageResource(R.drawable.bath_icon);
                            break;
                    }

                } else {
                    discDBType2 = "amount";
                    edDis2.setHint("0");
                }

                //  Discount 3
                if (mOrdtempList.get(0).getDispercent3() > 0) {
                    double discDB3 = mOrdtempList.get(0).getDispercent3();
                    discDBType3 = mOrdtempList.get(0).getDispercent3type();

                    try {
                        edDis3.setText(String.valueOf(discDB3));
                    } catch (NumberFormatException e) {
                    }

                    switch (discDBType3) {
                        case "percent":
                            img3disc.setImageResource(R.drawable.ic_percentage);
                            break;
                        case "amount":
                            img3disc.setImageResource(R.drawable.bath_icon);
                            break;
                    }
                } else {
                    discDBType3 = "amount";
                    edDis3.setHint("0");
                }

            } else {
                // No saved row means a new line, so every discount starts as a percentage with its
                // icon to match.
                discDBType1 = "percent";
                discDBType2 = "percent";
                discDBType3 = "percent";

                img1disc.setImageResource(R.drawable.ic_percentage);
                img2disc.setImageResource(R.drawable.ic_percentage);
                img3disc.setImageResource(R.drawable.ic_percentage);
            }


        } else {
            // When editing is not allowed, the shared watcher is never added, so setting these
            // fields later (as clearAllToZeroCannotEdit does) does not trigger a reprice.
            edDis1.setEnabled(false);
            edDis2.setEnabled(false);
            edDis3.setEnabled(false);

            img1disc.setEnabled(false);
            img2disc.setEnabled(false);
            img3disc.setEnabled(false);
        }

        return view;
    }


    /**
     * Creates every database helper and loads what the screen reads: the product rows matching the
     * name, and the promotions linked to this product code. It ends with the order-temp writer
     * bound to the customer, address and visit ids.
     */
    void setDatabase() {
        //******* Get Dabatase Service *****/
        lsProduct = new ArrayList<>();
        getCriDet = new ArrayList<>();
        getPromotion = new ArrayList<>();

        // Get DB
        dbProduct = new ProductDatabaseHelper(getActivity());
        dbInvertory = new InventoryDatabaseHelper(getActivity());
        dbOrderTemp = new OrderTemporaryDatabaseHelper(getActivity());
        dbOrderPromTemp = new OrderPromotionTemporaryDatabaseHelper(getActivity());
        dbProductReturn = new ProductReturnDatabaseHelper(getActivity());
        pickListDBHelper = new PickListDatabaseHelper(getActivity());
        dbSpecialPrice = new SpecialPriceDatabaseHelper(getActivity());
        dbSpecialDisc = new SpecialDiscountDatabaseHelper(getActivity());
        dbTradePromotion = new TradePromotionDatabaseHelper(getActivity());
        mDBorderHeader = new OrderHeaderDatabaseHelper(getActivity());
        mDBorderDetail = new OrderDetailDatabaseHelper(getActivity());
        mNoSalesVisitDBHelper = new NoSalesVisitDatabaseHelper(getActivity());
        mInvoiceDBHelper = new InvoiceDatabaseHelper(getActivity());
        mInvoiceDetailDBHelper = new InvoiceDetailDatabaseHelper(getActivity());

        // Products are found by name, and only the first match is used elsewhere. An empty result
        // means no calculatePrice is created and no trade or combo promotion is looked up.
        lsProduct = dbProduct.getProductListBySearchProdName(newProdName);

        //***** Initial for Database *****//
        promoComboCriteria = new PromotionComboCriteriaDatabaseHelper(getActivity());
        benefitDatabaseHelper = new PromotionComboBenefitDatabaseHelper(getActivity());
        mDBHelper = new PromotionDatabaseHelper(getActivity());
        mDBCriDet = new PromotionCriteriaDetailDatabaseHelper(getActivity());
        getCriDet = mDBCriDet.getListCriteriaByCode(newProdId);

        mDBCri = new PromotionCriteriaDatabaseHelper(getActivity());
        getPromId = new ArrayList<>();
        //***** getPromotion *****//
        for (int i = 0; i < getCriDet.size(); i++) {
            getPromId.add(mDBCri.getPromotionIdByCriteriaId(getCriDet.get(i)));
        }
        // Duplicates are dropped by adding first and removing the last element when the set
        // already had the id. For example, ids P1, P2, P1 leave getPromotion as P1, P2.
        for (int i = 0; i < getPromId.size(); i++) {
            getPromotion.add(mDBHelper.getPromotionListBySearchId(getPromId.get(i)));
            if (!set.add(getPromId.get(i))) {
                getPromotion.remove(getPromotion.size() - 1);
            }
        }

        dealWithOrderTempDB = new DealWithOrderTempDB(getActivity(), newId,shrPrfStartVisit.getNewIdAddr(), newIdNoSV, newIdSV);
    }

    /**
     * Binds and styles the views and fills the product header. It then picks the pricing mode: a
     * combo when the product has exactly two combo criteria, otherwise a single-product price with
     * a possible trade promotion.
     */
    void setLayout(View view) {
        // set custom actionbar
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setLogoDescription(getResources().getString(R.string.logo_desc));
        toolbarTitle.setTypeface(fontThSarabunBold);

        // The customer name and number block is shown only without a start-visit id or in
        // order-by-customer mode, where no visit header gives that context.
        if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getUseThisMode() == 1) {

            LinearLayout lnNoVisitCustName = (LinearLayout) view.findViewById(R.id.ln_novisit_mode_cust_name);
            TextView tt_no_visit_mode_cust_name = (TextView) view.findViewById(R.id.tt_novisit_mode_cust_name);
            TextView tv_no_visit_mode_cust_name = (TextView) view.findViewById(R.id.tv_novisit_mode_cust_name);
            final TextView tvCustomerNumber = (TextView) view.findViewById(R.id.tv_customernumber);
            tvCustomerNumber.setTypeface(fontThSarabun);
            tvCustomerNumber.setText(newNumber);

            tt_no_visit_mode_cust_name.setTypeface(fontThSarabunBold);
            tv_no_visit_mode_cust_name.setTypeface(fontThSarabunBold);

            lnNoVisitCustName.setVisibility(View.VISIBLE);

            tv_no_visit_mode_cust_name.setText(newName);

        }


        mListView2 = (SwipeMenuListView) view.findViewById(R.id.listFOC);

        // setup for spec disc
        img1disc = (ImageView) view.findViewById(R.id.img1disc);
        img2disc = (ImageView) view.findViewById(R.id.img2disc);
        img3disc = (ImageView) view.findViewById(R.id.img3disc);


        img1discFree = (ImageView) view.findViewById(R.id.img1discFree);
        img2discFree = (ImageView) view.findViewById(R.id.img2discFree);
        img3discFree = (ImageView) view.findViewById(R.id.img3discFree);

        goBack = (TextView) view.findViewById(R.id.tvgoCancel);
        goBack.setTypeface(fontThSarabunBold);
        tvDone = (TextView) view.findViewById(R.id.toolbar_done);
        tvDone.setTypeface(fontThSarabunBold);

        tvName = (TextView) view.findViewById(R.id.tvProductName);
        tvId = (TextView) view.findViewById(R.id.tvProductId);
        tvDesc = (TextView) view.findViewById(R.id.tvProductDescription);

        tvName.setTypeface(fontThSarabunBold);
        tvId.setTypeface(fontThSarabun);
        tvDesc.setTypeface(fontThSarabunBold);

        tvUnit = (TextView) view.findViewById(R.id.tvUnit);
        tvUnitValue = (TextView) view.findViewById(R.id.tvUnitValue);
        tvUnit.setTypeface(fontThSarabunBold);
        tvUnitValue.setTypeface(fontThSarabunBold);

        tv1Quan = (TextView) view.findViewById(R.id.tv1Quan);
        tv2FOC = (TextView) view.findViewById(R.id.tv2FOC);
        tv1Quan.setTypeface(fontThSarabunBold);
        tv2FOC.setTypeface(fontThSarabunBold);

        ttUnitPrice = (TextView) view.findViewById(R.id.tvUnitPrice);
        tvUnitPriceValue = (TextView) view.findViewById(R.id.tvUnitPriceValue);
        ttAvailable = (TextView) view.findViewById(R.id.tvAvailable);
        tvAvailableValue = (TextView) view.findViewById(R.id.tvAvailableValue);

        //**** Layout Promotion Trade ****//
        layAddFOC = (LinearLayout) view.findViewById(R.id.layAddFOC);
        lnTradeProm1 = (LinearLayout) view.findViewById(R.id.lnTradeProm1);
        lnTradeProm2 = (LinearLayout) view.findViewById(R.id.lnTradeProm2);
        lnTradeProm3 = (LinearLayout) view.findViewById(R.id.lnTradeProm3);

        hideThisInventory = (LinearLayout) view.findViewById(R.id.hideThisInventory);

        tvaddfoc = (TextView) view.findViewById(R.id.tvaddfoc);
        tvaddfoc.setTypeface(fontThSarabunBold);


        //**** Promotion Combo ****//
        tv_promotioncombo = (TextView) view.findViewById(R.id.tv_promotioncombo);
        tv5Free = (TextView) view.findViewById(R.id.tv5Free);
        disc_free = (TextView) view.findViewById(R.id.disc_free);
        tvNameB = (TextView) view.findViewById(R.id.tvNameB);
        tvFOCCode = (TextView) view.findViewById(R.id.tvFOCCode);

        tv_promotioncombo.setTypeface(fontThSarabunBold);
        tv5Free.setTypeface(fontThSarabun);
        disc_free.setTypeface(fontThSarabun);
        tvNameB.setTypeface(fontThSarabun);
        tvFOCCode.setTypeface(fontThSarabun);

        ttUnitPrice.setTypeface(fontThSarabunBold);
        tvUnitPriceValue.setTypeface(fontThSarabunBold);
        ttAvailable.setTypeface(fontThSarabunBold);
        tvAvailableValue.setTypeface(fontThSarabunBold);



        // Header values come from the first product found by name; with no match, the layout keeps
        // its own text.
        if (lsProduct.size() > 0) {
            tvName.setText(lsProduct.get(0).getName());
            tvId.setText(lsProduct.get(0).getCode());
            tvDesc.setText(lsProduct.get(0).getDescription());
            tvUnitPriceValue.setText(String.valueOf(lsProduct.get(0).getUnitprice()));
            tvAvailableValue.setText(String.valueOf(lsProduct.get(0).getAvailablequantity()));
            tvUnitValue.setText(String.valueOf(lsProduct.get(0).getUom()));
        }

        //**** for Label Detail of Layout
        tv0 = (TextView) view.findViewById(R.id.tv0);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv7 = (TextView) view.findViewById(R.id.tv7);
        tv7_2 = (TextView) view.findViewById(R.id.tv7_2);
        tv7_3 = (TextView) view.findViewById(R.id.tv7_3);
        tv9 = (TextView) view.findViewById(R.id.tv9);
        //Setup for discount field
        tvDis1 = (TextView) view.findViewById(R.id.tvDis1);
        tvDis2 = (TextView) view.findViewById(R.id.tvDis2);
        tvDis3 = (TextView) view.findViewById(R.id.tvDis3);

        tv0.setTypeface(fontThSarabunBold);
        tv1.setTypeface(fontThSarabunBold);
        tv2.setTypeface(fontThSarabunBold);
        tv3.setTypeface(fontThSarabunBold);
        tv4.setTypeface(fontThSarabunBold);
        tv5.setTypeface(fontThSarabunBold);
        tv7.setTypeface(fontThSarabunBold);
        tv7_2.setTypeface(fontThSarabunBold);
        tv7_3.setTypeface(fontThSarabunBold);
        tv9.setTypeface(fontThSarabunBold);
        tvDis1.setTypeface(fontThSarabunBold);
        tvDis2.setTypeface(fontThSarabunBold);
        tvDis3.setTypeface(fontThSarabunBold);

        //*****Set EditText*******//
        ed1 = (EditText) view.findViewById(R.id.ed1);
        ed2 = (EditText) view.findViewById(R.id.ed2);
        ed3 = (TextView) view.findViewById(R.id.ed3);
        tvNameFree = (TextView) view.findViewById(R.id.tvNameFree);
        ed4 = (EditText) view.findViewById(R.id.ed4);
        ed6 = (EditText) view.findViewById(R.id.ed6);
        ed6_2 = (EditText) view.findViewById(R.id.ed6_2);
        ed6_3 = (EditText) view.findViewById(R.id.ed6_3);
        ed4Free = (EditText) view.findViewById(R.id.ed4Free);
        ed8TotalAmount = (TextView) view.findViewById(R.id.ed8);
        ed4B = (TextView) view.findViewById(R.id.ed4B);
        // EditText discount 1 2 3
        edDis1 = (EditText) view.findViewById(R.id.edDis1);
        edDis2 = (EditText) view.findViewById(R.id.edDis2);
        edDis3 = (EditText) view.findViewById(R.id.edDis3);

        // **** Combo Edit Text
        tvProductCode = (TextView) view.findViewById(R.id.tvProductCode);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvAvailableValueFree = (TextView) view.findViewById(R.id.tvAvailableValueFree);

        tvAvailableValueFree.setTypeface(fontThSarabun);
        tvProductCode.setTypeface(fontThSarabun);
        tvPrice.setTypeface(fontThSarabun);

        // linear layout is edittext for Discount layout in combo
        lnDiscountComboB = (LinearLayout) view.findViewById(R.id.lnDiscountComboB);
        edDisFree1 = (EditText) view.findViewById(R.id.edDisFree1);
        edDisFree2 = (EditText) view.findViewById(R.id.edDisFree2);
        edDisFree3 = (EditText) view.findViewById(R.id.edDisFree3);

        //**** Linear Discount Combo Spec-Discount****//
        lnDiscountCombo = (LinearLayout) view.findViewById(R.id.lnDiscountCombo);



        tvNameFree.setTypeface(fontThSarabunBold);
        ed1.setTypeface(fontThSarabunBold);
        ed2.setTypeface(fontThSarabunBold);
        ed3.setTypeface(fontThSarabunBold);
        ed4.setTypeface(fontThSarabunBold);
        ed6.setTypeface(fontThSarabunBold);
        ed6_2.setTypeface(fontThSarabunBold);
        ed6_3.setTypeface(fontThSarabunBold);
        ed8TotalAmount.setTypeface(fontThSarabunBold);
        edDis1.setTypeface(fontThSarabunBold);
        edDis2.setTypeface(fontThSarabunBold);
        edDis3.setTypeface(fontThSarabunBold);


        // The three FOC fields start at "0" so that a missing or type-0 trade promotion still
        // leaves a number to parse on confirm.
        ed6.setText("0");
        ed6_2.setText("0");
        ed6_3.setText("0");

        if (lsProduct.size()==0){
            // Without a product row there is no code for pricing or promotions, so only the FOC
            // label prefix is set.
            tv7.setText("FOC: ");
        }else if(lsProduct.size()>0){
            //if getProdName has productcode (not null)
            calculatePrice = new calculatePrice(getActivity(), newId, lsProduct.get(0).getCode(), newProdName, tvUnitPriceValue, ed8TotalAmount);

            //***** Check promotion Combo Criteria *****//
            promotionComboCriteriaList = promoComboCriteria.getListPromotionComboCriteria(lsProduct.get(0).getCode(),newId);

            //***** Set Visible Combo Criteria*****//
            if (promotionComboCriteriaList.size() == 2) {
                // Exactly two combo criteria switch to combo mode: the product-B section is shown,
                // and no trade promotion is looked up for this product.
                lnDiscountCombo.setVisibility(View.VISIBLE);
                getComboPromotion();
            } else {
                // The single-product path prices A through the cannot-edit check. totalPriceB has
                // not been set at this point, so it is still 0.0 and the total equals A's price.
                calculatePrice.checkSpecDiscCannotEdit(newProdName, edDis1, img1disc, edDis2, img2disc, edDis3, img3disc, ed8TotalAmount, shrPrfUserConfig.getCanEditDisc());
                totalPriceA = calculatePrice.getPrice();
                calculatePrice.setTotalAmount(totalPriceA + totalPriceB);

                // **** SetUp for FOC case trade promotion *** //
                tpmList = dbTradePromotion.getListTradePromotion(newId, lsProduct.get(0).getCode(), 0);
                // The lookup above uses quantity 0; a null result leaves every trade-promotion row
                // hidden.
                if (tpmList != null) {

                    prodGetName = new Product();
                    prodGetName = dbProduct.getProductByProdCode(tpmList.getFocProdCode());

                    int trpType = tpmList.getType();
                    setTradePromotion(trpType);

                }
            }
        }
    }


    /**
     * Splits the two combo criteria into the clicked product (A) and the other (B) by checking
     * whether the clicked code contains the criterion's code. It also reads the first benefit row
     * for the free product. Because the test is a substring check, a criterion code found inside
     * the clicked code counts as A even when the two codes differ.
     */
    private void getComboPromotion() {
        parent_id = promotionComboCriteriaList.get(0).getParentId();
        //***** getListPromotion ***** //
        benefitList = benefitDatabaseHelper.getListPromotionBenefit(parent_id);
        isTotal = promotionComboCriteriaList.get(0).isTotal();

        // With no benefit row, comboFOC stays 0, isMultiple false and criteriaC null, so no free
        // product is shown.
        if (benefitList.size() > 0) {

            // The cast drops any fraction, so a benefit quantity of 2.7 gives comboFOC 2.
            comboFOC = (int) benefitList.get(0).getQuantity();
            isMultiple = benefitList.get(0).isMultiple();
            tvNameB.setText(benefitList.get(0).getName()); //get productName of Free Product
            criteriaC = benefitList.get(0).getProdCode();
            tvFOCCode.setText(benefitList.get(0).getProdCode());

        }

        for (int i = 0; i < promotionComboCriteriaList.size(); i++) {
            //**** Determine btw Clicked Product && UnClicked Product *****//
            if (lsProduct.get(0).getCode().contains(promotionComboCriteriaList.get(i).getProdCode())) { // if product clicked

                // A's required quantity, minimum flag and code; the product code is kept so
                // confirm can update A's own row.
                purchaseQtyA = promotionComboCriteriaList.get(i).getQuantity();
                isRequiredA = promotionComboCriteriaList.get(i).isMinimum();
                criteriaA = promotionComboCriteriaList.get(i).getCode();
                productcode_clicked = promotionComboCriteriaList.get(i).getProdCode(); // Keep in Temporary for use in Update Later

            } else { //if product Unclicked

                // B's values, plus its name, code, price and stock, are shown in the free-product
                // section, and B gets its own price helper. Several B values are used only for
                // display.
                purchaseQtyB = promotionComboCriteriaList.get(i).getQuantity();
                isRequiredB = promotionComboCriteriaList.get(i).isMinimum();
                criteriaB = promotionComboCriteriaList.get(i).getCode();
                //***** Name Product ******//
                String freeProdName = promotionComboCriteriaList.get(i).getName();
                //**** Set Name Product *****//
                tvNameFree.setText(freeProdName);
                //*****Unitprice *****//
                double freeProdPrice = promotionComboCriteriaList.get(i).getUnitprice();
                int availablequantity = promotionComboCriteriaList.get(i).getAvailablequantity();
                String uom = promotionComboCriteriaList.get(i).getUom();
                //**** Set Production Code *****//
                tvProductCode.setText(promotionComboCriteriaList.get(i).getProdCode());
                //**** Set Price per Unit *****//
                tvPrice.setText("/  " + freeProdPrice);
                //**** Set Available Quantity ***** //
                tvAvailableValueFree.setText("/ " + availablequantity + " " + uom);

                productcode_unclicked = promotionComboCriteriaList.get(i).getProdCode(); // Keep in Temporary for use in Update Later
                calculatePriceCombo = new calculatePrice(getActivity(), newId, promotionComboCriteriaList.get(i).getProdCode(), tvNameFree.getText().toString(), ed8TotalAmount);
            }
        }

    }

    /**
     * Works out the FOC amount for the promotion type, using the quantity stored under
     * odrt_quantity. Type 0 clears the FOC fields; types 1 to 3 each fill their own row and set
     * focCode.
     */
    void setTradePromotion(int trpType) {
        double ed4Qty = shrPrfProductDetail.getInt("odrt_quantity");
        switch (trpType) {
            case 0:
                ed6.setText("0");
                ed6_2.setText("0");
                break;
            case 1:
                tv7.setText("FOC: " + prodGetName.getName() + "\n" + prodGetName.getCode());
                focCode = prodGetName.getCode();
                lnTradeProm1.setVisibility(View.VISIBLE);
                double orderAmount = tpmList.getOrderAmount();
                double focQty = 0;
//              *** let first time for loop to check ***
                while (ed4Qty >= orderAmount) {
                    // An orderAmount of 0 would loop forever, because 0 % 0 on doubles gives NaN
                    // and every block count would be zero; the break stops it.
                    if (orderAmount != 0) {
                        focQty += (((int) ed4Qty / (int) orderAmount) * tpmList.getFoc());

                        ed4Qty = (ed4Qty % orderAmount); // ได้ remaining

                        // ****** Update New Data of TradePromotion ******* //
                        tpmList = dbTradePromotion.getListTradePromotion(newId, lsProduct.get(0).getCode(), (int) ed4Qty);
                        // ****** get Order Trade Promotion ******* //
                        orderAmount = tpmList.getOrderAmount();
                    } else {
                        break;
                    }
                }

                if (focQty > 0) {
                    // String.valueOf on a double gives text such as "4.0"; addDBOrderTemp and
                    // addDBFOCTradepromotion parse it back through Double for that reason.
                    ed6.setText(String.valueOf(focQty));
                } else {
                    ed6.setText("0");
                }
                break;

            case 2:
                tv7_2.setText("FOC: " + prodGetName.getName() + "\n" + prodGetName.getCode());
                focCode = prodGetName.getCode();
                lnTradeProm2.setVisibility(View.VISIBLE);



                double orderQty = tpmList.getOrderAmount();
                // Type 2 shows the promotion's fixed FOC amount whatever the quantity.
                ed6_2.setText(String.valueOf(tpmList.getFoc()));
                break;

            case 3:
                tv7_3.setText("FOC: " + prodGetName.getName() + "\n" + prodGetName.getCode());
                focCode = prodGetName.getCode();
                lnTradeProm3.setVisibility(View.VISIBLE);

                // Type 3 applies only when the quantity is at least the percentage value. For
                // example, 30 units at 10 percent give 3.0 and so 3 free, while 5 units at 10
                // percent give 0.
                double orderPercent = tpmList.getFocPercent();
                double foc3 = 0;
                if (ed4Qty >= orderPercent && orderPercent != 0) {
                    foc3 = (ed4Qty * (orderPercent / 100));
                }

                // Truncated toward zero, so 2.9 free items show as 2.
                int foc3Int = convertDouble2Integer(foc3); // Truncate to integer
                if (foc3Int > 0) {
                    ed6_3.setText(String.valueOf(foc3Int));
                } else {
                    ed6_3.setText("0");
                }

                break;

            default:
                break;
        }
    }


    //set inventory ของชุดไหนของ product นั้น
    private void setDBtoSharedPref() {
        // The stored product id marks that the preferences are already seeded. Seeding happens
        // only on the first open after ClearPref, so values edited before visiting the returns or
        // FOC screens are not overwritten from the database when the fragment is rebuilt.
        if (shrPrfProductDetail.getString("newProdId") == "") {
            shrPrfProductDetail.setString("newProdId", newProdId);

            // Shelf, stock and return counts come from the database for this visit and product,
            // and the quantity comes from sumOrder, which onCreateView computed before this call.
            Inventory inv = dbInvertory.getInventoryByIdSvstProdCode(newIdSV, newProdId);
            int prodReturn = dbProductReturn.getCountProductReturn(newIdSV, newProdId);

            setSharedInventory(inv.getShelf(), inv.getStock());
            setSharedProductReturn(prodReturn);
            setSharedPrefQTY(sumOrder);
        }
    }

    /**
     * Shelf and stock are kept as separate keys because the inventory save chooses between three
     * upserts depending on which of them is non-zero.
     */
    void setSharedInventory(int shelf, int stock) {
        shrPrfProductDetail.setInt("invt_shelf", shelf);
        shrPrfProductDetail.setInt("invt_stock", stock);
    }

    void setSharedProductReturn(int qty) {
        shrPrfProductDetail.setInt("retn_quantity", qty);
    }

    /**
     * Shared by the quantity watcher, calculatePromoCombo and the clear methods; setTradePromotion
     * reads it as the ordered quantity.
     */
    void setSharedPrefQTY(int qty) {
        shrPrfProductDetail.setInt("odrt_quantity", qty);
    }

    /**
     * The key equals the method name; setEditText reads the same key to restore product B's
     * quantity.
     */
    void setSharedPrefQTYComboB(int qty) {
        shrPrfProductDetail.setInt("setSharedPrefQTYComboB", qty);
    }

    /**
     * Holds the multiplied combo FOC, written only when the promotion allows multiples;
     * setEditText restores ed4B from it when non-zero.
     */
    void setSharedPrefQTYComboC(int qty) {
        shrPrfProductDetail.setInt("setSharedPrefQTYComboC", qty);
    }

    /**
     * Fills the inputs from the preferences and adds the watchers that keep the preferences and
     * the price up to date. The restore steps come before the ed4 and ed4Free watchers are added,
     * so the setText calls here do not fire them and the combo block prices A and B itself.
     */
    void setEditText() {
        //*******Shelf or ชั้นวาง ****/
        int inv_shelf = shrPrfProductDetail.getInt("invt_shelf");
        // A stored 0 is shown as a hint, not as text, so the user can type without deleting a zero
        // first.
        if (inv_shelf == 0) {
            ed1.setHint("0");
        } else {
            ed1.setText(String.valueOf(inv_shelf));
        }
        // Every edit is written straight to the preferences, with empty text stored as 0, so
        // leaving for another screen and coming back keeps the value.
        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    shrPrfProductDetail.setInt("invt_shelf", Integer.valueOf(s.toString()));
                } else {
                    shrPrfProductDetail.setInt("invt_shelf", 0);
                }
            }
        });
        //*******Stock or สต๊อค ****/
        int inv_stock = shrPrfProductDetail.getInt("invt_stock");
        if (inv_stock == 0) {
            ed2.setHint("0");
        } else {
            ed2.setText(String.valueOf(inv_stock));
        }
        ed2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    shrPrfProductDetail.setInt("invt_stock", Integer.valueOf(s.toString()));
                } else {
                    shrPrfProductDetail.setInt("invt_stock", 0);
                }
            }
        });

        //Product Return
        ed3.setText(String.valueOf(shrPrfProductDetail.getInt("retn_quantity")));
        // A stored quantity of 0 leaves ed4 empty, and the combo restore below is skipped.
        if (shrPrfProductDetail.getInt("odrt_quantity") > 0) {
            ed4.setText(String.valueOf(shrPrfProductDetail.getInt("odrt_quantity")));

            // Combo restore: finds product B's code, loads its saved quantity or the edited one,
            // recomputes the free count and reprices both products.
            if (promotionComboCriteriaList.size() == 2 && lsProduct.size() > 0) {  // เช็คตรงนี้ ใส่ lsProduct.size() > 0 แทน ไม่งั้น Crash
                //***** Get Free Product ProductCode *****//
                String mProdcode = "";
                // The loop body runs once per criterion; mProdcode holds B's code once the
                // non-matching criterion has been reached.
                for (int i = 0; i < promotionComboCriteriaList.size(); i++) {
                    if (!newProdId.contains(promotionComboCriteriaList.get(i).getProdCode())) {
                        mProdcode = promotionComboCriteriaList.get(i).getProdCode();
                    }
                    sumOrderB = dbOrderTemp.getListOrderOrNotOrdTempBySvstIDprodCode(newIdSV, mProdcode, 0, newIdOrderTemp, newIdNoSV);

                    //**** Set Edittext of Free Product Code *****//

                    if (sumOrderB > 0 && shrPrfProductDetail.getInt("setSharedPrefQTYComboB") <= 0) {
                        ed4Free.setText("" + sumOrderB);

                        if ((ed4.getText().toString().isEmpty())) {
                        } else {
                            //***** Check Promotion A&B *****//
                            totalTarget = purchaseQtyA + purchaseQtyB;


                            GetA = Double.valueOf(ed4.getText().toString());
                            GetB = Double.valueOf(ed4Free.getText().toString());
                            // calculatePromoCombo also rewrites the odrt_quantity and combo
                            // preferences from GetA and GetB, so they stay equal to what the
                            // fields show.
                            FreeFoc = calculatePromoCombo(GetA, GetB);


                            if (FreeFoc > 0) {
                                lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorGradientGreen1));
                                ed4B.setText("" + FreeFoc);
                            } else {
                                lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorNaviGreyText));
                                ed4B.setText("0");
                            }
                        }
                    } else if (shrPrfProductDetail.getInt("setSharedPrefQTYComboB") > 0) {
                        ed4Free.setText(String.valueOf(shrPrfProductDetail.getInt("setSharedPrefQTYComboB")));

                        // The multiplied free count stored in the preferences is shown as it is,
                        // without recalculating.
                        if (shrPrfProductDetail.getInt("setSharedPrefQTYComboC") != 0) {
                            FreeFoc = shrPrfProductDetail.getInt("setSharedPrefQTYComboC");
                            if (FreeFoc > 0) {
                                lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorGradientGreen1));
                                ed4B.setText("" + FreeFoc);
                            } else {
                                lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorNaviGreyText));
                                ed4B.setText("0");
                            }
                        }

                    }
                    //***** Set VISIBLE LinearLayout Edittext *****//
                    lnDiscountCombo.setVisibility(View.VISIBLE);
                    //***** Prepare for Discount layout in Edittext for Specific calculate price*****//
                    calculatePrice.checkSpecDiscCannotEdit(newProdName, edDis1, img1disc, edDis2, img2disc, edDis3, img3disc, ed8TotalAmount, shrPrfUserConfig.getCanEditDisc());
                    // A is priced through the cannot-edit path and B through checkSpecDisc with
                    // its saved quantity, and the total is set to their sum.
                    totalPriceA = calculatePrice.getPrice();
                    calculatePriceCombo.checkSpecDisc(tvNameFree.getText().toString(), edDisFree1, img1discFree, edDisFree2, img2discFree, edDisFree3, img3discFree, ed8TotalAmount, sumOrderB); // Edit include count of quantity
                    totalPriceB = calculatePriceCombo.getPrice();
                    calculatePrice.setTotalAmount(totalPriceA+totalPriceB);
                }

            }

        }

        // Watches the order quantity, stores it, reprices product A and then updates whichever
        // promotion applies: the combo free count or the trade-promotion FOC.
        ed4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }
            //******** Observe ed4 in realtime *****//
            @Override
            public void afterTextChanged(Editable s) {


                if (s.toString().length() > 0) {
                    // The can-edit path prices from the typed discounts and their current types.
                    // An empty or non-numeric discount field counts as 0.
                    if (shrPrfUserConfig.getCanEditDisc()) {

                        // UseSpecialDisc = true
                        setSharedPrefQTY(Integer.valueOf(s.toString())); //ถ้า text change ให้เปลี่ยนค่า

                        double discDB1 = 0.0;
                        try {
                            discDB1 = Double.valueOf(edDis1.getText().toString());
                        } catch (NumberFormatException e) {

                        }
                        double discDB2 = 0.0;
                        try {
                            discDB2 = Double.valueOf(edDis2.getText().toString());

                        } catch (NumberFormatException e) {

                        }
                        double discDB3 = 0.0;
                        try {
                            discDB3 = Double.valueOf(edDis3.getText().toString());
                        } catch (NumberFormatException e) {
                        }


                        int qty = Integer.valueOf(ed4.getText().toString());
                        // The return value becomes totalPriceA; this path does not call
                        // setTotalAmount itself.
                        totalPriceA = calculatePrice.checkSpecDiscCanEdit(newProdName, discDB1, discDBType1, discDB2, discDBType2, discDB3, discDBType3, ed8TotalAmount, qty, shrPrfUserConfig.getCanEditDisc());

                    } else {

                        // The cannot-edit path lets calculatePrice fill the discount fields
                        // itself, then sets the total to A plus B.
                        setSharedPrefQTY(Integer.valueOf(s.toString()));
                        calculatePrice.checkSpecDiscCannotEdit(newProdName, edDis1, img1disc, edDis2, img2disc, edDis3, img3disc, ed8TotalAmount, shrPrfUserConfig.getCanEditDisc());
                        totalPriceA = calculatePrice.getPrice();
                        calculatePrice.setTotalAmount(totalPriceA + totalPriceB);

                    }


                } else { // ed4 have no text
                    // An empty quantity stores 0 and reprices with zero discounts.
                    if (shrPrfUserConfig.getCanEditDisc()) {

                        clearAllToZero();
                    } else {

                        clearAllToZeroCannotEdit();
                    }
                }

                if (s.toString().length() == 0) {
                    if (shrPrfUserConfig.getCanEditDisc()) {
                        clearAllToZero();
                    } else {
                        clearAllToZeroCannotEdit();
                    }
                }
                //Check promotion C เอาไว้แยก Combo กับ Free Item
                if (promotionComboCriteriaList.size() == 2) {
                    // Combo free count: an empty field on either side counts as 0, and totalTarget
                    // is set again because calculatePromoCombo needs it.
                    if (s.length() > 0) {
                        //***** Check value before calculate *****//
                        if (ed4Free.getText().toString().isEmpty()) {
                            GetB = 0.0;
                        } else {
                            GetB = Double.valueOf(ed4Free.getText().toString());
                        }
                        totalTarget = purchaseQtyA + purchaseQtyB;
                        GetA = Double.valueOf(ed4.getText().toString());
                        //***** Calculate Promotion *****//
                        FreeFoc = calculatePromoCombo(GetA, GetB);

                        //***** Condiition for set colorGradient of linear layout *****//
                        if (FreeFoc > 0) {
                            lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorGradientGreen1));
                            ed4B.setText("" + FreeFoc);
                        } else {
                            lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorNaviGreyText));
                            ed4B.setText("0");
                        }
                    } else {
                        GetA = 0.0;
                        //***** Check value before calculate *****//
                        if (ed4Free.getText().toString().isEmpty()) {
                            GetB = 0.0;
                        } else {
                            GetB = Double.valueOf(ed4Free.getText().toString());
                        }
                        totalTarget = purchaseQtyA + purchaseQtyB;

                        FreeFoc = calculatePromoCombo(GetA, GetB);

                        if (FreeFoc > 0) {
                            lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorGradientGreen1));
                            ed4B.setText("" + FreeFoc);
                        } else {
                            lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorNaviGreyText));
                            ed4B.setText("0");
                        }
                    }
                } else {
                    // In non-combo mode the trade promotion is looked up again for the stored
                    // quantity, since the applicable row can change with the amount ordered.
                    if (lsProduct!=null){
                        if (lsProduct.size()>0){
                            tpmList = dbTradePromotion.getListTradePromotion(newId, lsProduct.get(0).getCode(), shrPrfProductDetail.getInt("odrt_quantity"));

                        }
                    }
                    // With no promotion row for this quantity, the FOC fields keep whatever values
                    // they last showed.
                    if (tpmList != null) {
                        prodGetName = dbProduct.getProductByProdCode(tpmList.getFocProdCode());
                        int trpType = tpmList.getType();
                        setTradePromotion(trpType);
                    }
                }
            }

        });
        // Keeps product B's quantity, B's price and the combo free count in step with ed4Free. The
        // result is the same as the ed4 watcher's, but driven from the other product.
        ed4Free.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Stores product B's quantity, with empty text as 0, reprices B, and then
            // recalculates the combo free count.
            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() > 0) {
                    // Empty text stores 0; calculatePromoCombo below then writes B's quantity to
                    // the same key again.
                    setSharedPrefQTYComboB(Integer.valueOf(s.toString()));

                } else {
                    setSharedPrefQTYComboB(Integer.valueOf(0));

                }

                if (shrPrfUserConfig.getCanEditDisc()) {
                    edDisFree1.setText(String.valueOf(edDisFree1.getText().toString()));
                }

                int qty = 0;

                if (s.length() == 0) {
                    qty = 0;
                } else {

                    qty = Integer.valueOf(ed4Free.getText().toString());

                }
                // Without a B price helper, the price stays as it was but the free count is still
                // recalculated.
                if (calculatePriceCombo != null) {

                    calculatePriceCombo.checkSpecDisc(tvNameFree.getText().toString(), edDisFree1, img1discFree, edDisFree2, img2discFree, edDisFree3, img3discFree, ed8TotalAmount, qty);
                    totalPriceB = calculatePriceCombo.getPrice();
                    calculatePriceCombo.setTotalAmount(totalPriceA + totalPriceB);
                }


                // Both quantities are read again here because either field may be empty; empty
                // counts as 0 before calculatePromoCombo.
                if (s.length() > 0) {
                    //***** Check value before calculate *****//
                    if (ed4.getText().toString().isEmpty()) {
                        GetA = 0.0;

                    } else {
                        GetA = Double.valueOf(ed4.getText().toString());
                    }
                    totalTarget = purchaseQtyA + purchaseQtyB;

                    //***** Check value before calculate *****//
                    GetB = Double.valueOf(ed4Free.getText().toString());

                    //***** Calculate Promotion *****//
                    FreeFoc = calculatePromoCombo(GetA, GetB);

                    //***** Condiition for set colorGradient of linear layout *****//
                    if (FreeFoc > 0) {
                        lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorGradientGreen1));
                        ed4B.setText("" + FreeFoc);
                    } else {
                        lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorNaviGreyText));
                        ed4B.setText("0");
                    }

                } else {
                    // With B empty, only A's quantity can still earn a free count, and only when B
                    // is not required.
                    GetB = 0.0;
                    //***** Check value before calculate *****//
                    if (ed4.getText().toString().isEmpty()) {
                        GetA = 0.0;
                    } else {
                        GetA = Double.valueOf(ed4.getText().toString());
                    }
                    totalTarget = purchaseQtyA + purchaseQtyB;

                    //***** Calculate Promotion *****//
                    FreeFoc = calculatePromoCombo(GetA, GetB);

                    //***** Condiition for set colorGradient of linear layout *****//
                    if (FreeFoc > 0) {
                        lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorGradientGreen1));
                        ed4B.setText("" + FreeFoc);
                    } else {
                        lnDiscountComboB.setBackgroundColor(getResources().getColor(R.color.colorNaviGreyText));
                        ed4B.setText("0");
                    }
                }

            }
        });
    }

    /**
     * All of these views use the fragment's onClick; the discount icons are added in onCreateView
     * only when editing is allowed.
     */
    void setOnClickList() {
        layAddFOC.setOnClickListener(this);
        tvaddfoc.setOnClickListener(this);
        goBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        ed3.setOnClickListener(this);
    }

    /**
     * Gives each FOC row a swipe-to-delete button. The delete removes the order-temp row and the
     * list entry only when no order-detail quantity exists for that FOC product.
     */
    private void addSwipeToListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // View types 0 and 1 get the same one-button menu; any other type gets no menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 90 dp is converted to pixels so the button has the same physical width at any
                // screen density.
                item1.setWidth(dp2px(90));
                item1.setTitle(R.string.delete);
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }

        };
        mListView2.setMenuCreator(creator);

        mListView2.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }

            @Override
            public void onOpened(int position, String direction) {

            }
        });

        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mListView2.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Index 0 is the only button. The delete goes ahead only when the order-detail
                // count for the FOC product is 0; then the database row, itemsProduct and
                // orderTemp lose the same position, so the two lists stay aligned.
                switch (index) {
                    case 0:
                        int focSumDelv = mDBorderDetail.getListCanDELETEOrdDetailBySvstIDprodCode(newIdSV, orderTemp.get(position).getProductcode(), 1, newIdOrderTemp, newIdNoSV);

                        if (focSumDelv == 0) {
                            dbOrderTemp.deleteOrderTemporaryFOC(newIdSV, orderTemp.get(position).getProductcode(), newProdId, newIdNoSV);
                            // Delete Row from Listview!!!
                            itemsProduct.remove(position);
                            orderTemp.remove(position);
                            entry.notifyDataSetChanged();
                        }


                        // The list is resized whether or not a row was removed.
                        setListViewHeightBasedOnChildren(mListView2);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Converts density-independent pixels to pixels for this screen; for example, 90 dp at a
     * density of 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets the list height to the sum of its rows plus dividers so it can sit inside a scrolling
     * layout without scrolling itself. For example, three rows of 100 px with a 2 px divider give
     * 300 + 2*2 = 304 px.
     */
    private void setListViewHeightBasedOnChildren(SwipeMenuListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the recycled view, so one view is reused to
            // measure every row.
            listItem = listAdapter.getView(i, listItem, listView);
            // Only the first row view gets explicit layout params; the reused view keeps them for
            // the later rows.
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Builds the FOC list from this product's FOC order-temp rows. Each row gets product A's
     * current price, its saved quantity and a 1-based number. Swipe handling is added after the
     * adapter is set.
     */
    void setFOCList() {

        orderTemp = dbOrderTemp.getListOrderTempListBySearchIdandIsFOC(newIdSV, newProdId, newIdNoSV);

        if (orderTemp.size() > 0) {

            for (int i = 0; i < orderTemp.size(); i++) {
                String proName;
                proName = orderTemp.get(i).getProdName();


                itemsProduct.add(new EntryItem(proName, orderTemp.get(i).getProductcode(), calculatePrice.getPrice(), orderTemp.get(i).getQuantity(), 0, (i + 1)));

            }
        }


        entry = new EntryAdapterFOC(getActivity(), itemsProduct, newIdSV, newId);

        mListView2.setAdapter(entry);
        setListViewHeightBasedOnChildren(mListView2);

        addSwipeToListView();


    }


    /**
     * Saves the FOC quantities edited on other screens. Each quantity is read from a preference
     * whose key is the FOC product's code. A row is updated when there is no earlier FOC order for
     * it, or when the new quantity is above its order-detail count. This reassigns sumOrder and
     * sumDelv, so confirm calls addDBOrderTemp before this method.
     */
    private void addDBFOC() {

        orderTemp = dbOrderTemp.getListOrderTempListBySearchIdandIsFOC(newIdSV, newProdId, newIdNoSV);

        if (orderTemp.size() > 0) {

            // Note on Logic ที่เหมือนกันตอนอยู่ SwipeListView
            for (int i = 0; i < orderTemp.size(); i++) {

                String productCode = orderTemp.get(i).getProductcode();
                // A missing key reads as 0, and a 0 quantity skips the row, so an FOC item not
                // touched on this visit keeps its saved value.
                int newFocUpdateQty = shrPrfProductDetail.getInt(orderTemp.get(i).getProductcode());

                // แต่อันนี้ ในที่ นี้ ไม่ต้อง Handle 0 เพราะ เลยมาตอนไม่แสดง Code พวกนี้อยู่ในระบบแล้ว

                if (newFocUpdateQty > 0) { // ถ้าค่าที่มา ไม่เท่า 0 (  ค่า Quantity ของ FOC ที่มาจาก shared pref )


                    sumOrder = dbOrderTemp.getListOrderOrNotOrdTempBySvstIDprodCode(newIdSV, orderTemp.get(i).getProductcode(), 1, newIdOrderTemp, newIdNoSV);
                    //**************Delete ***************//
                    sumDelv = mDBorderDetail.getListCanDELETEOrdDetailBySvstIDprodCode(newIdSV, orderTemp.get(i).getProductcode(), 1, newIdOrderTemp, newIdNoSV);

                    if (sumOrder == 0) { // Order ที่เคยมีอยู่ == 0
                        //ถ้าเกิดไม่เคย มี OrderFOC
                        dbOrderTemp.updateOrderTempFOC(newIdSV, productCode, newFocUpdateQty, newIdNoSV); // update ค่า focQty ของ ProductFOC ใน  OrderTemp แต่ const ของ  mProdcode จะไม่นิ่ง

                    } else if (newFocUpdateQty > sumDelv) {
                        dbOrderTemp.updateOrderTempFOC(newIdSV, productCode, newFocUpdateQty, newIdNoSV); // update ค่า focQty ของ ProductFOC ใน  OrderTemp แต่ const ของ  mProdcode จะไม่นิ่ง

                    }
                } // else if newFocUpdateQty != 0 means it's default 0
            }
        }
    }

    private void deleteFOCtoDB(String productCodeFOC) {

        dbOrderTemp.deleteOrderTemporaryFOC(newIdSV, productCodeFOC, newProdId, newIdNoSV);

    }

    /**
     * Removes this product's zero-quantity FOC rows for the current visit; it runs on cancel and
     * after saving.
     */
    private void deleteOrderTempFOCzero() {
        dbOrderTemp.deleteOrderTemporaryFOCzero(newIdSV, newProdId, newIdNoSV);
    }

    /**
     * Truncates toward zero: 3.9 gives 3 and -2.5 gives -2.
     */
    int convertDouble2Integer(double num) {
        return new Double(num).intValue();
    }

    /**
     * Writes the shelf and stock counts held in the preferences. With both positive it upserts
     * both, with only one positive it upserts that one, and with both 0 it writes nothing.
     */
    private void addDBInventory() {


        idserver = "";

        if (shrPrfProductDetail.getInt("invt_shelf") != 0 || shrPrfProductDetail.getInt("invt_stock") != 0) {

            int inv_shelf = shrPrfProductDetail.getInt("invt_shelf");
            int inv_stock = shrPrfProductDetail.getInt("invt_stock");

            // if both not 0
            if (inv_shelf > 0 && inv_stock > 0) {
                dbInvertory.upsertInventory(newIdSV, newProdId, inv_stock, inv_shelf);
                // if shelf not 0 but stock
            } else if (inv_shelf > 0 && inv_stock == 0) {
                dbInvertory.upsertInventoryShelf(newIdSV, newProdId, inv_shelf);
                // if stock not 0 but shelf
            } else if (inv_shelf == 0 && inv_stock > 0) {
                dbInvertory.upsertInventoryStock(newIdSV, newProdId, inv_stock);
            }

        }

    }

    /**
     * For every pick-list entry of type 7, the preference keyed by the entry's value holds a
     * returned quantity; only positive quantities are upserted, stored as doubles.
     */
    private void addDBProductReturn() {

        List<PickList> pl = pickListDBHelper.getPickListSearchByType(7);

        for (int i = 0; i < pl.size(); i++) {
            int newQty = shrPrfProductDetail.getInt(pl.get(i).getValue());
            if (newQty > 0) {
                dbProductReturn.upsertProductReturn(newIdSV, newProdId, pl.get(i).getValue(), Double.valueOf(newQty));
            }
        }
    }
    /**
     * Inserts or updates product A's order-temp row from the quantity and discount fields.
     * quantity and remaining start with the same value, and the FOC text is parsed through Double
     * so "4.0" gives 4.
     */
    private void addDBOrderTemp() {
        ed4Quantity = ed4.getText().toString();
        ed6FOC = ed6.getText().toString();
        ed7Unitprice = ed6.getText().toString();

        if (ed4Quantity.equals("")) {
            quantity = 0;
        } else {
            quantity = Integer.parseInt(ed4Quantity);
        }
        if (ed4Quantity.equals("")) {
            remaining = 0;
        } else {
            remaining = Integer.parseInt(ed4Quantity);
        }
        if (ed6FOC.equals("")) {
            foc = 0;
        } else {
            foc = new Double(ed6FOC).intValue();
        }

        svstid = newIdSV;
        // The first product found by name supplies the code written to the row.
        productcode = lsProduct.get(0).getCode();

        // With an existing row, the new quantity must exceed the order-detail count sumDelv.
        // Otherwise nothing is written and ed4 is reset to sumDelv; for example, sumDelv 5 and
        // quantity 3 show 5 again, which also fires the ed4 watcher.
        if (sumOrder > 0) {
            if (quantity > sumDelv) {
                if (shrPrfUserConfig.getCanEditDisc()) {

                    double discDB1 = 0.0;
                    try {
                        discDB1 = Double.valueOf(edDis1.getText().toString());
                    } catch (NumberFormatException e) {

                    }
                    double discDB2 = 0.0;
                    try {
                        discDB2 = Double.valueOf(edDis2.getText().toString());

                    } catch (NumberFormatException e) {

                    }
                    double discDB3 = 0.0;
                    try {
                        discDB3 = Double.valueOf(edDis3.getText().toString());
                    } catch (NumberFormatException e) {
                    }

                    // Editable mode stores all three typed discounts with their types; the
                    // cannot-edit update below stores only the first discount and type taken from
                    // calculatePrice.
                    dbOrderTemp.updateOrderTempAllDiscount(svstid, productcode, quantity, newIdNoSV, discDB1, discDBType1, discDB2, discDBType2, discDB3, discDBType3);

                } else {
                    dbOrderTemp.updateOrderTemp(svstid, productcode, quantity, newIdNoSV, calculatePrice.getDiscDB1(),calculatePrice.getDiscDBType1());

                }

            } else {
                ed4.setText(String.valueOf(sumDelv));
            }
        } else {

            // A new row is inserted with the "N" flag and zero FOC fields. The discounts come from
            // the fields when editing is allowed, or from calculatePrice otherwise.
            if (shrPrfUserConfig.getCanEditDisc()) {

                double discDB1 = 0.0;
                try {
                    discDB1 = Double.valueOf(edDis1.getText().toString());
                } catch (NumberFormatException e) {

                }
                double discDB2 = 0.0;
                try {
                    discDB2 = Double.valueOf(edDis2.getText().toString());

                } catch (NumberFormatException e) {

                }
                double discDB3 = 0.0;
                try {
                    discDB3 = Double.valueOf(edDis3.getText().toString());
                } catch (NumberFormatException e) {
                }


                dbOrderTemp.addOrderTemp(svstid, productcode, quantity, remaining, 0, 0, discDB1, discDB2, discDB3, discDBType1, discDBType2, discDBType3, 0, productcode, "N", 0, "", shrPrfStartVisit.getNewId(), shrPrfStartVisit.getNewIdAddr(), newIdNoSV);


            } else {

                dbOrderTemp.addOrderTemp(svstid, productcode, quantity, remaining, 0, 0, calculatePrice.getDiscDB1(), calculatePrice.getDiscDB2(), calculatePrice.getDiscDB3(), calculatePrice.getDiscDBType1(), calculatePrice.getDiscDBType2(), calculatePrice.getDiscDBType3(), 0, productcode, "N", 0, "", shrPrfStartVisit.getNewId(), shrPrfStartVisit.getNewIdAddr(), newIdNoSV);

            }


        }
    }

    /**
     * Writes the trade-promotion FOC for the saved quantity. The FOC amount is read from the field
     * of the current promotion's type, and the row is upserted with the "T" flag, the type and the
     * promotion id. Type 0, or no promotion row, writes nothing.
     */
    private void addDBFOCTradepromotion() {
        // Integer.valueOf needs ed4Quantity to be numeric; confirm calls this only after ruling
        // out an empty value or "0".
        tpmList = dbTradePromotion.getListTradePromotion(newId, lsProduct.get(0).getCode(), Integer.valueOf(ed4Quantity));
        if (tpmList != null) {

            int trpType = tpmList.getType();
            double focQty = 0;
            switch (trpType) {
                case 1:
                    focQty = Double.valueOf(ed6.getText().toString());
                    break;
                case 2:
                    focQty = Double.valueOf(ed6_2.getText().toString());
                    break;
                case 3:
                    focQty = Double.valueOf(ed6_3.getText().toString());
                    break;
            }

            int svstid = newIdSV;
            String prodCodeFOC = tpmList.getFocProdCode();
            String focId = tpmList.getId();
            int focQtyInt = convertDouble2Integer(focQty); // Truncate to integer
            // add prodCode & qty of productcode

            if (focQty != 0) {
                dbOrderTemp.upsertOrderTempTrade(svstid, prodCodeFOC, focQtyInt,0, 0, 0,0,0,0,"","","",1, newProdId, "T", trpType, focId, shrPrfStartVisit.getNewId(), shrPrfStartVisit.getNewIdAddr(),newIdNoSV);
            }
        }
    }

    /**
     * The transaction, the FOC fragment and the dialog are built for every click, although only
     * some cases use them. Screen changes go to master_Fragment when there is no start-visit id or
     * the order-by-customer add-more flag is 1, and to containerView1 otherwise.
     */
    @Override
    public void onClick(View v) {

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        PlanDetailForSelectFOC selectFOCFrag = new PlanDetailForSelectFOC();
        Bundle b = new Bundle();
        selectFOCFrag.setArguments(b);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View mView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog, null);
        mBuilder.setView(mView);

        final AlertDialog dialog = mBuilder.create();

        Button btnYes = (Button) mView.findViewById(R.id.dialog_yes);
        Button btnNo = (Button) mView.findViewById(R.id.dialog_no);
        TextView asking = (TextView) mView.findViewById(R.id.asking);

        switch (v.getId()) {

            // The returns count opens the returns screen on the back stack; the value it shows
            // comes back through the retn_quantity preference.
            case R.id.ed3:
                PlanDetailForProductReturn productReturnFrag = new PlanDetailForProductReturn();
                ft.addToBackStack("xyz");

                if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getAddProdMore() == 1) {
                    ft.replace(R.id.master_Fragment, productReturnFrag);
                    ft.commit();
                } else {
                    ft.replace(R.id.containerView1, productReturnFrag);
                    ft.commit();
                }
                break;

            // Each icon click switches its discount between "amount" and "percent", changes the
            // icon and reprices at once. For example, "percent" becomes "amount" with the amount
            // icon.
            case R.id.img1disc:

                if (discDBType1.contains("amount")) {
                    discDBType1 = "percent";
                    img1disc.setImageResource(R.drawable.ic_percentage);
                } else { // %
                    discDBType1 = "amount";
                    img1disc.setImageResource(R.drawable.bath_icon);
                }

                recalDiscount();
                break;

            case R.id.img2disc:
                if (discDBType2.contains("amount")) {
                    discDBType2 = "percent";
                    img2disc.setImageResource(R.drawable.ic_percentage);
                } else { // %
                    discDBType2 = "amount";
                    img2disc.setImageResource(R.drawable.bath_icon);
                }

                recalDiscount();
                break;

            case R.id.img3disc:
                if (discDBType3.contains("amount")) {
                    discDBType3 = "percent";
                    img3disc.setImageResource(R.drawable.ic_percentage);
                } else { // %
                    discDBType3 = "amount";
                    img3disc.setImageResource(R.drawable.bath_icon);
                }

                recalDiscount();
                break;

            // The text and the layout both open the FOC selection screen the same way.
            case R.id.tvaddfoc:
                ft.addToBackStack("xyz");
                if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getAddProdMore() == 1) {
                    ft.replace(R.id.master_Fragment, selectFOCFrag);
                } else {
                    ft.replace(R.id.containerView1, selectFOCFrag);
                }
                ft.commit();
                break;

            case R.id.layAddFOC:
                ft.addToBackStack("xyz");
                if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getAddProdMore() == 1) {
                    ft.replace(R.id.master_Fragment, selectFOCFrag);
                } else {
                    ft.replace(R.id.containerView1, selectFOCFrag);
                }
                ft.commit();
                break;

            // Cancel asks first. On yes it drops the working preferences and the zero-quantity FOC
            // rows and returns to the product list; on no it only restores the button colour.
            case R.id.tvgoCancel:
                goBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clearing the preferences makes the next open reseed from the database
                        // and re-read the product from the arguments instead of keeping this edit.
                        shrPrfProductDetail.ClearPref();

                        deleteOrderTempFOCzero();
                        Fragment backTab2;
                        if (shrPrfStartVisit.getAddProdMore() == 1) {
                            backTab2 = new Tab2FragmentALL3EditProductList();
                        } else {
                            backTab2 = new Tab2FragmentALL3EditProductList();
                        }
                        // The ProductList entry itself is popped as well. It goes first: popped after the
                        // commit below, it would take the fresh list with it while that list still loads.
                        getFragmentManager().popBackStack("ProductList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        ft.addToBackStack("xyz");
                        if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getAddProdMore() == 1) {
                            ft.replace(R.id.master_Fragment, backTab2);
                        } else {
                            ft.replace(R.id.containerView1, backTab2);
                        }
                        ft.commit();
                        dialog.cancel();
                    }
                });

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        goBack.setTextColor(getResources().getColor(R.color.colorBlue));

                    }
                });

                // The window feature must be requested before show, so it is set here, followed by
                // a transparent background for the custom layout.
                dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);

                break;

            // Confirm asks first, then saves. Inventory and returns are always written; order rows
            // are written only for a non-empty, non-zero quantity. Afterwards the preferences are
            // cleared and the screen returns either to the delivery detail or to before the
            // product list.
            case R.id.toolbar_done:

                tvDone.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                asking.setText("Do you want to confirm?");

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shelf, stock and returns are saved even when no quantity was ordered.
                        addDBInventory();
                        addDBProductReturn();

                        ed4Quantity = ed4.getText().toString();
                        // An empty quantity or "0" skips every order-temp write but still clears
                        // the preferences below.
                        if (!((ed4Quantity.equals("")) || (ed4Quantity.equals("0")))) {

                            // Combo saves write product B, product A and the free product; the
                            // non-combo branch uses addDBOrderTemp and the FOC helpers instead.
                            if (promotionComboCriteriaList.size() == 2) {


                                // With an existing order, A and B are updated with only their
                                // first discount and type. Without one, both are inserted with all
                                // three discounts. In both cases the free product is upserted with
                                // FreeFoc under the combo parent id.
                                if (sumOrder > 0) {
                                    try {

                                        discount1 = Double.valueOf(edDisFree1.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {
                                        discount2 = Double.valueOf(edDisFree2.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {

                                        discount3 = Double.valueOf(edDisFree3.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {

                                        discount4 = Double.valueOf(edDis1.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {
                                        discount5 = Double.valueOf(edDis2.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {
                                        discount6 = Double.valueOf(edDis3.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }


                                    //A
                                    try {

                                        GetA = Double.valueOf(ed4.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    //B
                                    try {

                                        GetB = Double.valueOf(ed4Free.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }


                                    //Update ProductB & Discount
                                    dealWithOrderTempDB.updateOrderTemp(productcode_unclicked,(int)GetB,discount1,calculatePriceCombo.getDiscDBType1());


                                    //Update ProductA & Discount
                                    dealWithOrderTempDB.updateOrderTemp(productcode_clicked,(int)GetA,discount4,calculatePrice.getDiscDBType1());

                                    //upsert Order_temp_foc
                                    dealWithOrderTempDB.upsertOrderTempFOC(criteriaC, FreeFoc, 1, "idPromotion", parent_id);


                                } else {
                                    try {

                                        discount1 = Double.valueOf(edDisFree1.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {
                                        discount2 = Double.valueOf(edDisFree2.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {

                                        discount3 = Double.valueOf(edDisFree3.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {

                                        discount4 = Double.valueOf(edDis1.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {
                                        discount5 = Double.valueOf(edDis2.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    try {
                                        discount6 = Double.valueOf(edDis3.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    //A
                                    try {

                                        GetA = Double.valueOf(ed4.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }

                                    //B
                                    try {

                                        GetB = Double.valueOf(ed4Free.getText().toString());
                                    } catch (NumberFormatException e) {

                                    }



                                    // The quantities are cast from double to int, so any
                                    // fractional part is dropped.
                                    dealWithOrderTempDB.addOrderTempBuying(productcode_unclicked,(int)GetB,discount1,discount2,discount3,calculatePriceCombo.getDiscDBType1(),calculatePriceCombo.getDiscDBType2(),calculatePriceCombo.getDiscDBType3());
                                    dealWithOrderTempDB.addOrderTempBuying(productcode_clicked,(int)GetA,discount4,discount5,discount6,calculatePrice.getDiscDBType1(),calculatePrice.getDiscDBType2(),calculatePrice.getDiscDBType3());
                                    dealWithOrderTempDB.upsertOrderTempFOC(criteriaC, FreeFoc, 1, "idPromotion", parent_id);
                                }

                            } else {
                                // addDBOrderTemp runs first because addDBFOC overwrites sumOrder
                                // and sumDelv. The trade FOC is written before zero-quantity FOC
                                // rows are removed.
                                addDBOrderTemp();
                                addDBFOC();
                                addDBFOCTradepromotion();
                                deleteOrderTempFOCzero();
                            }
                        }
                        // Cleared after every write, so the values above are read before they
                        // disappear.
                        shrPrfProductDetail.ClearPref();

                        // When more products were being added, the flag is reset and the delivery
                        // detail screen is shown; otherwise everything down to and including the
                        // "ProductList" entry is popped off the back stack.
                        if (shrPrfStartVisit.getAddProdMore() == 1) {
                            shrPrfStartVisit.setAddProdMore(0);

                            Fragment tab2delivery = new TabletTab2deliveryDetail();
                            if (shrPrfStartVisit.getNewIdSV() == 0 || shrPrfOrderByCust.getAddProdMore() == 1) {
                                ft.replace(R.id.master_Fragment, tab2delivery);
                            } else {
                                ft.replace(R.id.containerView1, tab2delivery);
                            }
                            ft.commit();
                            dialog.cancel();

                        } else {
                            dialog.cancel();
                            getFragmentManager().popBackStack("ProductList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        tvDone.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });

                dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);

                break;
        }
    }

    /**
     * The sales history is loaded for the id in the start-visit preferences, even in
     * order-by-customer mode.
     */
    private void buildSectionInvoice() {

        String customId = shrPrfStartVisit.getNewId();
        mAdapter.addItems(mInvoiceDBHelper.getSalesHistory(customId));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the combo free count for quantities aA and bB. The three quantity preferences are
     * set to 0 first and then rewritten from the arguments, so they always match the last
     * calculation. totalTarget must be set by the caller.
     */
    private int calculatePromoCombo(Double aA, Double aB) {
        int FOC = 0;
        setSharedPrefQTYComboC(0);
        setSharedPrefQTY(0);
        setSharedPrefQTYComboB(0);
        // When both products are required, each must reach its quantity, and the count is the
        // smaller whole ratio. For example, A 7 of 3 and B 5 of 2 give min(2.33, 2.5), truncated
        // to 2.
        if (isRequiredB && isRequiredA) {

            if (aB >= purchaseQtyB && aA >= purchaseQtyA) {

                FOC = (int) Math.min((aA / purchaseQtyA), (aB / purchaseQtyB));
            }

        } else if (!isRequiredB && !isRequiredA) {
            // When neither product is required, only a total-based promotion pays: for example, A
            // 4 plus B 3 against a target of 5 gives 1. Without isTotal the count is 0.
            if (isTotal) {
                FOC = (int) ((int) (aA + aB) / totalTarget);
            }
        } else {

            if (isRequiredB) {

                // When only B is required, B must reach its quantity and A must be at least 1.
                // With isTotal, the count is the smaller of full combined rounds and B's rounds.
                // If there is no full combined round, the count is comboFOC: for example, needs of
                // 2 and 3 with A 1 and B 3 give round 0, so comboFOC.
                if (aB >= purchaseQtyB && aA >= 1) {
                    if (isTotal) {
                        int round = (int) ((aA + aB) / (purchaseQtyA + purchaseQtyB));
                        int order = (int) (aB / purchaseQtyB);
                        if (round >= 1) {
                            FOC = Math.min(round, order);
                        } else {
                            FOC = comboFOC;
                        }
                    } else {

                        FOC = (int) (aB / purchaseQtyB);
                    }
                }
            } else {
                // The mirror case when only A is required: A must reach its quantity and B must be
                // at least 1, with the same round and order logic on A.
                if (aA >= purchaseQtyA && aB >= 1) {
                    if (isTotal) {
                        int round = (int) ((aA + aB) / (purchaseQtyA + purchaseQtyB));
                        int order = (int) (aA / purchaseQtyA);
                        if (round >= 1) {
                            FOC = Math.min(round, order);
                        } else {
                            FOC = comboFOC;
                        }
                    } else {
                        FOC = (int) (aA / purchaseQtyA);
                    }
                }
            }
        }
        // A positive count is multiplied by comboFOC only for multiple promotions, and only then
        // stored in the preferences. For example, 2 rounds with comboFOC 3 give 6; otherwise the
        // round count itself is returned.
        if(FOC > 0) {
            //have Reward
            if (isMultiple) { //can times 2
                FOC = FOC * comboFOC;
                setSharedPrefQTYComboC(FOC);
            }
            //else cannot times 2
        }//else no reward

        // Quantities are stored as ints, with any fraction dropped; zero or negative values are
        // stored as 0.
        int intA = aA.intValue();
        int intB = aB.intValue();
        if(aB>0){
            setSharedPrefQTYComboB(intB);
        }else{
            setSharedPrefQTYComboB(0);
        }

        if(aA>0) {
            setSharedPrefQTY(intA);
        }else{
            setSharedPrefQTY(0);
        }
        return FOC;
    }


    /**
     * Reprices product A from the three discount fields, where empty or non-numeric text counts as
     * 0, using their current types. Nothing happens unless editing is allowed, and an empty
     * quantity goes through clearAllToZero instead.
     */
    void recalDiscount() {
        if (shrPrfUserConfig.getCanEditDisc()) {


            double discDB1 = 0.0;
            try {
                discDB1 = Double.valueOf(edDis1.getText().toString());
            } catch (NumberFormatException e) {

            }
            double discDB2 = 0.0;
            try {
                discDB2 = Double.valueOf(edDis2.getText().toString());

            } catch (NumberFormatException e) {

            }
            double discDB3 = 0.0;
            try {
                discDB3 = Double.valueOf(edDis3.getText().toString());
            } catch (NumberFormatException e) {
            }


            if (ed4.getText().toString().length() > 0) {
                int qty = 0;
                try {
                    qty = Integer.valueOf(ed4.getText().toString());
                } catch (NumberFormatException e) {

                }
                // The returned price is not stored in totalPriceA here.
                calculatePrice.checkSpecDiscCanEdit(newProdName, discDB1, discDBType1, discDB2, discDBType2, discDB3, discDBType3, ed8TotalAmount, qty, shrPrfUserConfig.getCanEditDisc());

            } else {
                clearAllToZero();
            }
        }
    }

    /**
     * Zeroes the stored quantity and reprices with zero discounts and zero quantity, keeping the
     * current discount types.
     */
    void clearAllToZero() {

        setSharedPrefQTY(0);
        calculatePrice.checkSpecDiscCanEdit(newProdName, 0, discDBType1, 0, discDBType2, 0, discDBType3, ed8TotalAmount, 0, shrPrfUserConfig.getCanEditDisc());

    }

    /**
     * Same repricing, but with the edit flag forced to true, and the discount fields reset to "0"
     * text and hints. No watcher is attached to them in this mode, so setting them does not
     * reprice again.
     */
    void clearAllToZeroCannotEdit() {

        setSharedPrefQTY(0);
        calculatePrice.checkSpecDiscCanEdit(newProdName, 0, discDBType1, 0, discDBType2, 0, discDBType3, ed8TotalAmount, 0, true);

        edDis1.setText("0");
        edDis2.setText("0");
        edDis3.setText("0");

        edDis1.setHint("0");
        edDis2.setHint("0");
        edDis3.setHint("0");

    }
}
