/*
 * Reads and writes the PromotionCriteriaDetail table in the shared encrypted datatwo.sqlite file,
 * using the same pattern as the benefit helper: each method opens a handle with the dbpass key,
 * runs one statement and closes it. Full rows are mapped to PromotionCriteriaDetail by column
 * position. getListCriteriaByCode turns a product code into the criteria ids of the rows naming
 * that product.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaDetail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PromotionCriteriaDetailDatabaseHelper extends SQLiteOpenHelper {
    public  static  final String DBNAME = "datatwo.sqlite";


    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";


    private Context mContext;


    public static final String DBTABLE        = "PromotionCriteriaDetail";
    public static final String COLUMN_ID                              = "prcd_id";
    public static final String COLUMN_PRCR_ID                         = "prcd_prcr_id";
    public static final String COLUMN_PROD_CODE                       = "prcd_prod_code";
    public static final String COLUMN_TYPE                            = "prcd_type";
    public static final String COLUMN_AMOUNT_QTY                      = "prcd_amount_qty";
    public static final String COLUMN_UOM                             = "prcd_uom";
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    /**
     * Key for getWritableDatabase; it must be assigned before any method that opens the database,
     * because the constructor leaves it unset.
     */
    public String dbpass;

    public PromotionCriteriaDetailDatabaseHelper(Context context) {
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
        mDatabase = null;
    }


    /**
     * Creates and migrates nothing, so the PromotionCriteriaDetail table must already be present
     * in the file.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addPromotionCriteriaDetail(String id, String idPrcr, String prodCode, int type, double amountQty, String uom){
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
     * Finds the row by prcd_id and replaces all other columns; the id is not rewritten, and an id
     * with no row changes nothing.
     */
    public void updatePromotionCriteriaDetail(String id, String idPrcr, String prodCode, int type, double amountQty, String uom){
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

    /**
     * Deletes every row, since no WHERE clause is given, and then closes the handle.
     */
    public void removeAll(){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE,null,null);
        closeDatabase();
    }

    /**
     * Loads the whole table; an empty table gives an empty list because the loop test fails right
     * after moveToFirst.
     */
    public List<PromotionCriteriaDetail> getListPromotionCriteriaDetail() {
        List<PromotionCriteriaDetail> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE ,
                null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PromotionCriteriaDetail promotionCriteriaDetail = cursorToPromotionCriteriaDetail(cursor);
            list.add(promotionCriteriaDetail);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Reads columns 0 to 5 by position, so the order of the table's columns must match id,
     * criteria id, product code, type, amount and unit.
     */
    private PromotionCriteriaDetail cursorToPromotionCriteriaDetail(Cursor cursor) {
        PromotionCriteriaDetail promotionCriteriaDetail = new PromotionCriteriaDetail();
        promotionCriteriaDetail.setId(cursor.getString(0));
        promotionCriteriaDetail.setIdPrcr(cursor.getString(1));
        promotionCriteriaDetail.setProdCode(cursor.getString(2));
        promotionCriteriaDetail.setType(cursor.getInt(3));
        promotionCriteriaDetail.setAmountQty(cursor.getDouble(4));
        promotionCriteriaDetail.setUom(cursor.getString(5));

        return promotionCriteriaDetail;
    }

    /**
     * Collects column 1 of each row whose product code matches, in cursor order; a product listed
     * twice under one criteria yields that id twice, and no match gives an empty list rather than
     * null.
     */
    public List<String> getListCriteriaByCode(String prodCode) {
        List<String> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_PROD_CODE + "= ?",
                new String[]{String.valueOf(prodCode)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String criteria = cursor.getString(1);
            list.add(criteria);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;
    }


}
