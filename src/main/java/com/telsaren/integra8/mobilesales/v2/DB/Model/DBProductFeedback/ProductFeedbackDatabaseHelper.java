/*
 * Reads and writes the ProductFeedback table of the SQLCipher-encrypted datatwo.sqlite file, where
 * rows are found by the pair of pdfb_svst_id and pdfb_prod_code. Every method opens the database
 * itself through openDatabase, which needs dbpass to be set first. The readers and deleteFeedback
 * close it again through closeDatabase, while the insert and update methods leave mDatabase open.
 * Rows are mapped to ProductFeedback by column position, so the readers depend on the table's
 * column order. getCountFeedback tallies feedback values for one pdfb_svst_id.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ProductFeedbackDatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase mDatabase;

	public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBTABLE = "ProductFeedback";
    public static final String COLUMN_ID = "pdfb_id";
    public static final String COLUMN_SVST_ID = "pdfb_svst_id";
    public static final String COLUMN_PROD_CODE = "pdfb_prod_code";
	public static final String COLUMN_FEEDBACK = "pdfb_feedback";
    public static final String COLUMN_SERVER_ID = "pdfb_server_id";
	public static final String COLUMN_KEY_MSG = "pdfb_key_msg";
    public Contact pd;
    private Context mContext;

    public String dbPath2;
    /**
     * Key passed to SQLCipher's getWritableDatabase on every open, so it must be set before any
     * method here is called.
     */
    public String dbpass;

    public ProductFeedbackDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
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
		// mDatabase is null if the database was never opened or was already closed.
		if (mDatabase != null) {
			mDatabase.close();
		}
		this.close();
		// Cleared so that a later call gets a fresh handle instead of reusing a closed one.
		mDatabase = null;
	}

	public void addProductFeedback(int svst_id, String prod_code, int fb) {

		openDatabase();

        mDatabase = getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();

		values.put(COLUMN_SVST_ID, svst_id);
		values.put(COLUMN_PROD_CODE, prod_code);
        values.put(COLUMN_FEEDBACK, fb);

		// pdfb_key_msg is not set here, so it takes the column default.
		mDatabase.insert(DBTABLE, null, values);
	}

    public void addProductFeedback(int svst_id, String prod_code) {

        openDatabase();

        mDatabase = getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();

        values.put(COLUMN_SVST_ID, svst_id);
        values.put(COLUMN_PROD_CODE, prod_code);
        // Stores empty strings rather than null, so getFeedbackChkAddOrUpdate's null fallbacks
        // (feedback 4, empty key message) do not apply to rows made here.
        values.put(COLUMN_FEEDBACK, "");
        values.put(COLUMN_KEY_MSG, "");

        mDatabase.insert(DBTABLE, null, values);

    }

    /**
     * Returns every row that matches both pdfb_svst_id and pdfb_prod_code, and an empty list means
     * no row exists yet for the pair. Unlike cursorToProductFeedback, it replaces a null feedback
     * with 4 and a null key message with an empty string.
     */
    public List<ProductFeedback> getFeedbackChkAddOrUpdate(int IdSvst,String prodCode){

        List<ProductFeedback> ProduFeedbackList = new ArrayList<>();
        openDatabase();

        String selectQuery = "select * from  "+ DBTABLE+" " +
                " where "+DBTABLE+"."+COLUMN_SVST_ID+" = "+ IdSvst +  "  " +
                " and "+DBTABLE+"."+COLUMN_PROD_CODE+" = ? ";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(prodCode)});

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            ProductFeedback productFeedback = new ProductFeedback();

            productFeedback.setId(cursor.getInt(0));
            productFeedback.setIdSvst(cursor.getInt(1));
            productFeedback.setProdCode(cursor.getString(2));
            if (!cursor.isNull(3)) {
                productFeedback.setFeedback(cursor.getInt(3));
            } else {
                productFeedback.setFeedback(4);
            }
            productFeedback.setIdServer(cursor.getInt(4));
            if (!cursor.isNull(5)) {
                productFeedback.setKeyMsgs(cursor.getString(5));
            } else {
                productFeedback.setKeyMsgs("");
            }

            ProduFeedbackList.add(productFeedback);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ProduFeedbackList;
    }


    /**
     * Sets pdfb_feedback on every row for the pair. If no row matches, nothing changes and nothing
     * is inserted, so the row must first be added with addProductFeedback.
     */
    public void updateFeedback(int svst_id, String prod_code, int fb) {

		openDatabase();

        mDatabase = getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();

        values.put(COLUMN_FEEDBACK, fb);

        mDatabase.update(DBTABLE,values,"pdfb_svst_id"+" = "+svst_id+" and "+
                "pdfb_prod_code"+" = ? ",new String[]{String.valueOf(prod_code)});
	}



	public void deleteFeedback(int svst_id, String prod_code) {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        // Removes every row for the pair, and zero matches is not an error.
        mDatabase.delete(DBTABLE, "pdfb_svst_id"+" = '"+
                        svst_id +"'"+" AND "+"pdfb_prod_code"+
                        "= ?",
                new String[]{String.valueOf(prod_code)});

        closeDatabase();

	}

    /**
     * Returns three counts for one pdfb_svst_id in reverse value order: index 0 counts feedback 3,
     * index 1 counts 2 and index 2 counts 1. Example: rows with feedback 3, 3, 1 and null give {2,
     * 0, 1}, because the null row matches no CASE and adds 0.
     */
    public Integer[] getCountFeedback (int IdSvst) {
        Integer cntResult[] = new Integer[3];

        openDatabase();

        String selectQuery = " SELECT" +
                "  SUM(CASE WHEN "+DBTABLE+"."+COLUMN_FEEDBACK+
                " IS 3 THEN 1 ELSE 0 END) AS fb1\n" +
                "    ,SUM(CASE WHEN "+DBTABLE+"."+COLUMN_FEEDBACK+
                " IS 2 THEN 1 ELSE 0 END) AS fb2\n" +
                "    ,SUM(CASE WHEN "+DBTABLE+"."+COLUMN_FEEDBACK+
                " IS 1 THEN 1 ELSE 0 END) AS fb3\n" +
                " FROM "+DBTABLE+"\n" +
                " WHERE "+DBTABLE+" .pdfb_svst_id"+" = "+ IdSvst;

        // An aggregate with no GROUP BY yields exactly one row even when nothing matches. SUM over
        // no rows is NULL, which the loop turns into 0, so an unknown id gives {0, 0, 0}.
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            for (int i = 0; i < (cntResult.length) ; i++){
                if (!cursor.isNull(i)) {
                    cntResult[i] = cursor.getInt(i);
                } else {
                    cntResult[i] = 0;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return cntResult;
    }

    public List<ProductFeedback> getListProductFeedback(){

		List<ProductFeedback> listProductFeedback = new ArrayList<>();
		openDatabase();
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			ProductFeedback pdfb = cursorToProductFeedback(cursor);
			listProductFeedback.add(pdfb);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return listProductFeedback;
	}

	public List<ProductFeedback> getListProductFeedBackByIdSvst(int idSvst){

		List<ProductFeedback> listProductFeedback = new ArrayList<>();
		openDatabase();
		// Returns the rows for one pdfb_svst_id, mapped by cursorToProductFeedback without any
		// null fallbacks.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= '" + idSvst + "'", null);
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			ProductFeedback pdfb = cursorToProductFeedback(cursor);
			listProductFeedback.add(pdfb);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return listProductFeedback;
	}

	/**
	 * Copies columns by position, assuming SELECT * returns id, svst id, product code, feedback,
	 * server id and key message in that order. Null columns are not replaced here as they are in
	 * getFeedbackChkAddOrUpdate.
	 */
	private ProductFeedback cursorToProductFeedback(Cursor cursor) {
		ProductFeedback productFeedback = new ProductFeedback();
		productFeedback.setId(cursor.getInt(0));
		productFeedback.setIdSvst(cursor.getInt(1));
		productFeedback.setProdCode(cursor.getString(2));
		productFeedback.setFeedback(cursor.getInt(3));
		productFeedback.setIdServer(cursor.getInt(4));
		productFeedback.setKeyMsgs(cursor.getString(5));
		return productFeedback;
	}

	/**
	 * Uses the same filter as getFeedbackChkAddOrUpdate but without its null fallbacks.
	 */
	public List<ProductFeedback> getListProductFeedBackByIdSvst(int idSvst, String pdfbProdCode){

		List<ProductFeedback> listProductFeedback = new ArrayList<>();
		openDatabase();
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= '" + idSvst + "'"+ " and " + COLUMN_PROD_CODE + "= ?", new String[]{String.valueOf(pdfbProdCode)});
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			ProductFeedback pdfb = new ProductFeedback();
			pdfb = cursorToProductFeedback(cursor);
			listProductFeedback.add(pdfb);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return listProductFeedback;
	}

	/**
	 * Sets pdfb_key_msg on every row for the pair and leaves feedback untouched. No row is created
	 * if none matches.
	 */
	public void updateFeedbackKeyMsg(int svst_id, String prod_code, String key_msg) {

		openDatabase();

		mDatabase = getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();

		values.put(COLUMN_KEY_MSG, key_msg);

		mDatabase.update(DBTABLE,values,"pdfb_svst_id"+" = "+svst_id+" and "+
				"pdfb_prod_code"+" = ? ",new String[]{String.valueOf(prod_code)});

	}

	/**
	 * Inserts a row with only the svst id, product code and key message. pdfb_feedback therefore
	 * takes the column default, and getFeedbackChkAddOrUpdate reports it as 4 when that default is
	 * null.
	 */
	public void addProductFeedbackKeyMsg(int svst_id, String prod_code, String key_msg) {

		openDatabase();

		mDatabase = getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();

		values.put(COLUMN_SVST_ID, svst_id);
		values.put(COLUMN_PROD_CODE, prod_code);
		values.put(COLUMN_KEY_MSG, key_msg);

		mDatabase.insert(DBTABLE, null, values);

	}
}
