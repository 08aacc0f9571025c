/*
 * Offers the same credential operations as AuthenticationDBHelper, but openDatabase bypasses the
 * open-helper. It resolves the file path, loads the passphrase from the db_password string
 * resource, loads the SQLCipher native libraries and opens the file read-write directly. The write
 * methods call openDatabase only to get dbpass loaded, then close that direct handle and reopen
 * through getWritableDatabase(dbpass). getAuthentication reads through the direct handle. Every
 * public data method ends with closeDatabase, which leaves mDatabase null, so the next call always
 * performs a fresh open.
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

public class AuthenticationDBHelper_cipher extends SQLiteOpenHelper {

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



    public AuthenticationDBHelper_cipher(Context context) {
        // The version is fixed at 1 rather than read from db_version, and getWritableDatabase
        // checks the file against this number.
        super(context, DBNAME, null ,1);
        this.mContext = context;
    }

    public void openDatabase() {
        // The path is recomputed on every call, even when the early return below keeps an existing
        // handle.
        dbPath2 = mContext.getDatabasePath(DBNAME).getPath();
        // If a handle is already open it is reused, and dbpass is neither reloaded nor changed.
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        // Overwrites dbpass on every fresh open, so any value a caller assigned beforehand is
        // replaced by the resource string.
        dbpass = mContext.getString(R.string.db_password);
        // SQLCipher's native libraries must be loaded before any encrypted database can be opened,
        // so this step has to come before openDatabase.
        SQLiteDatabase.loadLibs(mContext);
        // OPEN_READWRITE is passed without a create flag, so the file must already exist and is
        // not created here.
        mDatabase = SQLiteDatabase.openDatabase(dbPath2, dbpass, null, SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * super.close runs even when mDatabase is already null, so the helper's cached handle from
     * getWritableDatabase is released too.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        super.close();

    }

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
        // Closes the directly opened connection before reopening through the helper, so only one
        // handle is open. From here on, mDatabase refers to the helper's database.
        mDatabase.close();
        // Passes dbpass, which openDatabase has just loaded from resources; moving this call
        // above openDatabase would use whatever dbpass held before.
        mDatabase = this.getWritableDatabase(dbpass);



        // serviceType is stored as an int and every other value as a string, in the order
        // cursorToAuthen reads them back.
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

        // insert appends a row rather than replacing one, so repeated calls leave several rows,
        // and getAuthentication returns them all.
        mDatabase.insert(DBTABLE, null, cv);
        closeDatabase();
    }

    //REMOVE DATA
    public void removeAuthentication(){
        // Follows the same open, close and reopen sequence as addAuthentication, so dbpass is
        // loaded before getWritableDatabase uses it.
        openDatabase();
        mDatabase.close();
        mDatabase = this.getWritableDatabase(dbpass);
        // A null where clause deletes every row in the Authentication table.
        mDatabase.delete(DBTABLE, null, null);
        closeDatabase();
    }

    /**
     * Empties Authentication and a fixed list of other tables through one helper connection. There
     * is no transaction, so an exception partway through leaves the earlier deletes in place.
     */
    public void removeAlldata(){
        openDatabase();
        mDatabase.close();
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

        mDatabase.delete("PromotionCriteria", null, null);
        mDatabase.delete("PromotionCriteriaBenefit", null, null);
        mDatabase.delete("PromotionCriteriaDetail", null, null);
        mDatabase.delete("PurchasedProduct", null, null);
        mDatabase.delete("SalesVisit", null, null);
        mDatabase.delete("SpecialBarcode", null, null);
        mDatabase.delete("SpecialDiscount", null, null);
        mDatabase.delete("SpecialPrice", null, null);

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
        closeDatabase();
    }

    /**
     * Unlike the write methods, this reads through the handle that openDatabase opened directly,
     * never through getWritableDatabase. An empty table yields an empty list.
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
        // Closes the direct handle and nulls mDatabase, so the next call opens the file again.
        closeDatabase();
        return list;
    }

    /**
     * Reads columns by position in the order addAuthentication writes them, with index 9 read as
     * an int for serviceType. Any other column order in the table would misassign fields.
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
