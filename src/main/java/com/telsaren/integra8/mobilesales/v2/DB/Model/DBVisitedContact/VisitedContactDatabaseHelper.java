/*
 * Reads and writes rows of the VisitedContact table, which links a sales visit id (vsct_svst_id)
 * to contact ids, in the SQLCipher database datatwo.sqlite. Each method first calls openDatabase,
 * which opens the helper's writable connection with the password in the public dbpass field; this
 * class never assigns dbpass itself. All methods except the two addVisitedContact overloads end
 * with closeDatabase, so the shared mDatabase field is only meant to live for one call. onCreate
 * and onUpgrade do nothing, so the table must already exist in the file. Rows come back as
 * VisitedContact objects, mapped by column position in cursorToVisitedContact.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitedContact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class VisitedContactDatabaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public static final String DBTABLE = "VisitedContact";
    // Contacts Table Columns names
    public static final String COLUMN_ID = "vsct_id";
    public static final String COLUMN_SVST_ID = "vsct_svst_id";
    public static final String COLUMN_CONTACT_ID = "vsct_contact_id";
    public static final String COLUMN_SERVER_ID = "vsct_server_id";


    public String dbPath2;
    public String dbpass;
    public static final String DBNAME = "datatwo.sqlite";

    public VisitedContactDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource rather than a constant.
        super(context,DBNAME,null,context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase() {
        // getWritableDatabase(password) returns the helper's cached connection if it is open, or
        // opens one with that password, and the query methods below read it from mDatabase.
        this.mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase() {
        if (mDatabase != null) {
            this.mDatabase.close();
        }
        // Closes the connection and then the helper. Nulling mDatabase means the next openDatabase
        // obtains a fresh connection instead of reusing a closed one.
        this.close();
        this.mDatabase = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }


    //add database Visited Contact
    public void addVisitedContact(int idSvst, String idContact, int idServer) {
        // Inserts one row with all three columns, storing the server id as an int. The connection
        // stays open afterwards, and the row id or -1 that insert returns is discarded.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues actValues = new ContentValues();
        actValues.put(COLUMN_SVST_ID, idSvst);
        actValues.put(COLUMN_CONTACT_ID, idContact);
        actValues.put(COLUMN_SERVER_ID, idServer);
        mDatabase.insert(DBTABLE, null, actValues);
    }

    //add database Visited Contact
    public void addVisitedContact(int idSvst, String idContact) {
        // Same insert without vsct_server_id, so that column takes the table's default value.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues actValues = new ContentValues();
        actValues.put(COLUMN_SVST_ID, idSvst);
        actValues.put(COLUMN_CONTACT_ID, idContact);
        mDatabase.insert(DBTABLE, null, actValues);
    }

    //SELECT Visited Contact
    public List<VisitedContact> getListVisitedContact() {
        // Reads every row of the table. On an empty table moveToFirst leaves the cursor after the
        // last row, so the loop is skipped and an empty list is returned.
        List<VisitedContact> listTasks = new ArrayList<VisitedContact>();
        openDatabase();
        String selectQuery = "SELECT * FROM " + DBTABLE;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            VisitedContact SalesVisit = cursorToVisitedContact(cursor);
            listTasks.add(SalesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listTasks;
    }

    //get list visitedContact with id svst
    public List<VisitedContact> getListVisitedContactByIdSvst(int idSvst) {
        List<VisitedContact> listTasks = new ArrayList<VisitedContact>();
        openDatabase();
        // The visit id is written into the SQL as a quoted literal, e.g. idSvst 42 gives "WHERE
        // vsct_svst_id= '42'".
        String selectQuery = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= '" + idSvst + "'";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            VisitedContact SalesVisit = cursorToVisitedContact(cursor);
            listTasks.add(SalesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listTasks;
    }

    //UPSERT Visit_Contact
    public void upsertVisitedContact(int idSvst, String idContact) {
        // Reuses the vsct_id of the row with the same visit and contact, so IGNORE keeps that row
        // as it is, server id included, instead of adding a duplicate. If no row matches, the
        // subselect gives NULL and a new row is inserted.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        //UPSERT Visit_Contact
        String query = "INSERT OR IGNORE INTO " + DBTABLE + " \n" +
                "( " + COLUMN_ID + ", " + COLUMN_SVST_ID + ", " + COLUMN_CONTACT_ID + ") \n" +
                "VALUES(\n" +
                "(select " + COLUMN_ID + " from " + DBTABLE + " where " + COLUMN_SVST_ID + " = " + idSvst + " and " + COLUMN_CONTACT_ID + " = ?) , \n" +
                idSvst + ", \n" +
                "? \n" +
                " );";
        String contactArg = String.valueOf(idContact);
        // Both placeholders receive the same contact id: the first in the subselect that looks up
        // an existing vsct_id, the second as the inserted vsct_contact_id. String.valueOf turns a
        // null idContact into the text "null".
        mDatabase.execSQL(query, new Object[]{contactArg, contactArg});
        closeDatabase();
    }

    //DELETE Visited Contact
    public void deleteVisitedContact(int idSvst, String idContact) {
        openDatabase();
        //Open a writable database
        mDatabase = this.getWritableDatabase(dbpass);
        //delete Visited Contact
        mDatabase.delete(DBTABLE, "" + COLUMN_SVST_ID + " = '" + idSvst + "' AND " + COLUMN_CONTACT_ID + "= ?", new String[]{String.valueOf(idContact)});
        closeDatabase();
    }

    //Check Add different Update Visited Contact
    public int getVisitedContactChkAddOrUpdate(int idSvst, String idContact) {
        openDatabase();
        String dbQuery = "select * from  " + DBTABLE + "  where " + COLUMN_SVST_ID + " = " + idSvst + "   and "
                + COLUMN_CONTACT_ID + " = ? ";
        // The contact id is bound as an argument; the visit id is written into the SQL.
        Cursor cursor = mDatabase.rawQuery(dbQuery, new String[]{String.valueOf(idContact)});
        cursor.moveToFirst();
        int count;
        // Gives 1 when one or more rows match, and 0 when no row matches.
        if (cursor.getCount() > 0) count = 1;
        else count = 0;

        cursor.close();
        closeDatabase();
        return count;
    }

    //Count visited contacts of a sales visit
    public int getCounVisitedContact(int idSvst) {
        openDatabase();
        // Counts the visit's rows that have a non-null contact id. For example, three rows for
        // visit 7, one with a NULL contact, give 2. An aggregate with no GROUP BY always returns
        // exactly one row, so the loop below runs once.
        String query = " SELECT  SUM(CASE WHEN " + DBTABLE + "." + COLUMN_CONTACT_ID + " IS NOT NULL THEN 1 ELSE 0 END) AS fb1\n" +
                " FROM " + DBTABLE + " \n" +
                " WHERE " + COLUMN_SVST_ID + " = " + idSvst;

        Cursor cursor = mDatabase.rawQuery(query, null);
        int count = 0;
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            // SUM over zero matching rows yields NULL, which is mapped to 0 here.
            if (!cursor.isNull(0))
                count = cursor.getInt(0);
            else count = 0;
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return count;
    }


    private VisitedContact cursorToVisitedContact(Cursor cursor) {
        // Reads columns by position (0 id, 1 visit id, 2 contact id, 3 server id), so it relies on
        // SELECT * returning the table's columns in that order.
        VisitedContact Contacts = new VisitedContact();
        Contacts.setId(cursor.getInt(0));
        Contacts.setIdSvst(cursor.getInt(1));
        Contacts.setIdContact(cursor.getString(2));
        Contacts.setIdServer(cursor.getString(3));

        return Contacts;
    }

}
