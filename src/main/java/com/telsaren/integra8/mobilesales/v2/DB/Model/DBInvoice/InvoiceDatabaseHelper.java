/*
 * Stores and reads Invoice rows in the same encrypted SQLCipher file as the inventory helper, and
 * runs report queries that join the Account and InvoiceDetail tables. Each public method opens the
 * connection with dbpass, runs one query and closes it, so dbpass must be set first. Plain reads
 * map rows to Invoice objects through cursorToInvoice by column position, while the grouped and
 * joined queries map their own column lists. Writes key on invo_id, which the caller supplies.
 * removeInvoiceByAcctId turns a text list of ids into bound parameters through parseIdList before
 * deleting.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailSalesHistory;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class InvoiceDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "Invoice";



    private Context mContext;
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    public String dbpass;
    public Contact pd;

    public InvoiceDatabaseHelper(Context context)
    {
        super(context, DBNAME,null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase(){
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Clearing mDatabase after closing keeps a later call from reusing the closed handle.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Creates nothing: the Invoice, Account and InvoiceDetail tables that the queries use have to
     * exist in the file already.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    //Field Column
    public static final String COLUMN_ID = "invo_id";
    public static final String COLUMN_NUMBER = "invo_number";
    public static final String COLUMN_ACCT_ID = "invo_acct_id";
    public static final String COLUMN_ORDR_ID = "invo_ordr_id";
    public static final String COLUMN_TOTAL = "invo_total";

    public static final String COLUMN_DUE_DATE = "invo_due_date";
    public static final String COLUMN_POSTING_DATE = "invo_posting_date";

    public static final String COLUMN_ORDER_NUMBER = "invo_ordr_number";

    public static final String COLUMN_DOC_DATE = "invo_doc_date";
    public static final String COLUMN_ACCT_NUMBER = "invo_acct_number";
    public static final String COLUMN_STATUS = "invo_status";

    public static final String COLUMN_COLOR_CODE = "invo_color_code";
    public static final String COLUMN_PAYMENT_STATUS = "invo_payment_status";

    /**
     * invo_id comes from the caller rather than from the table. The row id returned by insert is
     * not checked, so the caller gets no sign of whether the row was added.
     */
    public void addInvoice(String invo_id, String invo_number, String invo_acct_id, String invo_ordr_id,
                           double invo_total, double invo_due_date, double invo_posting_date,String invo_ordr_number, long invo_doc_date, String invo_acct_number,
                           String invo_status,String invo_color_code,String invo_payment_status) {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, invo_id);
        contentValues.put(COLUMN_NUMBER, invo_number);
        contentValues.put(COLUMN_ACCT_ID, invo_acct_id);
        contentValues.put(COLUMN_ORDR_ID, invo_ordr_id);
        contentValues.put(COLUMN_TOTAL, invo_total);

        contentValues.put(COLUMN_DUE_DATE, invo_due_date);
        contentValues.put(COLUMN_POSTING_DATE, invo_posting_date);

        contentValues.put(COLUMN_ORDER_NUMBER, invo_ordr_number);

        contentValues.put(COLUMN_DOC_DATE, invo_doc_date);
        contentValues.put(COLUMN_ACCT_NUMBER, invo_acct_number);

        contentValues.put(COLUMN_STATUS, invo_status);
        contentValues.put(COLUMN_COLOR_CODE, invo_color_code);
        contentValues.put(COLUMN_PAYMENT_STATUS, invo_payment_status);

        mDatabase.insert(DBTABLE, null, contentValues);
        closeDatabase();
    }

    /**
     * Overwrites every other column of the row whose invo_id matches. invo_id itself serves only
     * as the key and is not changed, and when no row matches nothing is written.
     */
    public void updateInvoice(String invo_id, String invo_number, String invo_acct_id, String invo_ordr_id,
                           double invo_total, long invo_due_date, long invo_posting_date,String invo_ordr_number, long invo_doc_date, String invo_acct_number,
                           String invo_status, String invo_color_code, String invo_payment_status) {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NUMBER, invo_number);
        contentValues.put(COLUMN_ACCT_ID, invo_acct_id);
        contentValues.put(COLUMN_ORDR_ID, invo_ordr_id);
        contentValues.put(COLUMN_TOTAL, invo_total);

        contentValues.put(COLUMN_DUE_DATE, invo_due_date);
        contentValues.put(COLUMN_POSTING_DATE, invo_posting_date);

        contentValues.put(COLUMN_ORDER_NUMBER, invo_ordr_number);

        contentValues.put(COLUMN_DOC_DATE, invo_doc_date);
        contentValues.put(COLUMN_ACCT_NUMBER, invo_acct_number);

        contentValues.put(COLUMN_STATUS, invo_status);
        contentValues.put(COLUMN_COLOR_CODE, invo_color_code);
        contentValues.put(COLUMN_PAYMENT_STATUS, invo_payment_status);

        mDatabase.update(DBTABLE, contentValues, "invo_id = ?", new String[]{String.valueOf(invo_id)});
        closeDatabase();
    }

    /**
     * Returns true when at least one row has this invo_id and false otherwise; the result is never
     * null.
     */
    public Boolean hasInvoice(String invId) {
        Boolean hasValue = false;
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + "=?", new String[]{String.valueOf(invId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            hasValue = true;
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return hasValue;
    }

    // listInvId is a ready-made SQL list such as ('a','b')
    public void removeInvoiceByAcctId(String listInvId) {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        List<String> ids = parseIdList(listInvId);
        // Building one ? per parsed id keeps the values bound as parameters instead of pasted into
        // the SQL.
        StringBuilder placeholders = new StringBuilder("(");
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        placeholders.append(")");
        // Deletes every invoice whose id is not in the list, so the listed invoices are the ones
        // kept. For example, ('a','b') parses to a and b, builds (?,?) and removes all rows except
        // a and b. An empty list () builds NOT IN (), which SQLite accepts and which matches every
        // row, so every invoice is removed.
        Cursor cursor = mDatabase.rawQuery("DELETE FROM " + DBTABLE + " WHERE "+InvoiceDatabaseHelper.COLUMN_ID + " NOT IN "+placeholders,
                ids.toArray(new String[0]));
        // rawQuery only prepares the statement; moving the cursor is what runs the DELETE.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    // Splits a list such as ('a','b') into its values
    private static List<String> parseIdList(String list) {
        // For the input " ('a', 'O''Neil', b c ,) " the result is [a, O'Neil, bc]. The outer
        // spaces and parentheses are removed, the doubled quote becomes one, unquoted spaces are
        // dropped, and the empty entry after the last comma is skipped.
        List<String> ids = new ArrayList<>();
        String s = list.trim();
        // Only one outer pair of parentheses is removed, and only when both ends have one.
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        StringBuilder cur = new StringBuilder();
        boolean inQuote = false;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Inside quotes every character is kept, including commas and spaces. A doubled quote
            // stands for one quote character and does not end the value.
            if (inQuote) {
                if (ch == '\'') {
                    if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                        cur.append('\'');
                        i++;
                    } else {
                        inQuote = false;
                    }
                } else {
                    cur.append(ch);
                }
            } else if (ch == '\'') {
                inQuote = true;
                quoted = true;
            } else if (ch == ',') {
                // A value is kept if it had any quote, so '' yields an empty string, while an
                // unquoted empty entry is dropped.
                if (quoted || cur.length() > 0) {
                    ids.add(cur.toString());
                }
                cur.setLength(0);
                quoted = false;
            } else if (!Character.isWhitespace(ch)) {
                cur.append(ch);
            }
        }
        // Adds the final value, since no comma follows it; an unclosed quote leaves the rest of
        // the text in that value.
        if (quoted || cur.length() > 0) {
            ids.add(cur.toString());
        }
        return ids;
    }


    //GET INVOICE
    public List<Invoice> getListInvoice() {
        List<Invoice> mToDoItemsArray = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Invoice invoice = cursorToInvoice(cursor);
            mToDoItemsArray.add(invoice);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return mToDoItemsArray;
    }

    //GET INVOICE
    public List<Invoice> getListInvoiceListBySearchIdAcct(String idinv) {
        return this.getListByAccountId(idinv, "Pending");
   }

    public List<Invoice> getSalesHistory(String accountId) {
        return this.getListByAccountId(accountId, "");
    }

    /**
     * Selects the account's invoices with Back Order ones first (sort key 0, others 1), each group
     * ordered by newest posting date. The computed back_order_sort column comes after the table's
     * own columns, so cursorToInvoice still finds positions 0 to 12 where it expects them.
     */
    private List<Invoice> getListByAccountId(String idinv, String status){
        List<Invoice> mToDoItemsArray = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT *, CASE WHEN invo_status ='Back Order' THEN 0 ELSE 1 END AS back_order_sort FROM " + DBTABLE+" WHERE "+DBTABLE+".invo_acct_id=? " +
                "ORDER BY back_order_sort ASC,  invo_posting_date DESC", new String[]{String.valueOf(idinv)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Invoice invoice = cursorToInvoice(cursor);
            mToDoItemsArray.add(invoice);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return mToDoItemsArray;
    }

    //GET INVOICE
    public Invoice getListInvoiceListBySearchIdInv(String idinv) {
        // Starts as an empty Invoice, so a missing id returns one with default fields rather than
        // null. If several rows share the id, the last one read is kept.
        Invoice invoice = new Invoice();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE+ " WHERE " + COLUMN_ID + "= ?", new String[]{String.valueOf(idinv)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            invoice = cursorToInvoice(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return invoice;
    }

    //GET INVOICE grouped by due month
    public List<Invoice> getListInvoiceCount(String accId) {
        List<Invoice> mToDoItemsArray = new ArrayList<>();
        openDatabase();
        // The due date is read as unix seconds and converted with 'unixepoch' before grouping.
        // Grouping on '%Y-%m' keeps the same month of different years in separate groups, and SQLite
        // returns one row from each group. The inner query's columns are, in order: account
        // number, account name, total, invoice number, invoice account id, account id, raw due
        // date, formatted due date.
        Cursor cursor = mDatabase.rawQuery(
                "SELECT  * FROM (" +
                        " SELECT\n" +
                        "\n" +
                        "Account.acct_number as ordNum, \n" +
                        "Account.acct_name,\n" +
                        "Invoice.invo_total,\n" +
                        "Invoice.invo_number,\n" +
                        DBTABLE+"."+COLUMN_ACCT_ID +" as invId, \n"+
                        "Account.acct_id as accId,\n"+
                        DBTABLE+"."+COLUMN_DUE_DATE + " as duedt,\n" +
                        "datetime(" + DBTABLE+"."+COLUMN_DUE_DATE+", 'unixepoch') as duedtfm\n" +
                        "\n" +
                        "FROM " + DBTABLE+ "\n" +
                        "LEFT JOIN Account ON invId = accId\n" +
                        "order by ordNum ASC)\n" +
                        " WHERE " +  "  invId = ? \n" +
                        "GROUP BY strftime('%Y-%m', duedtfm)",

                new String[]{String.valueOf(accId)});
        // Because of the LEFT JOIN, account number and name are null for invoices whose account id
        // has no Account row.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each position goes to the setter at the same index: id receives the account number,
            // number the account name, acctid the total as text, ordid the invoice number, total
            // the invoice account id, duedate the account id, postingdate the raw due date and
            // orderNumber the formatted due date.
            Invoice mItem = new Invoice();
            mItem.setId(cursor.getString(0));
            mItem.setNumber(cursor.getString(1));
            mItem.setAcctid(cursor.getString(2));
            mItem.setOrdid(cursor.getString(3));
            mItem.setTotal(cursor.getDouble(4));
            mItem.setDuedate(cursor.getLong(5));
            mItem.setPostingdate(cursor.getLong(6));
            mItem.setOrderNumber(cursor.getString(7));
            mToDoItemsArray.add(mItem);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return mToDoItemsArray;
    }

    /**
     * For one account and product code, returns one sales-history row per invoice that has lines
     * for that product, newest due date first. Because the WHERE tests invd_product_code, invoices
     * with no matching detail line are dropped even though the join is LEFT.
     */
    public ArrayList<ProductItem> productDetails(String acctId, String prodCode){
        ArrayList<ProductItem> productItems = new ArrayList<>();
        openDatabase();
        // Lines with a positive unit price add to order_quantity and lines priced at zero add to
        // foc_quantity; a negative price adds to neither. For example, lines of 5 at 2.00, 1 at 0
        // and 3 at 1.50 give order 8 and foc 1.
        String sql = "SELECT invo_number, invo_posting_date, SUM(CASE WHEN invd_unit_price > 0 THEN invd_quantity ELSE 0 END) AS order_quantity, SUM(CASE WHEN invd_unit_price = 0 THEN invd_quantity ELSE 0 END) AS foc_quantity\n" +
                "FROM Invoice\n" +
                "LEFT JOIN InvoiceDetail ON invd_invo_id=invo_id\n" +
                "WHERE invo_acct_id=? AND invd_product_code=? \n" +
                "GROUP BY invo_id \n" +
                "ORDER BY invo_due_date DESC";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(acctId), String.valueOf(prodCode)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductDetailSalesHistory productItem = new ProductDetailSalesHistory();
            productItem.setInvoiceNumber(cursor.getString(0));
            // The posting date is read as text, so it is passed on as the stored value's string
            // form without any date formatting.
            productItem.setInvoiceDate(cursor.getString(1));
            productItem.setOrders(cursor.getString(2));
            productItem.setFoc(cursor.getString(3));
            productItem.setRowType(ProductDetailSection.SALES_HISTORY);

            productItems.add(productItem);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return productItems;
    }

    //Return Invoice
    private Invoice cursorToInvoice(Cursor cursor) {
        Invoice invoice = new Invoice();
        // Reads by position, so the Invoice table's columns must come in the order of the COLUMN_
        // constants as declared, with invo_id first and invo_payment_status at position 12. Extra
        // columns after position 12, such as back_order_sort, are not read.
        invoice.setId(cursor.getString(0));
        invoice.setNumber(cursor.getString(1));
        invoice.setAcctid(cursor.getString(2));
        invoice.setOrdid(cursor.getString(3));
        invoice.setTotal(cursor.getDouble(4));

        invoice.setDuedate(cursor.getLong(5));
        invoice.setPostingdate(cursor.getLong(6));

        invoice.setOrderNumber(cursor.getString(7));

        invoice.setDocDate(cursor.getLong(8));
        invoice.setAcctNumber(cursor.getString(9));

        invoice.setStatus(cursor.getString(10));
        invoice.setColorCode(cursor.getString(11));
        invoice.setPaymentStatus(cursor.getString(12));

        return invoice;
    }

}
