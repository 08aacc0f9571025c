/*
 * Reads and writes rows of the Inventory table in an encrypted SQLCipher database file, turning
 * rows into Inventory objects. Every public method opens the connection with the password in
 * dbpass, runs one statement and closes it again, so dbpass must be assigned before the first
 * call. Reads go through cursorToInventory, which depends on the table's column order. Writes
 * either insert, update by svst id and product code, or use INSERT OR REPLACE with a looked-up id.
 * The helper creates and migrates no schema, so the Inventory table has to exist in the file
 * already.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class InventoryDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "Inventory";


    private Context mContext;
    private SQLiteDatabase mDatabase;
    private String TAG = InventoryDatabaseHelper.class.getSimpleName();
    public String dbPath2;
    public String dbpass;
    public Contact pd;

    /**
     * The schema version comes from the db_version integer resource; since onCreate and onUpgrade
     * are empty, changing it alters no table.
     */
    public InventoryDatabaseHelper(Context context)
    {
        super(context, DBNAME,null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * dbpass is handed to SQLCipher as the database password, so it has to be set on this object
     * before any method that calls this one.
     */
    public void openDatabase(){
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * The field is cleared after closing so that no later call can reach the closed handle through
     * mDatabase.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    //Field Column
    public static final String COLUMN_ID="invt_id";
    public static final String COLUMN_SERVER_ID="invt_server_id";
    public static final String COLUMN_SVST_ID="invt_svst_id";
    public static final String COLUMN_PROD_CODE="invt_prod_code";
    public static final String COLUMN_STOCK="invt_stock";
    public static final String COLUMN_SHELF="invt_shelf";

    /**
     * No invt_id value is put, so the table supplies the id. The row id returned by insert is not
     * used, so the caller gets no sign of whether a row was added.
     */
    public void addInventory(int invt_svst_id, String invt_prod_code,int invt_stock, int invt_shelf, String invt_server_id) {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SVST_ID, invt_svst_id);
        contentValues.put(COLUMN_PROD_CODE, invt_prod_code);
        contentValues.put(COLUMN_STOCK, invt_stock);
        contentValues.put(COLUMN_SHELF, invt_shelf);
        contentValues.put(COLUMN_SERVER_ID, invt_server_id);

        mDatabase.insert(DBTABLE, null, contentValues);
        closeDatabase();
    }


    /**
     * Only rows that already match are changed; when none match, no row is added and nothing is
     * reported back.
     */
    public void updateInventory(int invt_svst_id, String invt_prod_code,int invt_stock, int invt_shelf, String invt_server_id) {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SVST_ID, invt_svst_id);
        contentValues.put(COLUMN_PROD_CODE, invt_prod_code);
        contentValues.put(COLUMN_STOCK, invt_stock);
        contentValues.put(COLUMN_SHELF, invt_shelf);
        contentValues.put(COLUMN_SERVER_ID, invt_server_id);
        // Rows are matched on svst id and product code, and their server id is set to the
        // value given.
        mDatabase.update(DBTABLE, contentValues, "invt_svst_id = ? AND invt_prod_code = ?", new String[]{String.valueOf(invt_svst_id), String.valueOf(invt_prod_code)});
        closeDatabase();
    }

    // Returns the stock column of the last matching row, 0 when none
    public int checkInventoryHaveOrNot(int svstId, String prodCode) {
        openDatabase();
        int stock = 0;
        // The svst id is pasted into the SQL as a quoted literal, while the product code is bound
        // as a parameter.
        String statement = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= " + "'" + svstId + "'"
                + " AND " + COLUMN_PROD_CODE + "= ?";
        Cursor c = mDatabase.rawQuery(statement, new String[]{String.valueOf(prodCode)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Position 3 is the stock column, under the same column order that cursorToInventory
            // relies on.
            stock = c.getInt(3);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return stock;
    }

    /**
     * Uses the same filter as checkInventoryHaveOrNot but returns every matching row in cursor
     * order; the list is empty, not null, when nothing matches.
     */
    public List<Inventory> checkInventoryHaveOrNotReturnList(int svst_id, String prod_code) {
        List<Inventory> mToDoItemsArray = new ArrayList<>();
        openDatabase();
        String STATEMENT = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= " + "'" + svst_id + "'"
                + " AND " + COLUMN_PROD_CODE + "= ?";
        Cursor c = mDatabase.rawQuery(STATEMENT, new String[]{String.valueOf(prod_code)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Inventory mItem = cursorToInventory(c);
            mToDoItemsArray.add(mItem);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return mToDoItemsArray;
    }

    //GET INVENTORY
    public List<Inventory> getListInventory() {
        List<Inventory> mToDoItemsArray = new ArrayList<>();
        openDatabase();
        // No filter and no ORDER BY, so the list order is whatever SQLite returns.
        String STATEMENT = "SELECT * FROM " + DBTABLE;
        Cursor c = mDatabase.rawQuery(STATEMENT, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Inventory mItem = cursorToInventory(c);
            mToDoItemsArray.add(mItem);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return mToDoItemsArray;
    }

    //GET INVENTORY
    public List<Inventory> getInventoryListByIdSvst(int invt_svst_id) {
        List<Inventory> mToDoItemsArray = new ArrayList<>();
        openDatabase();
        // Returns rows for one svst id across all product codes, or an empty list when there are
        // none.
        String STATEMENT = "SELECT * FROM " + DBTABLE+ " WHERE "+ COLUMN_SVST_ID + "= " + "'" + invt_svst_id + "'";
        Cursor c = mDatabase.rawQuery(STATEMENT, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Inventory mItem = cursorToInventory(c);
            mToDoItemsArray.add(mItem);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return mToDoItemsArray;
    }


    /**
     * Returns a fresh Inventory with default fields (0 numbers, null strings) when no row matches.
     * When several rows match, the last one read wins, because the loop overwrites inv each time.
     */
    public Inventory getInventoryByIdSvstProdCode(int invt_svst_id, String invt_prod_code) {
        Inventory inv = new Inventory();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        String SQLiteQuery = "SELECT * FROM " + DBTABLE
                + " WHERE "+ COLUMN_SVST_ID + "= " + "'" + invt_svst_id + "'"
                + " AND " + COLUMN_PROD_CODE + "= ?";

        Cursor c = mDatabase.rawQuery(SQLiteQuery, new String[]{String.valueOf(invt_prod_code)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            inv = cursorToInventory(c);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return inv;
    }

    /**
     * The id is looked up by product code and svst id. When no row matches, the subquery gives NULL
     * for the id. When the id hits an existing row, REPLACE deletes that row and inserts a new
     * one. The server id column is not listed, so it is not carried over.
     */
    public void upsertInventory(int invt_svst_id, String invt_prod_code,int invt_stock, int invt_shelf) {

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        // For example, with a row (id 7, svst 3, 'P1') present, upsertInventory(3, 'P1', 10, 2)
        // writes id 7 again with stock 10 and shelf 2. With no such row, the id is NULL and a new
        // row is added. If several rows match, the scalar subquery yields only the first one's id,
        // so only that row is replaced.
        String query = "INSERT OR REPLACE INTO "+DBTABLE+" \n" +
                "( "+COLUMN_ID+",  "+COLUMN_SVST_ID+", "+COLUMN_PROD_CODE+", "+COLUMN_STOCK+", "+COLUMN_SHELF+") \n" +
                "VALUES(\n" +
                "(select "+COLUMN_ID+" from "+DBTABLE+" where "+COLUMN_PROD_CODE+" = ? and "+COLUMN_SVST_ID+" = ? ), \n" +
                ""+invt_svst_id+", \n" +
                "?, \n" +
                ""+invt_stock+", \n" +
                ""+invt_shelf+" \n" +
                " );";
        // The id subquery takes the product code and the svst id; the last placeholder takes the
        // inserted product code.
        mDatabase.execSQL(query, new Object[]{String.valueOf(invt_prod_code), String.valueOf(invt_svst_id), String.valueOf(invt_prod_code)});
        closeDatabase();

    }

    /**
     * Follows the INSERT OR REPLACE pattern of upsertInventory but lists only the shelf. Because
     * REPLACE deletes the old row, its stock and server id are not carried over. For example, a
     * row (id 7, svst 3, 'P1', stock 10, shelf 2) becomes id 7 with shelf 5 after
     * upsertInventoryShelf(3, 'P1', 5), and its stock takes the table default rather than 10.
     */
    public void upsertInventoryShelf(int invt_svst_id, String invt_prod_code, int invt_shelf) {

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        String query = "INSERT OR REPLACE INTO "+DBTABLE+" \n" +
                "( "+COLUMN_ID+",  "+COLUMN_SVST_ID+", "+COLUMN_PROD_CODE+", "+COLUMN_SHELF+") \n" +
                "VALUES(\n" +
                "(select "+COLUMN_ID+" from "+DBTABLE+" where "+COLUMN_PROD_CODE+" = ? and "+COLUMN_SVST_ID+" = "+ invt_svst_id+" ), \n" +
                ""+invt_svst_id+", \n" +
                "?, \n" +
                ""+invt_shelf+" \n" +
                " );";
        // The first value fills the subquery's product code and the second the inserted product
        // code; the svst id is inlined in both places.
        mDatabase.execSQL(query, new Object[]{String.valueOf(invt_prod_code), String.valueOf(invt_prod_code)});
        closeDatabase();

    }

    /**
     * Works like upsertInventoryShelf but for stock: the shelf and server id of a replaced row are
     * not kept, so a shelf set earlier is lost by this call.
     */
    public void upsertInventoryStock(int invt_svst_id, String invt_prod_code, int invt_stock) {

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        String query = "INSERT OR REPLACE INTO "+DBTABLE+" \n" +
                "( "+COLUMN_ID+",  "+COLUMN_SVST_ID+", "+COLUMN_PROD_CODE+", "+COLUMN_STOCK+") \n" +
                "VALUES(\n" +
                "(select "+COLUMN_ID+" from "+DBTABLE+" where "+COLUMN_PROD_CODE+" = ? and "+COLUMN_SVST_ID+" = "+ invt_svst_id+" ), \n" +
                ""+invt_svst_id+", \n" +
                "?, \n" +
                ""+invt_stock+" \n" +
                " );";
        mDatabase.execSQL(query, new Object[]{String.valueOf(invt_prod_code), String.valueOf(invt_prod_code)});
        closeDatabase();

    }



    //GET INVENTORY
    public List<Inventory> getInventoryListByIdSvstAndProdCode(int invt_svst_id, String invt_prod_code) {
        List<Inventory> mToDoItemsArray = new ArrayList<>();
        openDatabase();
        // Runs the same query and gives the same result as checkInventoryHaveOrNotReturnList.
        String STATEMENT = "SELECT * FROM " + DBTABLE
                + " WHERE "+ COLUMN_SVST_ID + "= " + "'" + invt_svst_id + "'"
                + " AND " + COLUMN_PROD_CODE + "= ?";
        Cursor c = mDatabase.rawQuery(STATEMENT, new String[]{String.valueOf(invt_prod_code)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Inventory mItem = cursorToInventory(c);
            mToDoItemsArray.add(mItem);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return mToDoItemsArray;
    }


    //Return Inventory
    private Inventory cursorToInventory(Cursor cursor) {
        Inventory Inventory = new Inventory();
        // Columns are read by position, so SELECT * must return invt_id, svst id, product code,
        // stock, shelf and server id in that order; a reordered column shifts every field after
        // it.
        Inventory.setId(cursor.getInt(0));
        Inventory.setSvstid(cursor.getInt(1));
        Inventory.setProdCode(cursor.getString(2));
        Inventory.setStock(cursor.getInt(3));
        Inventory.setShelf(cursor.getInt(4));
        Inventory.setIdserver(cursor.getString(5));
        return Inventory;
    }

}
