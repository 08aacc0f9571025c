/*
 * Inserts and reads rows of the VisitActivityActual table in the same encrypted datatwo.sqlite
 * file the user configuration helper uses. dbpass must be set before any call, since openDatabase
 * passes it as the SQLCipher key. Both list methods open the database, walk a cursor from first to
 * after-last and close it. The full list maps each row through cursorToVisitActivityActual, while
 * the per-svst list keeps only the activity text. onCreate and onUpgrade are empty, so the table
 * must already exist.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityActual;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class VisitActivityActualDatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;
    private SQLiteDatabase mDatabase;


    /**
     * UserConfigurationDatabaseHelper uses the same file name, so both tables share one database
     * file and password.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBTABLE = "VisitActivityActual";

    public String dbPath2 ;


    public static final String COLUMN_ID = "vsaa_id";
    public static final String COLUMN_SVST_ID = "vsaa_svst_id";
    public static final String COLUMN_ACTIVITY = "vsaa_activity";
    public static final String COLUMN_SERVER_ID = "vsaa_server_id";


    public VisitActivityActualDatabaseHelper(Context context) {

        // The version is the shared db_version resource, and onUpgrade does nothing when it rises.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;

    }


    public void openDatabase() {
        mDatabase = getWritableDatabase(dbpass);
    }
    public String dbpass;

    public void closeDatabase() {
        if (mDatabase!=null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    /**
     * The row id is left for the database to assign; the svst id is stored as an integer and the
     * other two values as text.
     */
    public void addVisitActivityActual(
            int vsaa_svst_id,
            String vsaa_activity,
            String vsaa_server_id ) {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, vsaa_svst_id);
        values.put(COLUMN_ACTIVITY, vsaa_activity);
        values.put(COLUMN_SERVER_ID, vsaa_server_id);

        mDatabase.insert(DBTABLE, null, values);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<VisitActivityActual> getListVisitActivityActual() {
        List<VisitActivityActual> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            VisitActivityActual note = cursorToVisitActivityActual(cursor);
            list.add(note);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Returns only column 2, the activity text, for rows of one svst id, in query order. The id is
     * quoted in the clause, so 12 gives vsaa_svst_id= '12', and no match gives an empty list.
     */
    public List<String> getListVisitActivityActualByIdSvst(int svstId) {
        List<String> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= '" + svstId + "'", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(2));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Reads by position, assuming the table order id, svst id, activity, server id. Reordering the
     * columns would fill the wrong fields here and make the per-svst list return a different
     * column.
     */
    private VisitActivityActual cursorToVisitActivityActual(Cursor cursor) {
        VisitActivityActual visitActivityActual = new VisitActivityActual();
        visitActivityActual.setId(cursor.getInt(0));
        visitActivityActual.setIdSvst(cursor.getInt(1));
        visitActivityActual.setActivity(cursor.getString(2));
        visitActivityActual.setIdServer(cursor.getString(3));

        return visitActivityActual;
    }


}
