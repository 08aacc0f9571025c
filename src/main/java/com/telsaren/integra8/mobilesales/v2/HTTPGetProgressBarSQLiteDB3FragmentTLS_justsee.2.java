package com.telsaren.integra8.mobilesales.v2;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBCompetitorBrand.CompetitorBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail.InvoiceDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage.KeyMessageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModifiedDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMarket.MarketDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.MerchandisingDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand.ProductBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductCategory.ProductCategoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductGroup.ProductGroupDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.PromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboBenefit.PromotionComboBenefitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboCriteria.PromotionComboCriteriaDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteria.PromotionCriteriaDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaBenefit.PromotionCriteriaBenefitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaDetail.PromotionCriteriaDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPurchasedProduct.PurchasedProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialBarcode.SpecialBarcodeDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPriceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTarget.TargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradeAgreement.TradeAgreementDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotionCombo.TradePromotionComboDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitTarget.VisitTargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefImgType;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import com.telsaren.integra8.mobilesales.v2.TLS12.TLS12;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * Fragment that shows sync progress for each data area and starts the background tasks that upload
 * and download that data. It holds one database helper field per local table helper used here.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    /**
     * All helper fields are null until onCreateView assigns them.
     */
    VisitTargetDatabaseHelper visitTarDBHelper;
    PromotionDatabaseHelper promotionDBHelper;
    PromotionCriteriaDatabaseHelper promotionCriDBHelper;
    PromotionCriteriaDetailDatabaseHelper promotionCriDetDBHelper;
    PromotionCriteriaBenefitDatabaseHelper promotionCriBenDBHelper;
    TargetDatabaseHelper targetDBHelper;
    ProductBrandDatabaseHelper productBrdDBHelper;
    ProductCategoryDatabaseHelper productCtDBHelper;
    ProductGroupDatabaseHelper productGrpDBHelper;
    AccountDatabaseHelper accountDatabaseHelper;
    SalesVisitDatabaseHelper salesVisitDatabaseHelper;
    InventoryDatabaseHelper invenDBHelper;
    ProductDatabaseHelper productDBHelper;
    PurchasedProductDatabaseHelper purchaseDBHelper;
    KeyMessageDatabaseHelper keyMsgDBHelper;
    AddressDatabaseHelper addressDBHelper;
    ContactDatabaseHelper contactDBHelper;
    PickListDatabaseHelper picklistDBHelper;
    CompetitorBrandDatabaseHelper compBrandDBHelper;
    InvoiceDatabaseHelper invoiceDatabaseHelper;
    InvoiceDetailDatabaseHelper invDetDatabaseHelper;
    TradeAgreementDatabaseHelper tradeAgreementDatabaseHelper;
    TradePromotionDatabaseHelper tradePromDBHelper;
    SpecialPriceDatabaseHelper specialPriceDBHelper;
    SpecialDiscountDatabaseHelper specialDisDBHelper;
    SpecialBarcodeDatabaseHelper specialBarDBHelper;
    LastModifiedDatabaseHelper lastModDBHelper;
    AuthenticationDBHelper authenDBHelper;
    UserConfigurationDatabaseHelper userDBHelper;
    OrderHeaderDatabaseHelper orderHeadDBHelper;
    OrderDetailDatabaseHelper orderDetDBHelper;
    OrderTemporaryDatabaseHelper orderTempDBHelper;
    MarketDatabaseHelper compDBHelper;
    MerchandisingDatabaseHelper mercDBHelper;
    BillCollectionDatabaseHelper billDBHelper;
    BillCollectionInvoiceDatabaseHelper billInvDBHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    TradePromotionComboDatabaseHelper tradePromComboDBHelper;
    PromotionComboCriteriaDatabaseHelper promComboCriDBHelper;
    PromotionComboBenefitDatabaseHelper promComboBenDBHelper;

    SharedPrefImgType shrPrfImgType;
    SharedPreferences sharedprefImgType;

    /**
     * Progress labels for each sync area. Each gets the bold font in onCreateView.
     */
    TextView p_master, p_customer, p_trade, p_sales, p_visitsum, p_order, p_invoice, p_collection;
    TextView tv01, tv1_5, tv1_6, tv02, tv2_5, tv03, tv04;
    String accJson2;
    ProgressBar progressBar4;
    ProgressBar progressBar5;
    ProgressBar progressBar6_5;
    ProgressBar progressBar5_5;
    ProgressBar progressBar5_6;
    ProgressBar progressBar6;
    ProgressBar progressBar7, progressBar8;

    /**
     * Counters that onCreateView sets back to 0.
     */
    int countTarget;
    int countNumAcc;

    List<LastModified> lastModifiedLists;
    TLS12 tls12;
    JsonToString json2Str;

    /**
     * Starts as an empty list, so the field is non-null even before onCreateView assigns the
     * stored authentication rows.
     */
    List<Authentication> authen = new ArrayList<Authentication>();
    String id;

    GetArray getArray;
    CheckNull chk;
    CheckIntNull chkInt;
    CheckLongNull chkLong;
    CheckDoubleNull chkDouble;
    CheckBooleanNull chkBool;
    GetJSONArray getJSONArray;
    GetJSONObject getJSONObject;
    /**
     * Starts as an empty JSON array on each view creation.
     */
    JSONArray accountIdL;


    /**
     * Builds the sync screen and styles its labels with the bundled fonts. It resets every
     * progress bar to 0, makes sure the local database file exists, and then queues the upload and
     * download tasks. It returns null only when the database copy fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would attach it twice.
        View view = inflater.inflate(R.layout.progressbar3_activity_progressbar_edit, container, false);

        // The preferences file is private to the app. setImageType is called on it before any
        // other setup in this method.
        sharedprefImgType = getActivity().getSharedPreferences("myprefImgType", Context.MODE_PRIVATE);
        shrPrfImgType = new SharedPrefImgType(sharedprefImgType, getActivity());
        shrPrfImgType.setImageType();

        // Both fonts must exist under assets. Typeface.createFromAsset throws if the file cannot
        // be loaded, which would stop the view from being created.
        String fontPath = "fonts/THSarabun.ttf";
        String fontPathbold = "fonts/THSarabunBold.ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), fontPathbold);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The title view sits inside the toolbar, so it is looked up from the toolbar rather than
        // the root view.
        TextView titleToolbar = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setLogoDescription(getResources().getString(R.string.logo_desc));
        titleToolbar.setTypeface(tf2);

        TextView tv0 = (TextView) view.findViewById(R.id.tv0);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv4);

        tv0.setTypeface(tf2);
        tv1.setTypeface(tf2);
        tv2.setTypeface(tf2);
        tv3.setTypeface(tf2);
        tv4.setTypeface(tf2);

        p_master = (TextView) view.findViewById(R.id.progress_master);
        p_customer = (TextView) view.findViewById(R.id.progress_customer);
        p_trade = (TextView) view.findViewById(R.id.progress_trade);
        p_sales = (TextView) view.findViewById(R.id.progress_sales);
        p_invoice = (TextView) view.findViewById(R.id.progress_invoice);
        p_visitsum = (TextView) view.findViewById(R.id.progress_visit);
        p_order = (TextView) view.findViewById(R.id.progress_order);
        p_collection = (TextView) view.findViewById(R.id.progress_collection);

        p_master.setTypeface(tf2);
        p_customer.setTypeface(tf2);
        p_trade.setTypeface(tf2);
        p_sales.setTypeface(tf2);
        p_invoice.setTypeface(tf2);
        p_visitsum.setTypeface(tf2);
        p_order.setTypeface(tf2);
        p_collection.setTypeface(tf2);

        LinearLayout lnStatus2_5 = (LinearLayout) view.findViewById(R.id.lnStatus2_5);
        LinearLayout lnCollections = (LinearLayout) view.findViewById(R.id.lnCollections);

        // The counters and the id array are reset every time the view is created. A recreated view
        // therefore starts counting from 0 with an empty accountIdL.
        accJson2 = "accountIdList";
        accountIdL = new JSONArray();
        countNumAcc = 0;
        countTarget = 0;

        // These use the same ids as tv1 to tv4 above, so tv01, tv02, tv03 and tv04 point to those
        // same views. Only tv1_5, tv2_5 and tv1_6 are new lookups.
        tv01 = (TextView) view.findViewById(R.id.tv1);
        tv1_5 = (TextView) view.findViewById(R.id.tv1_5);
        tv02 = (TextView) view.findViewById(R.id.tv2);
        tv2_5 = (TextView) view.findViewById(R.id.tv2_5);
        tv03 = (TextView) view.findViewById(R.id.tv3);
        tv04 = (TextView) view.findViewById(R.id.tv4);
        tv1_6 = (TextView) view.findViewById(R.id.tv1_6);

        tv01.setTypeface(tf2);
        tv1_5.setTypeface(tf2);
        tv02.setTypeface(tf2);
        tv2_5.setTypeface(tf2);
        tv03.setTypeface(tf2);
        tv04.setTypeface(tf2);
        tv1_6.setTypeface(tf2);

        // Both the primary and secondary progress are set to 0, so a recreated view never shows
        // values left over from an earlier run. The fields are rebound to the new view's bars each
        // time.
        progressBar4 = (ProgressBar) view.findViewById(R.id.progressBar4);
        progressBar4.setProgress(0);
        progressBar4.setSecondaryProgress(0);

        progressBar5 = (ProgressBar) view.findViewById(R.id.progressBar5);
        progressBar5.setProgress(0);
        progressBar5.setSecondaryProgress(0);

        progressBar5_5 = (ProgressBar) view.findViewById(R.id.progressBar5_5);
        progressBar5_5.setProgress(0);
        progressBar5_5.setSecondaryProgress(0);

        progressBar5_6 = (ProgressBar) view.findViewById(R.id.progressBar5_6);
        progressBar5_6.setProgress(0);
        progressBar5_6.setSecondaryProgress(0);

        progressBar6 = (ProgressBar) view.findViewById(R.id.progressBar6);
        progressBar6.setProgress(0);
        progressBar6.setSecondaryProgress(0);

        progressBar6_5 = (ProgressBar) view.findViewById(R.id.progressBar6_5);
        progressBar6_5.setProgress(0);
        progressBar6_5.setSecondaryProgress(0);

        progressBar7 = (ProgressBar) view.findViewById(R.id.progressBar7);
        progressBar7.setProgress(0);
        progressBar7.setSecondaryProgress(0);

        progressBar8 = (ProgressBar) view.findViewById(R.id.progressBar8);
        progressBar8.setProgress(0);
        progressBar8.setSecondaryProgress(0);

        // This resolves the app's private database location for datatwo.sqlite. The file is only
        // checked for existence further down, after all helpers are constructed.
        File database = getActivity().getApplicationContext().getDatabasePath("datatwo.sqlite");
        // Each helper is built with the current activity as its context. They are recreated on
        // every onCreateView call.
        visitTarDBHelper = new VisitTargetDatabaseHelper(getActivity());
        promotionDBHelper = new PromotionDatabaseHelper(getActivity());
        promotionCriDBHelper = new PromotionCriteriaDatabaseHelper(getActivity());
        promotionCriDetDBHelper = new PromotionCriteriaDetailDatabaseHelper(getActivity());
        promotionCriBenDBHelper = new PromotionCriteriaBenefitDatabaseHelper(getActivity());
        targetDBHelper = new TargetDatabaseHelper(getActivity());
        productBrdDBHelper = new ProductBrandDatabaseHelper(getActivity());
        productCtDBHelper = new ProductCategoryDatabaseHelper(getActivity());
        productGrpDBHelper = new ProductGroupDatabaseHelper(getActivity());
        accountDatabaseHelper = new AccountDatabaseHelper(getActivity());
        salesVisitDatabaseHelper = new SalesVisitDatabaseHelper(getActivity());
        invenDBHelper = new InventoryDatabaseHelper(getActivity());
        productDBHelper = new ProductDatabaseHelper(getActivity());
        purchaseDBHelper = new PurchasedProductDatabaseHelper(getActivity());
        keyMsgDBHelper = new KeyMessageDatabaseHelper(getActivity());
        addressDBHelper = new AddressDatabaseHelper(getActivity());
        contactDBHelper = new ContactDatabaseHelper(getActivity());
        picklistDBHelper = new PickListDatabaseHelper(getActivity());
        compBrandDBHelper = new CompetitorBrandDatabaseHelper(getActivity());
        invoiceDatabaseHelper = new InvoiceDatabaseHelper(getActivity());
        invDetDatabaseHelper = new InvoiceDetailDatabaseHelper(getActivity());
        tradeAgreementDatabaseHelper = new TradeAgreementDatabaseHelper(getActivity());
        tradePromDBHelper = new TradePromotionDatabaseHelper(getActivity());
        specialPriceDBHelper = new SpecialPriceDatabaseHelper(getActivity());
        specialDisDBHelper = new SpecialDiscountDatabaseHelper(getActivity());
        specialBarDBHelper = new SpecialBarcodeDatabaseHelper(getActivity());
        lastModDBHelper = new LastModifiedDatabaseHelper(getActivity());
        authenDBHelper = new AuthenticationDBHelper(getActivity());
        userDBHelper = new UserConfigurationDatabaseHelper(getActivity());
        orderHeadDBHelper = new OrderHeaderDatabaseHelper(getActivity());
        orderDetDBHelper = new OrderDetailDatabaseHelper(getActivity());
        orderTempDBHelper = new OrderTemporaryDatabaseHelper(getActivity());
        compDBHelper = new MarketDatabaseHelper(getActivity());
        mercDBHelper = new MerchandisingDatabaseHelper(getActivity());
        billDBHelper = new BillCollectionDatabaseHelper(getActivity());
        billInvDBHelper = new BillCollectionInvoiceDatabaseHelper(getActivity());
        imgTSDBHelper = new ImageToSyncDatabaseHelper(getActivity());
        tradePromComboDBHelper = new TradePromotionComboDatabaseHelper(getActivity());
        promComboCriDBHelper = new PromotionComboCriteriaDatabaseHelper(getActivity());
        promComboBenDBHelper = new PromotionComboBenefitDatabaseHelper(getActivity());
        database.getAbsolutePath();

        // The copy runs only when the database file is absent. An existing file, even an outdated
        // one, is used as it is.
        if (!database.exists()) {

            // A false result shows a short error toast and aborts view creation. Success shows a
            // confirmation toast and continues.
            boolean b = copyDatabase(getActivity());
            if (!b) {
                Toast.makeText(getActivity(), "Copy data error", Toast.LENGTH_SHORT).show();
                // Returning null leaves the fragment with no view. It also skips everything below,
                // so no sync task is started, and tls12, json2Str, the check helpers and
                // lastModifiedLists stay null.
                return null;
            } else {
                Toast.makeText(getActivity(), "YES!", Toast.LENGTH_SHORT).show();
            }
        }

        // These objects are assigned before any task is executed. They must stay above the execute
        // calls so that code running in the tasks finds them set.
        tls12 = new TLS12();
        json2Str = new JsonToString();
        // This replaces the empty list from the field initializer with the rows the authentication
        // helper returns.
        authen = authenDBHelper.getAuthentication();
        lastModifiedLists = new ArrayList<>();
        // This overwrites the empty list created on the line above, so that list is discarded.
        // After this, lastModifiedLists holds whatever the helper returns.
        lastModifiedLists = lastModDBHelper.getListLastModified();

        getArray = new GetArray();
        chk = new CheckNull();
        chkInt = new CheckIntNull();
        chkLong = new CheckLongNull();
        chkDouble = new CheckDoubleNull();
        chkBool = new CheckBooleanNull();
        getJSONArray = new GetJSONArray();
        getJSONObject = new GetJSONObject();

        // execute() on an AsyncTask queues it on the default serial executor, so these tasks run
        // one at a time in the order listed, not in parallel. Each POST task is started before the
        // GET task for the same data. Keep that order when adding or moving calls, because a later
        // task only starts after the one before it has finished.
        new AsyncTPOSTAccount().execute();//POST Account
        new AsyncTGETAccountInfo().execute();//GET AccountInfo
        new AsyncTPOSTSalesVisit().execute();
        new AsyncTGETSalesVisit().execute();
        new AsyncTPOSTOrder().execute();
        new AsyncTGETOrders().execute();
        new AsyncTPOSTCollection().execute();
        new AsyncTGETCollections().execute();
        new AsyncTPOSTImage().execute();//image
        new AsyncT().execute();
        new AsyncTGETProductInfo().execute();
        new AsyncTGETInvoice().execute();
        new AsyncTGETTradeAgreement().execute();
        return view;
    }

}
