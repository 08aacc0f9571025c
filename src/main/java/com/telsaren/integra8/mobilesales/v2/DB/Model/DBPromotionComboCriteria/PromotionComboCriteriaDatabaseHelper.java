/*
 * Finds the combo-promotion criteria that apply to a product for one account in the
 * SQLCipher-encrypted datatwo.sqlite file. getListPromotionComboCriteria opens the database with
 * the dbpass passphrase and runs a query that joins each criterion with its Product and
 * TradePromotionCombo rows. It maps each row through cursorToPromotionComboCriteria and closes the
 * database before returning, so dbpass must be set beforehand.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboCriteria;

import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PromotionComboCriteriaDatabaseHelper extends SQLiteOpenHelper {

    private String TAG = PromotionComboCriteriaDatabaseHelper.class.getSimpleName();

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "PromotionComboCriteria";

    public String dbpass, dbPath2;
    private SQLiteDatabase mDatabase;

    public static final String COLUMN_ID					= "pccr_id";
    public static final String COLUMN_QTY					= "pccr_quantity";
    public static final String COLUMN_PROD_CODE					= "pccr_prod_code";
    public static final String COLUMN_IS_MINIMUM					= "pccr_is_minimum";
    public static final String COLUMN_PARENT_ID					= "pccr_parent_id";

    private Context mContext;

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    public PromotionComboCriteriaDatabaseHelper(Context context) {
        // The version is taken from the db_version resource. The empty onCreate and onUpgrade mean
        // that no table is created or migrated when the file is opened.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void onCreate(SQLiteDatabase db)
    {
        //Nothing to do
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void openDatabase()
    {
        mDatabase= getWritableDatabase(dbpass);
    }

    public void closeDatabase()
    {
        if(mDatabase!= null)
        {
            mDatabase.close();
        }
        this.close();
        this.mDatabase= null;
    }

    public List<PromotionComboCriteria> getListPromotionComboCriteria(String prodCode, String acctId) {
        List<PromotionComboCriteria> _list = new ArrayList<>();
        openDatabase();

        // Use JOIN to get product details
        String query = " SELECT * FROM "+ DBTABLE +" JOIN Product ON Product.prod_code = "+ DBTABLE +"." + COLUMN_PROD_CODE + " WHERE  "+ DBTABLE +"."+COLUMN_PARENT_ID+" = " +
                "(SELECT c."+COLUMN_PARENT_ID+" FROM "+ DBTABLE +" c  " +
                "JOIN TradePromotionCombo p  ON p.tpcb_id= c."+ PromotionComboCriteriaDatabaseHelper.COLUMN_PARENT_ID+" " +
                " WHERE c."+PromotionComboCriteriaDatabaseHelper.COLUMN_PROD_CODE+" = '" + prodCode + "' "
                + "AND p.tpcb_acct_id= '" + acctId + "')";

        // The subquery finds the parent combo of a criterion for prodCode whose combo belongs to
        // acctId. The outer query then returns every criterion of that combo, not only the one for
        // prodCode. If several combos match, SQLite's scalar subquery uses its first row. If none
        // match, comparing with NULL yields an empty list.
        query = " SELECT * FROM "+ DBTABLE +" JOIN Product ON Product.prod_code = "+ DBTABLE +"." + COLUMN_PROD_CODE
                + " JOIN TradePromotionCombo ON TradePromotionCombo.tpcb_id = "+
                DBTABLE +"."+ COLUMN_PARENT_ID+" "+
                " WHERE " + " "+ DBTABLE +"."+COLUMN_PARENT_ID+" = " +
                "(SELECT c."+COLUMN_PARENT_ID+" FROM "+ DBTABLE +" c  " +
                "JOIN TradePromotionCombo p  ON p.tpcb_id= c."+ PromotionComboCriteriaDatabaseHelper.COLUMN_PARENT_ID+" " +
                " WHERE c."+PromotionComboCriteriaDatabaseHelper.COLUMN_PROD_CODE+" = ? "
                + "AND p.tpcb_acct_id= ?)";
        // For example, prodCode P1 with account A9, where combo 7 of A9 lists P1 and P2, returns
        // both criteria, each with product details, provided both products exist in Product.
        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(prodCode), String.valueOf(acctId)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            PromotionComboCriteria _prc = cursorToPromotionComboCriteria(c);
            _list.add(_prc);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return _list;
    }


    /**
     * Indexes 0 to 4 are the criteria columns and 5 to 15 are the leading Product columns of
     * SELECT *. Both flags are read by name, and a stored 1 means true.
     */
    private PromotionComboCriteria cursorToPromotionComboCriteria(Cursor c) {
        PromotionComboCriteria _prc= new PromotionComboCriteria();
        _prc.setId(c.getInt(0));
        _prc.setQuantity(c.getDouble(1));
        _prc.setProdCode(c.getString(2));
        _prc.setMinimum(new Boolean(c.getInt(c.getColumnIndex(COLUMN_IS_MINIMUM)) == 1));
        _prc.setParentId(c.getString(4));
        _prc.setCode(c.getString(5));
        _prc.setName(c.getString(6));
        _prc.setDescription(c.getString(7));
        _prc.setAvailablequantity(c.getInt(8));
        _prc.setUnitprice(c.getDouble(9));
        _prc.setUom(c.getString(10));
        _prc.setBarcode(c.getString(11));
        _prc.setIdPdbr(c.getString(12));
        _prc.setIdPdct(c.getString(13));
        _prc.setIdPdgr(c.getString(14));
        _prc.setTax(c.getDouble(15));
        // tpcb_is_total comes from the joined TradePromotionCombo row, so every criterion of one
        // combo carries the same total flag.
        _prc.setTotal(new Boolean(c.getInt(c.getColumnIndex("tpcb_is_total")) == 1));

        return _prc;
    }

}
