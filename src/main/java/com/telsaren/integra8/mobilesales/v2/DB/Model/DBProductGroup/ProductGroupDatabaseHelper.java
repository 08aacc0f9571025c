/*
 * Stores and queries product groups in the ProductGroup table of the same SQLCipher file,
 * datatwo.sqlite, that the feedback helper uses. Rows arrive one at a time through add, update and
 * insertupdate, or in bulk from a server JSONArray through replaceupdateProductGroup, which
 * upserts each element's nested productGroup object. Readers look rows up by pdgr_id or
 * pdgr_pdct_id, or return the whole table in SQLite's natural order, since no query has an ORDER
 * BY. dbpass must be set before any call because every method opens the database via openDatabase,
 * and only some of them close it afterwards.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductGroup;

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

public class ProductGroupDatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase mDatabase;

	public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBTABLE = "ProductGroup";
    public static final String COLUMN_ID = "pdgr_id";
    public static final String COLUMN_PDCT_ID = "pdgr_pdct_id";
    public static final String COLUMN_NAME = "pdgr_name";
    public static final String COLUMN_TARG_ID = "pdgr_targ_id";
    /**
     * Holds the last row returned by getProductGroup and is overwritten on each call.
     */
    ProductGroup ProductGroupInfo;
    private Context mContext;

    private GetJSONObject getJSONObject;


    public String dbPath2;
    /**
     * SQLCipher key for getWritableDatabase, which must be set before the first call.
     */
    public String dbpass;

    public ProductGroupDatabaseHelper(Context mContext) {
        super(mContext, DBNAME, null, mContext.getResources().getInteger(R.integer.db_version));

        this.mContext = mContext;
	}


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public void openDatabase() {
		mDatabase = getWritableDatabase(dbpass);
	}

	public void closeDatabase() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		this.close();
		// Setting this to null makes the next openDatabase call obtain a new handle.
		mDatabase = null;
	}


    public void addProductGroup(String id, String pdctId, String name, String targid) {

		openDatabase();

        mDatabase = getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();

		values.put(COLUMN_ID, id);
		values.put(COLUMN_PDCT_ID, pdctId);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_TARG_ID, targid);

		mDatabase.insert(DBTABLE, null, values);
	}


    /**
     * Rewrites the other three columns of the row with this pdgr_id. A missing id changes nothing
     * and inserts nothing.
     */
    public void updateProductGroup(String id, String pdctId, String name, String targid) {

		openDatabase();

        mDatabase = getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();

		values.put(COLUMN_PDCT_ID, pdctId);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_TARG_ID, targid);

        mDatabase.update(DBTABLE,values,"pdgr_id"+" = ?",new String[]{String.valueOf(id)});
	}


    /**
     * Upserts one row, where INSERT OR REPLACE replaces any row it conflicts with on a unique key.
     * Each value passes through CheckNull before it is bound.
     */
    public void insertupdateProductGroup(String id, String pdctId, String name, String targid) {

        CheckNull cn = new CheckNull();

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        Cursor cursor = mDatabase.rawQuery(
                "INSERT OR REPLACE INTO "+DBTABLE+" (pdgr_id,pdgr_pdct_id,pdgr_name,pdgr_targ_id ) values (?,?,?,?)",
                new String[]{
                    cn.CheckNull(id),
                    cn.CheckNull(pdctId),
                    cn.CheckNull(name),
                    cn.CheckNull(targid)
                });

        // rawQuery only compiles the statement, and the write runs when the cursor is first moved,
        // so moveToFirst is what performs the insert.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();

    }


   /**
    * Upserts each array element that carries a productGroup object, mapping id, parentId, name and
    * target onto pdgr_id, pdgr_pdct_id, pdgr_name and pdgr_targ_id. The database stays open when
    * the method returns.
    */
   public void replaceupdateProductGroup(JSONArray listProductGroup) {

        CheckNull cn = new CheckNull();

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

       getJSONObject = new GetJSONObject();

        for( int i = 0 ; i < listProductGroup.length(); i++ ) {

           JSONObject jObjRes = listProductGroup.optJSONObject(i);

           // Only an element for which GetJSONObject's result on the productGroup string has
           // non-zero length gets a row, and other elements are skipped.
           if (getJSONObject.GetJSONObject(jObjRes.optString("productGroup")).length() > 0) {

               Cursor cursor = mDatabase.rawQuery(
                       "INSERT OR REPLACE INTO " + DBTABLE + " (pdgr_id,pdgr_pdct_id,pdgr_name,pdgr_targ_id ) values (?,?,?,?)",
                       new String[]{
                               cn.CheckNull(jObjRes.optJSONObject("productGroup").optString("id")),
                               cn.CheckNull(jObjRes.optJSONObject("productGroup").optString("parentId")),
                               cn.CheckNull(jObjRes.optJSONObject("productGroup").optString("name")),
                               cn.CheckNull(jObjRes.optJSONObject("productGroup").optString("target"))
                       });

               Log.d("pgsync test", "replaceupdateProductGroup: count: " +i + " lenght: " +listProductGroup.length());

               // Stepping the cursor is what executes the INSERT OR REPLACE, so without it no row
               // would be written.
               cursor.moveToFirst();
               cursor.close();
           }
        }
    }


	/**
	 * Returns true when at least one row has this pdgr_id, and the loop only walks the matches.
	 * The database is left open.
	 */
	public Boolean hasProductGroup(String id){

        boolean _hasProductGroup = false;
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "=?", new String[]{String.valueOf(id)});
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			_hasProductGroup = true;
            cursor.moveToNext();
		}
		cursor.close();
		return _hasProductGroup;
	}


    /**
     * Deletes every row because there is no WHERE clause, but the table itself remains.
     */
    public void removeAll(){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, null,null);
    }


    /**
     * Reads the row at a zero-based position of an unordered SELECT *. A position at or beyond the
     * row count leaves the cursor off any row, and reading from it then throws.
     */
    public ProductGroup getProductGroup(int position){
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToPosition(position);
        ProductGroupInfo = cursorToProductGroup(cursor);
        cursor.close();
        closeDatabase();
        return ProductGroupInfo;
    }


	public List<ProductGroup> getListProductGroup(){

		List<ProductGroup> listProductGroup = new ArrayList<>();
		openDatabase();
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
            ProductGroup pref = cursorToProductGroup(cursor);
			listProductGroup.add(pref);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return listProductGroup;
	}

	private ProductGroup cursorToProductGroup(Cursor cursor) {
        ProductGroup productGroup = new ProductGroup();
        productGroup.setId(cursor.getString(0));
        productGroup.setPdctid(cursor.getString(1));
        productGroup.setName(cursor.getString(2));
        productGroup.setTargid(cursor.getString(3));
		return productGroup;
	}

    public List<ProductGroup> getListProductGroupList(){

        List<ProductGroup> listProductGroup = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            ProductGroup pref = cursorToProductGroupList(cursor);
            listProductGroup.add(pref);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listProductGroup;
    }


    /**
     * Returns at most limtItem + 1 rows for this pdgr_pdct_id, because i runs from 0 to limtItem
     * inclusive. For example, limtItem 2 gives up to three rows, and a negative limit gives none.
     */
    public List<ProductGroup> getProductGroupNameList(String pdctId, int limtItem){

        openDatabase();
        List<ProductGroup> listProductGroupSearch = new ArrayList<>();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_PDCT_ID + "= ?", new String[]{String.valueOf(pdctId)});
        cursor.moveToFirst();

        for(int i = 0;  i <= limtItem;i++){

            // Once the rows run out, the remaining iterations do nothing.
            if(!cursor.isAfterLast()){
                cursor.getString(2);
                ProductGroup productGroup = cursorToProductGroupSearchByIdList(cursor);
                listProductGroupSearch.add(productGroup);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return listProductGroupSearch;
    }


    private ProductGroup cursorToProductGroupList(Cursor cursor) {
        ProductGroup productGroup = new ProductGroup();
        productGroup.setId(cursor.getString(0));
        productGroup.setPdctid(cursor.getString(1));
        productGroup.setName(cursor.getString(2));
        productGroup.setTargid(cursor.getString(3));
        return productGroup;
    }

    private ProductGroup cursorToProductGroupSearchByIdList(Cursor cursor) {
        ProductGroup productGroup = new ProductGroup();
        productGroup.setId(cursor.getString(0));
        productGroup.setPdctid(cursor.getString(1));
        productGroup.setName(cursor.getString(2));
        productGroup.setTargid(cursor.getString(3));
        return productGroup;
    }

    /**
     * Returns the pdgr_pdct_id of every row in table order, with duplicates included.
     */
    public List<String> getListProductGroupListString(){

        List<String> listProductGroup = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            String pref = cursorToProductGroupListString(cursor);
            listProductGroup.add(pref);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listProductGroup;
    }

    private String cursorToProductGroupListString(Cursor cursor) {
        return cursor.getString(1); //PdctId
    }

    /**
     * Returns the name of the last row whose pdgr_pdct_id matches, since each match overwrites
     * productName, or a single space when none matches.
     */
    public String getProductGroupNameByCatId(String pdctId){

        String productName =" ";
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_PDCT_ID + "= ?", new String[]{String.valueOf(pdctId)});
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){

            productName = cursor.getString(2);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return productName;
    }


    /**
     * Matches on pdgr_id. Returns the name, or a single
     * space when no row matches.
     */
    public String getProductGroupNameBySearchId(String pdgrId){

        String productName =" ";
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "= ?", new String[]{String.valueOf(pdgrId)});
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){

            // If several rows share this id, the last row read wins.
            productName = cursor.getString(2);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return productName;
    }


}
