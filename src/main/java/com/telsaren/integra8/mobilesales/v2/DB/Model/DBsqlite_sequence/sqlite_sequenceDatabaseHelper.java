/*
 * Reads SQLite's built-in sqlite_sequence table, which holds the last AUTOINCREMENT value for each
 * table, from the same encrypted datatwo.sqlite file. getListsqlite_sequence opens the connection,
 * maps each row to a sqlite_sequence object with name and seq as strings, and closes the
 * connection again before returning.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBsqlite_sequence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class sqlite_sequenceDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "sqlite_sequence";

    public static final String
            COLUMN_NAME = "name",
            COLUMN_SEQ = "seq";

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    public String dbpass;

    public sqlite_sequenceDatabaseHelper(Context context) {
        // The version comes from an integer resource, but openDatabase opens the file directly by
        // path, so the helper's version checks are not applied there.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    //open db sqlcipher
    public void openDatabase(){
        dbPath2 = mContext.getDatabasePath(DBNAME).getPath();
        // An open connection is reused instead of opening another.
        if(mDatabase != null && mDatabase.isOpen()){
            return;
        }

        dbpass = mContext.getString(R.string.db_password);

        // The SQLCipher native libraries must be loaded before the encrypted file can be opened.
        SQLiteDatabase.loadLibs(mContext);
        // Fails if the file is missing, since no create flag is passed, or if the password does
        // not match its key.
        mDatabase = SQLiteDatabase.openDatabase(dbPath2, dbpass, null , SQLiteDatabase.OPEN_READWRITE);
    }

    //close db
    public void closeDatabase(){
        if(mDatabase!= null){
            mDatabase.close();
            // Nulling the field makes the next openDatabase open a fresh connection.
            mDatabase = null;
        }

        super.close();
    }

    //build values for a sqlite_sequence row (not written to the database)
    public void addsqlite_sequence(String name, String seq, SQLiteDatabase database){
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_SEQ, seq);
    }

    //get all sqlite_sequence
    public List<sqlite_sequence> getListsqlite_sequence(){
        List<sqlite_sequence> arrayList = new ArrayList<>();

        openDatabase();
        // SQLite creates this table only once some table uses AUTOINCREMENT; until then this query
        // fails.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM sqlite_sequence", null);

        // An empty table leaves the cursor after the last row at once, giving an empty list.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            sqlite_sequence sq = cursorTosqlite_sequence(cursor);
            arrayList.add(sq);
            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();

        return arrayList;
    }


    /**
     * seq is stored as an integer but read as text here, so 42 becomes "42".
     */
    private sqlite_sequence cursorTosqlite_sequence(Cursor cursor) {
        sqlite_sequence sq = new sqlite_sequence();
        sq.setName(cursor.getString(0));
        sq.setSeq(cursor.getString(1));
        return sq;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {}

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
