/*
 * Keeps special prices, keyed by account id and product code, in the "SpecialPrice" table of the
 * SQLCipher-encrypted "datatwo.sqlite" file. Each public method opens the database with the dbpass
 * passphrase, does one insert, update, delete or query, and then closes it, so no connection stays
 * open between calls. Bulk loads turn a JSON array into SpecialPriceSync objects and write every
 * row in one transaction through one compiled INSERT OR REPLACE statement. Queries map each row to
 * a SpecialPrice by column position in cursorToSpecialPrice. The helper creates no table; onCreate
 * and onUpgrade are empty.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.SpecialPriceSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

public class SpecialPriceDatabaseHelper extends SQLiteOpenHelper {
	
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "SpecialPrice";
	public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";


	/**
	 * cursorToSpecialPrice reads columns 0 to 7 by position, so the table's columns must come in
	 * the order of these constants.
	 */
	public static final String COLUMN_ID = "sprc_id";
	public static final String COLUMN_ACCT_ID = "sprc_acct_id";
    public static final String COLUMN_PROD_CODE = "sprc_prod_code";
	public static final String COLUMN_PRICE = "sprc_price";
    public static final String COLUMN_TAX = "sprc_tax";
    public static final String COLUMN_START_DATE = "sprc_start_date";
    public static final String COLUMN_END_DATE = "sprc_end_date";
    public static final String COLUMN_PURCH_QTY = "sprc_purch_qty";
    /**
     * No insert here writes this column; queries use it only to break ties between rows with the
     * same purchase quantity.
     */
    public static final String COLUMN_REC_CREATED_DATE = "sprc_recordCreatedDate";


    /**
     * Set by openDatabase and set back to null by closeDatabase.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public String dbPath2;
    /**
     * SQLCipher passphrase for every open; it must be set before any method here is called.
     */
    public String dbpass;

    public SpecialPriceDatabaseHelper(Context context) {
        // The version comes from a resource integer; when it changes, the empty onUpgrade runs, so
        // the schema itself stays as it is.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void  openDatabase(){
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle opened here and then the helper's own cached database through close().
     */
    public void closeDatabase(){
        if(mDatabase != null){
            mDatabase.close();
            mDatabase = null;
        }
        close();
    }


	/**
	 * Writes only id, account, product, price and tax, so start date, end date and purchase
	 * quantity get whatever default the table declares.
	 */
	public void addSpecialPrice(String id, String account, String prodCode, double price, double tax ) {

        openDatabase();


        mDatabase = this.getWritableDatabase(dbpass);
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, id);
		values.put(COLUMN_ACCT_ID, account);
        values.put(COLUMN_PROD_CODE, prodCode);
        values.put(COLUMN_PRICE, price);
        values.put(COLUMN_TAX, tax);
        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();

	}

	public void updateSpecialPrice(String id, String account, String prodCode, double price, double tax) {

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
		ContentValues values = new ContentValues();
		values.put(COLUMN_ACCT_ID, account);
		values.put(COLUMN_PROD_CODE, prodCode);
        values.put(COLUMN_PRICE, price);
        values.put(COLUMN_TAX, tax);
        // Rows are matched by sprc_id, which is never changed; if no row has that id, no row
        // changes.
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        closeDatabase();
	}


    /**
     * Takes a JSON array that is already parsed and works on a local handle, which it closes
     * itself, not on mDatabase.
     */
    public void insertOrReplaceSpecialPrice(JSONArray jsonArray) throws JSONException {

        SQLiteDatabase database = this.getWritableDatabase(dbpass);

        // The whole array is written in one transaction, so the rows are committed together when
        // endTransaction runs, not one by one.
        database.beginTransaction();
        // REPLACE deletes any row that clashes on a unique constraint and inserts the new one, so
        // a repeated sync overwrites rows instead of failing.
        SQLiteStatement stmt = database.compileStatement(
                "INSERT OR REPLACE INTO " + DBTABLE + " ( "
                        + COLUMN_ID + ","
                        + COLUMN_ACCT_ID + ","
                        + COLUMN_PROD_CODE + ","
                        + COLUMN_PRICE + ","
                        + COLUMN_TAX + ","
                        + COLUMN_START_DATE + ","
                        + COLUMN_END_DATE + ","
                        + COLUMN_PURCH_QTY +
                        " ) VALUES (?,?,?,?,?,?,?,?)" );

        for ( int i = 0; i < jsonArray.length(); i++)
        {
            // create object for jsonarray
            SpecialPriceSync sprcTemp = new SpecialPriceSync(jsonArray.getJSONObject(i));

            // Every value is bound as text, so numbers pass through string concatenation: a price
            // of 12.5 becomes "12.5". The array order must match the column order of the
            // statement.
            String[] objArrays = {
                    sprcTemp.getId(),
                    sprcTemp.getIdAcct(),
                    sprcTemp.getProdCode(),
                    "" + (sprcTemp.getPrice()),
                    "" + sprcTemp.getTax(),
                    "" + sprcTemp.getStartDate(),
                    "" + sprcTemp.getEndDate(),
                    "" + sprcTemp.getPurchQty()
            };

            // Counts down from 8 to 1: parameter 8 takes objArrays[7], the purchase quantity, and
            // parameter 1 takes objArrays[0], the id.
            for (int o=objArrays.length; o != 0; o--)
            {
                // bind each "?" (1-based) to the matching value from objArrays
                stmt.bindString(o, objArrays[o-1]);
            }

            // execute
            stmt.execute();
            // Resets all eight parameters before the same statement is used again for the next
            // element.
            stmt.clearBindings();

        }

        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();

    }



	/**
	 * Takes the raw response text. GetJSONArray turns it into an array, and each element is turned
	 * back into a string for the string constructor of SpecialPriceSync.
	 */
	public void insertSpecialPrice(String result) throws JSONException {

        CheckNull checknull = new CheckNull();
        CheckLongNull checkLongNull = new CheckLongNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        CheckDoubleNull checkDoubleNull = new CheckDoubleNull();
        GetJSONArray getFromJSON = new GetJSONArray();
        JSONArray response = getFromJSON.GetJSONArray(result);

        openDatabase();


        mDatabase = this.getWritableDatabase(dbpass);

        // The transaction is on mDatabase, so closeDatabase at the end closes both that handle and
        // the helper.
        mDatabase.beginTransaction();
        SQLiteStatement stmt = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO " + DBTABLE + " ( "
                        + COLUMN_ID + ","
                        + COLUMN_ACCT_ID + ","
                        + COLUMN_PROD_CODE + ","
                        + COLUMN_PRICE + ","
                        + COLUMN_TAX + ","
                        + COLUMN_START_DATE + ","
                        + COLUMN_END_DATE + ","
                        +  COLUMN_PURCH_QTY +
                        " ) VALUES (?,?,?,?,?,?,?,?)" );

        for ( int i = 0; i < response.length(); i++)
        {
            // create object for jsonarray
            SpecialPriceSync sprcTemp = new SpecialPriceSync(response.get(i).toString());

            String[] objArrays = {
                    sprcTemp.getId(),
                    sprcTemp.getIdAcct(),
                    sprcTemp.getProdCode(),
                    "" + sprcTemp.getPrice(),
                    "" + sprcTemp.getTax(),
                    "" + sprcTemp.getStartDate(),
                    "" + sprcTemp.getEndDate(),
                    "" + sprcTemp.getPurchQty()
            };

            for (int o=objArrays.length; o != 0; o--)
            {
                // bind each "?" (1-based) to the matching value from objArrays
                stmt.bindString(o, objArrays[o-1]);
            }

            // execute
            stmt.execute();
            stmt.clearBindings();

        }

        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        closeDatabase();

    }

    /**
     * Upserts one row from plain values. Because REPLACE deletes the old row, the start date, end
     * date and purchase quantity of an existing row with the same key are not kept.
     */
    public  void insertupdateSpecialPrice(String id, String account, String prodCode, double price, double tax){
        CheckNull checknull = new CheckNull();
        CheckDoubleNull checkDoubleNull = new CheckDoubleNull();

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.execSQL("INSERT OR REPLACE INTO " + DBTABLE + " ("
                + COLUMN_ID   + ","
                + COLUMN_ACCT_ID       + ","
                + COLUMN_PROD_CODE  + ","
                + COLUMN_PRICE     + ","
                + COLUMN_TAX    +
        ") values (?,?,?,?,?)",
                new String[]{checknull.CheckNull(id), checknull.CheckNull(account), checknull.CheckNull(prodCode),
                        "" + checkDoubleNull.CheckDoubleNull("" + price), "" + checkDoubleNull.CheckDoubleNull("" + tax)});
        closeDatabase();
    }

    /**
     * Deletes every row whose account is not in acctId. acctId is put into the SQL as it stands,
     * so it must already be a parenthesised list such as ('A1','A2').
     */
    public void removePriceByAcctId(String acctId) {

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery("DELETE FROM " + DBTABLE + " WHERE " + COLUMN_ACCT_ID + " NOT IN " + acctId,
           null);
        // rawQuery only prepares the statement; moving the cursor makes it run, so the delete
        // happens here.
        cursor.moveToFirst();

        cursor.close();
        closeDatabase();
    }


    /**
     * Returns every row in no set order. An empty table gives an empty list, because isAfterLast
     * is already true after moveToFirst.
     */
    public List<SpecialPrice> getListSpecialPrice() {
		List<SpecialPrice> specialPrices = new ArrayList<SpecialPrice>();

        openDatabase();


        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			SpecialPrice specialPrice = cursorToSpecialPrice(cursor);
			specialPrices.add(specialPrice);
			cursor.moveToNext();
		}
        cursor.close();

        closeDatabase();

		return specialPrices;
	}

    /**
     * Matches account and product, keeps rows whose purchase quantity is at most purchQty, and
     * does not look at dates. With purchQty 10 and rows at 0, 5 and 12, it returns 0 then 5, so
     * the last element is the largest tier reached.
     */
    public List<SpecialPrice> getListSpecialPrice(String acctId, String prodCode, int purchQty) {
        List<SpecialPrice> specialPrices = new ArrayList<SpecialPrice>();

        openDatabase();

        String qry = "SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ACCT_ID + " = ? " +
                "  AND " + COLUMN_PROD_CODE + " = ? " +
                " " +
                " AND " + COLUMN_PURCH_QTY + " <= " + purchQty +
                " " +
                " Order by " + COLUMN_PURCH_QTY + " ASC, " + COLUMN_REC_CREATED_DATE + " ASC";
        Cursor cursor = mDatabase.rawQuery(qry,
                new String[]{String.valueOf(acctId), String.valueOf(prodCode)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            SpecialPrice specialPrice = cursorToSpecialPrice(cursor);
            specialPrices.add(specialPrice);
            cursor.moveToNext();
        }
        cursor.close();

        closeDatabase();

        return specialPrices;
    }

    /**
     * Works like the method above, but also keeps only rows whose date window contains today.
     */
    public List<SpecialPrice> getSpecialPrice(String acctId, String prodCode, long purchQty) {
        List<SpecialPrice> specialPrices = new ArrayList<SpecialPrice>();

        openDatabase();

        String qry = "SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ACCT_ID + " = ? " +
                "  AND " + COLUMN_PROD_CODE + " = ? " +
                " " +
                " AND " + COLUMN_PURCH_QTY + " <= " + purchQty +
                " " +
                " AND julianday(date('now', 'localtime')) >= julianday(date(" + DBTABLE + "." + COLUMN_START_DATE + ", 'unixepoch', 'localtime')) " +
                " AND julianday(date('now', 'localtime')) <= julianday(date(" + DBTABLE + "." + COLUMN_END_DATE + ", 'unixepoch', 'localtime')) " +

                " Order by " + COLUMN_PURCH_QTY + " ASC, " + COLUMN_REC_CREATED_DATE + " ASC";
        Cursor cursor = mDatabase.rawQuery(qry,
                new String[]{String.valueOf(acctId), String.valueOf(prodCode)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            SpecialPrice specialPrice = cursorToSpecialPrice(cursor);
            specialPrices.add(specialPrice);
            cursor.moveToNext();
        }
        cursor.close();

        closeDatabase();

        return specialPrices;
    }

    public void removeSpecialPriceExpired() {

        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        // Compares local dates, so a price that ends today is kept until tomorrow, as in the
        // inclusive end check of getSpecialPrice.
        mDatabase.delete(DBTABLE, "DATE(" +COLUMN_END_DATE + ", 'unixepoch', 'localtime') < " +
                "date('now', 'localtime')", null);

        closeDatabase();

    }

	/**
	 * purchQty is read as a double, though the queries compare it with an int or long; the
	 * created-date column is not read.
	 */
	private SpecialPrice cursorToSpecialPrice(Cursor cursor) {
		SpecialPrice specialPrice = new SpecialPrice();
		specialPrice.setId(cursor.getString(0));
		specialPrice.setIdAcct(cursor.getString(1));
        specialPrice.setProdCode(cursor.getString(2));
        specialPrice.setPrice(cursor.getDouble(3));
        specialPrice.setTax(cursor.getDouble(4));
        specialPrice.setStartDate(cursor.getLong(5));
        specialPrice.setEndDate(cursor.getLong(6));
        specialPrice.setPurchQty(cursor.getDouble(7));


        return specialPrice;
	}

}
