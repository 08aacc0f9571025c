/*
 * Stores and looks up product brand rows (id, name, color code, target id) in the ProductBrand
 * table of the SQLCipher-encrypted datatwo.sqlite file. Each data method opens a writable handle
 * with dbpass, runs its statement or query, and closes the handle and the helper before returning.
 * So dbpass must be set first, and no connection is held between calls. Writes are a plain insert,
 * an update by id, a single insert-or-replace, or replaceinsertupdateProductBrand, which writes a
 * whole JSON array in one open/close cycle. Reads map rows by column position into ProductBrand
 * objects or return a single field, and the string lookups return " " when nothing matches.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductBrandDatabaseHelper  extends SQLiteOpenHelper {
  // DB Info

    public static final String DBTABLE = "ProductBrand";
    /**
     * Same file name as PickListDatabaseHelper, so both helpers work on one encrypted database
     * file.
     */
    public static final String DBNAME = "datatwo.sqlite";
    /**
     * Password for getWritableDatabase. It must be set before any method that opens the database.
     */
    public String dbpass;
    public String dbPath2;
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    public static final String COLUMN_ID = "pdbr_id";
    public static final String COLUMN_NAME = "pdbr_name";
    public static final String COLUMN_COLOR_CODE = "pdbr_color_code";
    public static final String COLUMN_TARG_ID = "pdbr_targ_id";

    private GetJSONObject getJSONObject;

    private Context mContext;

    /**
     * Shared result slot: getProductBrand stores its row here, overwriting whatever the previous
     * call left.
     */
    ProductBrand ProductBrandInfo;

    public ProductBrandDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource, as in
        // PickListDatabaseHelper.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Neither callback changes the schema. Raising db_version makes the helper call an onUpgrade
     * that leaves the tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    private SQLiteDatabase mDatabase;

    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closing both the handle and the helper, then nulling the field, means no handle survives
     * between method calls.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }


    //add product brand to db
    public void addProductBrand(String id,String name,String colorcode,String targid) {
        // Plain insert with no existence check. Use hasProductBrand to test for an id first, or
        // insertupdateProductBrand to replace a row.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID,id);
        values.put(COLUMN_NAME,name);
        values.put(COLUMN_COLOR_CODE,colorcode);
        values.put(COLUMN_TARG_ID,targid);

        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();

    }

    public void updateProductBrand(String id,String name,String colorcode,String targid){

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass );

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME,name);
        values.put(COLUMN_COLOR_CODE,colorcode);
        values.put(COLUMN_TARG_ID,targid);
        // Matches on pdbr_id only and inserts nothing when no row matches. String.valueOf turns a
        // null id into the text "null", which then matches only a row whose id is that text.
        mDatabase.update(DBTABLE, values,COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        closeDatabase();

    }

    public void insertupdateProductBrand(String id,String name,String colorcode,String targid) {


        CheckNull cn = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String sql = "INSERT OR REPLACE INTO " + DBTABLE + "  (" + COLUMN_ID + "," + COLUMN_NAME + "," +  COLUMN_COLOR_CODE + "," + COLUMN_TARG_ID + " ) values (?,?,?,?)";
        // INSERT OR REPLACE lets SQLite delete a row that clashes on a unique or primary key and
        // write this one in its place. Without such a constraint it simply adds a row.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{cn.CheckNull(id), cn.CheckNull(name),cn.CheckNull(colorcode),cn.CheckNull(targid)});
        // rawQuery only compiles the statement; stepping the cursor is what executes the INSERT OR
        // REPLACE, so this call cannot be dropped.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();

    }

    /**
     * Writes one row per array element that carries a productBrand object, reading id, name,
     * colorCode and target from it. Elements whose GetJSONObject result has length 0 are skipped.
     * For example [{"productBrand":{"id":"7","name":"X","colorCode":"#fff","target":"2"}}] writes
     * (7, X, #fff, 2). No transaction wraps the loop, so each row is committed separately.
     */
    public void replaceinsertupdateProductBrand(JSONArray ChangeArray) {


        CheckNull cn = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        getJSONObject = new GetJSONObject();
        for (int i = 0; i < ChangeArray.length(); i++) {
            JSONObject obj = ChangeArray.optJSONObject(i);
            if (getJSONObject.GetJSONObject(obj.optString("productBrand")).length() > 0) {
                String sql = "INSERT OR REPLACE INTO " + DBTABLE + "  (" + COLUMN_ID + "," + COLUMN_NAME + "," + COLUMN_COLOR_CODE + "," + COLUMN_TARG_ID + " ) values (?,?,?,?)";
                Cursor cursor = mDatabase.rawQuery(sql, new String[]{cn.CheckNull(obj.optJSONObject("productBrand").optString("id")), cn.CheckNull(obj.optJSONObject("productBrand").optString("name")),cn.CheckNull(obj.optJSONObject("productBrand").optString("colorCode")),cn.CheckNull(obj.optJSONObject("productBrand").optString("target"))});
                Log.d("brandsync test", "replaceinsertupdateProductBrand: "+i+" lenght: "+ChangeArray.length());
                // Steps the cursor so the compiled INSERT OR REPLACE actually runs for this
                // element.
                cursor.moveToFirst();
                cursor.close();
            }

        }
        closeDatabase();

    }

    // check duplicate product brand
    public Boolean hasProductBrand(String productBrandId) {

        // Any row with the id sets the flag, so duplicates still give true and no rows give false.
        Boolean hasProductBrand= false;
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE+" WHERE "+COLUMN_ID+"= ?", new String[]{String.valueOf(productBrandId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            hasProductBrand=true;
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return hasProductBrand;
    }


    // remove all rows
    public void removeAll() {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass );
        mDatabase.delete(DBTABLE, null, null);
        closeDatabase();
    }

    // get by postion db
    public ProductBrand getProductBrand(int position) {

        // Picks the row at position in an unordered SELECT *, so position follows SQLite's scan
        // order rather than any sort on name or id.
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToPosition(position);

        // Stored in the shared field as well as returned, so a later call replaces what this call
        // left there.
        ProductBrandInfo = cursorToProductBrand(cursor);

        cursor.close();
        closeDatabase();
        return ProductBrandInfo;
    }


    // get full list
    public List<ProductBrand> getListProductBrand() {
        // The loop stops once the cursor passes the last row, so an empty table yields an empty
        // list.
        List<ProductBrand> ProductBrandInfo = new ArrayList<ProductBrand>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductBrand comment = cursorToProductBrand(cursor);
            ProductBrandInfo.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return ProductBrandInfo;
    }

    private ProductBrand cursorToProductBrand(Cursor cursor) {
        ProductBrand ProductBrandInfo = new ProductBrand();
        // Reads columns by position, assuming SELECT * returns id, name, color code and target in
        // that order.
        ProductBrandInfo.setId(cursor.getString(0));
        ProductBrandInfo.setName(cursor.getString(1));
        ProductBrandInfo.setColorCode(cursor.getString(2));
        ProductBrandInfo.setTargid(cursor.getString(3));
        return ProductBrandInfo;
    }

    // get full list as ProductBrand objects
    public List<ProductBrand> getListProductBrandList() {
        // Returns the same rows as getListProductBrand, since cursorToProductBrandList maps the
        // same four columns.
        List<ProductBrand> ProductBrandInfo = new ArrayList<ProductBrand>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductBrand comment = cursorToProductBrandList(cursor);
            ProductBrandInfo.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return ProductBrandInfo;
    }

    private ProductBrand cursorToProductBrandList(Cursor cursor) {

        ProductBrand ProductBrandInfo = new ProductBrand();
        ProductBrandInfo.setId(cursor.getString(0));
        ProductBrandInfo.setName(cursor.getString(1));
        ProductBrandInfo.setColorCode(cursor.getString(2));
        ProductBrandInfo.setTargid(cursor.getString(3));

        return ProductBrandInfo;
    }


    // get list of ProductBrand names
    public List<String> getListProductBrandListString() {
        List<String> ProductBrandInfo = new ArrayList<String>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String comment = cursorToProductBrandListString(cursor);
            ProductBrandInfo.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return ProductBrandInfo;
    }
    private String cursorToProductBrandListString(Cursor cursor) {
        // Column 1 is the name, so the list holds brand names in table order.
        String ProductBrandList = cursor.getString(1);
        return ProductBrandList;
    }



    // Get ProductBrand Id by position

    public String getProductBrandId(int position) {

        openDatabase();
        ProductBrand ProductBrandInfo = new ProductBrand();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        // Starts as a single space, which is what callers get for an empty table or a negative
        // position.
        String filaVal = " ";
        // Reads position + 1 rows and keeps the last id read. With three rows, position 1 returns
        // the second row's id. Position 5 stops advancing at the end and returns the third row's
        // id.
        for (int i = 0; i <= position; i++) {
            if (!cursor.isAfterLast()) {
                filaVal = cursor.getString(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return filaVal;
    }

    // Get ProductBrand Name
    public String getProductBrandName(int position) {

        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        String filaVal = " ";

        // Same walk as getProductBrandId but on column 1, so an out-of-range position returns the
        // last row's name.
        for (int i = 0; i <= position; i++) {
            if (!cursor.isAfterLast()) {
                filaVal = cursor.getString(1);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return filaVal;
    }
    // Get ProductBrand Name Search by ID...
    public String getProductBrandNameBySearchId(String searchid) {

        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " +COLUMN_ID + "= ?", new String[]{String.valueOf(searchid)});
        cursor.moveToFirst();
        String filaVal = " ";
        // If several rows share the id, the loop leaves the last one's name. No match leaves " ".
        while (!cursor.isAfterLast()) {
            filaVal = cursor.getString(1);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return filaVal;
    }

    // Get ProductBrand Color Code Search by Id.
    public String getProductBrandColorBySearchId(String searchid) {

        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "= ?", new String[]{String.valueOf(searchid)});
        cursor.moveToFirst();
        String filaVal = " ";
        while (!cursor.isAfterLast()) {
            // A SQL NULL color becomes the text "null" and an empty string is returned as is. No
            // match returns " ".
            if (!cursor.isNull(2)) {
                filaVal = cursor.getString(2);
            }
            else{
                filaVal = "null";
            }
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return filaVal;
    }

    // Get ProductBrand Color Code Search by Name.
    public String getProductBrandColorBySearchName(String searchname) {

        // Names are not unique here, so the last matching row wins. " " means no match, and "NULL"
        // means an empty or missing color string.
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_NAME + "= ?", new String[]{String.valueOf(searchname)});
        cursor.moveToFirst();
        String filaVal = " ";
        while (!cursor.isAfterLast()) {
            if (cursor != null && cursor.getCount() > 0) {
            // Unlike the lookup by id, both SQL NULL and an empty color map to upper-case "NULL".
            if (cursor.isNull(2) || cursor.getString(2).isEmpty()) {
                filaVal = "NULL";
            } else {
                filaVal = cursor.getString(2);
            }
            } else {
                filaVal = "null3";
            }
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return filaVal;
    }

    // Get ProductBrand ID Search by Name.
    public String getProductBrandidBySearchName(String searchname) {

        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_NAME + "= ?", new String[]{String.valueOf(searchname)});
        cursor.moveToFirst();
        String filaVal = " ";
        // The last row with a matching name supplies the id. No match returns " ".
        while (!cursor.isAfterLast()) {

            filaVal = cursor.getString(0);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return filaVal;
    }

    // get ProductBrand Attribute By Search using productBrandId...
    public List<ProductBrand> getListProductBrandListBySearchIdProdBrd(String searchid) {
        List<ProductBrand> ProductBrandInfo = new ArrayList<ProductBrand>();
        openDatabase();
        // Lists every row with this id, so an id stored more than once shows up more than once.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "= ?", new String[]{String.valueOf(searchid)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductBrand comment = cursorToProductBrand(cursor);
            ProductBrandInfo.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return ProductBrandInfo;
    }

    // get ProductBrandInfo by productBrandTargetId...
    public List<ProductBrand> getListProductBrandByTargetId(String searchTargetid) {
        List<ProductBrand> ProductBrandInfo = new ArrayList<ProductBrand>();
        openDatabase();
        // Returns all brands whose target id equals searchTargetid. No match gives an empty list.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_TARG_ID + "= ?", new String[]{String.valueOf(searchTargetid)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductBrand comment = cursorToProductBrand(cursor);
            ProductBrandInfo.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        closeDatabase();
        return ProductBrandInfo;
    }




}
