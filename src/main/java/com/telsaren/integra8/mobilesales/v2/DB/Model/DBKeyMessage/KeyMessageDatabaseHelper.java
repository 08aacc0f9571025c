/*
 * Stores and looks up per-product key messages in the KeyMessage table of the shared SQLCipher
 * file datatwo.sqlite. The public dbpass field must hold the password before any call, because
 * openDatabase hands it to getWritableDatabase. Each operation opens a connection, runs one insert
 * or query, and ends in closeDatabase. Query rows become KeyMessage objects through
 * cursorToKeyMessage.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class KeyMessageDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    public static final String DBTABLE = "KeyMessage";
    public String dbPath2;

    public static final String COLUMN_ID = "kmsg_id";
    public static final String COLUMN_PROD_CODE = "kmsg_prod_code";
    public static final String COLUMN_KEY_INDEX = "kmsg_key_index";
    public static final String COLUMN_KEY_MSG = "kmsg_key_message";
    public String dbpass;

    public KeyMessageDatabaseHelper(Context context) {
        super(context, DBNAME, null,  context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Empty, so this helper creates no tables; the KeyMessage table must already exist when a
     * query or insert runs.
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
     * Appends one row and leaves kmsg_id for the database to fill; repeating the same product and
     * index adds another row instead of replacing one.
     */
    public void addKeyMessage(String prodcode, int keyIndex, String keyMag) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PROD_CODE,prodcode);
        contentValues.put(COLUMN_KEY_INDEX,keyIndex);
        contentValues.put(COLUMN_KEY_MSG,keyMag);
        mDatabase.insert(DBTABLE,null,contentValues);
        closeDatabase();
    }

    /**
     * Reads by position, so the columns must be stored as id, product code, key index, message for
     * SELECT * to map correctly.
     */
    private KeyMessage cursorToKeyMessage(Cursor cursor) {
        KeyMessage keyMessage = new KeyMessage();
        keyMessage.setId(cursor.getInt(0));
        keyMessage.setProdCode(cursor.getString(1));
        keyMessage.setKeyIndex(cursor.getInt(2));
        keyMessage.setMessage(cursor.getString(3));
        return keyMessage;
    }

    public List<KeyMessage> getKeyMsgSearchByProdCode(String prodCode) {
        List<KeyMessage> msgList = new ArrayList<>();
        this.openDatabase();
        // Grouping by key index yields one row per distinct index for the product; where several
        // rows share an index, SQLite takes the other columns from one of them. With no match the
        // loop below never runs and the list is empty.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_PROD_CODE+"= ?"
                +" group by "+DBTABLE+"."+COLUMN_KEY_INDEX+" ", new String[]{String.valueOf(prodCode)} );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            KeyMessage keyMessage = cursorToKeyMessage(cursor);
            msgList.add(keyMessage);
            cursor.moveToNext();

        }
        cursor.close();
        closeDatabase();
        return msgList;
    }

    public List<KeyMessage> getKeyMsgSearchByProdCodeNindx(String prodCode, int nIndx) {
        List<KeyMessage> msgList = new ArrayList<>();
        this.openDatabase();
        // The int index is concatenated into the SQL, so nIndx 2 gives kmsg_key_index = 2, while
        // the product code is bound; every matching row comes back, duplicates included.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_PROD_CODE+"= ?"
                +" and "+ COLUMN_KEY_INDEX +" = "+nIndx, new String[]{String.valueOf(prodCode)} );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            KeyMessage keyMessage = cursorToKeyMessage(cursor);
            msgList.add(keyMessage);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return msgList;
    }



}
