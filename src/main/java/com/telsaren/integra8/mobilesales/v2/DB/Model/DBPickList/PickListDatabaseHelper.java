/*
 * Stores and reads pick-list rows, each a numeric type with a text value, in the PickList table of
 * the SQLCipher-encrypted datatwo.sqlite file. Each data method opens a writable handle with
 * dbpass, does its work, then closes the handle and the helper, so dbpass must be set before any
 * call. addPickListNew bulk-loads a JSON array under one type inside a single transaction. The
 * readers map rows by column position into PickList objects, returning either every row or the
 * rows of one type sorted by value.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

public class PickListDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBTABLE = "PickList";
    public static final String DBNAME = "datatwo.sqlite";
    /**
     * Password passed to getWritableDatabase. It must be assigned before any method that opens the
     * database, because the constructor does not set it.
     */
    public String dbpass;
    public String dbPath2;
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    public static final String COLUMN_ID = "plst_id";
    public static final String COLUMN_VALUE = "plst_value";
    public static final String COLUMN_TYPE = "plst_type";


    private Context mContext;

    public PickListDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;

    }

    /**
     * Creates no tables, so every method here relies on the PickList table already existing in
     * datatwo.sqlite.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
    }

    private SQLiteDatabase mDatabase;

    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Nulls the field after closing, so a later method reopens a fresh handle instead of reusing a
     * closed one.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Inserts each array element, converted with toString, as one row under typeName. For example
     * ["A","B"] with typeName 5 adds (5,"A") and (5,"B"). Returns 2 whatever the array held.
     */
    public int addPickListNew(JSONArray ChangeArray,int typeName) throws JSONException {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        String sql = "INSERT INTO " + DBTABLE + " (" + COLUMN_TYPE +"," + COLUMN_VALUE + " ) values (?,?)";
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        // One transaction around the whole loop commits all rows together instead of once per
        // insert.
        mDatabase.beginTransaction();

        for (int i = 0; i < ChangeArray.length(); i++) {
            // Clears the previous row's values before binding the next, since the compiled
            // statement is reused for every element.
            statement.clearBindings();
            statement.bindLong(1, typeName);
            statement.bindString(2, ChangeArray.get(i).toString());
            statement.executeInsert();
        }

        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        statement.close();
        closeDatabase();
        return 2;

    }

    public void addPickList(int id, int type, String value) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_VALUE, value);//name
        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    public void removeAll() {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass );
        mDatabase.delete(DBTABLE, null, null);
        closeDatabase();
    }

    public List<PickList> getListPickList() {
        List<PickList> PickListInfo = new ArrayList<PickList>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PickList comment = cursorToPickList(cursor);
            PickListInfo.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return PickListInfo;
    }

    private PickList cursorToPickList(Cursor cursor) {
        PickList PickListInfo = new PickList();

        // Columns are read by position from SELECT *, so this depends on the table's column order
        // being id, type, value.
        PickListInfo.setId(cursor.getInt(0));
        PickListInfo.setType(cursor.getInt(1));
        PickListInfo.setValue(cursor.getString(2));

        return PickListInfo;
    }

    //search by TYPE
    public List<PickList> getPickListSearchByType(int type) {
        List<PickList> PickListInfo = new ArrayList<PickList>();
        openDatabase();
        // The int type is written into the SQL as a quoted literal: type 3 gives WHERE plst_type=
        // '3'. Matching rows come back sorted by value.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_TYPE + "= '" + type + "' Order by "+COLUMN_VALUE,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PickList comment = cursorToPickList(cursor);
            PickListInfo.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return PickListInfo;
    }
}
