/*
 * Writes and reads OrderPromotionTemporary rows in a SQLCipher database opened with the passphrase
 * in dbpass. Add, update and delete each open a writable handle first and leave it open. The list
 * method opens the database, maps every row through cursorToOrderPromotionTemporary, then closes
 * the helper. The schema is neither created nor migrated here, so the table and its column order
 * must already match what the cursor mapping expects.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderPromotionTemporary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class OrderPromotionTemporaryDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBTABLE = "OrderPromotionTemporary";

    /**
     * These names are used for writing, but reading goes by position for most columns, so these
     * constants and the table's column order must stay in step.
     */
    public static final String COLUMN_ID = "odpt_id";
    public static final String COLUMN_SVST_ID = "odpt_svst_id";
    public static final String COLUMN_PROD_CODE = "odpt_prod_code";
    public static final String COLUMN_PROM_ID = "odpt_prom_id";
    public static final String COLUMN_QUANTITY = "odpt_quantity";
    public static final String COLUMN_REMAINING = "odpt_remaining";
    public static final String COLUMN_FOC = "odpt_foc";
    public static final String COLUMN_FOC_REMAINING = "odpt_foc_remaining";
    public static final String COLUMN_PROM_TYPE = "odpt_prom_type";
    public static final String COLUMN_PROM_QTY = "odpt_prom_quantity";
    public static final String COLUMN_IS_SUBMIT = "odpt_isSubmit";
    public static final String COLUMN_IS_FOC = "odpt_is_foc";
    public static final String COLUMN_ACCT_ID = "odpt_acct_id";
    public static final String COLUMN_ADDR_ID = "odpt_addr_id";

    private Context mContext;
    public String dbPath2;
    private SQLiteDatabase mDatabase;
    /**
     * Starts null and is never assigned inside this class, so the caller has to set it before any
     * method that opens the database.
     */
    public String dbpass;

    public OrderPromotionTemporaryDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource; a higher value leads to
        // onUpgrade, which does nothing here.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    /**
     * Every data method calls this first, so a closed or null mDatabase is reopened before use.
     */
    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle, then the helper, then nulls mDatabase so the next openDatabase starts
     * over; a null handle is skipped, so a second call only repeats close().
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }


    public void addOrderPromotionTemporary(int svst_id,
                                           String prod_code,
                                           String prom_id,
                                           double quantity,
                                           double remaining,
                                           double foc,
                                           double focRemaining,
                                           int prom_type,
                                           double prom_quantity,
                                           boolean isSubmit,
                                           boolean isFoc,
                                           String acctId,
                                           String addrId) {
        // The database stays open after the insert; it is closed only by the list method or an
        // explicit closeDatabase call.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        // odpt_id is not put, so its value is left to the table.
        values.put(COLUMN_SVST_ID, svst_id);
        values.put(COLUMN_PROD_CODE, prod_code);
        values.put(COLUMN_PROM_ID, prom_id);
        values.put(COLUMN_QUANTITY, quantity);
        values.put(COLUMN_REMAINING, remaining);
        values.put(COLUMN_FOC, foc);
        values.put(COLUMN_FOC_REMAINING, focRemaining);
        values.put(COLUMN_PROM_TYPE, prom_type);
        values.put(COLUMN_PROM_QTY, prom_quantity);
        values.put(COLUMN_IS_SUBMIT, isSubmit);
        values.put(COLUMN_IS_FOC, isFoc);
        values.put(COLUMN_ACCT_ID, acctId);
        values.put(COLUMN_ADDR_ID, addrId);
        mDatabase.insert(DBTABLE, null, values);
    }

    public void updateOrderPromotionTemporary(int id,
                                              int svst_id,
                                              String prod_code,
                                              String prom_id,
                                              double quantity,
                                              double remaining,
                                              double foc,
                                              double focRemaining,
                                              int prom_type,
                                              double prom_quantity,
                                              boolean isSubmit,
                                              boolean isFoc,
                                              String acctId,
                                              String addrId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, svst_id);
        values.put(COLUMN_PROD_CODE, prod_code);
        values.put(COLUMN_PROM_ID, prom_id);
        values.put(COLUMN_QUANTITY, quantity);
        values.put(COLUMN_REMAINING, remaining);
        values.put(COLUMN_FOC, foc);
        values.put(COLUMN_FOC_REMAINING, focRemaining);
        values.put(COLUMN_PROM_TYPE, prom_type);
        values.put(COLUMN_PROM_QTY, prom_quantity);
        values.put(COLUMN_IS_SUBMIT, isSubmit);
        values.put(COLUMN_IS_FOC, isFoc);
        values.put(COLUMN_ACCT_ID, acctId);
        values.put(COLUMN_ADDR_ID, addrId);
        // Rewrites every column except odpt_id on the matching row; for id 7 the clause is odpt_id
        // = '7'. The count returned by update is not checked, so a missing row goes unnoticed.
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = '" + id + "'", null);
    }

    public void deleteOrderPromotionTemporary(int id) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // Uses the same quoted clause as update; an id with no row deletes nothing, and the result
        // is ignored.
        mDatabase.delete(DBTABLE, COLUMN_ID + " = '" + id + "'", null);
    }

    public List<OrderPromotionTemporary> getListOrderPromotionTemporaryList() {
        List<OrderPromotionTemporary> orderPromotionTemporaries = new ArrayList<OrderPromotionTemporary>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        // On an empty table the cursor sits after the last row right away, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OrderPromotionTemporary orderPromotionTemporary = cursorToOrderPromotionTemporary(cursor);
            orderPromotionTemporaries.add(orderPromotionTemporary);
            cursor.moveToNext();
        }
        cursor.close();
        // The helper is shut after listing; the next add, update or delete reopens it through
        // openDatabase.
        closeDatabase();
        return orderPromotionTemporaries;
    }

    private OrderPromotionTemporary cursorToOrderPromotionTemporary(Cursor cursor) {
        OrderPromotionTemporary temporary = new OrderPromotionTemporary();
        // Columns 0 to 9, 12 and 13 are read by position, so this mapping relies on the table's
        // column order matching the order of the constants above.
        temporary.setId(cursor.getInt(0));
        temporary.setIdSvst(cursor.getInt(1));
        temporary.setProdCode(cursor.getString(2));
        temporary.setIdProm(cursor.getString(3));
        temporary.setQuantity(cursor.getDouble(4));
        temporary.setQtyRemain(cursor.getDouble(5));
        temporary.setFoc(cursor.getDouble(6));
        temporary.setFocRemain(cursor.getDouble(7));
        temporary.setPromType(cursor.getInt(8));
        temporary.setPromQty(cursor.getInt(9));
        // The two flags are looked up by name and read as true only when the stored integer is
        // exactly 1; 0 and any other value read as false.
        temporary.setSubmit(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SUBMIT)) == 1));
        temporary.setFOC(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_FOC)) == 1));
        temporary.setAcct_id(cursor.getString(12));
        temporary.setAddr_id(cursor.getString(13));
        return temporary;
    }
}
