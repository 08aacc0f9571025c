/*
 * Merges collection records from a server JSON array into the encrypted BillCollection and
 * BillCollectionInvoice tables. syncCollection walks each collection and its details array and
 * uses the server ids to choose between inserting a new row and updating the existing one, all
 * within one transaction. Each detail row is linked to the local id of its parent BillCollection,
 * which is looked up by server id after the parent has been written. The lookup and the existence
 * checks share mDatabase, and rows are mapped through billDBHelper, which only syncCollection
 * assigns.
 */
package com.telsaren.integra8.mobilesales.v2.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.CollectionDetailsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.CollectionsSync;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTGETCollection extends SQLiteOpenHelper {

    /**
     * Open database shared by syncCollection and the lookup methods; it is null before
     * openDatabase and after closeDatabase.
     */
    private SQLiteDatabase mDatabase;
    public static final String DBNAME = "datatwo.sqlite";
    /**
     * SQLCipher key used by every getWritableDatabase call here; it must be set before
     * syncCollection runs.
     */
    public String dbpass;
    public String dbPath2;
    private Context mContext;
    /**
     * Assigned only in syncCollection; getBillCollectionListByServerId uses it to map rows, so
     * that method depends on syncCollection having run first.
     */
    BillCollectionDatabaseHelper billDBHelper;
    BillCollectionInvoiceDatabaseHelper billInvDBHelper;

    public SyncTGETCollection(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * No schema work is done here, so both tables must already exist in datatwo.sqlite.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {

    }

    /**
     * Upserts each collection and its detail rows, keyed by server id. A missing details array or
     * a non-object entry throws JSONException, which ends the transaction without marking it
     * successful, so nothing from this call is kept.
     */
    public void syncCollection(JSONArray collection) throws JSONException {
        billDBHelper = new BillCollectionDatabaseHelper(this.mContext);
        billInvDBHelper = new BillCollectionInvoiceDatabaseHelper(this.mContext);
        openDatabase();
        mDatabase = this.getWritableDatabase(this.dbpass);
        mDatabase.beginTransaction();
        try {
        String sqlBillCollectionInv = "INSERT INTO BillCollectionInvoice ("
                + "bciv_bill_id,"
                + "bciv_invo_id,"
                + "bciv_server_id,"
                + "bciv_amount_received ) values (?,?,?,?)";

        String sqlBillCollection = "INSERT INTO BillCollection"
                + " (bill_server_id,"
                + "bill_total_received,bill_remittance_date,"
                + "bill_remark,bill_payment_type,"
                + "bill_reference_number,bill_cheque_number,"
                + "bill_bank_branch,bill_bank,bill_acct_id,"
                + "bill_created_date) values (?,?,?,?,?,?,?,?,?,?,?)";

        // Compiled once and re-bound for each row; clearBindings before each use stops stale
        // values from carrying over.
        SQLiteStatement statementBillCollection = mDatabase.compileStatement(sqlBillCollection);
        SQLiteStatement statementInvCollection = mDatabase.compileStatement(sqlBillCollectionInv);
        JSONObject objCol;

        for (int i = 0; i < collection.length(); i++) {
            objCol = collection.getJSONObject(i);
            CollectionsSync col = new CollectionsSync(objCol);

            // An existing row is updated in place, which keeps its local id, and detail rows
            // reference that id through bciv_bill_id.
            if(!(hasBillCollection(col.getServerId()))){
                statementBillCollection.clearBindings();
                statementBillCollection.bindString(1,col.getServerId() );
                statementBillCollection.bindDouble(2, col.getTotalReceived());
                statementBillCollection.bindLong(3, col.getRemittanceDate());
                statementBillCollection.bindString(4, col.getRemarks());
                statementBillCollection.bindString(5, col.getPaymentType());
                statementBillCollection.bindString(6, col.getCollectionNumber());
                statementBillCollection.bindString(7, col.getChequeNumber());
                statementBillCollection.bindString(8, col.getBankBranch());
                statementBillCollection.bindString(9, col.getBank());
                statementBillCollection.bindString(10, col.getAccountId());
                statementBillCollection.bindLong(11, col.getCreateDate());
                statementBillCollection.executeInsert();
            } else {
                // Every column except bill_server_id is overwritten; the server id is the match
                // key and stays as it is.
                ContentValues values = new ContentValues();
                values.put("bill_total_received", col.getTotalReceived());
                values.put("bill_remittance_date", col.getRemittanceDate());
                values.put("bill_remark", col.getRemarks());
                values.put("bill_payment_type", col.getPaymentType());
                values.put("bill_reference_number", col.getCollectionNumber());
                values.put("bill_cheque_number", col.getChequeNumber());
                values.put("bill_bank_branch", col.getBankBranch());
                values.put("bill_bank", col.getBank());
                values.put("bill_acct_id", col.getAccountId());
                values.put("bill_created_date", col.getCreateDate());
                mDatabase.update("BillCollection", values, "bill_server_id = ?", new String[]{col.getServerId()});
            }

            JSONArray colDetailJsonArr = objCol.getJSONArray("details");
            JSONObject objColDetail;

            for (int j = 0; j < colDetailJsonArr.length(); j++)
            {
                objColDetail = colDetailJsonArr.getJSONObject(j);
                CollectionDetailsSync collDetailSync = new CollectionDetailsSync(objColDetail);

                // Queried after the parent row was inserted or updated above, so the list is
                // expected to hold that row; get(0) takes the first row if several share the
                // server id.
                List<BillCollection> billCollection = getBillCollectionListByServerId(col.getServerId());

                if(!(hasCollectionDetail(collDetailSync.getServerId()))){
                    statementInvCollection.clearBindings();
                    statementInvCollection.bindLong(1, billCollection.get(0).getId());
                    statementInvCollection.bindString(2, collDetailSync.getInvoiceId());
                    statementInvCollection.bindString(3, collDetailSync.getServerId());
                    statementInvCollection.bindDouble(4, collDetailSync.getReceivedAmount());
                    statementInvCollection.executeInsert();
                } else {
                    ContentValues values = new ContentValues();
                    // bciv_bill_id is rewritten too, so a detail that now arrives under another
                    // collection is re-linked to that collection's local id.
                    values.put("bciv_bill_id", billCollection.get(0).getId());
                    values.put("bciv_invo_id", collDetailSync.getInvoiceId());
                    values.put("bciv_amount_received", collDetailSync.getReceivedAmount());
                    mDatabase.update("BillCollectionInvoice", values, "bciv_server_id = ?", new String[]{collDetailSync.getServerId()});
                }
            }
        }
        // Marks success only after all collections and details are written; any exception skips
        // this line, and endTransaction then rolls everything back.
        mDatabase.setTransactionSuccessful();
        } finally {
            // Runs on both paths, so the transaction is ended and the helper closed even when
            // parsing or a write fails.
            mDatabase.endTransaction();
            this.closeDatabase();
        }

    }

    /**
     * Returns all BillCollection rows whose bill_server_id equals sId, mapped by billDBHelper; an
     * unknown id gives an empty list. It reads mDatabase as it stands, so it must be called while
     * the database is open.
     */
    public List<BillCollection> getBillCollectionListByServerId(String sId) {
        List<BillCollection> billCols = new ArrayList<BillCollection>();

        Cursor cursor = mDatabase.rawQuery(
                " SELECT * FROM BillCollection  WHERE bill_server_id = ?", new String[]{sId});
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BillCollection billCol = billDBHelper.cursorToBillcollection(cursor);
            billCols.add(billCol);
            cursor.moveToNext();
        }
        cursor.close();
        return billCols;
    }

    /**
     * Returns true when at least one BillCollectionInvoice row has this server id. It fetches the
     * database itself with dbpass instead of relying on openDatabase having been called.
     */
    public Boolean hasCollectionDetail(String sId) {
        Boolean has = false;
        mDatabase = this.getWritableDatabase(this.dbpass);
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BillCollectionInvoice" +
                " WHERE bciv_server_id=?", new String[]{sId});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            has = true;
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return has;
    }

    /**
     * Same check against BillCollection.bill_server_id; syncCollection uses it to choose between
     * insert and update.
     */
    public Boolean hasBillCollection(String sId) {
        Boolean has = false;
        mDatabase = this.getWritableDatabase(this.dbpass);
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BillCollection" +
                " WHERE bill_server_id=?", new String[]{sId});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            has = true;
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return has;
    }

    public void openDatabase(){
        mDatabase = this.getWritableDatabase(this.dbpass);
    }

    /**
     * Closes the database and the helper and clears mDatabase; getBillCollectionListByServerId
     * then needs the database opened again before it can be called.
     */
    public void closeDatabase(){
        if(mDatabase!=null){
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }
}
