/*
 * Reads and writes the ProductCategory table of the SQLCipher database datatwo.sqlite and maps its
 * rows to ProductCategory objects. Each data method opens the database itself with the dbpass key,
 * so dbpass must be set first. The read methods close it again through closeDatabase, while the
 * single insert, update, bulk JSON load, existence check and removeAll return with it still open.
 * Rows are read with SELECT *, and every mapper takes columns 0 to 3 as id, brand id, name and
 * target, so the table must keep that column order. The schema is never created or migrated here.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductCategory;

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

public class ProductCategoryDatabaseHelper extends SQLiteOpenHelper {

    //put database values to context
    private Context mContext;
    //database values declaration
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    /**
     * Connection shared by all methods; each method reassigns it on open, and closeDatabase nulls
     * it so the next call reopens.
     */
    private SQLiteDatabase mDatabase;
    /**
     * dbpass is the passphrase given to every getWritableDatabase call and has to be assigned
     * before the first method that opens the database.
     */
    public String dbPath2,dbpass;
    private GetJSONObject getJSONObject;

    //table database values declaration
    public static final String DBTABLE = "ProductCategory";
    /**
     * Column names used by the ContentValues writes and the INSERT OR REPLACE statements; the
     * WHERE clauses spell several names inline, so a rename must change both places.
     */
    public static final String COLUMN_TARG_ID = "pdct_targ_id";
    public static final String COLUMN_ID = "pdct_id";
    public static final String COLUMN_NAME = "pdct_name";
    public static final String COLUMN_PDBR_ID = "pdct_pdbr_id";
    //database object
    ProductCategory ProductCategoryInfo;
    public ProductCategoryDatabaseHelper(Context context) {
        // The version comes from the db_version resource; because onCreate and onUpgrade are
        // empty, raising it leaves the table as it is.
        super(context,DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }
    public void openDatabase(){
        // SQLCipher opens the file with dbpass as the key, or returns the helper's already open
        // connection.
        mDatabase = this.getWritableDatabase(dbpass);

    }

    public void closeDatabase(){
        // The null check lets closeDatabase run twice or before any open without throwing.
        if(mDatabase!=null)
            mDatabase.close();

        // close() releases the helper's cached connection too, and nulling mDatabase makes the
        // next openDatabase fetch a fresh one.
        close();
        mDatabase =null;
    }
    /**
     * Nothing creates the ProductCategory table, so every query depends on it already existing in
     * the database file.
     */
    public void onCreate(SQLiteDatabase db) {}
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {      }

    public void addProductCategory(String id,String pdbrid,String name, String targid)
    {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // Adds all four columns with no check for an existing id, and the connection stays open
        // afterwards.
        ContentValues value = new ContentValues();
        value.put(COLUMN_ID,id);
        value.put(COLUMN_PDBR_ID,pdbrid);
        value.put(COLUMN_NAME,name);
        value.put(COLUMN_TARG_ID,targid);
        // On a constraint conflict insert returns -1 instead of throwing, so if the schema makes
        // pdct_id unique a repeated id keeps the old row.
        mDatabase.insert(DBTABLE,null,value);

    }
    public void updateProductCategory(String id,String pdbrid,String name, String targid)
    {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues value = new ContentValues();
        value.put(COLUMN_PDBR_ID,pdbrid);
        value.put(COLUMN_NAME,name);
        value.put(COLUMN_TARG_ID,targid);
        // Matches on pdct_id and rewrites the other three columns; an id with no row changes
        // nothing and adds nothing.
        mDatabase.update(DBTABLE,value,"pdct_id = ?",new String[]{String.valueOf(id)});

    }
    public void insertupdateProductCategory(String id,String pdbrid,String name, String targid)
    {
        CheckNull cn= new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // INSERT OR REPLACE swaps out an existing row only when a uniqueness constraint in the
        // schema conflicts; without one it always adds a row.
        Cursor c=    mDatabase.rawQuery("INSERT OR REPLACE INTO "+DBTABLE+" ("+COLUMN_ID+","+COLUMN_PDBR_ID+","+COLUMN_NAME+","+COLUMN_TARG_ID+" ) values (?,?,?,?)",
                new String  [] {  cn.CheckNull(id),cn.CheckNull(pdbrid),cn.CheckNull(name), cn.CheckNull(targid)});
        // A rawQuery cursor runs its statement lazily, so stepping it with moveToFirst is what
        // makes the insert happen.
        c.moveToFirst();
        c.close();
        // Unlike add and update, this closes the connection before returning.
        closeDatabase();
    }
    public void replaceinsertupdateProductCategory(JSONArray result2)
    {
        CheckNull cn= new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        getJSONObject = new GetJSONObject();
        JSONObject mjsonobject;
        // For an element
        // {"productBrandId":"7","productCategory":{"id":"3","name":"X","target":"T"}} the row
        // written is id 3, brand 7, name X, target T.
        for (int i = 0; i < result2.length(); i++) {
            mjsonobject = result2.optJSONObject(i);
            // Elements whose productCategory text yields an empty result from GetJSONObject are
            // skipped and write no row.
            if(getJSONObject.GetJSONObject(mjsonobject.optString("productCategory")).length()>0) {
                Cursor c = mDatabase.rawQuery("INSERT OR REPLACE INTO " + DBTABLE + " (" + COLUMN_ID + "," + COLUMN_PDBR_ID + "," + COLUMN_NAME + "," + COLUMN_TARG_ID + " ) values (?,?,?,?)",
                        new String[]{cn.CheckNull(mjsonobject.optJSONObject("productCategory").optString("id")), cn.CheckNull(mjsonobject.optString("productBrandId")), cn.CheckNull(mjsonobject.optJSONObject("productCategory").optString("name")), cn.CheckNull(mjsonobject.optJSONObject("productCategory").optString("target"))});
                Log.d("pcdb test", "replaceinsertupdateProductCategory: " + i + " lenght: "+result2.length());
                // Stepping the cursor runs the statement; the connection is left open after the
                // whole array is written.
                c.moveToFirst();
                c.close();
            }
        }
    }


    public Boolean hasProductCategory(String pn)
    {
        Boolean stid=false;
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // True as soon as one row has this id; String.valueOf turns a null argument into the text
        // "null", which is then matched literally.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_ID+"=?",new String[]{String.valueOf(pn)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            stid=true;
            cursor.moveToNext();
        }
        cursor.close();
        return stid;
    }

    public void removeAll(){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // A null where clause deletes every row, and the connection stays open.
        mDatabase.delete(DBTABLE, null, null);

    }

    /**
     * The position is a row position in an unordered SELECT, not an id, and 0 is the first row. A
     * position outside the row count leaves the cursor off any row, and the column reads then
     * throw.
     */
    public ProductCategory getProductCategory(int position)
    {
        openDatabase();
        // create a cursor
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE,null);
        cursor.moveToPosition(position);
        ProductCategoryInfo=cursorToProductCategory(cursor);
        cursor.close();
        closeDatabase();
        return ProductCategoryInfo;
    }

    /**
     * Every row in cursor order; an empty table gives an empty list.
     */
    public List<ProductCategory> getListProductCategory()
    {
        List<ProductCategory> itemIds = new ArrayList<ProductCategory>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE,null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ProductCategory id= cursorToProductCategory(cursor);
            itemIds.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return itemIds;
    }
    /**
     * Columns are taken by position, so this mapper depends on the table order id, brand id, name,
     * target.
     */
    private ProductCategory cursorToProductCategory(Cursor cursor){
        ProductCategory itemId = new ProductCategory();
        itemId.setId(cursor.getString(0));
        itemId.setPdbrid(cursor.getString(1));
        itemId.setName(cursor.getString(2));
        itemId.setTargid(cursor.getString(3));

        return itemId;
    }

    /**
     * Reads the same rows through a mapper identical to cursorToProductCategory, so both list
     * methods return equal contents.
     */
    public List<ProductCategory> getListProductCategoryList()
    {
        List<ProductCategory> itemIds = new ArrayList<ProductCategory>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE,null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ProductCategory id= cursorToProductCategoryList(cursor);
            itemIds.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return itemIds;
    }
    private ProductCategory cursorToProductCategoryList(Cursor cursor){
        ProductCategory itemId = new ProductCategory();
        itemId.setId(cursor.getString(0));
        itemId.setPdbrid(cursor.getString(1));
        itemId.setName(cursor.getString(2));
        itemId.setTargid(cursor.getString(3));

        return itemId;
    }
    /**
     * Walks pdctid + 1 rows and keeps the id of the last one reached. With ids a, b, c: pdctid 1
     * gives b, pdctid 5 gives c, an empty table or a negative pdctid gives " ".
     */
    public String getProductCategoryId(int pdctid)
    {
        openDatabase();
        // create a cursor
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE,null);
        cursor.moveToFirst();
        String pdctId=" ";
        for(int i=0; i<=pdctid; i++)
        {
            if(!cursor.isAfterLast()){
                pdctId= cursor.getString(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return pdctId;
    }
    public List<ProductCategory> getProductCategoryNameList(String pdbrid, int pdctid)
    {
        openDatabase();
        List<ProductCategory> itemIds = new ArrayList<ProductCategory>();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_pdbr_id= ?",new String[]{String.valueOf(pdbrid)});
        cursor.moveToFirst();
        // Takes the first pdctid + 1 rows of this brand, or all of them if there are fewer; with 4
        // matching rows and pdctid 1 the list holds 2 items.
        for(int i=0; i<=pdctid; i++)
        {
            if(!cursor.isAfterLast()){
                cursor.getString(2);
                ProductCategory id= cursorToProductCategorySearchByIdListGetName(cursor);
                itemIds.add(id);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return itemIds;
    }
    public List<ProductCategory> getProductCategoryIdList(String pdbrid, int pdctid)
    {
        openDatabase();
        List<ProductCategory> itemIds = new ArrayList<ProductCategory>();
        // Same filter and row limit as getProductCategoryNameList, so both return the same full
        // objects.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_pdbr_id= ?",new String[]{String.valueOf(pdbrid)});
        cursor.moveToFirst();
        for(int i=0; i<=pdctid; i++)
        {
            if(!cursor.isAfterLast()){
                cursor.getString(0);
                ProductCategory id= cursorToProductCategorySearchByIdList(cursor);
                itemIds.add(id);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return itemIds;
    }
    private ProductCategory cursorToProductCategorySearchByIdList(Cursor cursor){
        ProductCategory itemId = new ProductCategory();
        itemId.setId(cursor.getString(0));
        itemId.setPdbrid(cursor.getString(1));
        itemId.setName(cursor.getString(2));
        itemId.setTargid(cursor.getString(3));
        return itemId;
    }
    public List<String> getListProductCategoryListString()
    {
        List<String> itemIds = new ArrayList<String>();
        openDatabase();
        // create a cursor
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE,null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            // Each entry is column 1, the brand id, one per row, so a brand shared by several
            // categories repeats.
            String id= cursorToProductCategoryListString(cursor);
            itemIds.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return itemIds;
    }
    private String cursorToProductCategoryListString(Cursor cursor){
        String itemId=" ";
        itemId= cursor.getString(1);
        return itemId;
    }
    private ProductCategory cursorToProductCategorySearchByIdListGetName(Cursor cursor){
        ProductCategory itemId = new ProductCategory();
        itemId.setId(cursor.getString(0));
        itemId.setPdbrid(cursor.getString(1));
        itemId.setName(cursor.getString(2));
        itemId.setTargid(cursor.getString(3));
        return itemId;
    }
    public String getProductCategoryNameBySearchId(String pdctId)
    {
        openDatabase();
        // Returns the name of the last matching row, or " " when no row has this id.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_id= ?",new String[]{String.valueOf(pdctId)});
        cursor.moveToFirst();
        String name=" ";
        while(!cursor.isAfterLast()){
            name= cursor.getString(2);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return name;
    }
    public String getProductCategoryNameBySearchIdAtBrId(String pdctId,String brid)
    {
        openDatabase();
        // Both the category id and the brand id must match; no match leaves the " " default.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_id= ? AND pdct_pdbr_id= ?",new String[]{String.valueOf(pdctId),String.valueOf(brid)});
        cursor.moveToFirst();
        String name=" ";
        while(!cursor.isAfterLast()){
            name= cursor.getString(2);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return name;
    }
    public String getProductBrandIdBySearchId(String pdctId)
    {
        openDatabase();
        // Returns column 1, the brand id, of the last row with this id, or " " when none matches.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_id= ?",new String[]{String.valueOf(pdctId)});
        cursor.moveToFirst();
        String brid=" ";
        while(!cursor.isAfterLast()){
            brid= cursor.getString(1);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return brid;
    }
    public List<String> getProductCatIdListBySearchBrandId(String pdbrId)
    {
        openDatabase();
        List<String> itemIds = new ArrayList<String>();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_pdbr_id= ?",new String[]{String.valueOf(pdbrId)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            // Each entry is column 2, the category name, for every row of the given brand.
            String id= cursorToProductSearchByIdList(cursor);
            itemIds.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return itemIds;
    }
    private String cursorToProductSearchByIdList(Cursor cursor){
        String itemId=" ";
        itemId= cursor.getString(2);
        return itemId;
    }
    public List<String> getProductCatIdListBySearchNameCat(String pdctNm)
    {
        openDatabase();
        List<String> itemIds = new ArrayList<String>();
        // Collects column 0, the id, of every row whose name is exactly equal to the argument.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_name= ?",new String[]{String.valueOf(pdctNm)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            String id= cursorToProductSearchByNameList(cursor);
            itemIds.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return itemIds;
    }
    public String getProductCatIdBySearchNameCat(String pdctNm)
    {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE pdct_name= ?",new String[]{String.valueOf(pdctNm)});
        cursor.moveToFirst();
        String pdctId=" ";
        // With several rows of the same name the last id read wins; no match returns " ".
        while(!cursor.isAfterLast()){
            pdctId= cursorToProductSearchByNameList(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return pdctId;
    }
    private String cursorToProductSearchByNameList(Cursor cursor){
        String itemId=" ";
        itemId= cursor.getString(0);
        return itemId;
    }
}
