/*
 * Persists login service settings (consumer key, secret, service name and type) in the
 * LoginConfiguration table of the shared SQLCipher file datatwo.sqlite. The public dbpass field
 * must be set before use, because every operation opens a writable connection with it and closes
 * that connection through closeDatabase. Rows are written by addLoginConfiguration, wiped by
 * removeLoginConfiguration and read back in full by getLoginConfiguration.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBLoginConfiguration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class LoginConfigurationDBHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    public String dbpass;

    public LoginConfiguration loginConfiguration;

    public static final String DBTABLE = "LoginConfiguration";
    public static final String COLUMN_ID = "logn_id";
    public static final String COLUMN_CON_KEY = "logn_cons_key";
    public static final String COLUMN_CON_SECRET = "logn_cons_secret";
    public static final String COLUMN_SERVICE_NAME = "logn_service_name";
    public static final String COLUMN_SERVICE_TYPE = "logn_service_type";

    public LoginConfigurationDBHelper(Context context) {
        super(context, DBNAME, null,  context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Empty, so this helper never creates the table; it must already exist in the database file.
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

    /**
     * Closes the open database first, then the helper, and clears mDatabase so no stale handle is
     * reused.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    /**
     * Appends a row and leaves older ones in place; the values are stored as given, with no check
     * for null or duplicates.
     */
    public void addLoginConfiguration(String conKey, String conSecret, String serviceName, int service_type) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CON_KEY,conKey);
        contentValues.put(COLUMN_CON_SECRET,conSecret);
        contentValues.put(COLUMN_SERVICE_NAME,serviceName);
        contentValues.put(COLUMN_SERVICE_TYPE,service_type);
        mDatabase.insert(DBTABLE,null,contentValues);
        closeDatabase();

    }

    public void removeLoginConfiguration() {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // Passing null for the where clause removes all configuration rows.
        mDatabase.delete(DBTABLE,null, null);
        closeDatabase();
    }

    public List<LoginConfiguration> getLoginConfiguration() {
        List<LoginConfiguration> loginConfigurations = new ArrayList<>();
        this.openDatabase();
        // Returns every row; on an empty table the loop never runs and the list is empty.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE , null );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LoginConfiguration master = cursorToLoginCon(cursor);
            loginConfigurations.add(master);
            cursor.moveToNext();

        }
        cursor.close();
        closeDatabase();
        return loginConfigurations;
    }

    /**
     * Maps by position: 0 id, 1 key, 2 secret, 3 service name, 4 service type read as int, so the
     * table's column order must match.
     */
    private LoginConfiguration cursorToLoginCon(Cursor cursor) {
        LoginConfiguration loginConfiguration = new LoginConfiguration();
        loginConfiguration.setId(cursor.getInt(0));
        loginConfiguration.setConKey(cursor.getString(1));
        loginConfiguration.setConSecret(cursor.getString(2));
        loginConfiguration.setServiceName(cursor.getString(3));
        loginConfiguration.setServiceType(cursor.getInt(4));
        return loginConfiguration;
    }

}
