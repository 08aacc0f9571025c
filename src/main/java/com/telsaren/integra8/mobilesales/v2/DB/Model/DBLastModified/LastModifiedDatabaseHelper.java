/*
 * Keeps integer timestamp values in the LastModified table of the shared SQLCipher file
 * datatwo.sqlite. Callers set the public dbpass field first, since openDatabase hands it to
 * getWritableDatabase. Each operation then opens a connection, runs one statement and closes
 * through closeDatabase. Reads return every row as LastModified objects built from column
 * positions.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class LastModifiedDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    public String dbpass;

    public static final String DBTABLE = "LastModified";
    public static final String COLUMN_ID = "lmdf_id";
    public static final String COLUMN_VALUE = "lmdf_value";

    public LastModifiedDatabaseHelper(Context context) {
        super(context, DBNAME, null,  context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Empty, so the table is never created here and must already exist in the file.
     */
    @Override
    public void onCreate( SQLiteDatabase db) {

    }


    @Override
    public void onUpgrade( SQLiteDatabase db, int i, int i1) {

    }

    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    /**
     * Adds a new row on each call without touching existing rows; removeLastModified is the shown
     * way to clear them.
     */
    public void addLastModified(int ts) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_VALUE,ts);
        mDatabase.insert(DBTABLE,null,contentValues);
        closeDatabase();
    }

    public void removeLastModified() {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // A null where clause and null arguments delete every row in the table.
        mDatabase.delete(DBTABLE,null, null);
        closeDatabase();
    }

    public void updateLastModified(int id, int ts) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_VALUE,ts);
        // With a null where clause the new value is written to every row of the table.
        mDatabase.update(DBTABLE,contentValues,null,null);
        closeDatabase();
    }

    public List<LastModified> getListLastModified() {
        List<LastModified> lastModifieds= new ArrayList<>();
        this.openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null );
        // An empty table leaves the cursor after last at once, giving an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LastModified master = cursorToLastModified(cursor);
            lastModifieds.add(master);
            cursor.moveToNext();

        }
        cursor.close();
        closeDatabase();
        return lastModifieds;
    }

    /**
     * Column 0 is taken as lmdf_id and column 1 as lmdf_value, both read as int.
     */
    private LastModified cursorToLastModified(Cursor cursor) {
        LastModified lastModified = new LastModified();
        lastModified.setId(cursor.getInt(0));
        lastModified.setValue(cursor.getInt(1));
        return lastModified;
    }



}
