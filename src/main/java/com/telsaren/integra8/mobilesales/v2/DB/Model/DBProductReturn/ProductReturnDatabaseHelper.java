/*
 * Stores product return lines in the ProductReturn table of the encrypted datatwo.sqlite database,
 * where update, delete, upsert and single-row lookup all identify a line by its svst id, product
 * code and reason. Every public method first opens a writable connection with the dbpass
 * passphrase and then runs one insert, update, delete, upsert or query; the read, delete and
 * upsert methods close the connection afterwards. Rows come back as ProductReturn objects built by
 * a positional cursor mapper, and the quantities for one svst id and product can be summed. dbpass
 * has to be assigned before the first call.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ProductReturnDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    public static final String DBTABLE = "ProductReturn";

    public static final String COLUMN_ID = "retn_id";
    public static final String COLUMN_PROD_CODE = "retn_prod_code";
    public static final String COLUMN_SVST_ID = "retn_svst_id";
    public static final String COLUMN_REASON = "retn_reason";
    public static final String COLUMN_QUANTITY = "retn_quantity";
    public static final String COLUMN_SERVER_ID = "retn_server_id";
    public String dbPath2;
    private Context mContext;
    public Contact pd;
    /**
     * The one connection all methods share: openDatabase overwrites it and closeDatabase sets it
     * to null, so each method has to open before it touches it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * SQLCipher passphrase handed to every getWritableDatabase call; no method here assigns it, so
     * the caller must set it first.
     */
    public String dbpass;

    /**
     * The schema version passed to the helper is read from the db_version integer resource.
     */
    public ProductReturnDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Both callbacks are empty, so the helper neither creates nor migrates the ProductReturn
     * table; every method assumes the table already exists in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    public void openDatabase() {
        mDatabase =  getWritableDatabase(dbpass);
    }

    /**
     * Closes the connection held in mDatabase, then the helper itself, and clears the field so a
     * later call must reopen before querying.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Inserts a new row with svst id, product code, reason, quantity and server id, without
     * supplying the row id column; no check is made for an existing row with the same svst id,
     * product and reason, so repeated calls add separate rows.
     */
    public void addProductReturn(int idSvst, String prodCode, String reason, double qty, String idServer) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_SVST_ID, idSvst);
        contentValues.put(COLUMN_PROD_CODE, prodCode);
        contentValues.put(COLUMN_REASON, reason);
        contentValues.put(COLUMN_QUANTITY, qty);
        contentValues.put(COLUMN_SERVER_ID, idServer);
        mDatabase.insert(DBTABLE, null, contentValues);

    }


    /**
     * Changes only the quantity of rows matching svst id, reason and product code; the svst id is
     * written into the WHERE text while reason and product code are bound in that order. With no
     * match nothing is changed or inserted.
     */
    public void updateProductReturn(int idSvst, String prodCode, String reason, double quantity) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_QUANTITY, quantity);
        mDatabase.update(DBTABLE, contentValues, "" +
                "" + COLUMN_SVST_ID + " = " + idSvst +
                " and " + COLUMN_REASON + " = ? " +
                "and " + COLUMN_PROD_CODE + " = ? ",
                new String[]{String.valueOf(reason), String.valueOf(prodCode)});
    }

    /**
     * Removes every row that matches the svst id, reason and product code, then closes the
     * connection.
     */
    public void deleteProductReturn(int idSvst, String prodCode, String reason) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        mDatabase.delete(DBTABLE, "" +
                "" + COLUMN_SVST_ID + " = " + idSvst +
                " and " + COLUMN_REASON + " = ? " +
                "and " + COLUMN_PROD_CODE + " = ? ",
                new String[]{String.valueOf(reason), String.valueOf(prodCode)});

        this.closeDatabase();
    }

    /**
     * The server id column is not part of this statement, so an upsert never writes it; when no
     * row matches, the id subquery yields NULL for the new row.
     */
    public void upsertProductReturn(int idSvst, String prodCode, String reason, double quantity) {

        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // Reuses the existing row id for the same svst id, product and reason, so the row is replaced instead of duplicated
        String sql = "INSERT OR REPLACE INTO " + DBTABLE +" \n"+
                "( " +
                COLUMN_ID + ",  " +
                COLUMN_SVST_ID + ", " +
                COLUMN_PROD_CODE + ", " +
                COLUMN_REASON + "," +
                COLUMN_QUANTITY +
                ") \n"+
                "VALUES"+
                "(\n"+
                "(select " + COLUMN_ID + " from "+ DBTABLE + " where " + COLUMN_PROD_CODE + " = ? " +
                " and "+COLUMN_REASON+" = ? " +
                " and " + COLUMN_SVST_ID + " = ? )," +
                "\n"+idSvst + ", \n" +
                "?, \n" +
                "?, \n" +
                "" + quantity + " "+
                ");";
        // The five values fill the placeholders in order: product code, reason and svst id for the
        // id lookup, then product code and reason for the inserted columns.
        mDatabase.execSQL(sql, new Object[]{String.valueOf(prodCode), String.valueOf(reason), String.valueOf(idSvst),
                String.valueOf(prodCode), String.valueOf(reason)});
        this.closeDatabase();
    }

    /**
     * Returns the row for the svst id, product code and reason; if several rows match, the loop
     * keeps the last, and if none match the caller gets the empty ProductReturn created up front
     * rather than null.
     */
    public ProductReturn getProductReturn(int idSvst, String prodCode, String reason) {
        ProductReturn productReturn = new ProductReturn();
        this.openDatabase();
        String query = "SELECT * FROM " + DBTABLE + " WHERE "
                + COLUMN_SVST_ID + "= '" + idSvst + "' "
                + "AND " + COLUMN_PROD_CODE + "= ? "
                + "AND " + COLUMN_REASON+ "= ?";

        Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(prodCode), String.valueOf(reason)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            productReturn = cursorToProductReturn(cursor);

            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();
        return productReturn;
    }

    /**
     * Adds up the quantities of all rows for one svst id and product code across every reason. SUM
     * over no rows yields NULL, which the isNull check turns into 0; otherwise getInt reads the
     * total as an integer, so quantities 2.5 and 1.0 give 3.5, returned as 3.
     */
    public int getCountProductReturn (int idSvst, String prodCode){
        openDatabase();

        String sql = " SELECT  " +
                "SUM(CASE WHEN "+ DBTABLE +"."+COLUMN_QUANTITY+" IS NOT 0 THEN "+ DBTABLE +"."+COLUMN_QUANTITY+" ELSE 0 END) AS fb1\n"+
                " FROM " + DBTABLE +"\n"+
                " WHERE "+DBTABLE+"."+COLUMN_SVST_ID+" = "+idSvst+"\n"+
                " and "+DBTABLE+"."+COLUMN_PROD_CODE+" = ? ";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(prodCode)});
        cursor.moveToFirst();

        int count = 0;

        // An aggregate without GROUP BY returns exactly one row, so this loop body runs once.
        while (!cursor.isAfterLast()) {

            if (!cursor.isNull(0))
                count = cursor.getInt(0);
            else
                count = 0;

            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return count;

    }
    /**
     * Collects every return row for the svst id in the order the cursor delivers them; an
     * unmatched id yields an empty list.
     */
    public List<ProductReturn> getReturnListByIdSvst(int idSvst) {

        List<ProductReturn> productReturnList = new ArrayList<ProductReturn>();
        this.openDatabase();

        String query = "SELECT * FROM " + DBTABLE
                        + " WHERE " + COLUMN_SVST_ID + "= '" + idSvst + "'";

        Cursor cursor = mDatabase.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            ProductReturn _productReturn = cursorToProductReturn(cursor);

            productReturnList.add(_productReturn);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();

        return productReturnList;

    }

    /**
     * Reads by column position, not by name, so it relies on the table's columns being ordered id,
     * svst id, product code, reason, quantity, server id, which is not the order the column
     * constants are declared in.
     */
    private ProductReturn cursorToProductReturn(Cursor cursor) {

        ProductReturn productReturn = new ProductReturn();

        productReturn.setId(cursor.getInt(0));
        productReturn.setIdSvst(cursor.getInt(1));
        productReturn.setProdCode(cursor.getString(2));
        productReturn.setReason(cursor.getString(3));
        productReturn.setQuantity(cursor.getDouble(4));
        productReturn.setIdServer(cursor.getString(5));

        return productReturn;

    }


}
