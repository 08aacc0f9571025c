/*
 * Reads and writes the BillCollectionInvoice table in an SQLCipher-encrypted database, where each
 * row links a bill to an invoice with the amount received against it. Every public method opens a
 * connection with dbpass, runs a single insert, update, delete or query, and then closes it. As a
 * result, dbpass must be set before any call, and mDatabase is valid only during a call. Several
 * reads join to the Invoice table to total amounts, list invoice numbers or build Invoice objects.
 * No schema is created or migrated here, so the table must already exist in the file.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.Invoice;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class BillCollectionInvoiceDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    /**
     * Shared by all methods for the span of one call only; closeDatabase resets it to null.
     */
    private SQLiteDatabase mDatabase;

    private Context mContext;

    /**
     * Passphrase given to getWritableDatabase on every open; the constructor does not set it, so
     * callers must assign it first.
     */
    public String dbpass;

    public String dbPath2;

    public static final String DBTABLE = "BillCollectionInvoice";


    public static final String COLUMN_ID = "bciv_id";

    public static final String COLUMN_BILL_ID = "bciv_bill_id";

    public static final String COLUMN_INVO_ID = "bciv_invo_id";

    public static final String COLUMN_SVST_ID = "bciv_svst_id";

    public static final String COLUMN_AMOUNT_REC = "bciv_amount_received";

    public static final String COLUMN_SERVER_ID = "bciv_server_id";

    public static final String COLUMN_NOSVST_ID = "bciv_nosvst_id";


    public BillCollectionInvoiceDatabaseHelper(Context context) {
        // The schema version comes from an app resource, so changing that integer is what makes
        // the base class call onUpgrade.
        super(context, DBNAME, null,  context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;

    }

    public void openDatabase(){
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the stored connection, then the helper itself, so the next call reopens the database
     * from scratch.
     */
    public void closeDatabase(){
        if(mDatabase!=null){
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Inserts a row without a server id, which marks it as a row created on the device; the last
     * parameter goes to the nosvst column.
     */
    public void addBillCollectionInvoice(int idBill, String idInvo, int idSvst, double amountRec, int idnosvst){
        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues insertValues = new ContentValues();
        insertValues.put(COLUMN_BILL_ID, idBill);
        insertValues.put(COLUMN_INVO_ID, idInvo);
        insertValues.put(COLUMN_SVST_ID,idSvst);
        insertValues.put(COLUMN_AMOUNT_REC,amountRec);
        insertValues.put(COLUMN_NOSVST_ID,idnosvst);

        mDatabase.insert(DBTABLE, null,insertValues);

        closeDatabase();

    }

    /**
     * Removes every invoice link of one bill for a given svst/nosvst pair; id is matched against
     * the bill column.
     */
    public void deleteBillCollectionInvALLRow(int idSvst, int id, int idnosvst){
        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);

        // The integers are concatenated straight into SQL, e.g. idSvst 3, idnosvst 0, id 12 gives
        // "bciv_svst_id = 3  and bciv_nosvst_id = 0 AND bciv_bill_id = 12 ".
        String whereClause = COLUMN_SVST_ID + " = "+ idSvst + "  and " + COLUMN_NOSVST_ID + " = " + idnosvst + " AND "+ COLUMN_BILL_ID + " = " + id +" ";


        mDatabase.delete(DBTABLE, whereClause, null);

        closeDatabase();

    }


    /**
     * Same as the method above but narrowed to one invoice, whose id is bound as a query argument.
     */
    public void deleteBillCollectionInvRow(int idSvst, int id, String invId, int idnosvst){
        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);

        String whereClause = COLUMN_SVST_ID + " = "+ idSvst +  "  AND " + COLUMN_NOSVST_ID + " = " + idnosvst + " AND "+ COLUMN_BILL_ID + " = " + id +"  AND "+ COLUMN_INVO_ID + " = ?";


        mDatabase.delete(DBTABLE, whereClause, new String[]{String.valueOf(invId)});

        closeDatabase();

    }

    /**
     * Returns true when at least one row carries this server id, and false for an empty result.
     * Because String.valueOf turns a null String into "null", a null idsfdc is matched against the
     * text "null", not against SQL NULL.
     */
    public Boolean hasCollectionDetail(String idsfdc) {
        Boolean ret = false;
        String selectQuery = "";

        this.openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);
        selectQuery = "SELECT * FROM " + DBTABLE + " WHERE "+ COLUMN_SERVER_ID + "=?";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(idsfdc)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ret = true;
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return ret;
    }


    /**
     * Inserts a row that already has a server id; the svst and nosvst columns are not supplied.
     */
    public void insertCollectionInvoice(int idBill, String idInvo, String sfdcId, double amountRec) {
        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues insertValues = new ContentValues();
        insertValues.put(COLUMN_BILL_ID, idBill);
        insertValues.put(COLUMN_INVO_ID, idInvo);
        insertValues.put(COLUMN_SERVER_ID,sfdcId);
        insertValues.put(COLUMN_AMOUNT_REC,amountRec);

        mDatabase.insert(DBTABLE, null,insertValues);

        closeDatabase();
    }

    /**
     * Overwrites bill, invoice and amount on every row whose server id equals sfdcId; if no row
     * matches, nothing changes and nothing is inserted.
     */
    public void updateBillCollectionDetSFDC(int idBill, String idInvo, String sfdcId, double amountRec) {
        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues updateValues = new ContentValues();
        updateValues.put(COLUMN_BILL_ID, idBill);
        updateValues.put(COLUMN_INVO_ID, idInvo);
        updateValues.put(COLUMN_AMOUNT_REC,amountRec);

        mDatabase.update(DBTABLE,updateValues, COLUMN_SERVER_ID + " = ?", new String[]{String.valueOf(sfdcId)});

        closeDatabase();
    }
    /**
     * Changes only the amount on the row or rows that match all four keys.
     */
    public void updateBillCollectionInvRow(double amount, int idSvst, int id, String invId, int idnosvst){
        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);


        ContentValues updateColumn = new ContentValues();
        updateColumn.put(COLUMN_AMOUNT_REC, amount);

        String whereClause = COLUMN_SVST_ID + " = " + idSvst + " and " + COLUMN_NOSVST_ID + " = " + idnosvst + " and " + COLUMN_BILL_ID + " = " + id + " and " + COLUMN_INVO_ID + " = ?";

        mDatabase.update(DBTABLE, updateColumn, whereClause, new String[]{String.valueOf(invId)});
        closeDatabase();
    }

    /**
     * Attaches a server id to the row with this primary id; the id arrives as a string and is
     * bound as an argument.
     */
    public void updateSFDCId(String id, String sfdcId){
        openDatabase();

        mDatabase = this.getWritableDatabase(dbpass);

        ContentValues insertValues = new ContentValues();
        insertValues.put(COLUMN_SERVER_ID, sfdcId);

        mDatabase.update(DBTABLE,insertValues, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});

        closeDatabase();
    }

    /**
     * Aggregates without GROUP BY always produce exactly one row in SQLite, so the list always
     * holds two values: index 0 is the amount received and index 1 is the sum of invoice totals.
     */
    public List<Double> getSumAmountReceived(int idSvst, int id, int idnosvst){
        List<Double> a = new ArrayList<>();
        openDatabase();

        // The LEFT JOIN has no ON clause; the WHERE condition invID = billID, using the
        // select-list aliases, pairs each link with its invoice and drops links that have no
        // invoice. For example, two links receiving 50 and 30 against invoices totalling 100 and
        // 40 give [80.0, 140.0].
        String query = "select  sum("+COLUMN_AMOUNT_REC +"), sum(Invoice.invo_total) , Invoice.invo_id as invID, BillCollectionInvoice."+COLUMN_INVO_ID+" as billID\n" +
                "from BillCollectionInvoice \n" +
                "Left join Invoice \n" +
                "where "+COLUMN_SVST_ID+"  = "+idSvst + " and " + COLUMN_NOSVST_ID + "  = "+idnosvst + " and BillCollectionInvoice."+COLUMN_BILL_ID+" = "+id+ " and  invID = billID";

        Cursor cursor = mDatabase.rawQuery(query,null  );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            a.add(cursor.getDouble(0));
            a.add(cursor.getDouble(1));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return a;

    }

    public String getSelectedInvoice(int idSvst, int id, int idnosvst) {

        openDatabase();

        // group_concat joins the matched invoice numbers with commas, e.g. "A1" and "B2" become
        // "A1,B2", in no guaranteed order.
        String query = "select  group_concat(Invoice.invo_number), Invoice.invo_id as invID, BillCollectionInvoice."+COLUMN_INVO_ID+" as billID\n" +
                "from BillCollectionInvoice \n" +
                "Left join Invoice \n" +
                " where "+COLUMN_SVST_ID+"  = "+idSvst + " and " + COLUMN_NOSVST_ID + "  = "+idnosvst + " and BillCollectionInvoice."+COLUMN_BILL_ID+" = "+id+ " and  invID = billID";

        Cursor cursor = mDatabase.rawQuery(query,null  );
        cursor.moveToFirst();
        String a = "";
        while (!cursor.isAfterLast()){
            a = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return a;

    }
    /**
     * Uses the same join as the sum query but without aggregation, so it yields one Invoice per
     * matched link, holding its number, total and invo_id.
     */
    public List<Invoice> getSelectedInvoiceToListView(int idSvst, int id, int idnosvst) {

        List<Invoice> a = new ArrayList<>();
        openDatabase();

        String query = "select  Invoice.invo_number,Invoice.invo_total,  Invoice.invo_id as invID, BillCollectionInvoice."+COLUMN_INVO_ID+" as billID\n" +
                "from BillCollectionInvoice \n" +
                "Left join Invoice \n" +
                "where "+COLUMN_SVST_ID+"  = "+idSvst + " and " + COLUMN_NOSVST_ID + "  = "+idnosvst + " and BillCollectionInvoice."+COLUMN_BILL_ID+" = "+id+ " and  invID = billID";

        Cursor cursor = mDatabase.rawQuery(query,null  );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){

            Invoice invoice = new Invoice();
            invoice.setNumber(cursor.getString(0));
            invoice.setTotal(cursor.getDouble(1));
            invoice.setId(cursor.getString(2));
            a.add(invoice);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return a;

    }

    /**
     * Returns how many rows match all four keys; 0 means this invoice is not yet linked to the
     * bill for that svst/nosvst pair.
     */
    public int getCheckListInvoice(int idSvst, int id, String invId, int idnosvst) {
        int b = 0;
        openDatabase();

        String query2 = "select * from  BillCollectionInvoice  where BillCollectionInvoice."+COLUMN_SVST_ID+" = "+idSvst +"   and BillCollectionInvoice." + COLUMN_NOSVST_ID + " = "+idnosvst +"   and BillCollectionInvoice."+COLUMN_BILL_ID+" = "+id + "   and BillCollectionInvoice."+COLUMN_INVO_ID+" = ? ";

        Cursor incursor = mDatabase.rawQuery(query2, new String[]{String.valueOf(invId)});
        b = incursor.getCount();
        incursor.close();
        closeDatabase();
        return b;
    }


    /**
     * Only invId filters the query, so the result sums the amount received for the invoice across
     * all bills; idSvst and idnosvst do not affect it.
     */
    public double getAmountInvoice(int idSvst, String invId, int idnosvst) {
        double b = 0;
        openDatabase();

        String query2 = "select sum(BIllCollectionInvoice."+COLUMN_AMOUNT_REC+") from  BillCollectionInvoice  where  BillCollectionInvoice."+COLUMN_INVO_ID+" = ? ";

        Cursor incursor = mDatabase.rawQuery(query2, new String[]{String.valueOf(invId)});
        incursor.moveToFirst();
        while (!incursor.isAfterLast()){
            b = incursor.getDouble(0);
            incursor.moveToNext();
        }
        incursor.close();
        closeDatabase();
        return b;
    }

    public List<BillCollectionInvoice> getListBillInvoiceByIdBill(int idBill){
        List<BillCollectionInvoice> a = new ArrayList<>();
        String selectQuery2 = "";

        this.openDatabase();
        // The bill id is compared as quoted text, e.g. "bciv_bill_id= '12'".
        selectQuery2= " SELECT * FROM "+DBTABLE+ "  WHERE " + COLUMN_BILL_ID + "= '" + idBill+"'";

        Cursor cursor2 = mDatabase.rawQuery(selectQuery2,null );

        // looping through all rows and adding to list
        cursor2.moveToFirst();
        while (!cursor2.isAfterLast() ) {

            a.add(cursorToBillcollectionInvoice(cursor2));

            cursor2.moveToNext();
        }

        cursor2.close();
        this.closeDatabase();

        return a;
    }

    /**
     * Reads columns by position, so it depends on SELECT * returning id, bill, invoice, svst,
     * amount and server id in that order; the nosvst column is not read.
     */
    private BillCollectionInvoice cursorToBillcollectionInvoice(Cursor cursor){
        BillCollectionInvoice billCollectionInvoice = new BillCollectionInvoice();
        billCollectionInvoice.setId(cursor.getInt(0));
        billCollectionInvoice.setIdBill(cursor.getInt(1));
        billCollectionInvoice.setIdInvo(cursor.getString(2));
        billCollectionInvoice.setIdSvst(cursor.getInt(3));
        billCollectionInvoice.setAmountRec(cursor.getDouble(4));
        billCollectionInvoice.setIdServer(cursor.getString(5));
        return billCollectionInvoice;
    }

    /**
     * Creates nothing, so every query relies on the table already existing in the database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * A version bump leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    /**
     * Deletes all rows of the bill whatever their svst or nosvst values, unlike
     * deleteBillCollectionInvALLRow.
     */
    public void updateDeleteByIdOrdHeader(int billId){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        //using where clause to delete specific rows using expression and not WhereArgs
        mDatabase.delete(DBTABLE,COLUMN_BILL_ID+" = "+billId,null);
        closeDatabase();
    }
}
