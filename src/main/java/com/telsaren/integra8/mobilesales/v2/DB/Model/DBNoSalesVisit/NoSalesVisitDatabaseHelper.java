/*
 * Manages the NoSalesVisit table, which has an id and two flags, in the same encrypted
 * datatwo.sqlite file that MerchandisingDatabaseHelper uses. Each method opens the database with
 * dbpass, runs one insert, update, delete or query, and closes it again before returning, so no
 * connection stays open between calls. Query results are turned into NoSalesVisit objects by
 * cursorToSalesVisit, which reads column positions 0 to 2. getLastIdNoSaleVisit works out the next
 * id from the current highest one.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class NoSalesVisitDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public String dbPath2;
    /**
     * Must be set before any method runs, because openDatabase passes it as the key.
     */
    public String dbpass;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    public static final String DBTABLE = "NoSalesVisit";
    public static final String COLUMN_ID = "nosvst_id";
    public static final String COLUMN_IS_SUBMITTED = "nosvst_is_submitted";
    public static final String COLUMN_IS_DELETED = "nosvst_is_deleted";

    /**
     * Gets its version from the same db_version resource as the merchandising helper; onCreate and
     * onUpgrade do nothing.
     */
    public NoSalesVisitDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase()
    {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase(){
        if (mDatabase !=null){
            this.mDatabase.close();
        }
        this.close();
        this.mDatabase = null;
    }

    /**
     * Puts only the two flags and leaves nosvst_id for the table to assign. It returns the id from
     * insert, which is -1 if the insert failed.
     */
    public long addNoSalesVisit(boolean isSubmitted, boolean isDeleted){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, isSubmitted);
        values.put(COLUMN_IS_DELETED, isDeleted);
        long rowId = mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
        return rowId;
    }

    /**
     * Changes the submitted flag on rows whose nosvst_id matches the bound VstId. If none match,
     * no row changes.
     */
    public void updateIsSubmitted(String VstId, boolean isSubmitted) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, isSubmitted);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(VstId)});
        closeDatabase();
    }

    // Despite the name, the row is deleted rather than flagged
    public void updateIsDelete(String VstId, boolean isDeleted){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_DELETED, isDeleted);
        // Removes every row whose nosvst_id matches VstId.
        mDatabase.delete(DBTABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(VstId)});
        closeDatabase();
    }

    /**
     * Returns all rows in cursor order, or an empty list for an empty table.
     */
    public List<NoSalesVisit> getListSalesVisit() {
        List<NoSalesVisit> List_Sales_Visit = new ArrayList<NoSalesVisit>();
        openDatabase();

        String selectQuery = "SELECT * FROM NoSalesVisit";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NoSalesVisit salesVisit = cursorToSalesVisit(cursor);
            List_Sales_Visit.add(salesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return List_Sales_Visit;
    }

    /**
     * Returns at most one element, the cursor's last row, or an empty list when the table is
     * empty.
     */
    public List<NoSalesVisit> getListLastSalesVisit() {
        List<NoSalesVisit> List_Sales_Visit = new ArrayList<NoSalesVisit>();
        openDatabase();

        String selectQuery = "SELECT * FROM NoSalesVisit";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // Starts at the last row, so only the most recent entry is read
        cursor.moveToLast();
        while (!cursor.isAfterLast()) {
            NoSalesVisit salesVisit = cursorToSalesVisit(cursor);
            List_Sales_Visit.add(salesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return List_Sales_Visit;
    }

    public List<NoSalesVisit> getListSalesVisitSearchById(int visit_id) {
        List<NoSalesVisit> List_Sales_Visit = new ArrayList<NoSalesVisit>();
        openDatabase();
        // The id is pasted into the SQL in quotes, so 12 becomes nosvst_id= '12'.
        String selectQuery = "SELECT * FROM NoSalesVisit WHERE nosvst_id= '" + visit_id + "'";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NoSalesVisit salesVisit = cursorToSalesVisit(cursor);
            List_Sales_Visit.add(salesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return List_Sales_Visit;
    }

    // Returns the highest existing id plus one
    public int getLastIdNoSaleVisit() {
        // Starts at 0, so an empty table gives 1. If the highest id is 41, the result is 42.
        int id = 0;
        openDatabase();
        String query = "SELECT nosvst_id from NoSalesVisit order by nosvst_id DESC limit 1";
        Cursor mcursor = mDatabase.rawQuery(query, null);
        // moveToFirst fails when the table has no rows, which leaves id at 0.
        if (mcursor != null && mcursor.moveToFirst()) {
            id = mcursor.getInt(0);
        }
        id = id + 1;
        mcursor.close();
        closeDatabase();
        return id;
    }

    /**
     * Reads id, submitted and deleted from positions 0, 1 and 2. The flags written as booleans by
     * addNoSalesVisit and updateIsSubmitted are read back here as ints.
     */
    private NoSalesVisit cursorToSalesVisit(Cursor cursor) {
        NoSalesVisit salesVisit = new NoSalesVisit();

        salesVisit.setId(cursor.getInt(0));
        salesVisit.setIsSubmit(cursor.getInt(1));
        salesVisit.setIsDeleted(cursor.getInt(2));

        return salesVisit;
    }



}
