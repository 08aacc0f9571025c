/*
 * Reads and writes rows of the TradeAgreement table in the same encrypted datatwo.sqlite file the
 * Target helper uses. Each row holds a price, three discounts with their types, a barcode and tax
 * for an account and product code. Every public data method calls openDatabase, which needs dbpass
 * set first, and closes again through closeDatabase before returning, so no handle outlives a
 * call. No schema is created here, so the table must already exist.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradeAgreement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;


public class TradeAgreementDatabaseHelper extends SQLiteOpenHelper {


    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "TradeAgreement";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * Passphrase for getWritableDatabase; it must be assigned before any method that opens the
     * database.
     */
    public String dbpass;
    public String dbPath2;

    public static final String COLUMN_ID = "trag_id";
    public static final String COLUMN_ACCT_ID = "trag_acct_id";
    public static final String COLUMN_PROD_CODE = "trag_prod_code";
    public static final String COLUMN_PRICE = "trag_price";
    public static final String COLUMN_DISCOUNT1 = "trag_discount1";
    public static final String COLUMN_DISCOUNT1_TYPE = "trag_discount1_type";
    public static final String COLUMN_DISCOUNT2 = "trag_discount2";
    public static final String COLUMN_DISCOUNT2_TYPE = "trag_discount2_type";
    public static final String COLUMN_DISCOUNT3 = "trag_discount3";
    public static final String COLUMN_DISCOUNT3_TYPE = "trag_discount3_type";
    public static final String COLUMN_BARCODE = "trag_barcode";
    public static final String COLUMN_TAX = "trag_tax";

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Holds the row returned by the most recent getTradeAgreement call.
     */
    TradeAgreement TradeAgreementInfo;

    public TradeAgreementDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource, shared with the Target
        // helper.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Empty, as is onUpgrade, so no tables are created or migrated when the version changes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase(){
        mDatabase = getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle and the helper, then nulls mDatabase so the next openDatabase starts
     * fresh.
     */
    public void closeDatabase(){
        if(mDatabase != null){
            mDatabase.close();
        }

        close();
        mDatabase = null;
    }


    /**
     * Inserts one row without trag_id, leaving the id for the table to supply, then closes the
     * database.
     */
    public void addTradeAgreement(String acctId,String prodCode,double price,double  disct1,int type1,double disct2,int type2,double disct3,int type3,String barcode,double tax){

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ACCT_ID,acctId);
        cv.put(COLUMN_PROD_CODE,prodCode);
        cv.put(COLUMN_PRICE,price);
        cv.put(COLUMN_DISCOUNT1,disct1);
        cv.put(COLUMN_DISCOUNT1_TYPE,type1);
        cv.put(COLUMN_DISCOUNT2,disct2);
        cv.put(COLUMN_DISCOUNT2_TYPE,type2);
        cv.put(COLUMN_DISCOUNT3,disct3);
        cv.put(COLUMN_DISCOUNT3_TYPE,type3);
        cv.put(COLUMN_BARCODE,barcode);
        cv.put(COLUMN_TAX,tax);
        mDatabase.insert(TradeAgreementDatabaseHelper.DBTABLE,null,cv);

        closeDatabase();
    }

    /**
     * Rewrites all eleven data columns on rows whose trag_id equals id, with the String id bound
     * as a parameter; if no row matches, nothing changes.
     */
    public void updateTradeAgreement(String id,String acctId,String prodCode,double price,double disct1,int type1,double disct2,int type2,double disct3,int type3,String barcode,double tax){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ACCT_ID,acctId);
        cv.put(COLUMN_PROD_CODE,prodCode);
        cv.put(COLUMN_PRICE,price);
        cv.put(COLUMN_DISCOUNT1,disct1);
        cv.put(COLUMN_DISCOUNT1_TYPE,type1);
        cv.put(COLUMN_DISCOUNT2,disct2);
        cv.put(COLUMN_DISCOUNT2_TYPE,type2);
        cv.put(COLUMN_DISCOUNT3,disct3);
        cv.put(COLUMN_DISCOUNT3_TYPE,type3);
        cv.put(COLUMN_BARCODE,barcode);
        cv.put(COLUMN_TAX,tax);

        mDatabase.update(DBTABLE,cv,COLUMN_ID + " = ?",new String[]{String.valueOf(id)});
        closeDatabase();
    }

    /**
     * Returns the row at zero-based position x of a SELECT * with no ORDER BY. x must be below the
     * row count; otherwise the cursor sits on no row and reading it fails.
     */
    public TradeAgreement getTradeAgreement(int x){
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE,null);
        cursor.moveToPosition(x);

        TradeAgreementInfo = cursorToTradeAgreement(cursor);
        cursor.close();
        closeDatabase();
        return TradeAgreementInfo;
    }
    /**
     * Walks every row into a new list, giving an empty list for an empty table.
     */
    public List<TradeAgreement> getListTradeAgreement(){
        List<TradeAgreement> tradeAgreementList = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            tradeAgreementList.add(cursorToTradeAgreement(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return tradeAgreementList;
    }

    /**
     * Maps by column index, so it depends on the table order id, account, product code, price,
     * then each discount followed by its type, barcode and tax.
     */
    private TradeAgreement cursorToTradeAgreement(Cursor cursor){
        TradeAgreement ct = new TradeAgreement();
        ct.setId(cursor.getInt(0));
        ct.setIdAcct(cursor.getString(1));
        ct.setProdCode(cursor.getString(2));
        ct.setPrice(cursor.getDouble(3));
        ct.setDiscount1(cursor.getDouble(4));
        ct.setDis1Type(cursor.getInt(5));
        ct.setDiscount2(cursor.getDouble(6));
        ct.setDis2Type(cursor.getInt(7));
        ct.setDiscount3(cursor.getDouble(8));
        ct.setDis3Type(cursor.getInt(9));
        ct.setBarcode(cursor.getString(10));
        ct.setTax(cursor.getDouble(11));
        return ct;
    }
}
