/*
 * Reads and writes the PromotionCriteriaBenefit table in the SQLCipher-encrypted datatwo.sqlite
 * file, which the detail and purchased-product helpers also open. Every public operation opens a
 * writable handle with the key in dbpass, runs one statement and closes the handle again, so no
 * connection is held between calls. Rows come back as PromotionCriteriaBenefit objects built by
 * column position from SELECT *. getFOCBySearchIdPrcr reduces the rows of one criteria id to a
 * single amount.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaBenefit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PromotionCriteriaBenefitDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Same file name as the other two helpers, so all three tables live in one database and share
     * the version from R.integer.db_version.
     */
    public  static  final String DBNAME = "datatwo.sqlite";


    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";


    private Context mContext;


    public static final String DBTABLE        = "PromotionCriteriaBenefit";
    public static final String COLUMN_ID                              = "prcb_id";
    public static final String COLUMN_PRCR_ID                         = "prcb_prcr_id";
    public static final String COLUMN_PROD_CODE                       = "prcb_prod_code";
    public static final String COLUMN_TYPE                            = "prcb_type";
    public static final String COLUMN_AMOUNT_QTY                      = "prcb_amount_qty";
    public static final String COLUMN_UOM                             = "prcb_uom";

    private SQLiteDatabase mDatabase;
    public String dbPath2;
    /**
     * Key passed to getWritableDatabase on every open; the constructor does not set it, so it must
     * be assigned before the first call that opens the database.
     */
    public String dbpass;

    public PromotionCriteriaBenefitDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    public void openDatabase() { //open the database

        mDatabase = this.getWritableDatabase(dbpass);
    }
    public void closeDatabase() { //close the database
        if (mDatabase != null) {
            mDatabase.close();

        }
        this.close();
        // Clearing the field means the next operation has to open a new handle through
        // openDatabase rather than reuse a closed one.
        mDatabase = null;
    }


    /**
     * No schema is created or migrated here, so every query relies on the table already existing
     * in the database file.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addPromotionCriteriaBenefit(String id, String idPrcr, String prodCode, int type, double amountQty, String uom){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_PRCR_ID, idPrcr);
        values.put(COLUMN_PROD_CODE, prodCode);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_AMOUNT_QTY, amountQty);
        values.put(COLUMN_UOM, uom);
        mDatabase.insert(DBTABLE,null,values);
        closeDatabase();
    }

    /**
     * Matches the row by prcb_id and rewrites every other column; the id itself is never changed,
     * and when no row has that id nothing is written.
     */
    public void updatePromotionCriteriaBenefit(String id, String idPrcr, String prodCode, int type, double amountQty, String uom){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRCR_ID, idPrcr);
        values.put(COLUMN_PROD_CODE, prodCode);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_AMOUNT_QTY, amountQty);
        values.put(COLUMN_UOM, uom);
        mDatabase.update(DBTABLE,values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        closeDatabase();
    }

    public void removeAll(){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE,null,null);
    }

    public List<PromotionCriteriaBenefit> getListPromotionCriteriaBenefit() {
        List<PromotionCriteriaBenefit> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE ,
                null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PromotionCriteriaBenefit PromotionCriteriaBenefit = cursorToPromotionCriteriaBenefit(cursor);
            list.add(PromotionCriteriaBenefit);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Reads by column position 0 to 5, so it depends on the table's physical column order matching
     * these setters, since SELECT * returns columns in that order.
     */
    private PromotionCriteriaBenefit cursorToPromotionCriteriaBenefit(Cursor cursor) {
        PromotionCriteriaBenefit PromotionCriteriaBenefit = new PromotionCriteriaBenefit();
        PromotionCriteriaBenefit.setId(cursor.getString(0));
        PromotionCriteriaBenefit.setIdPrcr(cursor.getString(1));
        PromotionCriteriaBenefit.setProdCode(cursor.getString(2));
        PromotionCriteriaBenefit.setType(cursor.getInt(3));
        PromotionCriteriaBenefit.setAmountQty(cursor.getDouble(4));
        PromotionCriteriaBenefit.setUom(cursor.getString(5));

        return PromotionCriteriaBenefit;
    }

    /**
     * Walks every row whose criteria id matches and overwrites FOC with column 4 each time, so the
     * result is the amount of the last row the cursor returns; with two rows holding 5 and 10 in
     * that order it returns 10, and with no match it stays 0.
     */
    public double getFOCBySearchIdPrcr(String idPrcr) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_PRCR_ID + "= ?",
                new String[]{String.valueOf(idPrcr)});

        double FOC = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FOC = cursor.getDouble(4);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return FOC;
    }


}
