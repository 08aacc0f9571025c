/*
 * Keeps the SpecialDiscount table of a SQLCipher-encrypted database in step with synced data, and
 * looks up discounts for an account and product. Rows come in as single field lists (add, update,
 * insert-or-replace) or as JSON arrays. Each JSON element becomes a SpecialDiscountSync and is
 * written inside one transaction through a compiled statement with 16 placeholders. Reads turn
 * each cursor row into a SpecialDiscount through one shared mapper. Most methods open the database
 * with the dbpass passphrase, work through the shared mDatabase field and close it before
 * returning, so dbpass must be set before the first call and no connection is kept between calls.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.SpecialDiscountSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends SQLCipher's SQLiteOpenHelper, whose getWritableDatabase takes a passphrase. The column
 * constants are shared by the ContentValues writers and by cursorToSpecialDiscount.
 */
public class SpecialDiscountDatabaseHelper extends SQLiteOpenHelper {
    private String TAG = SpecialDiscountDatabaseHelper.class.getSimpleName();

    public String dbPath2;
    /**
     * Passphrase handed to getWritableDatabase on every open. It has no default here, so callers
     * assign it after construction and before any read or write.
     */
    public String dbpass;
    private Context mContext;
    /**
     * Connection shared by the methods for the length of one call. It is null again once
     * closeDatabase has run.
     */
    private SQLiteDatabase mDatabase;

    public static final String DBTABLE = "SpecialDiscount";

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";

    public static final String COLUMN_ID = "spdc_id";
    public static final String COLUMN_ACCT_ID = "spdc_acct_id";
    public static final String COLUMN_PRODUCT = "spdc_product";
    public static final String COLUMN_PROD_CODE = "spdc_prod_code";
    public static final String COLUMN_EXT_ID = "spdc_ext_id";
    public static final String COLUMN_PURCH_QTY = "spdc_purch_qty";
    public static final String COLUMN_START_DATE = "spdc_start_date";
    public static final String COLUMN_END_DATE = "spdc_end_date";
    public static final String COLUMN_DIS1_RATE = "spdc_dis1_rate";
    public static final String COLUMN_DIS1_TYPE = "spdc_dis1_type";
    public static final String COLUMN_DIS2_RATE = "spdc_dis2_rate";
    public static final String COLUMN_DIS2_TYPE = "spdc_dis2_type";
    public static final String COLUMN_DIS3_RATE = "spdc_dis3_rate";
    public static final String COLUMN_DIS3_TYPE = "spdc_dis3_type";
    public static final String COLUMN_REC_CREATED_DATE = "spdc_recordCreatedDate";
    /**
     * The JSON writers store this column as "1" or "0", and the mapper reads it back as true only
     * when it equals 1.
     */
    public static final String COLUMN_IS_ACTIVE = "spdc_is_active";


    public SpecialDiscountDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource, and no cursor factory is
        // passed.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    /**
     * Creates nothing, so the SpecialDiscount table must already exist in datatwo.sqlite before
     * any method here touches it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Runs no migration, so raising db_version leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Stores the helper's writable connection in mDatabase, opened or reused with the current
     * dbpass.
     */
    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the shared connection, then the helper itself. mDatabase is nulled so the next method
     * has to call openDatabase again.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    /**
     * Inserts one row from 14 fields. spdc_recordCreatedDate and spdc_is_active are not set, so
     * they take whatever defaults the table declares.
     */
    public void addSpecialDiscount(String id,
                                   String acctId,
                                   String prodCode,
                                   String product,
                                   String extId,
                                   double purchQty,
                                   String startDate,
                                   String endDate,
                                   double dis1Rate,
                                   String dis1Type,
                                   double dis2Rate,
                                   String dis2Type,
                                   double dis3Rate,
                                   String dis3Type) {

        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_ID, id);
        initialValues.put(COLUMN_ACCT_ID, acctId);
        initialValues.put(COLUMN_PROD_CODE, prodCode);
        initialValues.put(COLUMN_PRODUCT, product);
        initialValues.put(COLUMN_EXT_ID, extId);
        initialValues.put(COLUMN_PURCH_QTY, purchQty);
        initialValues.put(COLUMN_START_DATE, startDate);
        initialValues.put(COLUMN_END_DATE, endDate);
        initialValues.put(COLUMN_DIS1_RATE, dis1Rate);
        initialValues.put(COLUMN_DIS1_TYPE, dis1Type);
        initialValues.put(COLUMN_DIS2_RATE, dis2Rate);
        initialValues.put(COLUMN_DIS2_TYPE, dis2Type);
        initialValues.put(COLUMN_DIS3_RATE, dis3Rate);
        initialValues.put(COLUMN_DIS3_TYPE, dis3Type);

        mDatabase.insert(DBTABLE, null, initialValues);

        closeDatabase();
    }

    /**
     * Overwrites every field except the id, recordCreatedDate and is_active on the row whose
     * spdc_id equals id.
     */
    public void updateSpecialDiscount(String id,
                                      String acctId,
                                      String prodCode,
                                      String product,
                                      String extId,
                                      double purchQty,
                                      String startDate,
                                      String endDate,
                                      double dis1Rate,
                                      String dis1Type,
                                      double dis2Rate,
                                      String dis2Type,
                                      double dis3Rate,
                                      String dis3Type) {

        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_ACCT_ID, acctId);
        initialValues.put(COLUMN_PROD_CODE, prodCode);
        initialValues.put(COLUMN_PRODUCT, product);
        initialValues.put(COLUMN_EXT_ID, extId);
        initialValues.put(COLUMN_PURCH_QTY, purchQty);
        initialValues.put(COLUMN_START_DATE, startDate);
        initialValues.put(COLUMN_END_DATE, endDate);
        initialValues.put(COLUMN_DIS1_RATE, dis1Rate);
        initialValues.put(COLUMN_DIS1_TYPE, dis1Type);
        initialValues.put(COLUMN_DIS2_RATE, dis2Rate);
        initialValues.put(COLUMN_DIS2_TYPE, dis2Type);
        initialValues.put(COLUMN_DIS3_RATE, dis3Rate);
        initialValues.put(COLUMN_DIS3_TYPE, dis3Type);

        // If no row has this id, nothing changes and no error is raised. The id is matched as a
        // string bind argument.
        mDatabase.update(DBTABLE, initialValues, "spdc_id = ?", new String[]{String.valueOf(id)});

        closeDatabase();
    }

    /**
     * Writes each JSON object of the array as one row, replacing any row that clashes on a unique
     * constraint. It uses its own local connection rather than mDatabase.
     */
    public void insertOrReplaceSpecialDiscount(JSONArray specialDiscountArray) throws JSONException {

        //clear sql injection
        String sql;

        sql = "INSERT OR REPLACE INTO SpecialDiscount " +
                "( " +
                "spdc_id," +
                "spdc_acct_id," +
                "spdc_prod_code," +
                "spdc_product," +
                "spdc_ext_id," +
                "spdc_purch_qty," +
                "spdc_start_date," +
                "spdc_end_date," +
                "spdc_dis1_rate," +
                "spdc_dis1_type," +
                "spdc_dis2_rate," +
                "spdc_dis2_type," +
                "spdc_dis3_rate," +
                "spdc_dis3_type," +
                "spdc_recordCreatedDate," +
                "spdc_is_active " +
                ") " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        SQLiteDatabase db = getWritableDatabase(dbpass);
        db.beginTransaction();
        // Compiled once and reused for every element; clearBindings after each execute resets the
        // placeholders for the next row.
        SQLiteStatement state = db.compileStatement(sql);
        // setTransactionSuccessful is reached only after the whole loop. A JSONException from any
        // element leaves the try first, so endTransaction rolls back every row of the batch, not
        // just the bad one.
        try {

        int totalPos = specialDiscountArray.length();

        for (int i = 0; i < totalPos; i++) {

            SpecialDiscountSync sync = new SpecialDiscountSync(specialDiscountArray.getJSONObject(i));

            // The order must match the column list above. Numbers are bound as text, so a quantity
            // of 2.5 becomes "2.5", and the active flag becomes "1" or "0".
            String[] values = {  sync.getId(),
                    sync.getIdAcct(),
                    sync.getProdCode(),
                    sync.getProduct(),
                    sync.getExternalId(),
                    sync.getPurchaseQty()+"",
                    sync.getStartDate(),
                    sync.getEndDate(),
                    sync.getDis1Rate()+"",
                    sync.getDis1Type(),
                    sync.getDis2Rate()+"",
                    sync.getDis2Type(),
                    sync.getDis3Rate()+"",
                    sync.getDis3Type(),
                    sync.getRecordCreateDate(),
                    sync.isActive()?"1":"0"};

            // SQLite bind indexes start at 1, so x runs from 16 down to 1 and binds values[x - 1].
            // For example, x = 16 binds the active flag to the last placeholder and x = 1 binds
            // the id to the first.
            for(int x = values.length; x != 0; x--){
                state.bindString(x, values[x - 1]);
            }

            state.execute();
            state.clearBindings();
        }

        db.setTransactionSuccessful();
        } finally {
            state.close();
            db.endTransaction();
            // Closes only the local connection and leaves mDatabase as it was.
            db.close();
        }
    }

    /**
     * Same batch write as insertOrReplaceSpecialDiscount, but it takes the raw JSON text, lets
     * GetJSONArray turn it into an array and works through the shared mDatabase.
     */
    public void insertSpecialDiscount(String mainSpecialDiscountJSON) throws JSONException {

        //clear sql injection
        String sql;
        CheckNull checkNull = new CheckNull();
        CheckIntNull checkIntNull = new CheckIntNull();
        CheckBooleanNull checkActive = new CheckBooleanNull();
        CheckDoubleNull checkDblNull = new CheckDoubleNull();

        GetJSONArray getJSONArray = new GetJSONArray();
        JSONArray specialDiscountArray = getJSONArray.GetJSONArray(mainSpecialDiscountJSON);

        openDatabase();
        sql = "INSERT OR REPLACE INTO SpecialDiscount " +
                "( " +
                "spdc_id," +
                "spdc_acct_id," +
                "spdc_prod_code," +
                "spdc_product," +
                "spdc_ext_id," +
                "spdc_purch_qty," +
                "spdc_start_date," +
                "spdc_end_date," +
                "spdc_dis1_rate," +
                "spdc_dis1_type," +
                "spdc_dis2_rate," +
                "spdc_dis2_type," +
                "spdc_dis3_rate," +
                "spdc_dis3_type," +
                "spdc_recordCreatedDate," +
                "spdc_is_active " +
                ") " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.beginTransaction();
        SQLiteStatement state = mDatabase.compileStatement(sql);
        try {

        int totalPos = specialDiscountArray.length();

        for (int i = 0; i < totalPos; i++) {

            // Each element is turned back into text, and SpecialDiscountSync is built from that
            // string rather than from a JSONObject.
            SpecialDiscountSync sync = new SpecialDiscountSync(specialDiscountArray.get(i).toString());

            // The active flag is passed as the text "true" or "false" to CheckBooleanNull, and its
            // boolean result picks "1" or "0".
            String[] values = { sync.getId(),
                    sync.getIdAcct(),
                    sync.getProdCode(),
                    sync.getProduct(),
                    sync.getExternalId(),
                    sync.getPurchaseQty()+"",
                    sync.getStartDate(),
                    sync.getEndDate(),
                    sync.getDis1Rate()+"",
                    sync.getDis1Type(),
                    sync.getDis2Rate()+"",
                    sync.getDis2Type(),
                    sync.getDis3Rate()+"",
                    sync.getDis3Type(),
                    sync.getRecordCreateDate(),
                    checkActive.CheckBooleanNull(""+sync.isActive())?"1":"0"};

            for(int x = values.length; x != 0; x--){
                state.bindString(x, values[x - 1]);
            }

            state.execute();
            state.clearBindings();

        }

        mDatabase.setTransactionSuccessful();
        } finally {
            state.close();
            mDatabase.endTransaction();
            // Uses closeDatabase rather than a bare close so that mDatabase is reset along with
            // the helper.
            closeDatabase();
        }

    }

    /**
     * Writes 15 columns and leaves spdc_is_active out. Because SQLite's REPLACE deletes the
     * clashing row before inserting, a replaced row takes the column default for is_active instead
     * of keeping its old value.
     */
    public void insertupdateSpecialDiscount(String id,
                                            String acctId,
                                            String prodCode,
                                            String product,
                                            String extId,
                                            double purchQty,
                                            String startDate,
                                            String endDate,
                                            double dis1Rate,
                                            String dis1Type,
                                            double dis2Rate,
                                            String dis2Type,
                                            double dis3Rate,
                                            String dis3Type,
                                            String recordCreatedDate) {

        //clear sql injection
        String sql;
        CheckNull checkNull = new CheckNull();
        CheckDoubleNull checkDoubleNull = new CheckDoubleNull();

        openDatabase();
        sql = "INSERT OR REPLACE INTO SpecialDiscount " +
                "( " +
                "spdc_id," +
                "spdc_acct_id," +
                "spdc_prod_code," +
                "spdc_product," +
                "spdc_ext_id," +
                "spdc_purch_qty," +
                "spdc_start_date," +
                "spdc_end_date," +
                "spdc_dis1_rate," +
                "spdc_dis1_type," +
                "spdc_dis2_rate," +
                "spdc_dis2_type," +
                "spdc_dis3_rate," +
                "spdc_dis3_type," +
                "spdc_recordCreatedDate " +
                ") " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        mDatabase = this.getWritableDatabase(dbpass);
        // Each double is turned into text, passed through CheckDoubleNull and turned into text
        // again. Each string goes through CheckNull, and the 15 results fill the placeholders in
        // column order.
        mDatabase.execSQL(sql, new String[]{ checkNull.CheckNull(id),
                checkNull.CheckNull(acctId),
                checkNull.CheckNull(prodCode),
                checkNull.CheckNull(product),
                checkNull.CheckNull(extId),
                checkDoubleNull.CheckDoubleNull( purchQty +"")+"",
                checkNull.CheckNull(startDate),
                checkNull.CheckNull(endDate),
                checkDoubleNull.CheckDoubleNull( dis1Rate +"")+"",
                checkNull.CheckNull(dis1Type),
                checkDoubleNull.CheckDoubleNull( dis2Rate +"")+"",
                checkNull.CheckNull(dis2Type),
                checkDoubleNull.CheckDoubleNull( dis3Rate +"")+"",
                checkNull.CheckNull(dis3Type),
                checkNull.CheckNull(recordCreatedDate)});

        closeDatabase();
    }

    /**
     * Deletes every row whose account is not in acctIds. The argument is appended to the SQL as it
     * stands, so it must already be a parenthesised SQL list such as ('A1','B2').
     */
    public void removeDiscountByAcctId(String acctIds){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        Cursor objCursor = mDatabase.rawQuery(
                "DELETE FROM SpecialDiscount " +
                        "WHERE spdc_acct_id NOT IN " + acctIds
                , null);

        // The DELETE is issued through rawQuery, so the cursor is stepped with moveToFirst to run
        // the statement before it is closed.
        objCursor.moveToFirst();
        objCursor.close();
        closeDatabase();
    }

    public void removeDiscountExpired() {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        // spdc_end_date holds Unix seconds, which are turned into a local calendar date and
        // compared with today's local date. A discount ending yesterday is deleted, while one
        // ending today is kept.
        mDatabase.delete(DBTABLE, "DATE(spdc_end_date, 'unixepoch', 'localtime') < date('now', 'localtime')", null);

        closeDatabase();
    }

    /**
     * Returns every row in table order. On an empty table moveToFirst leaves the cursor after the
     * last row, so the loop never runs and the list is empty.
     */
    public List<SpecialDiscount> getListSpecialDiscount() {

        List<SpecialDiscount> specialDiscountList = new ArrayList<SpecialDiscount>();

        this.openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " SpecialDiscount", null);

        cursor.moveToFirst();

        while (cursor.isAfterLast() == false) {
            SpecialDiscount discount = cursorToSpecialDiscount(cursor);

            specialDiscountList.add(discount);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return specialDiscountList;
    }

    /**
     * String.valueOf on a null argument yields the text "null", which is then matched literally.
     */
    public List<SpecialDiscount> getListSpecialDiscountByAcctAndProd(
            String acctId, String prodCode) {

        List<SpecialDiscount> SpecialDiscountList = new ArrayList<SpecialDiscount>();

        this.openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " SpecialDiscount " +
                "WHERE spdc_acct_id=?" +
                "                            AND spdc_prod_code=?",
                new String[]{String.valueOf(acctId), String.valueOf(prodCode)});

        cursor.moveToFirst();

        while (cursor.isAfterLast() == false) {

            SpecialDiscount discount = cursorToSpecialDiscount(cursor);

            SpecialDiscountList.add(discount);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return SpecialDiscountList;
    }

    /**
     * Returns the single discount that applies to a purchase of purchQty, or null when no row
     * qualifies.
     */
    public SpecialDiscount getSpecialDiscount(String acctId,
                                              String prodCode,
                                              long purchQty) {
        SpecialDiscount discount = null;
        openDatabase();
        // Keeps active rows for this account and product whose quantity threshold is at or below
        // purchQty and whose end date, read as Unix seconds in local time, is today or later.
        // purchQty is a long, so it is appended as a plain number.
        String selectQuery = "SELECT * FROM SpecialDiscount WHERE spdc_is_active is 1 " +
                " and spdc_acct_id=?" +
                "   AND spdc_prod_code =? " +
                " AND spdc_purch_qty <= " + purchQty +
                "  AND julianday(date('now', 'localtime')) <= julianday(date(SpecialDiscount.spdc_end_date, 'unixepoch', 'localtime')) " +
                " Order by spdc_purch_qty ASC, spdc_recordCreatedDate ASC";

        // Example: active thresholds of 5, 10 and 20 with purchQty 12 leave rows 5 and 10, sorted
        // ascending, so row 10 is returned. When two rows share a threshold, the later
        // spdc_recordCreatedDate comes last and wins.
        Cursor cursor = mDatabase.rawQuery(selectQuery,
                new String[]{String.valueOf(acctId), String.valueOf(prodCode)});
        cursor.moveToFirst();

        // the last row in the ordering wins
        while (!cursor.isAfterLast()) {
            discount = cursorToSpecialDiscount(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return discount;
    }

    public List<SpecialDiscount> getSpecialDiscount( String prodCode, String acctId, String startDate,
                                                     Long endDate, int purchQty) {
        ArrayList<SpecialDiscount> discountList = new ArrayList<>();
        String query = "SELECT * FROM SpecialDiscount WHERE " +
                "spdc_prod_code = " + prodCode +
                " AND spdc_acct_id = " + acctId +
                " AND spdc_is_active = true " +
                "AND spdc_start_date <= " + startDate +
                " AND spdc_end_date >= " + endDate +
                " AND spdc_purch_qty <= " + purchQty;

        return discountList;
    }

    /**
     * Maps the current cursor row by column name and does not move the cursor.
     * spdc_recordCreatedDate is not read into the result.
     */
    private SpecialDiscount cursorToSpecialDiscount(Cursor cursor) {
        SpecialDiscount discount = new SpecialDiscount();

        discount.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        discount.setIdAcct(cursor.getString(cursor.getColumnIndex(COLUMN_ACCT_ID)));
        discount.setProdCode(cursor.getString(cursor.getColumnIndex(COLUMN_PROD_CODE)));
        discount.setProduct(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT)));
        discount.setExternalId(cursor.getString(cursor.getColumnIndex(COLUMN_EXT_ID)));
        discount.setPurchaseQty(cursor.getDouble(cursor.getColumnIndex(COLUMN_PURCH_QTY)));
        discount.setStartDate(cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE)));
        discount.setEndDate(cursor.getString(cursor.getColumnIndex(COLUMN_END_DATE)));
        discount.setDis1Rate(cursor.getDouble(cursor.getColumnIndex(COLUMN_DIS1_RATE)));
        discount.setDis1Type(cursor.getString(cursor.getColumnIndex(COLUMN_DIS1_TYPE)));
        discount.setDis2Rate(cursor.getDouble(cursor.getColumnIndex(COLUMN_DIS2_RATE)));
        discount.setDis2Type(cursor.getString(cursor.getColumnIndex(COLUMN_DIS2_TYPE)));
        discount.setDis3Rate(cursor.getDouble(cursor.getColumnIndex(COLUMN_DIS3_RATE)));
        discount.setDis3Type(cursor.getString(cursor.getColumnIndex(COLUMN_DIS3_TYPE)));
        // Any stored value other than 1 maps to inactive.
        discount.setActive(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE)) == 1);
        return discount;
    }

}
