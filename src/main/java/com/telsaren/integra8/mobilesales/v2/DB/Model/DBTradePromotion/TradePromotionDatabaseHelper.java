/*
 * Stores and reads trade promotion rows in the encrypted SQLCipher database datatwo.sqlite,
 * opening it with the password in dbpass. Sync code passes JSON arrays to
 * insertOrReplaceTradePromotion or insertTradePromotion, which turn each element into a
 * TradePromotionSync and bind its fifteen values to one compiled INSERT OR REPLACE statement
 * inside a single transaction. The query methods filter by account and product code, and most also
 * by today's date window and the active flag. They map rows through cursorToTradePromotion or
 * build ProductDetailTradePromotion items. Apart from insertOrReplaceTradePromotion, each method
 * opens the shared mDatabase through openDatabase and closes it again before returning.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.TradePromotionSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailTradePromotion;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;
import com.telsaren.integra8.mobilesales.v2.v3.util.Constants;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Used only to manage the connection: onCreate and onUpgrade are empty, so the TradePromotion and
 * Product tables this class queries must already exist in the file when it is opened.
 */
public class TradePromotionDatabaseHelper extends SQLiteOpenHelper {
    private String TAG = TradePromotionDatabaseHelper.class.getSimpleName();
    /**
     * These checkers are used only by insertTradePromotion and insertupdateTradePromotion, which
     * pass stringified values through them before binding.
     */
    private CheckNull chk = new CheckNull();
    private CheckIntNull chkInt = new CheckIntNull();
    private CheckBooleanNull chkBool = new CheckBooleanNull();
    private CheckDoubleNull chkDouble = new CheckDoubleNull();

    TradePromotion TradePromotionInfo;

    /**
     * Parses the raw response string in insertTradePromotion into a JSONArray.
     */
    private GetJSONArray getJSONArray = new GetJSONArray();
    private Context mContext;

    public String dbPath2;
    /**
     * Password handed to every getWritableDatabase call. The caller sets it before using any
     * method, because no method here assigns it.
     */
    public String dbpass;

    /**
     * Table and column names. The fifteen columns are listed in the same order in both INSERT
     * statements, and that order must match the bindArgs arrays position by position.
     */
    public static final String DBTABLE		= "TradePromotion" ;
    public static final String COLUMN_ID    = "trpm_id";
    public static final String COLUMN_ACCT_ID    = "trpm_acct_id";
    public static final String COLUMN_PROD_CODE   = "trpm_prod_code";
    public static final String COLUMN_TYPE   = "trpm_type";
    public static final String COLUMN_ORDER_AMOUNT   = "trpm_order_amount";
    public static final String COLUMN_FOC   = "trpm_foc";
    public static final String COLUMN_EXTRA_FOC   = "trpm_extra_foc";
    public static final String COLUMN_FOC_PROD_CODE = "trpm_foc_prod_code";
    public static final String COLUMN_FOC_PERCENT = "trpm_foc_percent";
    public static final String COLUMN_EXTRA_FOC_PERCENT = "trpm_extra_foc_percent";
    public static final String COLUMN_IS_MULTIPLE = "trpm_is_multiple";
    public static final String COLUMN_START_DATE = "trpm_start_date";
    public static final String COLUMN_END_DATE = "trpm_end_date";
    public static final String COLUMN_REC_CREATED_DATE = "trpm_recordCreatedDate";
    public static final String COLUMN_IS_ACTIVE = "trpm_is_active";

    /**
     * Passed to the SQLiteOpenHelper constructor, which opens a database of this name.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * Shared connection set by openDatabase and set back to null by closeDatabase. Methods that
     * use it must call openDatabase first and must not run at the same time as another method on
     * this helper.
     */
    private SQLiteDatabase mDatabase;

    public TradePromotionDatabaseHelper(Context context) {
        // The schema version comes from the R.integer.db_version resource. Because onUpgrade does
        // nothing, raising that number changes no tables.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public void openDatabase(){
        // Opens, or reuses, a writable connection decrypted with dbpass and keeps it in mDatabase
        // for the calling method.
        mDatabase = getWritableDatabase(dbpass);
    }

    /**
     * Closes the connection held in mDatabase and then the helper itself. Clearing the field
     * afterwards means a later method must call openDatabase again before it touches mDatabase.
     */
    public void closeDatabase(){
        if(mDatabase != null){
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Takes an array of JSON objects and upserts one row per element through its own local
     * connection, not mDatabase. All rows share one transaction, so nothing is committed until
     * setTransactionSuccessful is reached after the last element. A JSONException from any element
     * leaves the method before that point.
     */
    public void insertOrReplaceTradePromotion(JSONArray jsonArray)throws JSONException{
        SQLiteDatabase db = getWritableDatabase(dbpass);

        db.beginTransaction();
        // Fifteen placeholders, one per column. A row that collides with an existing key replaces
        // the old row instead of failing.
        String vsql = "INSERT OR REPLACE INTO TradePromotion ( " +
                "" + COLUMN_ID + "," +
                "" + COLUMN_ACCT_ID + "," +
                "" + COLUMN_PROD_CODE + "," +
                "" + COLUMN_TYPE + "," +
                "" + COLUMN_ORDER_AMOUNT + "," +
                "" + COLUMN_FOC + "," +
                "" + COLUMN_EXTRA_FOC + "," +
                "" + COLUMN_FOC_PROD_CODE + "," +
                "" + COLUMN_FOC_PERCENT + "," +
                "" + COLUMN_EXTRA_FOC_PERCENT + "," +
                "" + COLUMN_IS_MULTIPLE + "," +
                "" + COLUMN_START_DATE + "," +
                "" + COLUMN_END_DATE + "," +
                "" + COLUMN_REC_CREATED_DATE + "," +
                "" + COLUMN_IS_ACTIVE+ " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The statement is compiled once and reused for every element, which avoids re-parsing the
        // SQL on each row.
        SQLiteStatement stmt = db.compileStatement(vsql);

        for(int i =0; i < jsonArray.length(); i++){
            TradePromotionSync trpm = new TradePromotionSync(jsonArray.getJSONObject(i));

            // Numeric getters become text through string concatenation, and the two flags become
            // "1" or "0". The position in this array decides which column each value lands in.
            final String[] bindArgs = new String[]{
                    trpm.getId() ,
                    trpm.getIdAcct() ,
                    trpm.getProdCode(),
                    "" + trpm.getType(),
                    "" + trpm.getOrderAmount(),
                    "" + trpm.getFoc(),
                    "" + trpm.getExtraFoc(),
                    trpm.getFocProdCode(),
                    "" + trpm.getFocPercent(),
                    "" + trpm.getExtraFocPercent(),
                    trpm.isMulti()? "1" : "0",
                    trpm.getStartDate(),
                    trpm.getEndDate(),
                    trpm.getRecordCreateDate(),
                    trpm.isActive()? "1" : "0"};


            // SQL parameters are 1-based, so index j takes bindArgs[j-1]. For fifteen values, j
            // runs from 15 down to 1 and binds every placeholder once.
            for (int j=bindArgs.length; j!=0; j--)
                stmt.bindString(j, bindArgs[j-1]);


            stmt.execute();
            // Clears the values so the next element cannot pick up anything from this one.
            stmt.clearBindings();
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        // Closes the local connection, not mDatabase.
        db.close();
    }


    /**
     * Same upsert as insertOrReplaceTradePromotion, but it starts from a raw string and builds
     * each TradePromotionSync from the element's string form. It also times each row. The whole
     * array goes into one transaction on mDatabase, which is closed at the end through
     * closeDatabase.
     */
    public void insertTradePromotion(String stringTradePromotion) throws JSONException {
        long startTime ;
        long durationStart = 0;
        long durationTime = 0;

        JSONArray jsonArray = getJSONArray.GetJSONArray(stringTradePromotion);

        openDatabase();
        mDatabase           = getWritableDatabase(dbpass);

        mDatabase.beginTransaction();

        String vsql = "INSERT OR REPLACE INTO TradePromotion ( " +
                "" + COLUMN_ID + "," +
                "" + COLUMN_ACCT_ID + "," +
                "" + COLUMN_PROD_CODE + "," +
                "" + COLUMN_TYPE + "," +
                "" + COLUMN_ORDER_AMOUNT + "," +
                "" + COLUMN_FOC + "," +
                "" + COLUMN_EXTRA_FOC + "," +
                "" + COLUMN_FOC_PROD_CODE + "," +
                "" + COLUMN_FOC_PERCENT + "," +
                "" + COLUMN_EXTRA_FOC_PERCENT + "," +
                "" + COLUMN_IS_MULTIPLE + "," +
                "" + COLUMN_START_DATE + "," +
                "" + COLUMN_END_DATE + "," +
                "" + COLUMN_REC_CREATED_DATE + "," +
                "" + COLUMN_IS_ACTIVE + " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stmt = mDatabase.compileStatement(vsql);


        for(int i =0; i < jsonArray.length(); i++) {
            // Per-element timing: durationStart adds up only the time spent building
            // TradePromotionSync, while durationTime adds up parsing plus binding and executing.
            startTime = System.currentTimeMillis();

            TradePromotionSync trpm = new TradePromotionSync(jsonArray.get(i).toString());

            durationStart = durationStart + (System.currentTimeMillis() - startTime);

            // The two flags are stringified and passed through CheckBooleanNull, and its result is
            // mapped to "1" or "0". The other fields are bound as in
            // insertOrReplaceTradePromotion.
            final String[] bindArgs = new String[]{
                    trpm.getId() ,
                    trpm.getIdAcct() ,
                    trpm.getProdCode(),
                    "" + trpm.getType(),
                    "" + trpm.getOrderAmount(),
                    "" + trpm.getFoc(),
                    "" + trpm.getExtraFoc(),
                    trpm.getFocProdCode(),
                    "" + trpm.getFocPercent(),
                    "" + trpm.getExtraFocPercent(),
                    (chkBool.CheckBooleanNull("" + trpm.isMulti())) ? "1" : "0",
                    trpm.getStartDate(),
                    trpm.getEndDate(),
                    trpm.getRecordCreateDate(),
                    (chkBool.CheckBooleanNull("" + trpm.isActive())) ? "1" : "0"
            };

            // Binds from the last placeholder to the first, with bindArgs[j-1] going to parameter
            // j.
            for (int j=bindArgs.length; j!=0; j--)
                stmt.bindString(j, bindArgs[j-1]);

            stmt.execute();
            stmt.clearBindings();

            durationTime = durationTime + (System.currentTimeMillis() - startTime);
        }

        // Averages in milliseconds per element. For example, with 3 elements that take 2 ms each
        // to parse and 10 ms each in total, startAvg is 2.0 and middleAvg is 10.0. With an empty
        // array, both become NaN from the float division, and they are only logged.
        float startAvg = durationStart / ((float)jsonArray.length());
        float middleAvg = durationTime / ((float)jsonArray.length());
        // startAvg, the parse-only average, is logged under "Avg Middle", and middleAvg, the full
        // per-row average, under "Avg End".
        Log.i("Time", "Avg Middle: " + startAvg);
        Log.i("Time", "Avg End: " + middleAvg);
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * Deletes the promotions that have already ended. End dates are stored as Unix seconds, turned
     * into local calendar dates, and compared with today's local date.
     */
    public void removePromotionExpired(){
        openDatabase();
        mDatabase               = getWritableDatabase(dbpass);

        // The comparison is strict, so a promotion whose end date is today is kept; one that ended
        // yesterday is deleted.
        mDatabase.delete(DBTABLE, "DATE("+COLUMN_END_DATE+", 'unixepoch', 'localtime') < date('now', 'localtime')", null);
        closeDatabase();
    }

    /**
     * Upserts a single promotion outside any explicit transaction. Only fourteen columns are
     * written, because trpm_is_active is left out of the column list, so its value comes from
     * whatever the table supplies for an omitted column.
     */
    public void insertupdateTradePromotion(String trpm_id, String trpm_acct_id, String trpm_prod_code, int trpm_type, double trpm_order_amount,
                                           double trpm_foc, double trpm_extra_foc, String trpm_foc_prod_code, double trpm_foc_percent, double trpm_extra_foc_percent,
                                           boolean trpm_is_multiple, String trpm_start_date, String trpm_end_date, String trpm_recordCreatedDate) {
        openDatabase();
        mDatabase               = getWritableDatabase(dbpass);

        String vsql = "INSERT OR REPLACE INTO TradePromotion ( " +
                "" + COLUMN_ID + "," +
                "" + COLUMN_ACCT_ID + "," +
                "" + COLUMN_PROD_CODE + "," +
                "" + COLUMN_TYPE + "," +
                "" + COLUMN_ORDER_AMOUNT + "," +
                "" + COLUMN_FOC + "," +
                "" + COLUMN_EXTRA_FOC + "," +
                "" + COLUMN_FOC_PROD_CODE + "," +
                "" + COLUMN_FOC_PERCENT + "," +
                "" + COLUMN_EXTRA_FOC_PERCENT + "," +
                "" + COLUMN_IS_MULTIPLE + "," +
                "" + COLUMN_START_DATE + "," +
                "" + COLUMN_END_DATE + "," +
                "" + COLUMN_REC_CREATED_DATE +
                " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


        // Each primitive is stringified, passed through its checker and stringified again. For
        // example, trpm_type 3 goes in as "3" to CheckIntNull, and that result is concatenated
        // back to text. The array order must match the fourteen placeholders above.
        String[] arg = new String[]{
                chk.CheckNull(trpm_id) ,
                chk.CheckNull(trpm_acct_id) ,
                chk.CheckNull(trpm_prod_code),
                ""+ chkInt.CheckIntNull(""+trpm_type),
                ""+ chkDouble.CheckDoubleNull(""+ trpm_order_amount),
                ""+ chkDouble.CheckDoubleNull(""+ trpm_foc),
                ""+ chkDouble.CheckDoubleNull(""+ trpm_extra_foc),
                chk.CheckNull(trpm_foc_prod_code),
                ""+ chkDouble.CheckDoubleNull(""+trpm_foc_percent),
                ""+ chkDouble.CheckDoubleNull(""+trpm_extra_foc_percent),
                (chkBool.CheckBooleanNull(trpm_is_multiple+"")) ? "1" : "0",
                chk.CheckNull(trpm_start_date),
                chk.CheckNull(trpm_end_date),
                chk.CheckNull(trpm_recordCreatedDate)};

        mDatabase.execSQL(vsql, arg);
        closeDatabase();
    }

    /**
     * Plain insert of the ten promotion values through ContentValues. The flag and date columns
     * are not set, and the insert's return value is ignored.
     */
    public void addTradePromotion(String trpm_id, String trpm_acct_id, String trpm_prod_code, int trpm_type,
                                  double trpm_order_amount, double trpm_foc, double trpm_extra_foc, String trpm_foc_prod_code, double trpm_foc_percent,
                                  double trpm_extra_foc_percent) {

        openDatabase();
        mDatabase               = getWritableDatabase(dbpass);

        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_ID, trpm_id);
        contentValues.put(COLUMN_ACCT_ID, trpm_acct_id );
        contentValues.put(COLUMN_PROD_CODE, trpm_prod_code );
        contentValues.put(COLUMN_TYPE, trpm_type );
        contentValues.put(COLUMN_ORDER_AMOUNT, trpm_order_amount );
        contentValues.put(COLUMN_FOC, trpm_foc );
        contentValues.put(COLUMN_EXTRA_FOC, trpm_extra_foc );
        contentValues.put(COLUMN_FOC_PROD_CODE, trpm_foc_prod_code);
        contentValues.put(COLUMN_FOC_PERCENT, trpm_foc_percent);
        contentValues.put(COLUMN_EXTRA_FOC_PERCENT, trpm_extra_foc_percent );


        // Typed values such as int and double are stored as given, unlike the string bindings used
        // by the upsert methods.
        mDatabase.insert(DBTABLE, null, contentValues);
        closeDatabase();
    }

    /**
     * Overwrites the ten promotion values of the row whose trpm_id matches. The id column is
     * rewritten with the same value it was matched on. If no row matches, nothing changes.
     */
    public void updateTradePromotion(String trpm_id, String trpm_acct_id, String trpm_prod_code, int trpm_type,
                                     double trpm_order_amount, double trpm_foc, double trpm_extra_foc, String trpm_foc_prod_code,
                                     double trpm_foc_percent, double trpm_extra_foc_percent) {
        openDatabase();
        mDatabase               = getWritableDatabase(dbpass);

        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_ID, trpm_id);
        contentValues.put(COLUMN_ACCT_ID, trpm_acct_id);
        contentValues.put(COLUMN_PROD_CODE, trpm_prod_code);
        contentValues.put(COLUMN_TYPE, trpm_type);
        contentValues.put(COLUMN_ORDER_AMOUNT, trpm_order_amount);
        contentValues.put(COLUMN_FOC, trpm_foc);
        contentValues.put(COLUMN_EXTRA_FOC, trpm_extra_foc);
        contentValues.put(COLUMN_FOC_PROD_CODE,   trpm_foc_prod_code);
        contentValues.put(COLUMN_FOC_PERCENT,     trpm_foc_percent);
        contentValues.put(COLUMN_EXTRA_FOC_PERCENT, trpm_extra_foc_percent);

        // The id is bound as a parameter, so it is compared with trpm_id as a value and not pasted
        // into the SQL.
        mDatabase.update(DBTABLE, contentValues, " trpm_id = ?", new String[]{String.valueOf(trpm_id)});
        closeDatabase();
    }

    /**
     * Deletes every promotion whose account is not in the given list. The argument is pasted
     * directly after NOT IN, so the caller must pass a complete parenthesised SQL list such as
     * ('A','B').
     */
    public void removeTradePromByAcctId(String acct_id_query){

        String QUERY ;
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        QUERY = "DELETE FROM TradePromotion WHERE trpm_acct_id NOT IN "+  acct_id_query ;
        Cursor cursor 			= mDatabase.rawQuery(QUERY,null);

        // rawQuery runs lazily, so this moveToFirst is what actually executes the DELETE. Without
        // it, the rows would stay.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    /**
     * Looks up active promotions for one account and product whose order amount is below qty, with
     * qty pasted into the SQL as a quoted value. Each row overwrites the same object, so the last
     * row in the cursor is returned. If nothing matches, an empty TradePromotion is returned
     * rather than null.
     */
    public TradePromotion getTradePromotionByAcctId(String acctId, String productCode, int qty){
        TradePromotion tpromo = new TradePromotion();
        openDatabase();
        String QUERY = "SELECT * FROM ( " +
				"SELECT \n" +
                "TradePromotion.trpm_id as trId, \n" +
                "TradePromotion.trpm_acct_id as trAccId , \n"+
                "TradePromotion.trpm_type as trType ,\n" +
                "TradePromotion.trpm_prod_code as trProdCode ,\n" +
                "TradePromotion.trpm_order_amount as trOrdAmt ,\n" +
                "TradePromotion.trpm_foc as trFoc ,\n" +
                "TradePromotion.trpm_foc_prod_code as trFocProdCode,TradePromotion.trpm_is_active as trPromIsActive \n"+
                "FROM TradePromotion \n" +
                "Order By trOrdAmt DESC)     \n" +
                "WHERE trPromIsActive is 1 and trAccId = ? and " +
                "trProdCode = ? and trOrdAmt <'"+qty+"'";

        // Account and product code are bound in the order the two placeholders appear: account
        // first, then product.
        Cursor res =  mDatabase.rawQuery( QUERY, new String[]{String.valueOf(acctId), String.valueOf(productCode)} );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            // The indexes follow the alias order of the inner SELECT, where type is column 2 and
            // product code is column 3. Order amount and free-goods quantity are read as text and
            // parsed with Double.valueOf.
            tpromo.setId(res.getString(0));
            tpromo.setIdAcct(res.getString(1));
            tpromo.setProdCode(res.getString(3));
            tpromo.setType(res.getInt(2));
            tpromo.setOrderAmount(Double.valueOf(res.getString(4)));
            tpromo.setFoc(Double.valueOf(res.getString(5)));
            tpromo.setFocProdCode(res.getString(6));
            res.moveToNext();
        }
        res.close();
        closeDatabase();
        return tpromo;
    }

    /**
     * Fetches promotions for an account and product without any date, active or amount filter. The
     * last row in the cursor overwrites the others and is returned. An empty TradePromotion comes
     * back when there is no match.
     */
    public TradePromotion getTradePromotion(String acctId, String prodCode){
        TradePromotion tpromo = new TradePromotion();
        openDatabase();
        String QUERY = "SELECT * FROM TradePromotion "+
                " WHERE "+COLUMN_ACCT_ID+"= ? AND "+COLUMN_PROD_CODE+"= ?";

        Cursor res =  mDatabase.rawQuery( QUERY, new String[]{String.valueOf(acctId), String.valueOf(prodCode)} );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            tpromo = cursorToTradePromotion(res);
            res.moveToNext();
        }
        res.close();
        closeDatabase();
        return tpromo;
    }

    /**
     * A qty of 0 or less adds no amount filter. Rows are sorted by order amount and then creation
     * date, both ascending, and the loop keeps the last one. For example, with amounts 10, 20 and
     * 50 and qty 30, the method returns the row with 20. With qty 0, it returns the row with 50.
     * Among equal amounts, the last row in the order (by creation date) is the one returned.
     */
    public TradePromotion getListTradePromotion(String acctId, String prodCode, int qty){
        String condition = "";
        if (qty > 0) {
            condition = " AND trpm_order_amount <= '" + qty + "'";
        }

        TradePromotion tpromo = new TradePromotion();
        openDatabase();
        String QUERY = "SELECT * FROM TradePromotion "+
                " WHERE "+COLUMN_ACCT_ID+"= ? " +
                "AND "+COLUMN_PROD_CODE+"= ? "+condition+
                " Order By " + COLUMN_ORDER_AMOUNT + " ASC, " + COLUMN_REC_CREATED_DATE + " ASC ";

        Cursor res =  mDatabase.rawQuery( QUERY, new String[]{String.valueOf(acctId), String.valueOf(prodCode)} );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            tpromo = cursorToTradePromotion(res);
            res.moveToNext();
        }
        res.close();
        closeDatabase();
        return tpromo;
    }

    /**
     * Returns every matching promotion, highest order amount first, as a possibly empty list. A
     * promotion matches only if today's local date falls between its start and end dates (both
     * inclusive, stored as Unix seconds) and it is active. A positive qty also caps the order
     * amount.
     */
    public List<TradePromotion> getTradePromotion(String acctId, String prodCode, double qty){
        String condition = "";
        if (qty > 0) {
            condition = " AND trpm_order_amount <= '" + qty + "'";
        }

        List<TradePromotion> LtTradePromotion = new ArrayList<>();
        openDatabase();
        // SELECT * puts the TradePromotion columns first, which keeps the positional indexes in
        // cursorToTradePromotion valid. The prod_name_foc alias is what makes that method read the
        // two product names. Inner joins drop any promotion whose product or free-goods product
        // has no Product row.
        String QUERY = "SELECT *, p.prod_name, pfoc.prod_name as prod_name_foc\n" +
                "FROM TradePromotion\n" +
                "JOIN Product p ON p.prod_code = trpm_prod_code\n" +
                "JOIN Product pfoc ON pfoc.prod_code = trpm_foc_prod_code " +
                "WHERE "+COLUMN_ACCT_ID+"= ? " +
                "AND "+COLUMN_PROD_CODE+"= ? " +
                " "+
                " AND julianday(" +
                "date('now', 'localtime')" +
                ") >= julianday(date(" +
                "TradePromotion."+COLUMN_START_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                "))" +
                " "+
                " AND julianday(" +
                "date('now', 'localtime')" +
                ") <= julianday(date(" +
                "TradePromotion."+COLUMN_END_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                ")) " +
                "AND TradePromotion."+COLUMN_IS_ACTIVE+" =true"+condition+
                " Order By " + COLUMN_ORDER_AMOUNT + " DESC";

        Cursor res =  mDatabase.rawQuery( QUERY, new String[]{String.valueOf(acctId), String.valueOf(prodCode)} );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            LtTradePromotion.add(cursorToTradePromotion(res));
            res.moveToNext();
        }
        res.close();
        closeDatabase();
        return LtTradePromotion;
    }

    /**
     * Uses the same date window and active filter, narrowed to one free-goods product. Grouping by
     * order amount returns one row per distinct amount, sorted with the highest first.
     */
    public List<TradePromotion> getTradePromotionFromProductId (String acctId, String prodCode, String prodFocCode){
        List<TradePromotion> LtTradePromotion = new ArrayList<>();
        openDatabase();
        String QUERY = "SELECT * FROM TradePromotion "+
                " WHERE "+COLUMN_ACCT_ID+"= ? " +
                "AND "+COLUMN_PROD_CODE+"= ? " +
                " "+
                " AND julianday(" +
                "date('now', 'localtime')" +
                ") >= julianday(date(" +
                "TradePromotion."+COLUMN_START_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                "))" +
                " "+
                " AND julianday(" +
                "date('now', 'localtime')" +
                ") <= julianday(date(" +
                "TradePromotion."+COLUMN_END_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                ")) " +
                "AND "+COLUMN_IS_ACTIVE+" =true "+
                "AND " + COLUMN_FOC_PROD_CODE + " = ? "+
                " Group by " + COLUMN_ORDER_AMOUNT + ""+
                " Order By " + COLUMN_ORDER_AMOUNT + " DESC";

        Cursor res =  mDatabase.rawQuery( QUERY, new String[]{String.valueOf(acctId), String.valueOf(prodCode), String.valueOf(prodFocCode)} );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            LtTradePromotion.add(cursorToTradePromotion(res));
            res.moveToNext();
        }
        res.close();
        closeDatabase();
        return LtTradePromotion;
    }

    /**
     * Lists the distinct free-goods products of the account's active, in-date promotions for one
     * product. Each is returned as a TRADE_PROMOTION row with quantity 0. The inner join skips
     * free-goods codes that are missing from Product.
     */
    public ArrayList<ProductItem> getItemTradePromotionFromProductId(String acctId, String prodCode){
        ArrayList<ProductItem> listProduct = new ArrayList<>();
        openDatabase();
        String QUERY = "SELECT Product.prod_name, Product.prod_code FROM TradePromotion" +
                " INNER JOIN Product" +
                " ON Product.prod_code = TradePromotion."+COLUMN_FOC_PROD_CODE+
                " WHERE "+COLUMN_ACCT_ID+" = ? " +
                "AND "+COLUMN_PROD_CODE+" = ? " +
                " "+
                " AND julianday(date('now', 'localtime')) >= julianday(date(" +
                "TradePromotion."+COLUMN_START_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                "))" +
                " "+
                " AND julianday(date('now', 'localtime')) <= julianday(date(" +
                "TradePromotion."+COLUMN_END_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                ")) " +
                " AND TradePromotion"+"."+ COLUMN_IS_ACTIVE+" =true"+
                " Group by " + COLUMN_FOC_PROD_CODE +" ";

        Cursor res =  mDatabase.rawQuery( QUERY, new String[]{String.valueOf(acctId), String.valueOf(prodCode)} );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            ProductDetailTradePromotion productItem = new ProductDetailTradePromotion();
            // Column 0 is the product name and column 1 the product code, following the two-column
            // SELECT above.
            productItem.setProductName(res.getString(0));
            productItem.setProductCode(res.getString(1));
            productItem.setQuantity(0);
            productItem.setRowType(ProductDetailSection.TRADE_PROMOTION);
            listProduct.add(productItem);
            res.moveToNext();
        }
        res.close();
        closeDatabase();
        return listProduct;
    }

    /**
     * Builds one entry per free-goods product of the matching active, in-date promotions; a
     * positive amount caps the order amount. Each entry is then linked to an existing order line
     * for that free-goods product, if one exists.
     */
    public List<ProductDetailTradePromotion> checkTradePromotion(String acctId, String prodCode, List<OrderDetail> lsOrderDetailFOC, double amount) {
        String condition = "";
        if (amount > 0) {
            condition = " AND trpm_order_amount <= '" + amount + "'";
        }

        List<ProductDetailTradePromotion> listProduct = new ArrayList<>();
        openDatabase();
        // The four selected columns are read by position below: product code, product name,
        // free-goods product code and free-goods product name.
        String QUERY = "SELECT trpm_prod_code, p.prod_name, trpm_foc_prod_code, pfoc.prod_name " +

                "FROM TradePromotion " +
                "JOIN Product p ON p.prod_code = trpm_prod_code " +
                "JOIN Product pfoc ON pfoc.prod_code = trpm_foc_prod_code " +
                "WHERE "+COLUMN_ACCT_ID+"= ? " +
                "AND "+COLUMN_PROD_CODE+"= ? " +
                " "+
                " AND julianday(" +
                "date('now', 'localtime')" +
                ") >= julianday(date(" +
                "TradePromotion."+COLUMN_START_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                "))" +
                " "+
                " AND julianday(" +
                "date('now', 'localtime')" +
                ") <= julianday(date(" +
                "TradePromotion."+COLUMN_END_DATE+", " +
                "'unixepoch', " +
                "'localtime'" +
                ")) " +
                "AND TradePromotion."+COLUMN_IS_ACTIVE+" =true"+condition+
                " GROUP BY trpm_foc_prod_code";

        Cursor res =  mDatabase.rawQuery( QUERY, new String[]{String.valueOf(acctId), String.valueOf(prodCode)} );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            ProductDetailTradePromotion productDetail = new ProductDetailTradePromotion();
            productDetail.setProductCode(res.getString(0));
            productDetail.setProductName(res.getString(1));
            productDetail.setProductCodeFOC(res.getString(2));
            productDetail.setProductNameFOC(res.getString(3));

            // Lines numbered 1 or Constants.MANUAL_FOC_LINE_NUMBER are never linked. If several
            // other lines carry the same free-goods code, the last one in the list sets the id.
            // With no match, the order detail id is left unset.
            for(OrderDetail od : lsOrderDetailFOC){
                if(od.getLineNum()!=1 && od.getLineNum()!= Constants.MANUAL_FOC_LINE_NUMBER) {
                    if (od.getProdCode().equals(productDetail.getProductCodeFOC())) {
                        productDetail.setOrderDetailId(od.getId());
                    }
                }
            }

            listProduct.add(productDetail);
            res.moveToNext();
        }
        res.close();
        closeDatabase();
        return listProduct;
    }

    /**
     * Indexes 0 to 9 assume the TradePromotion columns come first in the cursor, in this order:
     * id, account, product, type, order amount, free-goods quantity, extra free-goods quantity,
     * free-goods product, free-goods percent, extra free-goods percent. The two flags are found by
     * name instead, and only a stored 1 counts as true.
     */
    private TradePromotion cursorToTradePromotion(Cursor cursor){
        TradePromotion tradePromotion = new TradePromotion();

        tradePromotion.setId(cursor.getString(0));
        tradePromotion.setIdAcct(cursor.getString(1));
        tradePromotion.setProdCode(cursor.getString(2));
        tradePromotion.setType(cursor.getInt(3));
        tradePromotion.setOrderAmount(cursor.getDouble(4));
        tradePromotion.setFoc(cursor.getDouble(5));
        tradePromotion.setExtraFoc(cursor.getDouble(6));
        tradePromotion.setFocProdCode(cursor.getString(7));
        tradePromotion.setFocPercent(cursor.getDouble(8));
        tradePromotion.setExtraFocPercent(cursor.getDouble(9));
        // Looked up by name because, in the joined query, the flag columns do not sit at fixed
        // positions that the other queries share.
        tradePromotion.setMultiple(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_MULTIPLE)) == 1);
        tradePromotion.setActive(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE)) == 1);
        // Only the query that joins Product carries the product names; the others select
        // TradePromotion alone.
        if (cursor.getColumnIndex("prod_name_foc") != -1) {
            tradePromotion.setProductName(cursor.getString(cursor.getColumnIndex("prod_name")));
            tradePromotion.setFocProdName(cursor.getString(cursor.getColumnIndex("prod_name_foc")));
        }

        return tradePromotion;
    }

}
