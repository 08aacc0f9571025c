/*
 * Stores and reads bill collection records in the BillCollection table of an SQLCipher-encrypted
 * SQLite database. Most public methods open the database with the passphrase in dbpass, run one
 * insert, update, delete or query, and close it again, so the connection in mDatabase usually
 * lives for a single call. Query methods turn each result row into a BillCollection through
 * cursorToBillcollection. Local edits find a row by its bill id together with its svst and nosvst
 * ids. Sync-style methods find rows by the server id column instead, and the JSON-driven methods
 * swap account and address ids in bulk.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillCollectionDatabaseHelper extends SQLiteOpenHelper {

    // This is Billcollection table on DB

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "BillCollection";
    /**
     * dbpass is the passphrase given to getWritableDatabase on every open. Nothing in this class
     * assigns it, so callers set it before calling any method that opens the database.
     */
    public String dbPath2, dbpass;
    /**
     * Column names used as ContentValues keys and in SQL text. cursorToBillcollection reads most
     * columns by position, so these names do not fix the order it expects.
     */
    public static final String COLUMN_ID = "bill_id";
    public static final String COLUMN_SFDC_NUMBER = "bill_sfdc_number";
    public static final String COLUMN_IS_DELETED = "bill_is_deleted";
    public static final String COLUMN_IS_SYNC = "bill_is_sync";
    public static final String COLUMN_IS_SUBMITTED = "bill_is_submitted";
    public static final String COLUMN_IS_NEW = "bill_is_new";
    public static final String COLUMN_SVST_ID = "bill_svst_id";
    public static final String COLUMN_PAYMENT_TYPE = "bill_payment_type";
    public static final String COLUMN_CHEQUE_NUM = "bill_cheque_number";
    public static final String COLUMN_TOTAL_RECV = "bill_total_received";
    public static final String COLUMN_REMARK = "bill_remark";
    public static final String COLUMN_IMAGE = "bill_image";
    public static final String COLUMN_SERVER_ID= "bill_server_id";
    public static final String COLUMN_REMIT_DATE = "bill_remittance_date";
    public static final String COLUMN_BANK_BRANCH = "bill_bank_branch";
    public static final String COLUMN_BANK = "bill_bank";
    public static final String COLUMN_REF_NUM = "bill_reference_number";
    public static final String COLUMN_NOSVST_ID = "bill_nosvst_id";
    public static final String COLUMN_CREATED_DATE = "bill_created_date";
    public static final String COLUMN_DOC_DATE = "bill_document_date";
    public static final String COLUMN_STATUS = "bill_status";
    public static final String COLUMN_ACCT_ID = "bill_acct_id";
    public static final String COLUMN_ADDR_ID = "bill_addr_id";
    /**
     * Connection shared by every method. openDatabase sets it and closeDatabase resets it to null,
     * so it is only usable between those two calls.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public BillCollectionDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource. When that value is above
        // the version stored in the file, the helper calls onUpgrade.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase() {
        // Each call replaces mDatabase with the helper's writable connection, opened with the
        // current dbpass.
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the connection, then the helper, and clears mDatabase. Any later query has to call
     * openDatabase again before it touches mDatabase.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }

        close();
        mDatabase = null;
    }

    /**
     * Creates nothing, and onUpgrade below applies nothing, so the BillCollection table and its
     * column order must already exist in the database file.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * This overload does not open the database itself, so openDatabase must run first or mDatabase
     * is null. It still closes the connection afterwards, so the next call has to reopen.
     */
    public void addBillCollection(int svst_id, String payment_type, String cheque_number, double total_receive,
                                  String remark, String image, String serveri_id, int remit_date, String bank_branch,
                                  String bank, String ref_number) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_SVST_ID, svst_id);
        values.put(COLUMN_PAYMENT_TYPE, payment_type);
        values.put(COLUMN_CHEQUE_NUM, cheque_number);
        values.put(COLUMN_TOTAL_RECV, total_receive);
        values.put(COLUMN_REMARK, remark);
        values.put(COLUMN_IMAGE, image);
        values.put(COLUMN_SERVER_ID, serveri_id);
        values.put(COLUMN_REMIT_DATE, remit_date);
        values.put(COLUMN_BANK_BRANCH, bank_branch);
        values.put(COLUMN_BANK, bank);
        values.put(COLUMN_REF_NUM, ref_number);

        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    /**
     * Builds a row from server values: server id, account id and created date, but no svst or
     * nosvst id. Those columns take whatever default the table gives them.
     */
    public void insertBillCollectionSFDC(String serveri_id, double total_receive, int remit_date, String remark,
                                         String pay_type, String ref_num, String chck_number, String branch_name,
                                         String bank, String acct_id, long create_date) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVER_ID, serveri_id);
        values.put(COLUMN_TOTAL_RECV, total_receive);
        values.put(COLUMN_REMIT_DATE, remit_date);
        values.put(COLUMN_REMARK, remark);
        values.put(COLUMN_PAYMENT_TYPE, pay_type);
        values.put(COLUMN_REF_NUM, ref_num);
        values.put(COLUMN_CHEQUE_NUM, chck_number);
        values.put(COLUMN_BANK_BRANCH, branch_name);
        values.put(COLUMN_BANK, bank);
        values.put(COLUMN_ACCT_ID, acct_id);
        values.put(COLUMN_CREATED_DATE, create_date);

        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    /**
     * Takes the same arguments as insertBillCollectionSFDC. hasBillCollection reports whether a
     * row with this server id exists, which decides whether this update touches anything.
     */
    public void updateBillCollectionSFDC(String serveri_id, double total_receive, int remit_date, String remark,
                                         String pay_type, String ref_num, String chck_number, String branch_name,
                                         String bank, String acct_id, long create_date) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_TOTAL_RECV, total_receive);
        values.put(COLUMN_REMIT_DATE, remit_date);
        values.put(COLUMN_REMARK, remark);
        values.put(COLUMN_PAYMENT_TYPE, pay_type);
        values.put(COLUMN_REF_NUM, ref_num);
        values.put(COLUMN_CHEQUE_NUM, chck_number);
        values.put(COLUMN_BANK_BRANCH, branch_name);
        values.put(COLUMN_BANK, bank);
        values.put(COLUMN_ACCT_ID, acct_id);
        values.put(COLUMN_CREATED_DATE, create_date);

        // The server id only selects rows and is not rewritten. If no row has it, nothing changes
        // and no error is raised.
        mDatabase.update(DBTABLE, values, COLUMN_SERVER_ID + " = ?", new String[]{String.valueOf(serveri_id)});
        closeDatabase();
    }

    /**
     * Inserts a locally made collection with svst, nosvst and account ids. is_sync is written
     * explicitly, unlike in the other inserts.
     */
    public void addBillCollection(int svst_id, String payment_type, double total_receive, String image, int nosvst_id,
                                  String acctId, String bank, String bankBranch, String cheqNumb, String referenceNumb,
                                  int remitDate, String remark, long mCreateDate) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, svst_id);
        values.put(COLUMN_PAYMENT_TYPE, payment_type);
        values.put(COLUMN_CHEQUE_NUM, cheqNumb);
        values.put(COLUMN_TOTAL_RECV, total_receive);
        values.put(COLUMN_REMARK, remark);
        values.put(COLUMN_IMAGE, image);
        values.put(COLUMN_REMIT_DATE, remitDate);
        values.put(COLUMN_BANK_BRANCH, bankBranch);
        values.put(COLUMN_BANK, bank);
        values.put(COLUMN_REF_NUM, referenceNumb);
        values.put(COLUMN_NOSVST_ID, nosvst_id);
        values.put(COLUMN_ACCT_ID, acctId);
        values.put(COLUMN_CREATED_DATE, mCreateDate);
        // put with a boolean stores false as 0, so the row matches the is_sync = 0 test in
        // getListBillcollectionToSend.
        values.put(COLUMN_IS_SYNC, false);

        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    /**
     * Changes only the amount and image of the row matching all three ids. The svst and nosvst ids
     * are compared as quoted values and the bill id as a bare number.
     */
    public void updateBillCollection(int svst_id, int bill_id, double total_receive, String image, int nosvstId) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_TOTAL_RECV, total_receive);
        values.put(COLUMN_IMAGE, image);

        mDatabase.update(DBTABLE, values,
                COLUMN_SVST_ID + " = '" + svst_id + "' and " + COLUMN_NOSVST_ID + " = '" + nosvstId + "' and "
                        + COLUMN_ID + " = " + bill_id,
                null);
        closeDatabase();
    }

    /**
     * Same three-id match as updateBillCollection, but only the payment type is written.
     */
    public void updatePaymentType(int svst_id, int bill_id, String payment_type, int nosvstId) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_PAYMENT_TYPE, payment_type);

        mDatabase.update(DBTABLE, values,
                COLUMN_SVST_ID + " = '" + svst_id + "' and " + COLUMN_NOSVST_ID + " = '" + nosvstId + "' and "
                        + COLUMN_ID + " = " + bill_id,
                null);
        closeDatabase();
    }

    /**
     * Writes sfdc_num into the server id column, not into bill_sfdc_number, for the row with this
     * bill id. closeDatabase is not called here, so mDatabase stays open afterwards.
     */
    public void updateSFDCId(String bill_id, String sfdc_num) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVER_ID, sfdc_num);

        mDatabase.update(DBTABLE, values,
                COLUMN_ID + " = ?",
                new String[]{String.valueOf(bill_id)});
    }

    /**
     * Sets the sync flag and the server id of one bill and leaves is_new as it is. Passing true
     * takes the row out of getListBillcollectionToSend.
     */
    public void updateIsNew(String bill_id, boolean is_sync, String sfdc_num) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SYNC, is_sync);
        values.put(COLUMN_SERVER_ID, sfdc_num);

        mDatabase.update(DBTABLE, values,
                COLUMN_ID + " = ?",
                new String[]{String.valueOf(bill_id)});
        closeDatabase();
    }

    /**
     * Returns the last bill id the table has given, or 0 when it has given none. bill_id is
     * AUTOINCREMENT, so a deleted id is never given again and the next row gets this id + 1.
     */
    public int getLastIdBillcollection() {
        int billcollection_id = 0;
        this.openDatabase();
        // Reads seq instead of MAX(bill_id), so a deleted newest row still counts. For example,
        // after rows 1 to 5 are added and 5 is deleted, this still returns 5.
        String selectQuery = "SELECT seq FROM sqlite_sequence WHERE name = ?";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{DBTABLE});
        if (cursor != null && cursor.moveToFirst()) {
            billcollection_id = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();

        return billcollection_id;
    }

    /**
     * Answers whether at least one row carries this server id. The result is a boxed Boolean, but
     * it is never null.
     */
    public Boolean hasBillCollection(String idServer) {
        Boolean isAlreadyHave = false;
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String sql = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SERVER_ID + "=?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(idServer)});

        // Every matching row sets the flag again. The loop does not stop early, so it walks all
        // matches.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            isAlreadyHave = true;
        }

        cursor.close();
        closeDatabase();
        return isAlreadyHave;
    }

    /**
     * Lists every row whose server id equals the bound argument. With no match the list is empty,
     * never null.
     */
    public List<BillCollection> getBillCollectionListByServerId(String server_id) {
        List<BillCollection> billCollectionList = new ArrayList<BillCollection>();

        this.openDatabase();
        String selectQuery = " SELECT * FROM " + DBTABLE + "  WHERE " + COLUMN_SERVER_ID + " = ?";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(server_id)});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillCollection mBillCollection = cursorToBillcollection(cursor);
            billCollectionList.add(mBillCollection);
        }

        cursor.close();
        closeDatabase();

        return billCollectionList;
    }

    public List<BillCollection> getListBillcollection() {
        List<BillCollection> billcollection_list = new ArrayList<BillCollection>();
        this.openDatabase();
        // Newest first by created date. SQLite sorts NULL below every value, so rows without a
        // created date come last in DESC order.
        String selectQuery = "SELECT * FROM " + DBTABLE + "  Order By " + COLUMN_CREATED_DATE + " DESC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillCollection billCollection = cursorToBillcollection(cursor);
            billcollection_list.add(billCollection);
        }

        cursor.close();
        closeDatabase();
        return billcollection_list;
    }
    
    /**
     * COUNT(*) always yields exactly one row, so moveToFirst succeeds and the initial "0" is
     * overwritten. The count comes back as text, for example "7" for seven rows.
     */
    public String getListBillCollectionCount() {
        String count = "0";
        this.openDatabase();
        String selectQuery = "SELECT COUNT(*) FROM " + DBTABLE ;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        count = cursor.getString(0);
        cursor.close();
        closeDatabase();
        return count;
    }

    public List<BillCollection> getListBillcollectionI() {
        List<BillCollection> billcollection_list = new ArrayList<BillCollection>();
        this.openDatabase();
        String selectQuery = "SELECT * FROM " + DBTABLE + " ";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        // Starting at moveToLast and stepping with moveToNext passes the end after one row. The
        // list holds only the last row the query returns, or nothing for an empty table.
        for (cursor.moveToLast(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillCollection billcollection = cursorToBillcollection(cursor);
            billcollection_list.add(billcollection);
        }

        cursor.close();
        closeDatabase();

        return billcollection_list;
    }

    public List<BillCollection> getListBillcollectionToSend() {
        List<BillCollection> billcollection_list = new ArrayList<BillCollection>();
        this.openDatabase();
        // Picks rows with svst id 0 that are submitted but not yet synced. A row whose flag is
        // NULL matches neither = 0 nor = 1, so it is left out.
        String selectQuery = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "=0 AND " +
                COLUMN_IS_SYNC + "=0 AND " + COLUMN_IS_SUBMITTED + "=1";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillCollection billcollection = cursorToBillcollection(cursor);
            billcollection_list.add(billcollection);
        }

        cursor.close();
        closeDatabase();
        return billcollection_list;
    }

    /**
     * Rows for one svst id, whatever their nosvst id. The id is concatenated into the SQL as a
     * quoted value rather than bound.
     */
    public List<BillCollection> getListBillcollectionBySearchIdSvst(int idSvst) {
        List<BillCollection> billcollection_list = new ArrayList<BillCollection>();
        this.openDatabase();

        String selectQuery = "SELECT * FROM " + DBTABLE + "  WHERE " + COLUMN_SVST_ID + " = '" + idSvst +"'";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillCollection billcollection = cursorToBillcollection(cursor);
            billcollection_list.add(billcollection);
        }

        cursor.close();
        closeDatabase();
        return billcollection_list;
    }

    /**
     * Narrows the svst match to one nosvst id as well. Both ids are quoted in the SQL text.
     */
    public List<BillCollection> getListBillcollectionBySearchIdSvst(int idSvst, int no_svstID) {
        List<BillCollection> billcollection_list = new ArrayList<BillCollection>();
        this.openDatabase();

        String selectQuery = "SELECT * FROM " + DBTABLE + "  " +
                " WHERE " + COLUMN_SVST_ID + " = '" + idSvst + "' and " + COLUMN_NOSVST_ID + " = '" +no_svstID+"'";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillCollection billCollection = cursorToBillcollection(cursor);
            billcollection_list.add(billCollection);
        }

        cursor.close();
        closeDatabase();
        return billcollection_list;
    }

    /**
     * Matches all three ids, so the list has at most one entry when bill ids are unique.
     */
    public List<BillCollection> getListBillcollectionBySearchIdSvst(int idSvst, int idBill, int no_svstID) {
        List<BillCollection> billcollection_list = new ArrayList<BillCollection>();
        this.openDatabase();

        String selectQuery = "SELECT * FROM " + DBTABLE + "  WHERE " + COLUMN_SVST_ID + " = '" + idSvst + "' and "+
                COLUMN_NOSVST_ID + " = " + no_svstID + " and " + COLUMN_ID + " = " + idBill;

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillCollection billcollection = cursorToBillcollection(cursor);
            billcollection_list.add(billcollection);
        }

        cursor.close();
        closeDatabase();
        return billcollection_list;
    }

    /**
     * Reads columns 0 to 12 and 17 to 22 by position, so it depends on the table keeping its
     * column order as SELECT * returns it. Only the four flags are looked up by name.
     */
    public BillCollection cursorToBillcollection(Cursor cursor) {
        BillCollection billcollection = new BillCollection();
        billcollection.setId(cursor.getInt(0));
        billcollection.setSvstid(cursor.getInt(1));
        billcollection.setPayment(cursor.getString(2));
        billcollection.setChcknum(cursor.getString(3));
        billcollection.setTotalreceive(cursor.getDouble(4));
        
        // A NULL text column becomes "" rather than null, so callers can use remark, server id,
        // reference number and the later text fields without null checks.
        if (!cursor.isNull(5)) {
            billcollection.setRemark(cursor.getString(5));
        } else {
            billcollection.setRemark("");
        }

        billcollection.setImage(cursor.getString(6));
        
        billcollection.setIdServer(cursor.getString(7));
        
        if (!cursor.isNull(7)) {
            billcollection.setIdServer(cursor.getString(7));
        } else {
            billcollection.setIdServer("");
        }

        billcollection.setRemitDate(cursor.getInt(8));
        billcollection.setBankBranch(cursor.getString(9));
        billcollection.setBank(cursor.getString(10));
        
        if (!cursor.isNull(11)) {
            billcollection.setRefNumber(cursor.getString(11));
        } else {
            billcollection.setRefNumber("");
        }
        
        billcollection.setIdNoSvst(cursor.getInt(12));
        
        // Each flag is true only when its stored value is exactly 1. Any other value, such as 0 or
        // 2, gives false.
        billcollection.setSync(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNC)) == 1));
        billcollection.setNew(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_NEW)) == 1));
        billcollection.setSubmit(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SUBMITTED)) == 1));
        billcollection.setDeleted(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_DELETED)) == 1));
        
        if (!cursor.isNull(17)) {
            billcollection.setSfdc_number(cursor.getString(17));
        } else {
            billcollection.setSfdc_number("");
        }
        
        // NULL created and document dates become 0L, so a missing date reads as zero rather than
        // failing.
        if (!cursor.isNull(18)) {
            billcollection.setCreateDate(cursor.getLong(18));
        } else {
            billcollection.setCreateDate(0L);
        }
        
        if (!cursor.isNull(19)) {
            billcollection.setDocumentDate(cursor.getLong(19));
        } else {
            billcollection.setDocumentDate(0L);
        }
        
        if (!cursor.isNull(20)) {
            billcollection.setBillStatus(cursor.getString(20));
        } else {
            billcollection.setBillStatus("");
        }
        
        if (!cursor.isNull(21)) {
            billcollection.setIdAcct(cursor.getString(21));
        } else {
            billcollection.setIdAcct("");
        }
        
        if (!cursor.isNull(22)) {
            billcollection.setIdAddr(cursor.getString(22));
        } else {
            billcollection.setIdAddr("");
        }
        
        return billcollection;
    }

    /**
     * Deletes only the row matching all three ids. A wrong combination deletes nothing.
     */
    public void deleteBillCollectionByIdSvstAndId(int svstid, int id_id, int bnosvstid) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        String whereClause =
                COLUMN_SVST_ID + " = " + svstid + "  and " + COLUMN_NOSVST_ID + " = " + bnosvstid + " AND " +
                        COLUMN_ID + " = " + id_id + " ";

        mDatabase.delete(DBTABLE, whereClause, null);
        closeDatabase();
    }

    /**
     * Keeps the last matching row. With no match it returns the freshly built, empty
     * BillCollection, so the result is never null.
     */
    public BillCollection getBillcollectionBySearchIdSvst(int idSvst, int idBill, int no_svstID) {
        BillCollection billcollection = new BillCollection();
        this.openDatabase();

        String selectQuery = "SELECT * FROM " + DBTABLE + "  WHERE " + COLUMN_SVST_ID + " = '" + idSvst + "' and "+
                COLUMN_NOSVST_ID + " = " + no_svstID + " and " + COLUMN_ID + " = " + idBill;

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            billcollection = cursorToBillcollection(cursor);
        }

        cursor.close();
        closeDatabase();
        return billcollection;
    }

    /**
     * Inserts a bare row holding only the svst id, payment type and nosvst id. Every other column
     * takes the table's default.
     */
    public void addBillCollectionPayment(int svstid, String payment, int nosvstid) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, svstid);
        values.put(COLUMN_PAYMENT_TYPE, payment);
        values.put(COLUMN_NOSVST_ID, nosvstid);

        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    /**
     * field is used directly as the column name to set, for the row matching all three ids.
     */
    public void updateBillCollectionSomeFLD(int id_svst, int id, String field, String value, int nosvst_id) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        // A null field makes the string switch throw NullPointerException.
        switch (field) {
            // The remittance date is stored as a number: "15" becomes 15. A value that is not an
            // integer makes Integer.valueOf throw NumberFormatException before anything is
            // written. Every other field is stored as the given text.
            case COLUMN_REMIT_DATE:
                values.put(field, Integer.valueOf(value));
                break;
            default:
                values.put(field, value);
                break;
        }

        mDatabase.update(DBTABLE, values,
                COLUMN_SVST_ID + " = '" + id_svst + "' and " + COLUMN_NOSVST_ID + " = '" + nosvst_id + "' and "
                        + COLUMN_ID + " = " + id,
                null);
        closeDatabase();
    }

    /**
     * Removes the row with this bill id outright; no deleted flag is set. The connection is left
     * open afterwards.
     */
    public void updateIsDelete(int id) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        mDatabase.delete(DBTABLE, COLUMN_ID + " = '" + id + "'", null);
    }

    /**
     * Same removal by bill id as updateIsDelete, with the id compared unquoted. The connection
     * also stays open.
     */
    public void updateDeleteByIdOrdHeader(int id) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        mDatabase.delete(DBTABLE, COLUMN_ID + " = " + id, null);
    }

    /**
     * Writes is_submitted as 1 or 0 for one bill and leaves the connection open. Setting true,
     * with svst id 0 and is_sync 0, puts the row into getListBillcollectionToSend.
     */
    public void updateIsSubmitted(int id, boolean is_submitted) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, is_submitted);

        mDatabase.update(DBTABLE, values,
                COLUMN_ID + " = '" + id + "'",
                null);
    }

    /**
     * Same as updateIsSubmitted called with false.
     */
    public void updateUnSubmitted(int id) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, false);

        mDatabase.update(DBTABLE, values,
                COLUMN_ID + " = '" + id + "'",
                null);
    }

    /**
     * For each JSON object, rows whose account id equals its extKey get its id instead. For
     * example, {"id":"A9","extKey":"L3"} turns account L3 into A9. Both values pass through
     * CheckNull first.
     */
    public void updateAccountIdNew(JSONArray jsonArray) {
        CheckNull mCheckNull = new CheckNull();
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element must be a JSON object: optJSONObject gives null for anything else, and
            // the optString call that follows would then throw.
            JSONObject object = jsonArray.optJSONObject(i);
            ContentValues values = new ContentValues();

            values.put(COLUMN_ACCT_ID, mCheckNull.CheckNull(object.optString("id")));

            // optString returns "" for a missing key, so an object without extKey is matched
            // against that value.
            mDatabase.update(DBTABLE, values,
                    COLUMN_ACCT_ID + " = ?",
                    new String[]{String.valueOf(mCheckNull.CheckNull(object.optString("extKey")))});
        }
        closeDatabase();
    }

    /**
     * Single-pair form of updateAccountIdNew. Every row holding acctIdServer is switched to
     * acctIdServerNew.
     */
    public void updateAccountId(String acctIdServer, String acctIdServerNew) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCT_ID, acctIdServerNew);

        mDatabase.update(DBTABLE, values,
                COLUMN_ACCT_ID + " = ?",
                new String[]{String.valueOf(acctIdServer)});
        closeDatabase();
    }

    /**
     * Same remapping as updateAccountIdNew, applied to the address id column. Each object's extKey
     * is replaced by its id.
     */
    public void updateAddressIdNew(JSONArray jsonArray) {
        CheckNull mCheckNull = new CheckNull();
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            ContentValues values = new ContentValues();

            values.put(COLUMN_ADDR_ID, mCheckNull.CheckNull(object.optString("id")));

            mDatabase.update(DBTABLE, values,
                    COLUMN_ADDR_ID + " = ?",
                    new String[]{String.valueOf(mCheckNull.CheckNull(object.optString("extKey")))});
        }
        closeDatabase();
    }

    /**
     * Single-pair form of updateAddressIdNew. Every row with addrIdServer gets addrIdServerNew.
     */
    public void updateAddressId(String addrIdServer, String addrIdServerNew) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_ADDR_ID, addrIdServerNew);

        mDatabase.update(DBTABLE, values,
                COLUMN_ADDR_ID + " = ?",
                new String[]{String.valueOf(addrIdServer)});
        closeDatabase();
    }
}
