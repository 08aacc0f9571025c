/*
 * Keeps the app's login credentials in the Authentication table of an SQLite file, and can wipe
 * that table together with many other data tables. Each public operation stands alone: it opens a
 * connection, does one insert, delete or read, then calls closeDatabase, so no connection stays
 * open between calls. Writes swap the handle from openDatabase for the helper's own writable
 * database. getAuthentication instead reads through the handle that openDatabase opens straight
 * from the file path. Rows become Authentication objects by column position, so the table's column
 * order and cursorToAuthen must match.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper to reuse its writable-database and close logic; schema creation and
 * upgrade are left empty.
 */
public class AuthenticationDBHelper_normal extends SQLiteOpenHelper {

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";

    /**
     * Connection shared by every method; it is null or closed between calls, since each public
     * method ends in closeDatabase.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    public String dbpass, dbPath2;

    public AuthenticationDBHelper_normal(Context context) {
        // Version 1 with no cursor factory; the helper resolves DBNAME in the app's database
        // directory, the same file openDatabase opens by path.
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }

    public static final String DBTABLE = "Authentication";
    public static final String COLUMN_ACCESS_TOKEN = "access_token";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_INSTANCE_URL = "instance_url";
    public static final String COLUMN_ISSUED_AT = "issued_at";
    public static final String COLUMN_SIGNATURE = "signature";
    public static final String COLUMN_TOKEN_TYPE = "token_type";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_SERVICE_NAME = "serviceName";
    public static final String COLUMN_SERVICE_TYPE = "serviceType";
    public static final String COLUMN_CON_KEY = "consumerKey";
    public static final String COLUMN_CON_SECRET = "consumerSecret";



    /**
     * Creates no tables, so the Authentication table and every table cleared in removeAlldata must
     * already be in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * The version is fixed at 1 in the constructor, so nothing is migrated here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reuses a handle that is still open; otherwise it opens the existing file read-write, and
     * without the create flag that open fails if the file is absent. dbPath2 is refreshed on every
     * call, even when the method returns early.
     */
    public void openDatabase() {
        dbPath2 = mContext.getDatabasePath(DBNAME).getPath();

        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }

        mDatabase = SQLiteDatabase.openDatabase(dbPath2, null, SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Nulling the field makes the next openDatabase open afresh instead of finding a closed
     * handle; super.close then closes the database the helper cached from getWritableDatabase.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        super.close();
    }

    public Authentication authentication;

    public void addAuthentication(String accessToken,String id,String instanceURL,String issuedAt,String signature,String tokenType,String username,String password,String serviceName,int serviceType,String conKey,String conSecret) {

        openDatabase();
        // The handle opened from the path is closed at once and replaced by the helper's writable
        // database, so the insert runs on the helper-managed connection.
        mDatabase.close();
        mDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN_ACCESS_TOKEN,accessToken);
        values.put(COLUMN_ID,id);
        values.put(COLUMN_INSTANCE_URL,instanceURL);
        values.put(COLUMN_ISSUED_AT,issuedAt);
        values.put(COLUMN_SIGNATURE,signature);
        values.put(COLUMN_TOKEN_TYPE,tokenType);
        values.put(COLUMN_USERNAME,username);
        values.put(COLUMN_PASSWORD,password);
        values.put(COLUMN_SERVICE_NAME,serviceName);
        // Stored as an integer, matching the getInt read at position 9 in cursorToAuthen.
        values.put(COLUMN_SERVICE_TYPE,serviceType);
        values.put(COLUMN_CON_KEY,conKey);
        values.put(COLUMN_CON_SECRET,conSecret);

        // insert reports a failed row by returning -1 rather than throwing.
        mDatabase.insert(DBTABLE, null, values);

        closeDatabase();

    }

    public void removeAuthentication(){
        openDatabase();
        mDatabase.close();
        mDatabase = getWritableDatabase();

        // A null where clause deletes every row, so all stored credentials go; other tables are
        // untouched.
        mDatabase.delete(DBTABLE,null,null);

        closeDatabase();
    }

    public void removeAlldata() {
        openDatabase();
        mDatabase.close();
        mDatabase = getWritableDatabase();
 
        // Each delete runs on its own with no enclosing transaction, so an exception part way
        // through leaves the tables before it already emptied.
        mDatabase.delete(DBTABLE,null,null);

        mDatabase.delete("Account",null,null);
        mDatabase.delete("Address",null,null);
        mDatabase.delete("Contact",null,null);
        mDatabase.delete("BillCollection",null,null);
        mDatabase.delete("BillCollectionInvoice",null,null);
        mDatabase.delete("CompetitorBrand",null,null);
        mDatabase.delete("Contact",null,null);
        mDatabase.delete("Image",null,null);
        mDatabase.delete("Inventory",null,null);
        mDatabase.delete("Invoice",null,null);
        mDatabase.delete("InvoiceDetail",null,null);
        mDatabase.delete("LastModified",null,null);
        mDatabase.delete("Market",null,null);
        mDatabase.delete("Merchandising",null,null);
        mDatabase.delete("OrderDetail",null,null);
        mDatabase.delete("OrderHeader",null,null);
        mDatabase.delete("OrderPromotionTemporary",null,null);
        mDatabase.delete("OrderTemporary",null,null);
        mDatabase.delete("Picklist",null,null);
        mDatabase.delete("Product",null,null);
        mDatabase.delete("ProductBrand",null,null);
        mDatabase.delete("ProductCategory",null,null);
        mDatabase.delete("ProductFeedback",null,null);
        mDatabase.delete("ProductGroup",null,null);
        mDatabase.delete("ProductReturn",null,null);
        mDatabase.delete("Promotion",null,null);
        mDatabase.delete("PromotionCriteria",null,null);
        mDatabase.delete("PromotionCriteriaBenefit",null,null);
        mDatabase.delete("PromotionCriteriaDetail",null,null);
        mDatabase.delete("PurchasedProduct",null,null);
        mDatabase.delete("SalesVisit",null,null);
        mDatabase.delete("SpecialBarcode",null,null);
        mDatabase.delete("SpecialDiscount",null,null);
        mDatabase.delete("SpecialPrice",null,null);
        mDatabase.delete("Target",null,null);
        mDatabase.delete("TradeAgreement",null,null);
        mDatabase.delete("TradePromotion",null,null);
        mDatabase.delete("VisitActivityActual",null,null);
        mDatabase.delete("VisitActivityPlan",null,null);
        mDatabase.delete("VisitTarget",null,null);
        mDatabase.delete("VisitedContact",null,null);
        mDatabase.delete("UserConfiguration",null,null);
        mDatabase.delete("NoSalesVisit",null,null);
        mDatabase.delete("ImageToSync",null,null);

        closeDatabase();
    }

    public List<Authentication> getAuthentication(){

        List<Authentication> listAuthentication = new ArrayList<>();

        openDatabase();

        // Reads through the handle opened from the file path, not the helper; with no ORDER BY,
        // rows come back in whatever order SQLite returns them.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Authentication authentication = cursorToAuthen(cursor);
            listAuthentication.add(authentication);
            cursor.moveToNext();
        }
        cursor.close();

        closeDatabase();
        return listAuthentication;
    }



    // Columns are read by position in table order
    private Authentication cursorToAuthen( Cursor cursor){

        Authentication newAuthentication = new Authentication();

        newAuthentication.setAccessToken(cursor.getString(0));
        newAuthentication.setId(cursor.getString(1));
        newAuthentication.setInstanceURL(cursor.getString(2));
        newAuthentication.setIssuedAt(cursor.getString(3));
        newAuthentication.setSignature(cursor.getString(4));
        newAuthentication.setTokenType(cursor.getString(5));
        newAuthentication.setUsername(cursor.getString(6));
        newAuthentication.setPassword(cursor.getString(7));
        newAuthentication.setServiceName(cursor.getString(8));
        newAuthentication.setServiceType(cursor.getInt(9));
        newAuthentication.setConKey(cursor.getString(10));
        newAuthentication.setConSecret(cursor.getString(11));

        return newAuthentication;

    }




}
