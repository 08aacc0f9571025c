/*
 * Manages an encrypted SQLCipher database file: it names the tables and columns other code
 * queries, brings an existing file's schema forward step by step in onUpgrade, and keeps one open
 * connection through openDatabase and closeDatabase. The schema version comes from an integer
 * resource, and when the stored version is lower, the helper base class calls onUpgrade, which
 * runs every step above the stored version in order. openDatabase opens the file directly with a
 * key read from a string resource and caches the handle in mDatabase. closeDatabase closes that
 * same handle.
 */
package com.telsaren.integra8.mobilesales.v2.Library;

import android.content.Context;

import com.telsaren.integra8.mobilesales.v2.R;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * The superclass constructor and openDatabase both resolve the file from this one name under
     * the app's database directory, so they reach the same file.
     */
    private static final String DATABASE_NAME = "datatwo.sqlite";

    /**
     * These names are used by the CREATE and ALTER statements below and, being public, by query
     * code elsewhere. Renaming a column here changes the statements but not files already upgraded
     * under the old name.
     */
    public static final String SUMMARY = "Summary";
    public static final String COLUMN_SUM_ID = "sum_id";
    public static final String COLUMN_SUM_WITH_VISIT = "sum_with_visit";
    public static final String COLUMN_SUM_WITH_ORDER = "sum_with_order";

    public static final String TABLE_KEY_MSG = "KeyMessage";
    public static final String COLUMN_KEY_ID = "kmsg_id";
    public static final String COLUMN_KEY_PROD_CODE = "kmsg_prod_code";
    public static final String COLUMN_KEY_INDEX = "kmsg_key_index";
    public static final String COLUMN_KEY_MESSAGE = "kmsg_key_message";

    public static final String TABLE_PROMO_COMBO = "TradePromotionCombo";
    public static final String COLUMN_PROMO_COMBO_ID = "tpcb_id";
    public static final String COLUMN_PROMO_COMBO_ACCT_ID = "tpcb_acct_id";
    public static final String COLUMN_PROMO_COMBO_ACCT_NUMBER = "tpcb_acct_number";
    public static final String COLUMN_PROMO_COMBO_IS_ACTIVE = "tpcb_is_active";
    public static final String COLUMN_PROMO_COMBO_IS_TOTAL = "tpcb_is_total";
    public static final String COLUMN_PROMO_COMBO_START_DATE = "tpcb_start_date";
    public static final String COLUMN_PROMO_COMBO_END_DATE = "tpcb_end_date";
    public static final String COLUMN_PROMO_COMBO_RECORD_DATE = "tpcb_record_date";
    public static final String COLUMN_PROMO_COMBO_EXTERNAL_ID = "tpcb_external_id";

    public static final String TABLE_COMBO_CRITERIA = "PromotionComboCriteria";
    public static final String COLUMN_COMBO_CRI_ID = "pccr_id";
    public static final String COLUMN_COMBO_CRI_PROD_CODE = "pccr_prod_code";
    public static final String COLUMN_COMBO_CRI_QTY = "pccr_quantity";
    public static final String COLUMN_COMBO_CRI_IS_MINIMUM = "pccr_is_minimum";
    public static final String COLUMN_COMBO_CRI_PARENT_ID = "pccr_parent_id";

    public static final String TABLE_COMBO_BENEFIT = "PromotionComboBenefit";
    public static final String COLUMN_COMBO_BEN_ID = "pcbf_id";
    public static final String COLUMN_COMBO_BEN_PROD_CODE = "pcbf_prod_code";
    public static final String COLUMN_COMBO_BEN_QTY = "pcbf_quantity";
    public static final String COLUMN_COMBO_BEN_IS_MULTIPLE = "pcbf_is_multiple";
    public static final String COLUMN_COMBO_BEN_PARENT_ID = "pcbf_parent_id";

    public static final String TABLE_PROD = "Product";
    public static final String COLUMN_PROD_IS_ACTIVE = "prod_is_active";

    public static final String TABLE_SPRC = "SpecialPrice";
    public static final String COLUMN_SPRC_START_DATE = "sprc_start_date";
    public static final String COLUMN_SPRC_END_DATE = "sprc_end_date";
    public static final String COLUMN_SPRC_PURCH_QTY = "sprc_purch_qty";
    public static final String COLUMN_SPRC_CREATE_DATE = "sprc_recordCreatedDate";

    public static final String TABLE_PDFB = "ProductFeedback";
    public static final String COLUMN_PDFB_KEY_MSG = "pdfb_key_msg";

    public static final String TABLE_VISIT_TARGET = "VisitTarget";
    public static final String COLUMN_UNPLANNED_ACTUAL = "vtg_unplanned_actual";
    public static final String COLUMN_PLANNED_ACTUAL = "vtg_planned_actual";
    public static final String COLUMN_TOTAL_TARGET = "vtg_total_target";

    public static final String TABLE_SPBC = "SpecialBarcode";
    public static final String COLUMN_SPBC_CREATE_DATE = "spbc_recordCreatedDate";

    public static final String TABLE_TRPM = "TradePromotion";
    public static final String COLUMN_TRPM_CREATE_DATE = "trpm_recordCreatedDate";
    public static final String COLUMN_TRPM_IS_ACTIVE = "trpm_is_active";

    public static final String TABLE_SPDC = "SpecialDiscount";
    public static final String COLUMN_SPDC_CREATE_DATE = "spdc_recordCreatedDate";
    public static final String COLUMN_SPDC_IS_ACTIVE = "spdc_is_active";

    /**
     * The context is used to resolve the database path, load the SQLCipher libraries and read the
     * key resource in openDatabase.
     */
    private Context mContext;
    /**
     * Holds the single cached connection. It is null until the first openDatabase call and stays
     * set, though closed, after closeDatabase.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Filled from a string resource only when openDatabase actually opens a connection, so it is
     * null before the first open.
     */
    public String dbpass;

    //database upgrade queries
    private static final String DATABASE_ALTER_SPDC_CREATE_DATE = "ALTER TABLE SpecialDiscount ADD COLUMN " + COLUMN_SPDC_CREATE_DATE + " TEXT;";
    private static final String DATABASE_ALTER_SPDC_IS_ACTIVE = "ALTER TABLE SpecialDiscount ADD COLUMN " + COLUMN_SPDC_IS_ACTIVE + " BOOLEAN;";
    private static final String DATABASE_ALTER_SPBC_CREATE_DATE = "ALTER TABLE SpecialBarcode ADD COLUMN " + COLUMN_SPBC_CREATE_DATE + " TEXT;";
    private static final String DATABASE_ALTER_SPRC_CREATE_DATE = "ALTER TABLE SpecialPrice ADD COLUMN " + COLUMN_SPRC_CREATE_DATE + " TEXT;";
    private static final String DATABASE_ALTER_TRPM_CREATE_DATE = "ALTER TABLE TradePromotion ADD COLUMN " + COLUMN_TRPM_CREATE_DATE + " TEXT;";
    /**
     * kmsg_key_index has no UNIQUE constraint, so several messages can share the same product code
     * and index.
     */
    private static final String DATABASE_CREATE_KEY_MSG =  "CREATE TABLE " + TABLE_KEY_MSG + "("
            + COLUMN_KEY_ID + " INTEGER primary key autoincrement, "
            + COLUMN_KEY_PROD_CODE + " TEXT, "
            + COLUMN_KEY_INDEX + " INTEGER, "
            + COLUMN_KEY_MESSAGE + " TEXT);";
    private static final String DATABASE_ALTER_PDFB_KEY_MSG =  "ALTER TABLE " + TABLE_PDFB + " ADD COLUMN "
            + COLUMN_PDFB_KEY_MSG + " TEXT;";
    private static final String DATABASE_ALTER_SPRC_START_DATE = "ALTER TABLE " + TABLE_SPRC + " ADD COLUMN "
            + COLUMN_SPRC_START_DATE + " INTEGER;";
    private static final String DATABASE_ALTER_SPRC_END_DATE = "ALTER TABLE " + TABLE_SPRC + " ADD COLUMN "
            + COLUMN_SPRC_END_DATE + " INTEGER;";
    private static final String DATABASE_ALTER_SPRC_PURCH_QTY =  "ALTER TABLE " + TABLE_SPRC + " ADD COLUMN "
            + COLUMN_SPRC_PURCH_QTY + " REAL;";
    private static final String DATABASE_ALTER_PROD_IS_ACTIVE = "ALTER TABLE " + TABLE_PROD + " ADD COLUMN "
            + COLUMN_PROD_IS_ACTIVE + " BOOLEAN;";
    private static final String DATABASE_ALTER_TRPM_IS_ACTIVE = "ALTER TABLE " + TABLE_TRPM + " ADD COLUMN "
            + COLUMN_TRPM_IS_ACTIVE + " BOOLEAN;";
    /**
     * Combo ids are TEXT primary keys, so the inserting code supplies them, and a plain insert
     * with a repeated id fails instead of adding a row. The three date columns are TEXT, so
     * comparisons on them are string comparisons.
     */
    private static final String DATABASE_CREATE_PROMO_COMBO =  "CREATE TABLE " + TABLE_PROMO_COMBO + "("
            + COLUMN_PROMO_COMBO_ID + " TEXT primary key, "
            + COLUMN_PROMO_COMBO_ACCT_ID + " TEXT, "
            + COLUMN_PROMO_COMBO_ACCT_NUMBER + " TEXT, "
            + COLUMN_PROMO_COMBO_IS_ACTIVE + " BOOLEAN, "
            + COLUMN_PROMO_COMBO_IS_TOTAL + " BOOLEAN, "
            + COLUMN_PROMO_COMBO_START_DATE + " TEXT, "
            + COLUMN_PROMO_COMBO_END_DATE + " TEXT, "
            + COLUMN_PROMO_COMBO_RECORD_DATE + " TEXT, "
            + COLUMN_PROMO_COMBO_EXTERNAL_ID + " TEXT);";
    /**
     * The criteria and benefit tables share one layout: an autoincrement key, a REAL quantity, a
     * product code, a BOOLEAN flag and a TEXT parent id. The parent id has no foreign key clause,
     * so the schema neither checks nor cascades it.
     */
    private static final String DATABASE_CREATE_COMBO_CRITERIA =  "CREATE TABLE " + TABLE_COMBO_CRITERIA + "("
            + COLUMN_COMBO_CRI_ID + " INTEGER primary key autoincrement, "
            + COLUMN_COMBO_CRI_QTY + " REAL, "
            + COLUMN_COMBO_CRI_PROD_CODE + " TEXT, "
            + COLUMN_COMBO_CRI_IS_MINIMUM + " BOOLEAN, "
            + COLUMN_COMBO_CRI_PARENT_ID + " TEXT);";
    private static final String DATABASE_CREATE_COMBO_BENEFIT =  "CREATE TABLE " + TABLE_COMBO_BENEFIT + "("
            + COLUMN_COMBO_BEN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_COMBO_BEN_QTY + " REAL, "
            + COLUMN_COMBO_BEN_PROD_CODE + " TEXT, "
            + COLUMN_COMBO_BEN_IS_MULTIPLE + " BOOLEAN, "
            + COLUMN_COMBO_BEN_PARENT_ID + " TEXT);";
    /**
     * Each of these adds an INTEGER column with no default, so rows that existed before the
     * upgrade read NULL there, not 0.
     */
    public static final String DATABASE_ALTER_VTG_UNPLANNED_ACTUAL =  "ALTER TABLE " + TABLE_VISIT_TARGET + " ADD COLUMN "
            + COLUMN_UNPLANNED_ACTUAL + " INTEGER;";
    public static final String DATABASE_ALTER_VTG_PLANNED_ACTUAL =  "ALTER TABLE " + TABLE_VISIT_TARGET + " ADD COLUMN "
            + COLUMN_PLANNED_ACTUAL + " INTEGER;";
    public static final String DATABASE_ALTER_VTG_TOTAL_TARGET =  "ALTER TABLE " + TABLE_VISIT_TARGET + " ADD COLUMN "
            + COLUMN_TOTAL_TARGET + " INTEGER;";
    /**
     * sum_id is an INTEGER primary key without autoincrement, so it aliases the rowid, and an
     * insert without an id takes one more than the current largest id.
     */
    private static final String DATABASE_CREATE_SUMMARY =  "CREATE TABLE " + SUMMARY + "("
            + COLUMN_SUM_ID + " INTEGER primary key, "
            + COLUMN_SUM_WITH_VISIT + " INTEGER, "
            + COLUMN_SUM_WITH_ORDER + " INTEGER);";


    /**
     * The version comes from the db_version integer resource. Raising it makes the next
     * helper-managed open call onUpgrade, with the stored version passed as oldVersion.
     */
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * The steps depend only on oldVersion and are cumulative, running top to bottom. A file at
     * version 3 runs the blocks for 4, 5, 6, 7 and 8 in that order, while a file at 7 runs only
     * the Summary step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 2) {
            // only add the created-date columns if they are not there yet
            try {
                // Selecting the column fails when it is missing, and only then does the catch add
                // all four created-date columns, so this one SpecialDiscount check stands for all
                // four tables. Any exception from the select leads to the ALTERs, and an exception
                // from an ALTER leaves onUpgrade.
                db.execSQL("SELECT " + COLUMN_SPDC_CREATE_DATE + " FROM " + TABLE_SPDC);
            } catch (Exception e) {
                db.execSQL(DATABASE_ALTER_SPDC_CREATE_DATE);
                db.execSQL(DATABASE_ALTER_SPBC_CREATE_DATE);
                db.execSQL(DATABASE_ALTER_SPRC_CREATE_DATE);
                db.execSQL(DATABASE_ALTER_TRPM_CREATE_DATE);
            }
        }
        // CREATE TABLE has no IF NOT EXISTS clause, so KeyMessage must not exist yet or this
        // throws. The same holds for the tables created at steps 6 and 8.
        if(oldVersion < 3) {
            db.execSQL(DATABASE_CREATE_KEY_MSG);
            db.execSQL(DATABASE_ALTER_PDFB_KEY_MSG);
            db.execSQL(DATABASE_ALTER_SPRC_START_DATE);
            db.execSQL(DATABASE_ALTER_SPRC_END_DATE);
            db.execSQL(DATABASE_ALTER_SPRC_PURCH_QTY);
        }
        // Existing products get NULL in prod_is_active rather than false, so a filter on the value
        // 1 leaves them out.
        if(oldVersion < 4) {
            db.execSQL(DATABASE_ALTER_PROD_IS_ACTIVE);
        }
        if(oldVersion < 5) {
            //in upgrade to 5 we add spdc_is_active and trpm_is_active
            db.execSQL(DATABASE_ALTER_SPDC_IS_ACTIVE);
            db.execSQL(DATABASE_ALTER_TRPM_IS_ACTIVE);
        }
        if(oldVersion < 6) {
            //in upgrade to 6 we add promo combo
            db.execSQL(DATABASE_CREATE_PROMO_COMBO);
            db.execSQL(DATABASE_CREATE_COMBO_CRITERIA);
            db.execSQL(DATABASE_CREATE_COMBO_BENEFIT);
        }
        if(oldVersion < 7) {
            db.execSQL(DATABASE_ALTER_VTG_UNPLANNED_ACTUAL);
            db.execSQL(DATABASE_ALTER_VTG_PLANNED_ACTUAL);
            db.execSQL(DATABASE_ALTER_VTG_TOTAL_TARGET);
        }
        if(oldVersion < 8) {
            db.execSQL(DATABASE_CREATE_SUMMARY);
        }
    }

    /**
     * Opens the file directly rather than through the helper's getWritableDatabase, so this path
     * does not run onCreate or onUpgrade. The path is computed on every call, even when the cached
     * connection is reused.
     */
    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DATABASE_NAME).getPath();
        // Reopens only when there is no handle or the cached one is closed, so repeated calls
        // share one connection and do not reread the key.
        if(mDatabase == null || !mDatabase.isOpen()) {
            dbpass = mContext.getString(R.string.db_password);
            // The SQLCipher native libraries have to be loaded before a database can be opened,
            // which is why this call precedes openDatabase.
            SQLiteDatabase.loadLibs(mContext);
            // OPEN_READWRITE without a create flag opens an existing file, so a missing file at
            // dbPath makes this call throw instead of creating an empty database.
            mDatabase = SQLiteDatabase.openDatabase(dbPath, dbpass, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * The handle is closed but the reference is kept, and openDatabase uses it to detect the
     * closed connection and reopen.
     */
    public void closeDatabase() {
        if(mDatabase != null) {
            mDatabase.close();
        }
    }

}
