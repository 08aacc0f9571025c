/*
 * Stores, updates, checks and reads invoice line rows in the InvoiceDetail table of a
 * SQLCipher-encrypted database, one row per line, linked to its invoice by invd_invo_id. Each
 * public operation opens a writable connection with the password in dbpass, runs one statement and
 * closes the connection before returning. So dbpass must be set before any call, and no connection
 * is held between calls. Reads select every column and map each row into an InvoiceDetail by
 * column position. Bulk deletion takes a parenthesized list of invoice ids, splits it into
 * separate values and binds them as query parameters.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class InvoiceDetailDatabaseHelper extends SQLiteOpenHelper {
    public Contact pd;
    private Context mContext;


    /**
     * File name passed to SQLiteOpenHelper, which resolves it inside the app's databases
     * directory.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private SQLiteDatabase mDatabase;

    public static final String COLUMN_DISCOUNT1 = "invd_discount1";
    public static final String COLUMN_DISCOUNT2 = "invd_discount2";
    public static final String COLUMN_DISCOUNT3 = "invd_discount3";
    /**
     * Table name; the raw SQL strings below spell it out literally, so a rename must change them
     * as well.
     */
    public static final String DBTABLE = "InvoiceDetail";
    public static final String COLUMN_ID = "invd_id";
    public static final String COLUMN_INVO_ID = "invd_invo_id";
    public static final String COLUMN_LINE_NUM = "invd_line_num";
    public static final String COLUMN_PROD_ID = "invd_product_id";
    public static final String COLUMN_PROD_CODE = "invd_product_code";
    public static final String COLUMN_PROD_NAME = "invd_product_name";
    public static final String COLUMN_PROD_DESC = "invd_product_desc";
    public static final String COLUMN_UNIT_PRICE = "invd_unit_price";
    public static final String COLUMN_QUANTITY = "invd_quantity";
    public static final String COLUMN_UOM = "invd_uom";
    public static final String COLUMN_DIS_PERCENT = "invd_discount_percent";
    public static final String COLUMN_DIS_AMOUNT = "invd_discount_amount";
    public static final String COLUMN_TOTAL = "invd_total";
    public static final String COLUMN_TAX_AMOUNT = "invd_tax_amount";
    public static final String COLUMN_TAX = "invd_tax";
    public static final String COLUMN_SUB_TOTAL = "invd_subtotal";
    public static final String COLUMN_SALE_UNIT_PRICE = "invd_sale_unit_price";
    public static final String COLUMN_REMAIN_QTY = "invd_remain_qty";
    public static final String COLUMN_EXTERNAL_ID = "invd_ext_id";
    public static final String COLUMN_DIS_EXTRA_TYPE = "invd_discount_extra_type";
    public static final String COLUMN_DIS_EXTRA = "invd_discount_extra";
    public static final String COLUMN_DISCOUNT1_TYPE = "invd_discount1_type";
    public static final String COLUMN_DISCOUNT2_TYPE = "invd_discount2_type";
    public static final String COLUMN_DISCOUNT3_TYPE = "invd_discount3_type";
    /**
     * Only the column mapper reads this flag, by name rather than by position; the insert and
     * update methods never write it.
     */
    public static final String COLUMN_IS_FOC = "invd_is_foc";

    public String dbPath2;
    /**
     * Password for the encrypted database; every open call passes it, so it must be assigned
     * before the first database operation.
     */
    public String dbpass;
    public InvoiceDetailDatabaseHelper(Context context)
    {
        // The schema version comes from an integer resource, so raising that resource changes the
        // version the helper checks when the database is opened.
        super(context, DBNAME, null, context.getResources().getInteger(com.telsaren.integra8.mobilesales.v2.R.integer.db_version));
        mContext = context;
    }

    /**
     * Left empty, so this helper creates no tables; InvoiceDetail must already exist in the
     * database file.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty, so a version change alters no schema and copies no data.
     */
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {

    }

    public void openDatabase(){

        // Reassigns the shared handle, so the previous handle is replaced without being closed
        // here.
        mDatabase = getWritableDatabase(dbpass);
    }

    public void closeDatabase(){

        if(mDatabase!=null){
            mDatabase.close();
        }
        // Closes the helper itself as well as the handle, then clears the field so the next open
        // starts fresh.
        close();
        mDatabase = null;
    }

    /**
     * Inserts one invoice line with every column except the FOC flag. The order of the 27
     * arguments must match the caller's, because many share a type and would not be caught if
     * swapped.
     */
    public void addInvoiceDetail(String idInvoiceDetail,String idInv,int lineNumber,String idProd,
                                 String codeProd,String ProdName,String prodDesc,double unitPrice,
                                 double quantity,String uom,double percentDis,double disAmount,
                                 double total,double taxAmount,double tax,double subTotal,
                                 double unitSale,String externalID,String discExtraType,
                                 double discExtra,double discount1,String disc1Type,double discount2,
                                 String disc2Type,double discount3,String disc3type,double remainQuantity) {
        openDatabase();

        mDatabase = getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_ID, idInvoiceDetail);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_INVO_ID, idInv);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_LINE_NUM, lineNumber);
        contentValues.put(InvoiceDetailDatabaseHelper. COLUMN_PROD_ID, idProd);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_PROD_CODE, codeProd);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_PROD_NAME, ProdName );
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_PROD_DESC, prodDesc);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_UNIT_PRICE, unitPrice);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_QUANTITY, quantity);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_UOM, uom);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DIS_PERCENT, percentDis);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DIS_AMOUNT, disAmount);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_TOTAL, total);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_TAX_AMOUNT, taxAmount);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_TAX, tax);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_SUB_TOTAL, subTotal);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_SALE_UNIT_PRICE, unitSale);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_EXTERNAL_ID, externalID);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DIS_EXTRA_TYPE,discExtraType);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DIS_EXTRA, discExtra);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DISCOUNT1, discount1);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DISCOUNT1_TYPE, disc1Type);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DISCOUNT2, discount2);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DISCOUNT2_TYPE, disc2Type);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DISCOUNT3, discount3);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_DISCOUNT3_TYPE, disc3type);
        contentValues.put(InvoiceDetailDatabaseHelper.COLUMN_REMAIN_QTY, remainQuantity);

        // Whatever insert returns is not checked, and the connection is closed right after, so
        // nothing is kept between calls.
        mDatabase.insert(InvoiceDetailDatabaseHelper.DBTABLE, null, contentValues);
        closeDatabase();
    }

    /**
     * Overwrites every column except the id and the FOC flag on the row whose invd_id equals
     * idInvoiceDetail. If no row matches, nothing changes and no error is raised.
     */
    public void updateInvoiceDetail(String idInvoiceDetail,String idInv,int lineNumber,String idProd,
                                    String codeProd,String ProdName,String prodDesc,double unitPrice,
                                    double quantity,String uom,double percentDis,double disAmount,
                                    double total,double taxAmount,double tax,double subTotal,
                                    double unitSale,String externalID,String discExtraType,
                                    double discExtra,double discount1,String disc1Type,double discount2,
                                    String disc2Type,double discount3,String disc3type,double remainQuantity)
    {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_INVO_ID, idInv);
        values.put(COLUMN_LINE_NUM, lineNumber);
        values.put(COLUMN_PROD_ID, idProd);
        values.put(COLUMN_PROD_CODE, codeProd);
        values.put(COLUMN_PROD_NAME, ProdName );
        values.put(COLUMN_PROD_DESC, prodDesc);
        values.put(COLUMN_UNIT_PRICE, unitPrice);
        values.put(COLUMN_QUANTITY, quantity);
        values.put(COLUMN_UOM, uom);
        values.put(COLUMN_DIS_PERCENT, percentDis);
        values.put(COLUMN_DIS_AMOUNT, disAmount);
        values.put(COLUMN_TOTAL, total);
        values.put(COLUMN_TAX_AMOUNT, taxAmount);
        values.put(COLUMN_TAX, tax);
        values.put(COLUMN_SUB_TOTAL, subTotal);
        values.put(COLUMN_SALE_UNIT_PRICE, unitSale);
        values.put(COLUMN_EXTERNAL_ID, externalID);
        values.put(COLUMN_DIS_EXTRA_TYPE,discExtraType);
        values.put(COLUMN_DIS_EXTRA, discExtra);
        values.put(COLUMN_DISCOUNT1, discount1);
        values.put(COLUMN_DISCOUNT1_TYPE, disc1Type);
        values.put(COLUMN_DISCOUNT2, discount2);
        values.put(COLUMN_DISCOUNT2_TYPE, disc2Type);
        values.put(COLUMN_DISCOUNT3, discount3);
        values.put(COLUMN_DISCOUNT3_TYPE, disc3type);
        values.put(COLUMN_REMAIN_QTY, remainQuantity);


        // The id is bound as a parameter rather than joined into the SQL, so quotes in it cannot
        // change the statement.
        mDatabase.update(DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(idInvoiceDetail)});
        closeDatabase();
    }

    /**
     * Returns true if at least one row has this invd_id, else false. The loop walks every matching
     * row, but only the presence of any row matters.
     */
    public Boolean hasInvoiceDetail(String id){

        Boolean result = false;
        openDatabase();
        String sql = "SELECT * FROM InvoiceDetail WHERE invd_id=?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and false is returned.
        while (!cursor.isAfterLast()) {
            result = true;
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Deletes every invoice line whose invoice id is NOT in the given list, keeping only the lines
     * of the listed invoices. For example, ('A','B') removes the lines of invoice C and keeps
     * those of A and B.
     */
    public void removeInvoiceDetailByAcctId(String id){

        // id is a ready-made SQL list, e.g. ('a','b')
        String[] ids = parseIdList(id);
        // Builds one placeholder per parsed id, e.g. three ids give (?,?,?), so the values are
        // bound instead of pasted into the SQL. An empty list gives ().
        StringBuilder placeholders = new StringBuilder("(");
        for (int i = 0; i < ids.length; i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        placeholders.append(")");

        openDatabase();
        mDatabase= getWritableDatabase(dbpass);
        // The statement runs through rawQuery, so its result comes back as a cursor.
        String sql = "DELETE FROM InvoiceDetail WHERE invd_invo_id NOT IN "+placeholders;
        Cursor cursor = mDatabase.rawQuery(sql, ids);
        // Moving the cursor makes the statement step and so perform the delete; the cursor carries
        // no rows of its own.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();

    }
    /**
     * Splits a parenthesized, comma-separated list into its raw values. Quoted items drop their
     * quotes and turn a doubled quote into one; unquoted items are trimmed. Example: ( 'a''b', c
     * ,'d' ) gives a'b, c and d.
     */
    private static String[] parseIdList(String list) {
        String s = list == null ? "" : list.trim();
        // A null, empty or unbracketed string, such as 'a','b' with no parentheses, is rejected
        // with IllegalArgumentException.
        if (s.length() < 2 || s.charAt(0) != '(' || s.charAt(s.length() - 1) != ')') {
            throw new IllegalArgumentException("Expected a parenthesized list: " + list);
        }
        // Strips the outer parentheses. () leaves an empty body and yields an empty array.
        String body = s.substring(1, s.length() - 1);
        List<String> ids = new ArrayList<>();
        int i = 0;
        int n = body.length();
        while (i < n) {
            while (i < n && Character.isWhitespace(body.charAt(i))) i++;
            if (i >= n) break;
            StringBuilder sb = new StringBuilder();
            // Quoted item: characters are copied up to the closing quote. Reaching the end first,
            // as in ('abc), throws.
            if (body.charAt(i) == '\'') {
                i++;
                while (true) {
                    if (i >= n) {
                        throw new IllegalArgumentException("Unterminated value in list: " + list);
                    }
                    char c = body.charAt(i++);
                    if (c == '\'') {
                        // Two quotes in a row stand for one literal quote and the value continues;
                        // a single quote ends the value.
                        if (i < n && body.charAt(i) == '\'') {
                            sb.append('\'');
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        sb.append(c);
                    }
                }
                while (i < n && Character.isWhitespace(body.charAt(i))) i++;
                ids.add(sb.toString());
            } else {
                while (i < n && body.charAt(i) != ',') sb.append(body.charAt(i++));
                ids.add(sb.toString().trim());
            }
            // After an item, the next character must be a comma or the end. A quoted value
            // followed by other text, such as ('a' x), is malformed and throws.
            if (i < n) {
                if (body.charAt(i) != ',') {
                    throw new IllegalArgumentException("Malformed list: " + list);
                }
                i++;
            }
        }
        // Values are returned in list order, and duplicates are kept.
        return ids.toArray(new String[0]);
    }

    /**
     * Returns every line of one invoice in the order the database yields the rows, or an empty
     * list when none match.
     */
    public List<InvoiceDetail> getListInvoiceDetailSearchIdInv(String id2){

        List<InvoiceDetail> list = new ArrayList<>();
        openDatabase();
        String sql = "SELECT * FROM InvoiceDetail WHERE invd_invo_id= ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(id2)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Uses the mapper that skips the FOC flag, so every returned line keeps the default
            // FOC value of InvoiceDetail.
            InvoiceDetail InvD = cursorToInvoiceDetailNOTFOC(cursor);
            list.add(InvD);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Maps a row read with SELECT * by position, so it depends on the table's column order:
     * indexes 0 to 25 in schema order, the FOC flag found by name, and the remaining quantity at
     * index 27.
     */
    private InvoiceDetail cursorToInvoiceDetail(Cursor cursor) {
        InvoiceDetail InvD = new InvoiceDetail();
        InvD.setId(cursor.getString(0));
        InvD.setIdInv(cursor.getString(1));
        InvD.setLineNum(cursor.getInt(2));
        InvD.setIdProd(cursor.getString(3));
        InvD.setProdCode(cursor.getString(4));
        InvD.setProdName(cursor.getString(5));
        InvD.setProdDesc(cursor.getString(6));
        InvD.setUnitPrice(cursor.getDouble(7));
        InvD.setQuantity(cursor.getDouble(8));
        InvD.setUom(cursor.getString(9));
        InvD.setDisPercent(cursor.getDouble(10));
        InvD.setDisAmount(cursor.getDouble(11));
        InvD.setTotal(cursor.getDouble(12));
        InvD.setTaxAmount(cursor.getDouble(13));
        InvD.setTax(cursor.getDouble(14));
        InvD.setSubTotal(cursor.getDouble(15));
        InvD.setSaleUnitPrice(cursor.getDouble(16));
        InvD.setExternalId(cursor.getString(17));
        InvD.setDisExtraType(cursor.getString(18));
        InvD.setDisExtra(cursor.getDouble(19));
        InvD.setDiscount1(cursor.getDouble(20));
        InvD.setDiscount1Type(cursor.getString(21));
        InvD.setDiscount2(cursor.getDouble(22));
        InvD.setDiscount2Type(cursor.getString(23));
        InvD.setDiscount3(cursor.getDouble(24));
        InvD.setDiscount3Type(cursor.getString(25));
        // The flag is true only when the stored value is exactly 1; with getInt, NULL reads as 0
        // and so as false.
        InvD.setFOC(cursor.getInt(cursor.getColumnIndex(InvoiceDetailDatabaseHelper.COLUMN_IS_FOC) )==1);
        InvD.setRemainQty(cursor.getDouble(27));

        return InvD;
    }

    /**
     * Same positional mapping for columns 0 to 25, but it never reads the FOC column and takes the
     * remaining quantity from index 26.
     */
    private InvoiceDetail cursorToInvoiceDetailNOTFOC(Cursor cursor) {
        InvoiceDetail InvD = new InvoiceDetail();
        InvD.setId(cursor.getString(0));
        InvD.setIdInv(cursor.getString(1));
        InvD.setLineNum(cursor.getInt(2));
        InvD.setIdProd(cursor.getString(3));
        InvD.setProdCode(cursor.getString(4));
        InvD.setProdName(cursor.getString(5));
        InvD.setProdDesc(cursor.getString(6));
        InvD.setUnitPrice(cursor.getDouble(7));
        InvD.setQuantity(cursor.getDouble(8));
        InvD.setUom(cursor.getString(9));
        InvD.setDisPercent(cursor.getDouble(10));
        InvD.setDisAmount(cursor.getDouble(11));
        InvD.setTotal(cursor.getDouble(12));
        InvD.setTaxAmount(cursor.getDouble(13));
        InvD.setTax(cursor.getDouble(14));
        InvD.setSubTotal(cursor.getDouble(15));
        InvD.setSaleUnitPrice(cursor.getDouble(16));
        InvD.setExternalId(cursor.getString(17));
        InvD.setDisExtraType(cursor.getString(18));
        InvD.setDisExtra(cursor.getDouble(19));
        InvD.setDiscount1(cursor.getDouble(20));
        InvD.setDiscount1Type(cursor.getString(21));
        InvD.setDiscount2(cursor.getDouble(22));
        InvD.setDiscount2Type(cursor.getString(23));
        InvD.setDiscount3(cursor.getDouble(24));
        InvD.setDiscount3Type(cursor.getString(25));
        // This mapper takes the remaining quantity from position 26, while the other one reads it
        // from 27.
        InvD.setRemainQty(cursor.getDouble(26));

        return InvD;
    }
}
