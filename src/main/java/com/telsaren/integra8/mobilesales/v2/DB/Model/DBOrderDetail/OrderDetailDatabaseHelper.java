/*
 * Stores, reads and totals sales order lines in the OrderDetail table of an SQLCipher-encrypted
 * database file, and relinks them to server, account and address identifiers after a sync. Almost
 * every public method opens the database with the passphrase in dbpass, runs one query, insert,
 * update or delete, then calls closeDatabase, so no connection stays open between calls. Reads go
 * either through cursorToOrderDetail, which maps a full row by column position, or through join
 * queries against Product and SpecialPrice that fill OrderDetail or DeliveryDetailItem objects
 * directly. Totals are computed in SQL from discount1 only, or in Java through the calculatePrice
 * object given to the three-argument constructor.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.calculatePrice;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetail;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SQLCipher's SQLiteOpenHelper, so every database open needs the dbpass passphrase, and
 * the schema version comes from the db_version integer resource.
 */
public class OrderDetailDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "OrderDetail";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * Connection set by openDatabase and set back to null by closeDatabase; each method reopens
     * it, so it is valid only between those two calls.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Set only by the three-argument constructor and used only by getTotalSummaryVoidDup, so that
     * method needs an instance built with it.
     */
    private calculatePrice cal;
    /**
     * Passed straight to calculatePrice.checkSpecDiscSFid in getTotalSummaryVoidDup; this class
     * never reads or writes it itself.
     */
    private TextView ed8TotalAmount;

    // Columns of the table
    public static final String COLUMN_ID = "ordt_id";
    public static final String COLUMN_ORDR_ID = "ordt_ordr_id";
    public static final String COLUMN_SVST_ID = "ordt_svst_id";
    public static final String COLUMN_LINE_NUM = "ordt_line_num";
    public static final String COLUMN_PROD_CODE = "ordt_prod_code";
    public static final String COLUMN_QUANTITY = "ordt_quantity";
    public static final String COLUMN_IS_FOC = "ordt_is_foc";
    public static final String COLUMN_FOC = "ordt_foc";
    public static final String COLUMN_DISCOUNT1 = "ordt_discount1";
    public static final String COLUMN_DISCOUNT1_TYPE = "ordt_discount1_type";
    public static final String COLUMN_DISCOUNT2 = "ordt_discount2";
    public static final String COLUMN_DISCOUNT2_TYPE = "ordt_discount2_type";
    public static final String COLUMN_DISCOUNT3 = "ordt_discount3";
    public static final String COLUMN_DISCOUNT3_TYPE = "ordt_discount3_type";
    public static final String COLUMN_PROM_QTY = "ordt_prom_quantity";
    public static final String COLUMN_PROM_FOC = "ordt_prom_foc";
    public static final String COLUMN_DISCOUNTEXTRA = "ordt_discount_extra";
    public static final String COLUMN_DISCOUNTEXTRA_TYPE = "ordt_discount_extra_type";
    public static final String COLUMN_ODRTEMP_ID = "ordt_odrt_id";
    public static final String COLUMN_ODRTEMP_GRP = "ordt_odrt_group";
    public static final String COLUMN_ODRTEMP_TYPE = "ordt_odrt_type";
    public static final String COLUMN_UNIT_PRICE = "ordt_unit_price";
    public static final String COLUMN_SERVER_ID = "ordt_server_id";
    public static final String COLUMN_ACCT_ID = "ordt_acct_id";
    public static final String COLUMN_ADDR_ID = "ordt_addr_id";
    public static final String COLUMN_NOSVST_ID = "ordt_nosvst_id";
    public String dbPath2;
    /**
     * Passphrase for every getWritableDatabase and getReadableDatabase call; no constructor sets
     * it, so callers must assign it before calling any database method.
     */
    public String dbpass;


    /**
     * Leaves cal and ed8TotalAmount null, which is enough for every method except
     * getTotalSummaryVoidDup.
     */
    public OrderDetailDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
    }

    public OrderDetailDatabaseHelper(Context context, calculatePrice cal, TextView ed8TotalAmount) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.cal = cal;
        this.ed8TotalAmount = ed8TotalAmount;

    }

    // Open database
    public void openDatabase() {
        // Opens with the SQLCipher passphrase; the caller must have set dbpass beforehand.
        mDatabase = getWritableDatabase(dbpass);
    }

    // Close database
    public void closeDatabase() {
        // Closes the connection before the helper's own close, then clears the field so that a
        // later method has to call openDatabase again.
        if (mDatabase != null) {
            mDatabase.close();
        }

        close();
        mDatabase = null;
    }

    /**
     * Empty on purpose here: the helper neither creates nor migrates OrderDetail, so the table
     * must already exist in datatwo.sqlite with the column order that cursorToOrderDetail expects.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes one order line, choosing the operation from idFromOldOrderDetail: 0 inserts a new
     * row, and any other value updates the row with that ordt_id. An update whose id matches no
     * row changes nothing and does not fall back to an insert.
     */
    public void insertOrUpdateOrderDetail(long idFromOldOrderDetail,
                                          long orderId,
                                          int lineNumber,
                                          long soldToId,
                                          String productCode,
                                          long qty,
                                          double discount1,
                                          String discount1Type,
                                          double discount2,
                                          String discount2Type,
                                          double discount3,
                                          String discount3Type,
                                          int isFOC,
                                          double unitPrice,
                                          String acctId,
                                          long nosvstId) {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ORDR_ID, orderId);
        values.put(COLUMN_SVST_ID, soldToId);
        values.put(COLUMN_LINE_NUM, lineNumber);
        values.put(COLUMN_PROD_CODE, productCode);
        values.put(COLUMN_QUANTITY, qty);
        values.put(COLUMN_DISCOUNT1, discount1);
        values.put(COLUMN_DISCOUNT1_TYPE, discount1Type);
        values.put(COLUMN_DISCOUNT2, discount2);
        values.put(COLUMN_DISCOUNT2_TYPE, discount2Type);
        values.put(COLUMN_DISCOUNT3, discount3);
        values.put(COLUMN_DISCOUNT3_TYPE, discount3Type);
        // The promotion and extra-discount columns are always written as empty strings here,
        // replacing whatever an update target held before.
        values.put(COLUMN_PROM_QTY, "");
        values.put(COLUMN_PROM_FOC, "");
        values.put(COLUMN_DISCOUNTEXTRA, "");
        values.put(COLUMN_DISCOUNTEXTRA_TYPE, "");
        values.put(COLUMN_UNIT_PRICE, unitPrice);
        values.put(COLUMN_IS_FOC, isFOC);
        values.put(COLUMN_ACCT_ID, acctId);
        values.put(COLUMN_NOSVST_ID, nosvstId);


        // For example, 0 inserts a new line with its ordt_id left to the database, while 57
        // rewrites the line whose ordt_id is 57.
        if (idFromOldOrderDetail != 0) {
            // update
            values.put(COLUMN_ID, idFromOldOrderDetail);
            mDatabase.update(this.DBTABLE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(idFromOldOrderDetail)});

        } else {
            // insert
            mDatabase.insert(this.DBTABLE, null, values);
        }
        closeDatabase();
    }

    /**
     * Always inserts. Unlike insertOrUpdateOrderDetail it stores the server id, and it does not
     * write soldToId, the promotion columns or the extra discount.
     */
    public void insertOrderDetail(long orderHeaderId, String orderServerId, int lineNumber,
                                  String productCode, double qty, double discount1, String discount1Type, double discount2,
                                  String discount2Type, double discount3, String discount3Type, double discountExtra,
                                  String discountExtraType, double unitPrice, boolean isFOC, String acct_id, int NoSVSTId) {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ORDR_ID, orderHeaderId);
        values.put(COLUMN_SERVER_ID, orderServerId);
        values.put(COLUMN_LINE_NUM, lineNumber);
        values.put(COLUMN_PROD_CODE, productCode);
        values.put(COLUMN_QUANTITY, qty);
        values.put(COLUMN_DISCOUNT1, discount1);
        values.put(COLUMN_DISCOUNT1_TYPE, discount1Type);
        values.put(COLUMN_DISCOUNT2, discount2);
        values.put(COLUMN_DISCOUNT2_TYPE, discount2Type);
        values.put(COLUMN_DISCOUNT3, discount3);
        values.put(COLUMN_DISCOUNT3_TYPE, discount3Type);
        values.put(COLUMN_UNIT_PRICE, unitPrice);
        // The boolean goes in as a ContentValues Boolean; readers such as cursorToOrderDetail
        // treat the stored value 1 as free of charge.
        values.put(COLUMN_IS_FOC, isFOC);
        values.put(COLUMN_ACCT_ID, acct_id);
        values.put(COLUMN_NOSVST_ID, NoSVSTId);


        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    /**
     * Rewrites the line fields of every row whose ordt_server_id equals orderServerId. The server
     * id is only the match key and is not itself changed.
     */
    public void updateOrderDetailWithServerId(long orderHeaderId, String orderServerId, int lineNumber,
                                              String productCode, double qty, double discount1, String discount1Type, double discount2,
                                              String discount2Type, double discount3, String discount3Type, double discountExtra,
                                              String discountExtraType, double unitPrice, boolean isFOC, String acct_id) {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_ORDR_ID, orderHeaderId);
        values.put(COLUMN_LINE_NUM, lineNumber);
        values.put(COLUMN_PROD_CODE, productCode);
        values.put(COLUMN_QUANTITY, qty);
        values.put(COLUMN_DISCOUNT1, discount1);
        values.put(COLUMN_DISCOUNT1_TYPE, discount1Type);
        values.put(COLUMN_DISCOUNT2, discount2);
        values.put(COLUMN_DISCOUNT2_TYPE, discount2Type);
        values.put(COLUMN_DISCOUNT3, discount3);
        values.put(COLUMN_DISCOUNT3_TYPE, discount3Type);
        values.put(COLUMN_UNIT_PRICE, unitPrice);
        values.put(COLUMN_IS_FOC, isFOC);
        values.put(COLUMN_ACCT_ID, acct_id);

        mDatabase.update(DBTABLE, values, COLUMN_SERVER_ID + " = ?", new String[]{String.valueOf(orderServerId)});
        closeDatabase();
    }

    /**
     * Changes only the quantity of rows that match the order, sold-to, nosvst, line number and
     * product code together. Only the product code is a bound argument; the numeric keys are
     * concatenated into the SQL.
     */
    public void updateOrderDetail(long orderId, int soldToId, String prodID, int quantity, int lineNum, int nosvstId) {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_QUANTITY, quantity);
        mDatabase.update(DBTABLE, values,
                COLUMN_ORDR_ID + " = '" + orderId + "' and "
                        + COLUMN_SVST_ID + " = " + soldToId + " and "
                        + COLUMN_NOSVST_ID + " = " + nosvstId + " and "
                        + COLUMN_LINE_NUM + "= " + lineNum + " and "
                        + COLUMN_PROD_CODE + " = ?", new String[]{String.valueOf(prodID)});
        closeDatabase();
    }

    /**
     * @param result array jsonobject -> id = server id
     *               extKey = local id
     */
    public void updateSFDCIdNew(JSONArray result) {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        // Runs all updates in one transaction so they are committed together once
        // setTransactionSuccessful has run.
        mDatabase.beginTransaction();

        for (int i = 0; i < result.length(); i++) {
            JSONObject obj = result.optJSONObject(i);
            ContentValues values = new ContentValues();
            // A missing, empty or non-numeric extKey makes parseInt throw NumberFormatException,
            // which leaves the loop before setTransactionSuccessful is reached.
            int id = Integer.parseInt(obj.optString("extKey"));

            values.put(COLUMN_SERVER_ID, obj.optString("id")); //sfid
            mDatabase.update(DBTABLE, values, COLUMN_ID + "=" + id, null);
        }

        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * Single-row form of updateSFDCIdNew: it sets the server id on the row whose ordt_id is
     * localId.
     */
    public void updateSFDCId(int localId, String serverId) {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVER_ID, serverId);
        mDatabase.update(DBTABLE, values, COLUMN_ID + "=" + localId, null);
        closeDatabase();
    }

    /**
     * Returns true when at least one row carries this server id. The loop only sets the flag, so
     * the number of matching rows does not matter.
     */
    public Boolean hasOrderDet(String server_id) {

        Boolean hasOrderDet = false;
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE "
                + COLUMN_SERVER_ID + " = ?", new Object[]{server_id});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            hasOrderDet = true;
        }
        cursor.close();
        closeDatabase();
        return hasOrderDet;
    }

    /**
     * Returns every line with the given server id mapped through cursorToOrderDetail, or an empty
     * list when none match.
     */
    public List<OrderDetail> hasOrderDetail(String server_id) {

        List<OrderDetail> hooDetail = new ArrayList<>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE "
                + COLUMN_SERVER_ID + "= ?", new String[]{String.valueOf(server_id)});

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            OrderDetail orderDetail = cursorToOrderDetail(cursor);
            hooDetail.add(orderDetail);
        }
        cursor.close();
        closeDatabase();
        return hooDetail;
    }

    /**
     * Maps a SELECT * row by position, so it depends on the table's physical column order: 0 is
     * ordt_id, 1 the order id, and so on up to 25 for the nosvst id. Only the free-of-charge flag
     * is found by column name. Reordering or adding table columns would shift every other field.
     */
    private OrderDetail cursorToOrderDetail(Cursor cursor) {

        OrderDetail orderDetail = new OrderDetail();

        orderDetail.setId(cursor.getInt(0));
        orderDetail.setIdOrd(cursor.getLong(1));
        orderDetail.setIdSvst(cursor.getInt(2));
        orderDetail.setLineNum(cursor.getInt(3));
        orderDetail.setProdCode(cursor.getString(4));
        orderDetail.setQuantity(cursor.getInt(5));
        orderDetail.setFoc(cursor.getInt(6));
        orderDetail.setDiscount1(cursor.getDouble(7));
        orderDetail.setDiscount1Type(cursor.getString(8));
        orderDetail.setDiscount2(cursor.getDouble(9));
        orderDetail.setDiscount2Type(cursor.getString(10));
        orderDetail.setDiscount3(cursor.getDouble(11));
        orderDetail.setDiscount3Type(cursor.getString(12));
        orderDetail.setPromQty(cursor.getInt(13));
        orderDetail.setPromFOC(cursor.getInt(14));
        orderDetail.setDiscountExtra(cursor.getDouble(15));
        orderDetail.setDiscountExtraType(cursor.getString(16));
        orderDetail.setOrdt_unit_price(cursor.getDouble(17));
        // Any stored value other than 1, including NULL, gives false.
        orderDetail.setIsFOC((cursor.getInt(cursor.getColumnIndex(COLUMN_IS_FOC)) == 1));
        orderDetail.setIdServer(cursor.getString(19));
        orderDetail.setOrdt_odrt_id(cursor.getString(20));
        orderDetail.setOrdt_odrt_group(cursor.getString(21));
        orderDetail.setOrdt_odrt_type(cursor.getString(22));
        orderDetail.setAcct_id(cursor.getString(23));
        orderDetail.setAddr_id(cursor.getString(24));
        orderDetail.setIdNoSvst(cursor.getInt(25));

        return orderDetail;
    }

    /**
     * Returns all lines of one order header, built with cursorToOrderDetail; the id is compared as
     * a quoted literal.
     */
    public List<OrderDetail> getListOrderDetailListBySearchIdOrder(long sOrderId) {

        List<OrderDetail> listOrderDetail = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE "
                + COLUMN_ORDR_ID + "= '" + sOrderId + "'", null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            OrderDetail orderDetail = cursorToOrderDetail(cursor);
            listOrderDetail.add(orderDetail);
        }
        cursor.close();
        closeDatabase();
        return listOrderDetail;
    }

    /**
     * Returns all lines for a sold-to id combined with a nosvst id, across every order header.
     */
    public List<OrderDetail> getListOrderDetailListBySearchId(int sSoldId, int sNoSvdtId) {

        List<OrderDetail> listOrderDetail = new ArrayList<>();
        openDatabase();

        String qString = "SELECT * FROM " + DBTABLE + " WHERE "
                + COLUMN_SVST_ID + "= '" + sSoldId + "' AND "
                + COLUMN_NOSVST_ID + " = " + sNoSvdtId;

        Cursor cursor = mDatabase.rawQuery(qString, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            OrderDetail orderDetail = cursorToOrderDetail(cursor);
            listOrderDetail.add(orderDetail);
        }
        cursor.close();
        closeDatabase();
        return listOrderDetail;
    }

    /**
     * Sums the quantity of one product's lines for a sold-to and nosvst pair, counting only rows
     * whose free-of-charge flag equals isFoc. It returns 0 when nothing matches, because SUM then
     * yields NULL and getInt on NULL gives 0.
     */
    public int getListCanDELETEOrdDetailBySvstIDprodCode(int svstID, String prodCode, int isFoc, int checkSetId, int nosvstId) {
        int iSum = 0;
        String cWhereSetId = "";
        // The set filter is added only when checkSetId is 0, and it then requires ordt_odrt_id =
        // '0'. For example, checkSetId 0 restricts the sum to rows whose set id is '0', while
        // checkSetId 4 adds no set filter at all.
        if (checkSetId == 0) {
            cWhereSetId = "  and OrderDetail.ordt_odrt_id = '" + checkSetId + "' ";
        }

        openDatabase();

        String qString = "select  sum(OrderDetail.ordt_quantity) from OrderDetail \n " +
                "                                    where OrderDetail.ordt_svst_id = " + svstID + " " +
                "                                     and OrderDetail.ordt_nosvst_id = " + nosvstId +
                "                                     and OrderDetail.ordt_is_foc = " + isFoc + "  " +
                "                                       and OrderDetail.ordt_prod_code = ? " + cWhereSetId + " ";


        Cursor cursor = mDatabase.rawQuery(qString, new String[]{String.valueOf(prodCode)});

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            iSum = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();

        return iSum;

    }


    /**
     * Looks up the line for a sold-to, nosvst, line number and order header. It returns the
     * ordt_id from column 0 of the last matching row, or -1 when there is none, so callers can
     * choose between update and insert.
     */
    public int updateOrderDetailOrNot(int sSoldId, long nOrdHead, int nLineNum, int nosvstId) {

        int cOrdId = -1;
        openDatabase();

        String qString = "SELECT * FROM " + DBTABLE + " WHERE "
                + COLUMN_SVST_ID + " = '" + sSoldId + "' AND "
                + COLUMN_NOSVST_ID + " = " + nosvstId + "  AND "
                + COLUMN_LINE_NUM + " = '" + nLineNum + "' AND "
                + COLUMN_ORDR_ID + " = '" + nOrdHead + "'";

        Cursor cursor = mDatabase.rawQuery(qString, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            cOrdId = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();
        return cOrdId;
    }

    /**
     * Builds one display row per line number for an order. The subquery joins Product on the
     * product code and SpecialPrice on the code plus the bound account id, and the outer WHERE and
     * GROUP BY then keep one row for each ordt_line_num.
     */
    public List<OrderDetail> getListOrderDetailQTYBySvstID(long orderID, String cAcctId) {

        List<OrderDetail> list = new ArrayList<>();
        openDatabase();

        // Result column positions: 0 sold-to, 1 product code, 2 quantity, 3 free-of-charge flag, 4
        // group, 5 and 6 the special-price code and price, 7 to 9 the Product code, name and unit
        // price, 10 ordt_id, 11 to 16 the three discounts and their types, 17 to 20 the account,
        // nosvst, order id and line number.
        String qString = "SELECT * FROM ( SELECT  " +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_svst_id as ordSvst," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_prod_code as ordprod," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_quantity," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_is_foc as isFOC," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_odrt_group as ordGrp," +
                "\t\t\t\t\t\t\t\t\t\t" +
                "\t\t\t\t\t\t\t\t\t\tSpecialPrice.sprc_prod_code as specCode," +
                "\t\t\t\t\t\t\t\t\t\tSpecialPrice.sprc_price," +
                "\t\t\t\t\t\t\t\t\t\tProduct.prod_code," +
                "\t\t\t\t\t\t\t\t\t\tProduct.prod_name," +
                "\t\t\t\t\t\t\t\t\t\tProduct.prod_unit_price," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_id, " +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_discount1," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_discount1_type," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_discount2," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_discount2_type," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_discount3," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_discount3_type," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_acct_id," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_nosvst_id," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_ordr_id," +
                "\t\t\t\t\t\t\t\t\t\tOrderDetail.ordt_line_num\t\t\t\t\t\t\t\t\t\t" +
                "\n FROM OrderDetail \n left join Product on Product.prod_code = ordprod" +
                "\t\t\t\t\t\t\t\t\t\tleft join SpecialPrice on specCode = ordprod  and SpecialPrice.sprc_acct_id = ? ) " +
                " WHERE " + COLUMN_ORDR_ID + "= " + orderID + " Group by ordt_line_num " + " ";


        Cursor cursor = mDatabase.rawQuery(qString, new String[]{String.valueOf(cAcctId)});


        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            OrderDetail listcursor = new OrderDetail();

            listcursor.setProdCode(cursor.getString(1));
            listcursor.setQuantity(cursor.getInt(2));

            boolean isFOC = false;
            if (cursor.getInt(3) == 1) {
                isFOC = true;
            }

            listcursor.setIsFOC(isFOC);
            listcursor.setOrdt_odrt_group(cursor.getString(4));

            listcursor.setProdName(cursor.getString(8));
            // The price set here comes from Product.prod_unit_price at index 9, not from the
            // line's stored ordt_unit_price. It is 0 when the left join finds no product.
            listcursor.setOrdt_unit_price(cursor.getDouble(9));

            // NULL discounts become 0.00 and NULL types become empty strings, so callers never get
            // a null discount type from this method.
            if (!cursor.isNull(11)) {
                listcursor.setDiscount1(cursor.getDouble(11));
            } else {
                listcursor.setDiscount1(0.00);
            }

            if (!cursor.isNull(12)) {
                listcursor.setDiscount1Type(cursor.getString(12));
            } else {
                listcursor.setDiscount1Type("");
            }

            if (!cursor.isNull(13)) {
                listcursor.setDiscount2(cursor.getDouble(13));
            } else {
                listcursor.setDiscount2(0.00);
            }

            if (!cursor.isNull(14)) {
                listcursor.setDiscount2Type(cursor.getString(14));
            } else {
                listcursor.setDiscount2Type("");
            }

            if (!cursor.isNull(15)) {
                listcursor.setDiscount3(cursor.getDouble(15));
            } else {
                listcursor.setDiscount3(0.00);
            }
            if (!cursor.isNull(16)) {
                listcursor.setDiscount3Type(cursor.getString(16));
            } else {
                listcursor.setDiscount3Type("");
            }

            list.add(listcursor);
        }

        cursor.close();
        closeDatabase();
        return list;

    }

    /**
     * Despite the name, this deletes every order line whose sold-to id equals sSoldId.
     */
    public void updateDeleteByIdSvst(String sSoldId) {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(this.DBTABLE, COLUMN_SVST_ID + " = ?", new String[]{String.valueOf(sSoldId)});
        closeDatabase();
    }

    /**
     * Deletes all lines of one order header.
     */
    public void updateDeleteByIdOrdHeader(int cId) {

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(this.DBTABLE, COLUMN_ORDR_ID + " = " + cId, null);
        closeDatabase();
    }

    /**
     * @param orderId
     * @param isVoid  true to sum only lines that have a server id, false for lines without one
     */

    public List<String> getTotalSummary(int orderId, boolean isVoid) {

        String SQL_SELECT_COUNT_DETAIL = "" +
                " select\n" +
                "ordt_quantity, ordt_unit_price, ordt_discount1, ordt_discount1_type,\n" +
                //getALL
                "sum(case  \n" +
                "ordt_discount1_type\n" +
                "when  \"amount\" then (ordt_unit_price - ordt_discount1) * ordt_quantity\n" +
                "when  \"percent\" then (ordt_unit_price - (ordt_unit_price * (ordt_discount1/100)))*ordt_quantity\n" +
                "end) as getALL,\n" +
                //getVat
                "sum(case  \n" +
                "ordt_discount1_type\n" +
                "when  \"amount\" then (ordt_unit_price - ordt_discount1) * ordt_quantity\n" +
                "when  \"percent\" then (ordt_unit_price - (ordt_unit_price * (ordt_discount1/100)))*ordt_quantity\n" +
                "end)  * 0.07 as getVAT\n" +
                "\n" +
                "FROM " + DBTABLE + " where " + COLUMN_ORDR_ID + " = " + orderId;

        if (isVoid) {
            SQL_SELECT_COUNT_DETAIL += " and " + COLUMN_SERVER_ID + " is not null ";
        } else {
            SQL_SELECT_COUNT_DETAIL += " and " + COLUMN_SERVER_ID + " is null ";
        }
        SQL_SELECT_COUNT_DETAIL += ";";

        List<String> list = new ArrayList<>();
        openDatabase();

        // With aggregates and no GROUP BY the query always yields exactly one row, even when no
        // lines match; then both sums are NULL and each entry becomes "0".
        Cursor cursor = mDatabase.rawQuery(SQL_SELECT_COUNT_DETAIL, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            // The list holds four entries: formatted total, formatted VAT, formatted total plus
            // VAT, and total plus VAT as an unformatted double. For example, one line at unit
            // price 100 with a 10 percent discount and quantity 2 gives 180, so the first three
            // entries are "180.00", "12.60" and "192.60".
            DecimalFormat formatter = new DecimalFormat("#,##0.00#");

            if (!cursor.isNull(4)) {
                list.add(String.valueOf(formatter.format(cursor.getDouble(4))));
            } else {
                list.add("0");
            }
            if (!cursor.isNull(5)) {
                list.add(String.valueOf(formatter.format(cursor.getDouble(5))));
            } else {
                list.add("0");
            }

            if (!cursor.isNull(4) && !cursor.isNull(5)) {
                list.add(String.valueOf(formatter.format(cursor.getDouble(4) + cursor.getDouble(5))));
            } else {
                list.add("0");
            }

            if (!cursor.isNull(4) && !cursor.isNull(5)) {
                list.add(String.valueOf(cursor.getDouble(4) + cursor.getDouble(5)));
            } else {
                list.add("0");
            }
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Totals one order's synced lines (server id not null), taking one row per line number. The
     * discount rules are delegated to calculatePrice.checkSpecDiscSFid with all three discounts,
     * so cal must come from the three-argument constructor. The SQL getALL and getVAT columns are
     * selected but not read.
     */
    public List<String> getTotalSummaryVoidDup(long orderId, boolean isVoid) {

        String SQL_SELECT_COUNT_DETAIL = "" +
                " select\n" +
                "                                     ordt_quantity, ordt_unit_price, ordt_discount1, ordt_discount1_type, \n" +
                "                                       ordt_discount2, ordt_discount2_type, \n" +
                "\t\t\t\t\t\t\t\t\t\t                 ordt_discount3, ordt_discount3_type,                                     \n" +
                "                                     (case  \n" +
                "                                     ordt_discount1_type\n" +
                "                                     when  \"amount\" then (ordt_unit_price - ordt_discount1) * ordt_quantity\n" +
                "                                     when  \"percent\" then (ordt_unit_price - (ordt_unit_price * (ordt_discount1/100)))*ordt_quantity\n" +
                "                                     end) as getALL,\n" +
                "                                     \n" +
                "                                     (case  \n" +
                "                                     ordt_discount1_type\n" +
                "                                     when  \"amount\" then (ordt_unit_price - ordt_discount1) * ordt_quantity\n" +
                "                                     when  \"percent\" then (ordt_unit_price - (ordt_unit_price * (ordt_discount1/100)))*ordt_quantity\n" +
                "                                     end)  * 0.07 as getVAT\n" +
                "                                     \n" +
                "                                     FROM " + DBTABLE + " \n" +
                " where " + COLUMN_ORDR_ID + " = " + orderId + " and " + COLUMN_SERVER_ID + " is not null Group by ordt_line_num ";

        List<String> list = new ArrayList<>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery(SQL_SELECT_COUNT_DETAIL, null);

        double nTotalNotVat = 0.0;

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            double cOrdtUnit = cursor.getDouble(1);
            double nD1 = cursor.getDouble(2);
            String cD1Type = cursor.getString(3);
            double nD2 = cursor.getDouble(4);
            String cD2Type = cursor.getString(5);
            double nD3 = cursor.getDouble(6);
            String cD3Type = cursor.getString(7);
            // Column positions follow the SELECT list: 0 quantity, 1 unit price, then the three
            // discount values and types in pairs at 2 to 7.
            int iQtyOrd = cursor.getInt(0);

            double getD = cal.checkSpecDiscSFid("", nD1, cD1Type, nD2, cD2Type, nD3, cD3Type, ed8TotalAmount, iQtyOrd, true, cOrdtUnit);
            nTotalNotVat += getD;

        }

        DecimalFormat formatter = new DecimalFormat("#,##0.00#");

        // Returns a single-entry list holding the raw, unformatted sum, or "0" when the sum is
        // exactly 0.0, including when no rows matched.
        if (nTotalNotVat != 0.0) {
            list.add(String.valueOf(nTotalNotVat));
        } else {
            list.add("0");
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * @param result array jsonobject -> id = server id
     *               extKey = local id
     */
    public void updateAccountIdNew(JSONArray result) {

        CheckNull checkNull = new CheckNull();

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        for (int i = 0; i < result.length(); i++) {
            JSONObject obj = result.optJSONObject(i);
            ContentValues values = new ContentValues();

            values.put(COLUMN_ACCT_ID, checkNull.CheckNull(obj.optString("id"))); //sfid
            mDatabase.update(DBTABLE, values, COLUMN_ACCT_ID + " = ?", new String[]{String.valueOf(checkNull.CheckNull(obj.optString("extKey")))});
        }
        closeDatabase();
    }

    /**
     * Renames one account id on every order line that carries oldId.
     */
    public void updateAccountId(String oldId, String newId) {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCT_ID, newId);
        mDatabase.update(DBTABLE, values, COLUMN_ACCT_ID + " = ?", new String[]{String.valueOf(oldId)});
        closeDatabase();
    }

    /**
     * @param result array jsonobject -> id = server id
     *               extKey = local id
     */
    public void updateAddressIdNew(JSONArray result) {

        CheckNull checkNull = new CheckNull();

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        for (int i = 0; i < result.length(); i++) {
            JSONObject obj = result.optJSONObject(i);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ADDR_ID, checkNull.CheckNull(obj.optString("id"))); //sfid
            mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID + " = ?", new String[]{String.valueOf(checkNull.CheckNull(obj.optString("extKey")))});
        }
        closeDatabase();
    }

    /**
     * Renames one address id on every order line that carries oldIdAddr.
     */
    public void updateAddressId(String oldIdAddr, String newIdAddr) {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        ContentValues values = new ContentValues();
        values.put(COLUMN_ADDR_ID, newIdAddr);

        mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID + " = ?", new String[]{String.valueOf(oldIdAddr)});
        closeDatabase();

    }

    /**
     * Builds a delivery summary for one order by joining each line to Product. Each item computes
     * its own discount, and its total and VAT are then added to the running sums of
     * deliveryDetail. Because the join is INNER, lines whose product code has no Product row are
     * left out of both the items and the totals.
     */
    public DeliveryDetail getDeliveryOrders(long orderId) {
        DeliveryDetail deliveryDetail = new DeliveryDetail();
        // Uses its own readable connection instead of mDatabase, and closes it and the helper at
        // the end rather than calling closeDatabase.
        SQLiteDatabase db = this.getReadableDatabase(dbpass);
        ArrayList<DeliveryDetailItem> items = new ArrayList<>();

        Cursor cursor = db.rawQuery("" +
                "SELECT " +
                "prod_name, " +
                "prod_code, " +
                "prod_unit_price, " +
                "ordt_quantity, " +
                "ordt_discount1, " +
                "ordt_discount2, " +
                "ordt_discount3, " +
                "ordt_discount1_type, " +
                "ordt_discount2_type, " +
                "ordt_discount3_type, " +
                "ordt_is_foc, " +
                "prod_is_vat_incld, " +
                "prod_tax " +
                "FROM OrderDetail " +
                "INNER JOIN Product ON ordt_prod_code = prod_code " +
                "WHERE ordt_ordr_id = ?", new Object[]{orderId});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            DeliveryDetailItem item = new DeliveryDetailItem();
            item.setName(cursor.getString(0));
            item.setCode(cursor.getString(1));
            item.setPrice(cursor.getFloat(2));
            item.setQuantity(cursor.getInt(3));

            item.setDiscount1(cursor.getFloat(4));
            item.setDiscount2(cursor.getFloat(5));
            item.setDiscount3(cursor.getFloat(6));

            item.setDiscountType1(cursor.getString(7));
            item.setDiscountType2(cursor.getString(8));
            item.setDiscountType3(cursor.getString(9));

            item.setFoc(cursor.getInt(10) == 1);
            item.setVatInclude(cursor.getInt(11) == 1);
            item.setTax(cursor.getFloat(12));

            // calculateDiscount runs before getTotal and getVat are read for this item, and that
            // order is kept for every row.
            item.calculateDiscount();
            items.add(item);

            deliveryDetail.addTotal(item.getTotal());
            deliveryDetail.addVat(item.getVat());
        }
        cursor.close();
        db.close();
        this.close();

        deliveryDetail.setItems(items);
        return deliveryDetail;
    }

    /**
     * Returns the lines matching an order header, a bound account id, a sold-to id and a nosvst
     * id, all of which must match, each mapped through cursorToOrderDetail.
     */
    public List<OrderDetail> findOrderDetail(String accRefCode, long orderHeaderId, long soldtoPartyId, long NoSvstId) {
        List<OrderDetail> resultList = new ArrayList<>();
        // The query runs on this local connection; openDatabase also assigns mDatabase so that
        // closeDatabase can close it afterwards.
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        openDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ORDR_ID + " = " + orderHeaderId
                + " AND " + COLUMN_ACCT_ID + " = ?"
                + " AND " + COLUMN_SVST_ID + " = " + soldtoPartyId
                + " AND " + COLUMN_NOSVST_ID + " = " + NoSvstId, new String[]{String.valueOf(accRefCode)});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            resultList.add(cursorToOrderDetail(cursor));
        }

        cursor.close();
        closeDatabase();
        return resultList;
    }

    /**
     * Deletes the single line whose ordt_id equals ordRefNo, not a whole order.
     */
    public void deleteOrders(long ordRefNo) {
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        String whereClause = "ordt_id = ?";
        String[] whereArgs = {String.valueOf(ordRefNo)};
        db.delete(DBTABLE, whereClause, whereArgs);
        closeDatabase();
    }

    /**
     * Deletes the lines of every order header whose sync flag and submitted flag are both NULL. It
     * runs as one statement with a subquery on OrderHeader.
     */
    public void removeIncomplete() {
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        String sql = "DELETE FROM OrderDetail " +
                "WHERE ordt_ordr_id IN ( " +
                "SELECT ordr_id FROM OrderHeader " +
                "WHERE ordr_is_sync IS NULL " +
                "AND ordr_is_submitted IS NULL " +
                ")";
        db.execSQL(sql);
        closeDatabase();
    }

    /**
     * Returns how many lines belong to the order header. count(*) always returns one row, so the
     * result is 0 when there are none.
     */
    public int findOrderDetailByHeaderId(long orderId) {
        int value = 0;

        String id = String.valueOf(orderId);
        String[] args = {id};

        SQLiteDatabase db = getWritableDatabase(dbpass);
        Cursor cursor = db.rawQuery("SELECT count(*) FROM OrderDetail WHERE ordt_ordr_id = ?", args);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();

        return value;
    }
}
