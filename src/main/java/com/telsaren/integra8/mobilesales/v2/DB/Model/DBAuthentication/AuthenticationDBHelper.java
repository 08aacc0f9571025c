/*
 * Keeps login and service credentials in the Authentication table of datatwo.sqlite, the same file
 * the account helper uses, and can empty that table or a fixed list of other tables in one call.
 * Each public data method opens through getWritableDatabase(dbpass), does its work and calls
 * closeDatabase, so no handle stays open between calls. dbpass is never set inside this class, so
 * callers assign it before any of these methods. getAuthentication maps each row by column
 * position into an Authentication object. Rows are only ever appended or deleted, never updated.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AuthenticationDBHelper extends SQLiteOpenHelper {

    public static final String COLUMN_ACCESS_TOKEN = "access_token";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_INSTANCE_URL = "instance_url";
    public static final String COLUMN_ISSUED_AT = "issued_at";
    public static final String COLUMN_SIGNATURE = "signature";
    public static final String COLUMN_TOKEN_TYPE = "token_type";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PASSWORD= "password";
    public static final String COLUMN_SERVICE_NAME = "serviceName";
    public static final String COLUMN_SERVICE_TYPE = "serviceType";

    public static final String COLUMN_CON_KEY= "consumerKey";
    public static final String COLUMN_CON_SECRET= "consumerSecret";

    public static final String DBTABLE = "Authentication";

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";



    public Authentication authentication;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    public String dbpass;
    public String dbPath2;



    public AuthenticationDBHelper(Context context) {
        // Same DBNAME and same db_version resource as the account helper, so both helpers open one
        // file at one version.
        super(context, DBNAME, null ,context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        // super.close also closes the helper's own cached database, which is the same object
        // openDatabase stored in mDatabase.
        super.close();
        mDatabase = null;
    }

    /**
     * Creates no tables, so this helper only works on a file that already contains the
     * Authentication table and the tables named in removeAlldata.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //ADD DATA
    public void addAuthentication(String access_token,String id,String instanceURL, String issuedat, String signature,String tokentype,String userName,String password,
                                 String serviceName, int serviceType,String consumerKey,String consumerSecret) {
        openDatabase();
        // Asks the helper again for a writable database with the same dbpass that openDatabase
        // just used.
        mDatabase = this.getWritableDatabase(dbpass);



        // Keys are the column constants above; serviceType is stored as an int and every other
        // value as a string.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ACCESS_TOKEN,access_token);
        cv.put(COLUMN_ID,id);
        cv.put(COLUMN_INSTANCE_URL,instanceURL);
        cv.put(COLUMN_ISSUED_AT,issuedat);
        cv.put(COLUMN_SIGNATURE,signature);
        cv.put(COLUMN_TOKEN_TYPE, tokentype);
        cv.put(COLUMN_USERNAME, userName);
        cv.put(COLUMN_PASSWORD, password);
        cv.put(COLUMN_SERVICE_NAME, serviceName);
        cv.put(COLUMN_SERVICE_TYPE, serviceType);
        cv.put(COLUMN_CON_KEY, consumerKey);
        cv.put(COLUMN_CON_SECRET, consumerSecret);

        // insert always adds a new row and never replaces one, so adding twice without
        // removeAuthentication in between leaves two rows, and getAuthentication returns both.
        mDatabase.insert(DBTABLE, null, cv);
        closeDatabase();
    }

    //REMOVE DATA
    public void removeAuthentication(){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // A null where clause deletes every row in the table.
        mDatabase.delete(DBTABLE, null, null);
        closeDatabase();
    }

    /**
     * Empties Authentication plus a fixed list of other tables with one open and one close. The
     * deletes run one by one with no transaction, so an exception partway through leaves the
     * earlier tables already emptied.
     */
    public void removeAlldata(){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete("Authentication", null, null);

        mDatabase.delete("Account", null, null);
        mDatabase.delete("Address", null, null);
        mDatabase.delete("Contact", null, null);
        mDatabase.delete("BillCollection", null, null);
        mDatabase.delete("BillCollectionInvoice", null, null);
        mDatabase.delete("CompetitorBrand", null, null);
        mDatabase.delete("Contact", null, null);
        mDatabase.delete("Image", null, null);
        mDatabase.delete("Inventory", null, null);
        mDatabase.delete("Invoice", null, null);
        mDatabase.delete("InvoiceDetail", null, null);
        mDatabase.delete("LastModified", null, null);
        mDatabase.delete("Market", null, null);
        mDatabase.delete("Merchandising", null, null);
        mDatabase.delete("OrderDetail", null, null);
        mDatabase.delete("OrderHeader", null, null);
        mDatabase.delete("OrderPromotionTemporary", null, null);
        mDatabase.delete("OrderTemporary", null, null);
        mDatabase.delete("Picklist", null, null);
        mDatabase.delete("Product", null, null);
        mDatabase.delete("ProductBrand", null, null);
        mDatabase.delete("ProductCategory", null, null);
        mDatabase.delete("ProductFeedback", null, null);
        mDatabase.delete("ProductGroup", null, null);
        mDatabase.delete("ProductReturn", null, null);
        mDatabase.delete("Promotion", null, null);
        mDatabase.delete("PromotionComboBenefit", null, null);
        mDatabase.delete("PromotionComboCriteria", null, null);
        mDatabase.delete("PromotionCriteria", null, null);
        mDatabase.delete("PromotionCriteriaBenefit", null, null);
        mDatabase.delete("PromotionCriteriaDetail", null, null);
        mDatabase.delete("PurchasedProduct", null, null);
        mDatabase.delete("SalesVisit", null, null);
        mDatabase.delete("SpecialBarcode", null, null);
        mDatabase.delete("SpecialDiscount", null, null);
        mDatabase.delete("SpecialPrice", null, null);

        mDatabase.delete("Summary", null, null);
        mDatabase.delete("Target", null, null);
        mDatabase.delete("TradeAgreement", null, null);
        mDatabase.delete("TradePromotion", null, null);
        mDatabase.delete("VisitActivityActual", null, null);
        mDatabase.delete("VisitActivityPlan", null, null);
        mDatabase.delete("VisitTarget", null, null);
        mDatabase.delete("VisitedContact", null, null);
        mDatabase.delete("UserConfiguration", null, null);

        mDatabase.delete("NoSalesVisit", null, null);
        mDatabase.delete("ImageToSync", null, null);
        mDatabase.delete("KeyMessage", null, null);
        closeDatabase();
    }

    /**
     * Returns every stored credential row in cursor order; an empty table yields an empty list.
     */
    public List<Authentication> getAuthentication(){
        List<Authentication> list = new ArrayList<>();
        openDatabase();
        String selectQuery = "SELECT * FROM " + DBTABLE;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            Authentication authentication = cursorToAuthen(cursor);
            list.add(authentication);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Column indexes follow the order in which addAuthentication puts values: 0 access_token
     * through 8 serviceName, 9 serviceType read as an int, then 10 consumerKey and 11
     * consumerSecret. This only holds if the table's columns are declared in that same order.
     */
    private Authentication cursorToAuthen(Cursor c) {
        Authentication authentication = new Authentication();
        authentication.setAccessToken(c.getString(0));
        authentication.setId(c.getString(1));
        authentication.setInstanceURL(c.getString(2));
        authentication.setIssuedAt(c.getString(3));
        authentication.setSignature(c.getString(4));
        authentication.setTokenType(c.getString(5));
        authentication.setUsername(c.getString(6));
        authentication.setPassword(c.getString(7));
        authentication.setServiceName(c.getString(8));
        authentication.setServiceType(c.getInt(9));

        authentication.setConKey(c.getString(10));
        authentication.setConSecret(c.getString(11));
        return authentication;
    }
}
