/*
 * Stores and edits order header rows in the OrderHeader table of a SQLCipher-encrypted SQLite
 * database named by DBNAME, and reads the OrderDetail and Address tables for a few lookups. Nearly
 * every public method follows the same cycle: it opens a writable connection with the dbpass
 * passphrase, runs one statement or query, then closeDatabase shuts both the connection and the
 * helper, so no connection is kept between calls. Queries that use SELECT * go through
 * cursorToOrder, which reads many columns by fixed position, so it depends on the table's physical
 * column order. After a server sync, the batch methods that take a JSONArray pair each server "id"
 * with the local value in "extKey" and rewrite local order, account, address, bill-to and ship-to
 * ids to the server's ids. onCreate and onUpgrade do nothing, so the OrderHeader table must
 * already exist in the database file.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.OrderTempDelivery;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHeaderDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * File name handed to the SQLiteOpenHelper constructor; every connection this class opens is
     * to this database file.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "OrderHeader";
    /**
     * Local primary key of an order. Most single-row updates and deletes below match on it, while
     * the sync methods match on COLUMN_SERVER_ID or on account and address ids instead.
     */
    public static final String COLUMN_ID = "ordr_id";
    public static final String COLUMN_SERVER_ID = "ordr_server_id";
    public static final String COLUMN_GROUP = "ordr_group";
    public static final String COLUMN_IS_SYNC = "ordr_is_sync";
    public static final String COLUMN_IS_VOIDED = "ordr_is_voided";
    public static final String COLUMN_REMAINING = "ordr_remaining";
    public static final String COLUMN_DOC_DATE = "ordr_document_date";
    public static final String COLUMN_SVST_ID = "ordr_svst_id";
    public static final String COLUMN_ACCT_ID = "ordr_acct_id";
    public static final String COLUMN_ADDR_ID = "ordr_addr_id";
    public static final String COLUMN_BILL_TO_ID = "ordr_bill_to_id";
    public static final String COLUMN_SHIP_TO_ID = "ordr_ship_to_id";
    public static final String COLUMN_DISC_TYPE = "ordr_discount_type";
    public static final String COLUMN_DISC_RATE = "ordr_discount_rate";
    public static final String COLUMN_DISC_PERCENT = "ordr_discount_percent";
    public static final String COLUMN_DELIVERY_DATE = "ordr_delivery_date";
    public static final String COLUMN_PO_NUMBER = "ordr_po_number";
    public static final String COLUMN_REMARKS = "ordr_remarks";
    public static final String COLUMN_INTERNAL_REMARKS = "ordr_internal_remarks";
    public static final String COLUMN_IS_NEW = "ordr_is_new";
    public static final String COLUMN_VISIT_SERVER_ID = "ordr_visit_server_id";
    public static final String COLUMN_STATUS = "ordr_status";
    public static final String COLUMN_COLOR = "ordr_color";
    public static final String COLUMN_CREATED_DATE = "ordr_created_date";
    public static final String COLUMN_IS_SUBMITTED = "ordr_is_submitted";
    public static final String COLUMN_DELIVERY_MODE = "ordr_delivery_mode";
    public static final String COLUMN_SFDC_NUMBER = "ordr_sfdc_number";
    /**
     * Declaration order of these constants is not the table's column order; cursorToOrder uses the
     * real column positions of SELECT *, for example 11 for the server id and 28 for the no-visit
     * id.
     */
    public static final String COLUMN_ISDELETED = "ordr_isDeleted";
    public static final String COLUMN_NOSVST_ID = "ordr_nosvst_id";
    public static final String COLUMN_TOTAL_AMOUNT = "ordr_total_amount";
    /**
     * Connection used by the current call. openDatabase sets it, closeDatabase closes it and sets
     * it back to null, so it is only valid between those two calls inside a method.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * The schema version comes from the db_version integer resource. Raising it makes
     * SQLiteOpenHelper call onUpgrade, which is empty here.
     */
    public OrderHeaderDatabaseHelper(Context context) {
        super(context,
                DBNAME, null,
                context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * dbpass is the passphrase passed to getWritableDatabase in every method, so it must be
     * assigned before any read or write; with the wrong passphrase SQLCipher cannot read the file.
     */
    public String dbpass, dbPath2;

    /**
     * Opens, or reuses, the helper's writable connection for the passphrase in dbpass and stores
     * it in mDatabase for the current method.
     */
    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the connection and then the helper itself. The next getWritableDatabase call must
     * therefore reopen and decrypt the file, which happens on every public call.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Returns every order header row, mapped by cursorToOrder, with no filter and no ORDER BY, so
     * the list order is whatever SQLite returns.
     */
    public List<OrderHeader> getOrderHeader() {
        Log.i("Kanya", "getOrderHeader: ");
        openDatabase();
        List<OrderHeader> list = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        // moveToFirst on an empty result leaves the cursor after the last row, so the while loop
        // does not run and an empty list is returned; the later loops in this class rely on the
        // same pattern.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OrderHeader oh = cursorToOrder(cursor);
            list.add(oh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Inserts a new order header for a visit and returns nothing. ordr_id is not in the values, so
     * SQLite assigns it; getLastIdOrderHeader is a way for a caller to read it back afterwards.
     */
    public void addOrderHeader(int idSvst, String idBill, String idShip, double discPercent, int delivDate,
                               String poNumber, String remark, String internalRemarks, String idServer, double discRate,
                               String discType, String accId, String addrId, String sfdcNumber, String deliveryMode,
                               int nosvstId, double totalAmount, long createdDate) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SVST_ID, idSvst);
        contentValues.put(COLUMN_BILL_TO_ID, idBill);
        contentValues.put(COLUMN_SHIP_TO_ID, idShip);
        contentValues.put(COLUMN_DISC_PERCENT, discPercent);
        contentValues.put(COLUMN_DELIVERY_DATE, delivDate);
        contentValues.put(COLUMN_PO_NUMBER, poNumber);
        contentValues.put(COLUMN_REMARKS, remark);
        contentValues.put(COLUMN_INTERNAL_REMARKS, internalRemarks);
        // A new row starts unsynced, not new and not submitted. getListOrderToSend only returns it
        // once ordr_is_submitted becomes 1, for example through updateIsSubmitted or
        // upsertSubmitALL.
        contentValues.put(COLUMN_IS_SYNC, 0);
        contentValues.put(COLUMN_IS_NEW, 0);
        contentValues.put(COLUMN_IS_SUBMITTED, 0);
        contentValues.put(COLUMN_SERVER_ID, idServer);
        contentValues.put(COLUMN_DISC_RATE, discRate);
        contentValues.put(COLUMN_DISC_TYPE, discType);
        contentValues.put(COLUMN_ACCT_ID, accId);
        contentValues.put(COLUMN_ADDR_ID, addrId);
        contentValues.put(COLUMN_SFDC_NUMBER, sfdcNumber);
        contentValues.put(COLUMN_DELIVERY_MODE, deliveryMode);
        contentValues.put(COLUMN_TOTAL_AMOUNT, totalAmount);
        contentValues.put(COLUMN_CREATED_DATE, createdDate);
        // This second put of COLUMN_IS_SYNC replaces the 0 put earlier; a boolean false is bound
        // as 0, so the stored flag is 0 either way.
        contentValues.put(COLUMN_IS_SYNC, false);
        contentValues.put(COLUMN_NOSVST_ID, nosvstId);
        mDatabase.insert(DBTABLE, null, contentValues);
        closeDatabase();
    }

    /**
     * Reports whether at least one row carries the given server id. The loop only needs one row to
     * set the flag, and it walks through any further matches without changing the result.
     */
    public boolean hasOrder(String serverId) {
        boolean orderExist = false;
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SERVER_ID + "=?",
                new String[]{String.valueOf(serverId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            orderExist = true;
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return orderExist;
    }

    /**
     * Inserts a header whose sync and submitted flags are supplied by the caller. This is the path
     * for rows that come from the server with a known server id and visit server id. The visit id
     * and the total amount are not set, so those columns take the table's default.
     */
    public void insertOrderHeader(String idBill, String idShip, double discPercent, int delivDate,
                                  String poNumber, String remark, String internalRemarks, boolean isSync, boolean isSubmitted,
                                  String idServer, double discRate, String discType, String accId, String addrId,
                                  String sfdcNumber, String deliveryMode, long createdDate, String visitServerId,
                                  int nosvstId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_BILL_TO_ID, idBill);
        contentValues.put(COLUMN_SHIP_TO_ID, idShip);
        contentValues.put(COLUMN_DISC_PERCENT, discPercent);
        contentValues.put(COLUMN_DELIVERY_DATE, delivDate);
        contentValues.put(COLUMN_PO_NUMBER, poNumber);
        contentValues.put(COLUMN_REMARKS, remark);
        contentValues.put(COLUMN_INTERNAL_REMARKS, internalRemarks);
        contentValues.put(COLUMN_SERVER_ID, idServer);
        contentValues.put(COLUMN_DISC_RATE, discRate);
        contentValues.put(COLUMN_DISC_TYPE, discType);
        contentValues.put(COLUMN_ACCT_ID, accId);
        contentValues.put(COLUMN_ADDR_ID, addrId);
        contentValues.put(COLUMN_SFDC_NUMBER, sfdcNumber);
        contentValues.put(COLUMN_DELIVERY_MODE, deliveryMode);
        contentValues.put(COLUMN_CREATED_DATE, createdDate);
        contentValues.put(COLUMN_VISIT_SERVER_ID, visitServerId);
        // Boolean flags are stored as 1 or 0, which is what cursorToOrder compares against when it
        // turns them back into booleans.
        contentValues.put(COLUMN_IS_SYNC, isSync);
        contentValues.put(COLUMN_IS_SUBMITTED, isSubmitted);
        contentValues.put(COLUMN_NOSVST_ID, nosvstId);
        mDatabase.insert(DBTABLE, null, contentValues);
        closeDatabase();
    }

    /**
     * Same insert as insertOrderHeader but with ordr_status set and no no-visit id. ordr_nosvst_id
     * is left to its column default, so lookups that filter on a specific no-visit id may not
     * match this row.
     */
    public void insertOrderHeaderTLS(String idBill, String idShip, double discPercent, int delivDate,
                                     String poNumber, String remark, String internalRemarks, boolean isSync, boolean isSubmitted,
                                     String idServer, double discRate, String discType, String accId, String addrId,
                                     String sfdcNumber, String deliveryMode, long createdDate, String visitServerId, String status) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_BILL_TO_ID, idBill);
        contentValues.put(COLUMN_SHIP_TO_ID, idShip);
        contentValues.put(COLUMN_DISC_PERCENT, discPercent);
        contentValues.put(COLUMN_DELIVERY_DATE, delivDate);
        contentValues.put(COLUMN_PO_NUMBER, poNumber);
        contentValues.put(COLUMN_REMARKS, remark);
        contentValues.put(COLUMN_INTERNAL_REMARKS, internalRemarks);
        contentValues.put(COLUMN_SERVER_ID, idServer);
        contentValues.put(COLUMN_DISC_RATE, discRate);
        contentValues.put(COLUMN_DISC_TYPE, discType);
        contentValues.put(COLUMN_ACCT_ID, accId);
        contentValues.put(COLUMN_ADDR_ID, addrId);
        contentValues.put(COLUMN_SFDC_NUMBER, sfdcNumber);
        contentValues.put(COLUMN_DELIVERY_MODE, deliveryMode);
        contentValues.put(COLUMN_CREATED_DATE, createdDate);
        contentValues.put(COLUMN_VISIT_SERVER_ID, visitServerId);
        contentValues.put(COLUMN_STATUS, status);
        contentValues.put(COLUMN_IS_SYNC, isSync);
        contentValues.put(COLUMN_IS_SUBMITTED, isSubmitted);
        mDatabase.insert(DBTABLE, null, contentValues);
        closeDatabase();
    }

    /**
     * Rewrites the fields of every row whose ordr_server_id equals idServer; if no row matches,
     * nothing changes. ordr_addr_id is not in the values, so the stored address id survives the
     * update.
     */
    public void updateOrderWithServerId(String idBill, String idShip, double discPercent, int delivDate,
                                        String poNumber, String remark, String internalRemarks, boolean isSync, boolean isSubmitted,
                                        String idServer, double discRate, String discType, String accId, String addrId,
                                        String sfdcNumber, String deliveryMode, long createdDate, String visitServerId, String status) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_BILL_TO_ID, idBill);
        values.put(COLUMN_SHIP_TO_ID, idShip);
        values.put(COLUMN_DISC_PERCENT, discPercent);
        values.put(COLUMN_DELIVERY_DATE, delivDate);
        values.put(COLUMN_PO_NUMBER, poNumber);
        values.put(COLUMN_REMARKS, remark);
        values.put(COLUMN_INTERNAL_REMARKS, internalRemarks);
        values.put(COLUMN_SERVER_ID, idServer);
        values.put(COLUMN_DISC_RATE, discRate);
        values.put(COLUMN_DISC_TYPE, discType);
        values.put(COLUMN_ACCT_ID, accId);
        values.put(COLUMN_SFDC_NUMBER, sfdcNumber);
        values.put(COLUMN_DELIVERY_MODE, deliveryMode);
        values.put(COLUMN_CREATED_DATE, createdDate);
        values.put(COLUMN_VISIT_SERVER_ID, visitServerId);
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_IS_SYNC, isSync);
        values.put(COLUMN_IS_SUBMITTED, isSubmitted);
        // The server id is both written and used as the match key, so it keeps its value; hasOrder
        // can be used first to tell an update from an insert.
        mDatabase.update(DBTABLE, values, COLUMN_SERVER_ID + " = ?", new String[]{String.valueOf(idServer)});
        closeDatabase();
    }

    /**
     * Returns every row whose server id equals serverId, usually zero or one. An empty list means
     * the server order has not been stored locally.
     */
    public List<OrderHeader> getListOrderListByServerId(String serverId) {
        List<OrderHeader> list = new ArrayList<>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery(" SELECT * FROM " + DBTABLE + "  WHERE " + COLUMN_SERVER_ID + " = ?",
                new String[]{String.valueOf(serverId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OrderHeader oh = cursorToOrder(cursor);
            list.add(oh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Applies a server reply to orders that were sent. Each element has "id" (the server id) and
     * "extKey" (the local ordr_id). The matched row is marked synced and submitted, its new flag
     * is cleared, and the server id is stored. Example: {"id":"S-7","extKey":"42"} makes row 42
     * synced with server id S-7.
     */
    public void updateIsNewNew(JSONArray response) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // All updates run inside one transaction, so they are committed together when
        // endTransaction runs after setTransactionSuccessful.
        mDatabase.beginTransaction();
        for (int n = 0; n < response.length(); n++) {

            JSONObject object = response.optJSONObject(n);
            ContentValues values = new ContentValues();
            values.put(COLUMN_IS_SYNC, 1);
            values.put(COLUMN_IS_SUBMITTED, 1);
            values.put(COLUMN_IS_NEW, 0);
            values.put(COLUMN_SERVER_ID, object.optString("id"));
            // extKey must be an integer string. A missing key yields "" from optString, and
            // Integer.parseInt throws NumberFormatException on it.
            mDatabase.update(DBTABLE, values, COLUMN_ID + " = " +
                    Integer.parseInt(object.optString("extKey")), null);
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        closeDatabase();

    }

    /**
     * Sets the sync and new flags and the server id of one order picked by its local ordr_id. A
     * row that does not exist is left untouched and nothing is reported.
     */
    public void updateIsNew(int orderId, boolean isNew, boolean isSync, String serverId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SYNC, isSync);
        values.put(COLUMN_IS_NEW, isNew);
        values.put(COLUMN_SERVER_ID, serverId);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " =" + orderId, null);

        closeDatabase();
    }

    /**
     * Writes one text value into the column named by columnName, which must be a real OrderHeader
     * column name. The row must match all three of visit id, no-visit id and ordr_id. Example:
     * (42, 5, "ordr_po_number", "PO9", 0) changes row 42 only if its visit id is 5 and its
     * no-visit id is 0.
     */
    public void updateOrderHeaderRow(long orderId, int svstId, String columnName, String value, int noSvstId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(columnName, value);
        mDatabase.update(DBTABLE, values, COLUMN_SVST_ID + " = " + svstId + " and " +
                COLUMN_NOSVST_ID + " = " + noSvstId + " and " + COLUMN_ID + " = " + orderId + " ", null);
        closeDatabase();
    }

    /**
     * Integer version of updateOrderHeaderRow with the same three-key match; the value is stored
     * as an integer.
     */
    public void updateOrderHeaderRowInt(long orderId, int svstId, String columnName, int value, int noSvstId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(columnName, value);
        mDatabase.update(DBTABLE, values, COLUMN_SVST_ID + " = " + svstId + " and " +
                COLUMN_NOSVST_ID + " = " + noSvstId + " and " + COLUMN_ID + " = " + orderId + " ", null);
        closeDatabase();
    }

    /**
     * Double version of updateOrderHeaderRow with the same three-key match, used for numeric
     * values such as amounts or rates.
     */
    public void updateOrderHeaderRowDouble(long orderId, int svstId, String columnName, double value, int noSvstId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(columnName, value);
        mDatabase.update(DBTABLE, values, COLUMN_SVST_ID + " = " + svstId + " and " +
                COLUMN_NOSVST_ID + " = " + noSvstId + " and " + COLUMN_ID + " = " + orderId + " ", null);
        closeDatabase();
    }

    /**
     * Looks up the order matching visit id, local id and no-visit id and returns column 0 of
     * SELECT *, which is the ordr_id. The result is -1 when nothing matches, so callers can use it
     * to choose between updating and inserting.
     */
    public int updateOrderHeaderOrNot(int svstId, long orderId, int noSvst) {
        openDatabase();
        int id = -1;
        String sql = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= '" + svstId + "' " + "AND " +
                COLUMN_ID + "= '" + orderId + "' AND " + COLUMN_NOSVST_ID + "= " + noSvst;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // If more than one row matched, the loop keeps the last row's id.
            id = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return id;
    }

    /**
     * Returns the highest ordr_id, or 0 when the table is empty, because the descending sort with
     * limit 1 gives at most one row.
     */
    public int getLastIdOrderHeader() {
        openDatabase();
        int orderId = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT " + COLUMN_ID + " from " + DBTABLE + " order by " + COLUMN_ID + " DESC limit 1", null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            orderId = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();
        return orderId;
    }

    /**
     * Sums ordr_total_amount over the account's orders that are not yet synced (ordr_is_sync = 0);
     * rows with a NULL sync flag are not counted. The account id is bound as a parameter.
     */
    public double getTotalAmount (String accId){
        double totalAmnount = 0;
        openDatabase();
        String sql = "select sum("+COLUMN_TOTAL_AMOUNT+")\n from "+DBTABLE+" where "+
                DBTABLE +"."+COLUMN_IS_SYNC+" = 0 and  "+DBTABLE+"."+COLUMN_ACCT_ID+" = ? ";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(accId)});
        // SUM is an aggregate without GROUP BY, so the query always gives exactly one row and the
        // loop reads it once.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            totalAmnount = cursor.getDouble(0);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return totalAmnount;
    }

    /**
     * Maps one row of SELECT * FROM OrderHeader to an OrderHeader. Columns 0 to 8, 11 to 17, 28
     * and 29 are read by position, while the sync and new flags, document date and submitted flag
     * are read by name. A cursor with any other column list would be misread.
     */
    public OrderHeader cursorToOrder(Cursor cursor) {
        OrderHeader orderHeader = new OrderHeader();

        orderHeader.setId(cursor.getLong(0));
        orderHeader.setIdSvst(cursor.getInt(1));
        orderHeader.setIdBill(cursor.getString(2));
        orderHeader.setIdShip(cursor.getString(3));
        orderHeader.setDiscPercent(cursor.getDouble(4));
        orderHeader.setDelivDate(cursor.getLong(5));
        orderHeader.setPoNumber(cursor.getString(6));
        orderHeader.setRemark(cursor.getString(7));
        orderHeader.setInternalRemarks(cursor.getString(8));
        // A flag counts as true only when it is stored as 1; 0, NULL and any other value become
        // false.
        orderHeader.setIsSync(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNC)) == 1);
        orderHeader.setIsNew(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_NEW)) == 1);
        orderHeader.setIdServer(cursor.getString(11));
        orderHeader.setDiscRate(cursor.getDouble(12));
        orderHeader.setDiscType(cursor.getString(13));
        orderHeader.setAcct_id(cursor.getString(14));
        orderHeader.setAddr_id(cursor.getString(15));
        orderHeader.setSfdc_number(cursor.getString(16));
        orderHeader.setDeliveryMode(cursor.getString(17));
        orderHeader.setDocumentDate(cursor.getLong(cursor.getColumnIndex(COLUMN_DOC_DATE)));
        int index = cursor.getColumnIndex(COLUMN_IS_SUBMITTED);
        // When ordr_is_submitted is NULL, setSubmit is not called and the object keeps whatever
        // default OrderHeader gives it.
        if (!cursor.isNull(index)) {
            orderHeader.setSubmit(cursor.getInt(index) == 1);
        }
        orderHeader.setIdNoSvst(cursor.getInt(28));
        orderHeader.setTotalAmount(cursor.getDouble(29));
        return orderHeader;
    }

    /**
     * Maps a two-column row of address name and bill-to id, as produced by
     * getListOrderListBySearchIdOrderBeingBill.
     */
    private OrderHeaderBill cursorToOrderBill(Cursor cursor) {
        OrderHeaderBill orderHeaderBill = new OrderHeaderBill();
        orderHeaderBill.setAddressName(cursor.getString(0));
        orderHeaderBill.setIdBill(cursor.getString(1));

        return orderHeaderBill;
    }

    /**
     * Maps a two-column row of address name and ship-to id, as produced by
     * getListOrderListBySearchIdOrderBeingShip.
     */
    private OrderHeaderShip cursorToOrderShip(Cursor cursor) {
        OrderHeaderShip orderHeaderShip = new OrderHeaderShip();
        orderHeaderShip.setAddressName(cursor.getString(0));
        orderHeaderShip.setIdShip(cursor.getString(1));

        return orderHeaderShip;
    }

    /**
     * Maps a row of bill-to name and ship-to name, as produced by
     * getListOrderListBySearchIdOrderBeingBillAndShip.
     */
    private OrderHeaderBillAndShip cursorToOrderBillAndShip(Cursor cursor) {
        OrderHeaderBillAndShip orderHeaderBillAndShip = new OrderHeaderBillAndShip();
        orderHeaderBillAndShip.setBillName(cursor.getString(0));
        orderHeaderBillAndShip.setShipName(cursor.getString(1));

        return orderHeaderBillAndShip;
    }

    /**
     * Returns the row or rows whose local ordr_id equals idOrder, normally a list of zero or one
     * order.
     */
    public List<OrderHeader> getListOrderListBySearchIdOrder(long idOrder) {
        List<OrderHeader> list = new ArrayList<>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery(" SELECT * FROM " + DBTABLE + "  WHERE " +
                COLUMN_ID + "= '" + idOrder + "'", null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            OrderHeader oh = cursorToOrder(cursor);
            list.add(oh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Lists the bill-to address name and bill-to id of the newest orders. LEFT JOIN keeps an order
     * whose bill-to id has no Address row, with a NULL name. LIMIT offset * 5 returns the first
     * offset*5 rows, not one page: offset 3 gives the 15 newest, and offset 0 gives none.
     */
    public List<OrderHeaderBill> getListOrderListBySearchIdOrderBeingBill(int offset) {
        List<OrderHeaderBill> list = new ArrayList<>();
        openDatabase();
        String sql = "SELECT Address.addr_name,OrderHeader.ordr_bill_to_id\n" +
                "FROM OrderHeader LEFT JOIN Address ON OrderHeader.ordr_bill_to_id = Address.addr_id\n" +
                "Order by OrderHeader.ordr_id DESC\n" +
                "limit " + (offset * 5) + ";";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            OrderHeaderBill oh = cursorToOrderBill(cursor);
            list.add(oh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return list;
    }

    /**
     * Same as the bill-to list but joined on the ship-to id, with the same offset * 5 limit, so
     * offset 2 returns the 10 newest orders.
     */
    public List<OrderHeaderShip> getListOrderListBySearchIdOrderBeingShip(int offset) {
        List<OrderHeaderShip> list = new ArrayList<>();
        openDatabase();
        String sql = "SELECT Address.addr_name,OrderHeader.ordr_ship_to_id\n" +
                "FROM OrderHeader LEFT JOIN Address ON OrderHeader.ordr_ship_to_id = Address.addr_id\n" +
                "Order by OrderHeader.ordr_id DESC\n" +
                "limit " + (offset * 5) + ";";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            OrderHeaderShip osh = cursorToOrderShip(cursor);
            list.add(osh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return list;
    }

    /**
     * Lists bill-to and ship-to names per order, newest first. Each subquery joins OrderHeader to
     * Address on one id, and the two are matched on ordr_id. customer must not be null. An empty
     * string drops the WHERE clause, otherwise either name must contain the text. The limit is
     * offSet * 20, for example 2 gives 40 rows.
     */
    public List<OrderHeaderBillAndShip> getListOrderListBySearchIdOrderBeingBillAndShip(int offSet, String customer) {
        List<OrderHeaderBillAndShip> list = new ArrayList<>();
        openDatabase();

        // quotes are doubled so the customer text stays inside the SQL literal
        String safeCustomer = customer.replace("'", "''");
        String sql = "SELECT billTo.addr_name, shipTo.addr_name\n" +
                "FROM \n" +
                "\t(SELECT addr_name, ordr_bill_to_id, ordr_id FROM OrderHeader LEFT JOIN Address ON ordr_bill_to_id = addr_id ) as billTo\n" +
                "LEFT JOIN \n" +
                "\t(SELECT addr_name, ordr_ship_to_id, ordr_id FROM OrderHeader LEFT JOIN Address ON ordr_ship_to_id = addr_id) as shipTo\n" +
                "ON billTo.ordr_id = shipTo.ordr_id\n" +
                (!customer.equals("") ? "WHERE billTo.addr_name LIKE \'%" + safeCustomer + "%\' OR " +
                        " shipTo.addr_name LIKE \'%" + safeCustomer + "%\'\n" : "") +
                "Order by billTo.ordr_id DESC\n" +
                "limit " + (offSet * 20);
        Cursor cursor = mDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OrderHeaderBillAndShip orderBillAndShip = cursorToOrderBillAndShip(cursor);
            list.add(orderBillAndShip);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;

    }

    /**
     * Returns every order header whose visit id equals idSvst, mapped by cursorToOrder; an empty
     * list means the visit has no orders.
     */
    public List<OrderHeader> getListOrderListBySearchIdINTEGER(int idSvst) {
        List<OrderHeader> list = new ArrayList<>();
        openDatabase();

        String sql = "SELECT * FROM " + DBTABLE + " WHERE " +
                COLUMN_SVST_ID + "= '" + idSvst + "'";

        Cursor cursor = mDatabase.rawQuery(sql, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            OrderHeader oh = cursorToOrder(cursor);
            list.add(oh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Returns the orders waiting to be sent: submitted (1) but not yet synced (0). Rows with NULL
     * in either flag, such as empty headers from createEmptyHeader, are not returned.
     */
    public List<OrderHeader> getListOrderToSend() {
        List<OrderHeader> list = new ArrayList<>();
        openDatabase();

        String sql = "SELECT * FROM " + DBTABLE + " WHERE " +
                COLUMN_IS_SYNC + " = 0 AND " + COLUMN_IS_SUBMITTED + " = 1";

        Cursor cursor = mDatabase.rawQuery(sql, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            OrderHeader oh = cursorToOrder(cursor);
            list.add(oh);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Narrows the visit lookup to one account and one no-visit id; all three must match. The
     * account id is bound as a parameter, while the two numbers are concatenated.
     */
    public List<OrderHeader> getListOrderListBySearchIdINTEGER(int idSvst, String idAcyc, int noSvstId) {
        List<OrderHeader> list = new ArrayList<>();
        openDatabase();

        String sql = " SELECT * FROM " + DBTABLE + " WHERE " +
                COLUMN_SVST_ID + "= '" + idSvst + "' and " +
                COLUMN_ACCT_ID + "= ? AND " +
                COLUMN_NOSVST_ID + "= " + noSvstId;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(idAcyc)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OrderHeader oh = cursorToOrder(cursor);
            list.add(oh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Search orders by text, account, age in days and visit.
     *
     * @param searchText   text matched against ship/bill name, SFDC number and PO number
     * @param idAcct       account id
     * @param idSvst       visit id
     * @param isCheckDays  whether to limit by the order's age
     * @param dayInChecked maximum age in days
     */
    public List<OrderHeader> getListOrderListBySearchTEXTallANDcustomer(String searchText, String idAcct,
                                                                        long idSvst, boolean isCheckDays, int dayInChecked) {
        // The WHERE clause is built from up to four optional parts joined with AND, and only the
        // first starts with "WHERE". Example: empty searchText, idAcct "A1", isCheckDays true with
        // 7, idSvst 0 gives "WHERE idAcct = ? AND julianday(...) <= 7", and args holds "A1".
        List<OrderHeader> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String query = "";
        if (searchText.length() > 0) {
            // quotes are doubled so the search text stays inside the SQL literal
            String safeText = searchText.replace("'", "''");
            query = "WHERE (shipName LIKE '%" + safeText + "%' OR " +
                    "billName LIKE '%" + safeText + "%' OR " +
                    "sfNumber LIKE '%" + safeText + "%' OR " +
                    "poNumber LIKE '%" + safeText + "%')";
        }
        // A null or empty account id adds no filter. Otherwise the id is bound through args, so
        // its index matches the only ? in the final SQL.
        if (idAcct != null && idAcct.length() > 0) {
            String clause = " idAcct = ?";
            args.add(idAcct);
            if (query.length() == 0) {
                query = "WHERE" + clause;
            } else {
                query += " AND" + clause;
            }
        }
        if (isCheckDays) {

            // Age is counted in calendar days between local dates, and createDate is taken as
            // seconds since the epoch. An order created at 23:50 yesterday is 1 day old just after
            // midnight, so dayInChecked 0 keeps only today's orders.
            String clause = " julianday(date('now', 'localtime')) - julianday(date(createDate, 'unixepoch', 'localtime')) <= " + dayInChecked;
            if (query.length() == 0) {
                query = "WHERE" + clause;
            } else {
                query += " AND" + clause;
            }
        }
        // A visit id of 0 or less means the results are not limited to one visit.
        if (idSvst > 0) {
            String clause = " oderSvst = " + idSvst;
            if (query.length() == 0) {
                query = "WHERE" + clause;
            } else {
                query += " AND" + clause;
            }
        }
        openDatabase();
        // The inner query joins Address on the bill-to id (only when it differs from ship-to) or
        // on the ship-to id, so one order can yield two joined rows. GROUP BY oderId reduces them
        // to one row per order, and the name columns come from one of the joined rows. Rows are
        // sorted newest createDate first, then by sfNumber descending.
        String sql =
                " SELECT * FROM (SELECT OrderHeader.ordr_id as oderId,\n" +
                        "OrderHeader.ordr_svst_id as oderSvst,\n" +
                        "OrderHeader.ordr_acct_id as idAcct, \n" +
                        "Address.addr_name as addName,(CASE WHEN OrderHeader.ordr_bill_to_id IS OrderHeader.ordr_ship_to_id THEN 'same' ELSE 'diff' END) as countThis,\n" +
                        "(CASE WHEN OrderHeader.ordr_bill_to_id IS NOT OrderHeader.ordr_ship_to_id " +
                        "THEN OrderHeader.ordr_bill_to_id ELSE '-' END) as getBill,\n" +
                        "(CASE WHEN OrderHeader.ordr_bill_to_id IS NOT OrderHeader.ordr_ship_to_id " +
                        "THEN  OrderHeader.ordr_ship_to_id ELSE '-' END) as getShip,\n" +
                        "(CASE WHEN OrderHeader.ordr_bill_to_id IS Address.addr_id THEN  Address.addr_name ELSE '-' END) as billName,\n" +
                        "(CASE WHEN OrderHeader.ordr_ship_to_id IS Address.addr_id THEN  Address.addr_name ELSE '-' END) as shipName,\n" +
                        "OrderHeader.ordr_bill_to_id as orderBill,\n" +
                        "OrderHeader.ordr_ship_to_id as orderShip,\n" +
                        "Address.addr_id as addId," +
                        "OrderHeader.ordr_delivery_date, \n" +
                        "OrderHeader.ordr_nosvst_id as oderNoSvst, \n" +
                        "OrderHeader.ordr_sfdc_number as sfNumber," +
                        " OrderHeader.ordr_document_date," +
                        "OrderHeader.ordr_nosvst_id," +
                        "OrderHeader.ordr_id," +
                        " OrderHeader.ordr_is_submitted, OrderHeader.ordr_created_date as createDate," +
                        " OrderHeader.ordr_po_number as poNumber," +
                        " OrderHeader.ordr_is_sync AS ordIsSync\n" +
                        "FROM OrderHeader\n" +
                        "LEFT JOIN Address on addId = getBill or " +
                        "addId = orderShip)\n" +
                        query + "  Group by oderId  Order By createDate DESC, sfNumber desc";

        // Column positions used below: 0 oderId, 1 oderSvst, 2 idAcct, 3 addName, 5 getBill, 6
        // getShip, 7 billName, 8 shipName, 12 delivery date, 13 oderNoSvst, 14 sfNumber, 15
        // document date, 16 nosvst, 17 ordr_id, 18 submitted, 19 createDate, 20 poNumber, 21
        // ordIsSync.
        Cursor cursor = mDatabase.rawQuery(sql, args.toArray(new String[0]));

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OrderHeader oh = new OrderHeader();
            oh.setId(cursor.getLong(0));
            if (!cursor.isNull(1)) {
                oh.setIdSvst(cursor.getInt(1));
            } else {
                oh.setIdSvst(0);
            }
            oh.setAcct_id(cursor.getString(2));
            oh.setAddName(cursor.getString(3));
            // getBill and getShip are '-' when the order's bill-to and ship-to ids are equal, so a
            // single-address order gets "-" for both. A NULL becomes an empty string.
            if (!cursor.isNull(5)) {
                oh.setIdBill(cursor.getString(5));
            } else {
                oh.setIdBill("");
            }
            if (!cursor.isNull(6)) {
                oh.setIdShip(cursor.getString(6));
            } else {
                oh.setIdShip("");
            }
            oh.setBillName(cursor.getString(7));
            oh.setShipName(cursor.getString(8));
            oh.setDelivDate(cursor.getLong(12));
            oh.setIdNoSvst(cursor.getInt(13));
            if (!cursor.isNull(14)) {
                oh.setSfdc_number(cursor.getString(14));
            } else {
                oh.setSfdc_number("");
            }
            if (!cursor.isNull(15)) {
                oh.setDocumentDate(cursor.getLong(15));
            } else {
                oh.setDocumentDate(0);
            }
            // Column 16 holds the same ordr_nosvst_id as column 13, so this sets idNoSvst again,
            // now mapping NULL to 0.
            if (!cursor.isNull(16)) {
                oh.setIdNoSvst(cursor.getInt(16));
            } else {
                oh.setIdNoSvst(0);
            }
            // Column 17 is the same ordr_id as column 0, so the id is set again, with NULL mapped
            // to 0.
            if (!cursor.isNull(17)) {
                oh.setId(cursor.getLong(17));
            } else {
                oh.setId(0);
            }
            if (!cursor.isNull(18)){
                oh.setSubmit(cursor.getInt(18) == 1);
            }else {
                oh.setSubmit(false);
            }
            if (!cursor.isNull(19)) {
                oh.setCreateDate(cursor.getLong(19));
            } else {
                oh.setCreateDate(0);
            }
            if (!cursor.isNull(20)) {
                oh.setPoNumber(cursor.getString(20));
            } else {
                oh.setPoNumber("");
            }

            // The sync flag is true only for a stored 1; NULL and 0 both give false.
            if (!cursor.isNull(21)) {
                if (cursor.getInt(21) == 1) {
                    oh.setIsSync(true);
                } else {
                    oh.setIsSync(false);
                }
            } else {
                oh.setIsSync(false);
            }
            list.add(oh);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Counts all order header rows and returns the count as text. COUNT always yields one row, so
     * reading column 0 right after moveToFirst is valid even for an empty table, which gives "0".
     */
    public String getSizeOrders() {
        String count;
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(" SELECT COUNT(" + COLUMN_ID + ")" + " FROM " + DBTABLE, null);
        cursor.moveToFirst();
        count = cursor.getString(0);
        cursor.close();
        closeDatabase();

        return count;
    }

    /**
     * Sums ordt_quantity in OrderDetail for one visit, no-visit id, product code and line number,
     * and returns it in a new OrderTempDelivery. provCond is inserted as raw SQL between the
     * product-code and line-number conditions, so it must be empty or a complete fragment such as
     * an extra AND condition.
     */
    public OrderTempDelivery getListSumOrdDetailBySvstIDprodCode(int idSvst, String prodCode,
                                                                 String provCond, int lineNum, int noSvstId) {
        OrderTempDelivery orderTempDelivery = new OrderTempDelivery();
        openDatabase();
        String sql = "select \n" +
                "sum(OrderDetail.ordt_quantity) from " +
                "OrderDetail" + " \n" +
                "where  OrderDetail.ordt_svst_id" + " = " + idSvst + " " +
                " and OrderDetail.ordt_nosvst_id" + " = " + noSvstId + " " +
                " and OrderDetail.ordt_prod_code" + " = ? " + provCond +
                " and OrderDetail.ordt_line_num" + " = " + lineNum;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(prodCode)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            orderTempDelivery.setSumOrdDetail(cursor.getInt(0));
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return orderTempDelivery;
    }

    /**
     * Returns the quantity of one line of one order, matched on visit, no-visit id, product code,
     * order id and line number. A NULL quantity gives 0, several matches keep the last, and no
     * match returns what a new OrderTempDelivery holds.
     */
    public int getListQuanOrdDetailBySvstIDprodCode(int idSvst, String prodCode,
                                                    long idOrder, int lineNum, int noSvstId) {
        OrderTempDelivery orderTempDelivery = new OrderTempDelivery();
        openDatabase();

        String sql = "select \n" +
                " OrderDetail.ordt_quantity" + " from " + "OrderDetail" + " \n" +
                " where OrderDetail.ordt_svst_id" + " = " + idSvst + " " +
                " and OrderDetail.ordt_nosvst_id" + " = " + noSvstId + " " +
                " and OrderDetail.ordt_prod_code" + " = ? " +
                " and OrderDetail.ordt_ordr_id" + "  = '" + idOrder + "' " +
                " and OrderDetail.ordt_line_num" + " = " + lineNum;

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(prodCode)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (!cursor.isNull(0)) {
                orderTempDelivery.setSumOrdDetail(cursor.getInt(0));
            } else {
                orderTempDelivery.setSumOrdDetail(0);
            }
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return orderTempDelivery.getSumOrdDetail();
    }


    /**
     * Marks every order whose submitted flag is 0 as submitted in one UPDATE. Rows with NULL in
     * the flag do not match and stay unsubmitted.
     */
    public void upsertSubmitALL() {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        String sql = "UPDATE " + DBTABLE + " SET " + COLUMN_IS_SUBMITTED + " = 1 \n" +
                "where " + COLUMN_IS_SUBMITTED + " = '0';";
        mDatabase.execSQL(sql);

        closeDatabase();
    }

    /**
     * Sets or clears the submitted flag of one order by its local id; a missing id changes no
     * rows.
     */
    public void updateIsSubmitted(int orderId, boolean isSubmitted) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, isSubmitted);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = '" + orderId + "'", null);
        closeDatabase();
    }

    /**
     * Sets the submitted flag on every order of the visit at once, whatever their current state.
     */
    public void updateIsSubmittedAtSvst(int idSvst, boolean isSubmitted) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, isSubmitted);
        mDatabase.update(DBTABLE, values, COLUMN_SVST_ID + " = " + idSvst + " ", null);
        closeDatabase();
    }

    /**
     * Clears the submitted flag of one order, so getListOrderToSend no longer returns it until it
     * is submitted again.
     */
    public void updateUnSubmitted(int orderId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, false);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = '" + orderId + "'", null);
        closeDatabase();
    }


    /**
     * Deletes the header row with this ordr_id. Its OrderDetail lines are not touched; deleteOrder
     * removes both.
     */
    public void updateIsDelete(int orderId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_ID + " = '" + orderId + "'", null);
        closeDatabase();
    }

    /**
     * Deletes every header row of the visit, with the id bound as a parameter.
     */
    public void updateDeleteByIdSvst(String id) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_SVST_ID + " = ?", new String[]{String.valueOf(id)});
        closeDatabase();
    }

    /**
     * Deletes the header row with this ordr_id. The id is compared as a number rather than as a
     * quoted string.
     */
    public void updateDeleteByIdOrdHeader(int id) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_ID + " = " + id, null);
        closeDatabase();
    }

    /**
     * For each {id, extKey} element, every order whose ordr_addr_id equals extKey gets id instead,
     * with both values passed through CheckNull first. Example: {"id":"S-3","extKey":"L-3"} moves
     * orders from address L-3 to S-3. The updates are separate statements with no transaction
     * around them.
     */
    public void updateAddressIdNew(JSONArray response) {
        CheckNull checkNull = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        for (int n = 0; n < response.length(); n++) {

            JSONObject object = response.optJSONObject(n);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ADDR_ID, checkNull.CheckNull(object.optString("id")));
            mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID + " = ?",
                    new String[]{String.valueOf(checkNull.CheckNull(object.optString("extKey")))});
        }

        closeDatabase();
    }

    /**
     * Replaces one local address id with its server id on every order that uses it.
     */
    public void updateAddressId(String addId, String serverAddId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ADDR_ID, serverAddId);
        mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID + " = ?", new String[]{String.valueOf(addId)});
        closeDatabase();
    }

    /**
     * Same extKey-to-id rewrite as updateAddressIdNew, applied to ordr_acct_id. An order whose
     * account id matches no extKey keeps its value.
     */
    public void updateAccountIdNew(JSONArray response) {
        CheckNull checkNull = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        for (int n = 0; n < response.length(); n++) {

            JSONObject object = response.optJSONObject(n);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ACCT_ID, checkNull.CheckNull(object.optString("id")));
            mDatabase.update(DBTABLE, values, COLUMN_ACCT_ID + " = ?",
                    new String[]{String.valueOf(checkNull.CheckNull(object.optString("extKey")))});
        }

        closeDatabase();
    }

    /**
     * Replaces one local account id with the server id on every order that carries it.
     */
    public void updateAccountId(String acctId, String serverId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCT_ID, serverId);
        mDatabase.update(DBTABLE, values, COLUMN_ACCT_ID + " = ?", new String[]{String.valueOf(acctId)});
        closeDatabase();
    }

    /**
     * Sets the account id of a single order, picked by its local ordr_id.
     */
    public void setAccountId(long orderId, String acctId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCT_ID, acctId);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Same extKey-to-id rewrite, applied to ordr_bill_to_id, so orders billed to a locally created
     * address point to the server's address id.
     */
    public void updateBillToIdNew(JSONArray response) {
        CheckNull checkNull = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        for (int n = 0; n < response.length(); n++) {

            JSONObject object = response.optJSONObject(n);
            ContentValues values = new ContentValues();
            values.put(COLUMN_BILL_TO_ID, checkNull.CheckNull(object.optString("id")));
            mDatabase.update(DBTABLE, values, COLUMN_BILL_TO_ID + " = ?",
                    new String[]{String.valueOf(checkNull.CheckNull(object.optString("extKey")))});
        }

        closeDatabase();
    }

    /**
     * columnName is the column that addressId is written to.
     */
    public void updateAddressId(long orderId, String columnName, String addressId) {
        // Writes addressId into the named column of one order picked by ordr_id;
        // updateOrderHeaderRow is the variant that also matches visit ids.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(columnName, addressId);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Replaces one local bill-to id with the server id on every order that uses it.
     */
    public void updateBillToId(String idBill, String serverId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_BILL_TO_ID, serverId);
        mDatabase.update(DBTABLE, values, COLUMN_BILL_TO_ID + " = ?", new String[]{String.valueOf(idBill)});
        closeDatabase();
    }

    /**
     * Same extKey-to-id rewrite, applied to ordr_ship_to_id.
     */
    public void updateShipToIdNew(JSONArray response) {
        CheckNull checkNull = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        for (int n = 0; n < response.length(); n++) {

            JSONObject object = response.optJSONObject(n);
            ContentValues values = new ContentValues();
            values.put(COLUMN_SHIP_TO_ID, checkNull.CheckNull(object.optString("id")));
            mDatabase.update(DBTABLE, values, COLUMN_SHIP_TO_ID + " = ?",
                    new String[]{String.valueOf(checkNull.CheckNull(object.optString("extKey")))});
        }

        closeDatabase();
    }

    /**
     * Replaces one local ship-to id with the server id on every order that uses it.
     */
    public void updateShipToId(String idNew, String idServer) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SHIP_TO_ID, idServer);
        mDatabase.update(DBTABLE, values, COLUMN_SHIP_TO_ID + " = ?", new String[]{String.valueOf(idNew)});
        closeDatabase();
    }

    /**
     * Sets the submitted flag on each listed order. Each element is turned into text with
     * String.valueOf, so Integer or Long ids work: [12, 15] runs two updates, for rows 12 and 15.
     * An empty list changes nothing.
     */
    public void updateSubmitOrders(ArrayList arrayList, boolean isSubmitted) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        for (int i = 0; i < arrayList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_IS_SUBMITTED, isSubmitted);
            mDatabase.update(DBTABLE, values, COLUMN_ID + "=?", new String[]{String.valueOf(arrayList.get(i))});
        }
        closeDatabase();
    }

    /**
     * Deletes the order header and then all OrderDetail rows whose ordt_ordr_id equals the same
     * id, as two separate delete statements.
     */
    public void deleteOrder(long orderId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_ID + " = '" + orderId + "'", null);
        mDatabase.delete("OrderDetail", "ordt_ordr_id" + " = '" + orderId + "'", null);
        closeDatabase();
    }

    /**
     * Counts orders whose sync flag is false, which SQLite compares as 0, and returns the count as
     * text. Rows with a NULL flag are not counted.
     */
    public String getCountOrderedHeader() {
        String count;
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(" SELECT COUNT(" + COLUMN_ID + ") FROM " + DBTABLE + " WHERE " + COLUMN_IS_SYNC + " = false", null);
        cursor.moveToFirst();
        count = cursor.getString(0);
        cursor.close();
        closeDatabase();
        return count;
    }

    /**
     * Create an empty order header for the visit.
     *
     * @return the new row id
     */
    public long createEmptyHeader(long svstId, long noSvstId) {
        // Starts at -1, which SQLiteDatabase.insert also returns when the insert fails, so a
        // caller can tell a failed insert from a new row id.
        long row = -1;

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        // Only the visit id and no-visit id are set; every other column takes the table's default
        // until updateReadyOrder and the other setters fill it.
        values.put(COLUMN_SVST_ID, svstId);
        values.put(COLUMN_NOSVST_ID, noSvstId);
        row = mDatabase.insert(DBTABLE, null, values);
        closeDatabase();

        return row;
    }

    /**
     * Remove incomplete orders in database
     */
    public void removeIncomplete() {
        // Deletes orders whose sync and submitted flags are both NULL, such as headers left empty
        // from createEmptyHeader. updateReadyOrder sets both flags to 0, which keeps a row out of
        // this delete. It uses its own connection, and closeDatabase then closes the helper.
        this.getWritableDatabase(dbpass).delete(DBTABLE, COLUMN_IS_SYNC + " IS NULL AND " + COLUMN_IS_SUBMITTED + " IS NULL", null);
        closeDatabase();
    }

    /**
     * Get order header from database by id
     *
     * @return the order, or null if none exists
     */
    public OrderHeader getOrderById(long id) {
        // Returns the first row with this ordr_id mapped by cursorToOrder, or null when there is
        // none; it reads through a writable connection rather than through mDatabase.
        OrderHeader orderHeader = null;
        Cursor cursor = this.getWritableDatabase(dbpass).rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            orderHeader = cursorToOrder(cursor);
        }
        cursor.close();
        closeDatabase();
        return orderHeader;
    }

    /**
     * Change deliver mode of an order
     */
    public void updateDeliveryMode(long orderId, String mode) {
        // Sets the delivery mode text of one order by local id.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_DELIVERY_MODE, mode);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Mark that the order is ready to be sent to server
     */
    public void updateReadyOrder(long orderId, String remarks, String internalRemarks, double totalAmount) {
        // Finalises an order: both flags become 0 (no longer NULL, so removeIncomplete leaves the
        // row), and remarks, internal remarks and total are stored. The created date is the
        // current time in whole seconds, which the search's unixepoch age check expects: 1234567
        // ms becomes 1234 s.
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SYNC, 0);
        values.put(COLUMN_IS_SUBMITTED, 0);
        values.put(COLUMN_REMARKS, remarks);
        values.put(COLUMN_INTERNAL_REMARKS, internalRemarks);
        values.put(COLUMN_TOTAL_AMOUNT, totalAmount);
        long currentDate = System.currentTimeMillis() / 1000;
        values.put(COLUMN_CREATED_DATE, currentDate);
        db.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Update delivery date for order
     */
    public void updateDeliveryDate(long orderId, long deliveryDate) {
        // Stores the delivery date as a long, as given by the caller; cursorToOrder reads it back
        // with getLong from column 5.
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_DELIVERY_DATE, deliveryDate);
        db.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Update discount rate and type for order
     */
    public void updateDiscount(long orderId, String discType, double discPercent) {
        // The discPercent argument is stored in ordr_discount_rate together with the type;
        // ordr_discount_percent is left unchanged.
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_DISC_RATE, discPercent);
        values.put(COLUMN_DISC_TYPE, discType);
        db.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Update purchase order number
     */
    public void updatePurchaseOrder(long orderId, String poNumber) {
        // Sets the purchase order number of one order, which the text search matches through its
        // poNumber column.
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PO_NUMBER, poNumber);
        db.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Copy an order
     *
     * @param orderId  id of the order to copy
     * @param newOrderId id of the new row
     */
    public void copyDataRow(long orderId, long newOrderId) {
        // The copy gets newOrderId as its ordr_id. Every other column is taken from the source row,
        // including the server id and the sync and submitted flags, so the copy starts in the same
        // sync state. An orderId with no row inserts nothing, and OrderDetail lines are not
        // copied.
        String insertQuery = "INSERT INTO " + DBTABLE
                + " (" + COLUMN_ID
                + ", " + COLUMN_SVST_ID
                + ", " + COLUMN_BILL_TO_ID
                + ", " + COLUMN_SHIP_TO_ID
                + ", " + COLUMN_DISC_PERCENT
                + ", " + COLUMN_DELIVERY_DATE
                + ", " + COLUMN_PO_NUMBER
                + ", " + COLUMN_REMARKS
                + ", " + COLUMN_INTERNAL_REMARKS
                + ", " + COLUMN_IS_SYNC
                + ", " + COLUMN_IS_NEW
                + ", " + COLUMN_SERVER_ID
                + ", " + COLUMN_DISC_RATE
                + ", " + COLUMN_DISC_TYPE
                + ", " + COLUMN_ACCT_ID
                + ", " + COLUMN_ADDR_ID
                + ", " + COLUMN_SFDC_NUMBER
                + ", " + COLUMN_DELIVERY_MODE
                + ", " + COLUMN_CREATED_DATE
                + ", " + COLUMN_DOC_DATE
                + ", " + COLUMN_IS_SUBMITTED
                + ", " + COLUMN_IS_VOIDED
                + ", " + COLUMN_VISIT_SERVER_ID
                + ", " + COLUMN_STATUS
                + ", " + COLUMN_REMAINING
                + ", " + COLUMN_COLOR
                + ", " + COLUMN_ISDELETED
                + ", " + COLUMN_GROUP
                + ", " + COLUMN_NOSVST_ID
                + ", " + COLUMN_TOTAL_AMOUNT
                + " )\n"
                + "SELECT " + newOrderId
                + ", ordr_svst_id, ordr_bill_to_id, ordr_ship_to_id, ordr_discount_percent, ordr_delivery_date, ordr_po_number, ordr_remarks, ordr_internal_remarks, ordr_is_sync, ordr_is_new, ordr_server_id,"
                + " ordr_discount_rate, ordr_discount_type, ordr_acct_id, ordr_addr_id, ordr_sfdc_number, ordr_delivery_mode, ordr_created_date, ordr_document_date, ordr_is_submitted, ordr_is_voided,"
                + " ordr_visit_server_id, ordr_status, ordr_remaining, ordr_color, ordr_isDeleted, ordr_group, ordr_nosvst_id, ordr_total_amount"
                + " FROM " + DBTABLE + " WHERE " + COLUMN_ID + " = ?";
        // The new id is concatenated into the SQL as a number, while the source orderId is bound.
        // closeDatabase afterwards closes the helper's connection.
        getWritableDatabase(dbpass).execSQL(insertQuery, new String[]{String.valueOf(orderId)});
        closeDatabase();
    }

    /**
     * Remove an order
     */
    public void remove(long orderId) {
        // Deletes only the header row; OrderDetail rows for the order stay, unlike in deleteOrder.
        getWritableDatabase(dbpass).delete(DBTABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(orderId)});
        closeDatabase();
    }


    /**
     * Creates nothing, so a new, empty database file would have no OrderHeader table; the table
     * must already exist in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Changes no schema when the resource version rises; the stored version number is updated
     * while the tables stay as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
