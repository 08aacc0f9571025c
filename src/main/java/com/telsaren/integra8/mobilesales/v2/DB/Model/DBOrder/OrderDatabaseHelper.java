/*
 * Reads and writes the OrderHeader table of an SQLCipher-encrypted database, opened with the
 * password held in dbpass. Every public data method runs the same cycle: open a writable
 * connection, run one insert, update or query, then close both the connection and the helper, so
 * no connection is kept between calls. Query results go through cursorToOrder, which turns each
 * row into an Order. The insert and update methods take the header fields as separate arguments
 * covering the same set of columns.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class OrderDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Must be assigned before any data method runs, because openDatabase passes it as the
     * encryption password.
     */
    public String dbpass;
    public String dbPath2;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public static final String COLUMN_ID = "ordr_id";
    public static final String COLUMN_SVST_ID = "ordr_svst_id";
    public static final String COLUMN_BILL_TO_ID = "ordr_bill_to_id";
    public static final String COLUMN_SHIP_TO_ID = "ordr_ship_to_id";
    public static final String COLUMN_DISC_PERCENT = "ordr_discount_percent";
    public static final String COLUMN_DELIVERY_DATE = "ordr_delivery_date";
    public static final String COLUMN_PO_NUMBER = "ordr_po_number";
    public static final String COLUMN_REMARKS = "ordr_remarks";
    public static final String COLUMN_IS_SYNC = "ordr_is_sync";
    public static final String COLUMN_IS_NEW = "ordr_is_new";
    public static final String COLUMN_SERVER_ID = "ordr_server_id";


    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "OrderHeader";

    public OrderDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource, so raising that value
        // makes the next open call onUpgrade.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase(){
        // Replaces any connection already held in mDatabase. Every data method calls this first
        // and closeDatabase last.
        mDatabase = this.getWritableDatabase(dbpass);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void closeDatabase() {
        // The null check lets closeDatabase run more than once. Clearing the field leaves no
        // connection held until the next openDatabase.
        if(mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        super.close();
    }

    public void addOrder(int id_svst, String id_bill, String id_ship, double discpercent, int delivDate,
                         String poNumber, String remarks, boolean isNew, boolean isSync, String idServer) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // ordr_id is not put, so the new row's id is left to the table. The booleans are bound as
        // 1 or 0, which cursorToOrder compares against 1.
        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, id_svst);
        values.put(COLUMN_BILL_TO_ID, id_bill);
        values.put(COLUMN_SHIP_TO_ID, id_ship);
        values.put(COLUMN_DISC_PERCENT, discpercent);
        values.put(COLUMN_DELIVERY_DATE, delivDate);
        values.put(COLUMN_PO_NUMBER, poNumber);
        values.put(COLUMN_REMARKS, remarks);
        values.put(COLUMN_IS_NEW, isNew);
        values.put(COLUMN_IS_SYNC, isSync);
        values.put(COLUMN_SERVER_ID, idServer);
        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    public void updateOrder(int id_header, int id_svst, String id_bill, String id_ship,
                                double discpercent, int delivDate, String poNumber, String remarks,
                                boolean isNew, boolean isSync, String idServer) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, id_svst);
        values.put(COLUMN_BILL_TO_ID, id_bill);
        values.put(COLUMN_SHIP_TO_ID, id_ship);
        values.put(COLUMN_DISC_PERCENT, discpercent);
        values.put(COLUMN_DELIVERY_DATE, delivDate);
        values.put(COLUMN_PO_NUMBER, poNumber);
        values.put(COLUMN_REMARKS, remarks);
        values.put(COLUMN_IS_NEW, isNew);
        values.put(COLUMN_IS_SYNC, isSync);
        values.put(COLUMN_SERVER_ID, idServer);
        // The row is chosen by ordr_id equal to id_header, and every other listed column is
        // overwritten. Callers must therefore pass the current values of fields they do not mean
        // to change. The count of changed rows is not returned.
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = '" + id_header +"'",null);
        closeDatabase();
    }

    public List<Order> getListOrder() {
        List<Order> listOrder = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " +DBTABLE, null);
        // On an empty result, isAfterLast is already true, so the loop never runs and an empty
        // list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Order order = cursorToOrder(cursor);
            listOrder.add(order);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listOrder;
    }

    /**
     * Reads columns 0 to 7 and 11 by position, which relies on SELECT * returning the table's
     * columns in that order. The two flags are found by column name instead. A stored flag of 1
     * gives true, while 0 or any other integer gives false.
     */
    private Order cursorToOrder(Cursor cursor) {
        Order order = new Order();
        order.setId(cursor.getInt(0));
        order.setIdsvst(cursor.getInt(1));
        order.setIdbill(cursor.getString(2));
        order.setIdship(cursor.getString(3));
        order.setDiscpercent(cursor.getDouble(4));
        order.setDelivdate(cursor.getInt(5));
        order.setPonumber(cursor.getString(6));
        order.setRemark(cursor.getString(7));
        order.setIssync(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNC)) == 1));
        order.setIsnew(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_NEW)) == 1));
        order.setIdserver(cursor.getString(11));
        return order;
    }

    public List<Order> getListOrderListBySearchIdOrder(String param) {
        List<Order> list = new ArrayList<>();
        openDatabase();
        // The id is bound as a query argument. For example, param "7" returns the rows whose
        // ordr_id is 7, and a null param becomes the text "null" through String.valueOf.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "= ?", new String[]{String.valueOf(param)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Order order = cursorToOrder(cursor);
            list.add(order);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    public List<Order> getListOrderListBySearchId(String param) {
        List<Order> list = new ArrayList<>();
        openDatabase();
        // Same read loop as getListOrder, filtered by ordr_svst_id. For example, param "12"
        // collects every header with that svst id, in the order the database returns them.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " +DBTABLE + " WHERE " + COLUMN_SVST_ID + "= ?", new String[]{String.valueOf(param)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Order order = cursorToOrder(cursor);
            list.add(order);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }
}
