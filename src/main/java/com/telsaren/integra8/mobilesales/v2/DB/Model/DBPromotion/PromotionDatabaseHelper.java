/*
 * Keeps promotion records in the Promotion table of the same encrypted datatwo.sqlite file the
 * product return helper uses. Each public method opens a writable connection with the dbpass
 * passphrase, then inserts, updates by promotion id, clears the table, or reads rows. The read
 * methods turn rows into Promotion objects through a positional cursor mapper and then close the
 * connection. Promotion ids are strings supplied by the caller, and dbpass has to be set before
 * any call.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PromotionDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    public static final String DBTABLE = "Promotion";

    public static final String COLUMN_ID = "prom_id";
    public static final String COLUMN_NAME = "prom_name";
    public static final String COLUMN_NUMBER = "prom_number";
    public static final String COLUMN_DESCRIPTION = "prom_description";
    public static final String COLUMN_RECORD_NAME = "prom_record_name";
    public static final String COLUMN_START_DATE = "prom_start_date";
    public static final String COLUMN_END_DATE = "prom_end_date";
    public static final String COLUMN_PDBR_ID = "prom_pdbr_id";
    public static final String COLUMN_PDCT_ID = "prom_pdct_id";
    public static final String COLUMN_PDGR_ID = "prom_pdgr_id";
    public static final String COLUMN_TYPE = "prom_type";
    public static final String COLUMN_HIGHLIGHT = "prom_is_highlight";
    /**
     * Connection shared by all methods; replaced on every openDatabase and cleared by
     * closeDatabase.
     */
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    private Context mContext;
    /**
     * Passphrase for every getWritableDatabase call; nothing in this class assigns it.
     */
    public String dbpass;

    /**
     * The schema version comes from the db_version integer resource.
     */
    public PromotionDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Both callbacks are empty, so the helper never creates or upgrades the Promotion table and
     * expects it to exist already in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    public void openDatabase() {
        mDatabase =  getWritableDatabase(dbpass);
    }

    /**
     * Closes the held connection and the helper, then nulls the field so the next method must
     * reopen.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Inserts one promotion using the caller's id as prom_id; nothing checks for an existing row
     * with that id before the insert.
     */
    public void addPromotion(String _id, String _name, String _number, String _description, String _recordName, String _startDate, String _endDate, String _pdbrId, String _pdctId, String _pdgrId, int _type, boolean _isHighlight) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValuesPro = new ContentValues();

        contentValuesPro.put(COLUMN_ID, _id);
        contentValuesPro.put(COLUMN_NAME, _name);
        contentValuesPro.put(COLUMN_NUMBER, _number);
        contentValuesPro.put(COLUMN_DESCRIPTION, _description);
        contentValuesPro.put(COLUMN_RECORD_NAME, _recordName);
        contentValuesPro.put(COLUMN_START_DATE, _startDate);
        contentValuesPro.put(COLUMN_END_DATE, _endDate);
        contentValuesPro.put(COLUMN_PDBR_ID, _pdbrId);
        contentValuesPro.put(COLUMN_PDCT_ID, _pdctId);
        contentValuesPro.put(COLUMN_PDGR_ID, _pdgrId);
        contentValuesPro.put(COLUMN_TYPE, _type);
        contentValuesPro.put(COLUMN_HIGHLIGHT, _isHighlight);

        mDatabase.insert(DBTABLE, null, contentValuesPro);

    }
    /**
     * Overwrites every column except the id for rows whose prom_id equals _id; an unknown id
     * changes nothing and inserts nothing.
     */
    public void updatePromotion(String _id, String _name, String _number, String _description, String _recordName, String _startDate, String _endDate, String _pdbrId, String _pdctId, String _pdgrId, int _type, boolean _isHighlight) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues contentValuesPro = new ContentValues();

        contentValuesPro.put(COLUMN_NAME, _name);
        contentValuesPro.put(COLUMN_NUMBER, _number);
        contentValuesPro.put(COLUMN_DESCRIPTION, _description);
        contentValuesPro.put(COLUMN_RECORD_NAME, _recordName);
        contentValuesPro.put(COLUMN_START_DATE, _startDate);
        contentValuesPro.put(COLUMN_END_DATE, _endDate);
        contentValuesPro.put(COLUMN_PDBR_ID, _pdbrId);
        contentValuesPro.put(COLUMN_PDCT_ID, _pdctId);
        contentValuesPro.put(COLUMN_PDGR_ID, _pdgrId);
        contentValuesPro.put(COLUMN_TYPE, _type);
        contentValuesPro.put(COLUMN_HIGHLIGHT, _isHighlight);


        mDatabase.update(DBTABLE , contentValuesPro, ""+COLUMN_ID+" = ?", new String[]{String.valueOf(_id)});
    }


    /**
     * A null WHERE clause deletes every row, leaving the table empty.
     */
    public void removeAll() {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, null, null);

    }

    /**
     * Returns all promotions in cursor order; an empty table gives an empty list.
     */
    public List<Promotion> getListPromotionList() {
        List<Promotion> promotions;
        promotions = new ArrayList<Promotion>();
        this.openDatabase();
        String query = "SELECT * FROM " + DBTABLE + "";
        Cursor cursor = mDatabase.rawQuery(query, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Promotion promotion = cursorToPromotion(cursor);
            promotions.add(promotion);
            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();

        return promotions;
    }

    /**
     * Returns every row with the given id as a list, so an absent id yields an empty list rather
     * than null.
     */
    public List<Promotion> getListPromotionListBySearchId(String id) {
        List<Promotion> getLPromotionListBy;

        getLPromotionListBy = new ArrayList<Promotion>();
        this.openDatabase();


        String query = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "= ?";

        Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(id)});


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Promotion promotion = cursorToPromotion(cursor);
            getLPromotionListBy.add(promotion);
            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();

        return getLPromotionListBy;

    }

    /**
     * Single-object form of the id search: the loop keeps the last matching row, and an absent id
     * returns the fresh Promotion created above.
     */
    public Promotion getPromotionListBySearchId(String id) {

        Promotion promotion = new Promotion();
        this.openDatabase();

        String query = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "= ?";

        Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(id)});


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            promotion = cursorToPromotion(cursor);

            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();

        return promotion;

    }

    /**
     * Maps by column positions 0 to 10, relying on the table order id, name, number, description,
     * record name, start date, end date, the pdbr, pdct and pdgr ids, then type; position 11 is
     * not read, so the highlight value written by addPromotion and updatePromotion is not set on
     * returned objects.
     */
    private Promotion cursorToPromotion(Cursor cursor) {
        Promotion promotion = new Promotion();

        promotion.setId(cursor.getString(0));
        promotion.setName(cursor.getString(1));
        promotion.setNumber(cursor.getString(2));
        promotion.setDescription(cursor.getString(3));
        promotion.setRecordName(cursor.getString(4));
        promotion.setStartDate(cursor.getString(5));
        promotion.setEndDate(cursor.getString(6));
        promotion.setPdbrid(cursor.getString(7));
        promotion.setIdPdct(cursor.getString(8));
        promotion.setIdPdgr(cursor.getString(9));
        promotion.setType(cursor.getInt(10));

        return promotion;
    }

}
