/*
 * Records which product codes each account has purchased, in the PurchasedProduct table of the
 * shared encrypted datatwo.sqlite file. As in the other helpers, every method opens a writable
 * handle with the dbpass key, runs one statement and closes it. Lookups answer either yes or no
 * (hasPurchProduct) or a row count (checkPurchasedOrNot). removePurchaseByAcctId turns a
 * parenthesized text list into bound parameters through parseSqlList before deleting every account
 * not in it.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPurchasedProduct;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PurchasedProductDatabaseHelper extends SQLiteOpenHelper{
    public  static  final String DBNAME = "datatwo.sqlite";


    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";


    private Context mContext;


    public static final String DBTABLE        = "PurchasedProduct";
    public static final String COLUMN_ID                           = "purc_id";
    public static final String COLUMN_ACCT_ID                   = "purc_acct_id";
    public static final String COLUMN_PROD_CODE               = "purc_prod_code";
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    /**
     * Passed as the key on each open; callers set it before using any method, since the
     * constructor does not.
     */
    public String dbpass;

    public PurchasedProductDatabaseHelper(Context context) {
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
     * No table is created here, so PurchasedProduct must already exist in the database file.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Only the account and product columns are supplied, so purc_id takes whatever value the table
     * definition gives an omitted column; adding the same pair twice stores two rows.
     */
    public void addPurchasedProduct(String idAcct, String prodCode){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCT_ID, idAcct);
        values.put(COLUMN_PROD_CODE, prodCode);
        mDatabase.insert(DBTABLE,null,values);
        closeDatabase();
    }

    /**
     * The argument order is product then account, the reverse of checkPurchasedOrNot. The loop
     * sets flag only when at least one row exists, so any match returns true and none returns
     * false.
     */
    public Boolean hasPurchProduct(String prodCode, String idAcct) {
        int flag = 0;
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        Cursor cursor = mDatabase.rawQuery("SELECT " + COLUMN_ID + " FROM " + DBTABLE + " WHERE " + COLUMN_PROD_CODE + "=? AND " + COLUMN_ACCT_ID + "=?",
                new String[]{String.valueOf(prodCode), String.valueOf(idAcct)});
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            flag = 1;
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        if (flag == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes every row of the one given account, the opposite selection from
     * removePurchaseByAcctId.
     */
    public void removePurchByAcctId(String idAcct){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE,COLUMN_ACCT_ID + "=?",new String[]{String.valueOf(idAcct)});
        closeDatabase();
    }

    // idAcct is a ready-made SQL list, e.g. "('A','B')"
    public void removePurchaseByAcctId(String idAcct){
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        // Parsing into separate values lets each id be bound as a parameter instead of pasted into
        // the SQL; for "('A','B')" ids is [A, B] and the loop builds "?,?", so rows of every other
        // account are deleted and those of A and B remain.
        List<String> ids = parseSqlList(idAcct);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        mDatabase.delete(DBTABLE, COLUMN_ACCT_ID + " NOT IN (" + placeholders + ")",
                ids.toArray(new String[0]));
        closeDatabase();
    }

    /**
     * Accepts a list wrapped in parentheses whose items, separated by commas and optional
     * whitespace, are either single-quoted strings with '' standing for one quote, or bare tokens
     * ending at a comma or whitespace. For "( 'O''Neil', 42 )" it returns [O'Neil, 42], and "()"
     * or "( )" returns an empty list. A null or unbracketed input, an unclosed quote, an empty
     * item as in "('A',)", or two items without a comma between them throw
     * IllegalArgumentException.
     */
    private static List<String> parseSqlList(String list) {
        String s = list == null ? "" : list.trim();
        if (s.length() < 2 || s.charAt(0) != '(' || s.charAt(s.length() - 1) != ')') {
            throw new IllegalArgumentException("Invalid list: " + list);
        }
        List<String> values = new ArrayList<>();
        // end indexes the closing parenthesis, so every scan below stops before it, and a quoted
        // item may still contain a comma or a parenthesis.
        int end = s.length() - 1;
        int i = 1;
        while (i < end && Character.isWhitespace(s.charAt(i))) i++;
        if (i == end) {
            return values;
        }
        while (true) {
            while (i < end && Character.isWhitespace(s.charAt(i))) i++;
            if (i < end && s.charAt(i) == '\'') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (true) {
                    if (i >= end) {
                        throw new IllegalArgumentException("Invalid list: " + list);
                    }
                    char c = s.charAt(i++);
                    if (c == '\'') {
                        // A doubled quote inside a quoted item is an escaped quote; a single one
                        // ends the item.
                        if (i < end && s.charAt(i) == '\'') {
                            sb.append('\'');
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        sb.append(c);
                    }
                }
                values.add(sb.toString());
            } else {
                int start = i;
                while (i < end && s.charAt(i) != ',' && !Character.isWhitespace(s.charAt(i))) i++;
                if (start == i) {
                    throw new IllegalArgumentException("Invalid list: " + list);
                }
                values.add(s.substring(start, i));
            }
            while (i < end && Character.isWhitespace(s.charAt(i))) i++;
            if (i == end) {
                break;
            }
            // Anything other than a comma after an item, as in "('A' 'B')", is rejected.
            if (s.charAt(i) != ',') {
                throw new IllegalArgumentException("Invalid list: " + list);
            }
            i++;
        }
        return values;
    }

    /**
     * Lists the purchases of one account, or an empty list when it has none.
     */
    public List<PurchasedProduct> getListPurchasedProductListBySearchAccId(String acctId) {
        List<PurchasedProduct> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ACCT_ID + "= ?",
                new String[]{String.valueOf(acctId)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PurchasedProduct purchasedProduct = cursorToPurchasedProduct(cursor);
            list.add(purchasedProduct);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    public List<PurchasedProduct> getListPurchasedProduct() {
        List<PurchasedProduct> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE ,
                null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PurchasedProduct purchasedProduct = cursorToPurchasedProduct(cursor);
            list.add(purchasedProduct);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    private PurchasedProduct cursorToPurchasedProduct(Cursor cursor) {
        PurchasedProduct purchasedProduct = new PurchasedProduct();
        // Column 0 is read as an int here, unlike the text ids of the promotion tables; columns 1
        // and 2 hold the account and then the product.
        purchasedProduct.setId(cursor.getInt(0));
        purchasedProduct.setIdAcct(cursor.getString(1));
        purchasedProduct.setProdCode(cursor.getString(2));


        return purchasedProduct;
    }

    /**
     * Returns the number of rows for the account and product pair, so 0 means not purchased and a
     * pair added twice gives 2.
     */
    public int checkPurchasedOrNot(String acctID, String prodCode) {
        openDatabase();
        String buildSQL = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ACCT_ID +"= ? AND " + COLUMN_PROD_CODE + "= ?";
        Cursor cursor = mDatabase.rawQuery(buildSQL, new String[]{String.valueOf(acctID), String.valueOf(prodCode)});
        int count = cursor.getCount();
        cursor.close();
        closeDatabase();

        return count;
    }

}
