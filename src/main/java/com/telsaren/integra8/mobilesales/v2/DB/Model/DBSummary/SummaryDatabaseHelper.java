/*
 * Reads and clears the "Summary" table in the same encrypted "datatwo.sqlite" file, opening it
 * with the dbpass passphrase and closing it after each call. getListSummary maps each row through
 * cursorToSummary, and removeAll empties the table.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSummary;

import android.content.Context;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SummaryDatabaseHelper extends SQLiteOpenHelper {
	
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "Summary";

	public static final String COLUMN_SUM_ID = "sum_id";
	public static final String COLUMN_SUM_WITH_ORDER = "sum_with_order";
	public static final String COLUMN_SUM_WITH_VISIT = "sum_with_visit";


    private SQLiteDatabase mDatabase;
    private Context mContext;
    Summary summary;

    public String dbPath2;
    /**
     * Passphrase used by openDatabase; it must be set before getListSummary or removeAll.
     */
    public String dbpass;

    public SummaryDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void  openDatabase(){
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Sets mDatabase to null after close(), so a later call must open the database again.
     */
    public void closeDatabase(){
        if(mDatabase != null){
            mDatabase.close();

        }
        close();
        mDatabase = null;
    }


    /**
     * Returns every row in no set order, and an empty list for an empty table.
     */
    public List<Summary> getListSummary() {
        List<Summary> summaries = new ArrayList<Summary>();

        openDatabase();


        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Summary summary = cursorToSummary(cursor);
            summaries.add(summary);
            cursor.moveToNext();
        }
        cursor.close();

        closeDatabase();

        return summaries;
    }

    public void removeAll() {

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        // With a null where clause, delete removes every row in the table.
        mDatabase.delete(DBTABLE, null, null);

        closeDatabase();
    }



    /**
     * Reads the first three columns as ints by position: column 0 goes to id, 1 to account and 2
     * to order, so the table's columns must come in that order.
     */
    private Summary cursorToSummary(Cursor cursor) {
        Summary summary = new Summary();
        summary.setId(cursor.getInt(0));
        summary.setAccount(cursor.getInt(1));
        summary.setOrder(cursor.getInt(2));

        return summary;
    }

}
