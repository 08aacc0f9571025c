/*
 * Drives a sync screen that pushes local sales visits and images to a REST server and pulls
 * changed sales visits back, showing progress bars and status labels. onCreateView wires the
 * views, builds the database helpers, copies the bundled SQLite file when it is missing, loads the
 * stored token row and the last-modified rows, then queues AsyncTPOSTSalesVisit,
 * AsyncTGETSalesVisit and AsyncTPOSTImage. The tasks share authen, the countToProgress counters,
 * the per-area error codes and the labels; a 401 reply calls reAuthenticate, reloads authen and
 * retries once. A clean image task returns to the home fragment.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBCompetitorBrand.CompetitorBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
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
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialBarcode.SpecialBarcodeDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPriceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSummary.SummaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTarget.TargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradeAgreement.TradeAgreementDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotionCombo.TradePromotionComboDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitTarget.VisitTargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.SyncAccountInfo;
import com.telsaren.integra8.mobilesales.v2.DB.SyncInvoice;
import com.telsaren.integra8.mobilesales.v2.DB.SyncMasterData;
import com.telsaren.integra8.mobilesales.v2.DB.SyncTGETCollection;
import com.telsaren.integra8.mobilesales.v2.DB.SyncTGETOrders;
import com.telsaren.integra8.mobilesales.v2.Library.ImageBase64;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountEditSyncClass.EditAccountSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AccountSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AddressSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.ContactsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.SpecialBarcodeSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.SpecialDiscountSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.SpecialPriceSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.TradeAgreementSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.TradePromotionSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync.InvoiceSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.ProductBrands;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.Products;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.Promotions;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.UserConfig;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.VisitTarget;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitEditSyncClass.EditSalesVisitSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.SalesVisitSync;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefImgType;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import com.telsaren.integra8.mobilesales.v2.TLS12.TLS12;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform Fragment, so getActivity() is null until it is attached and again after it is
 * detached. The AsyncTasks call getActivity() from their background threads (isNetworkAvailable,
 * EditSalesVisitSync, EditAccountSync) and touch its views in their callbacks, so the fragment has
 * to stay attached until every queued task has finished.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLSNew_SalesVisit extends Fragment{

    private String TAG = HTTPGetProgressBarSQLiteDB3FragmentTLSNew_SalesVisit.class.getSimpleName();

    Fragment frgMaster, frgDetail;

    /**
     * One helper per local table. All of them are created in onCreateView from the hosting
     * activity, so none may be used before that method has run; the tasks read and write through
     * these helpers on their background threads.
     */
    VisitTargetDatabaseHelper visitTarDBHelper;
    VisitTarget visitTarget;
    PromotionDatabaseHelper promotionDBHelper;
    Promotions promotions;
    PromotionCriteriaDatabaseHelper promotionCriDBHelper;
    PromotionCriteriaDetailDatabaseHelper promotionCriDetDBHelper;
    PromotionCriteriaBenefitDatabaseHelper promotionCriBenDBHelper;
	TargetDatabaseHelper targetDBHelper;
    ProductBrands productBrands;
    Products products;
    UserConfig userConfig;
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
    SummaryDatabaseHelper summaryDatabaseHelper;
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

    /**
     * Sync helpers that write server replies into the local tables; syncAccountInfo receives each
     * page of account records returned by the account info endpoint.
     */
    SyncAccountInfo syncAccountInfo;
    SyncTGETOrders syncTGETOrders;
    SyncTGETCollection syncTGETCollection;
    SyncMasterData syncMasterData;
    SyncInvoice syncInvoice;

    AccountSync accountSync;
    AddressSync addressSync;
    ContactsSync contactsSync;
    SpecialBarcodeSync specialBarcodeSync;
    SpecialDiscountSync specialDiscountSync;
    SpecialPriceSync specialPriceSync;
    TradeAgreementSync tradeAgreementSync;
    TradePromotionSync tradePromSync;
    InvoiceSync invoiceSync;
    SalesVisitSync salesVisitSync;

    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase mDatabase;

    //string for sync data
    String accJson2;
    /**
     * accJson2, accountIdL, countNumAcc and countTarget are reset each time onCreateView builds
     * the view.
     */
    JSONArray accountIdL;
    int countNumAcc;
    int countTarget;

    ProgressBar progressBar4, progressBar5, progressBar6;
    ProgressBar progressBar7, progressBar8, progressBar6_5, progressBar5_5, progressBar5_6;
    TextView p_sales, p_customer, p_invoice, p_order, p_collection, p_visitsum, p_master, p_trade;

    String tbVisitTarId = null;

    //shared prf image type
    SharedPreferences sharedprefImgType;
    /**
     * Name of the private SharedPreferences file wrapped by SharedPrefImgType; the image-type
     * getters used while re-pointing image parent ids in the POST tasks read their values through
     * that wrapper.
     */
    public static final String myprefImgType = "myprefImgType";
    SharedPrefImgType shrPrfImgType;

    String[] accList = new String[22];
    String[] acc = new String[22];
    String[] acctest = new String[500];
    JSONArray jsonAcctIdList = new JSONArray();
    JSONArray jsonProdCodeList = new JSONArray();
    TextView txt, txt2, txt3, txt4;
    String ccNumStr;
    int countPick = 1;
    //CSV or pdf.
    int picklistType=1;

    //progressbar
    int myProgress;
    TextView tv01, tv02, tv03, tv04, tv1_5, tv2_5, tv1_6;
    /**
     * Raw response bodies kept as fields: jsonResultSV is written by both sales visit tasks and
     * jsonResultAC by both account tasks. Because the field is shared, a body has to be parsed
     * before the next request of any task writes over it.
     */
    String jsonResultSV;
    String jsonResultAC;
    String jsonResultTA;
    String jsonResultImage;
    String jsonResultInv;

    /**
     * Set to 0 by each failure branch of the tasks, that is, no network or a non-200 status.
     */
    int lastModified;
    String responseServer;
    String responseHttp, orgId;
    Activity act;
    JSONObject obj;

    String accountId;
    int visitType;
    boolean isVisited;
    long planIn, planOut, checkIn, checkOut;
    double checkInLatitude, checkInLongitude;
    String externalId, planNotes, visitNotes;
    String accountNameFinal;
    ArrayList actualActivities, plannedActivities, visitActivities, competitors, merchandisings,
            marketActivities, marketPops, collections, channels, inventories,
            competitorsSV, marketDisplayLocations, deliveryModes, banks, goodsReturnReasons, productReturns,
            keyMsgs, orders, relationsToOwner;

    JSONObject jsonObject;
    String id;
    JsonToString json2Str;
    CheckNull chk;
    CheckIntNull chkInt;
    CheckLongNull chkLong;
    CheckDoubleNull chkDouble;
    CheckBooleanNull chkBool;
    GetJSONArray getJSONArray;
    GetJSONObject getJSONObject;
    GetArray getArray;

    TLS12 tls12;
    /**
     * Stored authentication rows. Every task reads only the first row for the instance URL and the
     * access token, so the list must hold at least one row when the tasks start. After
     * reAuthenticate the field is reassigned from the database, so later requests, in this task or
     * in tasks queued after it, use the new token.
     */
    List<Authentication> authen = new ArrayList<Authentication>();
    /**
     * Rows from the last-modified table. When the list is not empty, the first row's value is
     * appended unencoded as the lastModifiedDate query parameter of both GET requests, so only
     * records changed since then are asked for; with no rows, the full set is requested.
     */
    List<LastModified> lastModifiedLists;

    //file path to download from SDC
    private String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String dataPath = SDPath + "/Mobilesales/";
    private String zipPath = SDPath + "/compress/zip/";
    private String unzipPath = SDPath + "/Mobilesales/unzip/";

    public String dbPath2;

    //SyncDb
    private int getAccountPagesize = 500;
    private int getTradeAgreementPagesize = 100;
    private int getInvoicePagesize = 1000;
    private int getProductPagesize = 1000;

    /**
     * Progress counters. A task publishes the counter once per 10 ms sleep, so each step is
     * visible. countToProgress4 is shared by both sales visit tasks and countToProgress2 by both
     * account tasks, so the second task of a pair resumes from wherever the first left the
     * counter; countToProgress6 belongs to the image task.
     */
    int countToProgress = 0;
    int countToProgress2 = 0;
    int countToProgress3 = 0;
    int countToProgress4 = 0;
    int countToProgress5 = 0;
    int countToProgress6 = 0;
    int countToProgress7 = 0;
    int countToProgress8 = 0;

    //for authentication
    private OkHttpClient okHTTPclient, okHTTPclient2;

    /**
     * File name used both for the asset that copyDatabase reads and for the database path that
     * onCreateView checks for existence.
     */
    public static final String DBNAME = "datatwo.sqlite";

    /**
     * Per-area status: -1 means no failure recorded, 0 means no network, and any other value is
     * the HTTP status of a failed request. Each onPostExecute shows Completed only while its code
     * is still negative.
     */
    int salesvisitErrorcode = -1;
    int orderErrorcode = -1;
    int customerErrorcode = -1;
    int imageErrorcode = -1;
    int masterErrorcode = -1;
    int invoiceErrorcode = -1;
    int tradeErrorcode = -1;
    int billErrorcode = -1;

    //on create
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain every id looked up below; a missing id makes findViewById return
        // null and the following setTypeface or setProgress call throw NullPointerException.
        View view = inflater.inflate(R.layout.progressbar3_activity_progressbar_edit,
                container, false);

        //image type
        sharedprefImgType = getActivity().getSharedPreferences(myprefImgType, Context.MODE_PRIVATE);
        // setImageType is called right after the wrapper is built, so the image-type values that
        // the POST tasks pass to the image helper come from these preferences.
        shrPrfImgType = new SharedPrefImgType(sharedprefImgType, getActivity());
        //check image type
        shrPrfImgType.setImageType();

        //font
        //Using font THSarabun.ttf in assets
        Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/THSarabun.ttf");
        // Only the bold face is applied to views. createFromAsset throws if the font file is
        // absent from assets/fonts, which would stop the view from being built.
        Typeface thaiFontBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/THSarabunBold.ttf");

        // Find Toolbar settings
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setLogoDescription(getResources().getString(R.string.logo_desc));
        toolbarTitleView.setTypeface(thaiFontBold);

        // tv1 to tv4 are fetched again below as tv01 to tv04; both sets of references point at the
        // same views.
        TextView tv0 = (TextView) view.findViewById(R.id.tv0);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv4);
        tv0.setTypeface(thaiFontBold);
        tv1.setTypeface(thaiFontBold);
        tv2.setTypeface(thaiFontBold);
        tv3.setTypeface(thaiFontBold);
        tv4.setTypeface(thaiFontBold);

        // Status labels, one per area. setErrorText writes into them by type number 1 to 8, and
        // the tasks' callbacks write their progress text into the same views.
        p_master = (TextView) view.findViewById(R.id.progress_master);
        p_customer = (TextView) view.findViewById(R.id.progress_customer);
        p_trade = (TextView) view.findViewById(R.id.progress_trade);
        p_sales = (TextView) view.findViewById(R.id.progress_sales);
        p_invoice = (TextView) view.findViewById(R.id.progress_invoice);
        p_visitsum = (TextView) view.findViewById(R.id.progress_visit);
        p_order = (TextView) view.findViewById(R.id.progress_order);
        p_collection = (TextView) view.findViewById(R.id.progress_collection);
        p_master.setTypeface(thaiFontBold);
        p_customer.setTypeface(thaiFontBold);
        p_trade.setTypeface(thaiFontBold);
        p_sales.setTypeface(thaiFontBold);
        p_invoice.setTypeface(thaiFontBold);
        p_visitsum.setTypeface(thaiFontBold);
        p_order.setTypeface(thaiFontBold);
        p_collection.setTypeface(thaiFontBold);

        LinearLayout ln = (LinearLayout) view.findViewById(R.id.lnStatus2_5);
        LinearLayout ln2 = (LinearLayout) view.findViewById(R.id.lnCollections);

        // Reset on every view creation, so a recreated view starts from the same values.
        accJson2 = "accountIdList";
        accountIdL = new JSONArray();
        countNumAcc = 0;
        countTarget = 0;

		tv01 = (TextView) view.findViewById(R.id.tv1);
        tv1_5 = (TextView) view.findViewById(R.id.tv1_5);
		tv02 = (TextView) view.findViewById(R.id.tv2);
        tv2_5 = (TextView) view.findViewById(R.id.tv2_5);
		tv03 = (TextView) view.findViewById(R.id.tv3);
		tv04 = (TextView) view.findViewById(R.id.tv4);
        tv1_6 = (TextView) view.findViewById(R.id.tv1_6);
        tv01.setTypeface(thaiFontBold);
        tv1_5.setTypeface(thaiFontBold);
        tv02.setTypeface(thaiFontBold);
        tv2_5.setTypeface(thaiFontBold);
        tv03.setTypeface(thaiFontBold);
        tv04.setTypeface(thaiFontBold);
        tv1_6.setTypeface(thaiFontBold);

		//======= All Progress bar =======//
        progressBar4 = (ProgressBar) view.findViewById(R.id.progressBar4);
        // Every bar starts at 0. progressBar5 is driven from 0 to 50 by the sales visit POST task
        // and from 50 to 100 by the GET task, progressBar6 the same way by the two account tasks,
        // and progressBar8 from 0 to 100 by the image task.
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
		//======= End Progresbar =======//

        File dbFile = getActivity().getApplicationContext().getDatabasePath(DBNAME);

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

        syncAccountInfo = new SyncAccountInfo(getActivity());
        syncTGETOrders = new SyncTGETOrders(getActivity());
        syncTGETCollection = new SyncTGETCollection(getActivity());
        syncMasterData = new SyncMasterData(getActivity());
        syncInvoice = new SyncInvoice(getActivity());
        summaryDatabaseHelper = new SummaryDatabaseHelper(getActivity());

        dbFile.getAbsolutePath();

        // getDatabasePath resolves DBNAME inside the app's databases directory and only existence
        // is checked, so an existing file is kept as it is. On first run the bundled file is
        // copied from assets; if that fails, a toast is shown and null is returned, so the
        // fragment gets no view and none of the tasks below are queued.
        if (!dbFile.exists()) {
            if (copyDatabase(getActivity())) {
                Toast.makeText(getActivity(), "YES!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Copy data error", Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        //for https
        tls12 = new TLS12();
        json2Str = new JsonToString();

        //authentication
        authen = authenDBHelper.getAuthentication();
        // The empty list assigned here is replaced at once by the database result on the next
        // line.
        lastModifiedLists = new ArrayList<>();
        lastModifiedLists = lastModDBHelper.getListLastModified();

        getArray = new GetArray();
        chk = new CheckNull();
        chkInt = new CheckIntNull();
        chkLong = new CheckLongNull();
        chkDouble = new CheckDoubleNull();
        chkBool = new CheckBooleanNull();
        getJSONArray = new GetJSONArray();
        getJSONObject = new GetJSONObject();

        //POST
        new AsyncTPOSTSalesVisit().execute();

        //GET json
        new AsyncTGETSalesVisit().execute();

        //POST
		new AsyncTPOSTImage().execute();

        // The three tasks queued above run one after another on AsyncTask's serial executor: local
        // visits are posted and their server ids written back before the GET merges server visits,
        // and image rows get server parent ids before the image task reads them. Each onPreExecute
        // runs immediately on the main thread at execute() time, so the sales and image labels
        // change before any request is made.
        return view;
    }

    /**
     * Requests a new token with an OAuth password grant built from the first stored authentication
     * row and replaces that row on success. It returns nothing; callers reload authen from the
     * database to see the result. Any failure, whether an empty authen list, a network error or a
     * reply without the expected fields, is printed and swallowed, so the caller's retry goes out
     * with whatever row is then stored.
     */
    private void reAuthenticate(){
        try {
            HttpClient httpclient = new DefaultHttpClient();

            String userName = authen.get(0).getUsername();
            String password = authen.get(0).getPassword();
            String consKey = authen.get(0).getConKey();
            String consScret = authen.get(0).getConSecret();
            int svType = authen.get(0).getServiceType();
            // Service type 1 selects the sandbox URL resource; any other value selects the
            // production one. The same value is written back into the new row below.
            String url = authen.get(0).getServiceType() == 1 ? getResources().getString(R.string.urlSandbox) : getResources().getString(R.string.urlProduction);
            // Each value is form-encoded as UTF-8 to match the Content-Type header; String.valueOf
            // turns a null field into the text null rather than throwing.
            String data = "grant_type=password&client_id=" + URLEncoder.encode(String.valueOf(consKey), "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(String.valueOf(consScret), "UTF-8")
                    + "&username=" + URLEncoder.encode(String.valueOf(userName), "UTF-8")
                    + "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8");
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");

            //add data
            httppost.setEntity(new StringEntity(data, "UTF-8"));

            //execute http post
            HttpResponse response;
            response = httpclient.execute(httppost);
            // The whole reply body is parsed as one JSON object; a body that is not a JSON object
            // throws JSONException, which lands in the catch below with the stored row untouched.
            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
            // Every field is read before the single stored row is replaced, so an error reply
            // keeps the stored row. Callers that reload authen afterwards read authen.get(0) with
            // the new access token and instance URL.
            String accessToken = json.getString("access_token"), id = json.getString("id"),
                    instanceUrl = json.getString("instance_url"), issuedAt = json.getString("issued_at"),
                    signature = json.getString("signature"), tokenType = json.getString("token_type");
            authenDBHelper.removeAuthentication();
            // The username, password, service type and consumer key and secret are written back
            // unchanged beside the new token fields, so a later reAuthenticate can run again from
            // the new row.
            authenDBHelper.addAuthentication(accessToken, id, instanceUrl, issuedAt, signature,
                    tokenType, userName, password, "SFDC", svType, consKey, consScret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the DBNAME asset byte for byte to a fixed absolute path under the app's databases
     * directory and reports success. The parent directory must already exist, or the
     * FileOutputStream constructor throws; any exception is printed and false is returned, which
     * makes onCreateView return no view.
     */
    private boolean copyDatabase(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(DBNAME);
            String outFileName = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/datatwo.sqlite";
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, which ends the loop; the 1024-byte buffer keeps
            // memory use flat whatever the size of the database file.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            // The output is flushed and closed before success is reported, so the file is complete
            // on disk when true is returned.
            outputStream.flush();
            outputStream.close();
            Log.w("MainActivity", "DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads a stream to its end and returns all its bytes. For a ByteArrayInputStream, available()
     * equals the remaining byte count, so one buffer of that size is filled in a single read;
     * other streams are copied in 1024-byte chunks until read returns -1, so 2500 bytes arrive as
     * 1024, 1024 and 452. Closing the stream is left to the caller.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        if (inputStream instanceof ByteArrayInputStream) {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size);
            return buffer;
        }

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /**
     * Packs the first four bytes big-endian after shifting each signed byte up by 128, so -128
     * counts as 0 and 127 as 255. For {-128, -128, -127, -128} the running result is 0, 0, 1 and
     * then 256. The array must hold at least four bytes, and results above Integer.MAX_VALUE wrap
     * to negative values.
     */
    public static int toInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result = (result << 8) + 128 + bytes[i];
        }
        return result;
    }

    /**
     * Wraps a stream whose length is known up front and reports the bytes not yet read through
     * available(). Each read delegates to the wrapped stream and adds the count it returns to
     * bytesRead. It is an inner class, so instances are created from an instance of this fragment.
     */
    class SizeInputStream extends InputStream {
        private InputStream in = null;
        private int size = 0;
        private int bytesRead = 0;

        public SizeInputStream(InputStream in, int size) {
            this.in = in;
            this.size = size;
        }

        /**
         * Remaining bytes are the declared size minus the bytes counted so far; with size 100
         * after reading 30 bytes this returns 70.
         */
        public int available() {
            return this.size - this.bytesRead;
        }

        public int read() throws IOException {
            int value = this.in.read();
            // End of stream (-1) is not counted, so the single-byte read leaves available()
            // unchanged once the wrapped stream is exhausted.
            if (value != -1) {
                ++this.bytesRead;
            }
            return value;
        }

        public int read(byte[] buffer) throws IOException {
            int count = this.in.read(buffer);
            this.bytesRead += count;
            return count;
        }

        public int read(byte[] buffer, int offset, int length) throws IOException {
            int count = this.in.read(buffer, offset, length);
            this.bytesRead += count;
            return count;
        }
    }

    /**
     * Stand-alone demo with its own main: it wraps a fixed text in a ByteArrayInputStream and
     * prints what getStringFromInputStream returns, followed by a final line.
     */
    public static class InputStreamToStringExample {
        public static void main(String[] args) throws IOException {

            // intilize an InputStream
            InputStream is =
                    new ByteArrayInputStream("file content..blah blah".getBytes());

            String result = getStringFromInputStream(is);

            System.out.println(result);
            System.out.println("Done");

        }

        // convert InputStream to String
        private static String getStringFromInputStream(InputStream is) {

            // Reads line by line with the platform default charset. readLine drops line
            // terminators and nothing is added back, so "a\nb" comes back as "ab". An IOException
            // is printed and the text read so far is returned; the reader, and with it the stream,
            // is closed in the finally block.
            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();

            String line;
            try {

                br = new BufferedReader(new InputStreamReader(is));
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return sb.toString();

        }

    }

    // set error message for status bar
    public void setErrorText(int code, int type){
        // The tasks call this from doInBackground; the labels are changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posting through p_sales runs the same call again on the main thread. The copies are
            // final so the anonymous Runnable can capture them, and the early return keeps this
            // background thread from touching the views.
            final int postedCode = code, postedType = type;
            p_sales.post(new Runnable() {
                @Override
                public void run() {
                    setErrorText(postedCode, postedType);
                }
            });
            return;
        }
        String text;
        // Maps a status to label text. 0, which the tasks use for no network, 404, 500 and 403
        // have their own messages; anything else, such as 400 or a 401 that survived the retry,
        // shows the default text.
        switch (code){
            case 0:
                text = "Internet error";
                break;
            case 404:
                text = "URI error";
                break;
            case 500:
                text = "Server error";
                break;
            case 403:
                text = "Permision error";
                break;
            default:
                text = "Unknow error";
                break;
        }

        // type selects the label: 1 sales visit, 2 order, 3 customer, 4 visit summary (used by the
        // image task), 5 master, 6 invoice, 7 trade, 8 collection. Any other type changes nothing.
        // The chosen label is turned red before the text is set.
        switch (type){
            case 1:
                p_sales.setTextColor(Color.rgb(200,0,0));
                p_sales.setText(text);
                break;
            case 2:
                p_order.setTextColor(Color.rgb(200,0,0));
                p_order.setText(text);
                break;
            case 3:
                p_customer.setTextColor(Color.rgb(200,0,0));
                p_customer.setText(text);
                break;
            case 4:
                p_visitsum.setTextColor(Color.rgb(200,0,0));
                p_visitsum.setText(text);
                break;
            case 5:
                p_master.setTextColor(Color.rgb(200,0,0));
                p_master.setText(text);
                break;
            case 6:
                p_invoice.setTextColor(Color.rgb(200,0,0));
                p_invoice.setText(text);
                break;
            case 7:
                p_trade.setTextColor(Color.rgb(200,0,0));
                p_trade.setText(text);
                break;
            case 8:
                p_collection.setTextColor(Color.rgb(200,0,0));
                p_collection.setText(text);
                break;
        }
    }

    /**
     * Builds an SQL IN list from a JSON array of strings, quoting each entry with
     * DatabaseUtils.sqlEscapeString, which wraps the value in single quotes and doubles any quote
     * inside it. For ["A1", "O'Neil"] the result is ('A1','O''Neil'), and an empty array gives ().
     * A null array throws NullPointerException at values.length().
     */
    private static String toSqlInList(JSONArray values) throws JSONException {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(DatabaseUtils.sqlEscapeString(values.getString(i)));
        }
        return sb.append(")").toString();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; reaching the
     * server is not checked. getActivity() must be non-null, so the fragment has to be attached
     * when a task calls this from its background thread.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Downloads sales visits changed since the stored last-modified value and merges them into the
     * local table. Its progress values are offset by 50, so it fills the upper half of
     * progressBar5 after AsyncTPOSTSalesVisit has filled the lower half with the same counter.
     */
    class AsyncTGETSalesVisit extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String url;
            HttpClient httpclient = new DefaultHttpClient();
            // The URL is built before the try block and reads authen.get(0), so the list must
            // already hold a row when this task starts.
            url = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
            // Only the first last-modified row is used; with none, the query parameter is left off
            // and every visit is requested.
            if(lastModifiedLists.size()!=0) {
                url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }

            HttpGet httpGet = new HttpGet(url);
            try {
                //check internet connection
                if (isNetworkAvailable()) {
                    //authentication
                    httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGet.setHeader("Content-Type", "application/json");
                    HttpResponse response = httpclient.execute(httpGet);

                    // On 401 the token is refreshed, the list reloaded and the request rebuilt
                    // from scratch, since the old HttpGet carries the old token and the instance
                    // URL may have changed with the new row. Only one retry is made; a second 401
                    // falls through to the failure branch below and shows the default error text.
                    if(response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode() == -401) {
                        reAuthenticate();
                        authen = authenDBHelper.getAuthentication();
                        httpclient = new DefaultHttpClient();
                        url = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
                        if(lastModifiedLists.size()!=0) {
                            url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                        }
                        httpGet = new HttpGet(url);
                        httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGet.setHeader("Content-Type", "application/json");
                        response = httpclient.execute(httpGet);
                    }
                    // The body is read before the status is checked, so it is consumed on success
                    // and failure alike; on success it must be a JSON array, or the parse below
                    // throws.
                    jsonResultSV = json2Str.inputStreamToString(
                            response.getEntity().getContent()).toString();

                    int responseStatus = response.getStatusLine().getStatusCode();
                    if (responseStatus == 200 || responseStatus == -200) {
                        // countToProgress4 is shared with AsyncTPOSTSalesVisit, which ran first.
                        // If that task sent nothing because there were no unsynced visits, it
                        // stopped at 21, this loop is skipped, and the loop after the merge
                        // publishes 21 to 50, shown as 71 to 100. If it had already reached 51,
                        // neither loop runs and onPostExecute sets the bar straight to 100.
                        while (countToProgress4 <= 20) {
                            try {
                                Thread.sleep(10);
                                publishProgress(countToProgress4);
                                countToProgress4++;
                            } catch (Exception ee) {
                            }
                        }

                        //updating data
                        JSONArray jsonSalesVisitArray = new JSONArray(jsonResultSV);
                        // The current local rows are passed with the server array so
                        // addSalesVisitNew can match incoming records against existing ones; the
                        // merge runs here on the background thread.
                        List<SalesVisit> salesVisitList = salesVisitDatabaseHelper.getListSalesVisit();
                        salesVisitDatabaseHelper.addSalesVisitNew(jsonSalesVisitArray, salesVisitList);

                        //updating process bar
                        while (countToProgress4 <= 50) {
                            try {
                                Thread.sleep(10);
                                publishProgress(countToProgress4);
                                countToProgress4++;
                            } catch (Exception ee) {
                            }
                        }
                        //show message error
                    } else {
                        // Failure branch: the status is stored so setErrorText can show it and
                        // onPostExecute keeps the error text instead of Completed.
                        lastModified = 0;
                        salesvisitErrorcode = response.getStatusLine().getStatusCode();
                        setErrorText(salesvisitErrorcode, 1);
                        Thread.sleep(10);
                        //updating process bar
                        while (countToProgress4 <= 50) {
                            try {
                                Thread.sleep(10);
                                publishProgress(countToProgress4);
                                countToProgress4++;
                            } catch (Exception ee) {
                            }
                        }
                    }
                    //show message error
                } else {
                    // No network: code 0 shows the internet message, and the bar still runs to its
                    // end so the screen does not stall.
                    lastModified = 0;
                    salesvisitErrorcode = 0;
                    setErrorText(salesvisitErrorcode, 1);
                    Thread.sleep(10);
                    //updating process bar
                    while (countToProgress4 <= 50) {
                        try {
                            Thread.sleep(10);
                            publishProgress(countToProgress4);
                            countToProgress4++;
                        } catch (Exception ee) {
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a malformed body or an empty authen list after the retry,
                // ends the task with only a stack trace; if no status was recorded the code stays
                // -1 and onPostExecute still shows Completed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Adds 50 so counter values 0 to 50 land on the upper half of the bar.
            progressBar5.setProgress(values[0]+50);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar5.setProgress(100);
            if(salesvisitErrorcode<0) {
                p_sales.setText("Completed");
            }
        }
    }

    /**
     * Sends locally changed sales visits to the server in packs of 20 and writes the server's ids
     * back into the local visit, order, competitor, merchandising, collection and image tables.
     * Every pack goes through one HttpPost whose body is replaced per request, and deleted visits
     * travel as server ids in deletedPlanIds. Its progress moves progressBar5 from 0 to 50.
     */
    class AsyncTPOSTSalesVisit extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String url;
            HttpClient httpclient;
            HttpPost httpPost;
            url = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
            httpclient = new DefaultHttpClient();
            httpPost = new HttpPost(url);

            // The first progress loop runs before the network check, so the bar reaches 20 even
            // when nothing can be sent.
            try {
                //updating process bar
                while (countToProgress4 <= 20) {
                    try {
                        Thread.sleep(10);
                        publishProgress(countToProgress4);
                        countToProgress4++;
                    } catch (Exception ee) {
                    }
                }

                //check internet connection
                if (isNetworkAvailable()) {
                    //authentication
                    httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpPost.setHeader("Content-Type", "application/json");

                    // Rows still to send, including those flagged as deleted; an empty list means
                    // no request at all and the counter stays at 21.
                    List<SalesVisit> listSalesVisit = salesVisitDatabaseHelper.getListSalesVisitToSend();

                    // The pack size counts every row visited, deleted or not. With 45 rows,
                    // requests go out after rows 20 and 40 and a final one carries the last 5;
                    // with exactly 40, the final piece is empty and is skipped because synced and
                    // deletePlan are both false.
                    final int pack = 20;
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonDeletedSalesVisitPlanId = new JSONArray();

                    int count = 0, position = 0;
                    boolean synced = false, deletePlan = false;

                    while (position < listSalesVisit.size()) {

                        count++;

                        EditSalesVisitSync editSalesVisitSync = new EditSalesVisitSync();

                        // A deleted visit is sent only as its server id so the server can remove
                        // it; it adds nothing to salesVisits.
                        if (listSalesVisit.get(position).isDeleted()) {
                            jsonDeletedSalesVisitPlanId.put(listSalesVisit.get(position).getIdServer());
                            deletePlan = true;
                        } else {
                            int id = listSalesVisit.get(position).getId();
                            String addrid = listSalesVisit.get(position).getAddrid();
                            // The account id is looked up through the visit's address id, so each
                            // visit is sent together with its account.
                            String accountId = addressDBHelper.getAccountIdByAddrId(listSalesVisit.get(position).getAddrid());
                            long actualCheckIn = listSalesVisit.get(position).getChkIn();
                            double checkInLatitude = listSalesVisit.get(position).getChkInlat();
                            double checkInLongitude = listSalesVisit.get(position).getChkInlng();
                            long actualCheckOut = listSalesVisit.get(position).getChkOut();

                            // EditSalesVisitSync builds the JSON for one visit from the local row,
                            // including its local id; the server returns that key as extKey, which
                            // the write-back below matches on.
                            jsonArray.put(
                                    editSalesVisitSync.EditSalesVisitSync(getActivity(), id,
                                            addrid, accountId, actualCheckIn, checkInLatitude, checkInLongitude,
                                            actualCheckOut, listSalesVisit.get(position).getTimeIn(),
                                            listSalesVisit.get(position).getPrevisitnote(),
                                            listSalesVisit.get(position).getTimeOut(),
                                            listSalesVisit.get(position).getVisitNote(),
                                            listSalesVisit.get(position).getType(),
                                            listSalesVisit.get(position).getIdServer()));
                            synced = true;
                        }

                        // A full pack is sent only if it holds at least one visit or one deletion;
                        // either way the batch state is cleared further down.
                        if (count == pack) {
                            jsonObject.put("salesVisits", jsonArray);
                            jsonObject.put("deletedPlanIds", jsonDeletedSalesVisitPlanId);
                            if (synced || deletePlan) {
                                httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                                // The first status is captured before the 401 check;
                                // responseStatus is later overwritten with 2000 when the retry
                                // path has already dealt with the reply.
                                HttpResponse response = httpclient.execute(httpPost);
                                int responseStatus = response.getStatusLine().getStatusCode();
                                // Token expired: refresh it, wait 500 ms, reload authen and
                                // rebuild client, URL and headers with the new token, then resend
                                // the same JSON. The retry's reply is handled right here rather
                                // than by the checks after this block.
                                if (response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode() == -401) {
                                    reAuthenticate();
                                    Thread.sleep(500);
                                    authen = authenDBHelper.getAuthentication();
                                    HttpClient retryClient = new DefaultHttpClient();
                                    String retryUrl = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
                                    HttpPost retryPost = new HttpPost(retryUrl);
                                    retryPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                                    retryPost.setHeader("Content-Type", "application/json");
                                    retryPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                                    HttpResponse retryResponse = retryClient.execute(retryPost);
                                    jsonResultSV = json2Str.inputStreamToString(
                                            retryResponse.getEntity().getContent()).toString();

                                    //update
                                    if (retryResponse.getStatusLine().getStatusCode() == 200) {
                                        // Only a 200 retry reply is written back; any other status
                                        // goes to the sales visit label in the else branch.
                                        JSONObject responseJSON = new JSONObject(jsonResultSV);
                                        JSONArray responseSalesVisits = responseJSON.optJSONArray("salesVisits");
                                        JSONArray deletedPlanIds = responseJSON.optJSONArray("deletedPlanIds");

                                        // The reply must carry "error": null. optString turns a
                                        // JSON null into the text null, while a missing key yields
                                        // an empty string, so a reply without the key skips every
                                        // local update for this pack.
                                        boolean noError = responseJSON.optString("error").equals("null");

                                        if (noError) {
                                            //Delete deleted Plans from local DB
                                            for (int ii = 0; ii < deletedPlanIds.length(); ii++) {
                                                // Plans the server confirms as deleted are removed
                                                // from the local table by their server id.
                                                salesVisitDatabaseHelper.removeByIdServer(deletedPlanIds.get(ii).toString());
                                            }

                                            //Update synced Plans to local DB
                                            for (int ii = 0; ii < responseSalesVisits.length(); ii++) {
                                                // For each returned visit, extKey is the local key
                                                // that was sent and id is the server's id.
                                                // updateIsNew stores the server id with the two
                                                // flags, and image rows pointing at the local key
                                                // are re-pointed to the server id, so the image task
                                                // later sends server parent ids.
                                                JSONObject mobileSalesVisitJSON = responseSalesVisits.getJSONObject(ii);
                                                salesVisitDatabaseHelper.updateIsNew(
                                                        mobileSalesVisitJSON.optString("extKey"),
                                                        false, true,
                                                        mobileSalesVisitJSON.optString("id"));

                                                imgTSDBHelper.updateParentId(mobileSalesVisitJSON.optString("extKey"),
                                                        mobileSalesVisitJSON.optString("id"), shrPrfImgType.getVisitType());

                                                //Orders
                                                JSONArray ordersJSON = mobileSalesVisitJSON.optJSONArray("orders");
                                                // optJSONArray returns null when a child list is
                                                // missing, and length() then throws; the outer catch
                                                // ends the task, leaving the rest of this pack and
                                                // every later pack unsent.
                                                for (int jj = 0; jj < ordersJSON.length(); jj++) {
                                                    JSONObject mobileOrderJSON = ordersJSON.getJSONObject(jj);
                                                    // Order and order-detail keys are parsed as
                                                    // integers; a non-numeric extKey throws
                                                    // NumberFormatException and ends the task the same
                                                    // way.
                                                    orderHeadDBHelper.updateIsNew(
                                                            Integer.parseInt(mobileOrderJSON.optString("extKey")),
                                                            false, true,
                                                            mobileOrderJSON.optString("id"));
                                                }

                                                //Order Details
                                                JSONArray orderDetailJSON = mobileSalesVisitJSON.optJSONArray("orderDetails");
                                                for (int jj = 0; jj < orderDetailJSON.length(); jj++) {
                                                    JSONObject mobileOrderDetailJSON = orderDetailJSON.getJSONObject(jj);
                                                    orderDetDBHelper.updateSFDCId(
                                                            Integer.parseInt(mobileOrderDetailJSON.optString("extKey")),
                                                            mobileOrderDetailJSON.optString("id"));
                                                }

                                                //Competitor
                                                JSONArray competitorJSON = mobileSalesVisitJSON.optJSONArray("competitors");
                                                for (int jj = 0; jj < competitorJSON.length(); jj++) {
                                                    JSONObject mobileCompetitorJSON = competitorJSON.getJSONObject(jj);
                                                    // Competitors, merchandising records and collections
                                                    // can have images, so both the record and its image
                                                    // rows receive the server id; the image type from
                                                    // SharedPrefImgType tells the image helper which
                                                    // kind of parent to match.
                                                    compDBHelper.updateSFDCId(
                                                            mobileCompetitorJSON.optString("extKey"),
                                                            mobileCompetitorJSON.optString("id"));
                                                    //to update image parent_id to match sfdc_id of Competitor.
                                                    imgTSDBHelper.updateParentId(
                                                            mobileCompetitorJSON.optString("extKey"),
                                                            mobileCompetitorJSON.optString("id"), shrPrfImgType.getCompetitorType());
                                                }

                                                //Merchandising
                                                JSONArray mercJSON = mobileSalesVisitJSON.optJSONArray("merchandisings");
                                                for (int jj = 0; jj < mercJSON.length(); jj++) {
                                                    JSONObject mobileMerchandisingJSON = mercJSON.getJSONObject(jj);
                                                    mercDBHelper.updateSFDCId(
                                                            mobileMerchandisingJSON.optString("extKey"),
                                                            mobileMerchandisingJSON.optString("id"));
                                                    //to update image parent_id to match sfdc_id of Merchandising.
                                                    imgTSDBHelper.updateParentId(
                                                            mobileMerchandisingJSON.optString("extKey"),
                                                            mobileMerchandisingJSON.optString("id"), shrPrfImgType.getMerchandisingType());
                                                }

                                                //Bill Collection
                                                JSONArray collectionJSON = mobileSalesVisitJSON.optJSONArray("collections");
                                                for (int jj = 0; jj < collectionJSON.length(); jj++) {
                                                    JSONObject mobileBillCollectionJSON = collectionJSON.getJSONObject(jj);
                                                    billDBHelper.updateSFDCId(
                                                            mobileBillCollectionJSON.optString("extKey"),
                                                            mobileBillCollectionJSON.optString("id"));
                                                    //to update image parent_id to match sfdc_id of Bill Collection.
                                                    imgTSDBHelper.updateParentId(
                                                            mobileBillCollectionJSON.optString("extKey"),
                                                            mobileBillCollectionJSON.optString("id"), shrPrfImgType.getCollectionType());
                                                }

                                                //Bill Collection Invoice
                                                JSONArray collectionInvJSON = mobileSalesVisitJSON.optJSONArray("collectionDetails");
                                                for (int jj = 0; jj < collectionInvJSON.length(); jj++) {
                                                    JSONObject mobileBillCollectionInvJSON = collectionInvJSON.getJSONObject(jj);
                                                    // Collection detail rows have no image update, so
                                                    // only their own server id is stored.
                                                    billInvDBHelper.updateSFDCId(
                                                            mobileBillCollectionInvJSON.optString("extKey"),
                                                            mobileBillCollectionInvJSON.optString("id"));
                                                }
                                            }
                                        }
                                    } else {
                                        lastModified = 0;
                                        // The label shows the retry's status rather than the first
                                        // 401.
                                        salesvisitErrorcode = retryResponse.getStatusLine().getStatusCode();
                                        setErrorText(salesvisitErrorcode, 1);
                                        Thread.sleep(30);
                                    }
                                    // 2000 is a marker meaning the reply was already handled in
                                    // the retry path, so neither the error branch nor the 200
                                    // branch below runs for it.
                                    responseStatus = 2000;
                                } else {
                                    // Without a 401 the body is read here and parsed below only
                                    // when the status is 200.
                                    jsonResultSV = json2Str.inputStreamToString(
                                            response.getEntity().getContent()).toString();
                                }

                                // Any first-try status other than 200 or the 401 handled above is
                                // shown on the sales visit label; later packs are still sent.
                                if (responseStatus != 200 && responseStatus != 2000) {
                                    lastModified = 0;
                                    salesvisitErrorcode = responseStatus;
                                    setErrorText(salesvisitErrorcode, 1);
                                    Thread.sleep(10);
                                } else if (responseStatus == 200) {
                                    // Same write-back as in the retry path, applied to the first
                                    // reply.
                                    JSONObject responseJSON = new JSONObject(jsonResultSV);
                                    JSONArray responseSalesVisits = responseJSON.optJSONArray("salesVisits");
                                    JSONArray deletedPlanIds = responseJSON.optJSONArray("deletedPlanIds");

                                    // A reply whose error field holds anything other than JSON
                                    // null leaves this pack's local rows and flags unchanged.
                                    boolean noError = responseJSON.optString("error").equals("null");

                                    if (noError) {
                                        //Delete deleted Plans from local DB
                                        for (int ii = 0; ii < deletedPlanIds.length(); ii++) {
                                            salesVisitDatabaseHelper.removeByIdServer(deletedPlanIds.get(ii).toString());
                                        }

                                        //Update synced Plans to local DB
                                        for (int ii = 0; ii < responseSalesVisits.length(); ii++) {
                                            // Each returned visit ties the sent extKey to the
                                            // server id, and its child lists are nested inside the
                                            // same visit object.
                                            JSONObject mobileSalesVisitJSON = responseSalesVisits.getJSONObject(ii);
                                            salesVisitDatabaseHelper.updateIsNew(
                                                    mobileSalesVisitJSON.optString("extKey"),
                                                    false, true,
                                                    mobileSalesVisitJSON.optString("id"));

                                            imgTSDBHelper.updateParentId(mobileSalesVisitJSON.optString("extKey"),
                                                    mobileSalesVisitJSON.optString("id"), shrPrfImgType.getVisitType());

                                            //Orders
                                            JSONArray ordersJSON = mobileSalesVisitJSON.optJSONArray("orders");
                                            // The orders list must be present, even if empty, or
                                            // length() throws and the rest of the pack is skipped.
                                            for (int jj = 0; jj < ordersJSON.length(); jj++) {
                                                JSONObject mobileOrderJSON = ordersJSON.getJSONObject(jj);
                                                orderHeadDBHelper.updateIsNew(
                                                        Integer.parseInt(mobileOrderJSON.optString("extKey")),
                                                        false, true,
                                                        mobileOrderJSON.optString("id"));
                                            }

                                            //Order Details
                                            JSONArray orderDetailJSON = mobileSalesVisitJSON.optJSONArray("orderDetails");
                                            for (int jj = 0; jj < orderDetailJSON.length(); jj++) {
                                                JSONObject mobileOrderDetailJSON = orderDetailJSON.getJSONObject(jj);
                                                orderDetDBHelper.updateSFDCId(
                                                        Integer.parseInt(mobileOrderDetailJSON.optString("extKey")),
                                                        mobileOrderDetailJSON.optString("id"));
                                            }

                                            //Competitor
                                            JSONArray competitorJSON = mobileSalesVisitJSON.optJSONArray("competitors");
                                            for (int jj = 0; jj < competitorJSON.length(); jj++) {
                                                JSONObject mobileCompetitorJSON = competitorJSON.getJSONObject(jj);
                                                compDBHelper.updateSFDCId(
                                                        mobileCompetitorJSON.optString("extKey"),
                                                        mobileCompetitorJSON.optString("id"));
                                                //to update image parent_id to match sfdc_id of Competitor.
                                                imgTSDBHelper.updateParentId(
                                                        mobileCompetitorJSON.optString("extKey"),
                                                        mobileCompetitorJSON.optString("id"), shrPrfImgType.getCompetitorType());
                                            }

                                            //Merchandising
                                            JSONArray mercJSON = mobileSalesVisitJSON.optJSONArray("merchandisings");
                                            for (int jj = 0; jj < mercJSON.length(); jj++) {
                                                JSONObject mobileMerchandisingJSON = mercJSON.getJSONObject(jj);
                                                mercDBHelper.updateSFDCId(
                                                        mobileMerchandisingJSON.optString("extKey"),
                                                        mobileMerchandisingJSON.optString("id"));
                                                //to update image parent_id to match sfdc_id of Merchandising.
                                                imgTSDBHelper.updateParentId(
                                                        mobileMerchandisingJSON.optString("extKey"),
                                                        mobileMerchandisingJSON.optString("id"), shrPrfImgType.getMerchandisingType());
                                            }

                                            //Bill Collection
                                            JSONArray collectionJSON = mobileSalesVisitJSON.optJSONArray("collections");
                                            // Passing the collection image type limits the
                                            // parent-id update to image rows of that kind.
                                            for (int jj = 0; jj < collectionJSON.length(); jj++) {
                                                JSONObject mobileBillCollectionJSON = collectionJSON.getJSONObject(jj);
                                                billDBHelper.updateSFDCId(
                                                        mobileBillCollectionJSON.optString("extKey"),
                                                        mobileBillCollectionJSON.optString("id"));
                                                //to update image parent_id to match sfdc_id of Bill Collection.
                                                imgTSDBHelper.updateParentId(
                                                        mobileBillCollectionJSON.optString("extKey"),
                                                        mobileBillCollectionJSON.optString("id"), shrPrfImgType.getCollectionType());
                                            }

                                            //Bill Collection Invoice
                                            JSONArray collectionInvJSON = mobileSalesVisitJSON.optJSONArray("collectionDetails");
                                            for (int jj = 0; jj < collectionInvJSON.length(); jj++) {
                                                JSONObject mobileBillCollectionInvJSON = collectionInvJSON.getJSONObject(jj);
                                                billInvDBHelper.updateSFDCId(
                                                        mobileBillCollectionInvJSON.optString("extKey"),
                                                        mobileBillCollectionInvJSON.optString("id"));
                                            }
                                        }
                                    }
                                }
                                //updating process bar
                                while (countToProgress4 <= 50) {
                                    // After the first pack that is actually sent, countToProgress4
                                    // reaches 51, so later packs publish nothing and the bar stays
                                    // at 50 until the task ends.
                                    try {
                                        Thread.sleep(10);
                                        publishProgress(countToProgress4);
                                        countToProgress4++;
                                    } catch (Exception ee) {
                                    }
                                }
                            }
                            // Batch state is cleared after every full pack, whether it was sent,
                            // skipped or failed, so a failed pack is not sent again in this run.
                            jsonObject = new JSONObject();
                            jsonArray = new JSONArray();
                            jsonDeletedSalesVisitPlanId = new JSONArray();
                            synced = false;
                            deletePlan = false;
                            count = 0;
                        }
                        position++;
                    }

                    //check last piece
                    jsonObject.put("salesVisits", jsonArray);
                    // Last piece: the rows after the last full pack, wrapped in the same two keys.
                    // An empty piece is not sent because synced and deletePlan are both false.
                    jsonObject.put("deletedPlanIds", jsonDeletedSalesVisitPlanId);
                    if (synced || deletePlan) {
                        // The same HttpPost is reused; only its entity changes, so the headers set
                        // at the start still apply, including the token from before any refresh in
                        // an earlier pack.
                        httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                        HttpResponse response = httpclient.execute(httpPost);
                        int responseStatus = response.getStatusLine().getStatusCode();
                        // A 401 on the last piece follows the same refresh-and-resend path as a
                        // full pack.
                        if (response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode() == -401) {
                            reAuthenticate();
                            Thread.sleep(500);
                            authen = authenDBHelper.getAuthentication();
                            HttpClient retryClient = new DefaultHttpClient();
                            String retryUrl = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
                            HttpPost retryPost = new HttpPost(retryUrl);
                            retryPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            retryPost.setHeader("Content-Type", "application/json");
                            retryPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                            HttpResponse retryResponse = retryClient.execute(retryPost);
                            jsonResultSV = json2Str.inputStreamToString(
                                    retryResponse.getEntity().getContent()).toString();

                            //update
                            if (retryResponse.getStatusLine().getStatusCode() != 200) {
                                // Here the failing case is tested first; a 200 retry is written
                                // back in the else branch.
                                lastModified = 0;
                                salesvisitErrorcode = retryResponse.getStatusLine().getStatusCode();
                                setErrorText(salesvisitErrorcode, 1);
                                Thread.sleep(10);
                            } else {
                                JSONObject responseJSON = new JSONObject(jsonResultSV);
                                JSONArray responseSalesVisits = responseJSON.optJSONArray("salesVisits");
                                JSONArray deletedPlanIds = responseJSON.optJSONArray("deletedPlanIds");

                                // noError is false when the error key is missing or holds any
                                // value other than JSON null.
                                boolean noError = responseJSON.optString("error").equals("null");

                                if (noError) {
                                    //Delete deleted Plans from local DB
                                    for (int ii = 0; ii < deletedPlanIds.length(); ii++) {
                                        salesVisitDatabaseHelper.removeByIdServer(deletedPlanIds.get(ii).toString());
                                    }

                                    //Update synced Plans to local DB
                                    for (int ii = 0; ii < responseSalesVisits.length(); ii++) {
                                        JSONObject mobileSalesVisitJSON = responseSalesVisits.getJSONObject(ii);
                                        salesVisitDatabaseHelper.updateIsNew(
                                                mobileSalesVisitJSON.optString("extKey"),
                                                false, true,
                                                mobileSalesVisitJSON.optString("id"));

                                        imgTSDBHelper.updateParentId(mobileSalesVisitJSON.optString("extKey"),
                                                mobileSalesVisitJSON.optString("id"), shrPrfImgType.getVisitType());

                                        //Orders
                                        JSONArray ordersJSON = mobileSalesVisitJSON.optJSONArray("orders");
                                        for (int jj = 0; jj < ordersJSON.length(); jj++) {
                                            JSONObject mobileOrderJSON = ordersJSON.getJSONObject(jj);
                                            orderHeadDBHelper.updateIsNew(
                                                    Integer.parseInt(mobileOrderJSON.optString("extKey")),
                                                    false, true,
                                                    mobileOrderJSON.optString("id"));
                                        }

                                        //Order Details
                                        JSONArray orderDetailJSON = mobileSalesVisitJSON.optJSONArray("orderDetails");
                                        for (int jj = 0; jj < orderDetailJSON.length(); jj++) {
                                            JSONObject mobileOrderDetailJSON = orderDetailJSON.getJSONObject(jj);
                                            orderDetDBHelper.updateSFDCId(
                                                    Integer.parseInt(mobileOrderDetailJSON.optString("extKey")),
                                                    mobileOrderDetailJSON.optString("id"));
                                        }

                                        //Competitor
                                        JSONArray competitorJSON = mobileSalesVisitJSON.optJSONArray("competitors");
                                        for (int jj = 0; jj < competitorJSON.length(); jj++) {
                                            JSONObject mobileCompetitorJSON = competitorJSON.getJSONObject(jj);
                                            compDBHelper.updateSFDCId(
                                                    mobileCompetitorJSON.optString("extKey"),
                                                    mobileCompetitorJSON.optString("id"));
                                            //to update image parent_id to match sfdc_id of Competitor.
                                            imgTSDBHelper.updateParentId(
                                                    mobileCompetitorJSON.optString("extKey"),
                                                    mobileCompetitorJSON.optString("id"), shrPrfImgType.getCompetitorType());
                                        }

                                        //Merchandising
                                        JSONArray mercJSON = mobileSalesVisitJSON.optJSONArray("merchandisings");
                                        for (int jj = 0; jj < mercJSON.length(); jj++) {
                                            JSONObject mobileMerchandisingJSON = mercJSON.getJSONObject(jj);
                                            mercDBHelper.updateSFDCId(
                                                    mobileMerchandisingJSON.optString("extKey"),
                                                    mobileMerchandisingJSON.optString("id"));
                                            //to update image parent_id to match sfdc_id of Merchandising.
                                            imgTSDBHelper.updateParentId(
                                                    mobileMerchandisingJSON.optString("extKey"),
                                                    mobileMerchandisingJSON.optString("id"), shrPrfImgType.getMerchandisingType());
                                        }

                                        //Bill Collection
                                        JSONArray collectionJSON = mobileSalesVisitJSON.optJSONArray("collections");
                                        for (int jj = 0; jj < collectionJSON.length(); jj++) {
                                            JSONObject mobileBillCollectionJSON = collectionJSON.getJSONObject(jj);
                                            billDBHelper.updateSFDCId(
                                                    mobileBillCollectionJSON.optString("extKey"),
                                                    mobileBillCollectionJSON.optString("id"));
                                            //to update image parent_id to match sfdc_id of Bill Collection.
                                            imgTSDBHelper.updateParentId(
                                                    mobileBillCollectionJSON.optString("extKey"),
                                                    mobileBillCollectionJSON.optString("id"), shrPrfImgType.getCollectionType());
                                        }

                                        //Bill Collection Invoice
                                        JSONArray collectionInvJSON = mobileSalesVisitJSON.optJSONArray("collectionDetails");
                                        for (int jj = 0; jj < collectionInvJSON.length(); jj++) {
                                            JSONObject mobileBillCollectionInvJSON = collectionInvJSON.getJSONObject(jj);
                                            billInvDBHelper.updateSFDCId(
                                                    mobileBillCollectionInvJSON.optString("extKey"),
                                                    mobileBillCollectionInvJSON.optString("id"));
                                        }
                                    }
                                }
                            }
                            // Marker value again: the retry reply has been handled, so the checks
                            // below add nothing.
                            responseStatus = 2000;
                        } else {
                            jsonResultSV = json2Str.inputStreamToString(
                                    response.getEntity().getContent()).toString();
                        }

                        // First-try failure for the last piece is reported on the sales visit
                        // label.
                        if (responseStatus != 200 && responseStatus != 2000) {
                            lastModified = 0;
                            salesvisitErrorcode = responseStatus;
                            setErrorText(salesvisitErrorcode, 1);
                            Thread.sleep(10);
                        } else if (responseStatus == 200) {
                            // The last piece's reply is parsed the same way as a full pack's.
                            JSONObject responseJSON = new JSONObject(jsonResultSV);
                            JSONArray responseSalesVisits = responseJSON.optJSONArray("salesVisits");
                            JSONArray deletedPlanIds = responseJSON.optJSONArray("deletedPlanIds");

                            boolean noError = responseJSON.optString("error").equals("null");

                            if (noError) {
                                //Delete deleted Plans from local DB
                                for (int ii = 0; ii < deletedPlanIds.length(); ii++) {
                                    salesVisitDatabaseHelper.removeByIdServer(deletedPlanIds.get(ii).toString());
                                }

                                //Update synced Plans to local DB
                                for (int ii = 0; ii < responseSalesVisits.length(); ii++) {
                                    JSONObject mobileSalesVisitJSON = responseSalesVisits.getJSONObject(ii);
                                    salesVisitDatabaseHelper.updateIsNew(
                                            mobileSalesVisitJSON.optString("extKey"),
                                            false, true,
                                            mobileSalesVisitJSON.optString("id"));

                                    imgTSDBHelper.updateParentId(mobileSalesVisitJSON.optString("extKey"),
                                            mobileSalesVisitJSON.optString("id"), shrPrfImgType.getVisitType());

                                    //Orders
                                    JSONArray ordersJSON = mobileSalesVisitJSON.optJSONArray("orders");
                                    for (int jj = 0; jj < ordersJSON.length(); jj++) {
                                        JSONObject mobileOrderJSON = ordersJSON.getJSONObject(jj);
                                        orderHeadDBHelper.updateIsNew(
                                                Integer.parseInt(mobileOrderJSON.optString("extKey")),
                                                false, true,
                                                mobileOrderJSON.optString("id"));
                                    }

                                    //Order Details
                                    JSONArray orderDetailJSON = mobileSalesVisitJSON.optJSONArray("orderDetails");
                                    for (int jj = 0; jj < orderDetailJSON.length(); jj++) {
                                        JSONObject mobileOrderDetailJSON = orderDetailJSON.getJSONObject(jj);
                                        orderDetDBHelper.updateSFDCId(
                                                Integer.parseInt(mobileOrderDetailJSON.optString("extKey")),
                                                mobileOrderDetailJSON.optString("id"));
                                    }

                                    //Competitor
                                    JSONArray competitorJSON = mobileSalesVisitJSON.optJSONArray("competitors");
                                    for (int jj = 0; jj < competitorJSON.length(); jj++) {
                                        JSONObject mobileCompetitorJSON = competitorJSON.getJSONObject(jj);
                                        compDBHelper.updateSFDCId(
                                                mobileCompetitorJSON.optString("extKey"),
                                                mobileCompetitorJSON.optString("id"));
                                        //to update image parent_id to match sfdc_id of Competitor.
                                        imgTSDBHelper.updateParentId(
                                                mobileCompetitorJSON.optString("extKey"),
                                                mobileCompetitorJSON.optString("id"), shrPrfImgType.getCompetitorType());
                                    }

                                    //Merchandising
                                    JSONArray mercJSON = mobileSalesVisitJSON.optJSONArray("merchandisings");
                                    for (int jj = 0; jj < mercJSON.length(); jj++) {
                                        JSONObject mobileMerchandisingJSON = mercJSON.getJSONObject(jj);
                                        mercDBHelper.updateSFDCId(
                                                mobileMerchandisingJSON.optString("extKey"),
                                                mobileMerchandisingJSON.optString("id"));
                                        //to update image parent_id to match sfdc_id of Merchandising.
                                        imgTSDBHelper.updateParentId(
                                                mobileMerchandisingJSON.optString("extKey"),
                                                mobileMerchandisingJSON.optString("id"), shrPrfImgType.getMerchandisingType());
                                    }

                                    //Bill Collection
                                    JSONArray collectionJSON = mobileSalesVisitJSON.optJSONArray("collections");
                                    for (int jj = 0; jj < collectionJSON.length(); jj++) {
                                        JSONObject mobileBillCollectionJSON = collectionJSON.getJSONObject(jj);
                                        billDBHelper.updateSFDCId(
                                                mobileBillCollectionJSON.optString("extKey"),
                                                mobileBillCollectionJSON.optString("id"));
                                        //to update image parent_id to match sfdc_id of Bill Collection.
                                        imgTSDBHelper.updateParentId(
                                                mobileBillCollectionJSON.optString("extKey"),
                                                mobileBillCollectionJSON.optString("id"), shrPrfImgType.getCollectionType());
                                    }

                                    //Bill Collection Invoice
                                    JSONArray collectionInvJSON = mobileSalesVisitJSON.optJSONArray("collectionDetails");
                                    for (int jj = 0; jj < collectionInvJSON.length(); jj++) {
                                        JSONObject mobileBillCollectionInvJSON = collectionInvJSON.getJSONObject(jj);
                                        billInvDBHelper.updateSFDCId(
                                                mobileBillCollectionInvJSON.optString("extKey"),
                                                mobileBillCollectionInvJSON.optString("id"));
                                    }
                                }
                            }
                        }
                        //updating process bar
                        while (countToProgress4 <= 50) {
                            // If a full pack already pushed the counter past 50 this loop
                            // publishes nothing; when only the last piece was sent, this is where
                            // the bar reaches 50.
                            try {
                                Thread.sleep(10);
                                publishProgress(countToProgress4);
                                countToProgress4++;
                            } catch (Exception ee) {
                            }
                        }
                    }
                } else {
                    // No network: nothing is sent, the label shows the internet message and the
                    // bar still goes to 50.
                    lastModified = 0;
                    salesvisitErrorcode = 0;
                    setErrorText(salesvisitErrorcode, 1);
                    Thread.sleep(10);
                    //updating process bar
                    while (countToProgress4 <= 50) {
                        try {
                            Thread.sleep(10);
                            publishProgress(countToProgress4);
                            countToProgress4++;
                        } catch (Exception ee) {
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a missing child list or a non-numeric extKey in a
                // reply, ends the whole task; rows already written back stay written.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Parses jsonResultSV the same way as the inline reply handling, but removes every
         * confirmed deletion with a single removeByIdServerNew call on the whole deletedPlanIds
         * array. It needs jsonResultSV to hold a 200 reply body and throws JSONException if that
         * body is not a JSON object.
         */
        private void responseSuccess() throws JSONException {
            JSONObject responseJSON = new JSONObject(jsonResultSV);
            JSONArray responseSalesVisits = responseJSON.optJSONArray("salesVisits");
            JSONArray deletedPlanIds = responseJSON.optJSONArray("deletedPlanIds");

            boolean noError = responseJSON.optString("error").equals("null");

            if (noError) {
                //Delete deleted Plans from local DB
                salesVisitDatabaseHelper.removeByIdServerNew(deletedPlanIds);

                //Update synced Plans to local DB
                for (int ii = 0; ii < responseSalesVisits.length(); ii++) {
                    JSONObject mobileSalesVisitJSON = responseSalesVisits.getJSONObject(ii);
                    salesVisitDatabaseHelper.updateIsNew(
                            mobileSalesVisitJSON.optString("extKey"),
                            false, true,
                            mobileSalesVisitJSON.optString("id"));

                    imgTSDBHelper.updateParentId(mobileSalesVisitJSON.optString("extKey"),
                            mobileSalesVisitJSON.optString("id"), shrPrfImgType.getVisitType());

                    //Orders
                    JSONArray ordersJSON = mobileSalesVisitJSON.optJSONArray("orders");
                    for (int jj = 0; jj < ordersJSON.length(); jj++) {
                        JSONObject mobileOrderJSON = ordersJSON.getJSONObject(jj);
                        orderHeadDBHelper.updateIsNew(
                                Integer.parseInt(mobileOrderJSON.optString("extKey")),
                                false, true,
                                mobileOrderJSON.optString("id"));
                    }

                    //Order Details
                    JSONArray orderDetailJSON = mobileSalesVisitJSON.optJSONArray("orderDetails");
                    for (int jj = 0; jj < orderDetailJSON.length(); jj++) {
                        JSONObject mobileOrderDetailJSON = orderDetailJSON.getJSONObject(jj);
                        orderDetDBHelper.updateSFDCId(
                                Integer.parseInt(mobileOrderDetailJSON.optString("extKey")),
                                mobileOrderDetailJSON.optString("id"));
                    }

                    //Competitor
                    JSONArray competitorJSON = mobileSalesVisitJSON.optJSONArray("competitors");
                    for (int jj = 0; jj < competitorJSON.length(); jj++) {
                        JSONObject mobileCompetitorJSON = competitorJSON.getJSONObject(jj);
                        compDBHelper.updateSFDCId(
                                mobileCompetitorJSON.optString("extKey"),
                                mobileCompetitorJSON.optString("id"));
                        //to update image parent_id to match sfdc_id of Competitor.
                        imgTSDBHelper.updateParentId(
                                mobileCompetitorJSON.optString("extKey"),
                                mobileCompetitorJSON.optString("id"), shrPrfImgType.getCompetitorType());
                    }

                    //Merchandising
                    JSONArray mercJSON = mobileSalesVisitJSON.optJSONArray("merchandisings");
                    for (int jj = 0; jj < mercJSON.length(); jj++) {
                        JSONObject mobileMerchandisingJSON = mercJSON.getJSONObject(jj);
                        mercDBHelper.updateSFDCId(
                                mobileMerchandisingJSON.optString("extKey"),
                                mobileMerchandisingJSON.optString("id"));
                        //to update image parent_id to match sfdc_id of Merchandising.
                        imgTSDBHelper.updateParentId(
                                mobileMerchandisingJSON.optString("extKey"),
                                mobileMerchandisingJSON.optString("id"), shrPrfImgType.getMerchandisingType());
                    }

                    //Bill Collection
                    JSONArray collectionJSON = mobileSalesVisitJSON.optJSONArray("collections");
                    for (int jj = 0; jj < collectionJSON.length(); jj++) {
                        JSONObject mobileBillCollectionJSON = collectionJSON.getJSONObject(jj);
                        billDBHelper.updateSFDCId(
                                mobileBillCollectionJSON.optString("extKey"),
                                mobileBillCollectionJSON.optString("id"));
                        //to update image parent_id to match sfdc_id of Bill Collection.
                        imgTSDBHelper.updateParentId(
                                mobileBillCollectionJSON.optString("extKey"),
                                mobileBillCollectionJSON.optString("id"), shrPrfImgType.getCollectionType());
                    }

                    //Bill Collection Invoice
                    JSONArray collectionInvJSON = mobileSalesVisitJSON.optJSONArray("collectionDetails");
                    for (int jj = 0; jj < collectionInvJSON.length(); jj++) {
                        JSONObject mobileBillCollectionInvJSON = collectionInvJSON.getJSONObject(jj);
                        billInvDBHelper.updateSFDCId(
                                mobileBillCollectionInvJSON.optString("extKey"),
                                mobileBillCollectionInvJSON.optString("id"));
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread as soon as execute() is called in onCreateView, before the
            // task's turn in the queue.
            p_sales.setText("Sending sales visit");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Counter values map straight onto the bar, so this task covers 0 to 50.
            progressBar5.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // With no recorded error the label announces the next stage, the GET task queued right
            // behind this one.
            if(salesvisitErrorcode<0) {
                p_sales.setText("Updating sales visits");
            }
            // Pins the bar at 50 even when the counter stopped at 21 because nothing was sent.
            progressBar5.setProgress(50);
        }
    }

    //accountinfo from web server
    class AsyncTGETAccountInfo extends AsyncTask<String, Integer, Void> {

        /**
         * Asks the account info endpoint which accounts changed since the last-modified value,
         * then posts their ids back in pages of getAccountPagesize and hands each page's reply to
         * syncAccountInfo. The first reply carries accountIds, the ids to fetch, and
         * allAccountIds, which becomes an SQL IN list passed to the account and address removal
         * calls after each successful page.
         */
        @Override
        protected Void doInBackground(String... params) {
            String url;
            HttpClient httpclient = new DefaultHttpClient();
            url = authen.get(0).getInstanceURL() + "/services/apexrest/accountinfo";
            if(lastModifiedLists.size()!=0) {
                url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }

            HttpGet httpGet = new HttpGet(url);

            try {
                //check internet connection
                if (isNetworkAvailable()) {
                    //authentication
                    httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGet.setHeader("Content-Type", "application/json");
                    HttpResponse response = httpclient.execute(httpGet);

                    // Same single retry as the sales visit GET. The retry uses its own client,
                    // while the page requests below use the first client but read the reloaded
                    // authen, so they carry the new token.
                    if(response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode() == -401) {
                        reAuthenticate();
                        authen = authenDBHelper.getAuthentication();
                        HttpClient retryClient = new DefaultHttpClient();
                        url = authen.get(0).getInstanceURL() + "/services/apexrest/accountinfo";
                        if(lastModifiedLists.size()!=0) {
                            url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                        }
                        httpGet = new HttpGet(url);
                        httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGet.setHeader("Content-Type", "application/json");
                        response = retryClient.execute(httpGet);
                    }
                    // This first reply must be a JSON object; any other body throws and ends the
                    // task in the catch below.
                    jsonResultAC = json2Str.inputStreamToString(
                            response.getEntity().getContent()).toString();

                    JSONObject jsonObject = new JSONObject(jsonResultAC);
                    jsonAcctIdList = jsonObject.optJSONArray("accountIds");
                    // Built once before any page is sent; a missing allAccountIds key makes
                    // toSqlInList throw.
                    String allAccountIds = toSqlInList(jsonObject.optJSONArray("allAccountIds"));

                    // group the account ids into pages of getAccountPagesize
                    HashMap<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
                    // Ids are grouped by index divided by getAccountPagesize: with 1203 ids and a
                    // page size of 500, keys 0, 1 and 2 hold 500, 500 and 203 ids.
                    for (int i = 0; i < jsonAcctIdList.length(); i++) {
                        String value = jsonAcctIdList.getString(i);
                        int key = i / getAccountPagesize;
                        ArrayList<String> accounts = map.get(key);
                        if (accounts == null) {
                            accounts = new ArrayList<>();
                        }
                        accounts.add(value);

                        map.put(key, accounts);
                    }

                    // Running total of ids sent so far, used to place the bar.
                    int count = 0;

                    // HashMap does not guarantee iteration order, so pages are not necessarily
                    // sent in key order; count still reaches the full total after the last page.
                    for (Map.Entry<Integer, ArrayList<String>> entry: map.entrySet()) {
                        ArrayList<String> accounts = entry.getValue();
                        JSONArray jsonArray = new JSONArray();
                        for (String accountId:accounts) {
                            jsonArray.put(accountId);
                        }
                        count += map.get(entry.getKey()).size();
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("accountIdList", jsonArray);

                        url =  authen.get(0).getInstanceURL() + "/services/apexrest/accountinfo";

                        //send req JSONArray to server and receive JSONArray
                        HttpPost httpPost = new HttpPost(url);
                        httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpPost.setHeader("Content-Type", "application/json");
                        httpPost.setEntity(new StringEntity(jsonObject2.toString(), "UTF-8"));
                        // Every page goes through the same client, and a page's reply is read
                        // before its status is checked.
                        response = httpclient.execute(httpPost);
                        jsonResultAC = json2Str.inputStreamToString(response.getEntity().getContent()).toString();

                        // On 200 the body must be a JSON array of account info records.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            JSONArray jsonAcctResultList = new JSONArray(jsonResultAC);
                            syncAccountInfo.syncAccountInfo(jsonAcctResultList);
                            if(allAccountIds.length()>0){
                                accountDatabaseHelper.removeAccountById(allAccountIds);
                                addressDBHelper.removeAddressByAcctId(allAccountIds);
                            }
                        } else {
                            // A failed page shows its status on the customer label and runs the
                            // counter to 50; the remaining pages are still requested.
                            lastModified = 0;
                            customerErrorcode = response.getStatusLine().getStatusCode();
                            setErrorText(customerErrorcode, 3);
                            Thread.sleep(10);
                            //updating process bar
                            while (countToProgress2 <= 50) {
                                try {
                                    Thread.sleep(10);
                                    publishProgress(countToProgress2);
                                    countToProgress2++;
                                } catch (Exception ee) {
                                }
                            }
                        }
                        //updating process bar
                        while ((countToProgress2 <= (((double)count/jsonAcctIdList.length()*100.0)/2.0))) {
                            // Moves the counter to the share of ids sent, halved to fit 0 to 50
                            // before the +50 offset. After the first 500 of 1203 ids the target is
                            // 500 / 1203 * 100 / 2, about 20.8, so values up to 20 are published
                            // and the bar shows 70.
                            try {
                                Thread.sleep(10);
                                publishProgress(countToProgress2);
                                countToProgress2++;
                            } catch (Exception ee) {
                            }
                        }
                    }
                } else  {
                    // No network: the customer label shows the internet message and the bar fills
                    // its half.
                    lastModified = 0;
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode, 3);
                    Thread.sleep(10);
                    //updating process bar
                    while (countToProgress2 <= 50) {
                        try {
                            Thread.sleep(10);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        } catch (Exception ee) {
                        }
                    }
                }
                // Runs after the paging, and also when there is no network, to drop inactive
                // accounts and addresses from the local tables.
                accountDatabaseHelper.removeAccountInActive();
                addressDBHelper.removeAddressInActive();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Offset by 50: this task paints the upper half of progressBar6.
            progressBar6.setProgress(values[0]+50);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar6.setProgress(100);
            if(customerErrorcode<0) {
                p_customer.setText("Completed");
            }
        }
    }

    //account to send to web server
    class AsyncTPOSTAccount extends AsyncTask<String, Integer, Void> {

        /**
         * Sends every unsynced local account in one request, without paging, built with
         * EditAccountSync, then writes the server ids from the reply into every table that refers
         * to accounts, contacts or addresses. Its counter is countToProgress2, shared with
         * AsyncTGETAccountInfo, and its values map straight onto the lower half of progressBar6.
         */
        @Override
        protected Void doInBackground(String... params) {
            String url;
            HttpClient httpclient;
            HttpPost httpPost;
            url = authen.get(0).getInstanceURL() + "/services/apexrest/account";
            httpclient = new DefaultHttpClient();
            httpPost = new HttpPost(url);

            //updating process bar
            while (countToProgress2 <= 20) {
                // This loop runs outside the try block, so the bar reaches 20 before any network
                // check.
                try {
                    Thread.sleep(10);
                    publishProgress(countToProgress2);
                    countToProgress2++;
                } catch (Exception ee) {
                }
            }

            try {
                //check internet connection
                if (isNetworkAvailable()) {
                    //authentication
                    httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpPost.setHeader("Content-Type", "application/json");

                    // An empty list sends nothing and leaves the counter at 21; onPostExecute then
                    // sets the bar to 50.
                    List<Account> accountList = accountDatabaseHelper.getAccountUnSync();
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();

                    List accountIds = new ArrayList<>();
                    Log.i("Acc size", accountList.size()+"");
                    if (accountList.size() != 0) {
                        for (int i = 0; i < accountList.size(); i++) {
                            EditAccountSync editAccountSync = new EditAccountSync();
                            // accountIds collects the local ids of the accounts sent; its size
                            // sets how many times the reply arrays are applied below.
                            accountIds.add(accountList.get(i).getId());
                            jsonArray.put(editAccountSync.EditAccountSync(getActivity(), accountList.get(i).getId()));
                        }
                        jsonObject.put("customers", jsonArray);

                        httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                        HttpResponse response = httpclient.execute(httpPost);
                        jsonResultAC = json2Str.inputStreamToString(
                                response.getEntity().getContent()).toString();

                        // A 401 takes this task's error branch like any other non-200 status and
                        // shows the default error text.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            // The reply must be a JSON object with customers, contacts and
                            // addresses arrays; each array is passed whole to the helpers, which
                            // map local keys to server ids.
                            JSONObject results = new JSONObject(jsonResultAC);
                            JSONArray customers = results.optJSONArray("customers");
                            JSONArray contacts = results.optJSONArray("contacts");
                            JSONArray addresses = results.optJSONArray("addresses");
                            for (int i = 0; i < accountIds.size(); i++) {
                                // Customer ids go first to the account rows and then to every
                                // table that stores an account id: addresses, contacts, images
                                // with type 0, temporary orders, order headers and details, and
                                // bills.
                                accountDatabaseHelper.updateSFDCIdNew(customers);
                                addressDBHelper.updateParentIdNew(customers);
                                contactDBHelper.updateParentIdNew(customers);
                                imgTSDBHelper.updateParentIdNew(customers, 0);
                                orderTempDBHelper.updateAccountIdNew(customers);
                                orderHeadDBHelper.updateAccountIdNew(customers);
                                orderDetDBHelper.updateAccountIdNew(customers);
                                billDBHelper.updateAccountIdNew(customers);

                                // Contact server ids are stored, then contact images are
                                // re-pointed with the contact image type.
                                contactDBHelper.updateSFDCIdNew(contacts);
                                imgTSDBHelper.updateParentIdNew(contacts, shrPrfImgType.getContactType());

                                // Address server ids are stored and then passed to contacts,
                                // address images, sales visits, the order tables including bill-to
                                // and ship-to ids, order details and bills.
                                addressDBHelper.updateSFDCIdNew(addresses);
                                contactDBHelper.updateParentIdNew(addresses);
                                imgTSDBHelper.updateParentIdNew(addresses, shrPrfImgType.getAddressType());
                                salesVisitDatabaseHelper.updateAddressIdNew(addresses);
                                orderTempDBHelper.updateAddressIdNew(addresses);
                                orderHeadDBHelper.updateAddressIdNew(addresses);
                                orderHeadDBHelper.updateBillToIdNew(addresses);
                                orderHeadDBHelper.updateShipToIdNew(addresses);
                                orderDetDBHelper.updateAddressIdNew(addresses);
                                billDBHelper.updateAddressIdNew(addresses);
                            }
                        } else {
                            // Failure branch: the customer label shows the status, and the
                            // progress loop below still runs.
                            lastModified = 0;
                            customerErrorcode = response.getStatusLine().getStatusCode();
                            setErrorText(customerErrorcode, 3);
                            Thread.sleep(10);
                        }
                        //updating process bar
                        while (countToProgress2 <= 50) {
                            try {
                                Thread.sleep(10);
                                publishProgress(countToProgress2);
                                countToProgress2++;
                            } catch (Exception ee) {
                            }
                        }
                    }
                } else {
                    lastModified = 0;
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode, 3);
                    Thread.sleep(10);
                    //updating process bar
                    while (countToProgress2 <= 50) {
                        try {
                            Thread.sleep(10);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        } catch (Exception ee) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // No offset: this task fills the lower half of the bar.
            progressBar6.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_customer.setText("Sending accounts");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Announces the update step that AsyncTGETAccountInfo performs on the upper half of
            // the same bar.
            if(customerErrorcode<0) {
                p_customer.setText("Updating accounts");
            }
            progressBar6.setProgress(50);
        }
    }

    //class sending image
    class AsyncTPOSTImage extends AsyncTask<String, Integer, Void> {

        /**
         * Sends unsynced images to the image endpoint in batches of five, each image's base64 text
         * split into five parts, and marks a batch's images as synced only after a 200 reply. It
         * is the last of the three queued tasks, so parent ids rewritten by the sales visit POST
         * are already in place. Its result decides whether the screen returns home.
         */
        @Override
        protected Void doInBackground(String... params) {
            String url;
            HttpClient httpclient;
            HttpPost httpPost;
            url = authen.get(0).getInstanceURL() + "/services/apexrest/image";
            httpclient = new DefaultHttpClient();
            httpPost = new HttpPost(url);

            try {
                //updating process bar
                while (countToProgress6 <= 20) {
                    try {
                        Thread.sleep(10);
                        publishProgress(countToProgress6);
                        countToProgress6++;
                    } catch (Exception ee) {
                    }
                }

                //check internet connection
                if (isNetworkAvailable()) {
                    //authentication
                    httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpPost.setHeader("Content-Type", "application/json");

                    // Images still to send; each is looked up again below by name, type and id and
                    // skipped when that lookup returns nothing.
                    List<ImageToSync> imgList = imgTSDBHelper.getUnsyncImage();
                    List<String> datas = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray();

                    ImageBase64 imageBase64 = new ImageBase64();
                    int position = 0, count = 0;
                    while (position < imgList.size()) {

                        List<ImageToSync> imgUnSync = imgTSDBHelper.getImageByNameAndType(
                                imgList.get(position).getImage(),
                                imgList.get(position).getType(),
                                imgList.get(position).getId());

                        // count grows only for images actually added, so a batch always holds five
                        // found images.
                        if (imgUnSync.size() > 0) {
                            count++;
                            // datas collects the batch's parent ids that updateImageSynced marks
                            // after a successful response.
                            datas.add(imgUnSync.get(0).getParent_id());

                            JSONObject jsonObject = new JSONObject();
                            // id is sent as JSON null, and description becomes JSON null when the
                            // row has none.
                            jsonObject.put("id", JSONObject.NULL);
                            jsonObject.put("parentId", imgUnSync.get(0).getParent_id());
                            jsonObject.put("name", imgUnSync.get(0).getImage());
                            jsonObject.put("description", imgUnSync.get(0).getDescription() == null ? JSONObject.NULL : imgUnSync.get(0).getDescription());
                            jsonObject.put("imageType", imgUnSync.get(0).getType());

                            // ImageBase64 encodes the image named by the stored value, and the
                            // whole encoded text is held in memory before it is split.
                            String base64 = imageBase64.ImageBase64(imgUnSync.get(0).getImage());

                            // split the encoded image into 5 parts
                            int maxLength = (int) Math.ceil((float) base64.length() / 5);

                            // maxLength is ceil(length / 5). For 12 characters it is 3, giving
                            // [0,3), [3,6), [6,9), [9,12) and an empty [12,12); for 3 characters
                            // the parts are one character each followed by two empty strings. The
                            // list always holds exactly five entries.
                            JSONArray imageBase64List = new JSONArray();
                            int lastIndex = 0;
                            int nextIndex = maxLength;
                            for (int i = 0; i < 5; i++) {
                                // Clamping keeps substring inside the string once the running end
                                // passes its length.
                                if (nextIndex > base64.length()){
                                    nextIndex = base64.length();
                                }
                                imageBase64List.put(base64.substring(lastIndex, nextIndex));
                                lastIndex = nextIndex;
                                nextIndex = nextIndex + maxLength;
                            }
                            jsonObject.put("imageBase64List", imageBase64List);
                            jsonArray.put(jsonObject);
                        }

                        //send image every 5 images.
                        if (count == 5) {
                            // The batch is sent right after its fifth found image has been added.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("images", jsonArray);
                            // deletedImageIds is always sent as an empty array.
                            jsonObject.put("deletedImageIds", new JSONArray());
                            httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                            HttpResponse response = httpclient.execute(httpPost);
                            if (response.getStatusLine().getStatusCode() == 200) {
                                imgTSDBHelper.updateImageSynced(datas);
                            } else {
                                // A failed batch shows its status on the visit summary label, and
                                // the loop goes on with the next batch.
                                imageErrorcode = response.getStatusLine().getStatusCode();
                                setErrorText(imageErrorcode, 4);
                                Thread.sleep(10);
                            }
                            // Each batch marks only its own images, so a failed batch's images
                            // stay unsynced and are sent again.
                            jsonArray = new JSONArray();
                            datas = new ArrayList<>();
                            count = 0;
                        }
                        position++;
                    }

                    //check last piece
                    if (jsonArray.length() > 0) {
                        // Remainder: the found images added since the last full batch; nothing is
                        // sent when none are left.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("images", jsonArray);
                        jsonObject.put("deletedImageIds", new JSONArray());
                        httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
                        HttpResponse response = httpclient.execute(httpPost);

                        if (response.getStatusLine().getStatusCode() == 200) {
                            imgTSDBHelper.updateImageSynced(datas);
                        } else {
                            imageErrorcode = response.getStatusLine().getStatusCode();
                            setErrorText(imageErrorcode, 4);
                            Thread.sleep(10);
                        }
                        jsonArray = new JSONArray();
                        count = 0;
                    }

                    //updating process bar
                    while (countToProgress6 <= 100) {
                        // Runs the counter to 100 after all batches, whether they succeeded or
                        // not.
                        try {
                            Thread.sleep(10);
                            publishProgress(countToProgress6);
                            countToProgress6++;
                        } catch (Exception ee) {
                        }
                    }
                } else {
                    // No network: code 0 goes to the visit summary label; the bar still fills, but
                    // onPostExecute will not return home because the code is no longer negative.
                    imageErrorcode = 0;
                    setErrorText(imageErrorcode, 4);
                    //updating process bar
                    while (countToProgress6 <= 100) {
                        try {
                            Thread.sleep(10);
                            publishProgress(countToProgress6);
                            countToProgress6++;
                        } catch (Exception ee) {
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the task with only a stack trace; unless a batch failed
                // earlier, imageErrorcode stays -1 and onPostExecute still returns home.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar8.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown as soon as the task is queued, before the sales visit tasks ahead of it have
            // run.
            p_visitsum.setText("Sending images");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar8.setProgress(100);
            // Only imageErrorcode gates the return home: errors shown for sales visits on p_sales
            // do not stop it, while any image error keeps this screen open with its messages.
            // Because the tasks run in queue order, both sales visit tasks have finished by now.
            if(imageErrorcode<0) {
                p_visitsum.setText("Completed");
                backAtHome();
            }
        }
    }

    //back to the home screen
    void backAtHome() {
        // Replaces whatever is in the master_Fragment container with a new home fragment. commit()
        // schedules the change instead of applying it at once, and getFragmentManager() needs this
        // fragment to still be attached; the method is called from onPostExecute on the main
        // thread.
        TabletMasterFragmentHome frg = new TabletMasterFragmentHome();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.master_Fragment, frg);
        ft.commit();
    }
}
