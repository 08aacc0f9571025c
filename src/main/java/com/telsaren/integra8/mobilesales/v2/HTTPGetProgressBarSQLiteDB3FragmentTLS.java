/*
 * Builds the sync screen on the main thread, then hands each area's work to AsyncTasks. Their
 * onPreExecute calls run at once inside onCreateView, and their doInBackground calls run later on
 * a background thread, reading and writing the local SQLite tables through the helper fields.
 * Every request is built from the first stored authentication row and from the LastModified list
 * read once in onCreateView, so all areas of one run ask for changes since the same value. The
 * account download is the only step that sets lastModified, from its reply's timestamp, and a
 * failure recorded by any later step clears it again. The tasks that retry after a 401 renew the
 * token through reAuthenticate and reload authen, which the tasks after them then use. Background
 * code reaches the screen only through publishProgress and onPostExecute, or through setErrorText
 * and popUpInternetError, which repost themselves to the main thread.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoice;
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
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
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
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTarget.TargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradeAgreement.TradeAgreementDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotionCombo.TradePromotionComboDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitTarget.VisitTargetDatabaseHelper;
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
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.CollectionDetailsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.CollectionsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.OrderDetsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.OrdersSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.SalesVisitSync;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefImgType;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import com.telsaren.integra8.mobilesales.v2.TLS12.TLS12;
import com.telsaren.integra8.mobilesales.v2.sf.GlobalState;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/*
This Fragment make a foreground loading progress bar to user the getting updated data from sfdc
*/
/**
 * Fragment that runs the full sync. onCreateView builds the screen, makes the database helpers,
 * loads the stored authentication and LastModified rows, and queues 13 tasks that run one after
 * another: customers up and down, visits up and down, orders up and down, collections up and
 * down, images up, master data, products, invoices and trade agreements. Each task drives its
 * own progress bar and label, shows "Completed" or the error setErrorText gives, and shares this
 * class's fields for the token, the error codes and the progress counters. The last task stores
 * the new LastModified value and shows TabletMasterFragmentHome in master_Fragment.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS extends Fragment {
    // Log tag: this class's simple name.
    private String TAG = HTTPGetProgressBarSQLiteDB3FragmentTLS.class.getSimpleName();

    //progress bar in progressBar7
    ProgressBar progressBar4,progressBar5,progressBar5_5,progressBar5_6,progressBar6,progressBar6_5,progressBar7,progressBar8;
    /**
     * tv01 to tv04 are found again from the same ids as the local tv1 to tv4 in onCreateView, so
     * each of those views gets the bold font twice.
     */
    TextView tv04,tv03,tv02,tv01, tv1_5,tv1_6, tv2_5;
    TextView txt,txt2,txt3,txt4;
    /**
     * Progress labels for each sync area. Each gets the bold font in onCreateView.
     */
    // UI views owned by this fragment.
    TextView p_customer,p_invoice,p_collection,p_order,p_trade,p_visitsum, p_sales,p_master;

    /**
     * jsonResultSV holds the last reply body read by the visit, order and collection tasks; each
     * task overwrites it before parsing, so it carries nothing from one task to the next.
     */
    String responseServer,accJson2,jsonResultSV;

    /**
     * Each helper is created once in onCreateView with the activity as context, and every task
     * then uses it from its background thread.
     */
    AccountDatabaseHelper accountDatabaseHelper;
    // Database helpers used to persist each master-data section.
    AddressDatabaseHelper addressDBHelper;
    ContactDatabaseHelper contactDBHelper;
    ProductDatabaseHelper productDBHelper;
    PromotionDatabaseHelper promotionDBHelper;
    InvoiceDatabaseHelper invoiceDatabaseHelper;
    InvoiceDetailDatabaseHelper invDetDatabaseHelper;
    InventoryDatabaseHelper invenDBHelper;
    MerchandisingDatabaseHelper mercDBHelper;
    OrderDetailDatabaseHelper orderDetDBHelper;
    OrderHeaderDatabaseHelper orderHeadDBHelper;
    PurchasedProductDatabaseHelper purchaseDBHelper;
    SalesVisitDatabaseHelper salesVisitDatabaseHelper;
    UserConfigurationDatabaseHelper userDBHelper;
    ProductCategoryDatabaseHelper productCtDBHelper;
    ProductGroupDatabaseHelper productGrpDBHelper;
    ProductBrandDatabaseHelper productBrdDBHelper;
    BillCollectionDatabaseHelper billDBHelper;
    BillCollectionInvoiceDatabaseHelper billInvDBHelper;
    AuthenticationDBHelper authenDBHelper;
    PickListDatabaseHelper picklistDBHelper;
    MarketDatabaseHelper compDBHelper;
    TradePromotionDatabaseHelper tradePromDBHelper;
    TradePromotionComboDatabaseHelper tradePromComboDBHelper;
    PromotionCriteriaDetailDatabaseHelper promotionCriDetDBHelper;
    PromotionCriteriaDatabaseHelper promotionCriDBHelper;
    PromotionCriteriaBenefitDatabaseHelper promotionCriBenDBHelper;
    PromotionComboBenefitDatabaseHelper promComboBenDBHelper;
    PromotionComboCriteriaDatabaseHelper promComboCriDBHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    OrderTemporaryDatabaseHelper orderTempDBHelper;
    TargetDatabaseHelper targetDBHelper;
    CompetitorBrandDatabaseHelper compBrandDBHelper;
    TradeAgreementDatabaseHelper tradeAgreementDatabaseHelper;
    LastModifiedDatabaseHelper lastModDBHelper;
    KeyMessageDatabaseHelper keyMsgDBHelper;
    VisitActivityPlanDatabaseHelper visitActDBHelper;
    SpecialBarcodeDatabaseHelper specialBarDBHelper;
    SpecialDiscountDatabaseHelper specialDisDBHelper;
    SpecialPriceDatabaseHelper specialPriceDBHelper;
    VisitTargetDatabaseHelper visitTarDBHelper;

    /**
     * These are raw ArrayLists with no element type. Any element type is accepted on insert, and a
     * cast is needed on read, so a wrong cast fails only at run time.
     */
    // Parsed master-data payload.
    ArrayList orders,inventories,merchandisings,channels,
            visitActivities,marketPops,marketDisplayLocations,marketActivities,
            competitorsSV,competitors,relationsToOwner,
            deliveryModes, banks, actualActivities,plannedActivities,collections,keyMsgs,goodsReturnReasons,
            productReturns;

    /**
     * Read once in onCreateView and never reloaded, so every task of a run sends the same
     * lastModifiedDate. When the list is empty the tasks send no such value, and only element 0 is
     * ever read.
     */
    List<LastModified> lastModifiedLists;

    String[] accList = new String[22];
    String[] acc = new String[22];
    String tbVisitTarId = null;

    String[] acctest = new String[500];

    /**
     * Set by the account download to its reply's accountIds, and replaced by an empty array in the
     * trade agreement task's onPostExecute.
     */
    JSONArray jsonAcctIdList = new JSONArray();
    /**
     * Set by the product download to its reply's activeProductCodes; its length is the divisor of
     * that task's progress fraction.
     */
    JSONArray jsonProdCodeList = new JSONArray();

    JSONObject obj;
    String accountNameFinal;
    public String dbPath2;
    /**
     * Used only by openDatabase and closeDatabase; the tasks write through the helpers instead.
     */
    private SQLiteDatabase mDatabase;
    private OkHttpClient okHTTPclient,okHTTPclient2;
    private SQLiteOpenHelper dbHelper;
    /**
     * onCreateView, copyDatabase and openDatabase write this file name out as their own literals,
     * so a new name must be changed in all of those places together.
     */
    public static final String DBNAME = "datatwo.sqlite";

    /**
     * jsonResultAC holds the reply body last read by the account, invoice, trade agreement and
     * product tasks; each read overwrites it before it is parsed.
     */
    String responseHttp, ccNumStr, jsonResultImage,jsonResultInv,jsonResultTA;
    boolean isVisited;
    long checkIn,checkOut,planIn,planOut;
    double checkInLatitude,checkInLongitude;
    String planNotes, visitNotes;
    String accountId, id,externalId;
    JSONArray accountIdL;
    JsonToString json2Str;
    JSONObject jsonObject;
    String orgId;
    /**
     * lastModified holds the accountinfo timestamp that the last task stores as the next
     * LastModified value; every failure path sets it back to 0, and 0 is not stored.
     * countTarget and countNumAcc are counters that onCreateView sets back to 0.
     */
    int lastModified,countTarget,visitType, countNumAcc;
    Activity act;
    /**
     * Both start at 1 once per fragment instance, and only the master data task raises them, as it
     * adds pick list rows.
     */
    int countPick=1; int picklistType = 1;

//    import snapshot Account
    AccountSync accountSync;
    TradePromotionSync tradePromSync;
    TradeAgreementSync tradeAgreementSync;
    SpecialPriceSync specialPriceSync;
    SpecialDiscountSync specialDiscountSync;
    SpecialBarcodeSync specialBarcodeSync;
    CheckNull chk;
    // JSON helpers used while parsing the sync response.
    CheckIntNull chkInt;
    CheckBooleanNull chkBool;
    CheckLongNull chkLong;
    CheckDoubleNull chkDouble;
    AddressSync addressSync;
    ContactsSync contactsSync;

    //    import snapshot Product
    Products products;
    ProductBrands productBrands;
    UserConfig userConfig;
    Promotions promotions;
    VisitTarget visitTarget;
    GetArray getArray;
    GetJSONArray getJSONArray;
    GetJSONObject getJSONObject;

    InvoiceSync invoiceSync;
    SalesVisitSync salesVisitSync;

    /**
     * Name of the preferences file handed to SharedPrefImgType; onCreateView spells the same name
     * as a literal.
     */
    public static final String myprefImgType = "myprefImgType";
    SharedPreferences sharedprefImgType;
    SharedPrefImgType shrPrfImgType;

    int myProgress;
    Fragment frgMaster ,frgDetail;

    TLS12 tls12;

    String jsonResultAC;
    /**
     * Written only by isNetworkAvailable_is_access: 400 when there is no active network, otherwise
     * the probe's status. popUpInternetError reads it to pick its message, and until the first
     * probe it holds 0, so a popup raised earlier shows the Wifi text.
     */
    private int statusCodeCheckNet;

    private String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String dataPath = SDPath + "/Mobilesales/";
    private String zipPath = SDPath + "/compress/zip/";
    private String unzipPath = SDPath + "/Mobilesales/unzip/";

    /**
     * Account ids go to the server 500 per POST: 1200 ids make pages of 500, 500 and 200.
     */
    private int getAccountPagesize = 500;
    /**
     * Trade agreement POSTs carry 100 account ids each, so 250 local accounts make pages of 100,
     * 100 and 50.
     */
    private int getTradeAgreementPagesize = 100;
    /**
     * Invoice ids go 1000 per POST: 2500 ids make pages of 1000, 1000 and 500.
     */
    private int getInvoicePagesize = 1000;
    // number of product codes sent per POST request
    private int getProductPagesize = 1000;

    /**
     * The progress counters start at zero for each new fragment instance. Nothing in this class
     * resets them, so a second sync on the same instance would start from the earlier totals.
     */
    //------------------------Progress Bar------------------
    /**
     * One progress counter per bar, shared by the tasks that fill it: countToProgress master
     * data and products, 2 customers, 3 trade agreements, 4 sales visits, 5 invoices, 6 images,
     * 7 orders, 8 collections. The loops only move a counter up to their next threshold (for
     * example 20 before the request and 50 after it; the image counter runs to 100) and never
     * reset it, so a loop whose threshold is already passed does nothing.
     */
    int countToProgress=0,countToProgress2=0,countToProgress3=0,countToProgress4=0,countToProgress5=0,
            countToProgress6=0,countToProgress7=0,countToProgress8=0;

    //    authentication and Authorization
    /**
     * The stored authentication rows, loaded in onCreateView. Every task reads element 0 before
     * its try block, so one row must exist before they run. A task that re-authenticates reloads
     * the list, so the tasks after it use the new token.
     */
    List<Authentication> authen = new ArrayList<>();

    //    error code declare
    /**
     * One error code per area, shared by its upload and download tasks. Each stays -1 while
     * nothing failed, and an onPostExecute shows its success text only while its code is
     * negative; 0 marks no network, any other value is the HTTP status of a failed request.
     */
    int salesvisitErrorcode = -1;
    int orderErrorcode = -1;
    int customerErrorcode = -1;
    int imageErrorcode = -1;
    int masterErrorcode = -1;
    int invoiceErrorcode = -1;
    int tradeErrorcode = -1;
    /**
     * billErrorcode is shared by the collection upload and download, so an upload failure also
     * keeps the download's onPostExecute from showing Completed; the other codes work the same way
     * for their areas.
     */
    int billErrorcode = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because onCreateView must return it
        // unattached for the fragment manager to add.
        View view = inflater.inflate(R.layout.progressbar3_activity_progressbar_edit, container, false);

        // The image type settings are prepared before any task starts, because the uploads pass
        // shrPrfImgType's type values to updateParentId when they re-point images.
        sharedprefImgType = getActivity().getSharedPreferences("myprefImgType", Context.MODE_PRIVATE);
        shrPrfImgType = new SharedPrefImgType(sharedprefImgType, getActivity());
        shrPrfImgType.setImageType();

        // Both faces load from the app assets; only the bold one, tf2, is applied below.
        String fontPath = "fonts/THSarabun.ttf";
        String fontPathbold = "fonts/THSarabunBold.ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), fontPathbold);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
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

        // Each of these labels is written by its tasks' callbacks and, on failure, turned red by
        // setErrorText.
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

        // These values are set back to their start on every onCreateView.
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

        tv01.setTypeface(tf2);
        tv1_5.setTypeface(tf2);
        tv02.setTypeface(tf2);
        tv2_5.setTypeface(tf2);
        tv03.setTypeface(tf2);
        tv04.setTypeface(tf2);
        tv1_6.setTypeface(tf2);

        // Every bar starts at 0; the tasks raise them through onProgressUpdate and set their last
        // value in onPostExecute.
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

        // The asset copy below runs only when this file does not exist yet, so a database already
        // on the device is not replaced here.
        File database = getActivity().getApplicationContext().getDatabasePath("datatwo.sqlite");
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
        visitActDBHelper = new VisitActivityPlanDatabaseHelper(getActivity());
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

        if (!database.exists()) {

            // When the copy fails the method returns null, so no view is shown and none of the
            // tasks below start.
            boolean b = copyDatabase(getActivity());
            if (!b) {
                Toast.makeText(getActivity(), "Copy data error", Toast.LENGTH_SHORT).show();
                return null;
            } else {
                Toast.makeText(getActivity(), "YES!", Toast.LENGTH_SHORT).show();
            }
        }

        // tls12 and json2Str are made before any task starts, because every task reads json2Str
        // from its background thread.
        tls12 = new TLS12();
        json2Str = new JsonToString();
        authen = authenDBHelper.getAuthentication();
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

        // Each execute call runs that task's onPreExecute right here on the main thread, so every
        // label gets its first text before any request goes out, while the background parts run
        // later in this order. The account download comes before every step that can clear
        // lastModified, and the trade agreement task, started last, stores it and leaves the
        // screen.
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

    /*
    * start popup to ask user may they may want to connect internet
    * */
    void popUpInternetError (){
        // The tasks call this from doInBackground; the dialog is built and shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposting through a view's handler puts the call on the main thread, where the
            // method runs again from the top.
            p_sales.post(new Runnable() {
                @Override
                public void run() {
                    popUpInternetError();
                }
            });
            return;
        }
        // Each call builds and shows a new dialog, so two calls show two dialogs, one over the
        // other.
        AlertDialog.Builder dialogBuilder_delivery = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_delivery, null);
        dialogBuilder_delivery.setView(dialogView);
        final AlertDialog alertDialog2 = dialogBuilder_delivery.create();

        Button dialog_ok = dialogView.findViewById(R.id.dialog_ok);

        TextView alert = dialogView.findViewById(R.id.alert);
        alert.setText(getResources().getString(R.string.home_no_internet));

        TextView asking = dialogView.findViewById(R.id.asking);
        // 400 is the value isNetworkAvailable_is_access stores when there is no active network at
        // all; any other value, including the 0 of an unreachable probe, picks the Wifi text.
        if(statusCodeCheckNet == 400 ) {
            asking.setText(getResources().getString(R.string.home_internet_required));
        }else {
            asking.setText("Wifi Connected \n but no Internet Access.");
        }

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.cancel();
                // OK replaces this fragment in master_Fragment with the home screen; tasks already
                // queued are not cancelled by it.
                Fragment newFragment = new TabletMasterFragmentHome();

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.master_Fragment, newFragment);

                ft.commit();
            }
        });

        alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        //set transparent background
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        alertDialog2.getWindow().setBackgroundDrawable(d);

        alertDialog2.show();
        // Neither the back key nor a tap outside closes the dialog, so its OK (which goes home) is the only way out.
        alertDialog2.setCancelable(false);
    }

    //requests a new access token with the stored credentials and replaces the stored authentication
    private void reAuthenticate(){

        JSONObject serverResponse_authentication = null;

        try {

            // Runs on the calling task's background thread and blocks it for the whole token
            // request.
            HttpClient httpclient = new DefaultHttpClient();
            // Set verification parameters
            String username = authen.get(0).getUsername();
            String password = authen.get(0).getPassword();
            String client_id = authen.get(0).getConKey();
            String client_secret = authen.get(0).getConSecret();
            int serviceType = authen.get(0).getServiceType();
            String target =null;
            // serviceType 1 picks the sandbox login URL from resources; any other value, 0
            // included, picks production.
            if (authen.get(0).getServiceType() == 1) {//sandbox
                target = getResources().getString(R.string.urlSandbox);
            } else {//production
                target = getResources().getString(R.string.urlProduction);
            }

            // Each value is URL-encoded, so credentials holding &, = or spaces stay one field: a
            // password a&b is sent as a%26b.
            String params = "grant_type=password&client_id="+URLEncoder.encode(client_id, "UTF-8")+"&client_secret="+URLEncoder.encode(client_secret, "UTF-8")+"&username="+URLEncoder.encode(username, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8");
            // Create a new HttpPost object and define the correct URL
            HttpPost httppost = new HttpPost(target);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httppost.setEntity(new StringEntity(params,"UTF-8"));

            // Sendparameters and grant building blocks as a POST request to the server, a JSON represented session is the result
            HttpResponse response = httpclient.execute(httppost);
            // The body is read and parsed whatever the HTTP status.
            serverResponse_authentication = new JSONObject(EntityUtils.toString(response.getEntity()));
            // Every field is read before the stored authentication is removed and the new one
            // added, so one row remains and an error reply keeps the old one. Every exception in
            // this method is only printed, so callers cannot tell whether the token was replaced.
            String accessToken = serverResponse_authentication.getString("access_token"),
                    id = serverResponse_authentication.getString("id"),
                    instanceUrl = serverResponse_authentication.getString("instance_url"),
                    issuedAt = serverResponse_authentication.getString("issued_at"),
                    signature = serverResponse_authentication.getString("signature"),
                    tokenType = serverResponse_authentication.getString("token_type");
            authenDBHelper.removeAuthentication();
            // The new row keeps the old username, password, service type and consumer key and
            // secret, so reAuthenticate can run again from it later.
            authenDBHelper.addAuthentication(accessToken,
                    id,
                    instanceUrl,
                    issuedAt,
                    signature,
                    tokenType,
                    username,
                    password,
                    "SFDC",
                    serviceType,
                    client_id,
                    client_secret);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reads the whole file into a byte array
     * @param filePath filePath
     * @return content of the file
     * @throws IOException IOException if the file could not be read completely
     */
    private static byte[] loadFile(File filePath) throws IOException {

        InputStream inputStream = null;
        inputStream = new FileInputStream(filePath);
        // The buffer is sized from the file length cast to int, so the file must have fewer than
        // 2147483648 bytes; an empty file gives an empty array without reading.
        byte[] buffer = new byte[(int) filePath.length()];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the loop keeps reading at the new offset
        // until the buffer is full or read returns -1 at the end of the file.
        while ((offset < buffer.length) && ((numRead = inputStream.read(buffer, offset, buffer.length - offset)) >= 0)) {
            offset += numRead;
        }
        // A file that got shorter after its length was taken runs out early and ends here.
        if (offset < buffer.length) {
            throw new IOException("Could not completely read file " + filePath.getName());
        }
        inputStream.close();
        return buffer;
    }

    /**
     * Joins the lines with no separator, so "a\nb" comes back as "ab"; a read error is printed and
     * the lines read so far are returned.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader rd = new BufferedReader(isr);

        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return answer;
    }

    /*
    * method for getting datatwo.sqlite out from Asset Folder
    * this method will overwrite the sqlite file in phone storage
    * */
    private boolean copyDatabase(Context context) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            inputStream = context.getAssets().open("datatwo.sqlite");
            // The output path is written out in full, so it must match the app's package and the
            // file name that onCreateView checks. FileOutputStream does not create the databases
            // folder, so when that folder is missing the constructor throws and the method returns
            // false.
            String outFileName = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/datatwo.sqlite";

            outputStream = new FileOutputStream(outFileName);
            // Copies in chunks of 1024 bytes until read returns -1.
            byte[] buff = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            // Closing here and again in finally is harmless, as a second close of a
            // FileOutputStream does nothing.
            outputStream.close();
            Log.w("MainActivity","DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy worked or not.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * this is the method which will open the database read-write, unless it is already open
     */
    public void openDatabase() {
        // The path is looked up again on every call, and a handle that is already open is kept.
        dbPath2 = getActivity().getDatabasePath("datatwo.sqlite").getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        // OPEN_READWRITE without the create flag needs the file to exist, and a missing file
        // throws SQLiteException.
        mDatabase = SQLiteDatabase.openDatabase(dbPath2, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /*
     * this method is used to close a database
     */
    public void closeDatabase() {
        // Setting mDatabase to null lets a later openDatabase open a fresh handle, and calling
        // this twice does nothing the second time.
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static byte[] getBytes(InputStream inputStream) throws IOException {

        if (inputStream instanceof ByteArrayInputStream) {
            // shortcut for a simple ByteArrayInputStream
            // there may be more shortcuts for other InputStream
            // implementations...
            int size = inputStream.available();
            // For a ByteArrayInputStream, available() is the exact count left, so one read fills
            // the buffer; a stream already partly read gives only the rest.
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size); // no need to loop
            return buffer;
        }

        // Other streams are copied 1024 bytes at a time until read returns -1, and the output
        // grows as needed.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len;

        while ((len = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, len);
        }

        return buffer.toByteArray();
    }
    // Packs the first four bytes into an int, each offset by 128
    public static int toInt(byte[] buf) {
        // Each byte b adds b + 128, a value from 0 to 255, as the next 8 bits, the first byte
        // highest: {-128, -128, -128, -127} gives 1, and {-128, -128, -127, -128} gives 256. buf
        // needs at least 4 bytes or the loop throws, and a first byte of 0 or more makes the
        // result negative.
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) + 0x80 + buf[i];
        }
        return value;
    }


    /**
     * this is setText error code to the place which user should saw the error situation
     * @param errorcodeCall the HTTP status code, 0 for no internet, 1 for an exception
     * @param spotNum the spot after the returned status
     * */
    public void setErrorText (int errorcodeCall, int spotNum ){

        // The tasks call this from doInBackground; the labels are changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The arguments are copied into final locals so that the Runnable can carry them to
            // the main thread.
            final int postedCode = errorcodeCall, postedSpot = spotNum;
            // The posted Runnable runs before the task's onPostExecute, which is queued only after
            // doInBackground returns, and onPostExecute then leaves the label alone because the
            // error code is no longer negative.
            p_sales.post(new Runnable() {
                @Override
                public void run() {
                    setErrorText(postedCode, postedSpot);
                }
            });
            return;
        }
        String status;
        // The text depends only on the code: 0 shows Internet error, 404, 500 and 403 have their
        // own texts, and every other code shows Unknow error, such as a 401 after a failed retry,
        // 400, or the 1 set on an exception.
        if(errorcodeCall == 0){
            status = "Internet error";
        }else if(errorcodeCall == 404) {
            status = "URI error";
        }else if(errorcodeCall == 500) {
            status = "Server error";
        }else if(errorcodeCall == 403) {
            status = "Permision error";
        }else {
            status = "Unknow error";
        }

        // Spot numbers map to labels: 1 p_sales, 2 p_order, 3 p_customer, 4 p_visitsum, 5
        // p_master, 6 p_invoice, 7 p_trade, 8 p_collection, and any other number changes nothing.
        // For example, setErrorText(404, 6) turns p_invoice red with URI error.
        switch (spotNum) {
            case 1:
                p_sales.setTextColor(Color.rgb(200, 0, 0));
                p_sales.setText(status);
                break;
            case 2:
                p_order.setTextColor(Color.rgb(200, 0, 0));
                p_order.setText(status);
                break;
            case 3:
                p_customer.setTextColor(Color.rgb(200, 0, 0));
                p_customer.setText(status);
                break;
            case 4:
                p_visitsum.setTextColor(Color.rgb(200, 0, 0));
                p_visitsum.setText(status);
                break;
            case 5:
                p_master.setTextColor(Color.rgb(200, 0, 0));
                p_master.setText(status);
                break;
            case 6:
                p_invoice.setTextColor(Color.rgb(200, 0, 0));
                p_invoice.setText(status);
                break;
            case 7:
                p_trade.setTextColor(Color.rgb(200, 0, 0));
                p_trade.setText(status);
                break;
            case 8:
                p_collection.setTextColor(Color.rgb(200, 0, 0));
                p_collection.setText(status);
                break;
            default:

                break;
        }
    }

    private boolean isNetworkAvailable() {
        // Checks only that the active network reports itself connected, not that the server
        // answers. When it is not connected, the popup is raised from here on any thread, through
        // popUpInternetError's repost.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        boolean isAvailable=false;

        if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected())
            isAvailable=true;
        if(isAvailable==false){
            popUpInternetError();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean isNetworkAvailable_is_access() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable=false;
        if (activeNetworkInfo != null) {
            try {
                // execute().get() waits for the probe on the calling thread; called from
                // onPostExecute, that thread is the main thread.
                NetTask2 nt = new NetTask2();
                String status =  nt.execute("www.google.com").get();
                // contains("200") decides: a probe answering 200 counts as access, and anything
                // else, such as "0" for no connection or "301", is stored in statusCodeCheckNet
                // and counts as none.
                if(status.contains("200")){
                    isAvailable = true;
                }else{
                    statusCodeCheckNet = Integer.valueOf(status);
                }
            } catch (Exception e) {
                // An exception from get or valueOf is printed, and the method returns false
                // without changing statusCodeCheckNet.
                e.printStackTrace();
            }
        } else {
            statusCodeCheckNet = 400;
        }
        return isAvailable;
    }

    public  class NetTask2  extends AsyncTask<String, Integer, String> {
        int responseCode = 0;
        @Override
        protected String doInBackground(String... params) {
            try {
                // The probe URL comes from resources, and the 500 ms connect timeout bounds how
                // long connecting may take.
                URL url = new URL(getString(R.string.urlConnectivityProbe));
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(500);
                urlc.connect();
                // responseCode stays 0 when the connection throws, so the caller receives "0"
                // for an unreachable host.
                responseCode = urlc.getResponseCode();
            } catch (IOException e) {
                return String.valueOf(responseCode);
            }

            return String.valueOf(responseCode);
        }
    }

    /*
    * wraps an InputStream of known size and reports the bytes left as available()
    * */
    class SizeInputStream extends InputStream
    {
        /**
         * Counts the bytes handed out so that available() can report size minus that count; size
         * is whatever the caller passes and is not checked against the wrapped stream.
         */
        private InputStream in = null;
        private int size = 0;
        private int bytesRead = 0;
        public SizeInputStream(InputStream in, int size) {
            this.in = in;
            this.size = size;
        }
        @Override
        public int available() {
            return size-bytesRead;
        }
        @Override
        public int read() throws IOException {
            int result = in.read();
            // Only a real byte is counted, and the -1 at the end of the stream leaves the count
            // alone.
            if(result != -1)
                bytesRead++;
            return result;
        }
        @Override
        public int read(byte[] buffer) throws IOException {
            int result = in.read(buffer);
            bytesRead += result;
            return result;
        }
        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int result = in.read(buffer, offset, count);
            bytesRead += result;
            return result;
        }
    }

    /**
     * Example showing how to get a String from an InputStream in Java
     */
    public static class InputStreamToStringExample {

        /**
         * Runs on its own from main: it wraps a fixed string in a stream, prints it back through
         * getStringFromInputStream, then prints Done.
         */
        public static void main(String[] args) throws IOException {

            //one source: just create InputStream from String
            InputStream inputStream = new ByteArrayInputStream("file content..blah blah".getBytes());

            String textString = getStringFromInputStream(inputStream);

            System.out.println(textString);

            System.out.println("Done");
        }

        // convert InputStream to String
        private static String getStringFromInputStream(InputStream is) {

            // Lines are appended with no separator, and the reader is closed in finally even after
            // a read error, which is only printed.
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

    class AsyncTPOSTImage extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {

            // One client and one HttpPost serve every batch; only the entity changes from one
            // batch to the next.
            HttpClient httpclient = new DefaultHttpClient();
            String target  = authen.get(0).getInstanceURL() + "/services/apexrest" + "/image";
            final HttpPost httppost = new HttpPost(target);

            try {
                // advance the progress until it passes 20, then send the images once and finish the progress
                while(true){
                    // The loop first publishes the counter up to 20, one step every 30 ms, then
                    // does the upload once when the counter passes 20. Both branches inside end
                    // with break, so the upload body runs a single time.
                    if(countToProgress6>20) {
                        if(isNetworkAvailable()) {
                            // Set new request heading parameters
                            httppost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httppost.setHeader("Content-Type", "application/json");

                            // getUnsyncImage lists the images still to send. Each is then looked
                            // up again by name, type and id, and one with no match is skipped
                            // without being counted.
                            List<ImageToSync> listImageToSync = imgTSDBHelper.getUnsyncImage();
                            List<String> listImageID = new ArrayList<>();

                            JSONArray imageBatch = new JSONArray();
                            // count holds the images in the current batch, and a batch is posted
                            // when it reaches 5, so 12 found images go as 5, 5 and a final 2 after
                            // the loop.
                            int count = 0;
                            ImageBase64 imageBase64 = new ImageBase64();
                            for (int i = 0; i < listImageToSync.size(); i++) {

                                List<ImageToSync> imageToSync = imgTSDBHelper.getImageByNameAndType(listImageToSync.get(i).getImage(), listImageToSync.get(i).getType(), listImageToSync.get(i).getId());
                                if (imageToSync.size() > 0) {
                                    count++;
                                    // The batch's parent ids are what updateImageSynced marks
                                    // after a 200 response.
                                    listImageID.add(imageToSync.get(0).getParent_id());
                                    JSONObject msg = new JSONObject();
                                    msg.put("id", JSONObject.NULL);
                                    msg.put("parentId", imageToSync.get(0).getParent_id());
                                    msg.put("name", imageToSync.get(0).getImage());
                                    msg.put("imageType", imageToSync.get(0).getType());
                                    msg.put("imageBase64", imageBase64.ImageBase64(imageToSync.get(0).getImage()).toString());
                                    msg.put("description", imageToSync.get(0).getDescription()==null?JSONObject.NULL:imageToSync.get(0).getDescription());
                                    imageBatch.put(msg);

                                }
                                if (count == 5) {
                                    JSONObject postJSONObject = new JSONObject();
                                    postJSONObject.put("images", imageBatch);
                                    postJSONObject.put("deletedImageIds", new JSONArray());

                                    httppost.setEntity(new StringEntity(postJSONObject.toString(), "UTF-8"));
                                    HttpResponse result = httpclient.execute(httppost);
                                    if (result.getStatusLine().getStatusCode() == 200) {
                                        // Only a 200 reply marks the batch's images synced. Any
                                        // other status is stored in imageErrorcode and shown on
                                        // p_visitsum, and the loop goes on with the next batch.
                                        imgTSDBHelper.updateImageSynced(listImageID);
                                    } else {
                                        imageErrorcode = result.getStatusLine().getStatusCode();
                                        setErrorText(imageErrorcode,4);
                                        Thread.sleep(30);
                                    }

                                    // Each batch marks only its own images, so a failed batch's
                                    // images stay unsynced and are sent again.
                                    count = 0;
                                    imageBatch = new JSONArray();
                                    listImageID = new ArrayList<>();
                                }
                            }
                            // The images left after the last full batch, 1 to 4 of them, go in one
                            // more request.
                            if (imageBatch.length() > 0) {
                                JSONObject postJSONObject = new JSONObject();
                                postJSONObject.put("images", imageBatch);
                                postJSONObject.put("deletedImageIds", new JSONArray());

                                httppost.setEntity(new StringEntity(postJSONObject.toString(), "UTF-8"));
                                HttpResponse result = httpclient.execute(httppost);
                                if (result.getStatusLine().getStatusCode() == 200) {
                                    imgTSDBHelper.updateImageSynced(listImageID);
                                } else {
                                    imageErrorcode = result.getStatusLine().getStatusCode();
                                    setErrorText(imageErrorcode,4);
                                    Thread.sleep(30);
                                }

                                imageBatch = new JSONArray();
                            }

                            // After the upload the rest of the bar fills to 100 at 30 ms a step,
                            // about 2.4 seconds from 21.
                            while(countToProgress6 <= 100){
                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress6);
                                    countToProgress6++;
                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                            break;

                        }else{
                            // The offline path records code 0, which shows Internet error on
                            // p_visitsum, and still fills the bar to 100.
                            popUpInternetError();
                            imageErrorcode = 0;
                            setErrorText(imageErrorcode,4);
                            while(countToProgress6 <= 100){
                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress6);
                                    countToProgress6++;
                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                            break;
                        }
                    }

                    try{
                        // Each pass before the upload sleeps 30 ms, so the upload starts about 630
                        // ms after this task does.
                        Thread.sleep(30);
                        publishProgress(countToProgress6);
                        countToProgress6++;
                    }catch(Exception e){
                        Log.i("test", e.getMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a failed request or a JSON error, ends the task here
                // without changing imageErrorcode.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_visitsum.setText("Sending images");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar8.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void mResponse) {
            super.onPostExecute(mResponse);

            progressBar8.setProgress(100);

            // Completed shows only while imageErrorcode is still -1, that is, when no batch failed
            // and the network was up.
            if(imageErrorcode < 0) {
                p_visitsum.setText("Completed");
            }
        }
    }

    class AsyncTPOSTSalesVisit extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            boolean isDel = false;
            boolean isOld = false;
            HttpPost post;

            // client and post are reused for every batch; the retry after a 401 uses a new client
            // and request.
            HttpClient client = new DefaultHttpClient();
            String URL_JSON = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
            post = new HttpPost(URL_JSON);
            try {
                // The counter is raised to 20 before the network check, so progressBar5 moves even
                // when the device is offline.
                while (countToProgress4 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress4);
                        countToProgress4++;
                    } catch (Exception e) {
                        Log.i("test", e.getMessage());
                    }
                }
                if (isNetworkAvailable()) {//jika terdapat koneksi internet
                    post.setHeader("Authorization","Authorization: Bearer " + authen.get(0).getAccessToken());
                    post.setHeader("Content-Type", "application/json");

                    //update isNew = 0 for salesvisit

                    List<SalesVisit> listSV = salesVisitDatabaseHelper.getListSalesVisitToSend();
                    JSONArray sv = new JSONArray();
                    JSONObject jsonData = new JSONObject();

                    // countSalvis counts the visits in the current batch, deleted or not, so 45
                    // visits go as 20, 20 and a final 5.
                    Integer countSalvis = 0;

                    EditSalesVisitSync salesVisitSync;
                    JSONArray deletedPlanIds = new JSONArray();

                    int idx = 0;
                    isDel = false;

                    // visits are sent in batches of 20, the rest after the loop
                    for (idx = 0; idx < listSV.size(); idx++) {

                        countSalvis++;
                        salesVisitSync = new EditSalesVisitSync();
                        // A deleted visit is sent only as its server id in deletedPlanIds, and its
                        // local row stays until a reply lists that id.
                        if (listSV.get(idx).isDeleted()) {
                            deletedPlanIds.put(listSV.get(idx).getIdServer());
                            isDel = true;
                        } else {
                            // The visit's account id is looked up from its address id, because the
                            // SalesVisit row holds only the address.
                            sv.put(
                                    salesVisitSync.EditSalesVisitSync(
                                            getActivity(),
                                            listSV.get(idx).getId(),
                                            listSV.get(idx).getAddrid(),
                                            addressDBHelper.getAccountIdByAddrId(listSV.get(idx).getAddrid()),
                                            listSV.get(idx).getChkIn(),
                                            listSV.get(idx).getChkInlat(),
                                            listSV.get(idx).getChkInlng(),
                                            listSV.get(idx).getChkOut(),
                                            listSV.get(idx).getTimeIn(),
                                            listSV.get(idx).getPrevisitnote(),
                                            listSV.get(idx).getTimeOut(),
                                            listSV.get(idx).getVisitNote(),
                                            listSV.get(idx).getType(),
                                            listSV.get(idx).getIdServer()
                                    )
                            );
                            isOld = true;
                        }
                        if (countSalvis == 20) {
                            jsonData.put("salesVisits", sv);
                            jsonData.put("deletedPlanIds", deletedPlanIds);
                            if (isDel || isOld) {
                                post.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                                HttpResponse response = client.execute(post);
                                int statuscode = response.getStatusLine().getStatusCode();
                                // -401 is tested alongside 401; on either, the token is renewed
                                // and the same body is sent once more.
                                if (response.getStatusLine().getStatusCode() == 401
                                        || response.getStatusLine().getStatusCode() == -401) {

                                    reAuthenticate();
                                    // reAuthenticate has finished when it returns, and the row it
                                    // stored is read back after this 500 ms pause.
                                    Thread.sleep(500);

                                    authen = authenDBHelper.getAuthentication();
                                    HttpClient retryClient = new DefaultHttpClient();
                                    String retryUrl = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";

                                    HttpPost retryPost = new HttpPost(retryUrl);
                                    retryPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                                    retryPost.setHeader("Content-Type", "application/json");

                                    retryPost.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                                    response = retryClient.execute(retryPost);
                                    jsonResultSV = json2Str.inputStreamToString(
                                            response.getEntity().getContent()).toString();

                                    if(response.getStatusLine().getStatusCode()==200) {
                                        JSONObject jObj = new JSONObject(jsonResultSV);
                                        JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                        JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                        // optString gives "null" only when the error key holds
                                        // JSON null. A missing key gives "", and then nothing in
                                        // the reply is applied.
                                        if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                            // The reply must contain deletedPlanIds, because
                                            // optJSONArray returns null for a missing key and
                                            // length() on that null throws into the outer catch,
                                            // which ends the task.
                                            for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                                salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                            }
                                            for (int i = 0; i < jsonInfoSV.length(); i++) {
                                                JSONObject list = jsonInfoSV.getJSONObject(i);
                                                // updateIsNew finds the visit by its extKey, the
                                                // local id sent up, and stores the server id from
                                                // id; the images waiting on that visit get the same
                                                // server id as their parent.
                                                salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                        "extKey"), false, true, list.optString("id"));
                                                imgTSDBHelper.updateParentId(
                                                        list.optString("extKey"),
                                                        list.optString("id"),
                                                        shrPrfImgType.getVisitType()
                                                );

                                                // Every returned visit must carry each child array,
                                                // from orders through collectionDetails, for the
                                                // same null reason as deletedPlanIds.
                                                JSONArray listChildren = list.optJSONArray("orders");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    // Order and order detail extKeys are parsed as ints,
                                                    // and a non-numeric one throws
                                                    // NumberFormatException, which ends the task in the
                                                    // outer catch.
                                                    orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                            "extKey")), false, true, listChild.optString("id"));
                                                }

                                                listChildren = list.optJSONArray("orderDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                            "extKey")), listChild.optString("id"));
                                                }

                                                // Competitor, merchandising and collection rows take
                                                // their server ids, and their images are re-pointed
                                                // using the matching image type from shrPrfImgType.
                                                listChildren = list.optJSONArray("competitors");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    compDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );

                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCompetitorType());
                                                }

                                                listChildren = list.optJSONArray("merchandisings");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    mercDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getMerchandisingType());
                                                }

                                                listChildren = list.optJSONArray("collections");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCollectionType());
                                                }

                                                listChildren = list.optJSONArray("collectionDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billInvDBHelper.updateSFDCId(listChild.optString(
                                                            "extKey"), listChild.optString("id"));
                                                }

                                            }
                                        }
                                    } else {
                                        // A failed retry clears lastModified, so no new
                                        // LastModified is stored and the next sync asks again from
                                        // the old value.
                                        lastModified = 0;
                                        salesvisitErrorcode = response.getStatusLine().getStatusCode();
                                        setErrorText(salesvisitErrorcode, 1);
                                        Thread.sleep(30);
                                    }
                                    // 2000 is not an HTTP status. It marks a batch handled by the
                                    // retry branch, so the check below neither reports it nor
                                    // parses the reply again. A first reply of 200 keeps its own
                                    // code and is parsed below, while any other first reply, such
                                    // as 500, is reported through spot 1.
                                    statuscode = 2000;
                                } else {
                                    // For any first reply other than 401 the body is read here,
                                    // which also releases client's connection before the next
                                    // batch uses it.
                                    jsonResultSV = json2Str.inputStreamToString(
                                            response.getEntity().getContent()).toString();
                                }
                                if (statuscode != 200 && statuscode != 2000) {
                                    lastModified = 0;
                                    salesvisitErrorcode = statuscode;
                                    setErrorText(salesvisitErrorcode, 1);
                                    Thread.sleep(30);
                                } else {
                                    // Same handling as in the retry branch, applied to a first
                                    // reply of 200.
                                    if (statuscode == 200) {

                                        JSONObject jObj = new JSONObject(jsonResultSV);
                                        JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                        JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                        if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                            for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                                salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                            }
                                            for (int i = 0; i < jsonInfoSV.length(); i++) {
                                                JSONObject list = jsonInfoSV.getJSONObject(i);
                                                salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                        "extKey"), false, true, list.optString("id"));
                                                imgTSDBHelper.updateParentId(
                                                        list.optString("extKey"),
                                                        list.optString("id"),
                                                        shrPrfImgType.getVisitType()
                                                );

                                                JSONArray listChildren = list.optJSONArray("orders");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                            "extKey")), false, true, listChild.optString("id"));
                                                }

                                                listChildren = list.optJSONArray("orderDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                            "extKey")), listChild.optString("id"));
                                                }

                                                listChildren = list.optJSONArray("competitors");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    compDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );

                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCompetitorType());
                                                }

                                                listChildren = list.optJSONArray("merchandisings");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    mercDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getMerchandisingType());
                                                }

                                                listChildren = list.optJSONArray("collections");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCollectionType());
                                                }

                                                listChildren = list.optJSONArray("collectionDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billInvDBHelper.updateSFDCId(listChild.optString(
                                                            "extKey"), listChild.optString("id"));
                                                }

                                            }
                                        }
                                    }
                                }
                                // Only the first batch moves the counter from 21 to 50; later
                                // batches find it past 50 and publish nothing.
                                while (countToProgress4 <= 50) {
                                    try {
                                        Thread.sleep(30);
                                        publishProgress(countToProgress4);
                                        countToProgress4++;
                                    } catch (Exception e) {
                                        Log.i("test", e.getMessage());
                                    }
                                }
                            }
                            // Everything for the next batch starts empty, both flags included, so
                            // one batch's deleted ids never go out with the next.
                            countSalvis = 0;
                            sv = new JSONArray();
                            jsonData = new JSONObject();
                            deletedPlanIds = new JSONArray();

                            isDel = false;
                            isOld = false;
                        }
                    }

                    // The trailing batch holds the visits after the last full 20, possibly none.
                    jsonData.put("salesVisits", sv);
                    jsonData.put("deletedPlanIds", deletedPlanIds);
                    // Both flags are false only when that trailing batch is empty, as with 0, 20
                    // or 40 visits; then no request is sent, and with 0 visits the counter stays
                    // at 21.
                    if (isDel || isOld) {
                        post.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                        HttpResponse response = client.execute(post);
                        int statuscode = response.getStatusLine().getStatusCode();
                        if (response.getStatusLine().getStatusCode() == 401
                                || response.getStatusLine().getStatusCode() == -401) {
                            reAuthenticate();
                            Thread.sleep(500);

                            authen = authenDBHelper.getAuthentication();
                            HttpClient retryClient = new DefaultHttpClient();
                            String retryUrl = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
                            HttpPost retryPost = new HttpPost(retryUrl);
                            retryPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            retryPost.setHeader("Content-Type", "application/json");

                            retryPost.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                            response = retryClient.execute(retryPost);
                            jsonResultSV = json2Str.inputStreamToString(
                                    response.getEntity().getContent()).toString();

                            if (response.getStatusLine().getStatusCode() ==200){

                                JSONObject jObj = new JSONObject(jsonResultSV);
                                JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                    for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                        salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                    }

                                    for (int i = 0; i < jsonInfoSV.length(); i++) {
                                        JSONObject list = jsonInfoSV.getJSONObject(i);
                                        salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                "extKey"), false, true, list.optString("id"));
                                        imgTSDBHelper.updateParentId(
                                                list.optString("extKey"),
                                                list.optString("id"),
                                                shrPrfImgType.getVisitType()
                                        );

                                        JSONArray listChildren = list.optJSONArray("orders");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                    "extKey")), false, true, listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("orderDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                    "extKey")), listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("competitors");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            compDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );

                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCompetitorType());
                                        }

                                        listChildren = list.optJSONArray("merchandisings");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            mercDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getMerchandisingType());
                                        }

                                        listChildren = list.optJSONArray("collections");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCollectionType());
                                        }

                                        listChildren = list.optJSONArray("collectionDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billInvDBHelper.updateSFDCId(listChild.optString(
                                                    "extKey"), listChild.optString("id"));
                                        }

                                    }
                                }
                            } else {
                                lastModified = 0;
                                salesvisitErrorcode = response.getStatusLine().getStatusCode();
                                setErrorText(salesvisitErrorcode, 1);
                                Thread.sleep(30);
                            }
                            statuscode = 2000;
                        } else {
                            jsonResultSV = json2Str.inputStreamToString(
                                    response.getEntity().getContent()).toString();
                        }
                        if (statuscode != 200 && statuscode != 2000) {
                            lastModified = 0;
                            salesvisitErrorcode = statuscode;
                            setErrorText(salesvisitErrorcode, 1);
                            Thread.sleep(30);
                        } else {
                            if(statuscode==200){
                                JSONObject jObj = new JSONObject(jsonResultSV);
                                JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                    for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                        salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                    }

                                    for (int i = 0; i < jsonInfoSV.length(); i++) {
                                        JSONObject list = jsonInfoSV.getJSONObject(i);
                                        salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                "extKey"), false, true, list.optString("id"));
                                        imgTSDBHelper.updateParentId(
                                                list.optString("extKey"),
                                                list.optString("id"),
                                                shrPrfImgType.getVisitType()
                                        );

                                        JSONArray listChildren = list.optJSONArray("orders");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                    "extKey")), false, true, listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("orderDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                    "extKey")), listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("competitors");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            compDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );

                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCompetitorType());
                                        }

                                        listChildren = list.optJSONArray("merchandisings");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            mercDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getMerchandisingType());
                                        }

                                        listChildren = list.optJSONArray("collections");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCollectionType());
                                        }

                                        listChildren = list.optJSONArray("collectionDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billInvDBHelper.updateSFDCId(listChild.optString(
                                                    "extKey"), listChild.optString("id"));
                                        }

                                    }
                                }
                            }
                        }

                        // When the trailing batch was sent, this fills the counter to 50, unless a
                        // full batch already did.
                        while (countToProgress4 <= 50) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress4);
                                countToProgress4++;

                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }
                    }
                } else {//jika tidak ada koneksi internet
                    // Offline, code 0 shows Internet error on p_sales, lastModified is cleared,
                    // and the counter is still filled to 50.
                    popUpInternetError();

                    lastModified = 0;
                    salesvisitErrorcode = 0;
                    setErrorText(salesvisitErrorcode, 1);
                    Thread.sleep(30);
                    while (countToProgress4 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress4);
                            countToProgress4++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the task with salesvisitErrorcode unchanged, so a -1 still
                // lets onPostExecute show its Updating text.
                e.printStackTrace();
            }

            return null;
        }

        // The callbacks below report the sales visit step on p_sales and progressBar5.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_sales.setText("Sending sales visit");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar5.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The Updating text stands until AsyncTGETSalesVisit, which runs next, sets Completed
            // on the same label.
            if (salesvisitErrorcode < 0) {
                p_sales.setText("Updating sales visits");
            }
            // The bar is set to 50 even if the counter stopped at 21, and the download's 50-plus
            // display then continues from there.
            progressBar5.setProgress(50);
        }
    }

    class AsyncTGETCollections extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            HttpClient client = new DefaultHttpClient();

            // With no LastModified row the request carries no lastModifiedDate; otherwise it
            // carries the value stored by the last sync that saved one.
            String url = authen.get(0).getInstanceURL() + "/services/apexrest/collection";

            if (lastModifiedLists.size()!=0) {
                url = url + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }
            HttpGet getCollections = new HttpGet(url);

            try  {
                if (isNetworkAvailable()) {
                    getCollections.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    getCollections.setHeader("Content-Type", "application/json");

                    HttpResponse response = client.execute(getCollections);

                    // After a 401 the token is renewed and the GET repeated once with a new
                    // client, and the retry's reply then stands in for the first in the status
                    // check below.
                    if (response.getStatusLine().getStatusCode()==401 || response.getStatusLine().getStatusCode()==-401) {
                        reAuthenticate();
                        authen = authenDBHelper.getAuthentication();

                        // retry the request with the refreshed token
                        HttpClient client2 = new DefaultHttpClient();
                        String url2 = authen.get(0).getInstanceURL() + "/services/apexrest/collection";
                        if (lastModifiedLists.size()!=0) {
                            url2 = url2 + "?lastModifiedDate="+lastModifiedLists.get(0).getValue();
                        }
                        HttpGet getCollections2 = new HttpGet(url2);

                        getCollections2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        getCollections2.setHeader("Content-Type", "application/json");

                        HttpResponse response2 = client2.execute(getCollections2);
                        response = response2;

                        jsonResultSV = json2Str.inputStreamToString(response2.getEntity().getContent()).toString();

                    } else {

                        jsonResultSV = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                    }

                    while (countToProgress8<=20) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress8);
                            countToProgress8++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    // -200 is accepted alongside 200.
                    if ((response.getStatusLine().getStatusCode()==200) || (response.getStatusLine().getStatusCode()==-200)) {

                        // The reply must be a JSON array of collections; anything else throws into
                        // the outer catch, which ends the task without setting billErrorcode.
                        JSONArray jsonArray = new JSONArray(jsonResultSV);

                        // insert or update each collection in BILL_COLLECTION
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Each collection object must carry a details array, because
                            // getJSONArray below throws without one and ends the task.
                            CollectionsSync collectionsSync = new CollectionsSync(jsonObject.toString());

                            // check whether the collection's server id is already stored
                            if (!billDBHelper.hasBillCollection(collectionsSync.getServerId())) {
                                billDBHelper.insertBillCollectionSFDC(
                                        collectionsSync.getServerId(),
                                        collectionsSync.getTotalReceived(),
                                        collectionsSync.getRemittanceDate(),
                                        collectionsSync.getRemarks(),
                                        collectionsSync.getPaymentType(),
                                        collectionsSync.getCollectionNumber(),
                                        collectionsSync.getChequeNumber(),
                                        collectionsSync.getBankBranch(),
                                        collectionsSync.getBank(),
                                        collectionsSync.getAccountId(),
                                        collectionsSync.getCreateDate());
                            } else {
                                billDBHelper.updateBillCollectionSFDC(
                                        collectionsSync.getServerId(),
                                        collectionsSync.getTotalReceived(),
                                        collectionsSync.getRemittanceDate(),
                                        collectionsSync.getRemarks(),
                                        collectionsSync.getPaymentType(),
                                        collectionsSync.getCollectionNumber(),
                                        collectionsSync.getChequeNumber(),
                                        collectionsSync.getBankBranch(),
                                        collectionsSync.getBank(),
                                        collectionsSync.getAccountId(),
                                        collectionsSync.getCreateDate());
                            }

                            // BILL_COLLECTION_DETAIL
                            JSONArray billDetailArray = jsonObject.getJSONArray("details");
                            for (int j = 0; j < billDetailArray.length(); j++ ) {

                                JSONObject detail = billDetailArray.getJSONObject(j);

                                CollectionDetailsSync collectionDetailsSync = new CollectionDetailsSync(detail.toString());

                                List<BillCollection> billCollections;
                                // The local row is looked up by server id after the insert or
                                // update above, so get(0) finds the row just written.
                                billCollections = billDBHelper.getBillCollectionListByServerId(collectionsSync.getServerId());
                                // Details are matched by their own server id and linked to the
                                // collection's local id, not its server id.
                                if (!billInvDBHelper.hasCollectionDetail(collectionDetailsSync.getServerId())) {
                                    billInvDBHelper.insertCollectionInvoice(
                                            billCollections.get(0).getId(),
                                            collectionDetailsSync.getInvoiceId(),
                                            collectionDetailsSync.getServerId(),
                                            collectionDetailsSync.getReceivedAmount()
                                    );
                                } else {

                                    billInvDBHelper.updateBillCollectionDetSFDC(
                                            billCollections.get(0).getId(),
                                            collectionDetailsSync.getInvoiceId(),
                                            collectionDetailsSync.getServerId(),
                                            collectionDetailsSync.getReceivedAmount()
                                    );
                                }

                            }
                        }

                    } else {
                        lastModified = 0;
                        billErrorcode = response.getStatusLine().getStatusCode();
                        setErrorText(billErrorcode, 8);
                        Thread.sleep(30);
                    }

                    // If the upload had nothing to send it left the counter at 21, and this loop
                    // publishes 21 to 50, which onProgressUpdate shows as 71 to 100; after a sent
                    // upload the counter is already past 50 and the loop does nothing.
                    while (countToProgress8<=50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress8);
                            countToProgress8++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }

                } else {
                    popUpInternetError();
                    lastModified = 0;
                    billErrorcode = 0;
                    setErrorText(billErrorcode, 8);
                    Thread.sleep(30);

                    while (countToProgress8<=50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress8);
                            countToProgress8++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }

                }

            } catch (Exception e) {e.printStackTrace();}

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The download shows its counter plus 50, so 21 becomes 71 on progressBar5_6.
            progressBar5_6.setProgress(values[0]+50);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar5_6.setProgress(100);
            if (billErrorcode<0){
                p_collection.setText("Completed");
            }
        }
    }

	class AsyncTPOSTCollection extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_collection.setText("Sending collections");
		}

		@Override
		protected Void doInBackground(String... params) {

			HttpClient httpClientG = new DefaultHttpClient();
			// Post URL
			String strURLR = authen.get(0).getInstanceURL() + "/services/apexrest/collection";

			HttpPost httpPostR = new HttpPost(strURLR);
			try {
				//progress bar value
				while (countToProgress8 <= 20) {
					try {
						Thread.sleep(30);
						publishProgress(countToProgress8);
						countToProgress8++;
					} catch (Exception e) {
						Log.i("test", e.getMessage());
					}
				}


				if(isNetworkAvailable()) {
					httpPostR.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
					httpPostR.setHeader("Content-Type", "application/json");
					// Data to Post
					List<BillCollection> billsToSend = billDBHelper.getListBillcollectionToSend();
					JSONArray jsonArrayBillCollection = new JSONArray();
					JSONObject jsonObjectBillCollection0 = new JSONObject();
					List<Integer> listIdBillcollection = new ArrayList<Integer>();
					for(int i0 = 0; i0< billsToSend.size(); i0++) {
						listIdBillcollection.add(billsToSend.get(i0).getId());

						JSONObject jsonObjectBillCollection = new JSONObject();
						// externalId carries the local row id, which the reply returns as extKey
						// so that the row can be matched to its new server id.
						jsonObjectBillCollection.put("externalId", billsToSend.get(i0).getId());
						jsonObjectBillCollection.put("paymentType", billsToSend.get(i0).getPayment());
						// Empty or null optional text goes as JSON null, never as "", and a
						// remittance date of 0 likewise goes as null.
						jsonObjectBillCollection.put("chequeNumber",  billsToSend.get(i0).getChcknum() == null || billsToSend.get(i0).getChcknum().equals("") ? JSONObject.NULL : billsToSend.get(i0).getChcknum());
						jsonObjectBillCollection.put("bank",     	  billsToSend.get(i0).getBank() == null || billsToSend.get(i0).getBank().equals("") ? JSONObject.NULL : billsToSend.get(i0).getBank());
						jsonObjectBillCollection.put("bankBranch", 	  billsToSend.get(i0).getBankBranch() == null || billsToSend.get(i0).getBankBranch().equals("") ? JSONObject.NULL : billsToSend.get(i0).getBankBranch());
						jsonObjectBillCollection.put("remittanceDate", billsToSend.get(i0).getRemitDate() == 0 ? JSONObject.NULL : billsToSend.get(i0).getRemitDate());
						jsonObjectBillCollection.put("totalReceived",  billsToSend.get(i0).getTotalreceive());
						jsonObjectBillCollection.put("remarks",        billsToSend.get(i0).getRemark() == null || billsToSend.get(i0).getRemark().equals("") ? JSONObject.NULL : billsToSend.get(i0).getRemark());
						// The account number is looked up in the local account table by the
						// collection's account id.
						jsonObjectBillCollection.put("accountNumber", accountDatabaseHelper.getAccountNumberByAcctId(billsToSend.get(i0).getIdAcct()));

						// Each collection carries its invoice lines, each sent with its own local
						// id as externalId.
						List<BillCollectionInvoice> billsInvo = billInvDBHelper.getListBillInvoiceByIdBill(billsToSend.get(i0).getId());
						JSONArray jsonArrayBillInvo = new JSONArray();

						for(int i00 = 0; i00< billsInvo.size(); i00++) {
							JSONObject jsonObjectBillCollectionDetail = new JSONObject();
							jsonObjectBillCollectionDetail.put("externalId", billsInvo.get(i00).getId());
							jsonObjectBillCollectionDetail.put("invoiceId",  billsInvo.get(i00).getIdInvo());
							jsonObjectBillCollectionDetail.put("receivedAmount",  billsInvo.get(i00).getAmountRec());
							jsonArrayBillInvo.put(jsonObjectBillCollectionDetail);
						}
						jsonObjectBillCollection.put("details", jsonArrayBillInvo);
						jsonArrayBillCollection.put(jsonObjectBillCollection);
					}

					// With nothing to send the task returns here, leaving the counter at 21 and
					// billErrorcode untouched, so onPostExecute still shows Updating collections
					// and sets the bar to 50.
					if (jsonArrayBillCollection.length() == 0 || jsonArrayBillCollection.equals(null)){
						return null;
					}

					jsonObjectBillCollection0.put("collections", jsonArrayBillCollection);



					//serializing
					StringEntity s = new StringEntity(jsonObjectBillCollection0.toString(), "UTF-8");
					httpPostR.setEntity(s);

					// Execute HTTP Post Request
					HttpResponse responseSV = httpClientG.execute(httpPostR);
					// The body is read before the status test. This task has no 401 retry, so an
					// expired token ends as Unknow error on p_collection.
					jsonResultSV = json2Str.inputStreamToString(responseSV.getEntity().getContent()).toString();

					//get response from server
					if(responseSV.getStatusLine().getStatusCode()==200) {
						/* NO ERROR CODE */
						JSONArray jsonArrayCollection = new JSONArray(jsonResultSV);
						// A 200 reply must be an array of collections, each with its extKey, its
						// id and a collectionDetails array.
						for (int i000 = 0; i000 < jsonArrayCollection.length(); i000++) {
							JSONObject jsonObjectCollection = jsonArrayCollection.getJSONObject(i000);

							// The collection row is found by extKey, updated with the flag true
							// and the server id, and its waiting images get the same id as parent.
							billDBHelper.updateIsNew(jsonObjectCollection.optString("extKey"), true, jsonObjectCollection.optString("id"));
							imgTSDBHelper.updateParentId(jsonObjectCollection.optString("extKey"), jsonObjectCollection.optString("id"), shrPrfImgType.getCollectionType());

							JSONArray jsonArrayCollectionDetail = jsonObjectCollection.optJSONArray("collectionDetails");
							for (int i1 = 0; i1 < jsonArrayCollectionDetail.length(); i1++) {
								JSONObject jsonObjectCollectionDetail = jsonArrayCollectionDetail.getJSONObject(i1);
								billInvDBHelper.updateSFDCId(jsonObjectCollectionDetail.optString("extKey"), jsonObjectCollectionDetail.optString("id"));
							}

						}
					} else {
						lastModified = 0;
						billErrorcode = responseSV.getStatusLine().getStatusCode();

						setErrorText(billErrorcode, 8);
						/* SHOW ERROR CODE */
						Thread.sleep(30);
					}

					//progress bar value
					while (countToProgress8 <= 50) {
						try {
							Thread.sleep(30);
							publishProgress(countToProgress8);
							countToProgress8++;
						} catch (Exception e) {
							Log.i("test", e.getMessage());
						}
					}

				} else {
					popUpInternetError();

					lastModified = 0;
					billErrorcode = 0;
					setErrorText(billErrorcode, 8);

					/* SHOW ERROR CODE */
					Thread.sleep(30);

					//progress bar value
					while (countToProgress8 <= 50) {
						try {
							Thread.sleep(30);
							publishProgress(countToProgress8);
							countToProgress8++;
						} catch (Exception e) {
							Log.i("test", e.getMessage());
						}
					}

				}



			} catch (Exception e) {
				// Log exception
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The upload shows its counter as it is, 0 to 50 on progressBar5_6.
			progressBar5_6.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(billErrorcode < 0) {
				p_collection.setText("Updating collections");
			}
			progressBar5_6.setProgress(50);
		}
	}

    class AsyncTGETOrders extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            String url = authen.get(0).getInstanceURL() + "/services/apexrest/order";
            if (lastModifiedLists.size() != 0) {
                url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }
            HttpGet httpGet = new HttpGet(url);
            // This local GetJSONArray hides the field of the same name inside this task.
            GetJSONArray getJSONArray = new GetJSONArray();
            HttpResponse response;
            try {

                if (isNetworkAvailable()) {
                    httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGet.setHeader("Content-Type", "application/json");
                    response = httpClient.execute(httpGet);
                    // -401 and 401 both trigger one retry with a renewed token and a new client
                    // and request.
                    if ((response.getStatusLine().getStatusCode() == -401) || (response.getStatusLine().getStatusCode() == 401)) {
                        reAuthenticate();
                        authen = authenDBHelper.getAuthentication();
                        httpClient = new DefaultHttpClient();
                        url = authen.get(0).getInstanceURL() + "/services/apexrest/order";
                        if (lastModifiedLists.size() != 0) {
                            url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                        }
                        httpGet = new HttpGet(url);
                        httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGet.setHeader("Content-Type", "application/json");
                        response = httpClient.execute(httpGet);
                        jsonResultSV = json2Str.inputStreamToString(response.getEntity().getContent()).toString();

                    } else {
                        jsonResultSV = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                    }
                    //-----------Progress bar-------------
                    while (countToProgress7 <= 20) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    //------------------------------------
                    if ((response.getStatusLine().getStatusCode() == 200) || (response.getStatusLine().getStatusCode() == -200)) {
                        // A 200 reply must be a JSON array of orders; each is inserted or updated
                        // by its server id.
                        JSONArray jsonArray = new JSONArray(jsonResultSV);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            OrdersSync ordersSync = new OrdersSync(jObject.toString());
                            if (!orderHeadDBHelper.hasOrder(ordersSync.getServerId())) {

                                // New orders are inserted with the fixed arguments 0.0, true,
                                // false and null in the same positions as in the update below, and
                                // every other value comes from the reply.
                                orderHeadDBHelper.insertOrderHeaderTLS(ordersSync.getBillToId(), ordersSync.getShipToId(), 0.0,
                                        ordersSync.getDeliveryDate(), ordersSync.getPoNumber(), ordersSync.getRemark(),
                                        ordersSync.getInternalRemark(), true, false, ordersSync.getServerId(), ordersSync.getDiscountRate(),
                                        ordersSync.getDiscountType(), ordersSync.getAccountId(), null, ordersSync.getSfdcRecordNumber(),
                                        ordersSync.getDeliveryMode(), ordersSync.getCreateDate(), ordersSync.getVisitServerId(), ordersSync.getOrderStatus());


                            } else {
                                orderHeadDBHelper.updateOrderWithServerId(ordersSync.getBillToId(), ordersSync.getShipToId(), 0.0,
                                        ordersSync.getDeliveryDate(), ordersSync.getPoNumber(), ordersSync.getRemark(), ordersSync.getInternalRemark(),
                                        true, false, ordersSync.getServerId(), ordersSync.getDiscountRate(), ordersSync.getDiscountType(),
                                        ordersSync.getAccountId(), null, ordersSync.getSfdcRecordNumber(),
                                        ordersSync.getDeliveryMode(), ordersSync.getCreateDate(), ordersSync.getVisitServerId(), ordersSync.getOrderStatus());

                            }
                            // details is taken with optString, so a missing key is passed to
                            // GetJSONArray as "" instead of throwing on this line.
                            JSONArray jsonArray_detailed = getJSONArray.GetJSONArray(jObject.optString("details"));
                            for (int j = 0; j < jsonArray_detailed.length(); j++) {

                                JSONObject jObject_oD = jsonArray_detailed.getJSONObject(j);
                                OrderDetsSync orderDetsSync = new OrderDetsSync(jObject_oD.toString());
                                //---get order header id
                                List<OrderHeader> orderListsTemp = orderHeadDBHelper.getListOrderListByServerId(ordersSync.getServerId());
                                //------------------------------
                                if (!orderDetDBHelper.hasOrderDet(orderDetsSync.getServerId())) {
                                    orderDetDBHelper.insertOrderDetail(orderListsTemp.get(0).getId(), orderDetsSync.getServerId(),
                                            orderDetsSync.getLineNumber(), orderDetsSync.getProductCode(), orderDetsSync.getQuantity(),
                                            orderDetsSync.getDiscount1Rate(), orderDetsSync.getDiscount1Type(), orderDetsSync.getDiscount2Rate(),
                                            orderDetsSync.getDiscount2Type(), orderDetsSync.getDiscount3Rate(), orderDetsSync.getDiscount3Type(),
                                            orderDetsSync.getDiscountExtraRate(), orderDetsSync.getDiscountExtraType(), orderDetsSync.getUnitPrice(),
                                            orderDetsSync.isFOC(), ordersSync.getAccountId(), 0);

                                } else {
                                    orderDetDBHelper.updateOrderDetailWithServerId(orderListsTemp.get(0).getId(), orderDetsSync.getServerId(),
                                            orderDetsSync.getLineNumber(), orderDetsSync.getProductCode(), orderDetsSync.getQuantity(),
                                            orderDetsSync.getDiscount1Rate(), orderDetsSync.getDiscount1Type(), orderDetsSync.getDiscount2Rate(),
                                            orderDetsSync.getDiscount2Type(), orderDetsSync.getDiscount3Rate(), orderDetsSync.getDiscount3Type(),
                                            orderDetsSync.getDiscountExtraRate(), orderDetsSync.getDiscountExtraType(), orderDetsSync.getUnitPrice(),
                                            orderDetsSync.isFOC(), ordersSync.getAccountId());

                                }
                            }
                        }
                    } else {
                        // Not 200: reset lastModified and report the error code
                        lastModified = 0;
                        orderErrorcode = response.getStatusLine().getStatusCode();
                        setErrorText(orderErrorcode, 2);
                        Thread.sleep(30);
                    }
                    //-----Progress bar------
                    while (countToProgress7 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    //-----------------------
                } else {
                    popUpInternetError();
                    lastModified = 0;
                    orderErrorcode = 0;
                    setErrorText(orderErrorcode, 2);
                    Thread.sleep(30);

                    while (countToProgress7 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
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
            // The download adds 50 to its counter, so after an upload that left the counter at 21
            // the bar shows 71 to 100.
            progressBar5_5.setProgress(50 + values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar5_5.setProgress(100);
            if (orderErrorcode < 0) {
                p_order.setText("Completed");
            }
        }
    }

    // Sends pending orders to the server and stores the server ids it returns
    class AsyncTPOSTOrder extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            p_order.setText("Sending orders");

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar5_5.setProgress(progress[0]);
        }

        @Override
        protected Void doInBackground(String... params) {

            // order endpoint on the authenticated instance
            DefaultHttpClient httpClient = null;
            HttpResponse httpresponse = null;
            httpClient = new DefaultHttpClient();

            String instance_Url = authen.get(0).getInstanceURL() + "/services/apexrest/order";
            HttpPost httppost = new HttpPost(instance_Url);

            try {

                try {
                    while (countToProgress7 <= 20) {

                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }

                    }



                    // Offline, the task records code 0, fills the counter to 50 and returns before
                    // building any request.
                    if (!isNetworkAvailable()) {
                        //no internet connection
                        popUpInternetError();
                        lastModified = 0;
                        orderErrorcode = 0;
                        setErrorText(orderErrorcode, 2);
                        Thread.sleep(30);
                        while (countToProgress7 <= 50) {

                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress7);
                                countToProgress7++;
                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }

                        }
                        return null;
                    }

                    //set the httppost header detail
                    httppost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httppost.setHeader("Content-Type", "application/json");

                    // Every order the helper lists as unsent goes into one request, without the
                    // batches of 20 used by the visit upload.
                    List<OrderHeader> listOrderToSend = orderHeadDBHelper.getListOrderToSend();
                    JSONArray arrayOrder = new JSONArray();
                    JSONObject newOrder = new JSONObject();
                    List<Long> ordHeaderId = new ArrayList<Long>();


                    for(int a=0;a<listOrderToSend.size();a++)
                    {

                        ordHeaderId.add(listOrderToSend.get(a).getId());
                        JSONObject jsonOrder = new JSONObject();
                        jsonOrder.put("billToId", listOrderToSend.get(a).getIdBill());
                        jsonOrder.put("deliveryDate", listOrderToSend.get(a).getDelivDate());

                        List<OrderDetail> listOrderDetailListBySearchIdOrder = orderDetDBHelper.getListOrderDetailListBySearchIdOrder(listOrderToSend.get(a).getId());

                        JSONArray orderDetails = new JSONArray();

                        for(int b=0;b<listOrderDetailListBySearchIdOrder.size();b++)
                        {
                            JSONObject orderDetailJSON = new JSONObject();
                            JSONObject orderDetailDiscount1JSON = new JSONObject();
                            JSONObject orderDetailDiscount2JSON = new JSONObject();
                            JSONObject orderDetailDiscount3JSON = new JSONObject();

                            // A discount object is sent only when its type is non-empty, otherwise
                            // the key is JSON null, so a rate with no type is not sent.
                            if(listOrderDetailListBySearchIdOrder.get(b).getDiscount1Type()!=null&&!listOrderDetailListBySearchIdOrder.get(b).getDiscount1Type().equals("")){
                                orderDetailDiscount1JSON.put("type",listOrderDetailListBySearchIdOrder.get(b).getDiscount1Type());
                                orderDetailDiscount1JSON.put("rate", listOrderDetailListBySearchIdOrder.get(b).getDiscount1());
                            }

                            if(listOrderDetailListBySearchIdOrder.get(b).getDiscount2Type()!=null&&!listOrderDetailListBySearchIdOrder.get(b).getDiscount2Type().equals("")) {
                                orderDetailDiscount2JSON.put("type", listOrderDetailListBySearchIdOrder.get(b).getDiscount2Type());
                                orderDetailDiscount2JSON.put("rate", listOrderDetailListBySearchIdOrder.get(b).getDiscount2());
                            }

                            if(listOrderDetailListBySearchIdOrder.get(b).getDiscount3Type()!=null&&!listOrderDetailListBySearchIdOrder.get(b).getDiscount3Type().equals("")) {
                                orderDetailDiscount3JSON.put("type", listOrderDetailListBySearchIdOrder.get(b).getDiscount3Type());
                                orderDetailDiscount3JSON.put("rate", listOrderDetailListBySearchIdOrder.get(b).getDiscount3());
                            }

                            // id is the server id once known, else JSON null; externalId is always
                            // the local id, which the reply returns as extKey.
                            orderDetailJSON.put("id",(listOrderDetailListBySearchIdOrder.get(b).getIdServer()==null|| listOrderDetailListBySearchIdOrder.get(b).getIdServer().equals(""))? JSONObject.NULL:listOrderDetailListBySearchIdOrder.get(b).getIdServer());
                            orderDetailJSON.put("externalId",listOrderDetailListBySearchIdOrder.get(b).getId());

                            orderDetailJSON.put("discount1",(orderDetailDiscount1JSON.length()<=0)?JSONObject.NULL:orderDetailDiscount1JSON);
                            orderDetailJSON.put("discount2",(orderDetailDiscount2JSON.length()<=0)?JSONObject.NULL:orderDetailDiscount2JSON);
                            orderDetailJSON.put("discount3",(orderDetailDiscount3JSON.length()<=0)?JSONObject.NULL:orderDetailDiscount3JSON);

                            orderDetailJSON.put("isFoc", listOrderDetailListBySearchIdOrder.get(b).getIsFOC());
                            orderDetailJSON.put("unitPrice", listOrderDetailListBySearchIdOrder.get(b).getOrdt_unit_price());
                            orderDetailJSON.put("lineNum", listOrderDetailListBySearchIdOrder.get(b).getLineNum());
                            orderDetailJSON.put("productCode", listOrderDetailListBySearchIdOrder.get(b).getProdCode());
                            orderDetailJSON.put("quantity", listOrderDetailListBySearchIdOrder.get(b).getQuantity());

                            orderDetails.put(orderDetailJSON);
                        }

                        jsonOrder.put("details", orderDetails);
                        JSONObject jsonOrderDiscount = new JSONObject();

                        if(listOrderToSend.get(a).getDiscType()!=null&&!listOrderToSend.get(a).getDiscType().equals("")) {
                            jsonOrderDiscount.put("type", listOrderToSend.get(a).getDiscType());
                            jsonOrderDiscount.put("rate", listOrderToSend.get(a).getDiscRate());
                        }


                        jsonOrder.put("poNumber", (listOrderToSend.get(a).getPoNumber()==null|| listOrderToSend.get(a).getPoNumber().equals("")) ? JSONObject.NULL :  listOrderToSend.get(a).getPoNumber());
                        // The order-level discount follows the same rule as the line discounts: no
                        // type means JSON null.
                        jsonOrder.put("discount", (jsonOrderDiscount.length()<=0)?JSONObject.NULL:jsonOrderDiscount);
                        jsonOrder.put("id",(listOrderToSend.get(a).getIdServer()==null|| listOrderToSend.get(a).getIdServer().equals(""))? JSONObject.NULL:listOrderToSend.get(a).getIdServer());
                        jsonOrder.put("orderNumber", (listOrderToSend.get(a).getPoNumber() == null || listOrderToSend.get(a).getPoNumber().equals("")) ? JSONObject.NULL : listOrderToSend.get(a).getPoNumber());
                        jsonOrder.put("externalId",listOrderToSend.get(a).getId());

                        jsonOrder.put("remarks", (listOrderToSend.get(a).getRemark() == null || listOrderToSend.get(a).getRemark().equals("")) ? JSONObject.NULL: listOrderToSend.get(a).getRemark());
                        jsonOrder.put("internalRemarks", (listOrderToSend.get(a).getInternalRemarks() == null || listOrderToSend.get(a).getInternalRemarks().equals("")) ? JSONObject.NULL: listOrderToSend.get(a).getInternalRemarks());
                        jsonOrder.put("shipToId", (listOrderToSend.get(a).getIdShip() == null || listOrderToSend.get(a).getIdShip().equals("")) ? JSONObject.NULL : listOrderToSend.get(a).getIdShip());
                        jsonOrder.put("deliveryMode", (listOrderToSend.get(a).getDeliveryMode() == null || listOrderToSend.get(a).getDeliveryMode().equals("")) ? JSONObject.NULL: listOrderToSend.get(a).getDeliveryMode());

                        arrayOrder.put(jsonOrder);
                    }

                    // With no orders to send the task returns here; the counter stays at 21, and
                    // onPostExecute still shows Updating orders.
                    if(arrayOrder.length() == 0 || arrayOrder.equals(null))
                    {
                        return null;
                    }

                    newOrder.put("orders",arrayOrder);

                    // The body is sent as UTF-8, which keeps characters outside ASCII intact.
                    StringEntity se = new StringEntity(newOrder.toString(), "UTF-8");

                    //adding the params to the post method
                    httppost.setEntity(se);

                    //receive the response from client
                    httpresponse = httpClient.execute(httppost);

                    try{
                        // Only 401 leads to the retry here. The retry reuses the same
                        // StringEntity, which can be sent again because its content is held in
                        // memory.
                        if(httpresponse.getStatusLine().getStatusCode() == 401){

                            // token expired: authenticate again and resend the same body
                            reAuthenticate();
                            authen = authenDBHelper.getAuthentication();

                            DefaultHttpClient httpClientPost = null;
                            HttpResponse httpresponsePost = null;
                            httpClientPost = new DefaultHttpClient();

                            String instance_UrlPost = authen.get(0).getInstanceURL()+"/services/apexrest/order";
                            HttpPost httppostPost = new HttpPost(instance_UrlPost);

                            //set the httppost header detail
                            httppostPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httppostPost.setHeader("Content-Type", "application/json");

                            httppostPost.setEntity(se);

                            httpresponsePost = httpClientPost.execute(httppostPost);

                            // The retry's body and status stand in for the first response's.
                            jsonResultSV = json2Str.inputStreamToString(httpresponsePost.getEntity().getContent()).toString();
                            httpresponse = httpresponsePost;

                        }else if(httpresponse.getStatusLine().getStatusCode() != -401)
                        {
                            // This read is skipped for -401, the one status whose body is not
                            // read, and such a reply then fails the 200 test below.
                            jsonResultSV = json2Str.inputStreamToString(httpresponse.getEntity().getContent()).toString();

                        }
                    }catch (Exception e)
                    {
                        // An exception while reading the reply ends the task at once, without an
                        // error code and without the progress loop.
                        e.printStackTrace();
                        return null;
                    }

                    // A 200 reply must hold orders and orderDetails arrays; their extKeys are the
                    // local ids sent as externalId and must parse as ints.
                    if(httpresponse.getStatusLine().getStatusCode() == 200){

                        JSONObject jObj = new JSONObject(jsonResultSV);

                        JSONArray arrJSONOrder = jObj.optJSONArray("orders");
                        JSONArray arrJSONOrderDetails = jObj.optJSONArray("orderDetails");

                        for (int b = 0; b < arrJSONOrder.length(); b++)
                        {
                            JSONObject jsonOrderHead  = arrJSONOrder.getJSONObject(b);
                            String externalId = jsonOrderHead.optString("extKey");
                            String id = jsonOrderHead.optString("id");

                            // updateIsNew finds the header by its local id and stores its server
                            // id, with the same false and true flags the visit upload passes.
                            orderHeadDBHelper.updateIsNew(Integer.parseInt(externalId), false, true, id);
                        }

                        for (int b = 0; b < arrJSONOrderDetails.length(); b++)
                        {
                            JSONObject jsonOrderDetail  = arrJSONOrderDetails.getJSONObject(b);
                            String externalId = jsonOrderDetail.optString("extKey");
                            String id = jsonOrderDetail.optString("id");

                            orderDetDBHelper.updateSFDCId(Integer.parseInt(externalId),id);
                        }

                    }
                    else {
                        // failed
                        lastModified = 0;
                        orderErrorcode = httpresponse.getStatusLine().getStatusCode();
                        setErrorText(orderErrorcode, 2);
                        Thread.sleep(30);
                    }

                    while (countToProgress7 <= 50) {

                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            // perform UI tasks based on the result, if any, from doInBackground
            super.onPostExecute(result1);

            if(orderErrorcode < 0)
            {
                p_order.setText("Updating orders");
            }

            progressBar5_5.setProgress(50);


        }
    }

//this is sending any new account, address and contact added from sqlite db to sfdc
    class AsyncTPOSTAccount extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_customer.setText("Sending accounts");


        }

        @Override
        protected Void doInBackground(String... params) {
            HttpResponse response;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;

            String plURL;
            plURL = authen.get(0).getInstanceURL() + "/services/apexrest/account";
            httppost = new HttpPost(plURL);

            StringEntity se = null;


            try {

                // Advance the progress bar up to 20 before sending
                while (countToProgress2 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress2);
                        countToProgress2++;
                    } catch (Exception ex) {
                        Log.i("test", ex.getMessage());
                    }
                }

                if (isNetworkAvailable()) {

                    httppost.setHeader("Authorization",
                            "Authorization: Bearer " + authen.get(0).getAccessToken());

                    httppost.setHeader("Content-Type", "application/json");
                    // All unsynced accounts go into one request under customers, and
                    // EditAccountSync builds each body from the local id.
                    List<Account> accountUnsync = accountDatabaseHelper.getAccountUnSync();
                    JSONArray array = new JSONArray();

                    int countingArrayAddress = 0;
                    JSONObject accountObj = new JSONObject();

                    ArrayList<String> localAccountIds = new ArrayList<>();
                    for (int i = 0; i < accountUnsync.size(); i++) {
                        EditAccountSync editAccountSyncClass = new EditAccountSync();
                        localAccountIds.add(accountUnsync.get(i).getId());
                        array.put(editAccountSyncClass.EditAccountSync(getActivity(),accountUnsync.get(i).getId()));
                        // countingArrayAddress becomes 1 once any account is added, so with no
                        // unsynced accounts no request is sent and the counter stays at 21.
                        countingArrayAddress = 1;
                    }


                    accountObj.put("customers",array);



                    if (countingArrayAddress == 1) {

                        se = new StringEntity(accountObj.toString(), HTTP.UTF_8);

                        httppost.setEntity(se);

                        response = httpclient.execute(httppost);
                        jsonResultAC = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                        // No 401 retry happens here, so a 401 is reported on p_customer as Unknow
                        // error.
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {


                            // This loop runs once per sent account, and each pass parses and
                            // applies the whole reply again.
                            for (int i = 0; i < localAccountIds.size(); i++) {
                                JSONObject objAll = new JSONObject(jsonResultAC);
                                // Creating JSONArray from JSONObject
                                JSONArray jsonArrayAC = objAll.optJSONArray("customers");
                                // customers, contacts and addresses must all be in the reply; a
                                // missing one is null, and its loop throws into the outer catch.
                                JSONArray jsonArrayCT = objAll.optJSONArray("contacts");
                                JSONArray jsonArrayAD = objAll.optJSONArray("addresses");


                                for (int index = 0; index < jsonArrayAC.length(); index++) {
                                    JSONObject finalObjectInLoop = jsonArrayAC.getJSONObject(index);

                                    // optString returns "" for a missing extKey, so entries
                                    // without one are skipped by the isEmpty test.
                                    if (finalObjectInLoop.optString("extKey") != null && !finalObjectInLoop.optString("extKey").isEmpty()) {
                                        // The local key extKey is replaced by the server id in the
                                        // account row and in every row that points to it:
                                        // addresses, contacts, images, temporary orders, order
                                        // headers, order details and collections.
                                        accountDatabaseHelper.updateSFDCId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to contact and address
                                        addressDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        contactDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to imagetosync
                                        imgTSDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"), 0);
                                        //Update order temp
                                        orderTempDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderDetDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));

                                        billDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                    }
                                }


                                for (int index = 0; index < jsonArrayCT.length(); index++) {
                                    JSONObject finalObjectInLoop = jsonArrayCT.getJSONObject(index);

                                    if (finalObjectInLoop.optString("extKey") != null && !finalObjectInLoop.optString("extKey").isEmpty()) {
                                        contactDBHelper.updateSFDCId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to imagetosync
                                        imgTSDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"), shrPrfImgType.getContactType());
                                    }
                                }

                                for (int index = 0; index < jsonArrayAD.length(); index++) {
                                    JSONObject finalObjectInLoop = jsonArrayAD.getJSONObject(index);

                                    if (finalObjectInLoop.optString("extKey") != null && !finalObjectInLoop.optString("extKey").isEmpty()) {
                                        // An address's new server id is carried into its contacts
                                        // and images, visits, temporary orders, the order headers'
                                        // address, bill-to and ship-to ids, order details and
                                        // collections.
                                        addressDBHelper.updateSFDCId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to contact
                                        contactDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to imagetosync
                                        imgTSDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"), shrPrfImgType.getAddressType());

                                        salesVisitDatabaseHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update order temp
                                        orderTempDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateBillToId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateShipToId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderDetDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        billDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                    }
                                }


                            }


                        } else {
                            lastModified = 0;
                            customerErrorcode = response.getStatusLine().getStatusCode();
                            setErrorText(customerErrorcode, 3);
                            Thread.sleep(30);
                        }

                        // This fill to 50 runs only when accounts were sent; otherwise
                        // AsyncTGETAccountInfo starts from a counter of 21.
                        while (countToProgress2 <= 50) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress2);
                                countToProgress2++;
                            } catch (Exception ex) {
                                Log.i("test", ex.getMessage());
                            }
                        }
                    }

                } else {
                    popUpInternetError();
                    lastModified = 0;
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode, 3);
                    Thread.sleep(30);

                    while (countToProgress2 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        } catch (Exception ex) {
                            Log.i("test", ex.getMessage());
                        }
                    }


                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The upload shows its counter as it is on progressBar6, and the account download adds
            // 50 to its own.
            progressBar6.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (customerErrorcode < 0){
                p_customer.setText("Updating accounts");

            }

            progressBar6.setProgress(50);

        }
    }

    /**
     * Downloads the invoice ids, then fetches the invoices page by page and
     * stores or updates each invoice and its details while reporting progress.
     */
    class AsyncTGETInvoice extends AsyncTask<String, Integer, Void> {


        @Override
        protected Void doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            String urlinvoice = authen.get(0).getInstanceURL() + "/services/apexrest/invoiceinfo";

            if (lastModifiedLists.size() != 0) {
                urlinvoice = urlinvoice + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }

            HttpGet httpGetInvoice = new HttpGet(urlinvoice);

            try {
                while (countToProgress5 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress5);
                        countToProgress5++;
                    } catch (Exception e) {
                        Log.i("test", e.getMessage());
                    }
                }

                // Offline, the counter is filled to 100, the whole of progressBar7, and the task
                // returns.
                if (!isNetworkAvailable()) {
                    popUpInternetError();
                    lastModified = 0;
                    invoiceErrorcode = 0;
                    setErrorText(invoiceErrorcode, 6);
                    Thread.sleep(30);
                    while (countToProgress5 <= 100) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress5);
                            countToProgress5++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }

                    }

                    return null;
                }

                httpGetInvoice.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                httpGetInvoice.setHeader("Content-Type", "application/json");
                HttpResponse invoiceResponse = httpclient.execute(httpGetInvoice);

                if (invoiceResponse.getStatusLine().getStatusCode() == 401
                        || invoiceResponse.getStatusLine().getStatusCode() == -401) {

                    // The 401 reply is read to its end, which frees this client for the page
                    // POSTs below.
                    invoiceResponse.getEntity().consumeContent();
                    reAuthenticate();
                    authen = authenDBHelper.getAuthentication();
                    HttpClient httpclient2 = new DefaultHttpClient();

                    String urlinvoice2 = authen.get(0).getInstanceURL() + "/services/apexrest/invoiceinfo";

                    if (lastModifiedLists.size() != 0) {
                        urlinvoice2 = urlinvoice2 + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                    }

                    httpGetInvoice = new HttpGet(urlinvoice2);
                    httpGetInvoice.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGetInvoice.setHeader("Content-Type", "application/json");
                    HttpResponse invoiceResponse2 = httpclient2.execute(httpGetInvoice);

                    jsonResultAC = json2Str.inputStreamToString(
                            invoiceResponse2.getEntity().getContent()).toString();
                    invoiceResponse = invoiceResponse2;

                } else {
                    jsonResultAC = json2Str.inputStreamToString(
                            invoiceResponse.getEntity().getContent()).toString();
                }

                // Only the status of the first GET reply decides here. A 200 must be an object
                // with an invoiceIds array, or the task ends in the outer catch.
                if (invoiceResponse.getStatusLine().getStatusCode() == 200) {

                    JSONObject mainObject = new JSONObject(jsonResultAC);
                    JSONArray invoiceIdArray = mainObject.optJSONArray("invoiceIds");

                    // group the invoice ids into pages
                    Map<Integer, ArrayList<String>> invoicePageMap = new HashMap<>();
                    for (int i = 0; i < invoiceIdArray.length(); i++) {

                        String invoiceId = invoiceIdArray.getString(i);

                        // Integer division groups the ids: with 1000 per page, indexes 0 to 999 go
                        // to page 0, and 1000 to 1999 to page 1.
                        int page = i / getInvoicePagesize;

                        ArrayList<String> instanceArray = invoicePageMap.get(page);

                        if (instanceArray == null) {

                            instanceArray = new ArrayList<>();
                        }

                        instanceArray.add(invoiceId);

                        invoicePageMap.put(page, instanceArray);

                    }

                    // HashMap does not promise any key order, so pages may be posted in any order;
                    // count is a running total, so the progress only rises whatever the order.
                    Iterator it = invoicePageMap.entrySet().iterator();

                    int count = 0;

                    while (it.hasNext()) {
                        try {

                            Map.Entry<Integer, ArrayList<String>> pair = (Map.Entry) it.next();

                            ArrayList<String> invoiceIdsList = pair.getValue();

                            // create js array from entry value
                            JSONArray invoiceIdsJS = new JSONArray();
                            for (String invoiceID : invoiceIdsList) {
                                invoiceIdsJS.put(invoiceID);
                            }

                            count += pair.getValue().size();

                            JSONObject mainObj = new JSONObject();
                            mainObj.put("invoiceIdList", invoiceIdsJS);

                            // Each page POST uses the current token, and a 401 on a page is not
                            // retried but handled like any other failure.
                            String urlinvoices = authen.get(0).getInstanceURL() + "/services/apexrest/invoiceinfo";
                            HttpPost httpPost = new HttpPost(urlinvoices);
                            httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httpPost.setHeader("Content-Type", "application/json");

                            StringEntity jsonArray = new StringEntity(mainObj.toString(), "UTF-8");
                            httpPost.setEntity(jsonArray);
                            HttpResponse httpResponse = httpclient.execute(httpPost);

                            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                                jsonResultAC = json2Str.inputStreamToString(httpResponse.getEntity().getContent()).toString();

                                // A 200 page reply must be an array of invoices, and InvoiceSync
                                // reads each object.
                                JSONArray jsonArrayResponse = new JSONArray(jsonResultAC);

                                for (int i = 0; i < jsonArrayResponse.length(); i++) {

                                    invoiceSync = new InvoiceSync(jsonArrayResponse.optJSONObject(i));

                                    // An invoice already known by its id is updated, a new one
                                    // added, and in both cases each detail line is then updated or
                                    // added by its own id.
                                    if (invoiceDatabaseHelper.hasInvoice(invoiceSync.getId())) {

                                        invoiceDatabaseHelper.updateInvoice(invoiceSync.getId(), invoiceSync.getInvNumber(),
                                                invoiceSync.getAccountId(), invoiceSync.getOrderId(), invoiceSync.getTotal(),
                                                invoiceSync.getDueDate(), invoiceSync.getPostingDate(), invoiceSync.getOrderNumber(),
                                                invoiceSync.getDocumentDate(), invoiceSync.getAccountNumber(), invoiceSync.getStatus(),
                                                invoiceSync.getColorCode(), invoiceSync.getPaymentStatus());

                                        // The detail fields arrive as parallel lists indexed by
                                        // i2, so every list must be at least as long as the id
                                        // list.
                                        for (int i2 = 0; i2 < invoiceSync.getInvoiceDetailSync().getId().size(); i2++) {

                                            if (invDetDatabaseHelper.hasInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2))) {

                                                invDetDatabaseHelper.updateInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2),
                                                        invoiceSync.getId(), invoiceSync.getInvoiceDetailSync().getLineNum().get(i2),
                                                        null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2),
                                                        null, null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                                .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );

                                            } else {

                                                invDetDatabaseHelper.addInvoiceDetail(invoiceSync.getInvoiceDetailSync()
                                                                .getId().get(i2), invoiceSync.getId(),
                                                        invoiceSync.getInvoiceDetailSync().getLineNum().get(i2), null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2), null,
                                                        null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                        .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );
                                            }
                                        }
                                    } else {

                                        invoiceDatabaseHelper.addInvoice(invoiceSync.getId(), invoiceSync.getInvNumber(),
                                                invoiceSync.getAccountId(), invoiceSync.getOrderId(), invoiceSync.getTotal(),
                                                invoiceSync.getDueDate(), invoiceSync.getPostingDate(), invoiceSync.getOrderNumber(),
                                                invoiceSync.getDocumentDate(), invoiceSync.getAccountNumber(), invoiceSync.getStatus(),
                                                invoiceSync.getColorCode(), invoiceSync.getPaymentStatus());

                                        for (int i2 = 0; i2 < invoiceSync.getInvoiceDetailSync().getId().size(); i2++) {

                                            if (invDetDatabaseHelper.hasInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2))) {

                                                invDetDatabaseHelper.updateInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2),
                                                        invoiceSync.getId(), invoiceSync.getInvoiceDetailSync().getLineNum().get(i2),
                                                        null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2),
                                                        null, null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                                .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );

                                            } else {

                                                invDetDatabaseHelper.addInvoiceDetail(invoiceSync.getInvoiceDetailSync()
                                                                .getId().get(i2), invoiceSync.getId(),
                                                        invoiceSync.getInvoiceDetailSync().getLineNum().get(i2), null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2), null,
                                                        null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                        .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A failed page clears lastModified, fills progressBar7 to 100 and
                                // goes on with the next page, which can still be stored but can no
                                // longer move the bar.
                                lastModified = 0;
                                invoiceErrorcode = httpResponse.getStatusLine().getStatusCode();
                                setErrorText(invoiceErrorcode, 6);

                                Thread.sleep(30);
                                while (countToProgress5 <= 100) {
                                    try {
                                        Thread.sleep(30);
                                        publishProgress(countToProgress5);
                                        countToProgress5++;
                                    } catch (Exception e) {
                                        Log.i("test", e.getMessage());
                                    }

                                }

                                // go on with the next page
                                continue;
                            }

                            // The counter rises to the share of ids handled so far: with 2500 ids,
                            // the pages end at 40, 80 and 100.
                            while (countToProgress5 <= (double) count / invoiceIdArray.length() * 100.0) {

                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress5);

                                    countToProgress5++;

                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                        } catch (Exception e) {

                            // Any exception inside a page, such as bad JSON or a database error,
                            // ends the whole task here. Pages stored before it stay in the
                            // database. The remaining pages are skipped, so lastModified is reset
                            // for the next sync to fetch them, and 1, which no HTTP status uses,
                            // shows "Unknow error".
                            e.printStackTrace();
                            lastModified = 0;
                            invoiceErrorcode = 1;
                            setErrorText(invoiceErrorcode, 6);
                            return null;
                        }

                    }

                } else {
                    lastModified = 0;
                    invoiceErrorcode = invoiceResponse.getStatusLine().getStatusCode();
                    setErrorText(invoiceErrorcode, 6);
                    Thread.sleep(30);
                    while (countToProgress5 <= 100) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress5);
                            countToProgress5++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    return null;
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            p_invoice.setText("Updating invoices");
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            progressBar7.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar7.setProgress(100);

            if (invoiceErrorcode < 0) {
                p_invoice.setText("Completed");
            }
        }
    }

    class AsyncTGETTradeAgreement extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            p_trade.setText("Updating trade agreements");
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            progressBar6_5.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar6_5.setProgress(100);

            if (tradeErrorcode < 0) {
                p_trade.setText("Completed");
            }

            // Runs on the main thread, and with no network the check itself raises the popup. A
            // new LastModified is stored only when the account download set a non-zero timestamp
            // and no later step cleared it; it replaces the old row, so the next sync asks from
            // the new value.
            if (isNetworkAvailable() && lastModified != 0) {

                if (lastModifiedLists.size() != 0) {
                    lastModDBHelper.removeLastModified();
                }
                lastModDBHelper.addLastModified(lastModified);
            }

            lastModified = 0;
            jsonAcctIdList = new JSONArray();

            // isNetworkAvailable_is_access waits on this thread for the probe task before the
            // screen changes.
            if (!isNetworkAvailable_is_access()) {
                // The popup's OK goes home, so the sync screen stays under it until then.
                popUpInternetError();
            } else {
                TabletMasterFragmentHome fragment = new TabletMasterFragmentHome();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.master_Fragment, fragment);
                fragmentTransaction.commit();
            }
        }

        @Override
        protected Void doInBackground(String... arg0) {

            HttpClient _httpClient = new DefaultHttpClient();

            String mobileAPITrade_Base = authen.get(0).getInstanceURL() + "/services/apexrest/tradeagreementinfo";

            String mobileAPITrade = null;
            if (lastModifiedLists.size() != 0) {
                mobileAPITrade = mobileAPITrade_Base + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            } else {
                mobileAPITrade = mobileAPITrade_Base;
            }

            HttpGet httpGetTradePro = new HttpGet(mobileAPITrade);

            try {
                // the progress bar is advanced to 20 before the request is sent
                while (countToProgress3 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress3);
                        ++countToProgress3;
                    } catch (Exception e) {
                        Log.i("test", e.getMessage());
                    }
                }

                if (isNetworkAvailable()) {

                    httpGetTradePro.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGetTradePro.setHeader("Content-Type", "application/json");

                    HttpResponse httpResp = _httpClient.execute(httpGetTradePro);

                    String jsonResultStr;

                    if ((httpResp.getStatusLine().getStatusCode() == 401) || (httpResp.getStatusLine().getStatusCode() == -401)) {

                        // The 401 reply is read to its end, which frees this client for the page
                        // POSTs below.
                        httpResp.getEntity().consumeContent();
                        reAuthenticate();
                        authen = authenDBHelper.getAuthentication();

                        HttpClient httpClientReAuthen = new DefaultHttpClient();
                        String mobileAPITrade_Base_Reauthen = authen.get(0).getInstanceURL() + "/services/apexrest/tradeagreementinfo";

                        String mobileAPITrade_Reauthen;

                        if (lastModifiedLists.size() != 0) {
                            mobileAPITrade_Reauthen = mobileAPITrade_Base_Reauthen + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                        } else {
                            mobileAPITrade_Reauthen = mobileAPITrade_Base_Reauthen;
                        }

                        HttpGet httpGetTradePonReAuthen = new HttpGet(mobileAPITrade_Reauthen);
                        httpGetTradePonReAuthen.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGetTradePonReAuthen.setHeader("Content-Type", "application/json");
                        HttpResponse httpResp_itemsReauthen = httpClientReAuthen.execute(httpGetTradePonReAuthen);
                        httpResp = httpResp_itemsReauthen;
                        jsonResultStr = json2Str.inputStreamToString(httpResp_itemsReauthen.getEntity().getContent()).toString();

                    } else {
                        jsonResultStr = json2Str.inputStreamToString(httpResp.getEntity().getContent()).toString();
                    }
                    // The first reply, or its retry after a 401, must be 200. Its body is then
                    // taken apart as a plain list by dropping brackets and quotes and splitting on
                    // commas.
                    if (httpResp.getStatusLine().getStatusCode() == 200) {

                        // For ["a","b"] the steps give a,b and then the list a, b, while an empty
                        // array [] gives a list holding one empty string.
                        String str1 = jsonResultStr.replace("[", "");
                        String str2 = str1.replace("]", "");
                        String str3 = str2.replace("\"", "");
                        ArrayList<String> list = new ArrayList<String>(Arrays.asList(str3.split(",")));
                        HashMap<Integer, ArrayList<String>> groups = new HashMap<Integer, ArrayList<String>>();
                        List<String> listAccountId = accountDatabaseHelper.getListAccountId();
                        List<String> tradeAccountIds = list;

                        // trade agreements are requested for every account stored on the device
                        if ((httpResp.getStatusLine().getStatusCode() == 200) || (httpResp.getStatusLine().getStatusCode() == -200)) {

                            tradeAccountIds = listAccountId;
                        }

                        int pageSize = getTradeAgreementPagesize;

                        for (int k = 0; k < tradeAccountIds.size(); k++) {
                            String accountId = tradeAccountIds.get(k);
                            // k / pageSize with 100 per page: accounts 0 to 99 form group 0, and
                            // 100 to 199 group 1.
                            int groupId = k / pageSize;

                            ArrayList<String> ids = groups.get(groupId);
                            if (ids == null)
                                ids = new ArrayList<String>();
                            ids.add(accountId);
                            groups.put(groupId, ids);
                        }

                        // As with invoices, HashMap order is not promised; tradePonTotalRecordSize
                        // is a running total, so the bar still rises with every page.
                        Iterator it = groups.entrySet().iterator();

                        int tradePonTotalRecordSize = 0;

                        while (it.hasNext()) {
                            Map.Entry pairs = (Map.Entry) it.next();

                            ArrayList<String> pageAccountIds = (ArrayList<String>) pairs.getValue();

                            JSONArray pageAccountIdArray = new JSONArray();

                            for (String a : pageAccountIds) {
                                pageAccountIdArray.put(a);
                            }

                            tradePonTotalRecordSize += ((ArrayList<String>) pairs.getValue()).size();

                            JSONObject jsonFinal = new JSONObject();
                            jsonFinal.put("accountIds", pageAccountIdArray);

                            // lastModifiedDate is also sent in each page's body, as 0 when no
                            // LastModified row exists.
                            if (lastModifiedLists.size() == 0) {
                                jsonFinal.put("lastModifiedDate", 0);
                            } else {
                                jsonFinal.put("lastModifiedDate", lastModifiedLists.get(0).getValue());
                            }

                            String mobileAPIMulti = authen.get(0).getInstanceURL() + "/services/apexrest/tradeagreementinfo";
                            HttpPost httpPost = new HttpPost(mobileAPIMulti);
                            httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httpPost.setHeader("Content-Type", "application/json");
                            httpPost.setEntity(new StringEntity(jsonFinal.toString(), "UTF-8"));

                            // Page POSTs go through the first client, released by consumeContent
                            // on the 401 path. Their status is not checked: the body is read and
                            // parsed as an object whatever comes back, and a body that is not an
                            // object ends the task in the catch.
                            HttpResponse httpResponse = _httpClient.execute(httpPost);

                            jsonResultAC = json2Str.inputStreamToString(httpResponse.getEntity().getContent()).toString();

                            JSONObject jsont = new JSONObject(jsonResultAC);

                            // Each key of the reply maps to an object holding that entry's lists,
                            // and each list is handed to its helper as text.
                            Iterator<String> iteratorTrade = jsont.keys(); // a key in JSON from Obj

                            while (iteratorTrade.hasNext()) {

                                JSONObject valueJSON = jsont.getJSONObject(iteratorTrade.next());

                                tradePromDBHelper.insertTradePromotion(valueJSON.optString("tradePromotions"));
                                specialPriceDBHelper.insertSpecialPrice(valueJSON.optString("specialPrices"));
                                specialDisDBHelper.insertSpecialDiscount(valueJSON.optString("specialDiscounts"));
                                specialBarDBHelper.insertSpecialBarcode(valueJSON.optString("specialBarcodes"));
                                // A JSON null tradePromotionCombos is passed as null, not as the
                                // text "null" that optString would give.
                                tradePromComboDBHelper.insertTradePromotionCombo(valueJSON.isNull("tradePromotionCombos") ? null : valueJSON.optString("tradePromotionCombos", null));
                            }

                            // The counter follows the share of local accounts posted: 250 accounts
                            // give thresholds of 40, 80 and 100 after the three pages.
                            while (countToProgress3 <= ((double) (tradePonTotalRecordSize) / tradeAccountIds.size()) * 100) {
                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress3);
                                    ++countToProgress3;
                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                        }
                    } else {
                        lastModified = 0;
                        tradeErrorcode = httpResp.getStatusLine().getStatusCode();

                        setErrorText(tradeErrorcode, 7);

                        Thread.sleep(30);

                        while (countToProgress3 <= 100) {

                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress3);
                                ++countToProgress3;
                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }
                    }
                } else {

                    popUpInternetError();
                    lastModified = 0;
                    tradeErrorcode = 0;

                    setErrorText(tradeErrorcode, 7);

                    Thread.sleep(30);

                    while (countToProgress3 <= 100) {

                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress3);
                            ++countToProgress3;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                }

                // Expired discounts, promotions, special prices and combos are removed after every
                // run that does not throw, online or offline.
                specialDisDBHelper.removeDiscountExpired();
                tradePromDBHelper.removePromotionExpired();
                specialPriceDBHelper.removeSpecialPriceExpired();
                tradePromComboDBHelper.removeComboExpired();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    class AsyncTGETAccountInfo extends AsyncTask<String, Integer, Void>{

        @Override
        protected Void doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;

            String instance_url = authen.get(0).getInstanceURL()+"/services/apexrest/accountinfo";
            if (lastModifiedLists.size() != 0){
                instance_url += "?lastModifiedDate="+
                        lastModifiedLists.get(0).getValue();
            }
            HttpGet httpGetRequest = new HttpGet(instance_url);
            try {
                if (isNetworkAvailable()) {
                    httpGetRequest.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGetRequest.setHeader("Content-Type", "application/json");
                    response = httpclient.execute(httpGetRequest);
                    if (response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode()==-401){
                        // The 401 reply is read to its end, which frees this client for the page
                        // POSTs below.
                        response.getEntity().consumeContent();
                        reAuthenticate();
                        authen = authenDBHelper.getAuthentication();
                        HttpClient httpclient1 = new DefaultHttpClient();
                        String instance_url1 = authen.get(0).getInstanceURL()+"/services/apexrest/accountinfo";
                        if (lastModifiedLists.size() != 0){
                            instance_url1 += "?lastModifiedDate="+
                                    lastModifiedLists.get(0).getValue();
                        }
                        HttpGet httpGetRequest1 = new HttpGet(instance_url1);
                        httpGetRequest1.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGetRequest1.setHeader("Content-Type", "application/json");
                        // The retry's status is not checked; its body, like the first reply's, is
                        // parsed below as the account id object.
                        HttpResponse response1 = httpclient1.execute(httpGetRequest1);
                        jsonResultAC = json2Str.inputStreamToString(
                                response1.getEntity().getContent()).toString();
                    }else {
                        jsonResultAC = json2Str.inputStreamToString(
                                response.getEntity().getContent()).toString();
                    }

                }else {

                    // Offline, inactive accounts and addresses are still removed before the task
                    // returns.
                    popUpInternetError();
                    lastModified = 0;
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode,3);

                    Thread.sleep(30);
                    while (countToProgress2 <= 50){
                        try{
                            Thread.sleep(30);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        }catch (Exception e){Log.i("test",e.getMessage());}

                    }
                    accountDatabaseHelper.removeAccountInActive();
                    addressDBHelper.removeAddressInActive();
                    return null;

                }
                // The first reply must be an object with accountIds and allAccountIds arrays;
                // otherwise the catch below records code 1.
                JSONObject jsonAccountObj = new JSONObject(jsonResultAC);
                jsonAcctIdList = jsonAccountObj.optJSONArray("accountIds");
                JSONArray jsonDeleteArray = jsonAccountObj.optJSONArray("allAccountIds");
                // the ids become a quoted "(...)" list for use in the delete queries
                StringBuilder deleteIdList = new StringBuilder("(");
                for (int d = 0; d < jsonDeleteArray.length(); d++) {
                    if (d > 0) {
                        deleteIdList.append(",");
                    }
                    // sqlEscapeString quotes each id and doubles any quote in it, so ids a1 and
                    // b'2 become ('a1','b''2'), and an empty array gives ().
                    deleteIdList.append(DatabaseUtils.sqlEscapeString(jsonDeleteArray.getString(d)));
                }
                deleteIdList.append(")");
                String addQuoteRemoveBrace = deleteIdList.toString();
                // optInt gives 0 when timestamp is missing or not a number, and 0 is never stored
                // as LastModified.
                lastModified = jsonAccountObj.optInt("timestamp");

                // split the account ids into pages of getAccountPagesize ids each
                HashMap<Integer, ArrayList<String>> indStr_Ids = new HashMap<>() ;
                for (int i = 0; i< jsonAcctIdList.length(); i++) {
                    ArrayList<String> idList ;
                    String id = jsonAcctIdList.getString(i);
                    // i / 500 picks the page, so the 501st id starts page 1.
                    int index = i / getAccountPagesize;
                    if((idList = indStr_Ids.get(index)) == null) {
                        idList = new ArrayList<String>();
                    }
                    idList.add(id);
                    indStr_Ids.put(index, idList);
                }

                int divideAccount =0;
                // Each page is posted through the first client with the current token and no 401
                // retry.
                for (Map.Entry<Integer, ArrayList<String>> entry : indStr_Ids.entrySet()) {

                    JSONArray jsonArray =  new JSONArray();
                     for(String str : entry.getValue()){
                         jsonArray.put(str);
                    }
                    divideAccount +=entry.getValue().size();
                    JSONObject accountArray = new JSONObject();
                    accountArray.put("accountIdList",jsonArray);

                    HttpPost httpPost = new HttpPost(authen.get(0).getInstanceURL()+"/services/apexrest/accountinfo");
                    httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpPost.setHeader("Content-Type", "application/json");
                    StringEntity params = new StringEntity(accountArray.toString(),"UTF-8");
                    httpPost.setEntity(params);
                    // The body is read before the status test, which frees the client's connection
                    // for the next page whatever the status.
                    response = httpclient.execute(httpPost);
                    jsonResultAC = json2Str.inputStreamToString(
                            response.getEntity().getContent()).toString();

                    // A 200 page reply must be an array of accounts.
                    if (response.getStatusLine().getStatusCode() == 200){
                        JSONArray jsonAcctObj = new JSONArray(jsonResultAC);

                        for (int j = 0; j < jsonAcctObj.length(); j++){

                            // accountSync must stay on the current account until its addresses,
                            // contacts and products are written, because they are linked through
                            // accountSync.getId() (an address's contacts through addressSync.getId()).
                            accountSync = new AccountSync(jsonAcctObj.getJSONObject(j));
                            accountDatabaseHelper.insertupdateAccount(accountSync.getId(),
                                    accountSync.getNumber(), accountSync.getName(), accountSync.getChannel(),
                                    accountSync.getEmail(), accountSync.getFax(), accountSync.getMobile(),
                                    accountSync.getPhone1(), accountSync.getPhone2(), accountSync.getWebsite(),
                                    accountSync.getGrade(), accountSync.getBalance(), accountSync.getLimitCredit(),
                                    accountSync.getAvaiCredit(), accountSync.getImageId(), accountSync.isSync(),
                                    accountSync.isNew(), accountSync.isOnHold(), accountSync.isActive(),
                                    accountSync.getPaymentTerm(), accountSync.getExternalId(),
                                    accountSync.getImgModifiedTime(), accountSync.getNote());


                            JSONArray jsonShipToObj = getJSONArray.GetJSONArray(jsonAcctObj.getJSONObject(j).optString("shipTos"));

                            for (int k = 0; k < jsonShipToObj.length(); k++) {

                                addressSync = new AddressSync(jsonShipToObj.optJSONObject(k));
                                // Ship-to addresses are stored with type 2 and bill-to addresses
                                // with type 1, each under the current account's id.
                                addressDBHelper.insertupdateAddress(addressSync.getId(), addressSync.getName(),
                                        addressSync.getStreet(), addressSync.getAddressLine1(), addressSync.getAddressLine2(),
                                        addressSync.getSubDistrict(), addressSync.getState(), addressSync.getCity(), addressSync.getCountry(),
                                        addressSync.getPostalCode(), addressSync.getEmail(), addressSync.getFax(), addressSync.getMobile(),
                                        addressSync.getPhone1(), addressSync.getPhone2(), addressSync.getLatitude(),
                                        addressSync.getLongtitude(), addressSync.getImage(), 2, accountSync.getId(), addressSync.getProvince(), addressSync.getDistrict(), addressSync.getExternalId(), addressSync.getImgModifiedTime(), addressSync.getNote(), false, true, addressSync.isActive(), addressSync.getWebsite());

                                JSONArray jsonShipContactObj = getJSONArray.GetJSONArray(jsonShipToObj.getJSONObject(k).optString("contacts"));


                                for (int l = 0; l < jsonShipContactObj.length(); l++) {
                                    contactsSync = new ContactsSync(jsonShipContactObj.optJSONObject(l));
                                    // Contacts under an address are stored with type 2 and the
                                    // address's id as parent; contacts directly under the account
                                    // use type 1 and the account's id.
                                    contactDBHelper.insertupdateContact(contactsSync.getId(), contactsSync.getFirstName(),
                                            contactsSync.getLastName(), contactsSync.getPosition(), contactsSync.getTitle(), contactsSync.getBirthday(),
                                            contactsSync.getEmail(), contactsSync.getLineId(), contactsSync.getMobile(), contactsSync.getFavDrink(),
                                            contactsSync.getFavFood(), contactsSync.getFavSport(), contactsSync.getNonFavDrink(), contactsSync.getNonFavFood(), contactsSync.getNonFavAct(), contactsSync.getImageId(), 2, contactsSync.getOwner(), contactsSync.getIsDecis(), contactsSync.getRelateOwn(), addressSync.getId(), false, true, contactsSync.getExId(), contactsSync.getImgModified(), contactsSync.getNote());

                                }

                            }


                            // getJSONArray throws when purchasedProducts is missing, ending the
                            // task. A non-empty list replaces all stored purchases of the account,
                            // and an empty one leaves the old ones in place.
                            if (jsonAcctObj.optJSONObject(j).getJSONArray("purchasedProducts").length()>0){
                                purchaseDBHelper.removePurchByAcctId(accountSync.getId());
                                for (int l=0; l < jsonAcctObj.optJSONObject(j).getJSONArray("purchasedProducts").length(); l++){
                                    purchaseDBHelper.addPurchasedProduct(
                                            accountSync.getId(),
                                            jsonAcctObj.optJSONObject(j).getJSONArray("purchasedProducts").get(l).toString());

                                }
                            }

                            JSONArray jsonBillContactObj = getJSONArray.GetJSONArray(jsonAcctObj.getJSONObject(j).optString("contacts"));

                            for (int l = 0; l < jsonBillContactObj.length(); l++) {
                                contactsSync = new ContactsSync(jsonBillContactObj.optJSONObject(l));
                                contactDBHelper.insertupdateContact(contactsSync.getId(), contactsSync.getFirstName(),
                                        contactsSync.getLastName(), contactsSync.getPosition(), contactsSync.getTitle(), contactsSync.getBirthday(),
                                        contactsSync.getEmail(), contactsSync.getLineId(), contactsSync.getMobile(), contactsSync.getFavDrink(),
                                        contactsSync.getFavFood(), contactsSync.getFavSport(), contactsSync.getNonFavDrink(), contactsSync.getNonFavFood(), contactsSync.getNonFavAct(), contactsSync.getImageId(), 1, contactsSync.getOwner(), contactsSync.getIsDecis(), contactsSync.getRelateOwn(), accountSync.getId(), false, true, contactsSync.getExId(), contactsSync.getImgModified(), contactsSync.getNote());

                            }
                            JSONArray jsonBillToObj = getJSONArray.GetJSONArray(jsonAcctObj.getJSONObject(j).optString("billTos"));
                            for (int k = 0; k < jsonBillToObj.length(); k++) {


                                addressSync = new AddressSync(jsonBillToObj.optJSONObject(k));

                                addressDBHelper.insertupdateAddress(addressSync.getId(),
                                        addressSync.getName(), addressSync.getStreet(), addressSync.getAddressLine1(),
                                        addressSync.getAddressLine2(), addressSync.getSubDistrict(), addressSync.getState(),
                                        addressSync.getCity(), addressSync.getCountry(), addressSync.getPostalCode(),
                                        addressSync.getEmail(), addressSync.getFax(), addressSync.getMobile(), addressSync.getPhone1(),
                                        addressSync.getPhone2(), addressSync.getLatitude(), addressSync.getLongtitude(),
                                        addressSync.getImage(), 1, accountSync.getId(), addressSync.getProvince(), addressSync.getDistrict(), addressSync.getExternalId(), addressSync.getImgModifiedTime(), addressSync.getNote(), false, true, addressSync.isActive(), addressSync.getWebsite());


                                JSONArray jsonBillContactObj1 = getJSONArray.GetJSONArray(jsonBillToObj.getJSONObject(k).optString("contacts"));

                                for (int l = 0; l < jsonBillContactObj1.length(); l++) {
                                    contactsSync = new ContactsSync(jsonBillContactObj1.optJSONObject(l));

                                    contactDBHelper.insertupdateContact(contactsSync.getId(), contactsSync.getFirstName(),
                                            contactsSync.getLastName(), contactsSync.getPosition(), contactsSync.getTitle(), contactsSync.getBirthday(),
                                            contactsSync.getEmail(), contactsSync.getLineId(), contactsSync.getMobile(), contactsSync.getFavDrink(),
                                            contactsSync.getFavFood(), contactsSync.getFavSport(), contactsSync.getNonFavDrink(),
                                            contactsSync.getNonFavFood(), contactsSync.getNonFavAct(), contactsSync.getImageId(), 2,
                                            contactsSync.getOwner(), contactsSync.getIsDecis(), contactsSync.getRelateOwn(), addressSync.getId(),
                                            false, true, contactsSync.getExId(), contactsSync.getImgModified(), contactsSync.getNote());

                                }
                            }

                        }
                        // Runs after every successful page, each time with the full id list from
                        // the GET, unless a customer upload or page failed: local accounts not
                        // yet sent are not in that list.
                        if (addQuoteRemoveBrace.length() > 0 && customerErrorcode < 0){
                            accountDatabaseHelper.removeAccountById(addQuoteRemoveBrace);
                            addressDBHelper.removeAddressByAcctId(addQuoteRemoveBrace);
                        }
                    }else {
                        // A failed page clears lastModified, records its status and goes on with
                        // the next page, which can still be stored.
                        lastModified = 0;
                        customerErrorcode = response.getStatusLine().getStatusCode();
                        setErrorText(customerErrorcode,3);

                        Thread.sleep(30);
                        while (countToProgress2 <= 50){
                            try{
                                Thread.sleep(30);
                                publishProgress(countToProgress2);
                                countToProgress2++;
                            }catch (Exception e){Log.i("test",e.getMessage());}

                        }

                    }
                    // advance the progress up to half of the share of accounts handled so far
                    while(countToProgress2 <= (double) divideAccount / jsonAcctIdList.length() * 100.0 / 2.0){
                        // With 1200 ids the thresholds after the three pages are 20.8, 41.7 and
                        // 50, so the bar moves to 91 after the second page and to 100 after the
                        // third; when the upload already left the counter at 51, nothing is
                        // published.
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        }catch (Exception e){
                            Log.i("test",e.getMessage());
                        }
                    }
                }
                // Inactive rows are removed after all pages, even when some page failed.
                accountDatabaseHelper.removeAccountInActive();
                addressDBHelper.removeAddressInActive();


            } catch (Exception e){
                // Any network, JSON or database exception ends the sync here. The progress is not
                // completed. lastModified is reset so that the next sync fetches the accounts
                // missed, and 1, which no HTTP status uses, shows "Unknow error".
                e.printStackTrace();
                lastModified = 0;
                customerErrorcode = 1;
                setErrorText(customerErrorcode, 3);
            }




            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            progressBar6.setProgress(50 + values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar6.setProgress(100);


            // -1 unless this task or the customer upload before it recorded an error.
            if(customerErrorcode < 0)
                p_customer.setText("Completed");

        }
    }

    class AsyncTGETSalesVisit extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            String strURL = authen.get(0).getInstanceURL()+"/services/apexrest/salesvisit";
            if(lastModifiedLists.size()!=0)
                strURL += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();

            HttpGet reqGet = new HttpGet(strURL);
            try {

                if(isNetworkAvailable())
                {
                    reqGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    reqGet.setHeader("Content-Type", "application/json");

                    HttpResponse repGet = client.execute(reqGet);

                    int statusCode;
                    if (repGet.getStatusLine().getStatusCode() == 401 || repGet.getStatusLine().getStatusCode() == -401) {

                        // token rejected: re-authenticate and retry once
                        reAuthenticate();

                        authen = authenDBHelper.getAuthentication();
                        HttpClient client2 = new DefaultHttpClient();
                        String strURL2 = authen.get(0).getInstanceURL()+"/services/apexrest/salesvisit";
                        if(lastModifiedLists.size()!=0)
                            strURL2 += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();

                        HttpGet reqGet2 = new HttpGet(strURL2);
                        reqGet2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        reqGet2.setHeader("Content-Type", "application/json");
                        HttpResponse repGet2 = client2.execute(reqGet2);
                        jsonResultSV = json2Str.inputStreamToString(repGet2.getEntity().getContent()).toString();
                        statusCode = repGet2.getStatusLine().getStatusCode();
                    }
                    else {
                        jsonResultSV = json2Str.inputStreamToString(repGet.getEntity().getContent()).toString();
                        statusCode = repGet.getStatusLine().getStatusCode();
                    }

                    // -200 counts as success too. Only then does the counter move and the reply
                    // get parsed, so a failure goes straight to the fill below.
                    if (statusCode == 200 || statusCode == -200) {
                        while(countToProgress4 <= 20)
                        {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress4);

                                countToProgress4++;

                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }

                        JSONArray array = new JSONArray(jsonResultSV);
                        // The local visits are read once, before the loop, so a visit inserted
                        // here is not matched by a later entry of the same reply with the same
                        // server id.
                        List<SalesVisit> listSalesVisit = salesVisitDatabaseHelper.getListSalesVisit();
                        for (int i = 0; i < array.length(); i++) {
                            salesVisitSync = new SalesVisitSync(array.getJSONObject(i).toString());

                            // look for a local record with the same server id
                            boolean exists = false;
                            // the local id: the matched record's, or the one the insert below takes
                            int svId = 0;
                            for (int j = 0; j < listSalesVisit.size(); j++) {
                                if (salesVisitSync.getId().equals(listSalesVisit.get(j).getIdServer())) {
                                    exists = true;
                                    svId = listSalesVisit.get(j).getId();
                                    break;
                                }
                            }

                            boolean visited = salesVisitSync.isVisited();
                            if (!exists) {
                                svId = salesVisitDatabaseHelper.getLastIdSaleVisit();
                                // Times come as longs and are cast to int, and a value above
                                // 2147483647 wraps to a negative number.
                                salesVisitDatabaseHelper.addSalesVisit(salesVisitSync.getAccountId(),
                                        (int) salesVisitSync.getPlanIn(),
                                        (int) salesVisitSync.getPlanOut(),
                                        salesVisitSync.getPlanNotes(),
                                        salesVisitSync.getVisitType(),
                                        true, false,
                                        salesVisitSync.isVisited(),
                                        salesVisitSync.getCheckInLatitude(),
                                        salesVisitSync.getCheckInLongitude(),
                                        (int) salesVisitSync.getCheckIn(),
                                        (int) salesVisitSync.getCheckOut(),
                                        salesVisitSync.getVisitNotes(),
                                        visited,
                                        salesVisitSync.getId(),
                                        false);
                            } else {
                                salesVisitDatabaseHelper.updateSalesVisit(salesVisitSync.getAccountId(),
                                        (int) salesVisitSync.getPlanIn(),
                                        (int) salesVisitSync.getPlanOut(),
                                        salesVisitSync.getPlanNotes(),
                                        salesVisitSync.getVisitType(),
                                        true, false,
                                        salesVisitSync.isVisited(),
                                        salesVisitSync.getCheckInLatitude(),
                                        salesVisitSync.getCheckInLongitude(),
                                        (int) salesVisitSync.getCheckIn(),
                                        (int) salesVisitSync.getCheckOut(),
                                        salesVisitSync.getVisitNotes(),
                                        visited,
                                        // updateSalesVisit matches the local id
                                        String.valueOf(svId),
                                        false);
                            }
                            // the plan's activities, where the plan screens read them
                            for (int k = 0; k < salesVisitSync.getPlannedActivities().size(); k++) {
                                // Activities are upserted under the local id, so svId must hold
                                // the local one; each activity is passed as its text.
                                visitActDBHelper.upsertVisitActivityPlan(svId,
                                        salesVisitSync.getPlannedActivities().get(k).toString());
                            }
                        }

                        // set 50 percent
                        while(countToProgress4 <= 50)
                        {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress4);

                                countToProgress4++;

                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }

                    } else {
                        // request failed
                        lastModified = 0;
                        salesvisitErrorcode = statusCode;
                        setErrorText(salesvisitErrorcode, 1);

                        Thread.sleep(30);

                        while (countToProgress4 <= 50) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress4);

                                countToProgress4++;

                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }
                    }
                }
                else
                {
                    popUpInternetError();
                    lastModified = 0;
                    salesvisitErrorcode = 0;
                    setErrorText(salesvisitErrorcode, 1);

                    Thread.sleep(30);

                    while (countToProgress4 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress4);

                            countToProgress4++;

                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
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

            // Once the visit upload has sent anything the counter is past 50 and this task
            // publishes nothing, so the bar goes from 50 straight to 100 in onPostExecute.
            progressBar5.setProgress(50 + values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar5.setProgress(100);

            if(salesvisitErrorcode < 0)
                p_sales.setText("Completed");


        }
    }

    class AsyncTGETProductInfo extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            String urlAC;

            urlAC = authen.get(0).getInstanceURL() + "/services/apexrest/productinfo";
            if(lastModifiedLists.size() != 0) {
                urlAC= urlAC + "?lastModifiedDate=" +  lastModifiedLists.get(0).getValue();
            }
            HttpGet httpGet = new HttpGet(urlAC);

            try {
                if (!isNetworkAvailable()) {
                    //if offline
                    popUpInternetError();
                    lastModified = 0;
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode, 3);

                    Thread.sleep(30);
                    while (countToProgress <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;

                        } catch (Exception e1) {
                            Log.i("test", e1.getMessage());
                        }
                    }
                    return null;

                }

                httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                httpGet.setHeader("Content-Type", "application/json");
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode() == -401) {
                    // token expired: authenticate again and repeat the request
                    // The 401 reply is read to its end, which frees this client for the page
                    // POSTs below.
                    response.getEntity().consumeContent();
                    reAuthenticate();
                    authen = authenDBHelper.getAuthentication();
                    urlAC = authen.get(0).getInstanceURL() + "/services/apexrest/productinfo";
                    if(lastModifiedLists.size() != 0) {
                        urlAC= urlAC + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                    }

                    HttpClient httpClient2 = new DefaultHttpClient();
                    HttpGet httpGet2 = new HttpGet(urlAC);
                    httpGet2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGet2.setHeader("Content-Type", "application/json");
                    HttpResponse response2 = httpClient2.execute(httpGet2);

                    jsonResultAC = json2Str.inputStreamToString(response2.getEntity().getContent()).toString();
                } else {
                    jsonResultAC = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                }

                // The reply's status is not checked. It must be an object with activeProductCodes
                // and allProductCodes arrays, or the task ends in the catch.
                JSONObject jsonACObj = new JSONObject(jsonResultAC);
                jsonProdCodeList = jsonACObj.optJSONArray("activeProductCodes");
                JSONArray alljsonProductCodeList = jsonACObj.optJSONArray("allProductCodes");
                jsonACObj.optJSONArray("inactiveProductCodes");
                String alljsonProdCodeList = alljsonProductCodeList.toString().replace("[", "(").replace("]", ")");
                HashMap<Integer, ArrayList> codeHashMap = new HashMap<Integer, ArrayList>();

                // split the active product codes into pages
                for (int i = 0; i < jsonProdCodeList.length(); i++) {
                    String a =jsonProdCodeList.getString(i);
                    // 1000 codes per page: codes 0 to 999 make page 0, so 2300 codes are posted as
                    // 1000, 1000 and 300.
                    int index = i / getProductPagesize;
                    ArrayList<String> arraylist = codeHashMap.get(index);
                    if (arraylist == null) {
                        arraylist = new ArrayList<>();
                    }
                    arraylist.add(a);
                    codeHashMap.put(index, arraylist);
                }
                int totalCount = 0; //to find percentage left to progress bar
                for (Map.Entry<Integer,ArrayList> entry : codeHashMap.entrySet()) {
                    ArrayList<String> v = entry.getValue();
                    JSONArray arr = new JSONArray();
                    for(String ee : v)
                        arr.put(ee);
                    totalCount += entry.getValue().size();
                    JSONObject mInnerObj = new JSONObject();

                    mInnerObj.put("productCodes", arr);

                    String urlProduct = authen.get(0).getInstanceURL() + "/services/apexrest/productinfo";

                    HttpPost httpPost = new HttpPost(urlProduct);

                    httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpPost.setHeader("Content-Type", "application/json");

                    StringEntity se = new StringEntity(mInnerObj.toString(), "UTF-8");

                    httpPost.setEntity(se);
                    // Pages go through the first client with the current token and no 401 retry;
                    // the body is read before the status test, so the connection is free for the
                    // next page either way.
                    HttpResponse response3 = httpClient.execute(httpPost);

                    jsonResultAC = json2Str.inputStreamToString(response3.getEntity().getContent()).toString();
                    JSONObject jsonProductObj = null;  //json object
                    JSONObject json_jsonproductGrp = null;  //json object
                    JSONObject json_jsonproductCat = null;  //json object
                    JSONObject json_jsonproductBrd = null;  //json object

                    if (response3.getStatusLine().getStatusCode() == 200) {
                        JSONArray jsonProductArray = new JSONArray(jsonResultAC);

                        // The master data task already filled the shared counter past 50, so this
                        // loop and the later ones publish nothing unless that task ended in an
                        // exception.
                        while (countToProgress <= 30) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;

                            } catch (Exception e2) {
                                Log.i("test", e2.getMessage());
                            }
                        }

                        for (int i = 0; i < jsonProductArray.length(); i++) { //read every records
                            jsonProductObj = jsonProductArray.optJSONObject(i); // optJSONObject not treat as nullpointer
                            JSONObject jsonObject = jsonProductArray.optJSONObject(i);
                            // Products with an empty code are not stored, but their group,
                            // category and brand below still are.
                            if(!jsonObject.optString("code").equals("")) {

                                // Each field passes through the CheckNull helper for its type
                                // before it is stored.
                                productDBHelper.insertupdateProduct(chk.CheckNull(jsonObject.optString("code")),
                                        chk.CheckNull(jsonObject.optString("name")),
                                        chk.CheckNull(jsonObject.optString("description")),
                                        chkDouble.CheckDoubleNull(jsonObject.optString("availableQty")),
                                        chkDouble.CheckDoubleNull(jsonObject.optString("unitPrice")),
                                        chk.CheckNull(jsonObject.optString("uom")),
                                        chk.CheckNull(jsonObject.optString("barcode")),
                                        chk.CheckNull(jsonObject.optString("productBrandId")),
                                        chk.CheckNull(jsonObject.optString("productCategoryId")),
                                        chk.CheckNull(jsonObject.optString("productGroupId")),
                                        chkDouble.CheckDoubleNull(jsonObject.optString("tax")),
                                        chkBool.CheckBooleanNull(jsonObject.optString("isVatIncluded")),
                                        chkBool.CheckBooleanNull(jsonObject.optString("isActive")));


                                // optString never returns null, so only an empty keyMessages
                                // string skips this; each message is added under the product code
                                // with its position j.
                                if ((jsonObject.optString("keyMessages") != null) &&
                                        (!jsonObject.optString("keyMessages").isEmpty())) {
                                    keyMsgs = getArray.GetArray(jsonObject.optString("keyMessages"));
                                    for (int j = 0; j < keyMsgs.size(); j++) {
                                        keyMsgDBHelper.addKeyMessage(jsonObject.optString("code"), j,
                                                chk.CheckNull(keyMsgs.get(j).toString()));
                                    }
                                }
                            }

                            // GetJSONObject is given the productGroup text, and a non-empty result
                            // leads to the group being read with optJSONObject and stored.
                            json_jsonproductGrp =  getJSONObject.GetJSONObject(jsonProductObj.optString("productGroup"));
                            if (json_jsonproductGrp.length() > 0) {
                                productGrpDBHelper.insertupdateProductGroup(chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("id")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("parentId")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("name")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("target")));
                            }

                            json_jsonproductCat =  getJSONObject.GetJSONObject(jsonProductObj.optString("productCategory"));
                            if (json_jsonproductCat.length() > 0) {
                                // The category is stored with the product's brand id as its
                                // parent.
                                productCtDBHelper.insertupdateProductCategory(chk.CheckNull(jsonProductObj.optJSONObject("productCategory").optString("id")),
                                        chk.CheckNull(jsonProductObj.optString("productBrandId")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productCategory").optString("name")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productCategory").optString("target")));
                            }

                            json_jsonproductBrd =  getJSONObject.GetJSONObject(jsonProductObj.optString("productBrand"));
                            if (json_jsonproductBrd.length() > 0) {
                                productBrdDBHelper.insertupdateProductBrand(chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("id")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("name")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("colorCode")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("target")));
                            }
                        }

                    } else { //result code != 200

                        lastModified = 0;
                        customerErrorcode = response3.getStatusLine().getStatusCode();
                        setErrorText(customerErrorcode, 3);

                        Thread.sleep(30);
                        while (countToProgress <= 50) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;

                            } catch (Exception e3) {
                                Log.i("test", e3.getMessage());
                            }
                        }
                    }

                    // With 2300 codes the thresholds are 21.7, 43.5 and 50, shown on progressBar4
                    // as 50 plus the counter.
                    while (countToProgress <= (((double)totalCount / jsonProdCodeList.length()) * 100 / 2)) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;

                        } catch (Exception e4) {
                            Log.i("test", e4.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            progressBar4.setProgress(progress[0]+50);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar4.setProgress(100);

            if(customerErrorcode<0) {
                p_master.setText("Completed");
            }

        }

    }

    // Downloads master data, stores it in the local databases and reports progress.
    class AsyncT extends AsyncTask<String, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            p_master.setText("Updating master data");
        }

        @Override
        protected Void doInBackground(String... params)
        {
            // Build the master-data sync request.
            HttpClient httpClient2 = new DefaultHttpClient();
            GlobalState gstate = ((GlobalState) getActivity().getApplication());
            StringBuilder masterURL = new StringBuilder(authen.get(0).getInstanceURL()).append("/services/apexrest/masterdata");
            if(lastModifiedLists.size()!=0) {
                masterURL.append("?lastModifiedDate=").append(lastModifiedLists.get(0).getValue());
            }
            // The token is set on the request before the network check, and after a 401 a new
            // request carries the renewed token.
            HttpGet httpget2 = new HttpGet(masterURL.toString());
            httpget2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
            httpget2.setHeader("Content-Type", "application/json");

            try
            {
                // The counter goes to 10 first, about a third of a second at 30 ms a step.
                while (countToProgress <= 10) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress);
                        countToProgress++;
                    } catch (Exception e) {

                    }
                }

                if(isNetworkAvailable()){
                    HttpResponse response2 = httpClient2.execute(httpget2);

                    // If unauthorized, re-authenticate, rebuild the request with the
                    // new token, and retry the master-data call once.
                    if(response2.getStatusLine().getStatusCode()==HttpStatus.SC_UNAUTHORIZED || response2.getStatusLine().getStatusCode()== -HttpStatus.SC_UNAUTHORIZED){
                        reAuthenticate();

                        authen = authenDBHelper.getAuthentication();
                        HttpClient httpClient3 = new DefaultHttpClient();
                        StringBuilder masterURL2 = new StringBuilder(authen.get(0).getInstanceURL()).append("/services/apexrest/masterdata");
                        if(lastModifiedLists.size()!=0) {
                            masterURL2.append("?lastModifiedDate=").append(lastModifiedLists.get(0).getValue());
                        }
                        HttpGet httpget3 = new HttpGet(masterURL2.toString());
                        httpget3.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpget3.setHeader("Content-Type","application/json");
                        response2 = httpClient3.execute(httpget3);
                    }
                    // The body is parsed before the status test, so a reply that is not a JSON
                    // object ends the task in the catch whatever its status.
                    jsonObject = new JSONObject(json2Str.inputStreamToString(response2.getEntity().getContent()).toString());
                    if (response2.getStatusLine().getStatusCode() == 200) {

                        // Pick lists and user configuration are cleared only on a 200 and refilled
                        // from this reply below, so a failed reply leaves the old ones.
                        picklistDBHelper.removeAll();
                        userDBHelper.removeAll();

                        visitTarget = new VisitTarget(getJSONObject.GetJSONObject(jsonObject.optString("visitTarget")));

                        JSONObject salesTarget = new JSONObject();
                        salesTarget = getJSONObject.GetJSONObject(jsonObject.optString("salesTarget"));
                        if (salesTarget.length() > 0) {
                            // The sales target is stored only when the reply holds a non-empty
                            // salesTarget object, and the CheckNull helpers convert each number.
                            targetDBHelper.insertupdateTarget(salesTarget.optString("id"), chkInt.CheckIntNull(salesTarget.optString("quantityActual")), chkInt.CheckIntNull(salesTarget.optString("quantityTarget")), chkDouble.CheckDoubleNull(salesTarget.optString("salesActual")), chkDouble.CheckDoubleNull(salesTarget.optString("salesTarget")), chkInt.CheckIntNull(salesTarget.optString("targetType")));
                        }

                        visitActivities = getArray.GetArray(jsonObject.optString("visitActivities"));

                        for (int y = 0; y < visitActivities.size(); y++) {
                            // countPick gives each pick list row a running number across all
                            // lists, and picklistType numbers the lists in the order they are
                            // added here: 1 visit activities, 2 relations to owner, 3 brand names,
                            // then 4 to 11 for market POPs, display locations, market activities,
                            // goods return reasons, competitors, channels, banks and delivery
                            // modes. Moving a block changes those numbers.
                            picklistDBHelper.addPickList(countPick, picklistType, visitActivities.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        userConfig = new UserConfig(getJSONObject.GetJSONObject(jsonObject.optString("userConfig")));
                        if(!userConfig.equals(null)) {
                            userDBHelper.addUserConf(userConfig.getCanVisitPastPlans(), userConfig.getCanEditTodaysPlans(), userConfig.getCanEditFOC(), userConfig.getCanEditDiscount(), userConfig.getCanCreateNewAccount(), userConfig.getUserName(), userConfig.getOrganizeName(), userConfig.getEmail(), userConfig.getName(), userConfig.getCanCreateNewAddress(), jsonObject.optString("orgId"));
                        }

                        relationsToOwner = getArray.GetArray(jsonObject.optString("relationsToOwner"));

                        for (int y = 0; y < relationsToOwner.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, relationsToOwner.get(y).toString());
                            countPick++;
                        }

                        picklistType++;


                        promotions = new Promotions(getJSONArray.GetJSONArray(jsonObject.optString("promotions")));

                        while (countToProgress <= 20) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;
                            } catch (Exception e) {
                                Log.i("test",e.getMessage());
                            }
                        }
                        // A promotion's type comes from its first criterion's evaluation type and
                        // the criterion count: Product with one criterion gives 1 and with more
                        // gives 2, Basket gives 3 or 4 the same way, and anything else gives 0.
                        // Every promotion needs at least one criterion, or get(0) throws and the
                        // master data step ends.
                        for (int i = 0; i < promotions.getId().size(); i++) {
                            int promotionType = 0;
                            if (promotions.getCriteriasList().get(i).getEvaluationType().get(0).equals("Product")) {
                                if (promotions.getCriteriasList().get(i).getId().size() == 1) {
                                    promotionType = 1;
                                } else {
                                    promotionType = 2;
                                }
                            } else if (promotions.getCriteriasList().get(i).getEvaluationType().get(0).equals("Basket")) {
                                if (promotions.getCriteriasList().get(i).getId().size() == 1) {
                                    promotionType = 3;
                                } else {
                                    promotionType = 4;
                                }
                            }

                            // Every promotion field passes through toString, so a null in any of
                            // these lists throws; two arguments go as empty strings.
                            promotionDBHelper.addPromotion(promotions.getId().get(i).toString(),
                                    promotions.getName().get(i).toString(), promotions.getPromotionNumber().get(i).toString(), promotions.getDescription().get(i).toString(),
                                    promotions.getRecordTypeName().get(i).toString(), promotions.getStartDate().get(i).toString(),
                                    promotions.getEndDate().get(i).toString(), promotions.getProductBrandId().get(i).toString(), "", "", promotionType, Boolean.parseBoolean(promotions.getIsHighlight().get(i).toString()));
                            for (int y = 0; y < promotions.getCriteriasList().get(i).getId().size(); y++) {


                                int criteriaType = 0;
                                // A criterion, criteria detail or benefit of type Quantity is
                                // stored as 2, and any other type as 0.
                                if (promotions.getCriteriasList().get(i).getCriteriaType().get(y).toString().equals("Quantity")) {
                                    criteriaType = 2;
                                }
                                // The criterion amount must already be a Double in its list, because
                                // reading it throws otherwise. The detail and benefit amounts below are
                                // parsed from their string form instead.
                                promotionCriDBHelper.addPromotionCriteria(promotions.getCriteriasList().get(i).getId().get(y).toString(), promotions.getId().get(i).toString(), criteriaType, promotions.getCriteriasList().get(i).getAmountOrQty().get(y), promotions.getCriteriasList().get(i).getCriteriaNumber().get(y).toString());

                                for (int z = 0; z < promotions.getCriteriasList().get(i).getCriteriaDetailsList().get(y).getId().size(); z++) {

                                    int criteriaType2 = 0;
                                    if (promotions.getCriteriasList().get(i).getCriteriaDetailsList().get(y).getCriteriaType().get(z).equals("Quantity")) {
                                        criteriaType2 = 2;
                                    }

                                    // Detail and benefit rows are linked to their criterion's id,
                                    // not to the promotion's.
                                    promotionCriDetDBHelper.addPromotionCriteriaDetail(promotions.getCriteriasList().get(i).getCriteriaDetailsList().get(y).getId().get(z).toString(),
                                            promotions.getCriteriasList().get(i).getId().get(y).toString(),
                                            promotions.getCriteriasList().get(i).getCriteriaDetailsList().get(y).getProductCode().get(z).toString(),
                                            criteriaType2, Double.parseDouble(promotions.getCriteriasList().get(i).getCriteriaDetailsList().get(y).getAmountOrQty().get(z).toString()),
                                            promotions.getCriteriasList().get(i).getCriteriaDetailsList().get(y).getUom().get(z).toString());
                                }

                                for (int z = 0; z < promotions.getCriteriasList().get(i).getBenefitDetailsList().get(y).getId().size(); z++) {
                                    int benefitType2 = 0;
                                    if (promotions.getCriteriasList().get(i).getBenefitDetailsList().get(y).getBenefitType().get(z).equals("Quantity")) {
                                        benefitType2 = 2;
                                    }

                                    promotionCriBenDBHelper.addPromotionCriteriaBenefit(promotions.getCriteriasList().get(i).getBenefitDetailsList().get(y).getId().get(z).toString(),
                                            promotions.getCriteriasList().get(i).getId().get(y).toString(),
                                            promotions.getCriteriasList().get(i).getBenefitDetailsList().get(y).getProductCode().get(z).toString(),
                                            benefitType2, Double.parseDouble(promotions.getCriteriasList().get(i).getBenefitDetailsList().get(y).getAmountOrQty().get(z).toString()),
                                            promotions.getCriteriasList().get(i).getBenefitDetailsList().get(y).getUom().get(z).toString());
                                }

                            }
                        }

                        productBrands = new ProductBrands(getJSONArray.GetJSONArray(jsonObject.optString("productBrands")));

                        while (countToProgress <= 40) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;
                            } catch (Exception e) {
                                Log.i("test",e.getMessage());
                            }
                        }

                        // Brand names go into pick list type 3 before the brands themselves are
                        // stored.
                        for (int k = 0; k < productBrands.getId().size(); k++) {
                            picklistDBHelper.addPickList(countPick, picklistType, productBrands.getName().get(k).toString());
                            countPick++;
                        }

                        for (int x = 0; x < productBrands.getId().size(); x++) {
                            String prodForBrandId = "";

                            if (!productBrands.getId().get(x).toString().equals("")) {

                                // A brand whose target has a non-empty id stores that target and
                                // links it; otherwise the brand is stored with an empty target.
                                // Brands with an empty id are skipped, but their categories below
                                // are still read.
                                if (!productBrands.getTarget().get(x).getId().equals("")) {
                                    prodForBrandId = productBrands.getTarget().get(x).getId();
                                    targetDBHelper.insertupdateTarget(productBrands.getTarget().get(x).getId(), productBrands.getTarget().get(x).getQuantityActual(), productBrands.getTarget().get(x).getQuantityTarget(), productBrands.getTarget().get(x).getSalesActual(), productBrands.getTarget().get(x).getSalesTarget(), productBrands.getTarget().get(x).getType());
                                }
                                productBrdDBHelper.insertupdateProductBrand(productBrands.getId().get(x).toString(),
                                        productBrands.getName().get(x).toString(), productBrands.getColorCode().get(x).toString(), prodForBrandId);


                            }
                            // Categories are stored under their brand's id, with their own target
                            // when it has an id; groups under each category are stored when their
                            // id is non-empty, with their target's id.
                            for (int z = 0; z < productBrands.getProductCategoriesList().get(x).getId().size(); z++) {

                                String target = "";
                                if (!productBrands.getProductCategoriesList().get(x).getId().get(z).toString().equals("")) {
                                    if (!productBrands.getProductCategoriesList().get(x).getTarget().get(z).getId().equals("")) {
                                        target = productBrands.getProductCategoriesList().get(x).getTarget().get(z).getId();
                                        targetDBHelper.insertupdateTarget(productBrands.getProductCategoriesList().get(x).getTarget().get(z).getId(), productBrands.getProductCategoriesList().get(x).getTarget().get(z).getQuantityActual(), productBrands.getProductCategoriesList().get(x).getTarget().get(z).getQuantityTarget(), productBrands.getProductCategoriesList().get(x).getTarget().get(z).getSalesActual(), productBrands.getProductCategoriesList().get(x).getTarget().get(z).getSalesTarget(), productBrands.getProductCategoriesList().get(x).getTarget().get(z).getType());
                                    }
                                    productCtDBHelper.insertupdateProductCategory(productBrands.getProductCategoriesList().get(x).getId().get(z).toString(), productBrands.getId().get(x).toString(), productBrands.getProductCategoriesList().get(x).getName().get(z).toString(), target);
                                }
                                for (int y = 0; y < productBrands.getProductCategoriesList().get(x).getProductGroupsList().get(z).getId().size(); y++) {
                                    if (!productBrands.getProductCategoriesList().get(x).getProductGroupsList().get(z).getId().get(y).toString().equals("")) {
                                        productGrpDBHelper.insertupdateProductGroup(productBrands.getProductCategoriesList().get(x).getProductGroupsList().get(z).getId().get(y).toString(), productBrands.getProductCategoriesList().get(x).getProductGroupsList().get(z).getParentId().get(y).toString(), productBrands.getProductCategoriesList().get(x).getProductGroupsList().get(z).getName().get(y).toString(), productBrands.getProductCategoriesList().get(x).getProductGroupsList().get(z).getProductGroupsTargetList().get(y).getId());

                                    }
                                }
                            }
                        }
                        // The group helper's database is closed once the last group is written,
                        // and nothing later in this task writes groups.
                        productGrpDBHelper.closeDatabase();

                        picklistType++;

                        marketPops = getArray.GetArray(jsonObject.optString("marketPops"));

                        for (int y = 0; y < marketPops.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, marketPops.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        marketDisplayLocations = getArray.GetArray(jsonObject.optString("marketDisplayLocations"));

                        for (int y = 0; y < marketDisplayLocations.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, marketDisplayLocations.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        marketActivities = getArray.GetArray(jsonObject.optString("marketActivities"));

                        for (int y = 0; y < marketActivities.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, marketActivities.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        goodsReturnReasons = getArray.GetArray(jsonObject.optString("goodsReturnReasons"));

                        for (int y = 0; y < goodsReturnReasons.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, goodsReturnReasons.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        competitors = getArray.GetArray(jsonObject.optString("competitors"));

                        for (int y = 0; y < competitors.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, competitors.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        channels = getArray.GetArray(jsonObject.optString("channels"));

                        for (int y = 0; y < channels.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, channels.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        banks = getArray.GetArray(jsonObject.optString("banks"));

                        for (int y = 0; y < banks.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, banks.get(y).toString());
                            countPick++;
                        }
                        picklistType++;

                        deliveryModes = getArray.GetArray(jsonObject.optString("deliveryModes"));

                        for (int y = 0; y < deliveryModes.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, deliveryModes.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        // Shipping companies are stored as addresses of type 5 with an empty
                        // account id and an empty street, state, city, country and external id.
                        JSONArray addressArray = getJSONArray.GetJSONArray(jsonObject.optString("shippingCompanies"));
                        for (int cnt = 0; cnt < addressArray.length(); cnt++) {

                            AddressSync addressSync = new AddressSync(addressArray.optJSONObject(cnt));

                            addressDBHelper.insertupdateAddress(addressSync.getId(),addressSync.getName(), "",
                                    addressSync.getAddressLine1(), addressSync.getAddressLine2(), addressSync.getSubDistrict(), "",
                                    "", "", addressSync.getPostalCode(), addressSync.getEmail(), addressSync.getFax(),
                                    addressSync.getMobile(), addressSync.getPhone1(), addressSync.getPhone2(),
                                    addressSync.getLatitude(), addressSync.getLongtitude(), addressSync.getImage(), 5, "",
                                    addressSync.getProvince(), addressSync.getDistrict(), "",
                                    addressSync.getImgModifiedTime(), addressSync.getNote(), false, true,addressSync.isActive(),addressSync.getWebsite());
                        }

                    } else {
                        lastModified = 0;
                        masterErrorcode = response2
                                .getStatusLine().getStatusCode();
                        setErrorText(masterErrorcode, 5);
                        Thread.sleep(30);
                    }

                    // Both the success and the failure branch leave the counter at 51, so the
                    // product task finds it already past all its thresholds.
                    while (countToProgress <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;
                        } catch (Exception e) {
                            Log.i("test",e.getMessage());
                        }
                    }
                }
                else{
                    popUpInternetError();

                    lastModified = 0;
                    masterErrorcode = 0;
                    setErrorText(masterErrorcode, 5);
                    Thread.sleep(30);
                    while (countToProgress <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;
                        } catch (Exception e) {
                            Log.i("test",e.getMessage());
                        }
                    }

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            progressBar4.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressBar4.setProgress(50);
            if(masterErrorcode<0) {
                p_master.setText("Completed");
            }


        }
    }
}
