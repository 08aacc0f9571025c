/*
 * Inserts, updates and lists competitor market entries in the Market table of the shared SQLCipher
 * file datatwo.sqlite. The public dbpass field must hold the password before any call, since
 * openDatabase passes it to getWritableDatabase. Writes go through ContentValues keyed by the
 * column constants. Reads run SELECT * and hand each row to cursorToMarket, which depends on the
 * stored column order. The list methods close the connection through closeDatabase before
 * returning.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBMarket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class MarketDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    public String dbpass;


    /**
     * The constants are not in storage order: cursorToMarket reads mrkt_server_id as the last
     * column, index 13, not as column 1.
     */
    public static final String DBTABLE = "Market";
    public static final String COLUMN_ID = "mrkt_id";
    public static final String COLUMN_SERVER_ID ="mrkt_server_id";
    public static final String COLUMN_SVST_ID ="mrkt_svst_id";
    public static final String COLUMN_COMP_BRAND_ID ="mrkt_competitor_brand";
    public static final String COLUMN_PROD_NAME ="mrkt_product_name";
    public static final String COLUMN_RETAIL_PRICE ="mrkt_retail_price";
    public static final String COLUMN_WHOLESALE_PRICE ="mrkt_wholesale_price";
    public static final String COLUMN_ACTIVITY ="mrkt_activity";
    public static final String COLUMN_DIS_LOCATION ="mrkt_display_location";
    public static final String COLUMN_POP ="mrkt_pop";
    public static final String COLUMN_PRIORITY ="mrkt_priority";
    public static final String COLUMN_COMP_OF ="mrkt_competitor_of";
    public static final String COLUMN_IMAGE ="mrkt_image";
    public static final String COLUMN_REMARK = "mrkt_remarks";


    public MarketDatabaseHelper(Context context) {
        super(context, DBNAME, null,  context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Empty, so the helper creates no schema; the Market table must already exist in the file.
     */
    @Override
    public void onCreate( SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the connection first, then the helper, and nulls mDatabase so the next openDatabase
     * gets a new handle.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    /**
     * Inserts a new row with every column except mrkt_id, which is left for the database to fill;
     * nothing is checked for duplicates or null.
     */
    public void addMarket(int idsvst, String brand, String prodname, double retailPrice, double wholesalePrice,
                            String activity, String displayLoc, String pop, String priority, String competitorof, String imgSvst, String remark, String idServer) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SVST_ID,idsvst);
        contentValues.put(COLUMN_COMP_BRAND_ID,brand);
        contentValues.put(COLUMN_PROD_NAME,prodname);
        // Prices are put as Double values, so fractions such as 12.5 are kept.
        contentValues.put(COLUMN_RETAIL_PRICE,retailPrice);
        contentValues.put(COLUMN_WHOLESALE_PRICE,wholesalePrice);
        contentValues.put(COLUMN_ACTIVITY,activity);
        contentValues.put(COLUMN_DIS_LOCATION,displayLoc);
        contentValues.put(COLUMN_POP,pop);
        contentValues.put(COLUMN_PRIORITY,priority);
        contentValues.put(COLUMN_COMP_OF,competitorof);
        contentValues.put(COLUMN_IMAGE,imgSvst);
        contentValues.put(COLUMN_REMARK,remark);
        contentValues.put(COLUMN_SERVER_ID,idServer);
        mDatabase.insert(DBTABLE, null, contentValues);
    }

    /**
     * Overwrites every column except mrkt_id of the row with this id, so callers must pass the
     * current values for fields that should stay the same; a null argument stores null.
     */
    public void updateMarket(int id, int idsvst, String brand, String prodname, double retailPrice, double wholesalePrice,
                             String activity, String displayLoc, String pop, String priority, String competitorof, String imgSvst, String remark, String idServer) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SVST_ID,idsvst);
        contentValues.put(COLUMN_COMP_BRAND_ID,brand);
        contentValues.put(COLUMN_PROD_NAME,prodname);
        contentValues.put(COLUMN_RETAIL_PRICE,retailPrice);
        contentValues.put(COLUMN_WHOLESALE_PRICE,wholesalePrice);
        contentValues.put(COLUMN_ACTIVITY,activity);
        contentValues.put(COLUMN_DIS_LOCATION,displayLoc);
        contentValues.put(COLUMN_POP,pop);
        contentValues.put(COLUMN_PRIORITY,priority);
        contentValues.put(COLUMN_COMP_OF,competitorof);
        contentValues.put(COLUMN_IMAGE,imgSvst);
        contentValues.put(COLUMN_REMARK,remark);
        contentValues.put(COLUMN_SERVER_ID,idServer);
        // The id is quoted into the where clause, so id 7 gives mrkt_id = '7'; if no row matches,
        // nothing changes.
        mDatabase.update(DBTABLE, contentValues, COLUMN_ID + " = '" + id + "'", null);
    }

    /**
     * Changes only mrkt_server_id, binding id as a parameter; if no row has that mrkt_id the table
     * is unchanged.
     */
    public void updateSFDCId(String id , String sfdcId) {
        this.openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SERVER_ID,sfdcId);
        mDatabase.update(DBTABLE, contentValues, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns every row in the order SQLite yields them, since there is no ORDER BY; an empty
     * table gives an empty list.
     */
    public List<Market> getListMarket() {
        List<Market> marketList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE , null );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Market market = cursorToMarket(cursor);
            marketList.add(market);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return marketList;
    }

    /**
     * Reads all 14 columns by index; adding or reordering table columns shifts these positions and
     * breaks the mapping.
     */
    private Market cursorToMarket(Cursor cursor) {
        Market market = new Market();
        market.setId(cursor.getInt(0));
        market.setIdSvst(cursor.getInt(1));
        market.setIdCompbrnd(cursor.getString(2));
        market.setProductname(cursor.getString(3));
        market.setRetailprice(cursor.getDouble(4));
        market.setWholesaleprice(cursor.getDouble(5));
        market.setActivity(cursor.getString(6));
        market.setDispLocation(cursor.getString(7));
        market.setPop(cursor.getString(8));
        market.setPriority(cursor.getString(9));
        market.setCompOf(cursor.getString(10));
        market.setImage(cursor.getString(11));
        market.setRemark(cursor.getString(12));
        market.setIdServer(cursor.getString(13));
        return market;
    }



    /**
     * Returns every row whose mrkt_id equals id, compared against quoted text such as '5' for id
     * 5, so a missing id yields an empty list.
     */
    public List<Market> getListMarketSearchByIdMarket(int id) {
        List<Market> marketList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+ " WHERE "+COLUMN_ID+"= '"+id+"'", null );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Market market = cursorToMarket(cursor);
            marketList.add(market);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return marketList;
    }

    /**
     * Uses the same pattern filtered on mrkt_svst_id, so id_servis 12 gives WHERE mrkt_svst_id=
     * '12' and every market with that value comes back.
     */
    public List<Market> getListMarketSearchByIdSV(int id_servis) {
        List<Market> marketList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+ " WHERE "+COLUMN_SVST_ID+"= '"+id_servis+"'", null );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Market market = cursorToMarket(cursor);
            marketList.add(market);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return marketList;
    }

    // Starts at the last row, so the list holds at most the most recent market entry.
    public List<Market> getListMarketSearchByIdSVI() {
        List<Market> marketList = new ArrayList<>();
        this.openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE, null );
        // On an empty table moveToLast fails and isAfterLast is already true, so the list stays
        // empty. Otherwise the single pass reads the last row of the unordered query, and
        // moveToNext ends the loop.
        cursor.moveToLast();
        while (!cursor.isAfterLast()) {
            Market market = cursorToMarket(cursor);
            marketList.add(market);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return marketList;
    }






}
