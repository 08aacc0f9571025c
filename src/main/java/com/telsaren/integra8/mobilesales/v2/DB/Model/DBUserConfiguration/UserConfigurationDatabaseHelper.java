/*
 * Reads and writes the UserConfiguration table inside the SQLCipher-encrypted file datatwo.sqlite,
 * turning rows into UserConfiguration objects. Callers must set dbpass first, because openDatabase
 * passes it as the key. Each public operation opens the database, does one insert, update, delete
 * or select, and closes it again through closeDatabase, which also clears mDatabase. onCreate and
 * onUpgrade do nothing, so the table must already exist in the file with the column order
 * cursorToUserConfiguration expects.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class UserConfigurationDatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;
    private SQLiteDatabase mDatabase;


    /**
     * VisitActivityActualDatabaseHelper uses the same file name, so both helpers work on one
     * database file with one password.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBTABLE = "UserConfiguration";

    public String dbPath2 ;


    /**
     * These names must match the existing table, since nothing here defines it. The reader looks
     * the flags up by name but reads the other columns by fixed position.
     */
    public static final String COLUMN_ID = "uscf_id";
    public static final String COLUMN_VISIT_PAST = "uscf_can_visit_past";
    public static final String COLUMN_EDIT_TODAY = "uscf_can_edit_today";
    public static final String COLUMN_EDIT_FOC = "uscf_can_edit_foc";
    public static final String COLUMN_EDIT_DIS = "uscf_can_edit_discount";
    public static final String COLUMN_NEW_ACCT = "uscf_can_create_new_acct";
    public static final String COLUMN_NEW_ADDR = "uscf_can_create_new_address";
    public static final String COLUMN_LOCAT_SERV = "uscf_need_location_service";
    public static final String COLUMN_USERNAME = "uscf_username";
    public static final String COLUMN_ORG_NAME = "uscf_org_name";
    public static final String COLUMN_EMAIL = "uscf_email";
    public static final String COLUMN_FIRST_NAME = "uscf_first_name";
    public static final String COLUMN_LAST_NAME = "uscf_last_name";
    public static final String COLUMN_NICK_NAME = "uscf_nick_name";
    public static final String COLUMN_TITLE_NAME = "uscf_title_name";
    public static final String COLUMN_POSITION = "uscf_position";
    public static final String COLUMN_SERVER_ID = "uscf_server_id";
    public static final String COLUMN_ORG_ID = "uscf_org_id";


    public UserConfigurationDatabaseHelper(Context context) {

        // The version comes from the db_version integer resource; raising it makes the next open
        // run onUpgrade, which changes nothing.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;

    }


    /**
     * Uses whatever dbpass holds at call time as the SQLCipher key, so it must be assigned before
     * any method here opens the database.
     */
    public void openDatabase() {
        mDatabase = getWritableDatabase(dbpass);
    }
    public String dbpass;

    /**
     * Closes the handle, then the helper itself, and clears mDatabase so the next operation has to
     * open it again.
     */
    public void closeDatabase() {
        if (mDatabase!=null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }


    /**
     * Left empty: the table is expected to be in the file already, so a fresh file gets no
     * UserConfiguration table from here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    /**
     * Inserts one new row. The id, location service, last name, nick name, title, position and
     * server id are not supplied, so they take the column defaults. Booleans are stored as 1 or 0,
     * which cursorToUserConfiguration turns back with == 1.
     */
    public void addUserConf(
            boolean  uscf_can_visit_past,
            boolean uscf_can_edit_today,
            boolean uscf_can_edit_foc,
            boolean uscf_can_edit_discount,
            boolean uscf_can_create_new_acct,
            String uscf_username,
            String uscf_org_name,
            String uscf_email,
            String uscf_first_name,
            boolean uscf_can_create_new_address,
            String uscf_org_id ) {
        openDatabase();
          mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_VISIT_PAST, uscf_can_visit_past);
        values.put(COLUMN_EDIT_TODAY, uscf_can_edit_today);
        values.put(COLUMN_EDIT_FOC, uscf_can_edit_foc);
        values.put(COLUMN_EDIT_DIS, uscf_can_edit_discount);
        values.put(COLUMN_NEW_ACCT, uscf_can_create_new_acct);
        values.put(COLUMN_USERNAME, uscf_username);
        values.put(COLUMN_ORG_NAME, uscf_org_name);
        values.put(COLUMN_EMAIL, uscf_email);
        values.put(COLUMN_FIRST_NAME, uscf_first_name);
        values.put(COLUMN_NEW_ADDR, uscf_can_create_new_address);
        values.put(COLUMN_ORG_ID, uscf_org_id);

        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }


    /**
     * Overwrites fifteen columns of the row whose uscf_id matches id and leaves new address and
     * org id untouched. The id goes into the clause as a quoted literal, so id 5 gives uscf_id =
     * '5'. When no row matches, nothing changes and no error is raised.
     */
    public void updateUserConf(
            int id,
            boolean  uscf_can_visit_past,
            boolean uscf_can_edit_today,
            boolean uscf_can_edit_foc,
            boolean uscf_can_edit_discount,
            boolean uscf_can_create_new_acct,
            boolean uscf_need_location_service,
            String uscf_username,
            String uscf_org_name,
            String uscf_email,
            String uscf_first_name,
            String uscf_last_name,
            String uscf_nick_name,
            String uscf_title_name,
            String uscf_position,
            String uscf_server_id
    ) {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_VISIT_PAST, uscf_can_visit_past);
        values.put(COLUMN_EDIT_TODAY, uscf_can_edit_today);
        values.put(COLUMN_EDIT_FOC, uscf_can_edit_foc);
        values.put(COLUMN_EDIT_DIS, uscf_can_edit_discount);
        values.put(COLUMN_NEW_ACCT, uscf_can_create_new_acct);
        values.put(COLUMN_LOCAT_SERV, uscf_need_location_service);
        values.put(COLUMN_USERNAME, uscf_username);
        values.put(COLUMN_ORG_NAME, uscf_org_name);
        values.put(COLUMN_EMAIL, uscf_email);
        values.put(COLUMN_FIRST_NAME, uscf_first_name);
        values.put(COLUMN_LAST_NAME, uscf_last_name);
        values.put(COLUMN_NICK_NAME, uscf_nick_name);
        values.put(COLUMN_TITLE_NAME, uscf_title_name);
        values.put(COLUMN_POSITION, uscf_position);
        values.put(COLUMN_SERVER_ID, uscf_server_id);
        mDatabase.update(DBTABLE, values,
                COLUMN_ID+" = '"+id+"'", null);
        closeDatabase();

    }
    public void removeAll() {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        // A null where clause deletes every row in the table.
        mDatabase.delete(DBTABLE, null, null);
        closeDatabase();
    }

    // values is an SQL list such as "(1,2,3)"; rows whose id is not in it are deleted
    public void removeUserConfByIdList(final String values) {
        // A non-numeric id makes toIdList throw NumberFormatException before the delete runs. An
        // empty list such as "()" becomes NOT IN (), which SQLite treats as true for every row, so
        // the whole table is emptied.
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery("DELETE FROM " + DBTABLE + " " +
                "WHERE " + COLUMN_ID + " NOT IN " + toIdList(values), null);
        // rawQuery only steps the statement when the cursor moves, so this call is what actually
        // runs the DELETE.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    /**
     * Rebuilds the list from parsed numbers so only digits and commas reach the SQL. Outer
     * parentheses and single quotes around each item are removed, then each item goes through
     * Long.parseLong. For example " ('3', 7 ) " becomes "'3', 7", then "3" and "7", giving
     * "(3,7)", while "()" or "" gives "()". An empty item, as in "1,,2", or any non-number throws
     * NumberFormatException.
     */
    private static String toIdList(String values) {
        String list = values.trim();
        if (list.startsWith("(") && list.endsWith(")")) {
            list = list.substring(1, list.length() - 1).trim();
        }
        StringBuilder ids = new StringBuilder("(");
        if (!list.isEmpty()) {
            String[] parts = list.split(",");
            for (int i = 0; i < parts.length; i++) {
                String id = parts[i].trim();
                // The length check stops a lone "'" from being stripped; it stays as it is and
                // then fails to parse.
                if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                    id = id.substring(1, id.length() - 1).trim();
                }
                if (i > 0) {
                    ids.append(',');
                }
                ids.append(Long.parseLong(id));
            }
        }
        return ids.append(')').toString();
    }
    /**
     * Empty, so a change to db_version alters no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns every row in query order as new objects. An empty table gives an empty list, because
     * moveToFirst on no rows leaves the cursor after the last.
     */
    public List<UserConfiguration> getListUserConfiguration() {
        List<UserConfiguration> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " ", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserConfiguration note = cursorToUserConfiguration(cursor);
            list.add(note);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }


    /**
     * Flags are found by column name, but id and the strings use fixed positions: id at 0,
     * username through server id at 7 to 15, and org id at 18, with 16 and 17 not read. Reordering
     * the table's columns would shift those strings into the wrong fields without any error.
     */
    private UserConfiguration cursorToUserConfiguration(Cursor cursor) {
        UserConfiguration userConfiguration = new UserConfiguration();
        userConfiguration.setId(cursor.getInt(0));
        userConfiguration.setVisit_past(cursor.getInt(cursor.getColumnIndex(COLUMN_VISIT_PAST)) == 1);
        userConfiguration.setEdit_today(cursor.getInt(cursor.getColumnIndex(COLUMN_EDIT_TODAY)) == 1);
        userConfiguration.setEdit_foc(cursor.getInt(cursor.getColumnIndex(COLUMN_EDIT_FOC)) == 1);
        userConfiguration.setEdit_disc(cursor.getInt(cursor.getColumnIndex(COLUMN_EDIT_DIS)) == 1);
        userConfiguration.setCre_new_acct(cursor.getInt(cursor.getColumnIndex(COLUMN_NEW_ACCT)) == 1);
        userConfiguration.setCre_new_addr(cursor.getInt(cursor.getColumnIndex(COLUMN_NEW_ADDR)) == 1);
        userConfiguration.setLocat_service(cursor.getInt(cursor.getColumnIndex(COLUMN_LOCAT_SERV)) == 1);
        userConfiguration.setUsername(cursor.getString(7));
        userConfiguration.setOrg_name(cursor.getString(8));
        userConfiguration.setEmail(cursor.getString(9));
        userConfiguration.setFirst_name(cursor.getString(10));
        userConfiguration.setLast_name(cursor.getString(11));
        userConfiguration.setNick_name(cursor.getString(12));
        userConfiguration.setTitle_name(cursor.getString(13));
        userConfiguration.setPosition(cursor.getString(14));
        userConfiguration.setServer_id(cursor.getString(15));
        userConfiguration.setOrg_id(cursor.getString(18));

        return userConfiguration;
    }


}
