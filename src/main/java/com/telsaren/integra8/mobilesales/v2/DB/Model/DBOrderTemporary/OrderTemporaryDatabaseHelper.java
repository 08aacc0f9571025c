/*
 * Keeps the draft order lines of a sales visit in the OrderTemporary table of the SQLCipher
 * database file datatwo.sqlite, and turns them into lists, delivery views and totals. Rows belong
 * to a sale visit through odrt_svst_id or to a no-sale visit through odrt_nosvst_id. They are told
 * apart further by product code, account, the odrt_is_foc flag, group and trade promotion, and
 * regular and FOC rows both keep their count in odrt_quantity. Most methods call openDatabase,
 * which opens the file with the passphrase in dbpass into the shared mDatabase, run one statement
 * or query, then call closeDatabase, which nulls mDatabase again. Reads build OrderTemporary,
 * OrderTempDelivery or DeliveryDetail objects, often joined to the Product and SpecialPrice
 * tables, while the JSON-fed methods insert rows or rewrite account and address ids from extKey
 * and id pairs.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.OrderTempDelivery;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetail;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLCipher open helper whose single handle, mDatabase, is shared by the methods of an instance;
 * because closeDatabase sets it back to null after each call, every method that works through
 * mDatabase has to run openDatabase first.
 */
public class OrderTemporaryDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Only some queries build their SQL from these constants, while many others spell the column
     * names out as literals, so a renamed column has to be changed in both places.
     */
    public  static  final  String DBTABLE= "OrderTemporary";
    public static final String COLUMN_ID = "odrt_id";
    public static final String COLUMN_SVST_ID = "odrt_svst_id";
    public static final String COLUMN_PROD_CODE = "odrt_prod_code";
    public static final String COLUMN_QUANTITY = "odrt_quantity";
    public static final String COLUMN_REMAINING = "odrt_remaining";
    public  static final  String COLUMN_FOC = "odrt_foc";
    public static final String COLUMN_FOC_REMAINING = "odrt_foc_remaining";
    public static final String COLUMN_DISC_PERCENT_1 = "odrt_discount1";
    public static final String COLUMN_DISC_PERCENT_2 = "odrt_discount2";
    public static final String COLUMN_DISC_PERCENT_3 = "odrt_discount3";
    public static final String COLUMN_DISC_PERCENT_1_TYPE = "odrt_discount1_type";
    public static final String COLUMN_DISC_PERCENT_2_TYPE = "odrt_discount2_type";
    public static final String COLUMN_DISC_PERCENT_3_TYPE = "odrt_discount3_type";
    public static final String COLUMN_IS_FOC = "odrt_is_foc";
    public static final String COLUMN_GROUP = "odrt_group";
    public static final String COLUMN_TYPE = "odrt_type";
    public static final String COLUMN_TRD_PROM_TYPE = "odrt_trade_prom_type";
    public static final String COLUMN_TRD_PROM_ID = "odrt_trade_prom_id";
    public static final String COLUMN_ACCT_ID = "odrt_acct_id";
    public static final String COLUMN_ADDR_ID = "odrt_addr_id";
    public static final String COLUMN_NOSVST_ID = "odrt_nosvst_id";


    /**
     * Log tag taken from the OrderTemporary model class; the quantity-filtered
     * getListOrderTempQTYBySvstID uses it when logging.
     */
    private String TAG = OrderTemporary.class.getSimpleName();
    public String dbPath2;

    /**
     * Passphrase handed to every getWritableDatabase and getReadableDatabase call in this class;
     * the constructor does not set it, so the caller has to set it before the first call on an
     * instance.
     */
    public String dbpass;


    /**
     * The schema version comes from the db_version integer resource; with a null context the
     * version is 1 and no resources are read.
     */
    public OrderTemporaryDatabaseHelper(Context context) {
        super(context, DBNAME, null, context == null ? 1 : context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }


    /**
     * Opens the encrypted database for writing with dbpass and stores the handle in mDatabase;
     * read methods call this too, so they also work on a writable handle.
     */
    public  void  openDatabase() {
        this.mDatabase = this.getWritableDatabase(dbpass);

    }

    /**
     * Closes the handle held in mDatabase, then the helper itself, and clears the field; after
     * this, a method that uses mDatabase needs another openDatabase call first.
     */
    public void closeDatabase(){
        if (this.mDatabase != null){
            this.mDatabase.close() ;
        }
        close();
        this.mDatabase = null;
    }

/**
 * Inserts one row with every column except odrt_addr_id, which is left to the table's default;
 * odrt_id is not given, so the row gets whatever id the table assigns.
 */
public void addOrderTemp(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_remaining, int odrt_foc, int odrt_foc_remaining, double odrt_discount1, double odrt_discount2, double odrt_discount3, String odrt_discount1_type, String odrt_discount2_type, String odrt_discount3_type, int odrt_is_foc, String odrt_group, String odrt_type, int odrt_trade_prom_type, String odrt_trade_prom_id,String odrt_acct_id,int odrt_nosvst_id) {
    openDatabase();
    this.mDatabase = this.getWritableDatabase(dbpass);
    ContentValues addOrderTemp = new ContentValues();
    addOrderTemp.put("odrt_svst_id",odrt_svst_id);
    addOrderTemp.put("odrt_prod_code",odrt_prod_code);
    addOrderTemp.put("odrt_quantity",odrt_quantity);
    addOrderTemp.put("odrt_remaining",odrt_remaining);
    addOrderTemp.put("odrt_foc",odrt_foc);
    addOrderTemp.put("odrt_foc_remaining",odrt_foc_remaining);
    addOrderTemp.put("odrt_discount1",odrt_discount1);
    addOrderTemp.put("odrt_discount2",odrt_discount2);
    addOrderTemp.put("odrt_discount3",odrt_discount3);
    addOrderTemp.put("odrt_discount1_type",odrt_discount1_type);
    addOrderTemp.put("odrt_discount2_type",odrt_discount2_type);
    addOrderTemp.put("odrt_discount3_type",odrt_discount3_type);
    addOrderTemp.put("odrt_is_foc",odrt_is_foc);
    addOrderTemp.put("odrt_group",odrt_group);
    addOrderTemp.put("odrt_type",odrt_type);
    addOrderTemp.put("odrt_trade_prom_type",odrt_trade_prom_type);
    addOrderTemp.put("odrt_trade_prom_id",odrt_trade_prom_id);
    addOrderTemp.put("odrt_acct_id",odrt_acct_id);
    addOrderTemp.put("odrt_nosvst_id",odrt_nosvst_id);
    mDatabase.insert(DBTABLE,null,addOrderTemp);
    closeDatabase();
}

    /**
     * Same insert as the overload above, plus odrt_addr_id. Neither overload checks for an
     * existing row, so calling one twice for the same product and visit leaves two rows, which
     * reads such as getListOrdered then add together.
     */
    public void addOrderTemp(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_remaining, int odrt_foc, int odrt_foc_remaining, double odrt_discount1, double odrt_discount2, double odrt_discount3, String odrt_discount1_type, String odrt_discount2_type, String odrt_discount3_type, int odrt_is_foc, String odrt_group, String odrt_type, int odrt_trade_prom_type, String odrt_trade_prom_id,String odrt_acct_id, String odrt_addr_id,int odrt_nosvst_id) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues addOrderTemp = new ContentValues();
        addOrderTemp.put("odrt_svst_id",odrt_svst_id);
        addOrderTemp.put("odrt_prod_code",odrt_prod_code);
        addOrderTemp.put("odrt_quantity",odrt_quantity);
        addOrderTemp.put("odrt_remaining",odrt_remaining);
        addOrderTemp.put("odrt_foc",odrt_foc);
        addOrderTemp.put("odrt_foc_remaining",odrt_foc_remaining);
        addOrderTemp.put("odrt_discount1",odrt_discount1);
        addOrderTemp.put("odrt_discount2",odrt_discount2);
        addOrderTemp.put("odrt_discount3",odrt_discount3);
        addOrderTemp.put("odrt_discount1_type",odrt_discount1_type);
        addOrderTemp.put("odrt_discount2_type",odrt_discount2_type);
        addOrderTemp.put("odrt_discount3_type",odrt_discount3_type);
        addOrderTemp.put("odrt_is_foc",odrt_is_foc);
        addOrderTemp.put("odrt_group",odrt_group);
        addOrderTemp.put("odrt_type",odrt_type);
        addOrderTemp.put("odrt_trade_prom_type",odrt_trade_prom_type);
        addOrderTemp.put("odrt_trade_prom_id",odrt_trade_prom_id);
        addOrderTemp.put("odrt_acct_id",odrt_acct_id);
        addOrderTemp.put("odrt_addr_id",odrt_addr_id);
        addOrderTemp.put("odrt_nosvst_id",odrt_nosvst_id);
        mDatabase.insert(DBTABLE,null,addOrderTemp);
        closeDatabase();
    }

    /**
     * Inserts a row or, when one with the same product, no-sale visit, FOC flag, group, type,
     * trade promotion type and trade promotion id already exists, replaces that row whole.
     * odrt_svst_id is part of that match too, so a row of another visit is never replaced.
     */
    public  void  upsertOrderTempTrade(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_remaining, int odrt_foc, int odrt_foc_remaining, double odrt_discount1, double odrt_discount2, double odrt_discount3, String odrt_discount1_type, String odrt_discount2_type, String odrt_discount3_type, int odrt_is_foc, String odrt_group, String odrt_type, int odrt_trade_prom_type, String odrt_trade_prom_id,String odrt_acct_id,String odrt_addr_id,int odrt_nosvst_id){
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        // Works through INSERT OR REPLACE: the subquery looks up the odrt_id of a matching row and
        // supplies it as the new row's id, so the old row is swapped for the new one; with no
        // match the subquery yields NULL. A null group, type or promotion id never satisfies "=
        // ?", so such calls add a new row each time. If several rows match, the scalar subquery
        // takes just one of their ids.
        String  upsertQuery = "INSERT OR REPLACE INTO OrderTemporary \n" +
                "( odrt_id,  odrt_svst_id, odrt_prod_code, odrt_quantity,odrt_remaining,odrt_foc,odrt_foc_remaining,odrt_discount1,odrt_discount2,odrt_discount3,odrt_discount1_type,odrt_discount2_type,odrt_discount3_type,odrt_is_foc,odrt_group,odrt_type,odrt_trade_prom_type,odrt_trade_prom_id,odrt_acct_id,odrt_addr_id,odrt_nosvst_id) \n" +
                "VALUES(\n" +
                "(select odrt_id from OrderTemporary where    odrt_prod_code = ?  and odrt_nosvst_id = ? and odrt_is_foc = ? and odrt_group = ? and odrt_type = ? and odrt_trade_prom_type = ? and odrt_trade_prom_id = ? and odrt_svst_id = ? ),\n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "?, \n"
                + "? \n"
                + " );";

        // Arguments follow placeholder order: the eight subquery keys first, then twenty column
        // values from odrt_svst_id to odrt_nosvst_id, 28 in all. A new column needs an entry in
        // the column list, a "?" and a value here, all at the same position.
        mDatabase.execSQL(upsertQuery, new Object[] {
                odrt_prod_code, odrt_nosvst_id, odrt_is_foc, odrt_group, odrt_type, odrt_trade_prom_type, odrt_trade_prom_id, odrt_svst_id,
                odrt_svst_id, odrt_prod_code, odrt_quantity, odrt_remaining, odrt_foc, odrt_foc_remaining,
                odrt_discount1, odrt_discount2, odrt_discount3, odrt_discount1_type, odrt_discount2_type, odrt_discount3_type,
                odrt_is_foc, odrt_group, odrt_type, odrt_trade_prom_type, odrt_trade_prom_id, odrt_acct_id, odrt_addr_id,
                String.valueOf(odrt_nosvst_id)});
        closeDatabase();


    }

    /**
     * Although its values are named for an update, this calls insert, so each call adds a new row
     * holding only the visit, product, quantity, remaining and the three discounts; the FOC count,
     * FOC flag, group, type, account and no-sale visit columns are left to their defaults.
     */
    public  void addOrderTempQuantity(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_remaining, double odrt_discount1, double odrt_discount2, double odrt_discount3, String odrt_discount1_type, String odrt_discount2_type, String odrt_discount3_type) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues updateOrderQuantity = new ContentValues();
        updateOrderQuantity.put("odrt_svst_id",odrt_svst_id);
        updateOrderQuantity.put("odrt_prod_code",odrt_prod_code);
        updateOrderQuantity.put("odrt_quantity",odrt_quantity);
        updateOrderQuantity.put("odrt_remaining",odrt_remaining);
        updateOrderQuantity.put("odrt_discount1",odrt_discount1);
        updateOrderQuantity.put("odrt_discount2",odrt_discount2);
        updateOrderQuantity.put("odrt_discount3",odrt_discount3);
        updateOrderQuantity.put("odrt_discount1_type",odrt_discount1_type);
        updateOrderQuantity.put("odrt_discount2_type",odrt_discount2_type);
        updateOrderQuantity.put("odrt_discount3_type",odrt_discount3_type);


        mDatabase.insert(DBTABLE,null,updateOrderQuantity);
        closeDatabase();
    }

    /**
     * Like addOrderTempQuantity, this inserts a new row rather than changing one, here with the
     * FOC count and FOC remaining in place of quantity; odrt_is_foc is not written either, so it
     * takes the column default.
     */
    public  void addOrderTempFOC(int odrt_svst_id, String odrt_prod_code, int odrt_foc, int odrt_foc_remaining, double odrt_discount1, double odrt_discount2, double odrt_discount3, String odrt_discount1_type, String odrt_discount2_type, String odrt_discount3_type) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues updateOrderFOC = new ContentValues();
        updateOrderFOC.put("odrt_svst_id",odrt_svst_id);
        updateOrderFOC.put("odrt_prod_code",odrt_prod_code);
        updateOrderFOC.put("odrt_foc",odrt_foc);
        updateOrderFOC.put("odrt_foc_remaining",odrt_foc_remaining);
        updateOrderFOC.put("odrt_discount1",odrt_discount1);
        updateOrderFOC.put("odrt_discount2",odrt_discount2);
        updateOrderFOC.put("odrt_discount3",odrt_discount3);
        updateOrderFOC.put("odrt_discount1_type",odrt_discount1_type);
        updateOrderFOC.put("odrt_discount2_type",odrt_discount2_type);
        updateOrderFOC.put("odrt_discount3_type",odrt_discount3_type);


        mDatabase.insert(DBTABLE,null,updateOrderFOC);
        closeDatabase();
    }

    /**
     * Overwrites quantity, remaining, FOC counts and all three discounts on every row of the visit
     * with this product code. The condition checks neither odrt_is_foc nor odrt_nosvst_id, so
     * regular and FOC rows of the product get the same values; odrt_svst_id and odrt_prod_code are
     * written back with the values they were matched on.
     */
    public  void updateOrderTempId(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_remaining, int odrt_foc, int odrt_foc_remaining, double odrt_discount1, double odrt_discount2, double odrt_discount3, String odrt_discount1_type, String odrt_discount2_type, String odrt_discount3_type ) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues updateOrderTemp = new ContentValues();
        updateOrderTemp.put("odrt_svst_id",odrt_svst_id);
        updateOrderTemp.put("odrt_prod_code",odrt_prod_code);
        updateOrderTemp.put("odrt_quantity",odrt_quantity);
        updateOrderTemp.put("odrt_remaining",odrt_remaining);
        updateOrderTemp.put("odrt_foc",odrt_foc);
        updateOrderTemp.put("odrt_foc_remaining",odrt_foc_remaining);
        updateOrderTemp.put("odrt_discount1",odrt_discount1);
        updateOrderTemp.put("odrt_discount2",odrt_discount2);
        updateOrderTemp.put("odrt_discount3",odrt_discount3);
        updateOrderTemp.put("odrt_discount1_type",odrt_discount1_type);
        updateOrderTemp.put("odrt_discount2_type",odrt_discount2_type);
        updateOrderTemp.put("odrt_discount3_type",odrt_discount3_type);

        String where = COLUMN_SVST_ID + " = ? AND " + COLUMN_PROD_CODE + " = ?";
        mDatabase.update(DBTABLE, updateOrderTemp, where, new String[] {String.valueOf(odrt_svst_id), odrt_prod_code});
        closeDatabase();
    }

    /**
     * Looks up the quantity for a visit and product, starting from the -1 below; the visit id is
     * bound as text through String.valueOf.
     */
    public int updateOrderTempOrNot(int odrt_svst_id, String odrt_prod_code) {
        openDatabase();
        int orderTempQTY  = -1; //not found in orderTemp

        String query = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= ? AND " + COLUMN_PROD_CODE + "= ?" ;

        Cursor cursor =  mDatabase.rawQuery(query, new String[] {String.valueOf(odrt_svst_id), odrt_prod_code});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            // Column index 3 is odrt_quantity only while the table keeps the column order
            // cursorToOrderTemporary relies on. When several rows match, for example a regular and
            // a FOC row, each pass overwrites the value, so the quantity of the last row the
            // cursor reaches is returned.
            orderTempQTY = cursor.getInt(3);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();


        return orderTempQTY;

    }

    /**
     * Sets only odrt_quantity, and only on regular rows (odrt_is_foc = 0) of this product in the
     * given sale and no-sale visit; the two ids are written into the SQL text while the product
     * code is bound. When no row matches, nothing changes and nothing is inserted.
     */
    public  void updateOrderTemp(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_nosvst_id ) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues updateOrderTemp = new ContentValues();
        updateOrderTemp.put(COLUMN_QUANTITY,odrt_quantity);

        String where = "odrt_svst_id = " + odrt_svst_id  + " AND odrt_nosvst_id= " +odrt_nosvst_id + " and odrt_is_foc= 0 and odrt_prod_code = ?";
        mDatabase.update(DBTABLE, updateOrderTemp, where, new String[] {odrt_prod_code});
        closeDatabase();
    }

    /**
     * Same match as the quantity-only overload above, but also writes the first discount and its
     * type; discounts 2 and 3 keep their stored values.
     */
    public  void updateOrderTemp(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_nosvst_id, double odrt_discount1, String odrt_discount1_type) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues updateOrderTemp = new ContentValues();
        updateOrderTemp.put(COLUMN_QUANTITY,odrt_quantity);
        updateOrderTemp.put(COLUMN_DISC_PERCENT_1,odrt_discount1);
        updateOrderTemp.put(COLUMN_DISC_PERCENT_1_TYPE,odrt_discount1_type);



        String where = "odrt_svst_id = " + odrt_svst_id  + " AND odrt_nosvst_id= " +odrt_nosvst_id + " and odrt_is_foc= 0 and odrt_prod_code = ?";
        mDatabase.update(DBTABLE, updateOrderTemp, where, new String[] {odrt_prod_code});
        closeDatabase();
    }

    /**
     * Same match again, writing quantity and all three discounts with their types in one update;
     * to change just one discount, the caller passes the current values of the others.
     */
    public  void updateOrderTempAllDiscount(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_nosvst_id, double odrt_discount1, String odrt_discount1_type,double odrt_discount2, String  odrt_discount2_type,double odrt_discount3, String  odrt_discount3_type ) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues updateOrderTemp = new ContentValues();
        updateOrderTemp.put(COLUMN_QUANTITY,odrt_quantity);
        updateOrderTemp.put(COLUMN_DISC_PERCENT_1,odrt_discount1);
        updateOrderTemp.put(COLUMN_DISC_PERCENT_1_TYPE,odrt_discount1_type);

        updateOrderTemp.put(COLUMN_DISC_PERCENT_2,odrt_discount2);
        updateOrderTemp.put(COLUMN_DISC_PERCENT_2_TYPE,odrt_discount2_type);

        updateOrderTemp.put(COLUMN_DISC_PERCENT_3,odrt_discount3);
        updateOrderTemp.put(COLUMN_DISC_PERCENT_3_TYPE,odrt_discount3_type);




        String where = "odrt_svst_id = " + odrt_svst_id  + " AND odrt_nosvst_id= " +odrt_nosvst_id + " and odrt_is_foc= 0 and odrt_prod_code = ?";
        mDatabase.update(DBTABLE, updateOrderTemp, where, new String[] {odrt_prod_code});
        closeDatabase();
    }

    /**
     * FOC counterpart of updateOrderTemp, matching odrt_is_foc = 1: the free count goes into
     * odrt_quantity, not odrt_foc, which agrees with getListOrdered summing odrt_quantity of FOC
     * rows as the FOC figure.
     */
    public  void updateOrderTempFOC(int odrt_svst_id, String odrt_prod_code, int odrt_quantity, int odrt_nosvst_id ) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues updateOrderTemp = new ContentValues();
        updateOrderTemp.put(COLUMN_QUANTITY,odrt_quantity);

        String where = "odrt_svst_id = " + odrt_svst_id  + " AND odrt_nosvst_id= " +odrt_nosvst_id + " and odrt_is_foc= 1 and odrt_prod_code = ?";
        mDatabase.update(DBTABLE, updateOrderTemp, where, new String[] {odrt_prod_code});
        closeDatabase();
    }



    /**
     * Returns every row of the table across all visits and accounts, mapped by
     * cursorToOrderTemporary. An empty table gives an empty list, because isAfterLast is already
     * true after moveToFirst.
     */
    public List<OrderTemporary> getListOrderTemp(){
        List<OrderTemporary> listOrderTemporary = new ArrayList<>();
        openDatabase();
        final String SELECT_OrderTemporary = "SELECT * FROM " + DBTABLE ;
        Cursor cursor = mDatabase.rawQuery(SELECT_OrderTemporary,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){

            OrderTemporary setOrderTemporaryList = cursorToOrderTemporary(cursor);
            listOrderTemporary.add(setOrderTemporaryList);


            cursor.moveToNext();
        }


        cursor.close();
        closeDatabase();




        return listOrderTemporary;
    }

    /**
     * Maps by position, so it needs the table columns in this order: odrt_id, odrt_svst_id,
     * odrt_prod_code, odrt_quantity, odrt_remaining, odrt_foc, odrt_foc_remaining, then discount
     * 1, its type, discount 2, its type, discount 3, its type. Any query passed in has to select
     * all table columns in table order, as SELECT * does. Group, type, promotion, account, address
     * and no-sale visit are not copied, so they keep the model's defaults.
     */
    private OrderTemporary cursorToOrderTemporary(Cursor cursor){
        OrderTemporary mOrderTemporary = new OrderTemporary();
        mOrderTemporary.setId(cursor.getInt(0));
        mOrderTemporary.setIdSvst(cursor.getInt(1));
        mOrderTemporary.setProductcode(cursor.getString(2));
        mOrderTemporary.setQuantity(cursor.getInt(3));
        mOrderTemporary.setRemaining(cursor.getInt(4));
        mOrderTemporary.setFoc(cursor.getInt(5));
        mOrderTemporary.setFocreaming(cursor.getInt(6));
        mOrderTemporary.setDispercent1(cursor.getDouble(7));
        mOrderTemporary.setDispercent1type(cursor.getString(8));
        mOrderTemporary.setDispercent2(cursor.getDouble(9));
        mOrderTemporary.setDispercent2type(cursor.getString(10));
        mOrderTemporary.setDispercent3(cursor.getDouble(11));
        mOrderTemporary.setDispercent3type(cursor.getString(12));

        return  mOrderTemporary;

    }


    /**
     * Rows of one sale visit; the id goes into the SQL as a quoted literal, so visit 42 gives the
     * condition odrt_svst_id= '42'.
     */
    public List<OrderTemporary> getListOrderTempListBySearchId(int odrt_svst_id){
        List<OrderTemporary> listOrderTemporary = new ArrayList<>();
        openDatabase();
        final String SELECT_OrderTemporaryBySearchId = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= '" + odrt_svst_id + "'";
        Cursor cursor = mDatabase.rawQuery(SELECT_OrderTemporaryBySearchId,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){

            OrderTemporary setOrderTemporaryList = cursorToOrderTemporary(cursor);
            listOrderTemporary.add(setOrderTemporaryList);


            cursor.moveToNext();
        }


        cursor.close();
        closeDatabase();

        return listOrderTemporary;
    }


   /**
    * filterTypeQTYorFOC picks which count has to be non-zero: 0 keeps rows with odrt_quantity != 0
    * and 1 keeps rows with odrt_foc != 0. Any other value leaves the query string empty and
    * searchArgs null when rawQuery is reached.
    */
   public List<OrderTemporary> getListOrderTempListBySearchIdandCode(int odrt_svst_id, String odrt_prod_code, int filterTypeQTYorFOC){

       List<OrderTemporary> listOrderTemporary = new ArrayList<>();
       openDatabase();

        String  SELECT_OrderTemporaryBySearchIdandCode ="";
        String[] searchArgs = null;
        switch (filterTypeQTYorFOC){

            case 0: //qty
                // The product LIKE test matches substrings: product code "A1" also matches
                // "A10".
                SELECT_OrderTemporaryBySearchIdandCode = "SELECT * FROM OrderTemporary " +
                        "WHERE odrt_svst_id = ? AND " +
                        "odrt_prod_code LIKE ? AND " +
                        "OrderTemporary.odrt_quantity != 0;";
                // The product code is wrapped in % on both sides without escaping, so a % or _
                // inside the code also acts as a wildcard, and SQLite's LIKE ignores case for
                // ASCII letters.
                searchArgs = new String[] {String.valueOf(odrt_svst_id), "%" + odrt_prod_code + "%"};
                break;
            case 1: //FOC
                SELECT_OrderTemporaryBySearchIdandCode = "SELECT * FROM OrderTemporary " +
                        "WHERE odrt_svst_id = ? AND " +
                        "odrt_prod_code LIKE ? AND " +
                        "OrderTemporary.odrt_foc != 0;";
                searchArgs = new String[] {String.valueOf(odrt_svst_id), "%" + odrt_prod_code + "%"};
                break;

        }



        Cursor cursor = mDatabase.rawQuery(SELECT_OrderTemporaryBySearchIdandCode, searchArgs);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){

           OrderTemporary setOrderTemporaryList = cursorToOrderTemporary(cursor);
            listOrderTemporary.add(setOrderTemporaryList);


            cursor.moveToNext();
        }


        cursor.close();
        closeDatabase();

        return listOrderTemporary;
    }

    /**
     * Returns the FOC rows of one group in a sale and no-sale visit, leaving out trade-promotion
     * rows through tradeType = 0. The WHERE clause uses the select aliases prodGroup and
     * tradeType, which SQLite accepts, and "odrt_is_foc LIKE 1" compares text forms, so it matches
     * a stored 1. Because of the LEFT JOIN, a product absent from Product still comes back, with a
     * null name.
     */
    public List<OrderTemporary> getListOrderTempListBySearchIdandIsFOC(int odrt_svst_id, String odrt_group, int odrt_nosvst_id){
        List<OrderTemporary> listOfFocProduct = new ArrayList<>();
        openDatabase();
        String  SELECT_OrderTemporaryByFOCProduct ="";
        SELECT_OrderTemporaryByFOCProduct = " SELECT OrderTemporary.odrt_svst_id, " +
                    "OrderTemporary.odrt_is_foc,  " +
                    "OrderTemporary.odrt_prod_code, " +
                    "Product.prod_code, " +
                    "Product.prod_name,  " +
                    "OrderTemporary.odrt_quantity,  " +
                    "OrderTemporary.odrt_group as prodGroup, " +
                    "OrderTemporary.odrt_trade_prom_type as tradeType  " +
                    "FROM OrderTemporary  " +
                    "LEFT JOIN Product ON OrderTemporary.odrt_prod_code = Product.prod_code \n" +
                    " WHERE "+ COLUMN_SVST_ID +" = "+ odrt_svst_id +" AND "+ COLUMN_NOSVST_ID +"= "+ odrt_nosvst_id +" AND odrt_is_foc LIKE 1 and prodGroup = ?  and tradeType = 0";

        Cursor cursor = mDatabase.rawQuery(SELECT_OrderTemporaryByFOCProduct, new String[] {odrt_group});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){

            OrderTemporary ss = new OrderTemporary();
            // Only product code, name and quantity are filled. Columns are found by name, so the
            // select list above has to keep odrt_prod_code, prod_name and odrt_quantity under
            // those names.
            ss.setProductcode(cursor.getString(cursor.getColumnIndex(COLUMN_PROD_CODE)));
            ss.setProdName(cursor.getString(cursor.getColumnIndex("prod_name")));
            ss.setQuantity(cursor.getInt(cursor.getColumnIndex(COLUMN_QUANTITY)));

            listOfFocProduct.add(ss);
            cursor.moveToNext();
        }

        cursor.close();

        closeDatabase();
        return  listOfFocProduct;
    }

    /**
     * Deletes every row of the visit that has this product, regular and FOC alike, whatever its
     * no-sale visit id.
     */
    public void deleteOrderTemporary(int odrt_svst_id, String odrt_prod_code) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_SVST_ID + " = ? AND " + COLUMN_PROD_CODE + "= ?", new String[] {String.valueOf(odrt_svst_id), odrt_prod_code});
        closeDatabase();

    }

    /**
     * Deletes only the FOC rows of this product and group in the given sale and no-sale visit; the
     * regular row of the same product stays.
     */
    public void deleteOrderTemporaryFOC(int odrt_svst_id, String odrt_prod_code, String odrt_group, int odrt_nosvst_id) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_SVST_ID + " = ? AND " + COLUMN_NOSVST_ID + "= "+ odrt_nosvst_id +" AND " + COLUMN_PROD_CODE + "= ? AND " + COLUMN_GROUP + "= ? AND " + COLUMN_IS_FOC + " =  1 ", new String[] {String.valueOf(odrt_svst_id), odrt_prod_code, odrt_group});
        closeDatabase();

    }

    /**
     * Removes the FOC rows of a group whose odrt_quantity is 0, for example after
     * updateOrderTempFOC set it to zero; FOC rows with a count above zero and all regular rows
     * stay.
     */
    public void deleteOrderTemporaryFOCzero(int odrt_svst_id, String odrt_group, int odrt_nosvst_id) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_SVST_ID + " = ? AND " + COLUMN_NOSVST_ID + "= "+ odrt_nosvst_id +" AND " + COLUMN_QUANTITY + "= 0 AND " + COLUMN_GROUP + "= ? AND " + COLUMN_IS_FOC + " =  1 ", new String[] {String.valueOf(odrt_svst_id), odrt_group});
        closeDatabase();

    }

    /**
     * Removes the same rows as deleteOrderTemporary: all rows of the visit with the given product
     * code, through the delete call with bound arguments.
     */
    public void deleteOrderTempRow(int odrt_svst_id, String odrt_prod_code) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);

        String DELETE_OrderTemp_ROW = "DELETE FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + "= '" + odrt_svst_id + "'" + " AND " + COLUMN_PROD_CODE + "= '" + odrt_prod_code + "'" ;


        mDatabase.delete(DBTABLE, COLUMN_SVST_ID + "= ? AND " + COLUMN_PROD_CODE + "= ?", new String[] {String.valueOf(odrt_svst_id), odrt_prod_code});
        closeDatabase();
    }



    /**
     * Sums (unit price - odrt_discount1) x quantity over the rows of the sale visit, so discount 1
     * is taken off as an amount per unit whatever its type, and discounts 2 and 3 play no part.
     * The query has no odrt_is_foc test, so FOC rows enter the sum in the same way. Example: price
     * 100, discount 5 and quantity 3 add (100 - 5) x 3 = 285.
     */
    public double getCountAmount(int odrt_svst_id) {
        String countAmountQuery = "SELECT  odrt_prod_code, odrt_quantity, Product.prod_unit_price, odrt_discount1 FROM OrderTemporary \n" +
                "LEFT JOIN Product ON OrderTemporary.odrt_prod_code = Product.prod_code\n" +
                "WHERE odrt_svst_id = "+ odrt_svst_id;

        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        Cursor cursor = db.rawQuery(countAmountQuery, null);
        cursor.moveToFirst();
        double countAmount = 0.0;

        while (!cursor.isAfterLast()) {

            // Indexes follow the select list: 1 is odrt_quantity, 2 prod_unit_price and 3
            // odrt_discount1.
            double eachTotalPrice = cursor.getDouble(2) - cursor.getDouble(3);
            int  quantity = cursor.getInt(1);
            countAmount += (eachTotalPrice*quantity);

            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return countAmount;
    }

    /**
     * Adds up column index 5 over the rows of the visit, which is odrt_foc under the column order
     * cursorToOrderTemporary relies on; a visit with no rows gives 0. It takes its own handle from
     * getWritableDatabase instead of mDatabase and does not call closeDatabase.
     */
    public  int getCountFOC(int odrt_svst_id){
        String countFOCQuery = "SELECT  * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + " = " +odrt_svst_id;
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        Cursor cursor = db.rawQuery(countFOCQuery, null);
        cursor.moveToFirst();
        int countFOC = 0;

        while (!cursor.isAfterLast()) {
            countFOC = countFOC + cursor.getInt(5);

            cursor.moveToNext();
        }
        cursor.close();
        return countFOC;
    }

    /**
     * Returns how many rows the sale visit has, not the sum of their quantities: two rows with
     * quantities 5 and 7 give 2.
     */
    public int getCountQty(int odrt_svst_id) {
        String countByCartQTYQuery = "SELECT  * FROM " + DBTABLE + " WHERE " + COLUMN_SVST_ID + " = " +odrt_svst_id;
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
         Cursor cursor = db.rawQuery(countByCartQTYQuery, null);
        int countByCartQTY = cursor.getCount();
        cursor.close();
        return countByCartQTY;
    }


    /**
     * Builds OrderTempDelivery entries for the rows of a sale visit and account, each joined with
     * its product (name, unit price, tax) and any special price for that account. Arguments are
     * bound in placeholder order: the account id for the SpecialPrice join in the subquery, then
     * the group if one is given, then the account id again for odrt_acct_id. focOnly is spliced as
     * text right after the visit test, so it has to be empty or a fragment continuing the
     * condition, such as one starting with AND; it can use the aliases isFOC, ordGrp and ordprod.
     */
    public List<OrderTempDelivery> getListOrderTempQTYBySvstID(int odrt_svst_id,String accountId,String group, String focOnly) {
        List<OrderTempDelivery> listOderTempQTYDeli = new ArrayList<>();
        openDatabase();
        // the group filter has to sit in the WHERE clause, before ORDER BY
        String groupWhere = group.length() > 0 ? " and ordGrp = ? " : "";
        List<String> queryArgs = new ArrayList<>();
        queryArgs.add(accountId);
        if (group.length() > 0) {
            queryArgs.add(group);
        }
        queryArgs.add(accountId);
        // Regular rows (isFOC 0) sort before FOC rows, each sorted by product code.
        String getOrderTempQTYBySvstIDQuery = "SELECT * FROM (\n" +
                "\tSELECT\n" +
                "\t\tOrderTemporary.odrt_svst_id as ordSvst,\n" +
                "\t\tOrderTemporary.odrt_prod_code as ordprod,\n" +
                "\t\tOrderTemporary.odrt_quantity,\n" +
                "\t\tOrderTemporary.odrt_is_foc as isFOC,\n" +
                "\t\tOrderTemporary.odrt_group as ordGrp,\n" +
                "\t\tSpecialPrice.sprc_prod_code as specCode,\n" +
                "\t\tSpecialPrice.sprc_price,\n" +
                "\t\tProduct.prod_code,\n" +
                "\t\tProduct.prod_name,\n" +
                "\t\tProduct.prod_unit_price,\n" +
                "\t\tOrderTemporary.odrt_id,\n" +
                "\t\tOrderTemporary.odrt_discount1,\n" +
                "\t\tOrderTemporary.odrt_discount1_type,\n" +
                "\t\tOrderTemporary.odrt_discount2,\n" +
                "\t\tOrderTemporary.odrt_discount2_type,\n" +
                "\t\tOrderTemporary.odrt_discount3,\n" +
                "\t\tOrderTemporary.odrt_discount3_type,\n" +
                "\t\tProduct.prod_tax,\n" +
                "\t\tOrderTemporary.odrt_nosvst_id,\n" +
                "\t\tOrderTemporary.odrt_acct_id\n" +
                "\tFROM OrderTemporary\n" +
                "\t\tleft join Product on Product.prod_code = ordprod\n" +
                "\t\tleft join SpecialPrice on specCode = ordprod  and SpecialPrice.sprc_acct_id = ?)\n" +
                "WHERE ordSvst = "+ odrt_svst_id +" "+focOnly+groupWhere+"\n"+
                "AND odrt_acct_id = ?\n"+
                "Order By isFOC ASC, ordprod ASC ";


        Cursor cursor = mDatabase.rawQuery(getOrderTempQTYBySvstIDQuery, queryArgs.toArray(new String[0]));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){

            OrderTempDelivery setCart = new OrderTempDelivery();

            // Indexes follow the subquery select list: 1 product, 2 quantity, 3 FOC flag, 4 group,
            // 6 special price, 8 name, 9 unit price, 10 row id, 11 to 16 the three discounts with
            // their types, and 17 tax; 5, 7, 18 and 19 are selected but not read here.
            setCart.setProductcode(cursor.getString(1));
            setCart.setQuantity(cursor.getInt(2));
            setCart.setIsFoc(cursor.getInt(3));
            setCart.setGroup(cursor.getString(4));
            setCart.setSpecPrice(cursor.getDouble(6));
            setCart.setProdName(cursor.getString(8));
            setCart.setUnitPrice(cursor.getDouble(9));
            setCart.setOrderTempID(cursor.getInt(10));
            // A missing discount becomes 0.0 and a missing discount type an empty string, so these
            // six fields reach the entry without nulls; the other fields are read with no null
            // check.
            if (!cursor.isNull(11)) {
                setCart.setDispercent1(cursor.getDouble(11));
            } else {
                setCart.setDispercent1(0.0);
            }
            if (!cursor.isNull(12)) {
                setCart.setDispercent1type(cursor.getString(12));
            } else {
                setCart.setDispercent1type("");
            }
            if (!cursor.isNull(13)) {
                setCart.setDispercent2(cursor.getDouble(13));
            } else {
                setCart.setDispercent2(0.0);
            }
            if (!cursor.isNull(14)) {
                setCart.setDispercent2type(cursor.getString(14));
            } else {
                setCart.setDispercent2type("");
            }
            if (!cursor.isNull(15)) {
                setCart.setDispercent3(cursor.getDouble(15));
            } else {
                setCart.setDispercent3(0.0);
            }
            if (!cursor.isNull(16)) {
                setCart.setDispercent3type(cursor.getString(16));
            } else {
                setCart.setDispercent3type("");
            }
            setCart.setTax(cursor.getDouble(17));

            listOderTempQTYDeli.add(setCart);
            cursor.moveToNext();

        }

        cursor.close();
        closeDatabase();

        return listOderTempQTYDeli;
    }

    /**
     * Same as the overload above, except the SpecialPrice join also needs sprc_purch_qty <= qty,
     * so a special price joins only once qty reaches its purchase quantity. With qty 10, a price
     * set for 12 units does not join and that row's special price column is null, while one set
     * for 10 units does. qty is written into the SQL as a number; placeholders and column indexes
     * match the overload above.
     */
    public List<OrderTempDelivery> getListOrderTempQTYBySvstID(int odrt_svst_id,String accountId,String group, String focOnly, int qty) {
        List<OrderTempDelivery> listOderTempQTYDeli = new ArrayList<>();
        openDatabase();

        // the group filter has to sit in the WHERE clause, before ORDER BY
        String groupWhere = group.length() > 0 ? " and ordGrp = ? " : "";
        List<String> queryArgs = new ArrayList<>();
        queryArgs.add(accountId);
        if (group.length() > 0) {
            queryArgs.add(group);
        }
        queryArgs.add(accountId);
        String getOrderTempQTYBySvstIDQuery = "SELECT * FROM (\n" +
                "\tSELECT\n" +
                "\t\tOrderTemporary.odrt_svst_id as ordSvst,\n" +
                "\t\tOrderTemporary.odrt_prod_code as ordprod,\n" +
                "\t\tOrderTemporary.odrt_quantity,\n" +
                "\t\tOrderTemporary.odrt_is_foc as isFOC,\n" +
                "\t\tOrderTemporary.odrt_group as ordGrp,\n" +
                "\t\tSpecialPrice.sprc_prod_code as specCode,\n" +
                "\t\tSpecialPrice.sprc_price,\n" +
                "\t\tProduct.prod_code,\n" +
                "\t\tProduct.prod_name,\n" +
                "\t\tProduct.prod_unit_price,\n" +
                "\t\tOrderTemporary.odrt_id,\n" +
                "\t\tOrderTemporary.odrt_discount1,\n" +
                "\t\tOrderTemporary.odrt_discount1_type,\n" +
                "\t\tOrderTemporary.odrt_discount2,\n" +
                "\t\tOrderTemporary.odrt_discount2_type,\n" +
                "\t\tOrderTemporary.odrt_discount3,\n" +
                "\t\tOrderTemporary.odrt_discount3_type,\n" +
                "\t\tProduct.prod_tax,\n" +
                "\t\tOrderTemporary.odrt_nosvst_id,\n" +
                "\t\tOrderTemporary.odrt_acct_id\n" +
                "FROM OrderTemporary \n" +
                "\tleft join Product on Product.prod_code = ordprod\n" +
                "\tleft join SpecialPrice on specCode = ordprod\n" +
                "AND SpecialPrice.sprc_acct_id = ?\n" +
                "AND SpecialPrice.sprc_purch_qty <= "+ qty +")\n" +
                "WHERE ordSvst = "+ odrt_svst_id +" "+focOnly+groupWhere+"\n"+
                "AND odrt_acct_id = ? \n"+
                "Order By isFOC ASC, ordprod ASC";



        Cursor cursor = mDatabase.rawQuery(getOrderTempQTYBySvstIDQuery, queryArgs.toArray(new String[0]));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            // Logs each product code at info level as the list is built.
            Log.i(TAG, "getListOrderTempQTYBySvstID: " + cursor.getString(1));
            OrderTempDelivery setCart = new OrderTempDelivery();

            setCart.setProductcode(cursor.getString(1));
            setCart.setQuantity(cursor.getInt(2));
            setCart.setIsFoc(cursor.getInt(3));
            setCart.setGroup(cursor.getString(4));
            setCart.setSpecPrice(cursor.getDouble(6));
            setCart.setProdName(cursor.getString(8));
            setCart.setUnitPrice(cursor.getDouble(9));
            setCart.setOrderTempID(cursor.getInt(10));
            if (!cursor.isNull(11)) {
                setCart.setDispercent1(cursor.getDouble(11));
            } else {
                setCart.setDispercent1(0.0);
            }
            if (!cursor.isNull(12)) {
                setCart.setDispercent1type(cursor.getString(12));
            } else {
                setCart.setDispercent1type("");
            }
            if (!cursor.isNull(13)) {
                setCart.setDispercent2(cursor.getDouble(13));
            } else {
                setCart.setDispercent2(0.0);
            }
            if (!cursor.isNull(14)) {
                setCart.setDispercent2type(cursor.getString(14));
            } else {
                setCart.setDispercent2type("");
            }
            if (!cursor.isNull(15)) {
                setCart.setDispercent3(cursor.getDouble(15));
            } else {
                setCart.setDispercent3(0.0);
            }
            if (!cursor.isNull(16)) {
                setCart.setDispercent3type(cursor.getString(16));
            } else {
                setCart.setDispercent3type("");
            }
            setCart.setTax(cursor.getDouble(17));

            listOderTempQTYDeli.add(setCart);
            cursor.moveToNext();

        }

        cursor.close();
        closeDatabase();

        return listOderTempQTYDeli;
    }

    /**
     * Returns the sum of odrt_quantity over the rows of a sale visit, no-sale visit and product
     * that have the given FOC flag. An orderTempId of 0 drops the row-id test; any other value
     * restricts the sum to that one row. The aggregate yields exactly one row, so the loop below
     * runs once, and sum() gives NULL when no row matches.
     */
    public int  getListOrderOrNotOrdTempBySvstIDprodCode(int odrt_svst_id,String prodCode, int isFoc, int orderTempId, int nosvstId ){

        openDatabase();
        int openOrNotOrdTemp = 0;
        String idWhere ="";
        if(orderTempId != 0){
            idWhere = "  and OrderTemporary.odrt_id = '"+ orderTempId +"' ";
        }
        String getOrderTempQTYBySvstIDandProdCodeQuery = "select  sum(OrderTemporary.odrt_quantity) from OrderTemporary\n" +
                "                                       where OrderTemporary.odrt_svst_id = "+ odrt_svst_id +"  AND odrt_nosvst_id= "+ nosvstId +
                "                                       and OrderTemporary.odrt_is_foc = "+isFoc+
                "                                        and OrderTemporary.odrt_prod_code = ? "+ idWhere +" ";


        Cursor cursor = mDatabase.rawQuery(getOrderTempQTYBySvstIDandProdCodeQuery, new String[] {prodCode});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){

            openOrNotOrdTemp = cursor.getInt(0);
            cursor.moveToNext();

        }
        cursor.close();
        closeDatabase();

        return openOrNotOrdTemp;
    }

    /**
     * Same filters as getListOrderOrNotOrdTempBySvstIDprodCode, but returns the matching rows
     * through cursorToOrderTemporary instead of their quantity sum; an orderTempId of 0 again
     * means any row id.
     */
    public        List<OrderTemporary> getListOrderTempBySvstIDprodCode(int odrt_svst_id,String prodCode, int isFoc, int orderTempId, int nosvstId ) {
        openDatabase();
        List<OrderTemporary> listOderTempByODRTID = new ArrayList<>();
        String idWhere ="";
        if(orderTempId != 0){
            idWhere = "  and OrderTemporary.odrt_id = '"+ orderTempId +"' ";
        }
        String getOrderTempQTYBySvstIDandProdCodeQuery = "select * from OrderTemporary\n" +
                "                                       where OrderTemporary.odrt_svst_id = "+ odrt_svst_id +"  AND odrt_nosvst_id= "+ nosvstId +
                "                                       and OrderTemporary.odrt_is_foc = "+isFoc+
                "                                        and OrderTemporary.odrt_prod_code = ? "+ idWhere +" ";


        Cursor cursor = mDatabase.rawQuery(getOrderTempQTYBySvstIDandProdCodeQuery, new String[] {prodCode});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){

            OrderTemporary setLOOD = cursorToOrderTemporary(cursor);
            listOderTempByODRTID.add(setLOOD);

            cursor.moveToNext();

        }
        cursor.close();
        closeDatabase();

        return listOderTempByODRTID;
    }

    /**
     * Gives one entry per product code for a sale visit, account and no-sale visit: regular rows
     * add their odrt_quantity to Quantity and FOC rows add theirs to FOC. Example: rows (P1,
     * regular, 10), (P1, FOC, 2) and (P1, regular, 3) give P1 with quantity 13 and FOC 2. Each
     * entry is marked ProductItemSection.ORDERED, and its name is null when the product is absent
     * from Product.
     */
    public  List<OrderTemporary> getListOrdered(String accountId, long idSVST, long nosvstId){
        List<OrderTemporary> listOrderTemporary = new ArrayList<>();
        openDatabase();
        String SELECT_LIST_ORDERED_PRODUCT_QUERY_V2 = "SELECT odrt_prod_code, prod_name,\n" +
                "\tSUM(CASE WHEN odrt_is_foc = 0 THEN odrt_quantity ELSE 0 END) as Quantity,\n" +
                "\t\tSUM(CASE WHEN odrt_is_foc = 1 THEN odrt_quantity ELSE 0 END) as FOC\n" +
                "FROM OrderTemporary\n" +
                "\tLEFT JOIN Product on Product.prod_code = OrderTemporary.odrt_prod_code\n" +
                "\n" +
                "WHERE OrderTemporary.odrt_svst_id = "+ idSVST +" AND odrt_acct_id = ? AND odrt_nosvst_id = "+ nosvstId +" GROUP BY odrt_prod_code";

        Cursor cursor = mDatabase.rawQuery(SELECT_LIST_ORDERED_PRODUCT_QUERY_V2, new String[] {accountId});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){

            OrderTemporary setOrderTemporaryList = new OrderTemporary();
            setOrderTemporaryList.setProductcode(cursor.getString(0));
            setOrderTemporaryList.setProdName(cursor.getString(1));
            setOrderTemporaryList.setQuantity(cursor.getInt(2));
            setOrderTemporaryList.setFoc(cursor.getInt(3));
            setOrderTemporaryList.setRowType(ProductItemSection.ORDERED);


            listOrderTemporary.add(setOrderTemporaryList);


            cursor.moveToNext();
        }


        cursor.close();
        closeDatabase();

        return listOrderTemporary;
    }



    /**
     * Deletes rather than updates: every row whose odrt_svst_id equals idSVST goes, regular and
     * FOC, whatever its no-sale visit id.
     */
    public  void updateDeleteByIdSvst(String idSVST){
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE,"odrt_svst_id = ?", new String[] {idSVST});
        closeDatabase();
    }

    /**
     * Takes an array of objects holding "extKey" and "id" and, for each, sets odrt_addr_id to id
     * on every row whose odrt_addr_id equals extKey. Pairs apply in array order, so when one
     * pair's id equals a later pair's extKey the rows change twice: [{extKey A, id B}, {extKey B,
     * id C}] turns A into C. optString returns an empty string for a missing key before CheckNull
     * receives it.
     */
    public void  updateAddressIdNew(JSONArray jsonArray) {
        CheckNull cn = new CheckNull();
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        for (int count = 0; count < jsonArray.length(); count++) {
            JSONObject idPair = jsonArray.optJSONObject(count);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ADDR_ID, cn.CheckNull(idPair.optString("id")));
            mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID + " = ?", new String[] {cn.CheckNull(idPair.optString("extKey"))});
        }
        closeDatabase();
    }

    /**
     * Single-pair form of updateAddressIdNew: every row whose odrt_addr_id equals key gets newKey.
     */
    public void updateAddressId(String key, String newKey){
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ADDR_ID, newKey);
        mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID + " = ?", new String[] {key});
        closeDatabase();
    }

    /**
     * Same array walk as updateAddressIdNew, applied to odrt_acct_id, with the same chaining when
     * an id equals a later pair's extKey.
     */
    public void  updateAccountIdNew(JSONArray jsonArray) {
        CheckNull cn = new CheckNull();
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        for (int count = 0; count < jsonArray.length(); count++) {
            JSONObject idPair = jsonArray.optJSONObject(count);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ACCT_ID, cn.CheckNull(idPair.optString("id")));
            mDatabase.update(DBTABLE, values, COLUMN_ACCT_ID + " = ?", new String[] {cn.CheckNull(idPair.optString("extKey"))});
        }
        closeDatabase();
    }

    /**
     * Single-pair form of updateAccountIdNew: every row whose odrt_acct_id equals key gets newKey.
     */
    public void updateAccountId(String key, String newKey){
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCT_ID, newKey);
        mDatabase.update(DBTABLE, values, COLUMN_ACCT_ID + " = ?", new String[] {key});
        closeDatabase();
    }


    /**
     * Inserts one row from a JSON object whose keys are the column names. All twenty keys from
     * odrt_svst_id to odrt_nosvst_id have to be present, because getLong, getString and getDouble
     * throw JSONException for a missing key or a value they can't convert. odrt_id is not in the
     * column list, and the single insert is marked successful and its transaction ended once
     * executeInsert returns.
     */
    public void createOrderTemporary(JSONObject orderTemporary) throws JSONException {
        openDatabase();
        this.mDatabase =this.getWritableDatabase(dbpass);
        mDatabase.beginTransaction();
        SQLiteStatement stmt = mDatabase.compileStatement(
                "INSERT INTO " + DBTABLE + " (" + COLUMN_SVST_ID + "," + COLUMN_PROD_CODE + "," + COLUMN_QUANTITY + "," + COLUMN_REMAINING + "," +
                        COLUMN_FOC + "," + COLUMN_FOC_REMAINING + "," + COLUMN_DISC_PERCENT_1 + "," + COLUMN_DISC_PERCENT_1_TYPE + "," + COLUMN_DISC_PERCENT_2 + "," + COLUMN_DISC_PERCENT_2_TYPE + "," + COLUMN_DISC_PERCENT_3 + "," + COLUMN_DISC_PERCENT_3_TYPE + ","+
                        COLUMN_IS_FOC + "," + COLUMN_GROUP + "," + COLUMN_TYPE + "," + COLUMN_TRD_PROM_TYPE + "," + COLUMN_TRD_PROM_ID + "," + COLUMN_ACCT_ID + "," + COLUMN_ADDR_ID + "," + COLUMN_NOSVST_ID + ")" +
                        " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        // Bind indexes follow the column list above; a new column needs its name in the list,
        // another "?" and a bind at the next index.
        stmt.clearBindings();
        stmt.bindLong(1, orderTemporary.getLong(COLUMN_SVST_ID));
        stmt.bindString(2, orderTemporary.getString(COLUMN_PROD_CODE));
        stmt.bindLong(3, orderTemporary.getLong(COLUMN_QUANTITY));
        stmt.bindLong(4, orderTemporary.getLong(COLUMN_REMAINING));
        stmt.bindLong(5, orderTemporary.getLong(COLUMN_FOC));
        stmt.bindLong(6, orderTemporary.getLong(COLUMN_FOC_REMAINING));
        stmt.bindDouble(7, orderTemporary.getDouble(COLUMN_DISC_PERCENT_1));
        stmt.bindString(8, orderTemporary.getString(COLUMN_DISC_PERCENT_1_TYPE));
        stmt.bindDouble(9, orderTemporary.getDouble(COLUMN_DISC_PERCENT_2));
        stmt.bindString(10, orderTemporary.getString(COLUMN_DISC_PERCENT_2_TYPE));
        stmt.bindDouble(11, orderTemporary.getDouble(COLUMN_DISC_PERCENT_3));
        stmt.bindString(12, orderTemporary.getString(COLUMN_DISC_PERCENT_3_TYPE));
        stmt.bindLong(13, orderTemporary.getLong(COLUMN_IS_FOC));
        stmt.bindString(14, orderTemporary.getString(COLUMN_GROUP));
        stmt.bindString(15, orderTemporary.getString(COLUMN_TYPE));
        stmt.bindLong(16, orderTemporary.getLong(COLUMN_TRD_PROM_TYPE));
        stmt.bindString(17, orderTemporary.getString(COLUMN_TRD_PROM_ID));
        stmt.bindString(18, orderTemporary.getString(COLUMN_ACCT_ID));
        stmt.bindString(19, orderTemporary.getString(COLUMN_ADDR_ID));
        stmt.bindLong(20, orderTemporary.getLong(COLUMN_NOSVST_ID));
        stmt.executeInsert();

        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * SVST_NOSVST is a column name written verbatim into the SQL, so it decides whether nosvstId
     * is matched against odrt_svst_id or odrt_nosvst_id. The Java boolean is concatenated as the
     * word false, giving the condition odrt_is_foc = false. All matching rows are returned, or an
     * empty list.
     */
    public List<OrderTemporary> getOrderTemporary(String productCode, String userAccount, String SVST_NOSVST, long nosvstId){
        List<OrderTemporary> listOrderTemp = new ArrayList<>();
        String orderTemporaryQuery = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_PROD_CODE + " = ? AND " + COLUMN_ACCT_ID + " = ? AND " + SVST_NOSVST + " = ?" + " AND " + COLUMN_IS_FOC + " = " + false;
        openDatabase();
        this.mDatabase =this.getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery(orderTemporaryQuery, new String[] {productCode, userAccount, String.valueOf(nosvstId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            OrderTemporary temp = cursorToOrderTemporary(cursor);
            listOrderTemp.add(temp);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listOrderTemp;
    }

    /**
     * Deletes all rows of one no-sale visit, regular and FOC; removeOrderTemporary below runs the
     * same delete.
     */
    public  void removeOrderTemporaryNoSaleVisit(int noSaleVisit){
     openDatabase();
     this.mDatabase =this.getWritableDatabase(dbpass);
     mDatabase.delete(DBTABLE, COLUMN_NOSVST_ID + " = " + noSaleVisit, null);
     closeDatabase();
    }

    public  void removeOrderTemporary(int idNoSaleVisit){
        openDatabase();
        this.mDatabase =this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_NOSVST_ID + " = " + idNoSaleVisit, null);
        closeDatabase();
    }

    /**
     * Deletes all rows of one sale visit by odrt_svst_id; the id is concatenated into the
     * condition and no arguments are bound.
     */
    public  void removeOrderTemporaryFromSaleVisit(int idSaleVisit){
        openDatabase();
        this.mDatabase =this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_SVST_ID + " = " + idSaleVisit, null);
        closeDatabase();
    }

    /**
     * Finds the FOC row of a product and account, matching nosvstId against the column named by
     * SVST_NOSVST as getOrderTemporary does. It returns a fresh OrderTemporary when nothing
     * matches, and the last row the cursor reaches when several do, so the result is never null.
     */
    public OrderTemporary getFocOrderTemporary(String productCode, String userAccount, String SVST_NOSVST, long nosvstId){
        String focQuery = "SELECT * FROM " + DBTABLE + " WHERE " + SVST_NOSVST + " = ? AND " + COLUMN_IS_FOC + " = " + true + " AND " + COLUMN_PROD_CODE + " = ? AND " + COLUMN_ACCT_ID + " = ?" ;
        OrderTemporary temp = new OrderTemporary();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(focQuery, new String[] {String.valueOf(nosvstId), productCode, userAccount});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            temp = cursorToOrderTemporary(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return temp;
    }

    /**
     * Reports whether at least one row matches the no-sale visit, account, product and FOC flag.
     * type "focTradePromotion" needs a non-empty trade promotion id; any other type needs it to
     * equal the empty string. A NULL promotion id satisfies neither test, so such rows are never
     * found here.
     */
    public boolean getOrderTemporaryForUpdateProduct(int nosvstId, String userAccount, String productCode, boolean isFOC, String type){
        // * check whether the Order Temporary for update of product
        // * check type of order temporary Product, foc, focTradePromotion
        // * type = product, foc, focTradePromotion
        String tempTradePromotion = "";
        if (type.equals("focTradePromotion")) {
            tempTradePromotion = " AND " + COLUMN_TRD_PROM_ID + " != ''";
        } else {
            tempTradePromotion = " AND " + COLUMN_TRD_PROM_ID + " = ''";
        }
        List<OrderTemporary> orderTemporaryList = new ArrayList<>();
        // isFOC is concatenated as the word true or false rather than bound, while account and
        // product code are bound in that order.
        String orderTemporaryForUpdateProductQuery = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_NOSVST_ID + " = " + nosvstId + " AND " + COLUMN_ACCT_ID + " = ? AND " + COLUMN_PROD_CODE + " = ? AND " + COLUMN_IS_FOC + " = " + isFOC + tempTradePromotion;
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery(orderTemporaryForUpdateProductQuery, new String[] {userAccount, productCode});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            OrderTemporary temp = cursorToOrderTemporary(cursor);
            orderTemporaryList.add(temp);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        if (orderTemporaryList.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Overwrites visit, product, counts and all discounts from the JSON, reading each column-named
     * key; a missing key throws JSONException. The match depends on type: "product" hits every row
     * of the product in the no-sale visit and account, FOC or not; "focTradePromotion" only FOC
     * rows with a promotion id; "foc" only FOC rows with an empty promotion id.
     */
    public void updateOrderTemporaryForProduct(JSONObject orderTemp, int nosvstId, String userAccount, String productCode, String type) throws JSONException{
        // * check type of order temporary Product, foc, focTradePromotion
        // * type = product, foc, focTradePromotion
        String updateType = "";
        String[] updateArgs = null;
        if (type.equals("product")){
            updateType = COLUMN_NOSVST_ID + " = " + nosvstId + " AND " + COLUMN_ACCT_ID + " = ? AND " + COLUMN_PROD_CODE + " = ?" ;
            updateArgs = new String[] {userAccount, productCode};
        } else if (type.equals("focTradePromotion")){
            updateType = COLUMN_NOSVST_ID + " = " + nosvstId + " AND " + COLUMN_ACCT_ID + " = ? AND " + COLUMN_PROD_CODE + " = ? AND " + COLUMN_IS_FOC + " = " + true + " AND " + COLUMN_TRD_PROM_ID + " != ''";
            updateArgs = new String[] {userAccount, productCode};
        } else if (type.equals("foc")){
            updateType = COLUMN_NOSVST_ID + " = " + nosvstId + " AND " + COLUMN_ACCT_ID + " = ? AND " + COLUMN_PROD_CODE + " = ? AND " + COLUMN_IS_FOC + " = " + true + " AND " + COLUMN_TRD_PROM_ID + " = ''";
            updateArgs = new String[] {userAccount, productCode};
        }

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues orderTempValues = new ContentValues();
        orderTempValues.put(COLUMN_SVST_ID, orderTemp.getString(COLUMN_SVST_ID));
        orderTempValues.put(COLUMN_PROD_CODE, orderTemp.getString(COLUMN_PROD_CODE));
        orderTempValues.put(COLUMN_QUANTITY, orderTemp.getLong(COLUMN_QUANTITY));
        orderTempValues.put(COLUMN_REMAINING, orderTemp.getLong(COLUMN_REMAINING));
        orderTempValues.put(COLUMN_FOC, orderTemp.getLong(COLUMN_FOC));
        orderTempValues.put(COLUMN_FOC_REMAINING, orderTemp.getLong(COLUMN_FOC_REMAINING));
        orderTempValues.put(COLUMN_DISC_PERCENT_1, orderTemp.getDouble(COLUMN_DISC_PERCENT_1));
        orderTempValues.put(COLUMN_DISC_PERCENT_2, orderTemp.getDouble(COLUMN_DISC_PERCENT_2));
        orderTempValues.put(COLUMN_DISC_PERCENT_3, orderTemp.getDouble(COLUMN_DISC_PERCENT_3));
        orderTempValues.put(COLUMN_DISC_PERCENT_1_TYPE, orderTemp.getString(COLUMN_DISC_PERCENT_1_TYPE));
        orderTempValues.put(COLUMN_DISC_PERCENT_2_TYPE, orderTemp.getString(COLUMN_DISC_PERCENT_2_TYPE));
        orderTempValues.put(COLUMN_DISC_PERCENT_3_TYPE, orderTemp.getString(COLUMN_DISC_PERCENT_3_TYPE));
        mDatabase.update(DBTABLE, orderTempValues, updateType , updateArgs);
        closeDatabase();
    }

    /**
     * Counts the rows, not the quantities, of one no-sale visit; the id is bound as text.
     */
    public int getCountOrderByNovisit(int no_visit_id) {
        String countByCartQTYQuery = "SELECT  * FROM " + DBTABLE + " WHERE " + COLUMN_NOSVST_ID + " = ?";
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery(countByCartQTYQuery, new String[] {String.valueOf(no_visit_id)});
        int countProduct = cursor.getCount();
        cursor.close();
        closeDatabase();
        return countProduct;
    }

    /**
     * "product" deletes every row of the product in the no-sale visit, regular, FOC and
     * trade-promotion alike; any other type deletes only the FOC rows of the product whose trade
     * promotion id is empty, keeping regular and trade-promotion rows.
     */
    public void deleteOrderTemporaryProduct(String productCode, int nosvstId, String type){

        // * check type of order temporary Product, foc, focTradePromotion
        // * type = product, foc, focTradePromotion

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        if (type.equals("product")){
            mDatabase.execSQL("DELETE FROM " + DBTABLE + " WHERE " + COLUMN_NOSVST_ID + " = " + nosvstId + " AND " + COLUMN_PROD_CODE + " = ?", new Object[] {productCode});
        } else {
            mDatabase.execSQL("DELETE FROM " + DBTABLE + " WHERE " + COLUMN_NOSVST_ID + " = " + nosvstId + " AND " + COLUMN_PROD_CODE + " = ? AND " + COLUMN_TRD_PROM_ID + " = '' AND " + COLUMN_IS_FOC + " = " + true, new Object[] {productCode});
        }
        closeDatabase();
    }


    /**
     * Builds the delivery summary of a sale and no-sale visit: each row is read with its product
     * price, VAT flag and tax into a DeliveryDetailItem, calculateDiscount runs on it, and then
     * its total and VAT are added to deliveryDetail's running sums. The INNER JOIN drops rows
     * whose product is absent from Product, so they appear neither in the items nor in the totals.
     * It uses a readable handle of its own instead of openDatabase and mDatabase.
     */
    public DeliveryDetail getDeliveryTemporary(int idSvst,  int nosvstId) {
       DeliveryDetail deliveryDetail =new DeliveryDetail();

        ArrayList<DeliveryDetailItem> itemList =  new ArrayList<>();
        String query = "SELECT prod_name, prod_code, prod_unit_price, odrt_quantity, odrt_discount1, odrt_discount2, odrt_discount3, odrt_discount1_type, odrt_discount2_type, odrt_discount3_type, odrt_is_foc, prod_is_vat_incld, prod_tax " +
                "FROM OrderTemporary ot " +
                "INNER JOIN Product p ON p.prod_code = odrt_prod_code " +
                "WHERE odrt_svst_id = ? " +
                "AND odrt_nosvst_id = ?";

        // The ids are bound as objects in placeholder order, sale visit first, then no-sale visit.
        Object[] params = {idSvst, nosvstId};
        SQLiteDatabase db = this.getReadableDatabase(dbpass);
        Cursor cursor = db.rawQuery(query, params);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DeliveryDetailItem deliveryDetailItem =  new DeliveryDetailItem();

            deliveryDetailItem.setName(cursor.getString(0));
            deliveryDetailItem.setCode(cursor.getString(1));
            // Price, discounts and tax are read as float, and the FOC and VAT-included flags are
            // true only for a stored 1.
            deliveryDetailItem.setPrice(cursor.getFloat(2));
            deliveryDetailItem.setOrdered(cursor.getInt(3));
            deliveryDetailItem.setDiscount1(cursor.getFloat(4));
            deliveryDetailItem.setDiscount2(cursor.getFloat(5));
            deliveryDetailItem.setDiscount3(cursor.getFloat(6));
            deliveryDetailItem.setDiscountType1(cursor.getString(7));
            deliveryDetailItem.setDiscountType2(cursor.getString(8));
            deliveryDetailItem.setDiscountType3(cursor.getString(9));
            deliveryDetailItem.setFoc(cursor.getInt(10) == 1);
            deliveryDetailItem.setVatInclude(cursor.getInt(11) == 1);
            deliveryDetailItem.setTax(cursor.getFloat(12));

            deliveryDetailItem.calculateDiscount();

            itemList.add(deliveryDetailItem);
            deliveryDetail.addTotal(deliveryDetailItem.getTotal());
            deliveryDetail.addVat(deliveryDetailItem.getVat());

            cursor.moveToNext();
        }
        db.close();
        close();
        deliveryDetail.setItems(itemList);
        return deliveryDetail;
    }

    /**
     * Subtracts qty from both odrt_quantity and odrt_remaining of the row matching odrt_id, both
     * visit ids and the product, in one statement, so the two columns move together: quantity 10
     * and remaining 8 with qty 3 become 7 and 5. A negative qty raises both. It uses its own
     * writable handle and closes it along with the helper.
     */
    public void updateOrderQuantity(int odrt_id,int odrt_svst_id, int odrt_nosvst_id, String odrt_prod_code, int qty){
        String query =  "UPDATE OrderTemporary SET odrt_quantity = odrt_quantity - "+ qty +", odrt_remaining = odrt_remaining - "+ qty +" WHERE odrt_id = "+ odrt_id +" AND odrt_svst_id = "+ odrt_svst_id +" AND odrt_nosvst_id = "+ odrt_nosvst_id +" AND odrt_prod_code = ?";

        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        db.execSQL(query, new Object[] {odrt_prod_code});
        db.close();
        close();
    }

    /**
     * Creates no tables: OrderTemporary, Product and SpecialPrice have to exist already in the
     * database file for the queries in this class to run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Does nothing on a version change, so a new db_version value changes no schema here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
