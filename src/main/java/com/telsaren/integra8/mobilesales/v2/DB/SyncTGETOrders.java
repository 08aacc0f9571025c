/*
 * Merges orders received as a JSON array into the encrypted local OrderHeader and OrderDetail
 * tables of datatwo.sqlite. syncOrders drives the work: for each order it uses hasOrder to decide
 * between inserting and updating the header, keyed on its server id. For each nested detail it
 * then finds the header's local row id with getListOrderListByServerId and uses hasOrderDet to
 * insert or update the detail. All of these share the mDatabase field, opened with the dbpass
 * passphrase. The whole batch runs in one transaction, and the connection is closed when it ends.
 */
package com.telsaren.integra8.mobilesales.v2.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.OrderDetsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.OrdersSync;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTGETOrders extends SQLiteOpenHelper {
    private Context mContext;
    private OrderDetailDatabaseHelper orderDetailDatabaseHelper;
    private OrderHeaderDatabaseHelper orderHeadDBHelper;
    /**
     * Shared connection: syncOrders, hasOrder, hasOrderDet and openDatabase reassign it,
     * getListOrderListByServerId reads it without opening it, and closeDatabase sets it back to
     * null.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Passphrase passed to every getWritableDatabase call; the caller must assign it before
     * syncOrders or any lookup runs.
     */
    public String dbpass;
    public String dbPath2;
    public static final String DBNAME = "datatwo.sqlite";

    public SyncTGETOrders(Context context) {
        // The schema version comes from the db_version integer resource.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    /**
     * Both lifecycle callbacks do nothing, so this helper never creates or migrates tables;
     * OrderHeader and OrderDetail must already exist in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //Orders
    public void syncOrders(JSONArray jsonArray) throws JSONException {
        // getListOrderListByServerId needs the header helper to turn cursor rows into OrderHeader
        // objects, so it must be set before the detail loop runs.
        orderHeadDBHelper = new OrderHeaderDatabaseHelper(mContext);
        orderDetailDatabaseHelper = new OrderDetailDatabaseHelper(mContext);
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // A single transaction wraps the whole array. If any JSON read or SQL call throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every order and detail
        // written by this call.
        mDatabase.beginTransaction();
        try {
        // Both inserts are compiled once and rebound for each record; calling clearBindings before
        // each use stops a value from the previous record from staying in a slot.
        SQLiteStatement stmtOrderIns = mDatabase.compileStatement("INSERT INTO OrderHeader (ordr_bill_to_id,ordr_ship_to_id,ordr_discount_percent,ordr_delivery_date,ordr_po_number,ordr_remarks,ordr_internal_remarks,ordr_server_id,ordr_discount_rate,ordr_discount_type,ordr_acct_id,ordr_addr_id,ordr_sfdc_number,ordr_delivery_mode,ordr_created_date,ordr_visit_server_id,ordr_status,ordr_is_sync,ordr_is_submitted) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        SQLiteStatement stmtOrderDetIns = mDatabase.compileStatement("INSERT INTO OrderDetail (ordt_ordr_id,ordt_server_id,ordt_line_num,ordt_prod_code,ordt_quantity,ordt_discount1,ordt_discount1_type,ordt_discount2,ordt_discount2_type,ordt_discount3,ordt_discount3_type,ordt_unit_price,ordt_is_foc,ordt_acct_id,ordt_nosvst_id ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = jsonArray.getJSONObject(i);
            OrdersSync orders = new OrdersSync(object);
            // The server id is the match key: an unseen id inserts a new header, and a known id
            // overwrites the existing row's fields in place.
            if ( !hasOrder (orders.getServerId())){
                stmtOrderIns.clearBindings();

                stmtOrderIns.bindString(1, orders.getBillToId());
                stmtOrderIns.bindString(2, orders.getShipToId());
                // New headers start with a zero discount percent and a null address id; the update
                // branch leaves both columns untouched.
                stmtOrderIns.bindDouble(3, 0);
                stmtOrderIns.bindLong(4, orders.getDeliveryDate());
                stmtOrderIns.bindString(5, orders.getPoNumber());
                stmtOrderIns.bindString(6, orders.getRemark());
                stmtOrderIns.bindString(7, orders.getInternalRemark());
                stmtOrderIns.bindString(8, orders.getServerId());
                stmtOrderIns.bindDouble(9, orders.getDiscountRate());
                // A null discount type is bound as an empty string here, while the update branch
                // stores it as given.
                stmtOrderIns.bindString(10, orders.getDiscountType() != null ? orders.getDiscountType() : "");
                stmtOrderIns.bindString(11, orders.getAccountId());
                stmtOrderIns.bindNull(12);
                stmtOrderIns.bindString(13, orders.getSfdcRecordNumber());
                stmtOrderIns.bindString(14, orders.getDeliveryMode());
                stmtOrderIns.bindLong(15, orders.getCreateDate());
                stmtOrderIns.bindString(16, orders.getVisitServerId());
                stmtOrderIns.bindString(17, orders.getOrderStatus());
                // Inserted rows are flagged as synced (1) and not submitted (0); the update branch
                // sets the same two flags.
                stmtOrderIns.bindLong(18, 1);
                stmtOrderIns.bindLong(19, 0);

                stmtOrderIns.executeInsert();
            } else {
                ContentValues updateOrderValues = new ContentValues();
                updateOrderValues.put("ordr_bill_to_id", orders.getBillToId());
                updateOrderValues.put("ordr_ship_to_id", orders.getShipToId());
                updateOrderValues.put("ordr_delivery_date", orders.getDeliveryDate());
                updateOrderValues.put("ordr_po_number", orders.getPoNumber());
                updateOrderValues.put("ordr_remarks", orders.getRemark());
                updateOrderValues.put("ordr_internal_remarks", orders.getInternalRemark());
                updateOrderValues.put("ordr_server_id", orders.getServerId());
                updateOrderValues.put("ordr_discount_rate", orders.getDiscountRate());
                updateOrderValues.put("ordr_discount_type", orders.getDiscountType());
                updateOrderValues.put("ordr_acct_id", orders.getAccountId());
                updateOrderValues.put("ordr_sfdc_number", orders.getSfdcRecordNumber());
                updateOrderValues.put("ordr_delivery_mode", orders.getDeliveryMode());
                updateOrderValues.put("ordr_created_date", orders.getCreateDate());
                updateOrderValues.put("ordr_visit_server_id", orders.getVisitServerId());
                updateOrderValues.put("ordr_status", orders.getOrderStatus());
                updateOrderValues.put("ordr_is_sync", 1);
                updateOrderValues.put("ordr_is_submitted", 0);

                mDatabase.update("OrderHeader",
                        updateOrderValues, "ordr_server_id = ?",
                        new String[]{ orders.getServerId() });
            }

            // optJSONArray returns null when details is missing or not an array, so such an order
            // skips the detail loop.
            JSONArray detailArray = object.optJSONArray("details");
            if (detailArray != null) {
                for (int j = 0; j < detailArray.length(); j++) {

                    JSONObject detailObject = detailArray.getJSONObject(j);
                    OrderDetsSync orderDetsSync = new OrderDetsSync(detailObject);

                    // This runs after the header insert or update above, inside the same
                    // transaction, so the header for this server id is found and rec.get(0) holds
                    // its local primary key. The lookup repeats for every detail, and if several
                    // headers share the id, the first row returned is used.
                    List<OrderHeader> rec = getListOrderListByServerId(orders.getServerId());
                    if (! hasOrderDet(orderDetsSync.getServerId())) {

                    stmtOrderDetIns.clearBindings();

                    // Links the detail to its header through the local row id, not the server id.
                    stmtOrderDetIns.bindLong(1, rec.get(0).getId());
                    stmtOrderDetIns.bindString(2, orderDetsSync.getServerId());
                    stmtOrderDetIns.bindLong(3, orderDetsSync.getLineNumber());
                    stmtOrderDetIns.bindString(4, orderDetsSync.getProductCode());
                    stmtOrderDetIns.bindDouble(5, orderDetsSync.getQuantity());
                    stmtOrderDetIns.bindDouble(6, orderDetsSync.getDiscount1Rate());
                    stmtOrderDetIns.bindString(7, orderDetsSync.getDiscount1Type());
                    stmtOrderDetIns.bindDouble(8, orderDetsSync.getDiscount2Rate());
                    stmtOrderDetIns.bindString(9, orderDetsSync.getDiscount2Type());
                    stmtOrderDetIns.bindDouble(10, orderDetsSync.getDiscount3Rate());
                    stmtOrderDetIns.bindString(11, orderDetsSync.getDiscount3Type());
                    stmtOrderDetIns.bindDouble(12, orderDetsSync.getUnitPrice());
                    // The FOC flag is stored as 1 or 0.
                    stmtOrderDetIns.bindLong(13, orderDetsSync.isFOC() ? 1 : 0);
                    stmtOrderDetIns.bindString(14, orders.getAccountId());
                    // ordt_nosvst_id is set to 0 on insert and is not touched by the update
                    // branch.
                    stmtOrderDetIns.bindLong(15, 0);


                    stmtOrderDetIns.executeInsert();
                } else {
                        ContentValues updateOrderDetValues = new ContentValues();
                        updateOrderDetValues.put("ordt_ordr_id", rec.get(0).getId());
                        updateOrderDetValues.put("ordt_line_num", orderDetsSync.getLineNumber());
                        updateOrderDetValues.put("ordt_prod_code", orderDetsSync.getProductCode());
                        updateOrderDetValues.put("ordt_quantity", orderDetsSync.getQuantity());
                        updateOrderDetValues.put("ordt_discount1", orderDetsSync.getDiscount1Rate());
                        updateOrderDetValues.put("ordt_discount1_type", orderDetsSync.getDiscount1Type());
                        updateOrderDetValues.put("ordt_discount2", orderDetsSync.getDiscount2Rate());
                        updateOrderDetValues.put("ordt_discount2_type", orderDetsSync.getDiscount2Type());
                        updateOrderDetValues.put("ordt_discount3", orderDetsSync.getDiscount3Rate());
                        updateOrderDetValues.put("ordt_discount3_type", orderDetsSync.getDiscount3Type());
                        updateOrderDetValues.put("ordt_unit_price", orderDetsSync.getUnitPrice());
                        updateOrderDetValues.put("ordt_is_foc", orderDetsSync.isFOC() ? 1 : 0);
                        updateOrderDetValues.put("ordt_acct_id", orders.getAccountId());

                        // Rows are matched on the detail's server id, so ordt_server_id itself is
                        // never rewritten.
                        mDatabase.update("OrderDetail",
                                updateOrderDetValues, "ordt_server_id = ?",
                                new String[]{ orderDetsSync.getServerId() });

                }
                }
            }
        }

        mDatabase.setTransactionSuccessful();
        } finally {
            // Runs on success or failure: it ends the transaction, committing only if it was
            // marked successful, then releases the connection.
            mDatabase.endTransaction();
            closeDatabase();
        }
    }
    /**
     * Returns true when at least one OrderDetail row has this server id. On an empty result
     * moveToFirst leaves the cursor after the last row, so the loop never runs and false is
     * returned. When rows exist, the loop steps through all of them, though the first already
     * decides the answer.
     */
    public boolean hasOrderDet(String serverId) {
        mDatabase = this.getWritableDatabase(dbpass);
        Cursor corDet = mDatabase.rawQuery("SELECT * FROM OrderDetail WHERE ordt_server_id = ?", new Object[]{ serverId });

        boolean isThere = false;

        corDet.moveToFirst();
        while (!corDet.isAfterLast()) {
            isThere = true;
            corDet.moveToNext();
            }
        corDet.close();
        return isThere;
    }
    /**
     * Same existence check against OrderHeader.ordr_server_id; it also reassigns mDatabase, which
     * syncOrders then uses.
     */
    public boolean hasOrder(String serverId) {
        mDatabase = this.getWritableDatabase(dbpass);
        Cursor corDet = mDatabase.rawQuery("SELECT * FROM OrderHeader WHERE ordr_server_id = ?", new Object[]{ serverId });

        boolean isThere = false;

        corDet.moveToFirst();
        while (!corDet.isAfterLast()) {
            isThere = true;
            corDet.moveToNext();
        }
        corDet.close();
        return isThere;
    }

    /**
     * Queries through the current mDatabase without opening it and converts rows with
     * orderHeadDBHelper, so both must already be set, as syncOrders does. An unknown id gives an
     * empty list.
     */
    public List<OrderHeader> getListOrderListByServerId(String serverId ) {
        List<OrderHeader> orderHeaderList = new ArrayList<>();
        String query = " SELECT * FROM OrderHeader  WHERE ordr_server_id = ?";
        Cursor cursor = mDatabase.rawQuery(query, new Object[]{ serverId });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OrderHeader entity = orderHeadDBHelper.cursorToOrder(cursor);
            orderHeaderList.add(entity);
            cursor.moveToNext();
        }
        cursor.close();
        return orderHeaderList;
    }

    /**
     * Opens the keyed connection with dbpass and stores it in the shared field.
     */
    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the held connection if there is one, then the helper itself, and clears the field so
     * later work must reopen; a null field is skipped.
     */
    public void closeDatabase(){
        if(mDatabase != null) {
            mDatabase.close();
        }
        close();

        mDatabase = null;
    }

}
