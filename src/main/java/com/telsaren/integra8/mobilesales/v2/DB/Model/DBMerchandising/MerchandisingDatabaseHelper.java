/*
 * Reads and writes rows of the Merchandising table in the encrypted SQLCipher file datatwo.sqlite,
 * which NoSalesVisitDatabaseHelper also opens. Every public method first calls openDatabase, and
 * that call passes dbpass to getWritableDatabase, so a caller must assign dbpass before using the
 * helper. The read methods run a query, turn each visited row into a Merchandising with
 * cursorToMerchandising, then close the cursor and the database. The write methods leave the
 * database open. onCreate and onUpgrade are empty, so this helper never creates or changes the
 * table's schema.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class MerchandisingDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public String dbPath2;
    /**
     * Key handed to getWritableDatabase on every open; it is public and has no default, so each
     * caller sets it first.
     */
    public String dbpass;

    private Context mContext;
    /**
     * Set by openDatabase and cleared by closeDatabase; the add and update methods leave it open
     * after they write.
     */
    private SQLiteDatabase mDatabase;
    public static final String DBTABLE = "Merchandising";
    /**
     * Writes use these names, but cursorToMerchandising reads by position, so the table's column
     * order must match too.
     */
    public static final String COLUMN_ID = "merc_id";
    public static final String COLUMN_SVST_ID = "merc_svst_id";
    public static final String COLUMN_PDBR_ID = "merc_pdbr_id";
    public static final String COLUMN_DISP_LOC = "merc_display_location";
    public static final String COLUMN_DISP_TYPE = "merc_display_type";
    public static final String COLUMN_POP = "merc_pop";
    public static final String COLUMN_REMARKS = "merc_remarks";
    public static final String COLUMN_BEF_IMG = "merc_before_image";
    public static final String COLUMN_AFT_IMG = "merc_after_image";
    public static final String COLUMN_SERVER_ID = "merc_server_id";

    /**
     * The schema version comes from the db_version integer resource; raising it triggers only the
     * empty onUpgrade.
     */
    public MerchandisingDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase()
    {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle, then the helper itself, and nulls the field so the next call has to
     * reopen.
     */
    public void closeDatabase(){
        if (mDatabase !=null){
            this.mDatabase.close();
        }
        this.close();
        this.mDatabase = null;
    }

    /**
     * Puts eight columns. merc_id is left for the table to fill, and merc_server_id stays unset
     * until updateSFDCId runs.
     */
    public void addMerchandising (int svstid, String pdbr, String disploc, String disptype,
                               String pop, String remarks, String imagebef, String imageafter){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, svstid);
        values.put(COLUMN_PDBR_ID, pdbr);
        values.put(COLUMN_DISP_LOC, disploc);
        values.put(COLUMN_DISP_TYPE, disptype);
        values.put(COLUMN_POP, pop);
        values.put(COLUMN_REMARKS, remarks);
        values.put(COLUMN_BEF_IMG, imagebef);
        values.put(COLUMN_AFT_IMG, imageafter);
        mDatabase.insert(DBTABLE, null, values);
    }

    /**
     * Overwrites the same eight columns as addMerchandising on the row whose merc_id matches. The
     * id is pasted into the SQL in quotes, so 7 becomes merc_id = '7'. merc_server_id is left
     * unchanged.
     */
    public void updateMerchandising (int id, int svstid, String pdbr, String disploc, String disptype,
                                     String pop, String remarks, String imagebef, String imageafter){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SVST_ID, svstid);
        values.put(COLUMN_PDBR_ID, pdbr);
        values.put(COLUMN_DISP_LOC, disploc);
        values.put(COLUMN_DISP_TYPE, disptype);
        values.put(COLUMN_POP, pop);
        values.put(COLUMN_REMARKS, remarks);
        values.put(COLUMN_BEF_IMG, imagebef);
        values.put(COLUMN_AFT_IMG, imageafter);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = '" + id + "'", null);
    }

    /**
     * Sets only merc_server_id. The key is passed as a bound argument, and if no row matches,
     * nothing changes.
     */
    public void updateSFDCId(String ids, String idserver) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVER_ID, idserver);
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(ids)});
    }

    public List<Merchandising> getListMerchandising() {
        List<Merchandising> List_Merchandising = new ArrayList<Merchandising>();
        openDatabase();

        String selectQuery = "SELECT * FROM Merchandising";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // Starts at the last row, so only the most recent entry is read
        cursor.moveToLast();
        // If the table is empty, moveToLast fails and isAfterLast is already true, so an empty
        // list comes back. Otherwise the loop runs once, so the list holds at most one element.
        while (!cursor.isAfterLast()) {
            Merchandising merchandising = cursorToMerchandising(cursor);
            List_Merchandising.add(merchandising);
            cursor.moveToNext();
        }
        cursor.close();
        // The cursor is closed before the database, since it reads through that connection.
        closeDatabase();
        return List_Merchandising;
    }

    /**
     * Maps by position, not by column name. A column added or reordered in the table would shift
     * every later field, for example putting the server id into the after-image field.
     */
    private Merchandising cursorToMerchandising(Cursor cursor) {
        Merchandising merchandising = new Merchandising();

        merchandising.setId(cursor.getInt(0));
        merchandising.setIdSvst(cursor.getInt(1));
        merchandising.setIdpdbr(cursor.getString(2));
        merchandising.setDisploc(cursor.getString(3));
        merchandising.setDisptype(cursor.getString(4));
        merchandising.setPop(cursor.getString(5));
        merchandising.setRemarks(cursor.getString(6));
        merchandising.setImgbef(cursor.getString(7));
        merchandising.setImgafter(cursor.getString(8));
        merchandising.setIdServer(cursor.getString(9));

        return merchandising;
    }

    /**
     * Returns every row with the given merc_id in cursor order, or an empty list when none match.
     */
    public List<Merchandising> getListMerchandisingListBySearchIdMerch(int merch_id) {
        List<Merchandising> List_Merchandising = new ArrayList<Merchandising>();
        openDatabase();

        String selectQuery = "SELECT * FROM Merchandising WHERE merc_id= '" + merch_id + "'";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // On an empty result, moveToFirst returns false and isAfterLast is true, so the loop is
        // skipped.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Merchandising merchandising = cursorToMerchandising(cursor);
            List_Merchandising.add(merchandising);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return List_Merchandising;
    }

    /**
     * Returns all rows for one merc_svst_id, in cursor order.
     */
    public List<Merchandising> getListMerchandisingListBySearchId(int svst_id) {
        List<Merchandising> List_Merchandising = new ArrayList<Merchandising>();
        openDatabase();

        String selectQuery = "SELECT * FROM Merchandising WHERE merc_svst_id= '" + svst_id + "'";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Merchandising merchandising = cursorToMerchandising(cursor);
            List_Merchandising.add(merchandising);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return List_Merchandising;
    }

    /**
     * Uses the same filter as getListMerchandisingListBySearchId, but the list holds only the last
     * matching row, or nothing if there is no match.
     */
    public List<Merchandising> getListMerchandisingListBySearchIdI(int svst_id) {
        List<Merchandising> List_Merchandising = new ArrayList<Merchandising>();
        openDatabase();

        String selectQuery = "SELECT * FROM Merchandising WHERE merc_svst_id= '" + svst_id + "'";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // Starts at the last row, so only the most recent match is read
        cursor.moveToLast();
        while (!cursor.isAfterLast()) {
            Merchandising merchandising = cursorToMerchandising(cursor);
            List_Merchandising.add(merchandising);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return List_Merchandising;
    }

}
