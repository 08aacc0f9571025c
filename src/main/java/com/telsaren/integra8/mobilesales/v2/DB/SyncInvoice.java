/*
 * Copies invoices from a server JSON payload into the encrypted local Invoice and InvoiceDetail
 * tables of datatwo.sqlite. asyncTGETInvoice upserts each invoice header and its detail lines
 * inside one transaction. removeInvoices prunes the rows whose invoice id is not in a given id
 * list. Both open the database with the dbpass key, keep the handle in mDatabase while they run,
 * and close the helper at the end, so each call stands alone and dbpass must be set beforehand.
 * Tables are neither created nor migrated here, since onCreate and onUpgrade are empty.
 */
package com.telsaren.integra8.mobilesales.v2.DB;

import android.content.Context;
import android.text.TextUtils;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail.InvoiceDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync.InvoiceSync;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

public class SyncInvoice extends SQLiteOpenHelper {

    /**
     * Handle shared by the public methods during a call; closeDatabase sets it back to null, so it
     * holds a live database only between openDatabase and closeDatabase.
     */
    private SQLiteDatabase mDatabase;

    public static final String DBNAME = "datatwo.sqlite";

    /**
     * SQLCipher key passed to every getWritableDatabase call in this class; the caller has to
     * assign it before any method opens the database.
     */
    public String dbpass;
    public String dbPath2;

    public SyncInvoice(Context context) {
        // SyncTGETCollection uses the same file name and the same db_version resource, so both
        // helpers open datatwo.sqlite at one schema version.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        // These helper instances are built and dropped at once; only what their constructors do
        // takes effect.
        new InvoiceDatabaseHelper(context);
        new InvoiceDetailDatabaseHelper(context);
    }

    /**
     * No tables are created here, so Invoice and InvoiceDetail must already exist when the
     * statements below run, or execSQL and compileStatement fail.
     */
    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

    }

    /**
     * Deletes every invoice and invoice detail row whose invoice id is not listed in invoices,
     * keeping only the ids in the list. An empty array deletes all rows from both tables. The two
     * DELETEs run outside any transaction, so if the second one fails the first stays applied.
     */
    public void removeInvoices(JSONArray invoices){

        this.openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        List<String> ids = new ArrayList<String>();
        // Entries that getString cannot read are logged and skipped, so they drop out of the keep
        // list.
        for (int i = 0; i < invoices.length(); i++) {
            try {
                // quotes are doubled so an id cannot break out of the SQL literal
                ids.add(invoices.getString(i).replace("'", "''"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Example: ids A1 and B'2 give DELETE FROM Invoice WHERE invo_id not in ('A1', 'B''2').
        // The length check looks at the JSON array, not at ids, to choose between the filtered
        // form and the unconditional form.
        String InvoiceSQL = (invoices.length() > 0 )? "DELETE FROM Invoice"
                +" WHERE invo_id"
                +" not in ('"+ TextUtils.join("', '", ids) +"')":
                "DELETE FROM Invoice";

        // Detail rows are pruned by their parent invoice id using the same keep list, so the lines
        // of a kept invoice survive.
        String InvoiceDetailSQL = (invoices.length() > 0 )? "DELETE FROM InvoiceDetail"
                +" WHERE invd_invo_id"
                +" not in ('"+ TextUtils.join("', '", ids) +"')":
                "DELETE FROM InvoiceDetail";
        mDatabase.execSQL(InvoiceSQL);
        mDatabase.execSQL(InvoiceDetailSQL);

        this.closeDatabase();
    }

    /**
     * Upserts each invoice header and all its detail lines in one transaction, so either the whole
     * payload is written or, on an exception, none of it is. INSERT OR REPLACE replaces an
     * existing row on a key conflict. Detail rows of an invoice that are absent from the payload
     * are left in place.
     */
    public void asyncTGETInvoice(JSONArray invoices){
        this.openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        mDatabase.beginTransaction();
        try {
        String invoiceSQL = "INSERT OR REPLACE INTO Invoice ("
                + "invo_id,invo_number,invo_acct_id,"
                + "invo_ordr_id,invo_total,invo_due_date,"
                + "invo_posting_date,invo_ordr_number,invo_doc_date,"
                + "invo_acct_number,invo_status,invo_color_code,invo_payment_status) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Both statements are compiled once and re-bound for every row, so the SQL is not parsed
        // again for each invoice and each line.
        SQLiteStatement invoiceStatement = mDatabase.compileStatement(invoiceSQL);

        String invoiceDetailSQL = "INSERT OR REPLACE INTO InvoiceDetail ("
                + "invd_id,invd_invo_id,invd_line_num,"
                + "invd_product_id,invd_product_code,"
                + "invd_product_name,invd_product_desc,"
                + "invd_unit_price,invd_quantity,invd_uom,"
                + "invd_discount_percent,invd_discount_amount,"
                + "invd_total,invd_tax_amount,"
                + "invd_tax,invd_subtotal,invd_sale_unit_price,"
                + "invd_ext_id,invd_discount_extra_type,invd_discount_extra,"
                + "invd_discount1,invd_discount1_type,"
                + "invd_discount2,invd_discount2_type,"
                + "invd_discount3,invd_discount3_type,"
                + "invd_remain_qty) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement invoiceDetailStatement = mDatabase.compileStatement(invoiceDetailSQL);

        for(int j =0; j<invoices.length(); j++){
            InvoiceSync invoice = new InvoiceSync(invoices.optJSONObject(j));

            // Clearing the bindings stops values from the previous invoice from carrying over into
            // this row.
            invoiceStatement.clearBindings();

            invoiceStatement.bindString(1,invoice.getId());
            invoiceStatement.bindString(2,invoice.getInvNumber());
            invoiceStatement.bindString(3,invoice.getAccountId());
            invoiceStatement.bindString(4,invoice.getOrderId());
            invoiceStatement.bindDouble(5,invoice.getTotal());
            invoiceStatement.bindLong(6,invoice.getDueDate());
            invoiceStatement.bindLong(7,invoice.getPostingDate());
            invoiceStatement.bindString(8,invoice.getOrderNumber());
            invoiceStatement.bindLong(9,invoice.getDocumentDate());
            invoiceStatement.bindString(10,invoice.getAccountNumber());
            invoiceStatement.bindString(11,invoice.getStatus());
            invoiceStatement.bindString(12,invoice.getColorCode());
            invoiceStatement.bindString(13,invoice.getPaymentStatus());
            invoiceStatement.executeInsert();

            // Detail data arrives as parallel lists, one per column. The id list sets the line
            // count, so every other list must hold at least as many entries, and index i picks the
            // same line in each.
            for (int i =0; i < invoice.getInvoiceDetailSync().getId().size() ; i++){
                invoiceDetailStatement.clearBindings();
                invoiceDetailStatement.bindString(1, invoice.getInvoiceDetailSync().getId().get(i));
                // The parent key comes from the invoice itself, not from the detail lists, which
                // ties each line to the header just written.
                invoiceDetailStatement.bindString(2,invoice.getId());
                invoiceDetailStatement.bindLong(3,invoice.getInvoiceDetailSync().getLineNum().get(i));
                // Columns 4, 6, 7 and 10 (product id, name, description, unit of measure) are
                // always written as NULL; for the product, only the code is bound.
                invoiceDetailStatement.bindNull(4);
                invoiceDetailStatement.bindString(5,invoice.getInvoiceDetailSync().getProductCode().get(i));
                invoiceDetailStatement.bindNull(6);
                invoiceDetailStatement.bindNull(7);
                invoiceDetailStatement.bindDouble(8,invoice.getInvoiceDetailSync().getUnitPrice().get(i));
                invoiceDetailStatement.bindDouble(9,invoice.getInvoiceDetailSync().getQuantity().get(i));
                invoiceDetailStatement.bindNull(10);
                invoiceDetailStatement.bindDouble(11,invoice.getInvoiceDetailSync().getDisPercent().get(i));
                invoiceDetailStatement.bindDouble(12,invoice.getInvoiceDetailSync().getDisAmount().get(i));
                invoiceDetailStatement.bindDouble(13,invoice.getInvoiceDetailSync().getTotal().get(i));
                invoiceDetailStatement.bindDouble(14,invoice.getInvoiceDetailSync().getTaxAmount().get(i));
                invoiceDetailStatement.bindDouble(15,invoice.getInvoiceDetailSync().getTax().get(i));
                invoiceDetailStatement.bindDouble(16,invoice.getInvoiceDetailSync().getSubTotal().get(i));
                invoiceDetailStatement.bindDouble(17,invoice.getInvoiceDetailSync().getSaleUnitPrice().get(i));
                invoiceDetailStatement.bindString(18,invoice.getInvoiceDetailSync().getExternalId().get(i));
                invoiceDetailStatement.bindString(19,invoice.getInvoiceDetailSync().getDisExtraType().get(i));
                invoiceDetailStatement.bindDouble(20,invoice.getInvoiceDetailSync().getDisExtra().get(i));
                invoiceDetailStatement.bindDouble(21,invoice.getInvoiceDetailSync().getDiscount1().get(i));
                invoiceDetailStatement.bindString(22,invoice.getInvoiceDetailSync().getDiscount1Type().get(i));
                invoiceDetailStatement.bindDouble(23,invoice.getInvoiceDetailSync().getDiscount2().get(i));
                invoiceDetailStatement.bindString(24,invoice.getInvoiceDetailSync().getDiscount2Type().get(i));
                invoiceDetailStatement.bindDouble(25,invoice.getInvoiceDetailSync().getDiscount3().get(i));
                invoiceDetailStatement.bindString(26,invoice.getInvoiceDetailSync().getDiscount3Type().get(i));
                invoiceDetailStatement.bindDouble(27,invoice.getInvoiceDetailSync().getRemainQty().get(i));
                invoiceDetailStatement.executeInsert();
            }
        }
        // Reached only when every insert has succeeded; without it, endTransaction rolls back all
        // rows written above.
        mDatabase.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, so the transaction is ended and the helper closed
            // even when a bind or an insert throws.
            mDatabase.endTransaction();
            this.closeDatabase();
        }
    }

    public void openDatabase(){
        mDatabase = this.getWritableDatabase(this.dbpass);
    }

    /**
     * Closes the database handle and the helper and clears mDatabase; the next operation must open
     * it again through getWritableDatabase with dbpass.
     */
    public void closeDatabase(){
        if(mDatabase!=null){
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }
}
