/*
 * Reads and writes rows of the AccountInfo table in the SQLCipher-encrypted datatwo.sqlite file,
 * opened with whatever passphrase dbpass holds when openDatabase runs, so callers assign dbpass
 * first. getListAccount opens the database, turns every row into an AccountInfo by column
 * position, closes the cursor and then the database. addAccount works differently: it inserts into
 * a database handle the caller passes in and leaves opening and closing to that caller.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccountInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AccountInfoDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public String dbpass;
    public String dbPath2;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public static final String DBTABLE = "AccountInfo";
    public static final String COLUMN_ID = "acin_id";

    public static final String COLUMN_ACC_ID = "acin_acct_id";
    public static final String COLUMN_TYPE = "acin_type";
    public static final String COLUMN_VALUE = "acin_value";

    public AccountInfo pd;

    public AccountInfoDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource. Because onCreate and
        // onUpgrade are empty, neither a new file nor a version change creates any tables here.
        super(context, DBNAME, null ,context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * mDatabase is reset to null after closing, so a second closeDatabase call skips the inner
     * close.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        super.close();
        mDatabase = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //ADD DATA
    public void addAccount(int acin_id,int acin_acct_id,int acin_type, String acin_value,SQLiteDatabase db){
        // acin_id is written explicitly, so the caller chooses the row key rather than the
        // database.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,acin_id);
        cv.put(COLUMN_ACC_ID,acin_acct_id);
        cv.put(COLUMN_TYPE,acin_type);
        cv.put(COLUMN_VALUE,acin_value);

        db.insert(DBTABLE,null,cv);
    }

    public List<AccountInfo> getListAccount(){
        List<AccountInfo> list = new ArrayList<>();
        openDatabase();
        String selectQuery = "SELECT * FROM "
                + DBTABLE;
        Cursor c = mDatabase.rawQuery(selectQuery,null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        c.moveToFirst();

        while(!c.isAfterLast()){
            AccountInfo pd = cursorToAccount(c);
            list.add(pd);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return list;
    }

    /**
     * Reads columns by index 0 to 3 from SELECT *, so the table's column order must stay acin_id,
     * acin_acct_id, acin_type, acin_value; reordering the table would shift every field.
     */
    private AccountInfo cursorToAccount(Cursor c) {
        AccountInfo account = new AccountInfo();
        account.setId(c.getInt(0));
        account.setAcctid(c.getInt(1));
        account.setType(c.getInt(2));

        account.setValue(c.getString(3));

        return account;
    }

}
