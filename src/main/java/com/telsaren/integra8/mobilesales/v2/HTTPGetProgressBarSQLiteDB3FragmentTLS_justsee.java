package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.SalesVisitSync;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefImgType;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import com.telsaren.integra8.mobilesales.v2.TLS12.TLS12;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that synchronises data. Holds the shared database helpers,
 * sync result holders, progress bar and text views, network clients and file path fields,
 * and the error and progress counters used while synchronising data.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {
    /**
     * The tag is taken from HTTPGetProgressBarSQLiteDB3FragmentTLS rather than from this class, so
     * log lines written with it carry that class's simple name.
     */
    private String TAG = HTTPGetProgressBarSQLiteDB3FragmentTLS.class.getSimpleName();

    ProgressBar progressBar4,progressBar5,progressBar5_5,progressBar5_6,progressBar6,progressBar6_5,progressBar7,progressBar8;
    TextView tv04,tv03,tv02,tv01, tv1_5,tv1_6, tv2_5;
    TextView txt,txt2,txt3,txt4;
    TextView p_customer,p_invoice,p_collection,p_order,p_trade,p_visitsum, p_sales,p_master;

    String responseServer,accJson2,jsonResultSV;

    AccountDatabaseHelper accountDatabaseHelper;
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
    SpecialBarcodeDatabaseHelper specialBarDBHelper;
    SpecialDiscountDatabaseHelper specialDisDBHelper;
    SpecialPriceDatabaseHelper specialPriceDBHelper;
    VisitTargetDatabaseHelper visitTarDBHelper;

    /**
     * These are raw ArrayLists with no element type. Any element type is accepted on insert, and a
     * cast is needed on read, so a wrong cast fails only at run time.
     */
    ArrayList orders,inventories,merchandisings,channels,
            visitActivities,marketPops,marketDisplayLocations,marketActivities,
            competitorsSV,competitors,relationsToOwner,
            deliveryModes, banks, actualActivities,plannedActivities,collections,keyMsgs,goodsReturnReasons,
            productReturns;

    List<LastModified> lastModifiedLists;

    /**
     * The length is fixed at 22, so valid indices are 0 to 21. Writing index 22 or above throws
     * ArrayIndexOutOfBoundsException, and unwritten slots stay null.
     */
    String[] accList = new String[22];
    String[] acc = new String[22];
    /**
     * This stays null until a visit target id is assigned, so any reader has to handle null.
     */
    String tbVisitTarId = null;

    /**
     * The length is fixed at 500, so valid indices are 0 to 499. Any index from 500 up throws, and
     * unwritten slots remain null.
     */
    String[] acctest = new String[500];

    /**
     * Both arrays are created once per fragment instance and are never recreated here. Anything
     * appended to them stays there until the fragment is discarded or the array is replaced.
     */
    JSONArray jsonAcctIdList = new JSONArray();
    JSONArray jsonProdCodeList = new JSONArray();

    JSONObject obj;
    String accountNameFinal;
    public String dbPath2;
    private SQLiteDatabase mDatabase;
    private OkHttpClient okHTTPclient,okHTTPclient2;
    private SQLiteOpenHelper dbHelper;
    /**
     * This is the SQLite file name used for the app's local data. Changing it makes the code look
     * for a different file, and any existing data stays under the old name.
     */
    public static final String DBNAME = "datatwo.sqlite";

    String responseHttp, ccNumStr, jsonResultImage,jsonResultInv,jsonResultTA;
    boolean isVisited;
    /**
     * These are primitive fields, so they read 0 before any visit data has been stored in them.
     */
    long checkIn,checkOut,planIn,planOut;
    /**
     * These default to 0.0 before they are assigned, and 0.0 is itself a valid coordinate.
     */
    double checkInLatitude,checkInLongitude;
    String planNotes, visitNotes;
    String accountId, id,externalId;
    JSONArray accountIdL;
    JsonToString json2Str;
    JSONObject jsonObject;
    String orgId;
    /**
     * These are plain ints and default to 0 until they are assigned.
     */
    int lastModified,countTarget,visitType, countNumAcc;
    Activity act;
    /**
     * Both values start at 1, not 0.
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
     * This is the name of the SharedPreferences file that holds the image type preference.
     * Renaming it leaves earlier stored values unreachable under the new name.
     */
    public static final String myprefImgType = "myprefImgType";
    SharedPreferences sharedprefImgType;
    SharedPrefImgType shrPrfImgType;

    int myProgress;
    Fragment frgMaster ,frgDetail;

    TLS12 tls12;

    String jsonResultAC;
    private int statusCodeCheckNet;

    /**
     * Resolved once, when the fragment instance is constructed, so every path below is built from
     * the external storage root current at that moment. On newer Android versions this call is
     * deprecated and direct access to that root can be restricted.
     */
    private String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Each path ends with a slash so a file name can be appended directly. For example, dataPath +
     * "a.zip" gives "<root>/Mobilesales/a.zip".
     */
    private String dataPath = SDPath + "/Mobilesales/";
    private String zipPath = SDPath + "/compress/zip/";
    /**
     * This is a subdirectory of dataPath, so anything that clears dataPath recursively also clears
     * the unzip output.
     */
    private String unzipPath = SDPath + "/Mobilesales/unzip/";

    /**
     * These are page sizes for paged downloads. The number of requests is the total divided by the
     * page size, rounded up. For example, 1,250 accounts at 500 per page take 3 requests of 500,
     * 500 and 250.
     */
    private int getAccountPagesize = 500;
    private int getTradeAgreementPagesize = 100;
    private int getInvoicePagesize = 1000;
    private int getProductPagesize = 1000;

    /**
     * The progress counters start at zero for each new fragment instance. Nothing in this class
     * resets them, so a second sync on the same instance would start from the earlier totals.
     */
    int countToProgress=0,countToProgress2=0,countToProgress3=0,countToProgress4=0,countToProgress5=0,
            countToProgress6=0,countToProgress7=0,countToProgress8=0;

    //    authentication and Authorization
    List<Authentication> authen = new ArrayList<>();

    //    error code declare
    int salesvisitErrorcode = -1;
    int orderErrorcode = -1;
    int customerErrorcode = -1;
    int imageErrorcode = -1;
    int masterErrorcode = -1;
    int invoiceErrorcode = -1;
    int tradeErrorcode = -1;
    int billErrorcode = -1;

}
