/*
 * Keeps special barcode rows in an encrypted SQLCipher database and offers single-row insert,
 * update and upsert, bulk upsert from JSON, pruning by account list, and reading every row. Each
 * instance method except insertOrReplaceSpecialBarcode opens a writable handle into the shared
 * mDatabase field with the dbpass passphrase and closes it again before returning, so dbpass must
 * be set before any call. Bulk loads turn each JSON element into a SpecialBarcodeSync item and
 * write all of them in one transaction through a compiled INSERT OR REPLACE statement. onCreate
 * and onUpgrade do nothing, so the SpecialBarcode table has to exist in datatwo.sqlite already.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialBarcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.SpecialBarcodeSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

public class SpecialBarcodeDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBTABLE = "SpecialBarcode";
    public static final String COLUMN_ID = "spbc_id";
    public static final String COLUMN_ACCT_ID = "spbc_acct_id";
    public static final String COLUMN_PROD_CODE = "spbc_prod_code";
    public static final String COLUMN_BARCODE = "spbc_barcode";
    public static final String COLUMN_REC_CREATED_DATE = "spbc_recordCreatedDate";


    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Passphrase handed to getWritableDatabase; it must be assigned before any method that opens
     * the database.
     */
    public String dbpass;
    public String dbPath2;

    public SpecialBarcodeDatabaseHelper(Context context){    //constructor cua SQLite
        // The schema version is read from the db_version integer resource, so changing that value
        // changes the version SQLiteOpenHelper compares against.
        super(context,DBNAME,null,context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase() {
        // Opens, or reuses, a writable handle unlocked with dbpass and stores it in mDatabase for
        // the calling method.
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle, then the helper itself, and nulls mDatabase so the next call opens a
     * fresh connection instead of using a closed one.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    /**
     * Plain insert of one row without a creation date; the result of insert is ignored, so the
     * caller gets no sign whether a row was added.
     */
    public void addSpecialBarcode(String id, String idAcct, String prodCode, String barcode) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_ACCT_ID, idAcct);
        values.put(COLUMN_PROD_CODE, prodCode);
        values.put(COLUMN_BARCODE, barcode);
        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    /**
     * Changes account, product code and barcode on the row whose spbc_id equals id; if no row
     * matches, nothing changes.
     */
    public void updateSpecialBarcode(String id, String idAcct, String prodCode, String barcode) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCT_ID, idAcct);
        values.put(COLUMN_PROD_CODE, prodCode);
        values.put(COLUMN_BARCODE, barcode);
        String whereClause = COLUMN_ID + " = ?";
        mDatabase.update(DBTABLE, values, whereClause, new String[]{id});
        closeDatabase();
    }

    /**
     * All elements are written inside one transaction, so if any element fails to parse or bind,
     * the exception skips setTransactionSuccessful and endTransaction rolls back every row of this
     * batch.
     */
    public void insertOrReplaceSpecialBarcode(JSONArray jsonArray) throws JSONException {
        // Uses a local handle rather than mDatabase and closes it directly in the finally block.
        SQLiteDatabase database = this.getWritableDatabase(dbpass);
        String sql = "INSERT OR REPLACE INTO " + DBTABLE + " ( " + COLUMN_ID + "," + COLUMN_ACCT_ID + "," + COLUMN_PROD_CODE + "," + COLUMN_BARCODE + " ) VALUES (?,?,?,?)";
        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                SpecialBarcodeSync item = new SpecialBarcodeSync(jsonArray.getJSONObject(i));
                String[] tempArr = new String[]{
                        item.getId(),
                        item.getIdAcct(),
                        item.getProdCode(),
                        item.getBarcode(),
                };
                // Binds from parameter 4 down to 1, placing tempArr[k - 1] at SQL index k, so
                // index 1 gets the id and index 4 the barcode; the order of binding does not
                // matter.
                for (int k = tempArr.length; k != 0; k--) {
                    stmt.bindString(k, tempArr[k - 1]);
                }
                stmt.execute();
                // Clears the bound values so the compiled statement can be reused for the next
                // element.
                stmt.clearBindings();
            }
            database.setTransactionSuccessful();
        } finally {
            stmt.close();
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Same batch upsert as insertOrReplaceSpecialBarcode, but it first parses the raw response
     * text into an array with GetJSONArray, and each element's string form is passed to
     * SpecialBarcodeSync.
     */
    public void insertSpecialBarcode(String getResponse) throws JSONException {
        GetJSONArray getJSONArray = new GetJSONArray();
        JSONArray jsonArray = getJSONArray.GetJSONArray(getResponse);
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String sql = "INSERT OR REPLACE INTO " + DBTABLE + " ( " + COLUMN_ID + "," + COLUMN_ACCT_ID + "," + COLUMN_PROD_CODE + "," + COLUMN_BARCODE + " ) VALUES (?,?,?,?)";
        SQLiteStatement stmt = mDatabase.compileStatement(sql);
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                SpecialBarcodeSync item = new SpecialBarcodeSync(jsonArray.get(i).toString());
                String[] tempArr = new String[]{
                        item.getId(),
                        item.getIdAcct(),
                        item.getProdCode(),
                        item.getBarcode(),
                };
                for (int k = tempArr.length; k != 0; k--) {
                    stmt.bindString(k, tempArr[k - 1]);
                }
                stmt.execute();
                stmt.clearBindings();
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            stmt.close();
            mDatabase.endTransaction();
            closeDatabase();
        }
    }

    public void insertupdateSpecialBarcode(String id, String idAcct, String prodCode, String barcode) {
        // Every value goes through CheckNull before binding, then one INSERT OR REPLACE writes the
        // row.
        CheckNull checkNull = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.execSQL("INSERT OR REPLACE INTO " + DBTABLE + " (" +
                        COLUMN_ID + "," +
                        COLUMN_ACCT_ID + "," +
                        COLUMN_PROD_CODE + "," +
                        COLUMN_BARCODE + ")" +
                        " values (?,?,?,?)",

                new String[]{
                        checkNull.CheckNull(id),
                        checkNull.CheckNull(idAcct),
                        checkNull.CheckNull(prodCode),
                        checkNull.CheckNull(barcode)
                }
        );
        closeDatabase();
    }

    /**
     * Deletes every row whose account id is not in the given list, which keeps only barcodes for
     * the listed accounts.
     */
    public void removeBarcodeByAcctId(String idAccts) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String[] acctIds = splitIdList(idAccts);
        StringBuilder placeholders = new StringBuilder("(");
        for (int i = 0; i < acctIds.length; i++) {
            // Builds one placeholder per id, for example three ids give "(?,?,?)"; with no ids the
            // clause becomes "NOT IN ()", which SQLite treats as true for every row, so every row
            // is deleted.
            placeholders.append(i == 0 ? "?" : ",?");
        }
        placeholders.append(")");
        Cursor delete = mDatabase.rawQuery("DELETE FROM " + DBTABLE + " WHERE " + COLUMN_ACCT_ID + " NOT IN " + placeholders, acctIds);
        // rawQuery does not run the statement until the cursor is stepped, so moveToFirst is what
        // actually performs the delete.
        delete.moveToFirst();
        delete.close();
        closeDatabase();
    }

    /**
     * Turns text such as " ('A','B''C') " into {"A", "B'C"}: it trims, strips one pair of outer
     * parentheses, splits on every comma, trims each part, and removes single quotes around a part
     * while turning a doubled quote back into one.
     */
    private static String[] splitIdList(String idList) {
        String inner = idList.trim();
        if (inner.startsWith("(") && inner.endsWith(")")) {
            inner = inner.substring(1, inner.length() - 1);
        }
        // Empty or blank input, or bare "()", gives an empty array instead of one empty-string id.
        if (inner.trim().isEmpty()) {
            return new String[0];
        }
        String[] parts = inner.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1).replace("''", "'");
            }
            parts[i] = part;
        }
        return parts;
    }

    public List<SpecialBarcode> getListSpecialBarcode() {
        List<SpecialBarcode> list = new ArrayList<>();
        openDatabase();
        // SELECT * is read by column position, so the table's first four columns must be id,
        // account id, product code and barcode in that order.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SpecialBarcode special = cursorToSpecialBarcode(cursor);
            list.add(special);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    private SpecialBarcode cursorToSpecialBarcode(Cursor cursor) {
        SpecialBarcode special = new SpecialBarcode();
        special.setId(cursor.getString(0));
        special.setIdAcct(cursor.getString(1));
        special.setProdCode(cursor.getString(2));
        special.setBarcode(cursor.getString(3));
        return special;
    }
}
